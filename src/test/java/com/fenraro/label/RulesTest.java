/*
 * Checks the print layout and text-fitting rules. Sheets are built directly with sheet(page) after
 * PrintData is set, LabelPane.adjustText is called with chosen fonts and size types, and the
 * preview's page and copies fields are typed into to see what they refuse.
 */
package com.fenraro.label;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

import org.junit.jupiter.api.Test;

/** 印刷の枚数と枠の割り当て、文字の収め方、入力を拒む欄の規則 */
class RulesTest extends ProgramTest {

	@Test
	void sheetsSkipTheStartSlotsAndRepeatFacesForEachCopy() throws Exception {
		newDocument();
		addFace();
		addFace();
		for (int i = 0; i < 3; i++) {
			// Gives faces 1, 2 and 3 the comments A, B and C so each slot's face can be recognised
			// on a sheet.
			face(i).setComment("ABC".substring(i, i + 1));
		}
		PrintData.getInstance().setStartPos(2);
		PrintData.getInstance().setCount(2);

		// 3面 x 2部 + 開始位置C(2) = 8 枠 = 2 枚
		List<Text> first = sheetComments(0);
		// Starting at slot 2, sheet 0 holds A and B in slots 2 and 3. Sheet 1 then holds C, A, B,
		// C, using all 8 slots.
		assertEquals(List.of("A", "B"), first.stream().map(Text::getText).collect(Collectors.toList()));
		// Comment A sits at the asserted x and at the top edge, y = 0.
		assertEquals(372.755905511811, first.get(0).getBoundsInParent().getMinX(), 0.001);
		assertEquals(0, first.get(0).getBoundsInParent().getMinY(), 0.001);
		assertEquals(List.of("C", "A", "B", "C"),
				sheetComments(1).stream().map(Text::getText).collect(Collectors.toList()));

		// Opens the preview on page 0; the page-count label must read 2 pages.
		interact(() -> LabelPrint.getPrintPane().getPreviewDialog().show(0));
		assertEquals("/ 2 ページ", from(navigation()).lookup(".label").match((Label label) -> label.getText().startsWith("/ "))
				.<Label>query().getText());
		clickOn("閉じる");
	}

	@Test
	void printDataKeepsTheFittedTextAndItsPrintSize() {
		newDocument();
		typeCell(0, 0, "Hot Tea Latte");
		push(KeyCode.ENTER);
		write("Tea");
		push(KeyCode.ENTER);
		interact(() -> PreviewPane.setPrintData(0));

		// setPrintData keeps the wrapped text at print size 4.2 and the single word "Tea" at size
		// 7.
		assertEquals("Hot\nTea Latte", face(0).getTextPrint()[0]);
		assertEquals(4.2, face(0).getFontSizePrint()[0]);
		assertEquals("Tea", face(0).getTextPrint()[1]);
		assertEquals(7, face(0).getFontSizePrint()[1]);
	}

	@Test
	void adjustTextSplitsAtTheSpaceOrCutsWithDots() {
		newDocument();
		LabelPane pane = pane(0);
		Font large = new Font(LabelData.getInstance().getFontName(), 17);
		Font small = new Font(LabelData.getInstance().getFontName(), 10);

		// "Tea" fits at 17 and comes back unchanged. At size 10, "Hot Tea Latte" splits at its
		// first space. With SUPER_SMALL, the long second line is cut and ends in "...", staying
		// shorter than the input plus three dots.
		assertEquals("Tea", pane.adjustText("Tea", large, FontSizeType.AUTO, true));
		assertEquals("Hot\nTea Latte", pane.adjustText("Hot Tea Latte", small, FontSizeType.AUTO, true));
		String cut = pane.adjustText("Hot Caramel-macchiato-latte", small, FontSizeType.SUPER_SMALL, true);
		assertTrue(cut.startsWith("Hot\nCaramel"));
		assertTrue(cut.endsWith("..."));
		assertTrue(cut.length() < "Hot Caramel-macchiato-latte".length() + 3);

		// 番号ありの幅 85 を超え、番号なしの幅 102 に収まる文字列
		String wide = widerThanNumberedCell(large);
		// With numbering on, the string is wider than the cell, so it is cut to one line with
		// "...". With numbering off, the wider cell takes it unchanged.
		String oneLine = pane.adjustText(wide, large, FontSizeType.LARGE, true);
		assertTrue(oneLine.endsWith("..."));
		assertFalse(oneLine.contains("\n"));
		assertEquals(wide, pane.adjustText(wide, large, FontSizeType.LARGE, false));
	}

	@Test
	void autoSizeShrinksLongTextsAndGrowsWithoutNumbers() {
		newDocument();
		String wide = widerThanNumberedCell(new Font(LabelData.getInstance().getFontName(), 17));
		typeCell(0, 0, wide);
		push(KeyCode.ENTER);
		write("Hot Caramel Macchiato Latte");
		push(KeyCode.ENTER);
		// Auto sizing shrinks the wide string to 14 and the four-word text to 10. Turning
		// numbering off lets the wide string grow back to 17.
		assertEquals(14, pane(0).getTextDisplayList().get(0).getFont().getSize());
		assertEquals(10, pane(0).getTextDisplayList().get(1).getFont().getSize());

		clickOn("  設定  ");
		clickOn(labeled("radio-button", "無し"));
		assertEquals(17, pane(0).getTextDisplayList().get(0).getFont().getSize());
	}

	@Test
	void copiesAndPageFieldsRefuseWhatIsNotAnAllowedNumber() {
		newDocument();
		clickOn("印刷");
		// 1 枚だけのプレビューで、ページ欄は数字以外・0・総数を超える値を拒む
		TextField page = from(navigation()).lookup(".text-field").query();
		clickOn(page);
		// "x" is not a digit, "0" is below 1, and "2" is beyond the single page, so each leaves
		// the field at "1".
		for (String refused : List.of("x", "0", "2")) {
			interact(page::selectAll);
			write(refused);
			assertEquals("1", page.getText());
		}

		TextField copies = copiesField();
		clickOn(copies);
		interact(copies::selectAll);
		// The copies field drops the "a" and keeps "123". A fourth digit and a lone "0" are both
		// refused, leaving "123".
		write("12a3");
		assertEquals("123", copies.getText());
		write("4");
		assertEquals("123", copies.getText());
		interact(copies::selectAll);
		write("0");
		assertEquals("123", copies.getText());
		clickOn("閉じる");
	}

	/** 印刷される一枚の、各面の上のコメント（枠の順） */
	private List<Text> sheetComments(int page) throws Exception {
		return sheet(page).getChildren().stream().filter(node -> node instanceof Text).map(node -> (Text) node)
				.collect(Collectors.toList());
	}

	/** 「e」を並べて、番号ありのセル幅 85 を初めて超える文字列を作る */
	private String widerThanNumberedCell(Font font) {
		String text = "e";
		// Adds one "e" at a time until the width first passes 85, then checks it is still at most
		// 102, so the string lies between the two cell widths.
		while (LabelPane.computeStringWidth(text, font) <= 85) {
			text += "e";
		}
		assertTrue(LabelPane.computeStringWidth(text, font) <= 102);
		return text;
	}
}
