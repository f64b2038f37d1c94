/*
 * Tests LabelData without the UI. The shared singleton is cleared before each test, then faces and
 * settings are set directly. The tests check the CSV round trip through writeCsvFile and
 * readCsvFile, the codes readCsvFile returns for bad files, and the limits on copying and deleting
 * faces.
 */
package com.fenraro.label;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.List;

import javafx.scene.paint.Color;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** 面データの CSV 保存・読込と、面の複製・削除の規則 */
class LabelDataTest {

	private static final Charset MS932 = Charset.forName("MS932");

	private final LabelData _data = LabelData.getInstance();

	@TempDir
	Path _dir;

	@BeforeEach
	void clear() {
		_data.clear();
	}

	@Test
	void writtenFileReadsBackEverySettingAndFace() throws Exception {
		_data.setBtnNum(24);
		_data.setPaperType(PaperType.PINK);
		_data.hasNum(false);
		// The stored font name is the English name from getFontEnName. The value read back is
		// compared with getFontName rather than with a literal.
		_data.setFontName(_data.getFontEnName("IPAゴシック"));
		_data.setFontSize(FontSizeType.SUPER_SMALL);
		_data.setFontHPos(FontHPos.RIGHT);
		_data.setFontVPos(FontVPos.BOTTOM);
		_data.setPartNum(2);
		_data.getFaceData(0).setComment("ランチ");
		_data.getFaceData(0).getTexts()[0] = "Hot\nTea";
		_data.getFaceData(1).getTexts()[23] = "最後";
		_data.getFaceData(1).setBgColor(Color.RED);
		String font = _data.getFontName();

		Path csv = _dir.resolve("menu.csv");
		_data.writeCsvFile(csv.toString());
		_data.clear();
		assertEquals(0, _data.readCsvFile(csv.toString()));

		assertEquals(24, _data.getBtnNum());
		assertEquals(PaperType.PINK, _data.getPaperType());
		assertFalse(_data.hasNum());
		assertEquals(font, _data.getFontName());
		assertEquals(FontSizeType.SUPER_SMALL, _data.getFontSize());
		assertEquals(FontHPos.RIGHT, _data.getFontHPos());
		assertEquals(FontVPos.BOTTOM, _data.getFontVPos());
		assertEquals(2, _data.getPartNum());
		assertEquals("ランチ", _data.getFaceData(0).getComment());
		// 改行は空白として保存される
		assertEquals("Hot Tea", _data.getFaceData(0).getTexts()[0]);
		assertEquals("最後", _data.getFaceData(1).getTexts()[23]);
		// 無地以外の紙では背景の列は読まない
		assertEquals(Color.WHITE, _data.getFaceData(1).getBgColor());
	}

	@Test
	void backgroundColourAndImageReadBackOnPlainPaper() throws Exception {
		_data.setPartNum(2);
		_data.getFaceData(0).setBgColor(Color.web("#336699"));
		// Face 2 gets an image instead of a colour, so both background kinds go through the file.
		_data.getFaceData(1).setBgImage("file:/tmp/menu.png");

		Path csv = _dir.resolve("menu.csv");
		_data.writeCsvFile(csv.toString());
		_data.clear();
		assertEquals(0, _data.readCsvFile(csv.toString()));

		assertEquals(BgType.COLOR, _data.getFaceData(0).getBgType());
		assertEquals(Color.web("#336699"), _data.getFaceData(0).getBgColor());
		assertEquals(BgType.IMAGE, _data.getFaceData(1).getBgType());
		assertEquals("file:/tmp/menu.png", _data.getFaceData(1).getBgImage());
	}

	@Test
	void rowOfAnotherWidthIsAFormatError() throws Exception {
		_data.setPartNum(1);
		_data.setBtnNum(18);
		Path csv = _dir.resolve("menu.csv");
		_data.writeCsvFile(csv.toString());
		// Appends a three-field row to a file whose rows are wider, so readCsvFile reports -1.
		Files.write(csv, List.of(",,,"), MS932, StandardOpenOption.APPEND);

		assertEquals(-1, _data.readCsvFile(csv.toString()));
	}

	@Test
	void moreThanTwentyFacesKeepsTwenty() throws Exception {
		_data.setPartNum(20);
		_data.getFaceData(19).getTexts()[0] = "二十";
		Path csv = _dir.resolve("menu.csv");
		_data.writeCsvFile(csv.toString());
		// "二十一" plus 37 commas makes a full 38-field row for a 21st face. The read returns -3 but
		// keeps the first 20 faces, including face 20's text.
		Files.write(csv, List.of("二十一" + ",".repeat(37)), MS932, StandardOpenOption.APPEND);

		assertEquals(-3, _data.readCsvFile(csv.toString()));
		assertEquals(20, _data.getPartNum());
		assertEquals("二十", _data.getFaceData(19).getTexts()[0]);
	}

	@Test
	void copyAppendsAFaceOnlyBetweenOneAndNineteenFaces() {
		// With no faces, copying fails with -1. With 2 faces it returns the new index 2, carrying
		// texts and bold. At 20 faces it fails again without adding one.
		assertEquals(-1, _data.copyFaceData(0));

		_data.setPartNum(2);
		_data.getFaceData(0).getTexts()[5] = "Coffee";
		_data.getFaceData(0).setFontBold(true);
		assertEquals(2, _data.copyFaceData(0));
		assertEquals(3, _data.getPartNum());
		assertEquals("Coffee", _data.getFaceData(2).getTexts()[5]);
		assertTrue(_data.getFaceData(2).isFontBold());

		_data.setPartNum(20);
		assertEquals(-1, _data.copyFaceData(0));
		assertEquals(20, _data.getPartNum());
	}

	@Test
	void deleteShiftsLaterFacesDownAndClearsTheLastSlot() {
		_data.setPartNum(3);
		for (int i = 0; i < 3; i++) {
			_data.getFaceData(i).setComment("面" + i);
		}
		// Index 3 is past the last of three faces, so the delete is refused with -1 and nothing
		// changes.
		assertEquals(-1, _data.deleteFace(3));

		assertEquals(0, _data.deleteFace(0));
		assertEquals(2, _data.getPartNum());
		assertEquals("面1", _data.getFaceData(0).getComment());
		assertEquals("面2", _data.getFaceData(1).getComment());
		// Deleting face 0 moves faces 1 and 2 down, and the freed slot 2 has an empty comment.
		assertEquals("", _data.getFaceData(2).getComment());
	}
}
