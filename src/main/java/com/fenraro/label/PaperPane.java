/*
 * Builds a toolbar section with a drop-down of paper kinds and a vertical separator after it. The
 * drop-down starts at the paper type held in the shared LabelData instance. When the user picks
 * another entry, the selection listener stores the matching PaperType back into LabelData. It then
 * redraws the background of every LabelPane returned by LabelPrint and enables their color and
 * image buttons only for the plain-paper entry. The box around the drop-down turns lighter and
 * gains a shadow while the mouse moves over it.
 */
package com.fenraro.label;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.util.Callback;

public class PaperPane extends HBox {

	private Label _colorLabel = null;

	private ColorPicker _colorPicker = null;

	private VBox _vbxPaper = null;

	private VBox _vbxColor = null;

	private VBox _vbxImage = null;

	private Label _lblImage = null;

	private Label _lblColorImage = null;

	/**
	 * Both directions go through this field: setCurPaper writes the stored type into it, and the
	 * selection listener reads the chosen name from it.
	 */
	private ComboBox<String> _paperList = null;

	/**
	 * Each display name maps to one PaperType in three places (the list built in the constructor,
	 * setCurPaper and the selection listener), so adding a paper kind means changing all three.
	 */
	public static final String PAPER_NONE = "無地";

	public static final String PAPER_BLACK = "黒";

	public static final String PAPER_PEARL = "パール";

	public static final String PAPER_GOLD = "ゴールド";

	public static final String PAPER_SILVER = "シルバー";

	public static final String PAPER_PINK = "ピンク";

	public PaperPane() {

	    //space setting
        setPadding(new Insets(5, 1, 5, 1));
        setSpacing(2);

        // The shadow is shared by the hover handler, which attaches it to the box, and the exit
        // handler, which removes it.
        DropShadow shadow = new DropShadow();
        shadow.setColor(Color.GREY);
        shadow.setRadius(5);

        //paper
        Label label = new Label("紙の種類");
        Font font = new Font("MS PGothic", 12);
        label.setFont(font);

        //paper list
        ObservableList<String> paperNames;
        // The list shows the names in the same order as the PaperType constants are declared.
        paperNames = FXCollections.observableArrayList(
            PAPER_NONE,
            PAPER_PEARL,
            PAPER_BLACK,
            PAPER_SILVER,
            PAPER_GOLD,
            PAPER_PINK);

        // The combo is created before setCurPaper runs, because setCurPaper writes into this
        // field. The selection listener is attached only afterwards, so the initial selection
        // neither rewrites LabelData nor touches any label pane.
        _paperList = new ComboBox<String>(paperNames);
        // Setting the minimum, maximum and preferred size to the same 90 by 25 pins the combo to
        // that size whatever the layout offers.
        _paperList.setMinSize(90, 25);
        _paperList.setMaxSize(90, 25);
        _paperList.setPrefSize(90, 25);

        //面: 保存されている紙の種類を選択
        setCurPaper();

        //paper list ‐ list cell
        _paperList.setCellFactory(
            new Callback<ListView<String>, ListCell<String>>() {

                @Override
                public ListCell<String> call(ListView<String> param) {

                    // Passing null on an empty or null item clears the text, so a reused cell does
                    // not keep the previous name.
                    final ListCell<String> cell = new ListCell<String>() {
                        @Override
                        public void updateItem(String item,
                                boolean empty) {
                            super.updateItem(item, empty);
                            if (item != null) {
                                setText(item);
                            } else {
                                setText(null);
                            }
                        }
                    };
                    // Each time a cell is created it sets the drop-down list's preferred height to
                    // 141 (100 + 41).
                    param.setPrefHeight(100 + 41);
                    return cell;
                }

            });

        //paper list ‐ change item
        _paperList.getSelectionModel().selectedItemProperty().addListener(
            new ChangeListener() {

                @Override
                public void changed(ObservableValue observable, Object oldValue,
                    Object newValue) {

                    // On every selection change the node tree under _paperList is searched. If a
                    // ListView is found, its preferred and minimum size are fixed at 100 by 200
                    // (100 + 100).
                    ListView lv = lookupListView(_paperList);

                    if (lv != null) {
                        lv.setPrefSize(100, 100 + 100);
                        lv.setMinSize(100, 100 + 100);
                    }

                    //データを保存
                    String selectPaper =
                        _paperList.getSelectionModel().getSelectedItem();
                    // A compareTo result of 0 means the strings are equal, so the chain maps each
                    // name to its enum value: PAPER_SILVER stores PaperType.SILVER. A name that
                    // matches none leaves the stored type unchanged.
                    LabelData labelData = LabelData.getInstance();
                    if (selectPaper.compareTo(PAPER_NONE) == 0) {
                        labelData.setPaperType(PaperType.COLORLESS);
                    }
                    else if (selectPaper.compareTo(PAPER_PEARL) == 0) {
                        labelData.setPaperType(PaperType.PEARL);
                    }
                    else if (selectPaper.compareTo(PAPER_BLACK) == 0) {
                        labelData.setPaperType(PaperType.BLACK);
                    }
                    else if (selectPaper.compareTo(PAPER_SILVER) == 0) {
                        labelData.setPaperType(PaperType.SILVER);
                    }
                    else if (selectPaper.compareTo(PAPER_GOLD) == 0) {
                        labelData.setPaperType(PaperType.GOLD);
                    }
                    else if (selectPaper.compareTo(PAPER_PINK) == 0) {
                        labelData.setPaperType(PaperType.PINK);
                    }

                    //各ラベルの背景を更新し、無地以外では色・画像ボタンを無効化
                    LabelPane labelPane = null;

                    // The loop runs after the new type has been stored in LabelData. For example,
                    // picking PAPER_GOLD disables both buttons on every pane, and picking
                    // PAPER_NONE enables them again.
                    List<LabelPane> labelPaneList = LabelPrint.getLabelPane();
                    for (int i = 0; i < labelPaneList.size(); i++) {
                        labelPane = labelPaneList.get(i);
                        labelPane.updateBgPaper();

                        BackgroundPane backColor = labelPane.getBackgroundPane();
                        if (selectPaper.compareTo(PAPER_NONE) == 0) {
                            backColor.disableColorButton(false);
                            backColor.disableImageButton(false);
                        } else {
                            backColor.disableColorButton(true);
                            backColor.disableImageButton(true);
                        }
                    }
                }

            });

        _vbxPaper = new VBox();
        _vbxPaper.setPadding(new Insets(1, 5, 1, 5));
        _vbxPaper.setSpacing(5);
        _vbxPaper.setAlignment(Pos.CENTER);

        // This is the resting style. The exit handler sets the same string again, so the two must
        // be kept in step.
        _vbxPaper.setStyle("-fx-background-color: #CFEBFD;"
            + "-fx-background-radius: 5;");
        _vbxPaper.getChildren().add(label);
        _vbxPaper.getChildren().add(_paperList);
        this.getChildren().add(_vbxPaper);

        // Any mouse movement inside the box applies the lighter background and the shadow. The
        // exit handler below restores the resting look.
        _vbxPaper.setOnMouseMoved(
            new EventHandler<MouseEvent>() {

                @Override
                public void handle(MouseEvent e) {
                    _vbxPaper.setStyle("-fx-background-color: #F0F8FF;"
                        + "-fx-background-radius: 5;");
                    _vbxPaper.setEffect(shadow);
                }
            });

        _vbxPaper.setOnMouseExited(
            new EventHandler<MouseEvent>() {
                @Override
                public void handle(MouseEvent e) {
                    _vbxPaper.setStyle("-fx-background-color: #CFEBFD;"
                        + "-fx-background-radius: 5;");
                    _vbxPaper.setEffect(null);
                }
            });

        // The separator is added after _vbxPaper, so in this HBox it sits to the right of the
        // paper box.
        Separator sep = new Separator(Orientation.VERTICAL);
        sep.setPadding(new Insets(1, 1, 1, 5));
        this.getChildren().add(sep);
	}

	/**
	 * 面: 保存されている紙の種類をリストに反映
	 */
	public void setCurPaper() {
        // The switch picks the display name for the stored type, and the default branch leaves the
        // combo as it is. Setting the value to a name in the list also selects it, so a call after
        // construction reaches the selection listener and refreshes every label pane.
        LabelData labelData = LabelData.getInstance();
        PaperType paperType = labelData.getPaperType();

        switch(paperType) {
            case COLORLESS:
                _paperList.setValue(PAPER_NONE);
            break;
            case PEARL:
                _paperList.setValue(PAPER_PEARL);
            break;
            case BLACK:
                _paperList.setValue(PAPER_BLACK);
            break;
            case SILVER:
                _paperList.setValue(PAPER_SILVER);
            break;
            case GOLD:
                _paperList.setValue(PAPER_GOLD);
            break;
            case PINK:
                _paperList.setValue(PAPER_PINK);
            break;
            default:
            break;
        }
	}

	/**
	 * Searches depth-first: the node itself is returned if it is a ListView; otherwise a Parent's
	 * children are searched in order. A node that is not a Parent yields null.
	 */
	private ListView lookupListView(Node listView) {

		if (listView instanceof ListView) {
			return (ListView) listView;
		}

		if (listView instanceof Parent) {
			ListView listview = null;
			ObservableList<Node> children = ((Parent) listView)
					.getChildrenUnmodifiable();
			// The loop stops at the first match, so a ListView found under an earlier child wins
			// over later siblings.
			for (Node child : children) {
				listview = lookupListView(child);
				if (listview != null) {
					break;
				}
			}
			return listview;
		}

		return null;
	}

}
