package com.fenraro.label;

import java.util.List;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.ToggleButton;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * Row of bold, italic and underline toggles that restyle every label held by the LabelPane, and
 * whose selected state is copied from the pane's data when built.
 */
public class FontBIUPane extends HBox {

	// ボタンの押下状況をラベルに反映するため LabelPane を保持する。
	private LabelPane _labelPane = null;

	// ｢斜体｣ ボタン
	private ToggleButton _btnItalic = null;

	// ｢太字｣ ボタン
	private ToggleButton _btnBold = null;

	// ｢アンダーライン｣ ボタン
	private ToggleButton _btnUnderline = null;

	/**
	 * コンストラクタ BIU ボタンを作成する。
	 * 
	 * @param labelPane
	 */
	public FontBIUPane(LabelPane labelPane) {

		// LabelPane を保持する。
		_labelPane = labelPane;

		setPadding(new Insets(5, 1, 5, 10));
		setSpacing(5.0d);

        // ドロップシャドウ
        DropShadow shadow = new DropShadow();
        shadow.setColor(Color.GREY);
        shadow.setRadius(5);
        
 
        //--------------------------------
        // ｢太字｣ ボタン
        //--------------------------------            
		VBox vbxBold = new VBox();
		vbxBold.setSpacing(10.0d);
		vbxBold.setAlignment(Pos.CENTER);
		_btnBold = new ToggleButton("B");
		_btnBold.setMinSize(26.0d, 26.0d);
		_btnBold.setFont(Font.font("Verdana",FontWeight.BOLD, 12));
		vbxBold.getChildren().add(_btnBold);
		// add Action Event
		_btnBold.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				// The toggle has already flipped when the action fires, so isSelected() is the new
				// state.
				Boolean bSelect = _btnBold.isSelected();
				_labelPane.getData().setFontBold(bSelect);
				FontPosture posture = _labelPane.getData().isFontItalic() ? FontPosture.ITALIC : FontPosture.REGULAR;

				Font oldFont = null;
				Font newFont = null;
				List textDisplayList = null;
				Text textDisplay = null;

				// DATAをLabelPaneから取得
				textDisplayList = _labelPane.getTextDisplayList();
				// Each entry is a Text node of the face; an empty list leaves nothing restyled.
				for (int j = 0; j < textDisplayList.size(); j++) {
					textDisplay = (Text) textDisplayList.get(j);
					// Fontから取得
					oldFont = textDisplay.getFont();
					// Font.font with a weight keeps the family and size, so a label at 14pt stays
					// at 14pt while only the weight changes; the posture follows the face's italic.
					if (bSelect) {
						newFont = Font.font(oldFont.getFamily(),
								FontWeight.BOLD, posture, oldFont.getSize());
					} else {
						newFont = Font.font(oldFont.getFamily(),
								FontWeight.NORMAL, posture, oldFont.getSize());
					}
					// Set Font
					textDisplay.setFont(newFont);
				}
			}
		});

		//--------------------------------
		// ｢斜体｣ ボタン
		//--------------------------------
		VBox vbxItalic = new VBox();
		vbxItalic.setSpacing(10.0d);
		vbxItalic.setAlignment(Pos.CENTER);
		_btnItalic = new ToggleButton("I");
		_btnItalic.setMinSize(26.0d, 26.0d);
		_btnItalic.setFont(Font.font("Verdana",FontPosture.ITALIC, 12));
		vbxItalic.getChildren().add(_btnItalic);
		// add Action Event
		_btnItalic.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Boolean bSelect = _btnItalic.isSelected();
				_labelPane.getData().setFontItalic(bSelect);
				FontWeight weight = _labelPane.getData().isFontBold() ? FontWeight.BOLD : FontWeight.NORMAL;

				Font oldFont = null;
				Font newFont = null;
				List textDisplayList = null;
				Text textDisplay = null;

				// DATAをLabelPaneから取得
				textDisplayList = _labelPane.getTextDisplayList();
				for (int j = 0; j < textDisplayList.size(); j++) {
					textDisplay = (Text) textDisplayList.get(j);
					// Fontから取得
					oldFont = textDisplay.getFont();
					// The weight follows the face's bold, so toggling italic keeps a bold set
					// earlier.
					if (bSelect) {
						newFont = Font.font(oldFont.getFamily(),
								weight, FontPosture.ITALIC, oldFont.getSize());
					} else {
						newFont = Font.font(oldFont.getFamily(),
								weight, FontPosture.REGULAR, oldFont.getSize());
					}
					// Set Font
					textDisplay.setFont(newFont);
				}
			}
		});

		//--------------------------------
		// ｢アンダーライン｣ ボタン
		//--------------------------------
		VBox vbxUnderline = new VBox();
		vbxUnderline.setSpacing(10.0d);
		vbxUnderline.setAlignment(Pos.CENTER);
		_btnUnderline = new ToggleButton("U");
		_btnUnderline.setMinSize(26.0d, 26.0d);
		// Underlines the button's own caption so the U looks like the style it applies.
		_btnUnderline.setUnderline(true);
		vbxUnderline.getChildren().add(_btnUnderline);
		// add Action Event
		_btnUnderline.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Boolean bSelect = _btnUnderline.isSelected();
				_labelPane.getData().setUnderline(bSelect);

				List textDisplayList = null;
				Text textDisplay = null;

				// DATAをLabelPaneから取得
				textDisplayList = _labelPane.getTextDisplayList();
				for (int j = 0; j < textDisplayList.size(); j++) {
					textDisplay = (Text) textDisplayList.get(j);
					if (bSelect) {
						// Underline is a Text property, not part of Font, so it survives the font
						// rebuilds done by the other two buttons.
						textDisplay.setUnderline(true);
					} else {
						textDisplay.setUnderline(false);
					}
				}
			}
		});

		// ラベルの設定をボタンの押下状況に反映
		setCurBIU(labelPane);

		// パネルに ｢太字｣, ｢斜体｣, ｢アンダーライン｣ ボタンを登録
		getChildren().add(vbxBold);
		getChildren().add(vbxItalic);
		getChildren().add(vbxUnderline);
	}

	/**
	 * 
	 * ボタンの押下状況を反映するメソッド
	 * 
	 * @param labelPane
	 * 
	 */
	public void setCurBIU(LabelPane labelPane) {

		//--------------------------------
		// ｢太字｣ ボタン
		//--------------------------------
		Boolean bBold = labelPane.getData().isFontBold();
		if (bBold) {
			_btnBold.setSelected(true);
		} else {
			_btnBold.setSelected(false);
		}

		//--------------------------------
		// ｢斜体｣ ボタン
		//--------------------------------
		Boolean bItalic = labelPane.getData().isFontItalic();
		if (bItalic) {
			_btnItalic.setSelected(true);
		} else {
			_btnItalic.setSelected(false);
		}

		//--------------------------------
		// ｢アンダーライン｣ ボタン
		//--------------------------------
		Boolean bUnderline = labelPane.getData().isUnderline();
		if (bUnderline) {
			_btnUnderline.setSelected(true);
		} else {
			_btnUnderline.setSelected(false);
		}
	}
}
