/*
 * Builds a horizontal toolbar of three panels for choosing the label text's font, size and
 * position. Initial choices are read from the LabelData singleton, and each change is written back
 * to it. Font names come from the AWT graphics environment and are kept in two parallel lists, one
 * with Japanese names and one with US-English names, sharing indexes so a selection can be
 * translated between them. Each control gets its value from LabelData before its change listener
 * is attached, so only later selections write back. Font and size changes then refresh every
 * LabelPane through updateDisplay, and position changes reposition every text display through
 * updatePosition.
 */
package com.fenraro.label;

import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.Separator;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.util.Callback;

public class FontPane extends HBox {
	private FontDropDown _fontList = null;
	private SplitMenuButton _splitButton = null;
	private ComboBox<String> _sizeBox = null;
	private ComboBox<String> _hPosBox = null;
	private ComboBox<String> _vPosBox = null;

	private VBox _vbxFont = null;
	private VBox _vbxSize = null;
	private VBox _vbxPosition = null;

	/**
	 * Last alignment computed by getPosition; it starts at CENTER and keeps its old value whenever
	 * getPosition gets an unmatched or null position.
	 */
	private Pos _alignment = Pos.CENTER;

	/**
	 * Parallel to _fontEnglishList: the entry at index i in both lists names the same font, which
	 * the selection listener and the two name-lookup methods rely on, so both lists must always be
	 * appended together.
	 */
	private List<String> _fontJapanList = new ArrayList<>();
	private List<String> _fontEnglishList = new ArrayList<>();

	public static final int MAXINPUT = 16;

	/**
	 * Derived from MAXINPUT: 16 + 1 = 17, so SIZE_MIDDLE is 14 and SIZE_SMALL and SIZE_SUPERSMALL
	 * are both 17 - 7 = 10.
	 */
	public static final int SIZE_LARGE = MAXINPUT + 1;
	public static final int SIZE_MIDDLE = SIZE_LARGE - 3;
	public static final int SIZE_SMALL = SIZE_LARGE - 7;
	public static final int SIZE_SUPERSMALL = SIZE_LARGE - 7;
	public static final int SIZE_AUTO = 0;

	public static final int MONJINUM_4 = 4;
	public static final int MONJINUM_6 = 6;
	public static final int MONJINUM_8 = 8;
	public static final int MONJINUM_16 = MAXINPUT;

	public static final String FONTSIZE_AUTO = "自動";
	public static final String FONTSIZE_LARGE = "大";
	public static final String FONTSIZE_MIDDLE = "中";
	public static final String FONTSIZE_SMALL = "小";
	public static final String FONTSIZE_SUPERSMALL = "小（2行）";

	public static final String HPOS_LEFT = "左寄せ";
	public static final String HPOS_CENTER = "中央";
	public static final String HPOS_RIGHT = "右寄せ";

	public static final String VPOS_TOP = "上寄せ";
	public static final String VPOS_CENTER = "中央";
	public static final String VPOS_BOTTOM = "下寄せ";

	/**
	 * Builds the font, size and position panels in that order, then a vertical separator, and
	 * appends each to this HBox, so the child order is fixed by the order of the add calls.
	 */
	public FontPane() {
		this.setPadding(new Insets(5, 1, 5, 1));
		this.setSpacing(2);

		DropShadow shadow = new DropShadow();
		shadow.setColor(Color.GREY);
		shadow.setRadius(5);

		// フォント
		Label label = new Label("フォント");
		Font font = new Font("MS PGothic", 12);
		label.setFont(font);

		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		java.awt.Font[] fonts = ge.getAllFonts();
		String strJapan = null;
		String strEnglish = null;
		String strFamily = null;
		// Keeps only fonts whose Japanese face name equals their Japanese family name, so style
		// variants with a different face name are dropped; findFontName skips a name that is
		// already listed, which makes this scan quadratic in the number of installed fonts.
		for (java.awt.Font f : fonts) {
			strEnglish = null;
			strJapan = f.getFontName(Locale.JAPANESE);
			strFamily = f.getFamily(Locale.JAPANESE);

			if (strFamily.compareTo(strJapan) == 0 && findFontName(strJapan) == false) {
				_fontJapanList.add(strJapan);
				strEnglish = f.getFontName(Locale.US);
				_fontEnglishList.add(strEnglish);
			}
		}
		_splitButton = new SplitMenuButton();
		_splitButton.setPrefSize(140, 25);
		_splitButton.setMinSize(140, 25);
		_splitButton.setMaxSize(140, 25);

		// The drop-down is built over the Japanese list, so its list indexes line up with both
		// parallel name lists.
		_fontList = new FontDropDown(LabelPrint.getPrimaryStage(), _fontJapanList);

		// 現在のフォント選択
		setCurFontName();

		// A selection in the drop-down's list shows the Japanese name on the button, stores the
		// English name at the same index in LabelData, and then redraws every label pane.
		_fontList.getListView().getSelectionModel().selectedItemProperty()
				.addListener(new ChangeListener() {
					public void changed(ObservableValue observable, Object oldValue, Object newValue) {
						int selectIndex = _fontList.getListView().getSelectionModel().getSelectedIndex();
						// A current font that the list does not hold is selected at index -1.
						if (selectIndex < 0) {
							return;
						}
						String selectFont = _fontJapanList.get(selectIndex);

						_splitButton.setText(selectFont);

						_fontList.setSelectIndex(selectIndex);
						_fontList.setSelectFont(selectFont);

						// LabelData is given the US-English name; setCurFontName() converts it
						// back to Japanese for display.
						selectFont = _fontEnglishList.get(selectIndex);
						setCurFontName(selectFont);

						updateDisplay();
					}
				});

		// Up and Down on the button move the drop-down's selection and wrap at both ends; with 5
		// fonts, Up from index 0 selects 4 and Down from 4 selects 0. Each select fires the
		// selection listener above, so keyboard moves apply the font immediately.
		_splitButton.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent e) {
				int selectIndex = 0;
				KeyCode code = e.getCode();
				if (code == KeyCode.UP) {
					selectIndex = _fontList.getListView().getSelectionModel().getSelectedIndex();
					if (selectIndex == 0) {
						selectIndex = _fontList.getListView().getItems().size() - 1;
					} else {
						selectIndex--;
					}
					_fontList.getListView().getSelectionModel().select(selectIndex);
				} else if (code == KeyCode.DOWN) {
					selectIndex = _fontList.getListView().getSelectionModel().getSelectedIndex();
					if (selectIndex == _fontList.getListView().getItems().size() - 1) {
						selectIndex = 0;
					} else {
						selectIndex++;
					}
					_fontList.getListView().getSelectionModel().select(selectIndex);
				}
			}
		});

		// Any change to the button's showing state toggles the drop-down, hiding it if open or
		// else showing it at a fixed offset from the window's top-left corner.
		_splitButton.showingProperty().addListener(new ChangeListener<Boolean>() {
			public void changed(ObservableValue<? extends Boolean> prop, Boolean oldValue, Boolean newValue) {
				if (_fontList.isShowing()) {
					_fontList.hide();
				} else {
					_fontList.show(_splitButton.getScene().getWindow().getX() + 430,
							_splitButton.getScene().getWindow().getY() + 110);
				}
			}
		});

		_vbxFont = new VBox();
		_vbxFont.setPadding(new Insets(1, 5, 1, 5));
		_vbxFont.setSpacing(5);
		_vbxFont.setAlignment(Pos.CENTER);
		_vbxFont.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");

		_vbxFont.getChildren().add(label);
		_vbxFont.getChildren().add(_splitButton);
		this.getChildren().add(_vbxFont);

		// Hovering lightens the panel's background and adds the shared grey shadow; leaving
		// restores the original color and removes the effect. The size and position panels repeat
		// this pattern.
		_vbxFont.setOnMouseMoved(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				_vbxFont.setStyle("-fx-background-color: #F0F8FF;-fx-background-radius: 5;");
				_vbxFont.setEffect(shadow);
			}
		});

		_vbxFont.setOnMouseExited(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				_vbxFont.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");
				_vbxFont.setEffect(null);
			}
		});

		// サイズ
		label = new Label("サイズ");
		label.setFont(font);

		ObservableList<String> sizeTypes = FXCollections
				.observableArrayList(FONTSIZE_AUTO, FONTSIZE_LARGE, FONTSIZE_MIDDLE, FONTSIZE_SMALL, FONTSIZE_SUPERSMALL);

		_sizeBox = new ComboBox<>(sizeTypes);
		_sizeBox.setMinSize(90, 25);
		_sizeBox.setMaxSize(90, 25);
		_sizeBox.setPrefSize(90, 25);

		// 現在のサイズ選択
		setCurFontSize();

		// Each cell clears its text when it has no item, so a reused cell never shows a stale
		// label; the factory also fixes the popup list's preferred height.
		_sizeBox.setCellFactory(new Callback<ListView<String>, ListCell<String>>() {
			@Override
			public ListCell<String> call(ListView<String> param) {
				ListCell<String> cell = new ListCell<String>() {
					@Override
					public void updateItem(String item, boolean empty) {
						super.updateItem(item, empty);
						if (item != null) {
							setText(item);
						} else {
							setText(null);
						}
					}
				};
				param.setPrefHeight(118);
				return cell;
			}
		});

		// Looks for a ListView inside the combo box's node tree and, if one is found, fixes its
		// size; with none found only the font size is stored and the panes redrawn.
		_sizeBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
			public void changed(ObservableValue observable, Object oldValue, Object newValue) {
				ListView listView = lookupListView(_sizeBox);
				if (listView != null) {
					listView.setPrefSize(100, 118);
					listView.setMinSize(100, 118);
				}
				String selectSize = _sizeBox.getSelectionModel().getSelectedItem();
				// Maps the chosen label to a FontSizeType in LabelData before updateDisplay reads
				// it.
				setCurFontSize(selectSize);

				updateDisplay();
			}
		});

		_vbxSize = new VBox();
		_vbxSize.setPadding(new Insets(1, 5, 1, 5));
		_vbxSize.setSpacing(5);
		_vbxSize.setAlignment(Pos.CENTER);
		_vbxSize.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");

		_vbxSize.getChildren().add(label);
		_vbxSize.getChildren().add(_sizeBox);
		this.getChildren().add(_vbxSize);

		_vbxSize.setOnMouseMoved(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				_vbxSize.setStyle("-fx-background-color: #F0F8FF;-fx-background-radius: 5;");
				_vbxSize.setEffect(shadow);
			}
		});

		_vbxSize.setOnMouseExited(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				_vbxSize.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");
				_vbxSize.setEffect(null);
			}
		});

		// 左寄せ、右寄せ、中央
		// 文字の位置
		label = new Label("位置");
		label.setFont(font);

		Label lblHor = new Label(" 横：");
		lblHor.setMinWidth(25);

		ObservableList<String> hPosition = FXCollections.observableArrayList(HPOS_LEFT, HPOS_CENTER, HPOS_RIGHT);

		_hPosBox = new ComboBox<>(hPosition);
		_hPosBox.setMinSize(80, 23);
		_hPosBox.setMaxSize(80, 23);
		_hPosBox.setPrefSize(80, 23);

		// 現在の位置選択
		setCurHPos();

		_hPosBox.setCellFactory(new Callback<ListView<String>, ListCell<String>>() {
			@Override
			public ListCell<String> call(ListView<String> param) {
				ListCell<String> cell = new ListCell<String>() {
					@Override
					public void updateItem(String item, boolean empty) {
						super.updateItem(item, empty);
						if (item != null) {
							setText(item);
						} else {
							setText(null);
						}
					}
				};
				param.setPrefHeight(72);
				return cell;
			}
		});

		HBox hbxHPosition = new HBox();
		hbxHPosition.setAlignment(Pos.CENTER);
		hbxHPosition.getChildren().addAll(lblHor, _hPosBox);

		Label lblVer = new Label(" 縦：");
		lblVer.setMinWidth(25);

		ObservableList<String> vPosition = FXCollections.observableArrayList(VPOS_TOP, VPOS_CENTER, VPOS_BOTTOM);

		_vPosBox = new ComboBox<String>(vPosition);
		_vPosBox.setMinSize(80, 23);
		_vPosBox.setMaxSize(80, 23);
		_vPosBox.setPrefSize(80, 23);

		// 現在の位置選択
		setCurVPos();

		_vPosBox.setCellFactory(new Callback<ListView<String>, ListCell<String>>() {
			@Override
			public ListCell<String> call(ListView<String> param) {
				ListCell<String> cell = new ListCell<String>() {
					@Override
					public void updateItem(String item, boolean empty) {
						super.updateItem(item, empty);
						if (item != null) {
							setText(item);
						} else {
							setText(null);
						}
					}
				};
				param.setPrefHeight(72);
				return cell;
			}
		});

		// Both position listeners pass a code to updatePosition: 1 stores only the vertical choice
		// and 2 stores only the horizontal one.
		_vPosBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
			public void changed(ObservableValue observable, Object oldValue, Object newValue) {
				ListView listView = lookupListView(_vPosBox);
				if (listView != null) {
					listView.setPrefSize(100, 72);
					listView.setMinSize(100, 72);
				}
				updatePosition(1);
			}
		});

		_hPosBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
			public void changed(ObservableValue observable, Object oldValue, Object newValue) {
				ListView listView = lookupListView(_hPosBox);
				if (listView != null) {
					listView.setPrefSize(100, 72);
					listView.setMinSize(100, 72);
				}
				updatePosition(2);
			}
		});

		HBox hbxVPosition = new HBox();
		hbxVPosition.setAlignment(Pos.CENTER);
		hbxVPosition.getChildren().addAll(lblVer, _vPosBox);

		_vbxPosition = new VBox();
		_vbxPosition.setPadding(new Insets(1, 5, 1, 5));
		_vbxPosition.setSpacing(5);
		_vbxPosition.setAlignment(Pos.CENTER);
		_vbxPosition.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");

		_vbxPosition.getChildren().addAll(hbxHPosition, hbxVPosition);
		this.getChildren().add(_vbxPosition);

		_vbxPosition.setOnMouseMoved(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				_vbxPosition.setStyle("-fx-background-color: #F0F8FF;-fx-background-radius: 5;");
				_vbxPosition.setEffect(shadow);
			}
		});

		_vbxPosition.setOnMouseExited(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				_vbxPosition.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");
				_vbxPosition.setEffect(null);
			}
		});

		Separator sep = new Separator(Orientation.VERTICAL);
		sep.setPadding(new Insets(1, 1, 1, 5));
		this.getChildren().add(sep);
	}

	/**
	 * Reads both combo boxes, maps their labels to enum values, stores the one named by verORhor
	 * (1 vertical, 2 horizontal) in LabelData, refreshes _alignment, and repositions every text
	 * display on every label pane. HPOS_CENTER and VPOS_CENTER are the same string, but each box
	 * is compared only with its own constants.
	 */
	private void updatePosition(int verORhor) {
		String selectItemV = _vPosBox.getSelectionModel().getSelectedItem();
		String selectItemH = _hPosBox.getSelectionModel().getSelectedItem();

		FontVPos vPos = null;
		if (selectItemV.compareTo(VPOS_TOP) == 0) {
			vPos = FontVPos.TOP;
		} else if (selectItemV.compareTo(VPOS_CENTER) == 0) {
			vPos = FontVPos.CENTER;
		} else if (selectItemV.compareTo(VPOS_BOTTOM) == 0) {
			vPos = FontVPos.BOTTOM;
		}
		if (verORhor == 1) {
			LabelData.getInstance().setFontVPos(vPos);
		}

		FontHPos hPos = null;
		if (selectItemH.compareTo(HPOS_LEFT) == 0) {
			hPos = FontHPos.LEFT;
		} else if (selectItemH.compareTo(HPOS_CENTER) == 0) {
			hPos = FontHPos.CENTER;
		} else if (selectItemH.compareTo(HPOS_RIGHT) == 0) {
			hPos = FontHPos.RIGHT;
		}
		if (verORhor == 2) {
			LabelData.getInstance().setFontHPos(hPos);
		}

		// The returned Pos is not used here; the call is made for its update of _alignment.
		getPosition(vPos, hPos);

		List textDisplayList = null;
		Text textDisplay = null;
		LabelPane labelPane = null;
		List<LabelPane> labelPaneList = LabelPrint.getLabelPane();
		// Each LabelPane repositions its own Text nodes one by one, so all panes follow the new
		// vertical and horizontal choice.
		for (int i = 0; i < labelPaneList.size(); i++) {
			labelPane = labelPaneList.get(i);
			textDisplayList = labelPane.getTextDisplayList();
			for (int j = 0; j < textDisplayList.size(); j++) {
				textDisplay = (Text) textDisplayList.get(j);
				labelPane.updateTextPosition(textDisplay);
			}
		}
	}

	/*
	 * 現在の縦位置を設定する。
	 */
	public void setCurVPos() {
		// Expects a non-null position from LabelData, since a switch on a null enum throws
		// NullPointerException.
		FontVPos vPos = LabelData.getInstance().getFontVPos();
		switch (vPos) {
		case TOP:
			_vPosBox.setValue(VPOS_TOP);
			break;
		case CENTER:
			_vPosBox.setValue(VPOS_CENTER);
			break;
		case BOTTOM:
			_vPosBox.setValue(VPOS_BOTTOM);
			break;
		}
	}

	/*
	 * 現在の横位置を設定する。
	 */
	public void setCurHPos() {
		FontHPos hPos = LabelData.getInstance().getFontHPos();
		switch (hPos) {
		case LEFT:
			_hPosBox.setValue(HPOS_LEFT);
			break;
		case CENTER:
			_hPosBox.setValue(HPOS_CENTER);
			break;
		case RIGHT:
			_hPosBox.setValue(HPOS_RIGHT);
			break;
		}
	}

	/*
	 * 位置を取得する。
	 */
	public Pos getPosition(FontVPos vPos, FontHPos hPos) {
		// Combines the two axes into a single Pos, for example TOP with RIGHT gives Pos.TOP_RIGHT.
		// If either argument is null or unmatched, _alignment is not changed and its previous
		// value is returned.
		if (vPos == FontVPos.TOP) {
			if (hPos == FontHPos.LEFT) {
				_alignment = Pos.TOP_LEFT;
			} else if (hPos == FontHPos.CENTER) {
				_alignment = Pos.TOP_CENTER;
			} else if (hPos == FontHPos.RIGHT) {
				_alignment = Pos.TOP_RIGHT;
			}
		} else if (vPos == FontVPos.CENTER) {
			if (hPos == FontHPos.LEFT) {
				_alignment = Pos.CENTER_LEFT;
			} else if (hPos == FontHPos.CENTER) {
				_alignment = Pos.CENTER;
			} else if (hPos == FontHPos.RIGHT) {
				_alignment = Pos.CENTER_RIGHT;
			}
		} else if (vPos == FontVPos.BOTTOM) {
			if (hPos == FontHPos.LEFT) {
				_alignment = Pos.BOTTOM_LEFT;
			} else if (hPos == FontHPos.CENTER) {
				_alignment = Pos.BOTTOM_CENTER;
			} else if (hPos == FontHPos.RIGHT) {
				_alignment = Pos.BOTTOM_RIGHT;
			}
		}
		return _alignment;
	}

	/*
	 * 現在に選択されたフォントを設定する。
	 */
	public void setCurFontName() {
		// LabelData holds the US-English name, as stored by the selection listener, and it is
		// converted to the Japanese name before it is shown on the button and marked in the
		// drop-down.
		String fontName = LabelData.getInstance().getFontName();

		fontName = LabelData.getInstance().getFontJpName(fontName);
		_fontList.setSelectFont(fontName);
		_splitButton.setText(fontName);
	}

	/*
	 * 現在に選択されたサイズを設定する。
	 */
	public void setCurFontSize() {
		FontSizeType fontSize = LabelData.getInstance().getFontSize();
		switch (fontSize) {
		case AUTO:
			_sizeBox.setValue(FONTSIZE_AUTO);
			break;
		case LARGE:
			_sizeBox.setValue(FONTSIZE_LARGE);
			break;
		case MIDDLE:
			_sizeBox.setValue(FONTSIZE_MIDDLE);
			break;
		case SMALL:
			_sizeBox.setValue(FONTSIZE_SMALL);
			break;
		case SUPER_SMALL:
			_sizeBox.setValue(FONTSIZE_SUPERSMALL);
			break;
		}
	}

	/*
	 * 選択されたフォントを設定する。
	 *
	 * @param fontName 選択されたフォント
	 */
	public void setCurFontName(String fontName) {
		LabelData.getInstance().setFontName(fontName);
	}

	/**
	 * Linear exact-match search of the Japanese list; during construction it keeps the font list
	 * free of duplicates.
	 */
	public Boolean findFontName(String japaneseName) {
		for (int i = 0; i < _fontJapanList.size(); i++) {
			if (japaneseName.compareTo(_fontJapanList.get(i)) == 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Finds the English name's index and returns the Japanese name at the same index; an unknown
	 * name gets a fixed default Japanese font name.
	 */
	public String getFontJpName(String englishName) {
		for (int i = 0; i < _fontEnglishList.size(); i++) {
			if (englishName.compareTo(_fontEnglishList.get(i)) == 0) {
				return _fontJapanList.get(i);
			}
		}
		return "メイリオ";
	}

	/**
	 * Reverse of getFontJpName; an unknown Japanese name gets a fixed default English name.
	 */
	public String getFontEnName(String japaneseName) {
		for (int i = 0; i < _fontJapanList.size(); i++) {
			if (japaneseName.compareTo(_fontJapanList.get(i)) == 0) {
				return _fontEnglishList.get(i);
			}
		}
		return "Meiryo";
	}

	/*
	 * 選択されたサイズを設定する。
	 *
	 * @param fontSize 選択されたサイズ
	 */
	public void setCurFontSize(String fontSize) {
		// Matches the combo box label exactly; a string matching no constant leaves LabelData's
		// size unchanged.
		if (fontSize.compareTo(FONTSIZE_AUTO) == 0) {
			LabelData.getInstance().setFontSize(FontSizeType.AUTO);
		} else if (fontSize.compareTo(FONTSIZE_LARGE) == 0) {
			LabelData.getInstance().setFontSize(FontSizeType.LARGE);
		} else if (fontSize.compareTo(FONTSIZE_MIDDLE) == 0) {
			LabelData.getInstance().setFontSize(FontSizeType.MIDDLE);
		} else if (fontSize.compareTo(FONTSIZE_SMALL) == 0) {
			LabelData.getInstance().setFontSize(FontSizeType.SMALL);
		} else if (fontSize.compareTo(FONTSIZE_SUPERSMALL) == 0) {
			LabelData.getInstance().setFontSize(FontSizeType.SUPER_SMALL);
		}
	}

	/*
	 * 画面の表示を更新する。
	 */
	private void updateDisplay() {
		// For each label pane, refreshes the comment font and then redraws each cell's number,
		// where cell j is shown as number j + 1 (cell 0 shows 1). numberList must be at least as
		// long as cellPaneList.
		Label lblNumber = null;
		LabelPane labelPane = null;

		List<Label> numberList = null;
		StackPane cellPane = null;
		List<StackPane> cellPaneList = null;
		List<LabelPane> labelPaneList = LabelPrint.getLabelPane();
		for (int i = 0; i < labelPaneList.size(); i++) {
			labelPane = labelPaneList.get(i);
			numberList = labelPane.getNumberList();
			cellPaneList = labelPane.getCellPaneList();

			labelPane.setCommentFont();

			for (int j = 0; j < cellPaneList.size(); j++) {
				lblNumber = numberList.get(j);
				cellPane = cellPaneList.get(j);

				Boolean bHasNum = LabelData.getInstance().hasNum();
				labelPane.updateNumDisplay(j + 1, lblNumber, cellPane, bHasNum);
			}
		}
	}

	/*
	 * コンボボックスのリストを取得する。
	 *
	 * @param node コンボボックス
	 */
	private ListView lookupListView(Node node) {
		// Depth-first search that returns the node itself if it is a ListView, or else the first
		// ListView found among its descendants in child order; a node that is neither a ListView
		// nor a Parent gives null.
		if (node instanceof ListView) {
			return (ListView) node;
		}
		if (node instanceof Parent) {
			ObservableList<Node> children = ((Parent) node).getChildrenUnmodifiable();
			for (Node child : children) {
				ListView listView = lookupListView(child);
				if (listView != null) {
					return listView;
				}
			}
		}
		return null;
	}

}
