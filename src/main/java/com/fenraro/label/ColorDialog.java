/*
 * Shows a fixed palette of hex colors as a grid of small swatch labels inside an auto-hiding popup
 * owned by a stage. Hovering a swatch gives it focus, and a focused swatch opens a second, smaller
 * popup holding an enlarged, blue-bordered copy of it. A color is chosen by clicking a swatch,
 * pressing Enter on it, or clicking the enlarged copy. Each of these stores the hex string in
 * _selectColor and hides both popups. Callers may preset the color with setCurrentColor, then call
 * show, and read the result with getSelectColor after the dialog closes.
 */
package com.fenraro.label;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.paint.Color;
import javafx.stage.Popup;
import javafx.stage.Stage;

/**
 * 色ダイアログのクラス.
 */
public class ColorDialog extends Popup {
	/** 色値一覧. */
	private final String[] colorValue = { "#ffffff", "#f2f2f2", "#e6e6e6",
			"#cccccc", "#b3b3b3", "#999999", "#808080", "#666666", "#4d4d4d",
			"#333333", "#1a1a1a", "#000000", "#003333", "#001a80", "#1a0068",
			"#330033", "#4d001a", "#990000", "#993300", "#994d00", "#996600",
			"#999900", "#666600", "#003300", "#1a4d4d", "#1a3399", "#331a80",
			"#4d1a4d", "#661a33", "#b31a1a", "#b34d1a", "#b3661a", "#b3801a",
			"#b3b31a", "#80801a", "#1a4d1a", "#336666", "#334db3", "#4d3399",
			"#663366", "#80334d", "#cc3333", "#cc6633", "#cc8033", "#cc9933",
			"#cccc33", "#999933", "#336633", "#4d8080", "#4d66cc", "#664db3",
			"#804d80", "#994d66", "#e64d4d", "#e6804d", "#e6994d", "#e6b34d",
			"#e6e64d", "#b3b34d", "#4d804d", "#669999", "#6680e6", "#8066cc",
			"#996699", "#b36680", "#ff6666", "#ff9966", "#ffb366", "#ffcc66",
			"#ffff4d", "#cccc66", "#669966", "#80b3b3", "#8099ff", "#9980e6",
			"#b380b3", "#cc8099", "#ff8080", "#ff9980", "#ffcc80", "#ffe666",
			"#ffff66", "#e6e680", "#80b380", "#99cccc", "#99b3ff", "#b399ff",
			"#cc99cc", "#e699b3", "#ff9999", "#ffb380", "#ffcc99", "#ffe680",
			"#ffff80", "#e6e699", "#99cc99", "#b3e6e6", "#b3ccff", "#ccb3ff",
			"#e6b3e6", "#e6b3cc", "#ffb3b3", "#ffb399", "#ffe6b3", "#ffe699",
			"#ffff99", "#e6e6b3", "#b3e6b3", "#ccffff", "#cce6ff", "#e6ccff",
			"#ffccff", "#ffcce6", "#ffcccc", "#ffccb3", "#ffe6cc", "#ffffb3",
			"#ffffcc", "#e6e6cc", "#ccffcc" };

	/** 選択色. */
	private String _selectColor = null;

	/** オーナー. */
	private Stage _owner = null;

	/** マウス近くの上ポップパネル. */
	private Popup _cellPop = null;

	/** ポップラベル. */
	private Label _popLabel = null;

	/** 該当フォーカス色. */
	private Label _lastSelection = null;

	/** 色コントロールマップ. */
	private Map<String, Label> _colorControlMap = new HashMap<String, Label>();

	/**
	 * コンストラクタ.
	 *
	 * @param owner オーナー
	 */
	public ColorDialog(Stage owner) {
		// The owner stage is kept for show(double, double), which opens the popup over it.
		_owner = owner;
		// 親ウインドウのシャドウ
		final DropShadow shadowPane = new DropShadow();
		// 灰色で影を付ける
		shadowPane.setColor(Color.GRAY);
		shadowPane.setRadius(5);	
		// 色セルのシャドウ
		final DropShadow shadowCell = new DropShadow();
		// 明るい灰色で影を付ける
		shadowCell.setColor(Color.LIGHTGRAY);
		shadowCell.setRadius(5);
		// 上ポップのシャドウ
		final DropShadow shadowPop = new DropShadow();
		// 青色で影を付ける
		shadowPop.setColor(Color.rgb(3, 158, 211));
		shadowPop.setRadius(5);
		// 上ポップ作成
		_cellPop = new Popup();
		// The enlarged preview is 27 pixels square, against 15-pixel swatches. Its user data is
		// set from the swatch that last gained focus, and clicking it picks that color.
		_popLabel = new Label();
		_popLabel.setPrefSize(27, 27);
		_popLabel.setMinSize(27, 27);
		_popLabel.setVisible(true);
		_popLabel.setEffect(shadowPop);
		_cellPop.setAutoFix(true);
		_cellPop.setAutoHide(true);
		_cellPop.setHideOnEscape(true);
		_cellPop.getContent().addAll(_popLabel);
		_popLabel.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				_selectColor = (String) _popLabel.getUserData();
				_cellPop.hide();
				ColorDialog.this.hide();
			}
		});
		final GridPane colorPane = new GridPane();
		colorPane.setPadding(new Insets(10, 10, 10, 12));
		colorPane.setHgap(2);
		colorPane.setVgap(2);
		int row = 0;
		int colum = 0;
		for (int i = 0; i < colorValue.length; i++) {
			// Twelve swatches fill each row. The row counter is increased before the first cell,
			// so the grid starts at row 1. For example, index 0 goes to row 1 column 0 and index
			// 12 to row 2 column 0.
			if (i % 12 == 0) {
				row++;
				colum = 0;
			}
			final Label colorLabel = new Label();
			colorLabel.setPrefSize(15, 15);
			colorLabel.setMinSize(15, 15);
			colorLabel.setEffect(shadowCell);
			colorLabel.setFocusTraversable(true);
			colorLabel.setUserData(colorValue[i]);
			colorLabel.setStyle("-fx-background-color:" + colorValue[i] + ";");
			colorPane.add(colorLabel, colum, row);
			// The map lets show() find the swatch for a hex string. Keys are the lowercase strings
			// exactly as listed, so a lookup with "#FFFFFF" would find nothing.
			_colorControlMap.put(colorValue[i], colorLabel);
			colum++;
			// フォーカス変更時の処理
			colorLabel.focusedProperty().addListener(new ChangeListener<Boolean>() {
				// 色選択時
				@Override
				public void changed(ObservableValue<? extends Boolean> ov,
						final Boolean lostFocus, final Boolean getFocus) {
					// フォーカス取得時
					if (getFocus) {
						// The parameters are the old and new focus values, so this branch runs on
						// a false-to-true change and the lostFocus branch on a true-to-false
						// change.
						String colorSelect = (String) colorLabel.getUserData();
						_popLabel.setStyle("-fx-background-color:" + 
								colorSelect +
								";-fx-border-color: #039ED3" +
								";-fx-border-width: 1.3;");
						_popLabel.setUserData(colorSelect);
						// The preview is placed 5 pixels left of and above the swatch's layout
						// position, added to the screen position of the window.
						_cellPop.show(colorPane,
								colorLabel.getScene().getWindow().getX()
										+ colorLabel.getLayoutX() - 5,
								colorLabel.getScene().getWindow().getY()
										+ colorLabel.getLayoutY() - 5);
					}
					// フォーカス失った時
					if (lostFocus) {
						_cellPop.hide();
					}
					return;
				}
			});
			// マウスクリックの色を選択した処理
			colorLabel.setOnMouseClicked(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent e) {
					_selectColor = (String) colorLabel.getUserData();
					_cellPop.hide();
					ColorDialog.this.hide();
				}
			});
			// キーイベント
			colorLabel.addEventFilter(KeyEvent.KEY_PRESSED,
					new EventHandler<KeyEvent>() {
						@Override
						public void handle(KeyEvent e) {
							KeyCode code = e.getCode();
							if (code != KeyCode.ENTER) {
								return;
							}
							_selectColor = (String) colorLabel.getUserData();
							_cellPop.hide();
							ColorDialog.this.hide();
						}
					});
			// マウスを入り、フォーカスセット
			colorLabel.setOnMouseEntered(new EventHandler<MouseEvent>() {
				@Override
				public void handle(MouseEvent e) {
					// Entering the swatch that last took focus by hover again does not request
					// focus a second time. Otherwise focus moves to this swatch, and the focus
					// listener then shows its preview.
					if (colorLabel == _lastSelection) {
						return;
					}
					colorLabel.requestFocus();
					_lastSelection = colorLabel;
				}
			});
		}
		colorPane.setPrefSize(225, 210);
		colorPane.setMinSize(225, 210);
		colorPane
				.setStyle(
						"-fx-background-color:" +
	                    " linear-gradient(from 0px 0px to 0px 130px,reflect," +
	                    "#FDFDFD, #F0F0F0);" +
	                    "-fx-background-radius: 5;");
		colorPane.setEffect(shadowPane);
		// Auto-hide and Escape close the dialog without setting _selectColor, so it keeps whatever
		// value it held when show was called.
		setAutoFix(true);
		setHideOnEscape(true);
		getContent().addAll(colorPane);
		setWidth(350.0);
		setHeight(350.0);
		setAutoHide(true);
	}

	/**
	 * ダイアログ表示処理.
	 *
	 * @param x 位置x
	 * @param y 位置y
	 */
	public void show(double x, double y) {
		// The popup is shown first, and the swatch focus and preview position below are read from
		// its window.
		show(_owner, x, y);
		Label colorLabel = _colorControlMap.get(_selectColor);
		// A null or unlisted color falls back to white, and _selectColor is overwritten with
		// "#ffffff". getSelectColor then returns white if the dialog closes without a pick.
		if (colorLabel == null) {
			_selectColor = "#ffffff";
			colorLabel = _colorControlMap.get("#ffffff");
		}
		colorLabel.requestFocus();
		_popLabel.setStyle("-fx-background-color:" + 
				_selectColor +
				";-fx-border-color: #039ED3" +
				";-fx-border-width: 1.3;");
		_cellPop.show(colorLabel,
				colorLabel.getScene().getWindow().getX()
						+ colorLabel.getLayoutX() - 5,
				colorLabel.getScene().getWindow().getY()
						+ colorLabel.getLayoutY() - 5);
		return;
	}

	/**
	 * 選択色取得処理.
	 *
	 * @return 選択色
	 */
	public String getSelectColor() {
		return _selectColor;
	}

	/**
	 * 現在色設定処理.
	 *
	 * @param color 現在色
	 */
	public void setCurrentColor(String color) {
		_selectColor = color;
	}

	/**
	 * 色リスト取得処理.
	 *
	 * @return 色リスト
	 */
	private List<Color> getColorList() {
		// Collects each public static field declared on javafx Color and reads it with a null
		// target, which static fields allow. A field that throws one of the listed exceptions is
		// skipped.
		Field[] declaredFields = Color.class.getDeclaredFields();
		List<Color> colors = new ArrayList<Color>();
		for (Field field : declaredFields) {
			if (Modifier.isStatic(field.getModifiers()) &&
					Modifier.isPublic(field.getModifiers())) {
				try {
					colors.add((Color) field.get(null));
				} catch (SecurityException | IllegalArgumentException
						| IllegalAccessException ex) {
				}
			}
		}
		return colors;
	}
}
