/*
 * Builds the horizontal strip of background controls for one label pane: a color picker overlaid
 * with an icon, and a focusable image box that opens a file chooser. Picking a color passes the
 * chosen Color to LabelPane.setBgColor. Picking an image file stores its parent directory in the
 * LabelData singleton and passes the file's URI string to LabelPane.setBgImage. The image box
 * shows a grey drop shadow while it is hovered or focused. Both controls are disabled at
 * construction when the paper type in LabelData is anything other than COLORLESS.
 */
package com.fenraro.label;

import java.io.File;
import java.io.IOException;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.stage.FileChooser;

/**
 * 面背景設定画面.
 */
public class BackgroundPane extends HBox {

	/** 画像選択ボックス. */
	private VBox _vbxImage = null;

	/** 画像選択ラベル. */
	private Label _lblImage = null;

	/** カラー選択ラベル. */
	private Label _lblColorImage = null;

	/** ラベルパネル. */
	private LabelPane _labelPane = null;

	/** 選択色. */
	private String _selectColor = null;

	/** カラー選択ピッカ. */
	private ColorPicker _colorPicker = null;

	/**
	 * コンストラクタ.
	 *
	 * @param labelPane ラベルパネル
	 */
	public BackgroundPane(LabelPane labelPane) {
		// The picker starts from the background color already held in the pane's data, so
		// labelPane and its getData() must be non-null when this runs.
		_labelPane = labelPane;
		setPadding(new Insets(5, 1, 5, 10));
		setSpacing(8);
		Image image = null;

		// 影効果を追加する
		final DropShadow shadow = new DropShadow();
		// 灰色で影を付ける
		shadow.setColor(Color.GREY);
		shadow.setRadius(2);
		// 色ピッカ作成
		_colorPicker = new ColorPicker(labelPane.getData().getBgColor());
		_colorPicker.getStyleClass().add("split-button");
		_colorPicker.setPrefSize(50, 25);
		_colorPicker.setMinSize(50, 25);
		_colorPicker.setCenterShape(false);
		// 色ピッカラベル作成
		image = new Image(
				BackgroundPane.class.getResourceAsStream("color.png"));
		ImageView imageView = new ImageView(image);
		imageView.setStyle("-fx-border-radius:10;");
		_lblColorImage = new Label("", imageView);
		_lblColorImage.setPadding(new Insets(1, 5, 5, 8));
		// pane に色ピッカ とラベルを追加
		StackPane colorPane = new StackPane();
		colorPane.setAlignment(Pos.TOP_LEFT);
		colorPane.getChildren().addAll(_colorPicker, _lblColorImage);
		// The icon label is added after the picker, so the StackPane draws it on top of the picker
		// at the top-left corner.
		getChildren().add(colorPane);
		// 色ピッカが選択された時
		_colorPicker.setOnAction(new EventHandler<ActionEvent>() {
			@Override
			public void handle(ActionEvent t) {
				Color selectColor = _colorPicker.getValue();
				_labelPane.setBgColor(selectColor);
			}
		});
		// 画像選択ラベル作成
		image = new Image(
				BackgroundPane.class.getResourceAsStream("image.png"));
		imageView = new ImageView(image);
		_lblImage = new Label("", imageView);
		_vbxImage = new VBox();
		_vbxImage.setPadding(new Insets(0, 0, 0, 0));
		_vbxImage.setSpacing(10);
		// Making the box focus-traversable lets it receive focus from the keyboard, which the
		// KEY_PRESSED filter and the focus listener below depend on.
		_vbxImage.setFocusTraversable(true);
		_vbxImage.setAlignment(Pos.CENTER);
		_vbxImage.getChildren().add(_lblImage);
		getChildren().add(_vbxImage);

		// キーイベント
		_vbxImage.addEventFilter(KeyEvent.KEY_PRESSED,
				new EventHandler<KeyEvent>() {
					@Override
					public void handle(KeyEvent e) {
						KeyCode code = e.getCode();
						// Only Enter and Space open the chooser, and the event is not consumed in
						// either case.
						if (code != KeyCode.ENTER && code != KeyCode.SPACE) {
							return;
						}
						openImageFile();
					}
				});
		// クリック時、画像ファイルを選択する
		_vbxImage.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				openImageFile();
			}
		});
		// マウスを動かした場合のカーソルガイド表示
		_vbxImage.setOnMouseMoved(new EventHandler<MouseEvent>() {
			public void handle(MouseEvent e) {
				_vbxImage.setEffect(shadow);
			}
		});
		// マウスを話す時、選択状態を解除する
		_vbxImage.setOnMouseExited(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				_vbxImage.setEffect(null);
			}
		});
		// フォーカス変更時の処理
		_vbxImage.focusedProperty().addListener(new ChangeListener<Boolean>() {
			@Override
			public void changed(ObservableValue<? extends Boolean> ov,
					final Boolean lostFocus, final Boolean getFocus) {
				// フォーカス取得時
				if (getFocus) {
					// The parameters are the old and new focus values. Gaining focus (false to
					// true) adds the shadow, and losing it (true to false) removes it.
					_vbxImage.setEffect(shadow);
				}
				// フォーカス失った時
				if (lostFocus) {
					_vbxImage.setEffect(null);
				}
				return;
			}
		});
		// Disabling happens after all handlers are attached. A later call to disableColorButton or
		// disableImageButton with false enables the controls again.
		PaperType paperType = LabelData.getInstance().getPaperType();
		if (paperType != PaperType.COLORLESS) {
			disableColorButton(true);
			disableImageButton(true);
		}
	}

	/** カラーボタンオフ */
	public void disableColorButton(Boolean flag) {
		_colorPicker.setDisable(flag);
		_lblColorImage.setDisable(flag);
	}

    /** 画像ボタンオフ */
    public void disableImageButton(Boolean flag) {
        _vbxImage.setDisable(flag);
    }

	/**
	 * 画像ファイル選択処理.
	 */
	private void openImageFile() {
		// With no stored directory, the chooser starts in the canonical path of an empty File,
		// which resolves to the working directory of the process. getImagePath must not return
		// null, because isEmpty is called on its result directly.
		LabelData labelData = LabelData.getInstance();
		String imagePath = labelData.getImagePath();
		if (imagePath.isEmpty()) {
			File f = new File("");
			try {
				imagePath = f.getCanonicalPath();
			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
		FileChooser fileChooser = new FileChooser();
        FileChooser.ExtensionFilter extFilter=new FileChooser.ExtensionFilter(
                "Image Files", "*.png", "*.jpg", "*.gif");
        fileChooser.getExtensionFilters().add(extFilter);
		fileChooser.setInitialDirectory(new File(imagePath));
		File file = fileChooser.showOpenDialog(LabelPrint.getPrimaryStage());
		// A null file means the dialog was cancelled, so neither the stored directory nor the
		// background changes.
		if (file == null) {
			return;
		}
		// Only the parent directory is kept, so the next chooser opens where this file was found,
		// for every pane that reads the shared LabelData instance.
		imagePath = file.getParent();
		labelData.setImagePath(imagePath);
		String imageFile = file.toURI().toString();
		_labelPane.setBgImage(imageFile);
	}
}
