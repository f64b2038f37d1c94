/*
 * Drives the launched program through its UI, one test per job. Each test checks both the widgets
 * and the shared LabelData, LabelPane and PrintData state, which the base class clears before
 * every start. Most tests begin with newDocument, then type into cells, add faces through the "+"
 * tab, change settings on the 設定 tab, or open the print preview. Dialogs are answered by clicking
 * their button labels. Printed output is checked by building PageCanvas sheets directly.
 */
package com.fenraro.label;

import static org.junit.jupiter.api.Assertions.*;
import static org.testfx.api.FxAssert.verifyThat;
import static org.testfx.matcher.base.NodeMatchers.isVisible;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import javafx.geometry.Point2D;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.ColorPicker;
import javafx.scene.control.DialogPane;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.RadioButton;
import javafx.scene.control.SplitMenuButton;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.paint.Color;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.stage.Stage;
import javafx.stage.WindowEvent;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.testfx.robot.Motion;

/** ../shared/jobs.md の J1〜J17 を一つずつ、起動したプログラムを操作して確かめる */
class JobsTest extends ProgramTest {

	/**
	 * JUnit gives each test a fresh temporary directory for the image and CSV files written below.
	 */
	@TempDir
	Path _dir;

	@Test
	void j01StartShowsMainWindowWithItsTabsAndIcon() {
		Stage stage = LabelPrint.getPrimaryStage();
		assertTrue(stage.isShowing());
		assertEquals("示名条ツール　バージョン1.0", stage.getTitle());
		assertFalse(stage.getIcons().get(0).isError());
		verifyThat("新規", isVisible());
		clickOn("  設定  ");
		verifyThat("ボタン数", isVisible());
	}

	@Test
	void j02NewDocumentGivesFaceOneAndAsksBeforeResetting() {
		newDocument();
		// The trailing "+" tab is the add-face tab, so a document with one face shows two tabs.
		assertEquals(List.of(" 1 面 ", "+"), titles());
		assertFalse(LabelPrint.getNewOpenSavePane().getSavePane().isDisabled());
		assertFalse(lookup("印刷").query().isDisabled());

		typeCell(0, 0, "Coffee");
		push(KeyCode.ENTER);
		clickOn("  設定  ");
		// Moves the button count off 36 so the later reset can be seen returning it to 36.
		clickOn(labeled("radio-button", "18"));
		clickOn("  ファイル  ");
		newDocument();
		// Answering いいえ to the reset question keeps the typed cell and the 18-button setting.
		clickOn("いいえ");
		assertEquals("Coffee", face(0).getTexts()[0]);

		newDocument();
		clickOn("はい");
		assertEquals(List.of(" 1 面 ", "+"), titles());
		assertEquals("", face(0).getTexts()[0]);
		// After はい, both the stored count and the selected radio button are back at 36.
		assertEquals(36, LabelData.getInstance().getBtnNum());
		assertTrue(((RadioButton) labeled("radio-button", "36")).isSelected());
	}

	@Test
	void j03PlusTabAddsFacesUpToTwenty() {
		newDocument();
		clickOn("+");
		assertEquals(List.of(" 1 面 ", " 2 面 ", "+"), titles());

		// newDocument gives one face and the click on "+" a second; i = 2..19 adds 18 more, making
		// 20.
		for (int i = 2; i < 20; i++) {
			addFace();
		}
		assertEquals(20, LabelData.getInstance().getPartNum());
		// A 21st add is refused with a warning. Twenty faces plus "+" make 21 tabs, and the
		// selection stays on the last face, index 19.
		addFace();
		verifyThat("最大20面まで作成できます。", isVisible());
		clickOn("OK");
		assertEquals(20, LabelData.getInstance().getPartNum());
		assertEquals(21, tabs().size());
		assertEquals(19, LabelPrint.getTabbedPane().getSelectionModel().getSelectedIndex());
	}

	@Test
	void j04EditCommentAndCells() {
		newDocument();
		clickOn(commentField(1));
		// Twenty-one characters are typed, but the tab title and the stored comment both hold only
		// the first 20, so the trailing "な" is dropped.
		write("あいうえおかきくけこさしすせそたちつてとな");
		assertEquals("あいうえおかきくけこさしすせそたちつてと", tabs().get(0).getText());

		typeCell(0, 0, "Coffee");
		push(KeyCode.ENTER);
		// ENTER in the first cell moves input to the second cell, so this text lands in texts[1].
		write("Hot Tea Latte");
		push(KeyCode.TAB);
		assertEquals("あいうえおかきくけこさしすせそたちつてと", face(0).getComment());
		assertEquals("Coffee", face(0).getTexts()[0]);
		assertEquals("Hot Tea Latte", face(0).getTexts()[1]);
		// The short word is shown at size 17, while "Hot Tea Latte" is split at its first space.
		// The second cell's number label reads "2".
		assertEquals(17, pane(0).getTextDisplayList().get(0).getFont().getSize());
		assertEquals("Hot\nTea Latte", pane(0).getTextDisplayList().get(1).getText());
		assertEquals("2", pane(0).getNumberList().get(1).getText());
	}

	@Test
	void j05CopyFaceAppendsItUpToTwenty() {
		newDocument();
		typeCell(0, 0, "Coffee");
		push(KeyCode.ENTER);
		// The context menu is requested on the first tab header. 複製 appends the copy as face 2
		// with the same text and display.
		openContextMenu(lookup(" 1 面 ").query());
		clickOn("   複製  ");
		assertEquals(List.of(" 1 面 ", " 2 面 ", "+"), titles());
		assertEquals("Coffee", face(1).getTexts()[0]);
		assertEquals("Coffee", pane(1).getTextDisplayList().get(0).getText());

		// Two faces plus 18 adds reach the 20-face limit, so the next copy must be refused.
		for (int i = 2; i < 20; i++) {
			addFace();
		}
		// This time the menu is requested on the tab pane itself rather than on a tab header.
		openContextMenu(LabelPrint.getTabbedPane());
		clickOn("   複製  ");
		verifyThat("最大20面まで作成できます。", isVisible());
		clickOn("OK");
		assertEquals(20, LabelData.getInstance().getPartNum());
	}

	@Test
	void j06DeleteFaceShiftsTheRestAndTheLastEmptiesTheDocument() {
		newDocument();
		addFace();
		typeCell(1, 0, "Tea");
		push(KeyCode.ENTER);
		// Face 2 holds "Tea". Deleting face 1 later shifts it into position 1.
		clickOn(" 1 面 ");
		openContextMenu(lookup(" 1 面 ").query());
		clickOn("   削除  ");
		// いいえ cancels the delete, leaving two faces plus "+" as three tabs.
		clickOn("いいえ");
		assertEquals(3, tabs().size());

		openContextMenu(lookup(" 1 面 ").query());
		clickOn("   削除  ");
		clickOn("はい");
		assertEquals(List.of(" 1 面 ", "+"), titles());
		assertEquals("Tea", face(0).getTexts()[0]);
		assertEquals(1, LabelData.getInstance().getPartNum());
		// 番号の詰まった面は、コメントを消すと新しい番号の題名に戻る
		clickOn(commentField(1));
		write("x");
		push(KeyCode.BACK_SPACE);
		assertEquals(" 1 面 ", tabs().get(0).getText());

		// Closing the first visible tab close button and confirming it removes the last face. An
		// empty document then disables save and print.
		clickOn(lookup(".tab-close-button").match(Node::isVisible).<Node>query());
		clickOn("はい");
		assertEquals(0, tabs().size());
		assertEquals(0, LabelData.getInstance().getPartNum());
		assertTrue(LabelPrint.getNewOpenSavePane().getSavePane().isDisabled());
		assertTrue(lookup("印刷").query().isDisabled());
	}

	@Test
	void j07FaceBackgroundColourOrImageOnlyOnPlainPaper() throws Exception {
		newDocument();
		// 色ピッカの矢印（左側は画像ラベルが重なっている）から色を選ぶ
		ColorPicker picker = lookup(".color-picker").query();
		// Aims 4 pixels inside the right edge so the click hits the picker's arrow.
		moveTo(picker, Pos.CENTER_RIGHT, new Point2D(-4, 0), Motion.DIRECT);
		clickOn();
		// Picks palette square index 20; the next assertion checks that this colour is not white.
		clickOn(lookup(".color-square").nth(20).<Node>query());
		assertNotEquals(Color.WHITE, picker.getValue());
		assertEquals(picker.getValue(), face(0).getBgColor());
		// Color.toString yields "0x" followed by hex digits. substring(2) drops the prefix so the
		// hex digits can be searched for in the column pane's style.
		assertTrue(pane(0).getColumPane().getStyle().contains(picker.getValue().toString().substring(2)));

		Path image = _dir.resolve("menu.png");
		// Writes the embedded bytes to menu.png so the image background has a real file to load.
		Files.write(image, Base64.getDecoder().decode(
				"iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg=="));
		interact(() -> pane(0).setBgImage(image.toUri().toString()));
		assertEquals(BgType.IMAGE, face(0).getBgType());
		assertFalse(pane(0).getColumPane().getBackground().getImages().isEmpty());

		// later is used because a missing file opens a blocking dialog, which interact would wait
		// on. After OK, the face falls back to a colour background.
		later(() -> pane(0).setBgImage(_dir.resolve("none.png").toUri().toString()));
		assertTrue(dialogText().endsWith("背景図ファイルが見つかりません。"));
		clickOn("OK");
		assertEquals(BgType.COLOR, face(0).getBgType());

		clickOn("  設定  ");
		// Changing the paper from 無地 to パール disables the colour picker, since backgrounds apply
		// only on plain paper.
		choose("無地", "パール");
		assertTrue(picker.isDisabled());
	}

	@Test
	void j08BoldAndUnderlineRestyleTheFaceAndReachThePrint() throws Exception {
		newDocument();
		// 太字と斜体の書体を持つフォントを選ぶ
		clickOn("  設定  ");
		// The font list is opened from the split button's arrow. It is told apart from other list
		// views by its window being a FontDropDown.
		clickOn(lookup(".split-menu-button").query().lookup(".arrow-button"));
		ListView<String> fonts = lookup(".list-view")
				.match((ListView<?> list) -> list.getScene().getWindow() instanceof FontDropDown).query();
		// ListView only builds cells for visible rows, so the list is scrolled first to make the
		// DejaVu Sans cell exist before it is clicked.
		interact(() -> fonts.scrollTo("DejaVu Sans"));
		clickOn(labeled("list-cell", "DejaVu Sans"));
		clickOn("  ファイル  ");
		typeCell(0, 0, "Coffee");
		push(KeyCode.ENTER);
		clickOn(labeled("toggle-button", "B"));
		clickOn(labeled("toggle-button", "U"));
		Text cell = pane(0).getTextDisplayList().get(0);
		assertTrue(cell.getFont().getStyle().contains("Bold"));
		assertTrue(cell.isUnderline());
		assertTrue(face(0).isFontBold());
		assertTrue(face(0).isUnderline());
		assertFalse(face(0).isFontItalic());

		clickOn("印刷");
		clickOn("閉じる");
		// Builds page 0 as it would be printed and takes the first Text whose content is "Coffee".
		Text printed = printedTexts(0).stream().filter(text -> text.getText().equals("Coffee")).findFirst().get();
		assertTrue(printed.getFont().getStyle().contains("Bold"));
		assertTrue(printed.isUnderline());

		// 斜体を足しても太字は残り、太字を外しても書体は変わらない
		String family = cell.getFont().getFamily();
		clickOn(labeled("toggle-button", "I"));
		assertTrue(cell.getFont().getStyle().contains("Bold"));
		clickOn(labeled("toggle-button", "B"));
		assertEquals(family, cell.getFont().getFamily());
		assertFalse(cell.getFont().getStyle().contains("Bold"));
	}

	@Test
	void j09ButtonCountChangesEveryFaceAndThePreview() {
		newDocument();
		addFace();
		clickOn("  設定  ");
		clickOn(labeled("radio-button", "18"));
		// At 18 buttons, both faces' column panes hold three children, so the setting reaches
		// every face.
		assertEquals(3, pane(0).getColumPane().getChildren().size());
		assertEquals(3, pane(1).getColumPane().getChildren().size());

		clickOn("  ファイル  ");
		clickOn("印刷");
		PreviewPane preview = LabelPrint.getPrintPane().getPreviewDialog().getPreviewPane()[0];
		// The first preview slot shows a label "18" and none for "19".
		assertTrue(hasLabel(preview, "18"));
		assertFalse(hasLabel(preview, "19"));
		clickOn("閉じる");
	}

	@Test
	void j10PaperTypeChangesEveryFace() {
		newDocument();
		addFace();
		clickOn("  設定  ");
		choose("無地", "パール");
		assertEquals(PaperType.PEARL, LabelData.getInstance().getPaperType());
		for (int i = 0; i < 2; i++) {
			// After switching to パール, every face's column style carries the same colour code.
			assertTrue(pane(i).getColumPane().getStyle().contains("#FCFDF9"));
		}
	}

	@Test
	void j11NumberingHiddenOnEveryFaceWidensCells() {
		newDocument();
		addFace();
		clickOn("  設定  ");
		clickOn(labeled("radio-button", "無し"));
		assertFalse(LabelData.getInstance().hasNum());
		for (int i = 0; i < 2; i++) {
			assertEquals("", pane(i).getNumberList().get(0).getText());
			// With numbering off, the number labels are empty and the first cell's minimum width
			// becomes 115.
			assertEquals(115, pane(i).getCellPaneList().get(0).getMinWidth());
		}
	}

	@Test
	void j12FontSizeAndPositionApplyToEveryFace() {
		newDocument();
		typeCell(0, 0, "Coffee");
		push(KeyCode.ENTER);
		clickOn("  設定  ");
		SplitMenuButton fontButton = lookup(".split-menu-button").query();
		clickOn(fontButton.lookup(".arrow-button"));
		ListView<?> fonts = lookup(".list-view")
				.match((ListView<?> list) -> list.getScene().getWindow() instanceof FontDropDown).query();
		// Takes the first font in the list. The stored font name is that entry's English name from
		// getFontEnName.
		String font = (String) fonts.getItems().get(0);
		clickOn(labeled("list-cell", font));
		assertEquals(font, fontButton.getText());
		assertEquals(LabelData.getInstance().getFontEnName(font), LabelData.getInstance().getFontName());

		choose("自動", "大");
		assertEquals(FontSizeType.LARGE, LabelData.getInstance().getFontSize());
		choose("中央", "左寄せ");
		assertEquals(FontHPos.LEFT, LabelData.getInstance().getFontHPos());
		Text cell = pane(0).getTextDisplayList().get(0);
		// LARGE gives a 17-point font, and 左寄せ gives left-aligned text in the cell.
		assertEquals(17, cell.getFont().getSize());
		assertEquals(TextAlignment.LEFT, cell.getTextAlignment());
	}

	@Test
	void j13SaveWritesThirtyEightColumnsInMs932() throws Exception {
		newDocument();
		typeCell(0, 0, "コーヒー");
		push(KeyCode.ENTER);
		Path csv = _dir.resolve("menu.csv");
		// Writes directly through LabelData, without the file dialog.
		LabelData.getInstance().writeCsvFile(csv.toString());

		List<String> lines = Files.readAllLines(csv, Charset.forName("MS932"));
		assertEquals(4, lines.size());
		for (String line : lines) {
			// split with limit -1 keeps trailing empty fields, so every line, even one with empty
			// columns, must split into 38 fields. Four lines are expected for the one-face
			// document.
			assertEquals(38, line.split(",", -1).length);
		}
		assertTrue(lines.get(1).startsWith("36,無地,有り,"));
		assertTrue(lines.get(3).contains(",コーヒー,"));
	}

	@Test
	void j14OpenRebuildsFacesAndSettings() throws Exception {
		newDocument();
		addFace();
		typeCell(1, 0, "Tea");
		push(KeyCode.ENTER);
		clickOn("  設定  ");
		clickOn(labeled("radio-button", "24"));
		Path csv = _dir.resolve("menu.csv");
		LabelData.getInstance().writeCsvFile(csv.toString());
		clickOn("  ファイル  ");
		newDocument();
		clickOn("はい");

		// readCsvFile returns 0 on success. The reopened document has both faces, the 24-button
		// setting and face 2's text.
		assertEquals(0, LabelData.getInstance().readCsvFile(csv.toString()));
		assertEquals(2, LabelData.getInstance().getPartNum());
		assertEquals(24, LabelData.getInstance().getBtnNum());
		assertEquals("Tea", face(1).getTexts()[0]);
	}

	@Test
	void j15PreviewShowsFourFacesToASheet() {
		newDocument();
		addFace();
		addFace();
		clickOn("印刷");
		NextPagePane navigation = navigation();
		assertTrue(hasLabel(navigation, "/ 1 ページ"));

		TextField copies = copiesField();
		clickOn(copies);
		interact(copies::selectAll);
		write("2");
		push(KeyCode.ENTER);
		assertEquals(2, PrintData.getInstance().getCount());
		choose("A 面", "D 面");
		// 3面 x 2部 + 開始位置D(3) = 9 枠 = 3 枚
		assertTrue(hasLabel(navigation, "/ 3 ページ"));
		PreviewPane[] slots = LabelPrint.getPrintPane().getPreviewDialog().getPreviewPane();
		// With start position D, slots 0 to 2 stay empty and slot 3 holds face 1, as its number
		// label "1" shows.
		assertFalse(hasLabel(slots[2], "1"));
		assertTrue(hasLabel(slots[3], "1"));

		TextField page = from(navigation).lookup(".text-field").query();
		// Children 2 and 0 of the navigation pane act as the next and previous arrows, moving the
		// page field from 1 to 2 and back.
		clickOn(navigation.getChildren().get(2));
		assertEquals("2", page.getText());
		clickOn(navigation.getChildren().get(0));
		assertEquals("1", page.getText());
		clickOn(page);
		interact(page::selectAll);
		write("3");
		push(KeyCode.ENTER);
		// 3 枚目は 8 枠目から: 一枠だけ面があり、残りは空
		assertTrue(hasLabel(slots[0], "1"));
		assertFalse(hasLabel(slots[1], "1"));

		// 空にしたページ欄は 1 ページ目として矢印で動く
		for (int arrow : List.of(2, 0)) {
			clickOn(page);
			interact(page::selectAll);
			push(KeyCode.BACK_SPACE);
			clickOn(navigation.getChildren().get(arrow));
			assertEquals(arrow == 2 ? "2" : "1", page.getText());
		}
		clickOn("閉じる");
	}

	@Test
	void j16PrintPagesHoldTheFaces() throws Exception {
		newDocument();
		typeCell(0, 0, "Coffee");
		push(KeyCode.ENTER);
		clickOn("印刷");
		clickOn("閉じる");
		PageCanvas sheet = sheet(0);
		List<PrintCanvas> faces = sheet.getChildren().stream().filter(node -> node instanceof PrintCanvas)
				.map(node -> (PrintCanvas) node).collect(Collectors.toList());
		// Sheet 0 holds four PrintCanvas slots. Only the first has content, since the document has
		// one face.
		assertEquals(4, faces.size());
		assertFalse(faces.get(0).getChildren().isEmpty());
		assertTrue(faces.get(1).getChildren().isEmpty());
		List<String> texts = printedTexts(0).stream().map(Text::getText).collect(Collectors.toList());
		// The printed texts include the cell text, its number "1" and "36".
		assertTrue(texts.containsAll(List.of("Coffee", "1", "36")));
	}

	@Test
	void j17ClosingWithUnsavedWorkAsks() {
		newDocument();
		Stage stage = LabelPrint.getPrimaryStage();
		// The close request is posted with later because it opens a blocking dialog. キャンセル keeps
		// the window open; the second request, answered 保存しない, closes it.
		later(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
		clickOn("キャンセル");
		assertTrue(stage.isShowing());

		later(() -> stage.fireEvent(new WindowEvent(stage, WindowEvent.WINDOW_CLOSE_REQUEST)));
		clickOn("保存しない");
		assertFalse(stage.isShowing());
	}

	private List<String> titles() {
		// Tab texts in order, including the trailing "+".
		return tabs().stream().map(tab -> tab.getText()).collect(Collectors.toList());
	}

	private TextField commentField(int faceNumber) {
		// Comment fields are found by prompt text of the form "（n 面）", with n counted from 1.
		String prompt = "（" + faceNumber + " 面）";
		return lookup(".text-field").match((TextField field) -> prompt.equals(field.getPromptText())).query();
	}

	private String dialogText() {
		return lookup(".dialog-pane").<DialogPane>query().getContentText();
	}

	private boolean hasLabel(Node parent, String text) {
		// tryQuery makes a missing label return false instead of failing the lookup.
		return from(parent).lookup((Node node) -> node instanceof Label && text.equals(((Label) node).getText()))
				.tryQuery().isPresent();
	}
}
