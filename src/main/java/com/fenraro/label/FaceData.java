/*
 * Holds the settings of one label face: a background that is either a color or an image URL, a
 * comment, font style flags, and per-button arrays of display text, print text and print font
 * size. The arrays are sized to MAX_BTN_NUM, 36. Their getters return the arrays themselves, so
 * callers read and write button entries in place.
 */
package com.fenraro.label;

import javafx.scene.paint.Color;

/** 面データ. */
class FaceData {

	/** ボタン数の最大値. */
    public static final int MAX_BTN_NUM = 36;

	/** 背景種類. */
	private BgType bgType = BgType.COLOR; 

	/** 背景色. */
	private Color bgColor = Color.WHITE; 

	/** 背景画像URL. */
	private String bgImageUrl; 

	/** コメント. */
	private String comment = ""; 

	/** 太字. */
	private boolean fontBold = false; 

	/** イタリック. */
	private boolean fontItalic = false; 

	/** 下線. */
	private boolean underline = false; 

	/** ボタン文言. */
	private String[] texts = new String[MAX_BTN_NUM];

	/** 印刷用ボタン文言. */
	private String[] textPrint = new String[MAX_BTN_NUM];

	/** 印刷用フォントサイズ. */
	private double[] sizePrint = new double[MAX_BTN_NUM];

	/**
	 * コンストラクタ.
	 */
	public FaceData() {
		// All 36 slots of each array are filled, so no entry starts null. bgImageUrl alone stays
		// null until setBgImage or clear runs.
		for (int i = 0; i < MAX_BTN_NUM; i++) {
			texts[i] = "";
			textPrint[i] = "";
			sizePrint[i] = 0;
		}
	}

	/**
	 * コピー処理.
	 *
	 * @param source 元データ
	 */
	public void copy(FaceData source) {
		// Copies the background, font flags, comment and display texts, with a new String object
		// for each text slot. The print text and print size arrays keep their current contents.
		bgType = source.bgType;
		bgColor = source.bgColor;
		bgImageUrl = source.bgImageUrl;
		fontBold = source.fontBold;
		fontItalic = source.fontItalic;
		underline = source.underline;
		comment = source.comment;
		for (int i = 0; i < MAX_BTN_NUM; i++) {
			texts[i] = new String(source.texts[i]);
		}
	}

	/**
	 * データクリア.
	 */
	public void clear() {
		bgType = BgType.COLOR;
		bgColor = Color.WHITE;
		bgImageUrl = "";
		fontBold = false;
		fontItalic = false;
		underline = false;
		comment = "";
		for (int i = 0; i < MAX_BTN_NUM; i++) {
			texts[i] = "";
			textPrint[i] = "";
			sizePrint[i] = 0;
		}
	}

	//-------------------------------------------------------------------
	// [GET/SET]
	//-------------------------------------------------------------------

	public BgType getBgType() {
		return bgType;
	}

	public void setBgType(BgType value) {
		this.bgType = value;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public void setBgColor(Color value) {
		// Setting a color also switches bgType to COLOR, just as setBgImage switches it to IMAGE.
		// Whichever of the two ran last decides the active background, and the other value stays
		// stored.
		this.bgType = BgType.COLOR;
		this.bgColor = value;
	}

	public String getBgImage() {
		return bgImageUrl;
	}

	public void setBgImage(String value) {
		this.bgType = BgType.IMAGE;
		this.bgImageUrl = value;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String value) {
		this.comment = value;
	}

	public boolean isFontBold() {
		return fontBold;
	}

	public void setFontBold(boolean value) {
		this.fontBold = value;
	}

	public boolean isFontItalic() {
		return fontItalic;
	}

	public void setFontItalic(boolean value) {
		this.fontItalic = value;
	}

	public boolean isUnderline() {
		return underline;
	}

	public void setUnderline(boolean value) {
		this.underline = value;
	}

	public String[] getTexts() {
		return texts;
	}

	public String[] getTextPrint() {
		return textPrint;
	}

	public double[] getFontSizePrint() {
		return sizePrint;
	}
}
