/*
 * Builds a horizontal page navigator for the print preview: a left arrow, a text field holding the
 * current 1-based page next to a "/ N ページ" total label, and a right arrow. Arrow clicks, Enter and
 * leaving the field each clamp the page into 1.._pageCount, write it back to the field and call
 * show with the zero-based index on the PreviewDialog reached through LabelPrint.getPrintPane(). A
 * text listener rejects edits that would make the field non-numeric, zero or above _pageCount by
 * restoring the previous text. Since _pageCount starts at 1, setPageCount must be called with the
 * real total before pages above 1 can be entered or reached.
 */
package com.fenraro.label;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;

//次ページ矢印表示ペイン
public class NextPagePane extends HBox {

    //矢印ボタン
    //右
    private VBox _vbxRight = null;
    //左
    private VBox _vbxLeft = null;



    //ページ数
    private Label _labelPages = null;
    //ページ設定テキストボックス
    private TextField _textPage = null;
    //最大ページ数
    private int _pageCount = 1;

    /**
     * The children are added in the order left arrow, page box, right arrow; the handlers refer to
     * _textPage, which is assigned later in this constructor but before any event can reach them.
     */
    public NextPagePane() {

        this.setAlignment(Pos.CENTER);// ペインの位置を中央に設定
        this.setSpacing(5);	//ペイン間の間隔


        //影を付けるためのドロップシャドウ
        final DropShadow shadow = new DropShadow();
        // One shadow instance is shared by both arrow boxes and is applied only while the pointer
        // is over a box.
        shadow.setColor(Color.GREY);
        shadow.setRadius(5);


        //左ボタンの作成
        Image image = new Image(BackgroundPane.class.getResourceAsStream("leftArrow.png"));
        // The image above is loaded as a class resource relative to BackgroundPane, so
        // leftArrow.png has to sit in that class's package among the resources.
        ImageView imageView = new ImageView(image);
        Label leftArrow = new Label("",imageView);
        _vbxLeft = new VBox();
        _vbxLeft.setPadding(new Insets(1,8,1,8));// マージンを上下1pt、左右8ptに設定
        _vbxLeft.setSpacing(10);	//パーツ間の間隔
        _vbxLeft.setAlignment(Pos.CENTER);// パーツの位置を中央に設定
        _vbxLeft.getChildren().add(leftArrow);

        this.getChildren().add(_vbxLeft);

        //左ボタンクリック時の処理
        _vbxLeft.setOnMouseClicked(new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent e) {

                //ページ番号を1つ減らす（未入力は1相当）
                int pageNum = _textPage.getText().isEmpty() ? 1 : Integer.parseInt(_textPage.getText());
                // An empty field counts as page 1, and the page stops at 1: from 3 a click gives
                // 2, from 1 it stays 1.
                if(pageNum > 1) {
                    pageNum--;
                }
                // This text passes through the text listener, which accepts it because the value
                // stays within 1.._pageCount.
                _textPage.setText(Integer.toString(pageNum));

                //プレビューを変更
                PrintPane printPane = LabelPrint.getPrintPane();
                //ページ数の変更をプレビューに反映
                PreviewDialog previewDialog = printPane.getPreviewDialog();
                // The preview takes a zero-based index, so page 2 in the field is shown as index
                // 1.
                previewDialog.show(pageNum - 1);	//設定したページ番号にプレビューを更新


                //ボタンの背景色変更
                _vbxLeft.setStyle("-fx-background-color: #F7FBCD;-fx-background-radius: 5;");
            }
        });

        //左ボタンにマウスが乗った時の処理
        _vbxLeft.setOnMouseMoved(new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent e) {

                //ボタンの背景色変更と明暗を付ける
                _vbxLeft.setStyle("-fx-background-color: #F7FBCD;-fx-background-radius: 5;");
                // The moved handler runs on every pointer movement over the box and reapplies the
                // highlight, including after a click.
                _vbxLeft.setEffect(shadow);
            }
        });

        //左ボタンからマウスが外れた時の処理
        _vbxLeft.setOnMouseExited(new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent e) {

                //ボタンの色を元に戻す
                _vbxLeft.setStyle(""); //スタイル未設定

                // Clearing both the style and the effect returns the box to its default look, also
                // after a click left it highlighted.
                _vbxLeft.setEffect(null); //影を消す
            }
        });


        //ページ設定
        HBox hbxPage = new HBox();
        hbxPage.setSpacing(3);
        hbxPage.setAlignment(Pos.CENTER);

        //ページ設定テキストボックス
        _textPage = new TextField();
        // The field starts at 1, which is the only page that the initial _pageCount of 1 allows.
        _textPage.setText("1");	//デフォルトは1ページ
        _textPage.setAlignment(Pos.CENTER);
        _textPage.setPrefColumnCount(3);		//表示列数

        hbxPage.getChildren().add(_textPage);

        //ページ入力値変更時のチェック処理
        _textPage.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {

                //入力値取得
                String value = newValue;

                //入力文字数がゼロの場合はスキップ
                if(value.isEmpty()) {
                    // An empty field is tolerated while typing; Enter or focus loss later turns it
                    // into 1.
                    return;
                }

                //数値以外の文字があったら直前の値を表示
                if(!isNumeric(value)) {
                    // Restoring oldValue runs this listener again with the previous text, so a
                    // typed letter is simply dropped.
                    _textPage.setText(oldValue);
                    return;
                }

                //ゼロは入力できない
                if(Integer.parseInt(value) == 0) {
                    // Values such as "0" or "00" parse to zero and are rejected.
                    _textPage.setText(oldValue);
                    return;
                }

                //最大値より上はNG
                if(Integer.parseInt(value) > _pageCount) {
                    // Example: with _pageCount 5, typing 7 after 1 makes 17, which is rejected and
                    // 1 is restored.
                    _textPage.setText(oldValue);
                    return;
                }
            }
        });

        //フォーカスが外れた時のチェック処理
        _textPage.focusedProperty().addListener(new ChangeListener<Boolean>(){
            // The parameter named lostFocus holds the old focus value, so the block below runs
            // when focus moves away from the field.
            @Override
            public void changed(ObservableValue<? extends Boolean> ov, Boolean lostFocus, Boolean getFocus) {
                //フォーカスが外れた時のみ処理
                if(lostFocus) {
                    //入力値取得
                    String value = _textPage.getText();

                    //未入力の場合は1にセット
                    if(value.isEmpty()) {
                        // Empty text falls back to page 1, both in the local value and in the
                        // field.
                        value = "1";	//デフォルトは1相当
                        _textPage.setText("1");
                    }

                    //数値以外の文字があったら1にセット
                    if(!isNumeric(value)) {
                        // Any non-digit text is also reset to page 1 before parsing, so parseInt
                        // below only sees digits.
                        value = "1";
                        _textPage.setText("1");
                    }

                    // The page is clamped into 1.._pageCount and the zero-based index is shown;
                    // the page < 1 branch covers a parsed 0.
                    int page = Integer.parseInt(value);
                    if(page < 1) {
                        _textPage.setText("1");
                        //プレビューを変更
                        PreviewDialog previewDialog = LabelPrint.getPrintPane().getPreviewDialog();
                        previewDialog.show(0);	//設定したページ番号にプレビューを更新
                    }
                    else if(page > _pageCount) {
                        // Above the total, the last page is used, e.g. with _pageCount 4 the field
                        // shows 4 and the preview index 3.
                        _textPage.setText(Integer.toString(_pageCount));
                        //プレビューを変更
                        PreviewDialog previewDialog = LabelPrint.getPrintPane().getPreviewDialog();
                        previewDialog.show(_pageCount - 1);	//設定したページ番号にプレビューを更新
                    }
                    else {
                        //プレビューを変更
                        PreviewDialog previewDialog = LabelPrint.getPrintPane().getPreviewDialog();
                        previewDialog.show(page - 1);	//設定したページ番号にプレビューを更新
                    }
                }
            }
        });

        // ENTERキーのイベントハンドラ
        _textPage.setOnAction(new EventHandler<ActionEvent>() {
            // Enter repeats the same validation as focus loss, so the preview follows the typed
            // page without leaving the field.
            @Override
            public void handle(ActionEvent e) {

                //入力値取得
                String value = _textPage.getText();

                //未入力の場合は1にセット
                if(value.isEmpty()) {
                    value = "1";	//デフォルトは1相当
                    _textPage.setText("1");
                }

                //数値以外の文字があったら1にセット
                if(!isNumeric(value)) {
                    value = "1";
                    _textPage.setText("1");
                }

                int page = Integer.parseInt(value);
                if(page < 1) {
                    _textPage.setText("1");
                    //プレビューを変更
                    PreviewDialog previewDialog = LabelPrint.getPrintPane().getPreviewDialog();
                    previewDialog.show(0);	//設定したページ番号にプレビューを更新
                }
                else if(page > _pageCount) {
                    _textPage.setText(Integer.toString(_pageCount));
                    //プレビューを変更
                    PreviewDialog previewDialog = LabelPrint.getPrintPane().getPreviewDialog();
                    previewDialog.show(_pageCount - 1);	//設定したページ番号にプレビューを更新
                }
                else {
                    //プレビューを変更
                    PreviewDialog previewDialog = LabelPrint.getPrintPane().getPreviewDialog();
                    previewDialog.show(page - 1);	//設定したページ番号にプレビューを更新
                }
            }
        });

        // Enterキー押下時、フォーカスを遷移させる
        _textPage.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent e) {
                final KeyCode code = e.getCode();
                if (code == KeyCode.ENTER) {
                    // The Enter press is fired again on the field as a Tab press, keeping the
                    // shift, alt and meta flags and with control cleared.
                    KeyEvent newEvent = new KeyEvent(
                            e.getEventType(), e.getCharacter(), e.getText(),
                            KeyCode.TAB, e.isShiftDown(), false, e.isAltDown(), e.isMetaDown());
                    _textPage.fireEvent(newEvent);
                }
            }
        });

        //ページ総数
        _labelPages = new Label();

        // The total label sits to the right of the field in the same box; its text is set only by
        // setPageCount.
        hbxPage.getChildren().add(_labelPages);

        this.getChildren().add(hbxPage);

        //右ボタンの作成
        image = new Image(BackgroundPane.class.getResourceAsStream("rightArrow.png"));
        // The right arrow uses the same resource lookup and the same layout values as the left
        // one.
        imageView = new ImageView(image);
        Label rightArrow = new Label("",imageView);
        _vbxRight = new VBox();
        _vbxRight.setPadding(new Insets(1,8,1,8));// マージンを上下1pt、左右8ptに設定
        _vbxRight.setSpacing(10);	//パーツ間の間隔
        _vbxRight.setAlignment(Pos.CENTER);// パーツの位置を中央に設定
        _vbxRight.getChildren().add(rightArrow);

        this.getChildren().add(_vbxRight);

        //右ボタンクリック時の処理
        _vbxRight.setOnMouseClicked(new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent e) {

                //ページ番号を1つ増やす（未入力は1相当）
                int pageNum = _textPage.getText().isEmpty() ? 1 : Integer.parseInt(_textPage.getText());
                // The page is capped at _pageCount: with 5 pages, 4 becomes 5 and 5 stays 5.
                if(pageNum < _pageCount) {
                    pageNum++;
                }
                _textPage.setText(Integer.toString(pageNum));

                //プレビューを変更
                PrintPane printPane = LabelPrint.getPrintPane();
                //ページ数の変更をプレビューに反映
                PreviewDialog previewDialog = printPane.getPreviewDialog();
                // As with the left arrow, the field's page is converted to a zero-based preview
                // index.
                previewDialog.show(pageNum - 1);	//設定したページ番号にプレビューを更新


                //ボタンの背景色変更
                _vbxRight.setStyle("-fx-background-color: #F7FBCD;-fx-background-radius: 5;");
            }
        });

        //右ボタンにマウスが乗った時の処理
        _vbxRight.setOnMouseMoved(new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent e) {

                //ボタンの背景色変更と明暗を付ける
                _vbxRight.setStyle("-fx-background-color: #F7FBCD;-fx-background-radius: 5;");
                // Same hover highlight as the left arrow, sharing the one shadow instance.
                _vbxRight.setEffect(shadow);
            }
        });

        //右ボタンからマウスが外れた時の処理
        _vbxRight.setOnMouseExited(new EventHandler<MouseEvent>(){
            @Override
            public void handle(MouseEvent e) {

                //ボタンの色を元に戻す
                _vbxRight.setStyle(""); //スタイル未設定

                // Leaving the box resets both style and effect, undoing the hover or click
                // highlight.
                _vbxRight.setEffect(null); //影を消す
            }
        });
    }

    //ページ数総数の設定
    public void setPageCount(int pageCount) {
        // Stores the upper bound used by every check above and shows it as "/ N ページ"; the current
        // field text is left as is, so a page above a lowered total stays until the next
        // validation.
        _pageCount = pageCount;
        _labelPages.setText("/ " + Integer.toString(pageCount) + " ページ");
    }

    //現在のページ位置の設定
    public void setPage(int page) {
        // The page is written straight into the field, so the text listener applies: 0 or a value
        // above _pageCount is replaced by the previous text, and the preview is not refreshed
        // here.
        _textPage.setText(Integer.toString(page));
    }

    //入力された文字列が数字か判断する処理
    public boolean isNumeric(String value) {
        // An empty string counts as non-numeric.
        if (value.isEmpty()) return false;

        //文字列長さ
        int i = value.length();

        // Scans from the last character back to the first; any sign such as "-" or "+" makes the
        // value non-numeric.
        while (--i >= 0) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }

        // Only reached when every character passed Character.isDigit.
        return true;
    }
}
