/*
 * Base for the UI tests. TestFX calls start before each test; it clears the shared singletons and
 * launches LabelPrint on the given stage. After each test, closeWindowsAndCheckErrors closes the
 * stages and fails if any exception reached the FX thread's handler. Helpers find tabs, faces and
 * panes, and reach blocking dialogs and context menus without stalling the test thread.
 */
package com.fenraro.label;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import javafx.application.Platform;
import javafx.geometry.Point2D;
import javafx.scene.Node;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Labeled;
import javafx.scene.control.Tab;
import javafx.scene.control.TextField;
import javafx.scene.input.ContextMenuEvent;
import javafx.scene.text.Text;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterEach;
import org.testfx.api.FxToolkit;
import org.testfx.framework.junit5.ApplicationTest;
import org.testfx.util.WaitForAsyncUtils;

/**
 * LabelPrint をユーザーが起動するように起動し、ボタン・タブ・欄で操作するテストの基底
 */
abstract class ProgramTest extends ApplicationTest {

	/** JavaFX スレッドで起きた例外（イベント処理中の例外はここに集まる） */
	private final List<Throwable> _fxErrors = new CopyOnWriteArrayList<>();

	@Override
	public void start(Stage stage) {
		// The handler is installed on the thread that runs start, so uncaught errors from later
		// event handling on that thread are collected.
		Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> _fxErrors.add(error));
		// 前のテストが残したデータを消してから起動する（プログラムは一度だけ起動される前提のため）
		LabelPrint.getLabelPane().clear();
		LabelData.getInstance().clear();
		PrintData.getInstance().clear();
		new LabelPrint().start(stage);
	}

	@AfterEach
	void closeWindowsAndCheckErrors() throws TimeoutException {
		FxToolkit.cleanupStages();
		// Comparing with an empty list puts any collected exceptions into the failure message.
		assertEquals(List.of(), _fxErrors);
	}

	List<Tab> tabs() {
		return LabelPrint.getTabbedPane().getTabs();
	}

	FaceData face(int index) {
		return LabelData.getInstance().getFaceData(index);
	}

	LabelPane pane(int index) {
		return LabelPrint.getLabelPane().get(index);
	}

	/** ダイアログを開く操作は待たずに流し、その後のイベントを処理させる */
	void later(Runnable action) {
		// runLater returns at once, so a blocking showAndWait inside the action does not stall the
		// test. waitForFxEvents then lets the dialog appear before the test clicks in it.
		Platform.runLater(action);
		WaitForAsyncUtils.waitForFxEvents();
	}

	/** スタイルクラスと表示文字で探す（ラジオボタンなど、同じ文字の番号ラベルと区別するため） */
	Node labeled(String styleClass, String text) {
		return lookup("." + styleClass).match((Node node) -> text.equals(((Labeled) node).getText())).query();
	}

	/** 現在値で探したコンボボックスを開いて項目を選ぶ */
	void choose(String currentValue, String item) {
		// Combo boxes are told apart by their current value, so the caller must pass the value
		// shown before the change.
		clickOn(lookup(".combo-box").match((Node node) -> currentValue.equals(((ComboBox<?>) node).getValue())).<Node>query());
		clickOn(labeled("list-cell", item));
	}

	/** 右クリックと同じメニュー要求をノードに送る（Monocle は右クリックからメニュー要求を作らないため） */
	void openContextMenu(Node node) {
		Point2D screen = point(node).query();
		Point2D local = node.screenToLocal(screen);
		// Posted with later so that showing the menu does not block the test thread.
		later(() -> node.fireEvent(new ContextMenuEvent(ContextMenuEvent.CONTEXT_MENU_REQUESTED,
				local.getX(), local.getY(), screen.getX(), screen.getY(), false, null)));
	}

	/** プレビューのページ移動パネル */
	NextPagePane navigation() {
		return lookup((Node node) -> node instanceof NextPagePane).query();
	}

	/** プレビューの印刷部数欄 */
	TextField copiesField() {
		return from(lookup("印刷部数指定：").query().getParent()).lookup(".text-field").query();
	}

	/** ファイル › 新規 */
	void newDocument() {
		clickOn("新規");
	}

	/** 「＋」タブを選んで面を追加する（タブが溢れた時のメニューからの選択と同じ） */
	void addFace() {
		later(() -> LabelPrint.getTabbedPane().getSelectionModel().selectLast());
	}

	/** 面のセルをクリックして文字を入力する */
	void typeCell(int faceIndex, int cell, String text) {
		clickOn(pane(faceIndex).getCellPaneList().get(cell));
		write(text);
	}

	/** 印刷される一枚（PageCanvas）を、印刷時と同じく作る */
	PageCanvas sheet(int page) throws Exception {
		// The sheet is built on the FX thread, and get() waits for it, rethrowing any failure.
		return WaitForAsyncUtils.asyncFx(() -> new PageCanvas(page)).get();
	}

	/** 印刷される一枚の文字をすべて集める */
	List<Text> printedTexts(int page) throws Exception {
		return from(sheet(page)).lookup((Node node) -> node instanceof Text).queryAll().stream()
				.map(node -> (Text) node).collect(Collectors.toList());
	}
}
