/*
 * Holds the whole label document as one shared instance: global print settings plus a fixed pool
 * of faces, each holding the texts of its buttons. The constructor pairs installed font names in
 * Japanese and English so that the CSV file, which stores Japanese font names, can be mapped to
 * the English names kept in memory and back. readCsvFile clears the state, then fills it from a
 * three-row header followed by one row per face. writeCsvFile writes the same layout, so a file it
 * saves reads back through readCsvFile. Faces are added, copied and deleted in place inside the
 * preallocated array.
 */
package com.fenraro.label;

import com.csvreader.CsvReader;
import com.csvreader.CsvWriter;

import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javafx.scene.paint.Color;

public class LabelData
{
	/**
	 * Size of the preallocated face array, and the cap enforced by copyFaceData and readCsvFile.
	 */
	public final static int MAX_FACE_NUM = 20;
	public final static int MIN_BTN_NUM = 18;
	public final static int MAX_BTN_NUM = 36;

	/**
	 * Parallel lists filled by the constructor: index i in both lists names the same font, which
	 * getFontJpName and getFontEnName rely on.
	 */
	private List<String> _fontJapanList = new ArrayList<String>();
	private List<String> _fontEnglishList = new ArrayList<String>();

	private static LabelData instance = null;
	
	private FontSizeType fontSize = FontSizeType.AUTO;
	private String fontName = "Meiryo";
	private int btnNum = 36;
	private boolean hasNum = true;
	private PaperType paperType = PaperType.COLORLESS;
	/**
	 * Always holds MAX_FACE_NUM objects; only the first faceNum are in use, and the rest are kept
	 * cleared.
	 */
	private FaceData[] faceDatas = null;
	private int faceNum = 0;
	private FontHPos hpos = FontHPos.CENTER;
	private FontVPos vpos = FontVPos.CENTER;
	private String imagePath = "";

	public final static String BOLD_STR			= "\u592a\u5b57";
	public final static String ITALIC_STR		= "\u659c\u4f53";
	public final static String UNDERLINE_STR	= "\u4e0b\u7dda";
	
	/**
	 * Counter handed out by getFaceNameNum.
	 */
	private int faceNameNum = 0;

	/**
	 * Creates the single shared instance on the first call and returns that same object
	 * afterwards.
	 */
	public static LabelData getInstance()
	{
		if (instance == null)
		{
			instance = new LabelData();
		}
		
		return instance;
	}

	public FaceData getFaceData(int index)
	{
		return faceDatas[index];
	}
	
	private LabelData()
	{
		faceDatas = new FaceData[MAX_FACE_NUM];

		for (int i = 0; i < MAX_FACE_NUM; i++)
		{
			faceDatas[i] = new FaceData();
		}
		
		GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
		Font[] fonts = ge.getAllFonts();

		for (Font f : fonts) 
		{
			String strEnglish = null;
			String strJapan   = f.getFontName( Locale.JAPANESE );
			String strFamily  = f.getFamily( Locale.JAPANESE );
			
			// Keeps a font only when its Japanese-locale name equals its family name, so faces
			// named apart from their family, such as a bold face, are skipped and each family is
			// listed once.
			if (strFamily.compareTo(strJapan) == 0)
			{
				_fontJapanList.add(strJapan);

				strEnglish = f.getFontName( Locale.US );
				_fontEnglishList.add(strEnglish);
			}
		}
	}
	
	/**
	 * Appends a copy of a face at slot faceNum and returns its new index; returns -1 when the pool
	 * is full or no face exists yet to copy from.
	 */
	public int copyFaceData(int sourceIndex)
	{
		if (faceNum >= LabelData.MAX_FACE_NUM)
		{
			return -1;
		}
		
		if (faceNum == 0)
		{
			return -1;
		}
		
		// The caller must pass a sourceIndex below faceNum to copy a face that is in use.
		faceDatas[faceNum].copy(faceDatas[sourceIndex]);
		faceNum++;
		
		return faceNum-1;
	}
	
	/**
	 * Restores the same defaults as the field initializers and clears every face slot; imagePath
	 * and faceNameNum are left unchanged.
	 */
	public void clear()
	{
		fontSize = FontSizeType.AUTO;
		fontName = "Meiryo";
		btnNum = 36;
		hasNum = true;
		paperType = PaperType.COLORLESS;
		faceNum = 0;
		hpos = FontHPos.CENTER;
		vpos = FontVPos.CENTER;

		for (FaceData faceData : faceDatas)
		{
			faceData.clear();
		}
	}
	
	/**
	 * Removes a face by shifting the later faces down one slot. For example, with faceNum 3 and
	 * index 0, slot 1 is copied to 0 and slot 2 to 1, then slot 2 is cleared and faceNum becomes
	 * 2. Returns -1 when the index is not in use.
	 */
	public int deleteFace(int index)
	{
		if (index >= faceNum)
		{
			return -1;
		}

		for (int i = index; i < faceNum - 1; i++)
		{
			faceDatas[i].copy(faceDatas[i+1]);
		}
		
		faceDatas[faceNum - 1].clear();
		faceNum--;
		 		
		return 0;
	}

	public int getPartNum()				{ return faceNum; }
	/**
	 * Sets the count directly without clearing or filling any slots.
	 */
	public void setPartNum(int value)   { faceNum = value; }
	/**
	 * Returns the current value and then increments it, so successive calls yield 0, 1, 2 and so
	 * on.
	 */
	public int getFaceNameNum()			{ return faceNameNum++; }
	public int getBtnNum()				{ return btnNum; }
	public void setBtnNum(int value)	{ btnNum = value; }
	public boolean hasNum()				{ return hasNum; }
	public void hasNum(boolean value)	{ hasNum = value; }

	public PaperType getPaperType()				{ return paperType; }
	public void setPaperType(PaperType value)	{ paperType = value; }

	public String getImagePath()				{ return imagePath; }
	public void setImagePath(String value)		{ imagePath = value;}

	public String getFontName()					{ return fontName; }
	public void setFontName(String value)		{ fontName = value; }

	public FontSizeType getFontSize()				{ return fontSize; }
	public void setFontSize(FontSizeType value)		{ fontSize = value; }

	public FontHPos getFontHPos()					{ return hpos; }
	public void setFontHPos(FontHPos value)			{ hpos = value; }

	public FontVPos getFontVPos()					{ return vpos; }
	public void setFontVPos(FontVPos value)			{ vpos = value; }

	/**
	 * Reads a file written by writeCsvFile in the MS932 charset. Row 2 holds the settings, and
	 * rows from 4 onward hold one face each. Returns -1 if any row lacks exactly 38 columns and -3
	 * if there are more than MAX_FACE_NUM faces. State is cleared first, so an early return keeps
	 * whatever rows were already read.
	 */
	public int readCsvFile(String csvFile) throws FileNotFoundException, IOException
	{
		clear();

		CsvReader reader = new CsvReader(csvFile, ',', Charset.forName("MS932"));

		int colCount=0;
		int row = 0;
		
		while (reader.readRecord())
		{
			row++;
			colCount = reader.getColumnCount();

			// 38 columns is 2 leading columns (name and background) plus up to MAX_BTN_NUM button
			// columns.
			if (colCount != 38)
			{
				reader.close();
				return -1;
			}
			
			// Rows 1 and 3 are the header rows that writeCsvFile emits.
			if (row == 1 || row == 3)
			{
				continue;
			}
			else if(row == 2)
			{
				try
				{
					btnNum = Integer.parseInt(reader.get(0));
				} catch (NumberFormatException nfe)
				{
					btnNum = 36;
				}

				// Only 18, 24 and 36 are accepted; any other number, or one that fails to parse,
				// becomes 36.
				if ((btnNum != 18) && (btnNum != 24) && (btnNum != 36))
				{
					btnNum = 36;
				}

				// A cell that matches none of the keywords leaves the default that clear() set.
				String cell = reader.get(1);

				if (cell.compareTo("\u7121\u5730") == 0)
				{
					paperType = PaperType.COLORLESS;
				}
				else if (cell.compareTo("\u30D1\u30FC\u30EB") == 0)
				{
					paperType = PaperType.PEARL;
				}
				else if (cell.compareTo("\u9ED2") == 0)
				{
					paperType = PaperType.BLACK;
				}
				else if (cell.compareTo("\u30B7\u30EB\u30D0\u30FC") == 0)
				{
					paperType = PaperType.SILVER;
				}
				else if (cell.compareTo("\u30B4\u30FC\u30EB\u30C9") == 0)
				{
					paperType = PaperType.GOLD;
				}
				else if (cell.compareTo("\u30D4\u30F3\u30AF") == 0)
				{
					paperType = PaperType.PINK;
				}
				
				cell = reader.get(2);

				// Only the one fixed keyword turns numbering off; any other value, including an
				// empty cell, turns it on.
				if (cell.compareTo("\u7121\u3057") == 0)
				{
					hasNum = false;
				}
				else
				{
					hasNum = true;
				}
				
				cell = reader.get(3);
				// The file stores the Japanese font name; an unknown name becomes "Meiryo".
				fontName = getFontEnName(cell);
				
				cell = reader.get(4);

				if (cell.compareTo("\u81EA\u52D5") == 0)
				{
					fontSize = FontSizeType.AUTO;
				}
				else if (cell.compareTo("\u5927") == 0)
				{
					fontSize = FontSizeType.LARGE;
				}
				else if (cell.compareTo("\u4E2D") == 0)
				{
					fontSize = FontSizeType.MIDDLE;
				}
				else if (cell.compareTo("\u5C0F") == 0)
				{
					fontSize = FontSizeType.SMALL;
				}
				else if (cell.compareTo("\u5C0F\uFF082\u884C\uFF09") == 0)
				{
					fontSize = FontSizeType.SUPER_SMALL;
				}
				
				cell = reader.get(5);

				if (cell.compareTo("\u5DE6\u5BC4\u305B") == 0)
				{
					hpos = FontHPos.LEFT;
				}
				else if (cell.compareTo("\u4E2D\u592E") == 0)
				{
					hpos = FontHPos.CENTER;
				}
				else if (cell.compareTo("\u53F3\u5BC4\u305B") == 0)
				{
					hpos = FontHPos.RIGHT;
				}
		
				cell = reader.get(6);

				if (cell.compareTo("\u4E0A\u5BC4\u305B") == 0)
				{
					vpos = FontVPos.TOP;
				}
				else if (cell.compareTo("\u4E2D\u592E") == 0)
				{
					vpos = FontVPos.CENTER;
				}
				else if (cell.compareTo("\u4E0B\u5BC4\u305B") == 0)
				{
					vpos = FontVPos.BOTTOM;
				}

				continue;
			}
			else
			{
				// The count is raised before the check, so the 21st face row resets it to 20 and
				// returns -3, with the first 20 faces kept.
				faceNum++;

				if (faceNum > LabelData.MAX_FACE_NUM)
				{
					faceNum = LabelData.MAX_FACE_NUM;
					reader.close();
					return -3;
				}

				String cell = reader.get(0);

				// Face names are cut to their first 20 characters.
				if (cell.length() > 20)
				{
					cell = cell.substring(0, 20);
				}

				faceDatas[faceNum - 1].setComment(cell);
	
				// The background column is read only for COLORLESS paper; on other papers a face
				// keeps the cleared background.
				if (paperType == PaperType.COLORLESS)
				{
					cell = reader.get(1);
	
					if (cell.isEmpty() == true)
					{
						faceDatas[faceNum - 1].setBgType(BgType.COLOR);
						faceDatas[faceNum - 1].setBgColor(Color.WHITE);
					}
					else if (isNumeric(cell) == true)
					{
						faceDatas[faceNum - 1].setBgType(BgType.COLOR);
						faceDatas[faceNum - 1].setBgColor(Color.valueOf(cell));
					}
					else
					{
						faceDatas[faceNum - 1].setBgType(BgType.IMAGE);
						faceDatas[faceNum - 1].setBgImage(cell);
					}
				}
				
				// Reads btnNum button cells starting at column 2; any further columns are ignored.
				for (int i = 0; i < btnNum; i++)
				{
					cell = reader.get(i+2);
					faceDatas[faceNum - 1].getTexts()[i] = cell;
				}
			}
		}

		reader.close();

		return 0;
	}

	/**
	 * Writes three header rows: the settings labels, the setting values, and the face column
	 * labels. It then writes one 38-column row per face in use, in the MS932 charset so that
	 * readCsvFile can read it back. Always returns 0; write failures surface as IOException.
	 */
	public int writeCsvFile(String csvFile) throws IOException
	{
		String cells[] = new String[38];

		CsvWriter writer = new CsvWriter(csvFile, ',', Charset.forName("MS932"));

		// ボタン数　紙の種類　番号有無　フォント　文字サイズ　横配置　縦配置
		cells[0] = "\u30DC\u30BF\u30F3\u6570";
		cells[1] = "\u7D19\u306E\u7A2E\u985E";
		cells[2] = "\u756A\u53F7\u6709\u7121";
		cells[3] = "\u30D5\u30A9\u30F3\u30C8";
		cells[4] = "\u6587\u5B57\u30B5\u30A4\u30BA";
		cells[5] = "\u6A2A\u914D\u7F6E";
		cells[6] = "\u7E26\u914D\u7F6E";

		// Pads the unused columns so that every row has the 38 columns readCsvFile requires.
		for (int i = 7; i < 38; i++)
		{
			cells[i] = "";
		}

		writer.writeRecord(cells);

		cells[0] = Integer.toString(btnNum);
		
		// Each keyword here matches the one readCsvFile compares against, so settings survive a
		// save and reload.
		switch(paperType)
		{
			case COLORLESS:
			{
				cells[1] = "\u7121\u5730";
			}
			break;

			case PEARL:
			{				
				cells[1] = "\u30d1\u30fc\u30eb";
			}
			break;

			case BLACK:
			{
				cells[1] = "\u9ED2";
			}
			break;

			case SILVER:
			{
				cells[1] = "\u30B7\u30EB\u30D0\u30FC";
			}
			break;

			case GOLD:
			{
				cells[1] = "\u30B4\u30FC\u30EB\u30C9";
			}
			break;

			case PINK:
			{
				cells[1] = "\u30D4\u30F3\u30AF";
			}
			break;
		}

		if (hasNum == true)
		{
			cells[2] = "\u6709\u308A";
		}
		else
		{
			cells[2] = "\u7121\u3057";
		}
		
		// Converts the in-memory English font name back to the Japanese name stored in the file.
		cells[3] = getFontJpName(fontName);

		switch(fontSize)
		{
			case AUTO:
			{
				cells[4] = "\u81ea\u52d5";
			}
			break;

			case LARGE:
			{
				cells[4] = "\u5927";
			}
			break;

			case MIDDLE:
			{
				cells[4] = "\u4e2d";
			}
			break;

			case SMALL:
			{
				cells[4] = "\u5c0f";
			}
			break;

			case SUPER_SMALL:
			{
				cells[4] = "\u5c0f\uff082\u884c\uff09";
			}
			break;
		}

		switch(hpos)
		{
			case LEFT:
			{
				cells[5] = "\u5de6\u5bc4\u305b";
			}
			break;

			case CENTER:
			{
				cells[5] = "\u4e2d\u592e";
			}
			break;

			case RIGHT:
			{
				cells[5] = "\u53f3\u5bc4\u305b";
			}
			break;
		}

		switch(vpos)
		{
			case TOP:
			{
				cells[6] = "\u4e0a\u5bc4\u305b";
			}
			break;

			case CENTER:
			{
				cells[6] = "\u4e2d\u592e";
			}
			break;

			case BOTTOM:
			{
				cells[6] = "\u4e0b\u5bc4\u305b";
			}
			break;
		}

		for (int i = 7; i < 38; i++)
		{
			cells[i] = "";
		}

		writer.writeRecord(cells);
		
		// 面名称　背景 ボタン1 ボタン2 ----- ボタン36

		cells[0] = "\u9762\u540d\u79f0";
		cells[1] = "\u80cc\u666f";

		// Labels the button columns 1 to 36 from the column index, which is offset by the two
		// leading columns.
		for (int i = 2; i < 38; i++)
		{
			cells[i] = "\u30DC\u30BF\u30F3" + (i-1);
		}

		writer.writeRecord(cells);

		int enterNum = -1;
		String newCell;
		
		for (int faceCount = 0; faceCount < faceNum; faceCount++)
		{
			cells[0] = faceDatas[faceCount].getComment();
			
			if (paperType == PaperType.COLORLESS)
			{
				if (faceDatas[faceCount].getBgType() == BgType.COLOR)
				{
					// JavaFX Color.toString() gives the 0x hex form that readCsvFile recognises
					// through isNumeric.
					cells[1] = faceDatas[faceCount].getBgColor().toString();
				}
				else
				{
					cells[1] = faceDatas[faceCount].getBgImage();
				}
			}
			else
			{
				cells[1] = "";
			}

			for (int i = 2; i < btnNum + 2; i++)
			{
				cells[i] = faceDatas[faceCount].getTexts()[i-2];
				
				// The first line break in a button text is replaced by a space.
				if (cells[i].indexOf('\n') != -1)
				{
					enterNum = cells[i].indexOf('\n');
					newCell = cells[i].substring(0, enterNum) + " " + cells[i].substring(enterNum+1);
					cells[i] = newCell;
				}
				
			}

			// Columns past btnNum are blanked so that texts left over from a wider layout are not
			// written.
			for (int i = btnNum + 2; i < 38; i++)
			{
				cells[i] = "";
			}
			
			writer.writeRecord(cells);
		}

		writer.close();

		return 0;
	}

	/**
	 * Returns true when the whole string consists only of hex digits and the letters X or x,
	 * including the empty string; for example "0xff0000ff" passes, and "bg.png" fails on the dot.
	 */
	public boolean isNumeric(String str)
	{
		Pattern pattern = Pattern.compile("[0-9A-Fa-fXx]*");

		Matcher isNum = pattern.matcher(str);
		if (isNum.matches() == false)
		{
			return false;
		}

		return true;
	}

	/**
	 * Linear search in the English list, returning the Japanese entry at the same index; unknown
	 * names fall back to the fixed default.
	 */
	public String getFontJpName(String englishName)
	{
		int i;

		for (i = 0; i < _fontEnglishList.size(); i++)
		{
			if (englishName.compareTo(_fontEnglishList.get(i)) == 0)
			{
				return _fontJapanList.get(i);
			}
		}

		return "メイリオ";
	}

	public String getFontEnName(String japaneseName)
	{
		int i;

		for (i = 0; i < _fontJapanList.size(); i++)
		{
			if (japaneseName.compareTo(_fontJapanList.get(i)) == 0)
			{
				return _fontEnglishList.get(i);
			}
		}

		return "Meiryo";
	}

	/**
	 * Maps a display size to a print size by exact comparison with FontPane's large and middle
	 * sizes: 7 for large, 6 for middle, and 4.2 for anything else.
	 */
	public double toPrintSize(double displaySize)
	{
		double size = 4.2;

		if (displaySize == FontPane.SIZE_LARGE)
		{
			size = 7;
		}
		else if (displaySize == FontPane.SIZE_MIDDLE)
		{
			size = 6;
		}
		else
		{
			size = 4.2;
		}

		return size;
	}
}
