/*
 * A popup holding a list of the given font names. Clicking in the list or pressing Enter hides it,
 * and Escape or autohide also close it. show(x, y) scrolls to and selects the name last passed to
 * setSelectFont, then shows the popup at those coordinates on the owner stage.
 */
package com.fenraro.label;

import java.util.List;

import javafx.event.EventHandler;
import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Popup;
import javafx.stage.Stage;

public class FontDropDown extends Popup {

	// StageクラスのObject
	private Stage _owner = null;
	/**
	 * The name that the next show scrolls to and selects; null until setSelectFont is called.
	 */
	private String _selectFont = null;
	private int _selectIndex = 0;
	private ListView _fontListView = null;

	/**
	 * コンストラクタ <br>
	 * 
	 * @param owner
	 */
	public FontDropDown(Stage owner, List<String> fontJapanList) {

		_owner = owner;
		VBox mainPane = new VBox();

		// フォント一覧
		_fontListView = new ListView();
		_fontListView.setPrefSize(200, 210);
		_fontListView.setMinSize(200, 210);
		_fontListView.getItems().addAll(fontJapanList);
		mainPane.getChildren().add(_fontListView);

		// フォントリストでの操作
		// フォントリストをクリックした場合
		_fontListView.setOnMouseClicked(new EventHandler<MouseEvent>() {
			@Override
			public void handle(MouseEvent e) {
				// Any click in the list hides the popup, whether or not it lands on an item.
				hide();
			}
		});

		// フォントリストでエンターした場合
		_fontListView.addEventFilter(KeyEvent.KEY_PRESSED,
			new EventHandler<KeyEvent>() {
				@Override
				public void handle(KeyEvent e) {
		
					// Get Key
					KeyCode code = e.getCode();
					// As a filter, this runs before the ListView handles the key, so Enter closes
					// the popup while other keys still move the selection.
					if (code == KeyCode.ENTER) {
						hide();
					}
				}
		});

		setAutoFix(true);
		setHideOnEscape(true);
		getContent().addAll(new Node[] { mainPane });
		setWidth(350);
		setHeight(350);
		setAutoHide(true);

	}

	/**
	 * Font名を設定する
	 */
	public void setSelectFont(String fontName) {
		_selectFont = fontName;
	}

	/**
	 * 選択インデックスを設定する
	 */
	public void setSelectIndex(int index) {
		_selectIndex = index;
	}

	/**
	 * 選択インデックスを取得する
	 */
	public int getSelectIndex() {
		return _selectIndex;
	}

	/**
	 * ListViewを取得する
	 */
	public ListView getListView() {
		return _fontListView;
	}

	/**
	 * Show ListView
	 */
	public void show(double x, double y) {

		// 前回選択されたフォント位置で表示する。
		_fontListView.scrollTo(_selectFont);
		// Selection is by value, so a name missing from the list selects nothing.
		_fontListView.getSelectionModel().select(_selectFont);

		show(_owner, x, y);
	}
}
