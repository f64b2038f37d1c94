/*
 * Shows confirmation, error and warning dialogs through JavaFX Alert, each modal to its owner
 * window and blocking in showAndWait until it closes. createAlert builds the shared alert. The
 * confirm dialog swaps in its own buttons, and addButton wires each one to write its Response into
 * a one-element array that showConfirmDialog reads once the dialog has closed.
 */
package com.fenraro.label;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonBar.ButtonData;
import javafx.scene.control.ButtonType;
import javafx.stage.Modality;
import javafx.stage.Window;

/**
 * 確認・エラー・警告ダイアログ（JavaFX の Alert で表示し、オーナーに対してモーダル）
 */
public class OptionPane {

	/** 押されたボタン */
	public enum Response {
		YES,
		NO,
		CANCEL
	}

	/**
	 * 確認ダイアログ表示
	 * @param cancelText null の場合は２ボタンだけ表示する
	 * @return 押されたボタン（選択せずに閉じた場合は CANCEL）
	 */
	public static Response showConfirmDialog(Window owner, String message, String title,
			String yesText, String noText, String cancelText) {
		Alert alert = createAlert(AlertType.CONFIRMATION, owner, message, title);
		// Clears the CONFIRMATION type's default buttons so that only the labels passed in are
		// shown.
		alert.getButtonTypes().clear();

		// A one-element array lets the anonymous handlers store the choice. It starts at CANCEL,
		// so closing the window without pressing a button returns CANCEL.
		Response[] answer = { Response.CANCEL };
		addButton(alert, yesText, ButtonData.YES, Response.YES, answer);
		addButton(alert, noText, ButtonData.NO, Response.NO, answer);
		if (cancelText != null) {
			addButton(alert, cancelText, ButtonData.CANCEL_CLOSE, Response.CANCEL, answer);
		}

		alert.showAndWait();
		return answer[0];
	}

	/** エラーダイアログ表示 */
	public static void showErrorDialog(Window owner, String message, String title) {
		createAlert(AlertType.ERROR, owner, message, title).showAndWait();
	}

	/** 警告ダイアログ表示 */
	public static void showWarningDialog(Window owner, String message, String title) {
		createAlert(AlertType.WARNING, owner, message, title).showAndWait();
	}

	private static Alert createAlert(AlertType type, Window owner, String message, String title) {
		Alert alert = new Alert(type, message);
		alert.initOwner(owner);
		alert.initModality(Modality.WINDOW_MODAL);
		alert.setTitle(title);
		// A null header leaves only the title and the message, with no header text above it.
		alert.setHeaderText(null);
		return alert;
	}

	// ボタンを追加し、押された時にその応答を記録する
	private static void addButton(Alert alert, String text, ButtonData data, Response response, Response[] answer) {
		ButtonType type = new ButtonType(text, data);
		alert.getButtonTypes().add(type);
		// An event filter runs in the capture phase, ahead of the button's own handlers, so the
		// answer is recorded before the dialog reacts to the press.
		alert.getDialogPane().lookupButton(type).addEventFilter(ActionEvent.ACTION, new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent e) {
				answer[0] = response;
			}
		});
	}
}
