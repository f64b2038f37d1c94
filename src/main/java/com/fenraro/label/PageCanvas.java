/*
 * Lays out one preview or print page as a 2x2 grid of label faces, each filled cell getting a
 * small comment text above a PrintCanvas. The face sequence comes from the LabelData parts
 * repeated PrintData count times and is shifted by the start position, which leaves the first
 * startPos cells of page 0 blank. Later pages continue the sequence where the previous page
 * stopped, and cells past its end get a blank PrintCanvas.
 */
package com.fenraro.label;

import javafx.scene.layout.Pane;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

public class PageCanvas extends Pane {
	
	// 1インチ=25.4mm、1インチ=72ポイントでミリをポイントに換算するための値
	public final double MM_PER_INCH = 25.4;//ミリ
	/**
	 * Points per millimetre are 72 / 25.4, about 2.8346, so FACE_WIDTH is 118.5 times that value.
	 */
	public final double PIXEL_PER_INCH = 72.0;//インチ
	
	// 座面のラベルサイズ(118.5mm x 72.2mm をポイント換算)
	public final double FACE_WIDTH = 335.90551181102364;
	public final double FACE_HEIGHT = 204.66141732283467;
	// ラベル上部のコメント表示エリア(5mm)
	public final double COMMENT_HEIGHT = 14.173228346456694;
	
	// オフセット（座面間の隙間 13mm）
	public final double FACE_HGAP = 36.8503937007874;
	/**
	 * The 13 mm gap converted the same way; the constructor steps by face size plus gap in each
	 * direction.
	 */
	public final double FACE_VGAP = 36.8503937007874;
	
	public PageCanvas(int page) {
		
		
		// LabelDataより部品のデータを取得
		LabelData labelData = LabelData.getInstance();
		// PrintDataより印刷設定を取得
		PrintData printData = PrintData.getInstance();
		
		// 部品数
		int faceNum = labelData.getPartNum();
		// 部品ごとの枚数
		int copies = printData.getCount();
		// 開始位置
		int startPos = printData.getStartPos();
		
		// 最大ページ数計算(開始位置の分を加味)
		int pageCount = (faceNum * copies + startPos) /4;
		//割り切れなければ+1
		if((faceNum * copies + startPos) %4 != 0) {
			// Example: 3 parts, 2 copies and start 1 give 7 cells, 7 / 4 = 1 with remainder 3, so
			// 2 pages.
			pageCount++;
		}
		
		//4つ(a,b,c,d)のセルが作成される
		PrintCanvas[] canvas = new PrintCanvas[4];
		Text[] comments = new Text[4];
		
		//印刷する座面の通し番号
		int printFace = 0;
		int printStart;
		//1ページ目は開始位置まで印刷しない
		if(page == 0) {
			printFace = 0;
			// On page 0 the first startPos cells stay blank and the sequence starts at face 0.
			printStart = startPos;
		}
		else {
			// Example: with startPos 1, page 0 filled cells 1 to 3 with faces 0 to 2, so page 1
			// starts at 4 - 1 = 3.
			printFace = page * 4 - startPos;
			printStart = 0;
		}
		// 座面の配置間隔は座面サイズ＋隙間(横 372.755905511811、縦 241.51181102362207)
		for(int i = 0; i < 4; i++) {
			// A cell is filled when it is at or after printStart and faces remain; printFace %
			// faceNum cycles through the parts, so 3 parts with 2 copies give 0,1,2,0,1,2.
			if((i >= printStart) && (printFace < faceNum * copies)){
				// 部品データより取得したコメントを左上上部に表示
				comments[i] = new Text(labelData.getFaceData(printFace % faceNum).getComment());
				comments[i].setFont(new Font(labelData.getFontName(), 8.0));
				// Column is i / 2 and row is i % 2, so cells fill the left column top to bottom
				// and then the right one; 372.7559 is FACE_WIDTH + FACE_HGAP and 241.5118 is
				// FACE_HEIGHT + FACE_VGAP.
				comments[i].setLayoutX(i / 2 * 372.755905511811);//座面間を開ける
				comments[i].setLayoutY(i % 2 * 241.51181102362207);
				// relocate then resets the layout position so that the node's visual top-left
				// lands on these coordinates, which for a Text shifts its baseline down by the
				// ascent.
				comments[i].relocate(i / 2 * 372.755905511811, i % 2 * 241.51181102362207);
							
				// 座面データを元にラベル作成
				canvas[i] = new PrintCanvas(printFace % faceNum, true);
				canvas[i].setLayoutX(i / 2 * 372.755905511811);//座面間を開ける
				// The canvas sits COMMENT_HEIGHT below its cell's top, leaving the comment strip
				// above it.
				canvas[i].setLayoutY(i % 2 * 241.51181102362207 + COMMENT_HEIGHT);
				canvas[i].relocate(i / 2 * 372.755905511811, i % 2 * 241.51181102362207 + COMMENT_HEIGHT);

				
				getChildren().add(comments[i]);
				getChildren().add(canvas[i]);
				printFace++;
			}
			else {
				//空白ラベル(ラベル作成)
				canvas[i] = new PrintCanvas(0, false);
				canvas[i].setLayoutX(i / 2 * 372.755905511811);//座面間を開ける
				canvas[i].setLayoutY(i % 2 * 241.51181102362207 + COMMENT_HEIGHT);
				canvas[i].relocate(i / 2 * 372.755905511811, i % 2 * 241.51181102362207 + COMMENT_HEIGHT);
				getChildren().add(canvas[i]);
			}
		}
	}
}
