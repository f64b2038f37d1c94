/*
 * Shows one tab per face held in LabelData, each carrying a LabelPane, with a context menu that
 * copies or deletes the selected face. addTab inserts a tab at the face index, registers its
 * LabelPane with LabelPrint and calls setPartNum with index + 1. Deletion removes the face, the
 * tab and the LabelPane at the same index so that tab position, face index and list position stay
 * aligned, then renumbers the remaining tabs. The last tab is treated as not holding a face:
 * renumbering stops before it, and when only two tabs remain both are removed. A selection
 * listener recolours the tab that loses selection and the one that gains it.
 */
package com.fenraro.label;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;
import javafx.scene.control.Tab;
import javafx.scene.control.TabPane;

public class TabbedPane extends TabPane {
	private MenuItem _itemCopyPaste = null;
	private MenuItem _itemDelete    = null;

	public static int MAX_TAB   = 20;
	
	
	public TabbedPane() {
		super();
		
		setPrefSize(998,650);
		setStyle("-fx-background-color: #DDDDDD;");

		// Set the selected tab listener
		getSelectionModel().selectedItemProperty().addListener(
			    new ChangeListener() {
			       @Override
				public void changed(ObservableValue observable, Object oldValue, Object newValue) {
			    	   Tab unSelTab = (Tab)oldValue;
				   	   // oldValue is null on the first selection and newValue is null once every
				   	   // tab is gone, hence the separate checks.
				   	   if (oldValue != null) {
				            if (unSelTab.getText() == "+") {
				            	unSelTab.setStyle("-fx-background-color: #F7FBCD;");
				            } else {
				            	unSelTab.setStyle("-fx-background-color: #EEEEEE;");
				            }
					   }
			     	   
			    	   Tab selTab = (Tab)newValue;
					   if (newValue != null) {
				            selTab.setStyle("-fx-background-color: #F0F8FF;-fx-border-width: 0;");
					   }						  
			       }
			});

		// Add a context menu
		ContextMenu contextMenu = new ContextMenu();
        contextMenu.setStyle("-fx-background-color: #FFFFE7;-fx-border-color: #F08510;");

       	// Both menu items start disabled because there is no face to act on yet; addTab enables
       	// them and deleting the last face disables them again.
       	_itemCopyPaste = new MenuItem("   複製  ");
       	_itemCopyPaste.setDisable(true);
        
       	SeparatorMenuItem sep = new SeparatorMenuItem();

        _itemDelete = new MenuItem("   削除  ");
        _itemDelete.setDisable(true);
        
        contextMenu.getItems().add(_itemCopyPaste);
        contextMenu.getItems().add(sep);
        contextMenu.getItems().add(_itemDelete);
        
        setContextMenu(contextMenu);
	        
        // Set the context menu handler
        // Copy Paste
        _itemCopyPaste.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent t) {
            	int selIndex = getSelectionModel().getSelectedIndex();
            	// copyFaceData returns the index of the new face, or -1 when no copy can be made,
            	// which is reported with the error dialog instead.
            	int newIndex = LabelData.getInstance().copyFaceData(selIndex);
            	if (newIndex != -1) {
            		addTab(newIndex);
            	} else {
                	OptionPane.showErrorDialog(LabelPrint.getPrimaryStage(), "最大20面まで作成できます。", "エラー");
            	}
            }
       	});
        
        // Delete
       	_itemDelete.setOnAction(new EventHandler<ActionEvent>() {
            @Override public void handle(ActionEvent e) {
            	// A menu action has no close request to veto, so null is passed.
            	itemDelete(null);
            }
       	});	
	}
	
	/**
	 * Inserts a tab for face index, titled with the face comment or, when the comment is empty,
	 * the face number. For example, index 0 with an empty comment gives " 1 面 ". A null comment
	 * would throw at isEmpty.
	 */
	public void addTab(int index) {
		setStyle("-fx-background-color: #F0F8FF;");
		
		LabelData labelData = LabelData.getInstance();
		
		Tab tab = new Tab();
		
		LabelPane labelPane = new LabelPane(index, tab);
		FaceData data = LabelData.getInstance().getFaceData(index);
		
		String strTitle;
		if (data.getComment().isEmpty()) {
			strTitle = " " + Integer.toString(index + 1) + " 面 ";
		} else {
			strTitle = data.getComment();
		}
		tab.setText(strTitle);
		tab.setContent(labelPane);
		// Closing a tab goes through the same confirmation as the menu, and the event is passed so
		// that a refusal can consume it and keep the tab open.
		tab.setOnCloseRequest(new EventHandler<Event>() {
			@Override
			public void handle(Event e) {
				itemDelete(e);
			}
		});
		
		// Add it to the panel
		getTabs().add(index, tab);
		getSelectionModel().select(tab);
		
		_itemDelete.setDisable(false);
		_itemCopyPaste.setDisable(false);
		
		LabelPrint.addLabelPane(labelPane);
		
		labelData.setPartNum(index + 1);
	}
	
	/**
	 * Asks for confirmation and then deletes the selected face. Any answer other than YES consumes
	 * the close event, if there is one.
	 */
	private void itemDelete(Event e) {
		// Display a confirm dialog
    	int index = getSelectionModel().getSelectedIndex();
    	LabelData labelData = LabelData.getInstance();
    	// This requires a selected tab, because an index of -1 would make get throw.
    	Tab tab = getTabs().get(index);
    	
        OptionPane.Response result = OptionPane.showConfirmDialog(LabelPrint.getPrimaryStage(),
			    tab.getText() +"面を削除しますか？",
			    "確 認",
			    "はい", "いいえ",
			    null);
        
        if (result == OptionPane.Response.YES) {
            // Two tabs means one face plus the trailing tab. Index 1 is removed before index 0 so
            // the second removal still points at a valid tab.
            if (getTabs().size() == 2) {
            	getTabs().remove(1);
            	getTabs().remove(0);
            	
        		setStyle("-fx-background-color: #DDDDDD;");
        		_itemDelete.setDisable(true);
        		_itemCopyPaste.setDisable(true);
        		
        		// Disable print and save button
        		LabelPrint.getPrintPane().disablePrint(true);        		
        		LabelPrint.getNewOpenSavePane().getSavePane().setDisable(true);
        		
        		// Delete the data on the label
        		labelData.deleteFace(index);
        		// The whole LabelPane list is cleared rather than a single entry, since no face
        		// remains.
        		LabelPrint.getLabelPane().clear();
            } else {
            	
            	// Delete the data
            	labelData.deleteFace(index);
            	// The face, the tab and the pane list entry are all removed at the same index to
            	// keep the three aligned.
            	getTabs().remove(index);
            	
            	// Remove the label pane
            	List<LabelPane> labelPaneList = LabelPrint.getLabelPane();
            	labelPaneList.remove(index);
            			
            	// Adjust the tab title
        		LabelPane labelPane = null;
        		// Each remaining pane is rebound to its shifted index and retitled. For example,
        		// after deleting face 0 of 3, the old face 1 becomes index 0 and is titled " 1 面 "
        		// unless it has a comment.
        		for (int i=0; i < getTabs().size()-1; i++) {
            		tab = getTabs().get(i);
            		
            		labelPane = labelPaneList.get(i);
            		labelPane.setData(i);
            		
            		FaceData data = labelPane.getData();
            		if (data.getComment().isEmpty()) {
            			String strTitle = " " + Integer.toString(i + 1) + " 面 ";
            			tab.setText(strTitle);
            		} else {
            			tab.setText(data.getComment());
            		}
            	}
            }
        } else {
        	// The menu path passes null, so only a close request is consumed, which cancels the
        	// tab close.
        	if (e != null) {
	        	e.consume();
        	}
        }
	}
}
