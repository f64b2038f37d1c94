/*
 * Builds one fixed-size label face as three stacked layers: a background pane that may hold an
 * image or a CSS colour, a canvas with rule lines and rounded button areas, and a top pane holding
 * number and text nodes. The constructor reads the shared LabelData singleton for the face index
 * it was given. It sets the text colour and background from the paper type, then calls
 * drawBackGraph before paintLabel. Each button's position comes from a grid of six per row, whose
 * vertical offset depends on the button count. Further private helpers map a FontSizeType or a
 * string length to a point size, a character limit or a trimmed string, three of them giving
 * different results for numbered and unnumbered buttons.
 */
package com.fenraro.label;

import javafx.geometry.Bounds;
import javafx.geometry.VPos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextBoundsType;

/**
 * 印刷面のキャンバスクラス
 */
public class PrintCanvas extends StackPane {
    /** 1インチのミリ単位サイズ */
    public final double MM_PER_INCH = 25.4;
    /** 1インチのピクセル単位サイズ */
    public final double PIXEL_PER_INCH = 72.0;
    /** 18ボタンの場合の上下マージン */
    public final double PIXEL_V_MARGIN_18 = 39.118110236220474;
    /** 24ボタンの場合の上下マージン */
    public final double PIXEL_V_MARGIN_24 = 39.118110236220474;
    /** 36ボタンの場合の上下マージン */
    public final double PIXEL_V_MARGIN_36 = 9.637795275590552;
    /** 水平方向の余白 */
    public final double PIXEL_H_MARGIN = 15.874015748031496;
    /** 垂直方向の余白（番号付ボタンの場合） */
    public final double PIXEL_V_MARGIN_NUM = 0.5669291338582678;
    /** 番号の水平方向の余白（2桁の番号） */
    public final double PIXEL_H_MARGIN_1 = 2.2677165354330713;
    /** 番号の水平方向の余白（1桁の番号） */
    public final double PIXEL_H_MARGIN_2 = 4.535433070866143;
    /** 番号とテキストの間の余白 */
    public final double PIXEL_H_MARGIN_3 = 4.251968503937008;
    /** 水平方向の余白（番号なし） */
    public final double PIXEL_H_MARGIN_NO_NUM = 5.102362204724409;
    /** 左右の余白 */
    public final double PIXEL_H_MARGIN_LEFT_RIGHT = 1.1338582677165356;
    /** ラベルの垂直方向の余白 */
    public final double PIXEL_V_MARGIN = 6.236220472440946;
    /** ボタンエリアの水平方向の余白 */
    public final double PIXEL_BTN_H_MARGIN = 13.889763779527561;
    /** 18ボタンの場合のボタンエリアの上下マージン */
    public final double PIXEL_BTN_V_MARGIN_18 = 39.118110236220474;
    /** 24ボタンの場合のボタンエリアの上下マージン */
    public final double PIXEL_BTN_V_MARGIN_24 = 39.118110236220474;
    /** 36ボタンの場合のボタンエリアの上下マージン */
    public final double PIXEL_BTN_V_MARGIN_36 = 9.637795275590552;
    /** ボタンエリアの幅 */
    public final double PIXEL_BTN_AREA_WIDTH = 310.3937007874016;
    /** ボタンエリアの高さ */
    public final double PIXEL_BTN_AREA_HEIGHT = 18.0;
    /** ボタンエリアの上下間隔 */
    public final double PIXEL_BTN_AREA_INTERVAL = 30.047244094488192;
    /** ラインを引く場所 */
    public final double PIXEL_LINE_1 = 20.69291338582677;
    /**
     * Only 18 buttons get a rule at this second position; the first and third positions are ruled
     * for both 18 and 24 buttons.
     */
    public final double PIXEL_LINE_2 = 146.26771653543307;
    public final double PIXEL_LINE_3 = 174.8976377952756;
    public final double PIXEL_LINE_WIDTH = 1.4173228346456692;
    
    /** ラベルの幅（番号付） */
    public final double LABEL_WIDTH = 36.8503937007874;
    /** ラベルの幅（番号なし） */
    public final double LABEL_WIDTH_NO_NUM = 43.08661417322835;
    /** ラベルの高さ */
    public final double LABEL_HEIGHT = 13.039370078740156;
    /** ラベル同士の幅のギャップ（番号付） */
    public final double LABEL_HGAP = 4.251968503937008;
    /** ラベル同士の幅のギャップ（番号なし） */
    public final double LABEL_HGAP_NO_NUM = 6.519685039370078;
    /** ラベル同士の高さのギャップ */
    public final double LABEL_VGAP = 17.007874015748033;
    /** 水平方向の距離 */
    public final double LABEL_HDISTANCE = 327.40157480314963;
    /** 垂直方向の距離 */
    public final double LABEL_VDISTANCE = 240.9448818897638;
    /** 数字の幅 */
    public final double NUMBER_WIDTH = 8.503937007874017;
    /** 数字の高さ */
    public final double NUMBER_HEIGHT = 7.086614173228347;
    /** 上揃え時の縦方向の補正値 */
    public final double LABEL_VPOS_TOP = 4.535433070866143;
    /** 下揃え時の縦方向の補正値 */
    public final double LABEL_VPOS_BOTTOM = 6.519685039370078;
    /** 中央揃え時の縦方向の補正値 */
    public final double LABEL_VPOS_CENTER = 1.1338582677165356;

    /** 1行あたりのラベル数 */
    public final int LABEL_NUM_PER_COL = 6;

    /** ラベルの面サイズの幅 */
    public final double FACE_WIDTH = 335.90551181102364;
    /** ラベルの面サイズの高さ */
    public final double FACE_HEIGHT = 204.66141732283467;
    /** テキストを表示する領域の幅 */
    public final double TEXT_AREA_WIDTH = 308.9763779527559;
    /** テキストを表示する領域の高さ */
    public final double TEXT_AREA_HEIGHT = 16.58267716535433;
    /** テキストを表示する左端の開始位置（番号付） */
    public final double TEXT_AREA_LEFT = 16.58267716535433;
    /** テキスト一行の高さ */
    public final double TEXT_HEIGHT = 12.755905511811026;

    /** 1枚ラベル番号 */
    private int _no;
    /** 文字の表示色 */
    Color _charColor;

    /**
     * コンストラクタ
     * @param no ラベル番号Noは0開始
     */
    public PrintCanvas(int no, boolean display) {
        // Black is set first so it is the text colour even when the constructor returns early or
        // the paper type leaves it unchanged.
        _charColor = Color.BLACK;
        //ラベル番号を保持する
        _no = no;

        //ラベルの面サイズ
        setMaxSize(FACE_WIDTH, FACE_HEIGHT);
        // Min, max and pref all get the same size so a parent layout can neither stretch nor
        // shrink the face.
        setMinSize(FACE_WIDTH, FACE_HEIGHT);
        setPrefSize(FACE_WIDTH, FACE_HEIGHT);

        // With display false only the empty sized pane is kept; no layers are built, so _bgPane,
        // _canvas and _pane stay null.
        if (!display) {
            return;
        }
        //変数の取得
        PrintData.getInstance();
        LabelData labelData = LabelData.getInstance();
        int partNum = labelData.getPartNum();

        // A face index at or past the part count also leaves the face empty; indexes start at 0,
        // so with partNum 3 only faces 0, 1 and 2 are drawn.
        if (_no >= partNum) {
            //指定した番号が越えている場合は、描かない
            return;
        }
        //--------------------------------------------------------------
        //背景用のペインの作成
        _bgPane = new Pane();
        //ラベルの面サイズ
        _bgPane.setMaxSize(FACE_WIDTH, FACE_HEIGHT);
        _bgPane.setMinSize(FACE_WIDTH, FACE_HEIGHT);
        _bgPane.setPrefSize(FACE_WIDTH, FACE_HEIGHT);

        //--------------------------------------------------------------
        //キャンバス
        _canvas = new Canvas(FACE_WIDTH, FACE_HEIGHT);

        //--------------------------------------------------------------
        //テキスト用のペインの作成
        _pane = new Pane();
        //ラベルの面サイズ
        _pane.setMaxSize(FACE_WIDTH, FACE_HEIGHT);
        _pane.setMinSize(FACE_WIDTH, FACE_HEIGHT);
        _pane.setPrefSize(FACE_WIDTH, FACE_HEIGHT);

        //--------------------------------------------------------------
        //パーツの追加
        //最初の背景用ペイン
        getChildren().add(_bgPane);
        //二番目のキャンバス
        getChildren().add(_canvas);
        //最後のペイン
        getChildren().add(_pane);

        //PaperTypeに応じた描画をする
        PaperType paperType = labelData.getPaperType();
        // StackPane paints children in the order added, so the background sits at the bottom, the
        // canvas in the middle and the text pane on top. Only COLORLESS paper gets a background;
        // other paper types keep black text over an empty background pane. drawBackGraph and
        // paintLabel come after this because they use _canvas and _pane.
        switch (paperType){
            case COLORLESS:
                //背景色を指定する
                paintBackground();
                break;
            case BLACK:
                _charColor = Color.BLACK;   //文字色は黒
                break;
            case GOLD:
            case PEARL:
            case SILVER:
            case PINK:
                //既に_charColorは黒を指定してある
                break;
        }

        //罫線追加のメソッド
        drawBackGraph();
        //ラベルの中身を書き込む処理
        paintLabel();
    }

    //ラベルを作成する処理
    private void paintLabel(){
        //変数の取得
        PrintData.getInstance();
        // Lays out btnNum buttons for face _no. Each button gets an optional number Text and, when
        // its print string is not empty, a text node, both added to _pane.
        LabelData labelData = LabelData.getInstance();
        //テキストの取得
        FaceData faceData = labelData.getFaceData(_no);
        //テキストの配置位置算出
        int btnNum = labelData.getBtnNum();
        // 18.0 stays as the offset for any button count other than 18, 24 or 36.
        double verticalMargin = 18.0;
        //ラベルのx座標
        double position_x;
        //ラベルのy座標
        double position_y;

        switch (btnNum) {
            case 18:
                verticalMargin = PIXEL_V_MARGIN_18; 
                break;
            case 24:
                verticalMargin = PIXEL_V_MARGIN_24; 
                break;
            case 36:
                verticalMargin = PIXEL_V_MARGIN_36; 
                break;
        }

        // Buttons fill rows of six from left to right: the column is index % 6 and the row is
        // index / 6 with integer division. For index 7 with 18 buttons, x = 1 × 49.606 + 15.874 =
        // 65.480 and y = 1 × 30.047 + 39.118 + 6.236 = 75.401.
        for (int index = 0; index < btnNum; index ++){
            //x軸（ラベル1個分の横方向の間隔で並べる）
            position_x = index % LABEL_NUM_PER_COL * 49.60629921259842  + PIXEL_H_MARGIN;
            //y軸（ボタンエリアの上下間隔で並べる）
            position_y = index / LABEL_NUM_PER_COL * 30.04724409448819  + verticalMargin + PIXEL_V_MARGIN;

            // The number is drawn whenever numbering is on, even for a button whose text is empty.
            if (labelData.hasNum()) {
                //--------------------------------------------------------------
                //番号
                Text indexText = new Text(Integer.toString(index + 1));
                //位置
                //1桁と2桁で左端の余白を変える
                if (index < 9) {
                    // An index below 9 means numbers 1 to 9, which get the wider left gap; numbers
                    // from 10 up get the narrower one.
                    indexText.setX(position_x + PIXEL_H_MARGIN_2 );
                } else {
                    indexText.setX(position_x + PIXEL_H_MARGIN_1);
                }
                // With VPos.CENTER this y is the vertical middle of the number, just below the
                // row's y.
                indexText.setY(position_y + PIXEL_V_MARGIN_NUM);
                indexText.setFont(Font.font("Arial", 7.5));
                indexText.maxHeight(NUMBER_HEIGHT);
                indexText.minHeight(NUMBER_HEIGHT);
                indexText.prefHeight(NUMBER_HEIGHT);
                indexText.maxWidth(NUMBER_WIDTH);
                indexText.minWidth(NUMBER_WIDTH);
                indexText.prefWidth(NUMBER_WIDTH);
                indexText.setTextAlignment(TextAlignment.CENTER);
                //真中
                indexText.setTextOrigin(VPos.CENTER);
                //文字色
                indexText.setFill(_charColor);

                //_paneに追加
                _pane.getChildren().add(indexText);
            }

            //文字列を表示する条件のチェック
            String textStr =  faceData.getTextPrint()[index];
            // The print array needs at least btnNum entries and each entry must be non-null; an
            // empty string leaves only the number for that button.
            if (textStr.isEmpty()) {
                //何もテキストを表示しない
                continue;
            }

            //文字列のサイズ
            labelData.getFontSize();
            // The point size is taken for each button from the face's print sizes.
            double fontSize = faceData.getFontSizePrint()[index];

            //テキストを作成し、_pane追加
            Text textNode = new Text(textStr);
            //テキスト表示はテキストの左上の位置
            textNode.setTextOrigin(VPos.TOP);

            //境界は描画された文字の領域で計算する
            textNode.setBoundsType(TextBoundsType.VISUAL);
            // Line spacing starts at zero and can only be made negative by the squeeze below.
            textNode.setLineSpacing(0.0);

            //左端の位置（番号除く）
            if (labelData.hasNum()) {
            	//番号の幅と余白の分だけ右にずらす
                textNode.setX(position_x + NUMBER_WIDTH + PIXEL_H_MARGIN_3);
            } else {
            	//番号なしの場合の余白
                textNode.setX(position_x + PIXEL_H_MARGIN_NO_NUM);
            }
            // This y is the row top; the vertical alignment switch further down shifts it.
            textNode.setY(position_y);

            //フォントの設定
            Font font;
            // Bold and italic are combined when both flags are set; otherwise only the flag that
            // is set is applied. All four cases use the label-wide font family.
            if (faceData.isFontBold() && faceData.isFontItalic()) {
                //BOLDとitalic
                font = Font.font(labelData.getFontName(), FontWeight.BOLD, FontPosture.ITALIC, fontSize);
            } else if (faceData.isFontBold()) {
                //BOLD
                font = Font.font(labelData.getFontName(), FontWeight.BOLD, fontSize);
            } else if (faceData.isFontItalic()) {
                //Italic
                font = Font.font(labelData.getFontName(), FontPosture.ITALIC, fontSize);
            } else {
                //通常フォント
                font = Font.font(labelData.getFontName(), fontSize);
            }
            textNode.setFont(font);

            //改行を含む場合、テキストの高さが指定した高さを超えていないか確認
            String myString = textNode.getText();
            // The squeeze runs only when the first newline comes after at least one character.
            // Height is measured with VISUAL bounds and the font already set, but before the
            // wrapping width and underline are applied. If the text is taller than TEXT_HEIGHT,
            // the excess becomes negative line spacing: a height of 16.0 gives 12.756 - 16.0 =
            // -3.244.
            int substringIndex = myString.indexOf("\n");

            if (substringIndex > 0) {
                //行間調整のチェック（テキストの高さが指定した高さを超えた場合、超えた部分）
                Bounds textBounds = textNode.getBoundsInLocal();
                double textNodeHeight = textBounds.getHeight();
                //指定した高さ
                double setTextHeight = TEXT_HEIGHT;
                if (textNodeHeight > setTextHeight) {
                    //超えた分だけ行間を詰める
                    textNode.setLineSpacing(setTextHeight - textNodeHeight);
                }
            }
            //アンダライン
            if (faceData.isUnderline()) {
                textNode.setUnderline(true);
            }

            //ノード幅からの横に出過ぎないように指定するプロパティ
            if (labelData.hasNum()) {
                // Text longer than the wrapping width breaks onto further lines; the numbered
                // width is narrower because x has already been moved right past the number.
                textNode.setWrappingWidth(LABEL_WIDTH);
            } else{
                textNode.setWrappingWidth(46.488188976377955);
            }
            //Nodeにテキストの高さの指定
            textNode.maxHeight(LABEL_HEIGHT * 2);
            textNode.minHeight(LABEL_HEIGHT * 2);
            textNode.prefHeight(LABEL_HEIGHT * 2);
            //文字列の左右位置
            switch (labelData.getFontHPos()) {
                // Each alignment places the lines within the wrapping width set above.
                case LEFT:
                    textNode.setTextAlignment(TextAlignment.LEFT);
                    break;
                case CENTER:
                    textNode.setTextAlignment(TextAlignment.CENTER);
                    break;
                case RIGHT:
                    textNode.setTextAlignment(TextAlignment.RIGHT);
                    break;
            }
            //上下方向の位置の設定、文字先頭をどの位置に合わせるか、その位置から書き込むか、
            double position_y_vPos = textNode.getY();
            // Each vertical setting changes the text origin and nudges y from the row top. For 18
            // buttons and index 0 the row top is 39.118 + 6.236 = 45.354, so TOP gives 40.819,
            // CENTER 46.488 and BOTTOM 51.874.
            switch (labelData.getFontVPos()) {
                case TOP:
                    textNode.setTextOrigin(VPos.TOP);
                    textNode.setY(position_y_vPos - LABEL_VPOS_TOP);
                    break;
                case CENTER:
                    //テキストの上下位置はテキストの中程を合わせる
                    textNode.setTextOrigin(VPos.CENTER);
                    textNode.setY(position_y_vPos + LABEL_VPOS_CENTER);
                    break;
                case BOTTOM:
                    textNode.setTextOrigin(VPos.BOTTOM);
                    textNode.setY(position_y_vPos + LABEL_VPOS_BOTTOM);
                    break;
            }
            //テキスト色指定
            textNode.setFill(_charColor);
            // The fill uses _charColor, which the constructor and paintBackground settle before
            // this method runs.
            _pane.getChildren().add(textNode);
        }
    }

    /** 変数　背景用ペイン */
    private Pane _bgPane = null;
    /** 変数　キャンバス */
    private Canvas _canvas = null;
    /** 変数　メインペイン */
    private Pane _pane = null;

    /**
     * 背景（画像または背景色）を設定する
     */
    private void paintBackground() {
        //変数の取得
        LabelData labelData = LabelData.getInstance();
        // Only styles _bgPane, which must already exist; nothing is drawn on the canvas here.
        FaceData faceData = labelData.getFaceData(_no);

        //BgTypeはimageの場合は画像、それ以外は背景色として処理
        BgType bgType = faceData.getBgType();
        // Any BgType other than IMAGE is treated as a colour.
        if (bgType == BgType.IMAGE) {
            //画像指定
            Image bgImage = new Image(faceData.getBgImage(), FACE_WIDTH, 0, true, true);
            // The image is loaded scaled to the face width with its aspect ratio kept, because a
            // height of 0 with preserveRatio lets JavaFX derive the height. It is then centred
            // once without tiling.
            BackgroundImage myBI = new BackgroundImage(bgImage,
                    BackgroundRepeat.NO_REPEAT, BackgroundRepeat.NO_REPEAT, BackgroundPosition.CENTER,
                    BackgroundSize.DEFAULT);
            Background bg = new Background(myBI);
            // The inline colour style is cleared first, because a -fx-background-color style would
            // otherwise set the pane background in place of the image.
            _bgPane.setStyle("");
            //パネルに画像を設定
            _bgPane.setBackground(bg);
            _charColor = Color.BLACK;
        } else {
            //背景色指定
            Color color = faceData.getBgColor();
            //ついてくる文字列 "0x005555ff"っぽいので、0xを削除したものを取得
            String colorSubString = color.toString().substring(2);
            // Color.toString gives 0x followed by eight hex digits for red, green, blue and alpha,
            // so the CSS colour keeps the alpha channel.
            _bgPane.setStyle("-fx-background-color: #" + colorSubString + ";");
            _charColor = Color.BLACK;
        }
    }

    /**
     * バックグラウンドでにグラフィカルなものを書き込む
     */
    private void drawBackGraph() {
        //グラフィック座標取得
        GraphicsContext gc = _canvas.getGraphicsContext2D();
        //キャンバスをクリア
        gc.clearRect(0,0, FACE_WIDTH, FACE_HEIGHT);
        //初期色表示
        gc.setFill(Color.WHITE);
        // The canvas is cleared first so each call starts from a blank layer; the white fill set
        // here is the colour of the button areas.
        gc.setStroke(Color.BLACK);
        gc.setLineWidth(0.2);
        //変数の取得
        LabelData labelData = LabelData.getInstance();
        FaceData faceData = labelData.getFaceData(_no);
        int btnNum = labelData.getBtnNum();

        double verticalMargin;
        // Any count other than 18 or 24, not only 36, takes the 36 offset and gets no rule lines.
        // A count of 24 shares the 18 offset, whose value equals PIXEL_BTN_V_MARGIN_24.
        if (btnNum != 18 && btnNum != 24) {
            verticalMargin = PIXEL_BTN_V_MARGIN_36;
        } else {
            verticalMargin = PIXEL_BTN_V_MARGIN_18;
            // 用紙が無色の場合のみ罫線
            if (labelData.getPaperType() == PaperType.COLORLESS) {
                // テーブルの色
                BgType bgType = faceData.getBgType();
                // Rules are drawn only on colourless paper with a colour background, in a colour
                // that setStroke derives from that background.
                if (bgType == BgType.COLOR) {
                    //罫線を引く
                    setStroke(gc);
                    gc.setLineWidth(1.0);
                    // Each rule is a filled rectangle one unit high with its coordinates rounded
                    // to whole numbers. Because fillRect uses the fill, setStroke has to set the
                    // fill too, and the line width has no effect here.
                    gc.fillRect(Math.round(PIXEL_BTN_H_MARGIN), Math.round(PIXEL_LINE_1) , Math.round(PIXEL_BTN_AREA_WIDTH), 1.0);
                    if (btnNum == 18) {
                        gc.fillRect(Math.round(PIXEL_BTN_H_MARGIN), Math.round(PIXEL_LINE_2) , Math.round(PIXEL_BTN_AREA_WIDTH), 1.0);
                    }
                    gc.fillRect(Math.round(PIXEL_BTN_H_MARGIN), Math.round(PIXEL_LINE_3) , Math.round(PIXEL_BTN_AREA_WIDTH), 1.0);
                }
            }
        }
        // ボタンのテーブル
        //再初期化
    	gc.setFill(Color.WHITE);
        // The fill is reset to white because setStroke may have changed it.
        gc.setStroke(Color.BLACK);
        gc.setLineWidth(0.2);

        //テーブル
        int num = btnNum / LABEL_NUM_PER_COL;
    	// One rounded area is drawn per row of six, and integer division drops any remainder of
    	// buttons. For 24 buttons the fourth row sits at 39.118 + 3 × 30.047 ≈ 129.26, which is
    	// rounded to 129.
    	for (int index = 0; index < num; index++) {
            // Areas are filled only on colourless paper; on other papers this layer stays empty.
            if (labelData.getPaperType() == PaperType.COLORLESS) {
                //ボタンエリアを角丸矩形で塗る
                gc.fillRoundRect(Math.round(PIXEL_BTN_H_MARGIN), Math.round(verticalMargin + index * PIXEL_BTN_AREA_INTERVAL),
                        Math.round(PIXEL_BTN_AREA_WIDTH), Math.round(PIXEL_BTN_AREA_HEIGHT), 5.0, 5.0);
            }
        }
    }

    //　枠線の色を変更
    private void setStroke(GraphicsContext gc) {
        //テーブルの色を取得
        LabelData labelData = LabelData.getInstance();
        // Sets both stroke and fill because the rules are drawn with fillRect.
        FaceData faceData = labelData.getFaceData(_no);
        PaperType pType = labelData.getPaperType();

        if (pType==PaperType.COLORLESS) {
            //パーツ色　テーブル
            Color color = faceData.getBgColor();
            // Each channel runs from 0 to 1. If any channel exceeds 0.75, all three drop by 0.25
            // with a floor of 0; otherwise all three rise by 0.25, which stays within 1.0 since
            // none exceeded 0.75. For example (0.9, 0.5, 0.1) becomes (0.65, 0.25, 0).
            double r = color.getRed();
            double g = color.getGreen();
            double b = color.getBlue();

            //背景色から罫線の色をずらして決める
            if (r > 0.75 || g > 0.75 || b > 0.75) {
                //濃くする
                if (r > 0.25) {
                    r = r - 0.25;
                } else {
                    r = 0;
                }

                if (g > 0.25) {
                    g = g - 0.25;
                } else {
                    g = 0;
                }

                if (b > 0.25) {
                    b = b - 0.25;
                } else {
                    b = 0;
                }
            } else {
                //薄くする
                r = r + 0.25;
                g = g + 0.25;
                b = b + 0.25;
            }
            gc.setStroke(Color.color(r, g, b));
            gc.setFill(Color.color(r, g, b));
        } else if (pType==PaperType.BLACK) {
        	//線の色は白
        	gc.setStroke(Color.WHITE);
        	// Black paper gets white lines; any other paper type that is not colourless gets
        	// black.
        	gc.setFill(Color.WHITE);
        } else {
        	gc.setStroke(Color.BLACK);
        	gc.setFill(Color.BLACK);
        }
    }

    /**
     * 最終文字数をチェックして、トリムされた文字列を返す
     * @param inputString
     * @return 文字数が文字数を超えている場合は、フォントサイズに対応する文字数に対応した文字列を生成する
     */
    private String trimText(String inputString, FontSizeType type) {
        // Cuts the string to a length set by the size type and by numbering: LARGE, MIDDLE, SMALL,
        // AUTO and SUPER_SMALL allow 4, 6, 8, 16 and 16 characters with numbers, and 5, 7, 9, 18
        // and 18 without. Length counts UTF-16 units. MIDDLE with numbers turns ABCDEFG into
        // ABCDEF, and shorter strings come back unchanged.
        String retText = inputString;
        //変数の取得
        LabelData labelData = LabelData.getInstance();
        if (true == labelData.hasNum()) {
            //番号あり
            switch (type) {
                case LARGE:
                    if (retText.length() > 4) {
                        retText = retText.substring(0, 4);
                    }
                    break;
                case MIDDLE:
                    if (retText.length() > 6) {
                        retText = retText.substring(0, 6);
                    }
                    break;
                case SMALL:
                    if (retText.length() > 8) {
                        retText = retText.substring(0, 8);
                    }
                    break;
                case AUTO:
                    // AUTO and SUPER_SMALL test inputString, which still equals retText here
                    // because no earlier case has run.
                    if (inputString.length() > 16) {
                        retText = inputString.substring(0, 16);
                    }
                    break;
                case SUPER_SMALL:
                    if (inputString.length() > 16) {
                        retText = inputString.substring(0, 16);
                    }
                    break;
            }
        } else {
            //番号なし
            switch (type) {
                case LARGE:
                    if (retText.length() > 5) {
                        retText = retText.substring(0, 5);
                    }
                    break;
                case MIDDLE:
                    if (retText.length() > 7) {
                        retText = retText.substring(0, 7);
                    }
                    break;
                case SMALL:
                    if (retText.length() > 9) {
                        retText = retText.substring(0, 9);
                    }
                    break;
                case AUTO:
                    if (inputString.length() > 18) {
                        retText = inputString.substring(0, 18);
                    }
                    break;
                case SUPER_SMALL:
                    if (inputString.length() > 18) {
                        retText = inputString.substring(0, 18);
                    }
                    break;
            }
        }
        return retText;
    }

    /**
     * フォントサイズの種類からフォントサイズを取得
     * @param type
     * @return ポイントのサイズ
     */
    private double getFontSize(FontSizeType type) {
        // LARGE and AUTO give 7 points, MIDDLE gives 6, and SMALL and SUPER_SMALL give 4.2. A null
        // type throws NullPointerException at the switch.
        double fontSize = 7;
        switch (type) {
            case LARGE:
                fontSize = 7;
                break;
            case MIDDLE:
                fontSize = 6;
                break;
            case SMALL:
                fontSize = 4.2;
                break;
            case AUTO:
                fontSize = 7.0;
                break;
            case SUPER_SMALL:
                fontSize = 4.2;
                break;
        }                     
        return fontSize;
    }

    /**
     * 自動設定時のフォントサイズ
     * @param inputString
     * @return ポイントのサイズ
     */
    private double getAutoFontSize(String inputString) {
        // Picks the size from string length alone. With numbers, fewer than 6 characters give 7.0,
        // exactly 6 give 6.0, and 7 or more give 4.2. Without numbers each step is one character
        // longer: fewer than 7 give 7.0, exactly 7 give 6.0, and 8 or more give 4.2. ABCDEF with
        // numbers yields 6.0.
        double fontSize = 7;
        //番号なしボタンかチェック
        LabelData labelData = LabelData.getInstance();
        if (true == labelData.hasNum()) {
            // 番号あり
            if (inputString.length() < 6) {
                fontSize = 7.0;
            } else if (inputString.length() < 7) {
                fontSize = 6.0;
            } else if (inputString.length() < 9) {
                fontSize = 4.2;
            } else {
                fontSize = 4.2;
            }
        } else {
            // 番号なし
            if (inputString.length() < 7) {
                fontSize = 7.0;
            } else if (inputString.length() < 8) {
                fontSize = 6.0;
            } else if (inputString.length() < 11) {
                fontSize = 4.2;
            } else {
                fontSize = 4.2;
            }
        }
        return fontSize;
    }

    /**
     * フォントの設定から、指定できる文字数を取得
     * @param type
     * @return
     */
    private int getWordNumber(FontSizeType type) {
        // Returns the allowed character count. LARGE, MIDDLE, SMALL, AUTO and SUPER_SMALL allow 5,
        // 6, 8, 16 and 16 with numbers, and 6, 7, 10, 20 and 20 without; the initial 4 is returned
        // only if no case matches.
        int wordNumber = 4;
        //変数の取得
        LabelData labelData = LabelData.getInstance();
        if (labelData.hasNum()) {
            //番号あり
            switch (type) {
                case LARGE:
                    wordNumber = 5;
                    break;
                case MIDDLE:
                    wordNumber = 6;
                    break;
                case SMALL:
                    wordNumber = 8;
                    break;
                case AUTO:
                    wordNumber = 16;
                    break;
                case SUPER_SMALL:
                    wordNumber = 16;
                    break;
            }
        } else {
            //番号なし
            switch (type) {
                case LARGE:
                    wordNumber = 6;
                    break;
                case MIDDLE:
                    wordNumber = 7;
                    break;
                case SMALL:
                    wordNumber = 10;
                    break;
                case AUTO:
                    wordNumber = 20;
                    break;
                case SUPER_SMALL:
                    wordNumber = 20;
                    break;
            }
        }
        return wordNumber;
    }
}
