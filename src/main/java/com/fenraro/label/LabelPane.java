/*
 * Builds one face of the label editor inside a scroll pane: a comment field with background and
 * font tools above a 900x500 area holding rows of six numbered cells, one cell per button, each
 * editable in place. The shared LabelData singleton supplies the data: the FaceData at the given
 * index holds the comment, cell texts and background, while button count, number display, font and
 * paper type are global. The constructor builds every cell once through AddLabel, then showLabel
 * keeps only the rows the current button count needs. Clicking or tabbing onto a cell reveals its
 * hidden TextField; losing focus writes the text into the FaceData array and refits the display
 * through updateNumDisplay, which picks a size with calcFontSize and wraps or shortens with
 * adjustText.
 */
package com.fenraro.label;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.image.Image;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextBoundsType;

/**
 * Extends ScrollPane so the fixed 900x500 label area can be scrolled when the window is smaller
 * than it.
 */
public class LabelPane extends ScrollPane {

	private final double LABEL_HEIGHT = 35;				// ラベル１高
	/**
	 * These widths are the limit text must fit before it is wrapped or shortened, and they are
	 * narrower than the matching LABELCTL cell widths: 85 against 100 with numbers, 102 against
	 * 115 without, leaving room for the text box's 5+5 side padding.
	 */
	private final double LABEL_WIDTH_HASNUM = 85;			// ラベル１のテキストの幅（tkに１の幅がある場合）
	private final double LABEL_WIDTH_NOTNUM = 102;		// ラベル１のテキストの幅（tkに１の幅がない場合）

	private final double LABELCTL_WIDTH_HASNUM = 100;	// ラベル１のテキストコントロールの幅（tkに１の幅がある場合）
	private final double LABELCTL_WIDTH_NOTNUM = 115;	// ラベル１のテキストコントロールの幅（tkに１の幅がない場合）

	/**
	 * A grid of 18 or 24 buttons has 3 or 4 rows, so it starts lower in the 500-high area (105)
	 * than a full grid of 36 (28).
	 */
	private final int STPOS_36 = 28;			// Btn_number=36時、配置の開始位置（Y)
	private final int STPOS_18_24 = 105;			// Btn_number=18,24時、配置の開始位置（Y)

	private final int COMMENT_MAXLENGTH = 20;		// コメントの最大文字数

	/**
	 * _rowPaneList keeps every row AddLabel created, including rows showLabel has taken out of
	 * _columPane, so they can be re-added with their text; the other lists are indexed by cell
	 * number from 0.
	 */
	private VBox _columPane = null;
	private BackgroundPane _backColor = null;
	private List<Label> _numberList = new ArrayList<Label>();
	private List<Text> _textDisplayList = new ArrayList<Text>();
	private List<TextField> _textInputList = new ArrayList<TextField>();
	private List<GridPane> _rowPaneList = new ArrayList<GridPane>();
	private List<StackPane> _cellPaneList = new ArrayList<StackPane>();
	private TextField _comment;			// 商品コメント

	private FaceData _data = null;			// 1面の情報
	private Tab _tab = null;			// タブ
	/**
	 * Zero-based position in LabelData; the user sees _index + 1.
	 */
	private int _index;				// Faceデータ保存位置

	/**
	 * Lets a display Text recognise that focus came back to it from its own field, so it passes
	 * focus on instead of reopening that field.
	 */
	private TextField _lastFocus = null;			// 前に入力フォーカスがある項目
	/**
	 * Set by each cell field's key filter and read when the field loses focus.
	 */
	private boolean _tabKey = false;			// TABキーが押されていた時。true:TAB, false:SHIFT+TAB

	/**
	 * コンスタントラクタ
	 */
	public LabelPane(int index, Tab tab) {

		_index = index;
		_tab = tab;
		// All later edits go into this FaceData object; setData can swap it for another face.
		_data = LabelData.getInstance().getFaceData(index);

		// メインのPane
		VBox vbxContent = new VBox();
		vbxContent.setPadding(new Insets(10, 30, 10, 50));
		vbxContent.setStyle("-fx-background-color: #F0F8FF;");
		vbxContent.setSpacing(10);
		this.setContent(vbxContent);

		// 商品コメントと背景変更NODE(一面だけ）
		HBox vbxTool = new HBox();
		vbxTool.setSpacing(10);
		vbxTool.setAlignment(Pos.CENTER_LEFT);

		// 背景変更
		_backColor = new BackgroundPane(this);

		// 商品コメント
		_comment = new TextField();
		_comment.setMinSize(300, 25);
		_comment.setPrefSize(300, 25);
		_comment.setPromptText("（" + Integer.toString(_index + 1)+ " 面）");

		_comment.setPrefColumnCount(24);
		_comment.setStyle("-fx-background-color: linear-gradient(from 0px 0px to 400px 400px,reflect,#FFFFFF,blue);-fx-border-color:lightgray");

		vbxTool.getChildren().addAll(_backColor, new FontBIUPane(this), _comment);

		// 商品コメントに使用するフォント
		setCommentFont();

		// tabpaneの「コメント」変更
		_comment.textProperty().addListener(new ChangeListener<String>() {
			@Override
			public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
				String text = null;

				// Deleting the excess fires this listener again with the shorter value, which
				// passes the check and sets the tab title; a 25-character entry loses characters
				// 20 to 24.
				if (newValue.length() > COMMENT_MAXLENGTH) {
					// コメントの最最大文字数だけ、表示
					_comment.deleteText(COMMENT_MAXLENGTH, newValue.length());
				}
				text = _comment.getText();
				// An empty comment gives the tab a default title built from _index + 1, for example
				// index 0 gives " 1 面 ".
				if (text.isEmpty()) {
					text = " " + Integer.toString(_index + 1) + " 面 ";
				}

				_tab.setText(text);
			}
		});

		// フォーカスが削除される時
		_comment.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> ov,
				Boolean lostFocus, Boolean getFocus) {

				String content = "";

				content = _comment.getText();		// テキスト入力

				// The second listener argument is the old value, so true means the field has just
				// lost focus; only then is the comment stored.
				if (lostFocus) {
					_data.setComment(content);	// 商品コメント
				}

				// Any focus change on the comment clears _lastFocus, so a cell display reached
				// next opens its field normally.
				_lastFocus = null;
			}
		});

		// EnterをTabに。
		_comment.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
			@Override
			public void handle(KeyEvent e) {
				KeyCode code = e.getCode();
				KeyEvent newEvent;

				// The replacement TAB event keeps the Shift state, so Shift+Enter moves backward;
				// the Enter event itself is left to continue.
				if (code == KeyCode.ENTER) {
					newEvent = new KeyEvent(e.getEventType(), e.getCharacter(), e.getText(), KeyCode.TAB,
							e.isShiftDown(), false, e.isAltDown(), e.isMetaDown());
					_comment.fireEvent(newEvent);
				}
			}
		});

		// ラベルカラムを作る
		StackPane spBgContent = new StackPane();
		spBgContent.setAlignment(Pos.TOP_LEFT);

		VBox whitePane = new VBox();
		whitePane.setMaxSize(900, 500);
		whitePane.setMinSize(900, 500);
		whitePane.setPrefSize(900, 500);
		whitePane.setStyle("-fx-background-color: #FFFFFF;" +
				"-fx-background-radius: 10;" +
				"-fx-border-color: #DEDEDE;" +
				"-fx-border-radius: 10;" +
				"-fx-border-width: 2;");

		// ラベル６列x６行
		_columPane = new VBox();

		LabelData labelData = LabelData.getInstance();
		int btnNum = labelData.getBtnNum();
		int top;

		if (btnNum == 18 || btnNum == 24) {
			top = STPOS_18_24;
		}
		else {
			top = STPOS_36;
		}

		_columPane.setPadding(new Insets(top, 20, 20, 20));

		_columPane.setSpacing(10);

		_columPane.setMaxSize(900, 500);
		_columPane.setMinSize(900, 500);
		_columPane.setPrefSize(900, 500);

		spBgContent.getChildren().addAll(whitePane, _columPane);

		vbxContent.getChildren().addAll(vbxTool, spBgContent);
		// Runs after _columPane exists, because every background path styles that pane.
		updateBgPaper();

		// When the viewport grows past 500 high, or past 850 wide in the width listener, the
		// content's minimum is raised to the viewport size so the light background fills it;
		// shrinking below these thresholds leaves the last minimum in place.
		heightProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> ov, Number oldValue, Number newValue) {
				if (getHeight() > 500) {
					vbxContent.setMinSize(getWidth(), getHeight());
				}
			}
		});

		widthProperty().addListener(new ChangeListener<Number>() {
			@Override
			public void changed(ObservableValue<? extends Number> ov, Number oldValue, Number newValue) {
				if (getWidth() > 850) {
					vbxContent.setMinSize(getWidth(), getHeight());
				}
			}
		});

		// AddLabel must run first: showLabel only removes rows or re-adds those stored in
		// _rowPaneList.
		AddLabel();
		showLabel();
	}

	/**
	 * ラベルカラムをクリアする
	 * 
	 */
	public void clearLabel() {

		// Removes rows from view only; the lists still hold their nodes.
		_columPane.getChildren().clear();

	}
	
	/**
	 * ラベルを６個づつカラムとして追加する
	 * 
	 */
	public void AddLabel() {

		// row rises to 1 before the first cell and keeps rising, so each GridPane places its cells
		// in grid row 1, 2 and so on of its own grid; colum puts number labels at even and cells
		// at odd columns.
		int row = 0;
		int colum = 0;
		GridPane rowPane = null;

		_numberList.clear();
		_textDisplayList.clear();
		_textInputList.clear();
		_rowPaneList.clear();

		for (int i = 0; i < FaceData.MAX_BTN_NUM; i++) {

			// ラベルを追加
			if ((i % 6) == 0) {
				row++;
				colum = 0;
				rowPane = new GridPane();
				rowPane.setPadding(new Insets(15, 12, 15, 15));
				rowPane.setHgap(5);
				rowPane.setStyle("-fx-background-color: #EEEEEE;" +
						"-fx-background-radius: 8;");

				// ラインリストに保存
				_rowPaneList.add(rowPane);

				// ラインをパネルに追加
				_columPane.getChildren().add(rowPane);
			}
			
			// 番号ラベルを作る
			Label lblNumber = new Label();
			lblNumber.setAlignment(Pos.CENTER_RIGHT);
			_numberList.add(lblNumber);		// 番号ラベルをリストに保存

			rowPane.add(lblNumber, colum, row);
			colum++;

			// セルPane
			StackPane cellPane = new StackPane();
			cellPane.setStyle("-fx-background-color: #FFFFFF;" +
					"-fx-background-radius: 5;" +
					"-fx-border-color: #808080;" +
					"-fx-border-width: 1;" +
					"-fx-border-radius: 5;");
			_cellPaneList.add(cellPane);

			// テキスト枠VBox
			VBox textPane = new VBox();
			textPane.setPadding(new Insets(2, 5, 2, 5));
			cellPane.getChildren().add(textPane);

			// テキストを表示する際のText
			Text textDisplay = new Text();
			textDisplay.setTextOrigin(VPos.TOP);
			textDisplay.setBoundsType(TextBoundsType.VISUAL);

			String[] textArray = _data.getTexts();
			textDisplay.setText(textArray[i]);
			// Being focus traversable lets Tab reach the Text, whose focus listener then hands
			// focus to the hidden field.
			textDisplay.setFocusTraversable(true);

			textPane.getChildren().add(textDisplay);
			_textDisplayList.add(textDisplay);

			// 入力用テキストフィールド
			// テキストを設定
			TextField textInput = new TextField(textArray[i]);

			Font font = new Font("MS PGothic", 13);
			textInput.setFont(font);

			textInput.setVisible(false);

			// The id is the cell index, parsed back on focus loss to find the text array slot and
			// the number label.
			textInput.setId(Integer.toString(i));		// テキストコントロールに番号を保存

			// <->関係保存
			textInput.setUserData(textDisplay);
			textDisplay.setUserData(textInput);

			cellPane.getChildren().add(textInput);

			_textInputList.add(textInput);

			rowPane.add(cellPane, colum, row);

			Boolean bHasNum = LabelData.getInstance().hasNum();
			// Also sets the initial font, wrapping and cell sizes for this cell's text.
			updateNumDisplay(i + 1, lblNumber, cellPane, bHasNum);

			// Has to follow adding the Text to its VBox, since updateTextPosition aligns the
			// Text's parent.
			updateTextPosition(textDisplay);

			colum++;

			// textDisplayのフォーカスの変更（ただの表示）
			textDisplay.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> ov,
					Boolean lostFocus, Boolean getFocus) {

					if (getFocus) {
						TextField textInput = (TextField)textDisplay.getUserData();

						// The Text comes before its field in the cell, so moving back from the
						// field lands on this Text; a synthetic Shift+Tab then moves on backward
						// instead of reopening the field just left.
						if (textInput == _lastFocus) {
							// 前の項目入力ときと同じ、Tabキーを押して、この項目にフォーカス設置
							KeyEvent newEvent = new KeyEvent(KeyEvent.KEY_PRESSED,
								"", "", KeyCode.TAB, true, false, false, false);
							textDisplay.fireEvent(newEvent);
						}
						else {
							textInput.setVisible(true);
							textInput.requestFocus();
						}
					}
				}
			});

			// cellPaneのMouseClickのタイミングで編集モードに。
			cellPane.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent e) {

					StackPane selCellPane = (StackPane)e.getSource();
					// Index 1 is the TextField, added after the text VBox.
					TextField textInput = (TextField)selCellPane.getChildren().get(1);		// 二番目ノードを選択、
					textInput.setVisible(true);

					textInput.requestFocus();
				}
			});

			// EnterをTabに。
			textInput.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
				@Override
				public void handle(KeyEvent e) {
					KeyCode code = e.getCode();
					KeyEvent newEvent;

					// Records the direction for the focus-loss handler; any other key leaves
					// _tabKey as it was.
					if (code == KeyCode.TAB) {
						if (! e.isShiftDown()) {
							_tabKey = true;
						}
						else {
							_tabKey = false;
						}
					}
					if (code == KeyCode.ENTER) {
						newEvent = new KeyEvent(e.getEventType(), e.getCharacter(), e.getText(), KeyCode.TAB,
							e.isShiftDown(), false, e.isAltDown(), e.isMetaDown());
						textInput.fireEvent(newEvent);
					}
				}
			});

			// ラベルテキストが入力フィールドを削除される時
			textInput.focusedProperty().addListener(new ChangeListener<Boolean>() {
				@Override
				public void changed(ObservableValue<? extends Boolean> ov,
					Boolean lostFocus, Boolean getFocus) {

					// An old value of true means the field just lost focus: its text goes into the
					// FaceData texts array at the cell index, then the display is refit.
					if (lostFocus) {
						String[] textArray = _data.getTexts();
						String id = textInput.getId();
						textArray[Integer.parseInt(id)] = textInput.getText();
						textInput.setVisible(false);		// 非表示にする

						_lastFocus = textInput;		// 一つ前の、フォーカスにある項目

						// 最後のラベルの処理かチェック
						if (_tabKey) {
							if ((Integer.parseInt(id) + 1) == LabelData.getInstance().getBtnNum()) {
								_lastFocus = null;	// 最後になった場合、前項目情報を保存しない、
							}
						}

						// Labelの内容も更新する
						Text textDisplay = (Text)textInput.getUserData();
						// updateNumDisplay below replaces this with the fitted, possibly shortened
						// text.
						textDisplay.setText(textInput.getText());

						// No.も変更する
						Label lblNumber = _numberList.get(Integer.parseInt(id));
						StackPane cellPane = (StackPane) textInput.getParent();

						Boolean bHasNum = LabelData.getInstance().hasNum();
						updateNumDisplay(Integer.parseInt(id) + 1, lblNumber, cellPane, bHasNum);
					}
				}
			});

		}
	}

	/**
	 * ボタンの個数によって、カラムのラベル個数を変更する
	 * 
	 */
	public void showLabel() {

		LabelData labelData = LabelData.getInstance();

		// 商品コメントの値をセットする
		_comment.setText(_data.getComment());
		if (_data.getComment().isEmpty()) {
			_comment.setPromptText("（" + Integer.toString(_index + 1)+ " 面）");
		}

		// ボタンの個数を取得する。
		int btnNum = labelData.getBtnNum();

		// カラムに追加してある行の数
		int curRows = _columPane.getChildren().size();

		// 選択してある行の数
		int selRows = btnNum / 6;		// ボタン個数は6の倍数になる。

		// Rows are removed from the end so lower indices stay valid: 6 rows shown with 24 buttons
		// gives selRows 4 and removes indices 5 then 4; growing re-adds the same rows from
		// _rowPaneList in order.
		if (curRows > selRows) {
			// カラムの行側面が多い。
			// その部分は削除する
			for (int i = curRows - 1; i>= selRows; i--) {
				_columPane.getChildren().remove(i);
			}
		}
		else {
			// カラムの行数が少ない。
			// その部分は追加する。
			for (int i = curRows; i < selRows; i++) {
				_columPane.getChildren().add(_rowPaneList.get(i));
			}
		}
	}

	/**
	 * ラベル１のテキストの位置を変更する
	 *
	 */
	public void updateTextPosition(Text lblText) {

		FontVPos vPos = LabelData.getInstance().getFontVPos();
		// The Text must already sit in its VBox; the horizontal position sets line alignment
		// within the Text and combines with the vertical position into one of nine Pos values for
		// the VBox.
		VBox textPane = (VBox) lblText.getParent();

		FontHPos hPos = LabelData.getInstance().getFontHPos();

		switch (hPos) {
			case LEFT:
				lblText.setTextAlignment(TextAlignment.LEFT);
				switch (vPos) {
					case TOP:
						textPane.setAlignment(Pos.TOP_LEFT);
						break;
					case CENTER:
						textPane.setAlignment(Pos.CENTER_LEFT);
						break;
					case BOTTOM:
						textPane.setAlignment(Pos.BOTTOM_LEFT);
						break;
				}
				break;
			case CENTER:
				lblText.setTextAlignment(TextAlignment.CENTER);
				switch (vPos) {
					case TOP:
						textPane.setAlignment(Pos.TOP_CENTER);
						break;
					case CENTER:
						textPane.setAlignment(Pos.CENTER);
						break;
					case BOTTOM:
						textPane.setAlignment(Pos.BOTTOM_CENTER);
						break;
				}
				break;
			case RIGHT:
				lblText.setTextAlignment(TextAlignment.RIGHT);
				switch (vPos) {
					case TOP:
						textPane.setAlignment(Pos.TOP_RIGHT);
						break;
					case CENTER:
						textPane.setAlignment(Pos.CENTER_RIGHT);
						break;
					case BOTTOM:
						textPane.setAlignment(Pos.BOTTOM_RIGHT);
						break;
				}
				break;
		}
	}

	/**
	 * 番号表示、テキスト枠を設定する
	 * 
	 * @param number
	 * @param lblNumber
	 * @param cellPane
	 * @param bHasNum
	 */
	public void updateNumDisplay(int number,
			Label lblNumber, StackPane cellPane, Boolean bHasNum) {

		// Relies on the cell's child order set up in AddLabel.
		TextField textInput = (TextField)cellPane.getChildren().get(1);
		Text textDisplay = (Text)textInput.getUserData();
		VBox textPane = (VBox) cellPane.getChildren().get(0);

		// With numbers the label takes 25 and the cell 100; without, 10 and 115, so each pair
		// stays 125 wide and rows of six keep their width.
		if (bHasNum) {
			// lblNumber表示する時
			lblNumber.setText(Integer.toString(number));
			lblNumber.setPrefSize(25, 20);
			lblNumber.setMinSize(25, 20);

			cellPane.setPrefSize(LABELCTL_WIDTH_HASNUM, LABEL_HEIGHT);
			cellPane.setMinSize(LABELCTL_WIDTH_HASNUM, LABEL_HEIGHT);

			textPane.setPrefSize(LABELCTL_WIDTH_HASNUM, LABEL_HEIGHT);
			textPane.setMinSize(LABELCTL_WIDTH_HASNUM, LABEL_HEIGHT);

			textDisplay.prefHeight(LABEL_HEIGHT);
			textDisplay.prefWidth(LABELCTL_WIDTH_HASNUM);
			textDisplay.minHeight(LABEL_HEIGHT);
			textDisplay.minWidth(LABELCTL_WIDTH_HASNUM);

			textInput.setPrefSize(LABELCTL_WIDTH_HASNUM, LABEL_HEIGHT);
			textInput.setMinSize(LABELCTL_WIDTH_HASNUM, LABEL_HEIGHT);
		}
		else {
			// lblNumber表示しない時
			lblNumber.setText("");
			lblNumber.setPrefSize(10, 0);
			lblNumber.setMinSize(10, 0);

			cellPane.setPrefSize(LABELCTL_WIDTH_NOTNUM, LABEL_HEIGHT);
			cellPane.setMinSize(LABELCTL_WIDTH_NOTNUM, LABEL_HEIGHT);

			textPane.setPrefSize(LABELCTL_WIDTH_NOTNUM, LABEL_HEIGHT);
			textPane.setMinSize(LABELCTL_WIDTH_NOTNUM, LABEL_HEIGHT);

			textDisplay.prefHeight(LABEL_HEIGHT);
			textDisplay.prefWidth(LABELCTL_WIDTH_NOTNUM);
			textDisplay.minHeight(LABEL_HEIGHT);
			textDisplay.minWidth(LABELCTL_WIDTH_NOTNUM);

			textInput.setPrefSize(LABELCTL_WIDTH_NOTNUM, LABEL_HEIGHT);
			textInput.setMinSize(LABELCTL_WIDTH_NOTNUM, LABEL_HEIGHT);
		}

		// テキストの文字数と、長さも Width が85pixcelを超える場合は、改行する、
		FontSizeType fontSize = LabelData.getInstance().getFontSize();
		String fontName = LabelData.getInstance().getFontName();

		// フォントサイズの計算
		int size = calcFontSize(textInput.getText(), fontName, fontSize, bHasNum);
		Font font = new Font(fontName, size);
		String strContent = adjustText(textInput.getText(), font, fontSize, bHasNum);
		textDisplay.setText(strContent);
		textDisplay.setFont(font);

		// ライン間隔を調整する
		textDisplay.setLineSpacing(0);
		// indexOf > 0 means a line break after the start, as adjustText produces for two lines;
		// the cell's inner height is 35 minus the VBox's 2+2 padding, 31, so a 40-pixel block gets
		// line spacing -9.
		if (strContent.indexOf("\n") > 0) {
			Bounds bounds = textDisplay.getBoundsInLocal();
			double heightText = bounds.getHeight();
			double heightBack = LABEL_HEIGHT - (textPane.getPadding().getTop() + textPane.getPadding().getBottom());

			if (heightText > heightBack) {
				textDisplay.setLineSpacing(heightBack - heightText);	// スペースが狭くなる
			}
		}
	}

	/**
	 * 文字列の長さが85（番号あり）,(102)（番号なし）の長さを超える場合は、
	 * ２行以内に短くします。それでも超える場合は、…になります。
	 * 元の値は２行以内に表示された文字列、ディスプレイするのは、　まで、
	 * 
	 */
	public String adjustText(String content, Font font, FontSizeType fontType, Boolean hasNum) {

		// An empty string returns before any measuring.
		if (content.isEmpty()) {
			return "";
		}

		double maxWidth = LABEL_WIDTH_HASNUM;

		if (!hasNum) {
			maxWidth = LABEL_WIDTH_NOTNUM;
		}

		float width = 0f;

		width = computeStringWidth(content, font);
		// Since && binds tighter than ||, text is returned unchanged when it fits and either the
		// size is fixed and not SUPER_SMALL, or it has no space; with SUPER_SMALL or AUTO a text
		// containing a space goes on to be split even when it fits.
		if ((width <= maxWidth) && ((fontType != FontSizeType.SUPER_SMALL) && (fontType != FontSizeType.AUTO) 
			|| (content.indexOf(' ') == -1))) {
 			return content;
		}

		// SUPER_SMALL and AUTO allow two lines; other sizes get one line ending in "...", whose
		// width is reserved in the loop below.
		int lineCount = 1;

		// SUPER_SMALL:2行の場合は、半角スペースここで切る
		if ((fontType == FontSizeType.SUPER_SMALL) || (fontType == FontSizeType.AUTO)) {
			lineCount = 2;
		}

		// 2行ではないの場合、一行で表示する
		int number1 = 0;
		float dotWidth = 0.0f;

		width = 0f;

		if (lineCount == 1) {
			dotWidth = computeStringWidth("...", font);
		}

		// Grows the prefix one character at a time until its width exceeds maxWidth; if prefixes
		// of 7 characters fit and 8 do not, the loop stops at 8 and the decrement gives 7.
		while (number1 < content.length()) {
			if (width > maxWidth) {
				break;
			}
			number1++;
			width = computeStringWidth(content.substring(0, number1), font) + dotWidth;
		}

		number1--;
		String newContent = null;

		if (lineCount == 1) {
			// 一行で表示する
			newContent = content.substring(0, number1) + "...";
		}
		else {
			// ２行で表示する
			int number2 = 0;
			String contentLast = null;
			String contentStart = null;

			// The first line ends at the first space when the text before it fits, dropping the
			// space, so "ABC DEF" becomes "ABC" and "DEF"; otherwise it ends at the measured
			// length number1.
			int spaceNum = content.indexOf(' ');
			if (spaceNum != -1) {
				contentStart = content.substring(0, spaceNum);		// スペースの前のテキスト
				width = computeStringWidth(contentStart, font);
				if (width <= maxWidth) {
					contentLast = content.substring(spaceNum + 1);	// スペースをスキップ
				}
				else {
					contentStart = content.substring(0, number1);
					contentLast = content.substring(number1);
				}
			}
			else {
				contentStart = content.substring(0, number1);
				contentLast = content.substring(number1);
			}

			width = computeStringWidth(contentLast, font);
			// A second part that fits is kept whole; otherwise it is cut by the same
			// grow-then-step-back loop, reserving room for "...".
			if (width <= maxWidth) {
				newContent = contentStart + "\n" + contentLast;
			}
			else {
				width = 0f;
				dotWidth = computeStringWidth("...", font);

				while (number2 < contentLast.length()) {
					if (width + dotWidth > maxWidth) {
						break;
					}
					number2++;
					width = computeStringWidth(contentLast.substring(0, number2), font);
				}
				number2--;

				newContent = contentStart + "\n" + contentLast.substring(0, number2) + "...";
			}
		}

		return newContent;
	} // end of adjustText()

	/**
	 * 文字列を指定フォントで一行表示した時の幅
	 */
	public static float computeStringWidth(String text, Font font) {
		// A detached Text node gives the width through its layout bounds without being in a scene.
		Text measure = new Text(text);
		measure.setFont(font);
		return (float) measure.getLayoutBounds().getWidth();
	}

	/*
	 * TODO: アドレージーチェックする
	 * フォントサイズを計算するときに、実際にフォントサイズごとに
	 * 長さをチェックします（ここは、一行だけチェック）
	 */
	private int calcFontSize(String text, String fontName, FontSizeType fontType, Boolean bHasNum) {

		int size = FontPane.SIZE_LARGE;
		double maxWidth = LABEL_WIDTH_HASNUM;

		// Empty text keeps SIZE_LARGE without measuring.
		if (text.isEmpty()) {
			return size;
		}

		// AUTO yields SIZE_LARGE if the text fits at that size, else SIZE_MIDDLE if it fits there,
		// else SIZE_SMALL, which stays even when the text is still too wide and adjustText must
		// wrap or shorten it.
		switch (fontType) {
			case AUTO:	// 自動で計算する
					// ラベル番号があるかないかで、サイズを判断
					maxWidth = LABEL_WIDTH_HASNUM;

					if (! bHasNum) {
						maxWidth = LABEL_WIDTH_NOTNUM;
					}

					// フォントサイズ１０で長さを測る
					Font newFont = new Font(fontName, FontPane.SIZE_SMALL);

					float width = computeStringWidth(text, newFont);
					if (width >= maxWidth) {
						// 長すぎ、サイズ１０に決める
						size = FontPane.SIZE_SMALL;
						break;
					}

					// フォントサイズ１４で長さを測る
					newFont = new Font(fontName, FontPane.SIZE_MIDDLE);
					width = computeStringWidth(text, newFont);

					if (width > maxWidth) {
						// 長すぎ、サイズ１０に決める
						size = FontPane.SIZE_SMALL;
						break;
					}

					// フォントサイズ１７で長さを測る
					newFont = new Font(fontName, FontPane.SIZE_LARGE);
					width = computeStringWidth(text, newFont);

					if (width > maxWidth) {
						// 長すぎ、サイズ１４に決める
						size = FontPane.SIZE_MIDDLE;
						break;
					}

					size = FontPane.SIZE_LARGE;
					break;

			case SUPER_SMALL:
					size = FontPane.SIZE_SUPERSMALL;
					break;

			case SMALL:
					size = FontPane.SIZE_SMALL;
					break;

			case MIDDLE:
					size = FontPane.SIZE_MIDDLE;
					break;

			case LARGE:
					size = FontPane.SIZE_LARGE;
					break;
		}
		return size;
	}

	// カラムのデータを取得する
	public VBox getColumPane() {
		return _columPane;
	}

	public List<Label> getNumberList() {
		return _numberList;
	}

	public List<Text> getTextDisplayList() {
		return _textDisplayList;
	}

	public List<TextField> getTextInputList() {
		return _textInputList;
	}

	public List<StackPane> getCellPaneList() {
		return _cellPaneList;
	}

	/**
	 * ラベル１の色を設定する
	 *
	 * @param color ラベル１背景色
	 */
	public void setBgColor(Color color) {

		// Color.toString gives "0x" plus eight hex digits, so dropping the first two yields a CSS
		// #RRGGBBAA value; white gives #ffffffff.
		_data.setBgColor(color);

		// 背景色が指定でき、背景画像がない場合
		_columPane.setStyle("-fx-background-color: #"
				+ color.toString().substring(2)
				+ ";-fx-background-radius: 10; "
				+ "-fx-border-color: #DEDEDE;"
				+ "-fx-border-radius: 10;"
				+ "-fx-border-width: 2;");
	}

	/**
	 * Accepts any CSS paint, including the gradients from updateBgPaper, and stores nothing in
	 * FaceData.
	 */
	public void setPaperColor(String color) {

		_columPane.setStyle("-fx-background-color: " + color + ";" +
				"-fx-background-radius: 10;" +
				"-fx-border-color: #DEDEDE;" +
				"-fx-border-radius: 10;" +
				"-fx-border-width: 2;");

	}


	/**
	 * ラベル１の背景画像イメージを設定する
	 *
	 * @param imageFile 背景イメージファイル
	 */
	public void setBgImage(String imageFile) {

		try{
			// imageFile is a URI string: a malformed one throws URISyntaxException and one File
			// cannot accept throws IllegalArgumentException, both falling back to white; a missing
			// file shows an error dialog first.
			File file = new File(new URI(imageFile));
			if (!file.exists()){
				//ファイルが見つからない（ログ出力など調査のための処理を記述してもよい）
				OptionPane.showErrorDialog(LabelPrint.getPrimaryStage(),
						imageFile +
						"\n背景図ファイルが見つかりません。",
						"エラー");

				// 背景色をデフォルトに戻す、（ここは背景画像無しの背景カラーに戻す）
				setBgColor(Color.WHITE);
				return;
			}
		}catch(IllegalArgumentException iae){
			setBgColor(Color.WHITE);
			return;
		} catch (URISyntaxException ue) {
			setBgColor(Color.WHITE);
			return;
		}

		// Only an image whose file exists is recorded in FaceData.
		_data.setBgImage(imageFile);
		_columPane.getWidth();
		_columPane.getHeight();

		// Loads the image 900 pixels wide with its aspect ratio kept, height 0 with preserveRatio
		// true, and smoothing on.
		Image image = new Image(imageFile, 900,0,true,true);

              BackgroundImage[] images = new BackgroundImage[1];

              images[0] = new BackgroundImage(image,
                                                      BackgroundRepeat.NO_REPEAT,
                                                      BackgroundRepeat.NO_REPEAT,
                                                      BackgroundPosition.CENTER,
                                                      BackgroundSize.DEFAULT
						      );

		Background bg = new Background(images);

                // An inline background style from setBgColor or setPaperColor would take
                // precedence over a Background set from code, so the style is cleared first.
                _columPane.setStyle("");	// Styleを変えないと、Pane背景画像エラーになる？
		_columPane.setBackground(bg);
	}

	/**
	 * 選択に応じて、背景色と背景画像を更新する
	 *
	 */
	public void updateBgPaper() {
		LabelData labelData = LabelData.getInstance();

		// COLORLESS paper shows the face's own image or color from FaceData, leaving the
		// background unchanged for any other BgType; every other paper type paints a fixed color
		// or gradient without touching FaceData.
		switch (labelData.getPaperType()) {
			case COLORLESS:
					if (_data.getBgType() == BgType.IMAGE) {
						// 背景画像をセットする
						setBgImage(_data.getBgImage());
					}
					else if (_data.getBgType() == BgType.COLOR) {
						setBgColor(_data.getBgColor());
					}
					break;
			case PEARL:
					setPaperColor("#FCFDF9");
					break;
			case BLACK:
					// Color.BLACK.toString() starts with "0x000000", so characters 2 to 8 give
					// #000000.
					setPaperColor("#" + Color.BLACK.toString().substring(2, 8));
					break;
			case SILVER:
					setPaperColor("linear-gradient(from 25px 25px to 400px 400px,reflect,#EDEDED, #B0B0B0)");
					break;
			case GOLD:
					setPaperColor("linear-gradient(from 25px 25px to 700px 700px,reflect,#FFFFFF, #D0D091, #E8E8E8)");
					break;
			case PINK:
					setPaperColor("linear-gradient(from 25px 25px to 400px 400px,reflect,#E1C1CB, #B77A91)");
					break;
		}
	}

	/**
	 * このPaneのデータを取得する
	 * 
	 */
	public FaceData getData() {
		return _data;
	}

	/**
	 * このPaneのデータを設定する
	 *
	 */
	public void setData(int index) {
		// Only the data, index and prompt change here; cells, comment text and tab title keep what
		// they show.
		_data = LabelData.getInstance().getFaceData(index);
		_index = index;

		// コメントを表示する
		if (_data.getComment().isEmpty()) {
			_comment.setPromptText("（" + Integer.toString(_index + 1)+ " 面）");
		}
	}

	/**
	 * 現在の背景色Panelを取得する
	 * 
	 */
	public BackgroundPane getBackgroundPane() {
		return _backColor;
	}

	/**
	 * 商品コメントに、フォントを設定する、
	 */
	public void setCommentFont() {

		// Follows the global font name at a fixed size of 12.
		_comment.setFont(new Font(LabelData.getInstance().getFontName(), 12));
	}

}
