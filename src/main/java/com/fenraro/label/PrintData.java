package com.fenraro.label;

/**
 * A single shared instance holds the print start position and copy count across the program.
 */
public class PrintData {
	// Singleton クラス変数
	private static PrintData instance = null;
	// クラス変数
	// 印刷
	private int startPos = 0; // 印刷開始位置
	private int count = 1; // 印刷枚数

	// Bean変数
	private FaceData[] faceDatas = null; // 印刷面（ページ）

	// シングルトンパターン getInstance メソッド
	public static PrintData getInstance() {
		// The instance is created lazily on the first call.
		if (instance == null) {
			instance = new PrintData();
		}
		return instance;
	}

	// コンストラクタ
	private PrintData() {
		// 変数を初期化
		faceDatas = new FaceData[LabelData.MAX_FACE_NUM];
	}

	/**
	 * 初期化
	 */
	public void clear() {
		// Resets only the print settings and leaves faceDatas as they are.
		startPos = 0;
		count = 1;
	}

	/**
	 * 印刷開始位置を設定
	 */
	public void setStartPos(int value) {
		startPos = value;
		return;
	}

	/**
	 * 印刷開始位置を取得
	 */
	public int getStartPos() {
		return startPos;
	}

	/**
	 * 印刷枚数を設定
	 */
	public void setCount(int value) {
		count = value;
		return;
	}

	/**
	 * 印刷枚数を取得
	 */
	public int getCount() {
		return count;
	}

}
