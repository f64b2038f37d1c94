/*
 * Starts the JavaFX application and builds its window: a two-tab ribbon above a TabbedPane that
 * holds the label editors. The file tab holds the new/open/save and print panes, and the settings
 * tab holds the button-count, paper, number and font panes. Every pane is stored in a static field
 * so other classes can reach it through the static getters; those fields are null until start has
 * run. A close handler asks to save unsaved work, and size listeners keep the editor area sized to
 * the window.
 */
package com.fenraro.label;

import java.util.ArrayList;
import java.util.List;

import javafx.application.Application;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

public class LabelPrint extends Application
{
	public static final String TITLE = "示名条ツール　バージョン1.0";
	
    /**
     * Static so that panes elsewhere can reach each other without passing references; set only in
     * start.
     */
    private static TabbedPane _tabPane = null;

	private static FontPane  _fontPane = null;
    private static PrintPane _printPane = null;
    private static NumberPane _numberPane = null;
    private static PaperPane _paperPane = null;
    private static ButtonNumberPane _btnNumPane = null;
    private static NewOpenSavePane _newOpenSavePane = null;

    private static Stage     _primaryStage = null;

    private static LabelPane _focusPane = null;
    private static StackPane _focusCellPane = null;

    /**
     * Filled by addLabelPane; nothing here removes entries.
     */
    private static List<LabelPane> _labelPaneList = new ArrayList<LabelPane>();

	@Override
    public void start(Stage primaryStage)
    {
		DropShadow shadow = new DropShadow();

		shadow.setColor(Color.GREY);
		shadow.setOffsetX(5.0);
		shadow.setOffsetY(5.0);
		shadow.setRadius(5);

		_primaryStage = primaryStage;

		_fontPane = new FontPane();
		_printPane = new PrintPane();
		_numberPane = new NumberPane();
		_paperPane = new PaperPane();
		_btnNumPane = new ButtonNumberPane();
		_newOpenSavePane = new NewOpenSavePane(primaryStage);
		
		TabPane menuBar = new TabPane();
		
		menuBar.setEffect(shadow);
		menuBar.setFocusTraversable(true);
		// The negative top inset pulls the tab strip up by 5 pixels.
		menuBar.setPadding(new Insets(-5,0,0,0));
		menuBar.setMinHeight(100);
		menuBar.setPrefHeight(100);

		Tab menuItemFile = new Tab("  ファイル  ");
		menuItemFile.setClosable(false);
		menuItemFile.setStyle("-fx-background-color: #CFEBFD;");

		Tab menuItemEdit = new Tab("  設定  ");
		menuItemEdit.setStyle("-fx-background-color: -fx-body-color;");		
		menuItemEdit.setClosable(false);

		menuBar.getTabs().addAll(menuItemFile, menuItemEdit);
		menuBar.getSelectionModel().select(menuItemFile);

		HBox barPaneFile = new HBox();
		barPaneFile.setMaxHeight(70);
		barPaneFile.setStyle("-fx-background-color: #CFEBFD;");

		barPaneFile.getChildren().add(_newOpenSavePane);
		barPaneFile.getChildren().add(_printPane);
		
		menuItemFile.setContent(barPaneFile);

		HBox barPaneEdit = new HBox();
		barPaneEdit.setMaxHeight(70);
		barPaneEdit.setStyle("-fx-background-color: #CFEBFD;");

		barPaneEdit.getChildren().add(_btnNumPane);
		barPaneEdit.getChildren().add(_paperPane);
		barPaneEdit.getChildren().add(_numberPane);
		barPaneEdit.getChildren().add(_fontPane);
		
		menuItemEdit.setContent(barPaneEdit);

		// Gives the selected ribbon tab the same light blue as its content bar and returns the
		// previously selected tab to the default body color.
		menuBar.getSelectionModel().selectedItemProperty().addListener(new ChangeListener()
		{
			@Override
			public void changed(ObservableValue ov, Object oldValue, Object newValue)
			{
				Tab unSelTab = (Tab) oldValue;

				if (oldValue != null)
				{
					unSelTab.setStyle("-fx-background-color: -fx-body-color;");
				}

				Tab selTab = (Tab) newValue;

				if (newValue != null)
				{
					selTab.setStyle("-fx-background-color: #CFEBFD;");
				}
			}
		});

		_tabPane = new TabbedPane();
		_tabPane.setFocusTraversable(true);

		VBox mainPane = new VBox();
		// Negative spacing overlaps the ribbon and the editor area by one pixel.
		mainPane.setSpacing(-1.0);
		mainPane.setAlignment(Pos.TOP_LEFT);

		mainPane.getChildren().add(menuBar);
		mainPane.getChildren().add(_tabPane);
	    
        Image image = new Image(LabelPrint.class.getResourceAsStream("appIcon.png"));
        Scene scene = new Scene(mainPane, 1000, 700);
        primaryStage.setTitle(TITLE);
        primaryStage.getIcons().add(image);
        primaryStage.setScene(scene);
        primaryStage.show();

        // Lets the window close at once when there are no tabs or the work is saved. Otherwise it
        // asks the user: Cancel consumes the event so the window stays open, and the "don't save"
        // answer falls through and closes.
        primaryStage.setOnCloseRequest(new EventHandler<WindowEvent>()
		{
			@Override
			public void handle(WindowEvent e)
			{
				if ((_tabPane.getTabs().size() == 0) || (_newOpenSavePane.isSaved() == true))
				{
					return;
				}

				OptionPane.Response result;
				
				result = OptionPane.showConfirmDialog(_primaryStage, "編集中の内容を保存しますか。",
												      "確 認", "保存", "保存しない", "キャンセル");

				if (result == OptionPane.Response.CANCEL)
				{
					e.consume();
					return;
				}
				
				if (result == OptionPane.Response.YES)
				{
					// A nonzero result from fileSave means the save did not complete, so closing
					// is cancelled to keep the unsaved work.
					if (_newOpenSavePane.fileSave() != 0)
					{
						e.consume();
						return;
					}					
				}
			}
        });

        // Above 700 pixels of height, the editor fills the stage minus 100 pixels, the menu bar's
        // preferred height; otherwise it keeps the fixed 998 by 650 size.
        primaryStage.heightProperty().addListener(new ChangeListener<Number>()
		{
			@Override
			public void changed(ObservableValue<? extends Number> ov, Number t, Number t1)
			{
				if (primaryStage.getHeight() > 700)
				{
					_tabPane.setPrefSize(primaryStage.getWidth(), primaryStage.getHeight() - 100);
				}
				else
				{
					_tabPane.setPrefSize(998, 650);
				}
			}
		});

        primaryStage.widthProperty().addListener(new ChangeListener<Number>()
		{
			@Override
			public void changed(ObservableValue<? extends Number> ov, Number t, Number t1)
			{
				if (primaryStage.getWidth() > 1000)
				{
					_tabPane.setPrefSize(primaryStage.getWidth(), primaryStage.getHeight() - 100);
				}
				else
				{
					_tabPane.setPrefSize(998, 650);
					
					// Stops the window from being narrowed below 820 pixels once it has reached
					// that width.
					if (primaryStage.getWidth() < 820)
					{
						primaryStage.setMinWidth(820);
					}
				}
			}
		});
	}

    /**
     * Hands control to the JavaFX launcher, which creates the application and calls start.
     */
    public static void main(String[] args)
    {
        launch(args);
    }

    public static FontPane getFontPane()
    {
    	return _fontPane;
    }

    public static void addLabelPane(LabelPane labelPane)
    {
    	_labelPaneList.add(labelPane);
    }
    
    public static List<LabelPane> getLabelPane()
    {
        return _labelPaneList;
    }
    
    public static void setFocusCellPane(StackPane cellPane)
    {
        _focusCellPane = cellPane;
    }

    public static StackPane getFocusCellPane()
    {
        return _focusCellPane;
    }

    public static NumberPane getNumberPane()
    {
    	return _numberPane;
    }

    public static ButtonNumberPane getButtonNumberPane()
    {
    	return _btnNumPane;
    }

    public static Stage getPrimaryStage()
    {
        return _primaryStage;
    }

    public static PrintPane getPrintPane()
    {
    	return _printPane;
    }

    public static TabbedPane getTabbedPane()
    {
    	return _tabPane;
    }

    public static NewOpenSavePane getNewOpenSavePane()
    {
    	return _newOpenSavePane;
    }

    public static PaperPane getPaperPane()
    {
    	return _paperPane;
    }
}
