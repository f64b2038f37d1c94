/*
 * Lets the user choose 18, 24 or 36 buttons per label with a group of three radio buttons on a
 * light-blue rounded box. A change of selection writes the number to the LabelData singleton,
 * resets the top padding of each label pane's column area and redraws that pane with showLabel. It
 * then clears and refills each preview pane. The initial selection is read from LabelData through
 * setCurButtonNum. Hovering lightens the box and adds a grey shadow, and leaving restores the
 * original style.
 */
package com.fenraro.label;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

/**
 * ボタン数選択パネル.
 */
public class ButtonNumberPane extends HBox {

	/** ボタン数選択ボックス. */
	private VBox _vbxButton = null;

	/** ラジオボタン18. */
	private RadioButton _rb18 = null;

	/** ラジオボタン24. */
	private RadioButton _rb24 = null;

	/** ラジオボタン36. */
	private RadioButton _rb36 = null;

	/**
	 * コンストラクタ.
	 */
	public ButtonNumberPane() {
		setPadding(new Insets(5, 1, 5, 10));
		// 影効果を追加
		final DropShadow shadow = new DropShadow();
		// 灰色で影を付ける
		shadow.setColor(Color.GREY);
		shadow.setRadius(5);
		// ボタン説明作成
		Label label = new Label("ボタン数");
		Font font = new Font("MS PGothic", 12);
		label.setFont(font);
		// ラジオボタン作成
		final ToggleGroup group = new ToggleGroup();
		// Each button's user data holds its count as a string, which the selection listener parses
		// back to an int, so the button text and user data must stay in step.
		_rb18 = new RadioButton("18");
		_rb18.setToggleGroup(group);
		_rb18.setUserData("18");
		_rb18.setPrefWidth(35);
		_rb18.setMinWidth(35);
		_rb24 = new RadioButton("24");
		_rb24.setToggleGroup(group);
		_rb24.setUserData("24");
		_rb24.setPrefWidth(35);
		_rb24.setMinWidth(35);
		_rb36 = new RadioButton("36");
		_rb36.setToggleGroup(group);
		_rb36.setUserData("36");
		_rb36.setPrefWidth(35);
		_rb36.setMinWidth(35);
		// デフォルトボタン数
		setCurButtonNum();
		// ラジオボタンをラベルと組み合わせる
		HBox hbxButton = new HBox();
		// setCurButtonNum runs before the selection listener is added further down, so the
		// starting selection does not trigger a refresh of the panes and previews.
		hbxButton.setSpacing(10);
		hbxButton.getChildren().add(_rb18);
		hbxButton.getChildren().add(_rb24);
		hbxButton.getChildren().add(_rb36);
		_vbxButton = new VBox();
		_vbxButton.setPadding(new Insets(1, 5, 1, 5));
		_vbxButton.setSpacing(10);
		_vbxButton.setAlignment(Pos.CENTER);
		_vbxButton.setStyle(
				"-fx-background-color: #CFEBFD;-fx-background-radius: 5;");
		_vbxButton.getChildren().add(label);
		_vbxButton.getChildren().add(hbxButton);
		getChildren().add(_vbxButton);
		
		// マウスを動かした場合カーソルガイド表示
		_vbxButton.setOnMouseMoved(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				_vbxButton.setStyle(
						"-fx-background-color: #F0F8FF;"
								+ "-fx-background-radius: 5;");
				_vbxButton.setEffect(shadow);
			}
		});
		// マウスを話す時、選択状態を解除する
		_vbxButton.setOnMouseExited(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				_vbxButton.setStyle(
						"-fx-background-color: #CFEBFD;"
								+ "-fx-background-radius: 5;");
				_vbxButton.setEffect(null);
			}
		});
		// ボタン数選択変更時の処理
		group.selectedToggleProperty().addListener(
				new ChangeListener<Toggle>() {
					@Override
					public void changed(
							ObservableValue<? extends Toggle> ov,
							Toggle old_toggle, Toggle new_toggle) {
						int selBtnNumber = Integer.parseInt(
								group.getSelectedToggle().getUserData().toString());
						// The top padding depends on the count: 18 or 24 buttons give 105 pixels
						// and 36 gives 28. For example, choosing "24" parses to 24 and sets top to
						// 105.
						int top = 28;
						if (selBtnNumber == 18 || selBtnNumber == 24) {
							top = 105;
						}
						// ボタン数変更を設定する
						LabelData labelData = LabelData.getInstance();
						// The count is stored first, ahead of both redraw loops below, so
						// LabelData already holds the new value before any pane or preview is
						// refreshed.
						labelData.setBtnNum(selBtnNumber);
						// 各ラベルパネルを再表示する
						LabelPane labelPane = null;
						List<LabelPane> labelPaneList =
								LabelPrint.getLabelPane();
						for (int i = 0; i < labelPaneList.size(); i++) {
							labelPane = labelPaneList.get(i);
							if (labelPane == null) {
								continue;
							}
							// 対象エリアを設定する
							labelPane.getColumPane().setPadding(new Insets(
									top, 20, 20, 20));
							labelPane.showLabel();
						}
						// プレビューを再表示する
						PreviewPane[] previewPanes = LabelPrint.getPrintPane()
								.getPreviewDialog().getPreviewPane();
						for (PreviewPane previewPane : previewPanes) {
							// Each preview is emptied with clearLabel before AddLabel fills it
							// again.
							previewPane.clearLabel();
							previewPane.AddLabel();
						}
					}
				});
		Separator sep = new Separator(Orientation.VERTICAL);
		sep.setPadding(new Insets(1, 1, 1, 5));
		getChildren().add(sep);
	}

	/**
	 * デフォルトボタン数設定処理.
	 */
	public void setCurButtonNum() {
		// Only 18, 24 and 36 select a button, and any other stored count leaves the group as it
		// is. Calling this after construction fires the selection listener whenever the selected
		// button actually changes.
		int btnNum = LabelData.getInstance().getBtnNum();
		switch (btnNum) {
		case 18:
			_rb18.setSelected(true);
			break;
		case 24:
			_rb24.setSelected(true);
			break;
		case 36:
			_rb36.setSelected(true);
			break;
		}
	}
}
