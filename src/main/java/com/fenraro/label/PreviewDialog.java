/*
 * Builds and drives a modal print preview for label sheets that hold four faces each, laid out as
 * a 2-by-2 grid. The constructor builds several parts: the settings row with the start face box
 * and the copy count field, a title separator, the page navigation pane and a scrollable grid of
 * four PreviewPane objects. It also wires listeners that write the start position and copy count
 * into the shared PrintData singleton. Each such change calls show(0), which recomputes the sheet
 * count from LabelData and PrintData, assigns label faces to the four panes and shows the stage.
 * Printing goes through the PrintEventHandler set as the print button's action, or through an
 * inline PrinterJob loop when Enter is pressed on that button.
 */
package com.fenraro.label;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.print.JobSettings;
import javafx.print.PageLayout;
import javafx.print.PageOrientation;
import javafx.print.PageRange;
import javafx.print.Paper;
import javafx.print.Printer;
import javafx.print.PrinterAttributes;
import javafx.print.PrinterJob;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.Separator;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;
import javafx.stage.Modality;
import javafx.stage.Stage;

//! プレビュー表示ダイアログ表示クラス
/*! プレビュー表示ダイアログを表示するクラス、本クラスのうちでは プレビュー表示ダイアログを表示する。\n
    一枚のシートにレイアウト設定された4枚のプレビュー表示枠と、４枚のシートの
    ページナビゲートパネルを表示し、また印刷ボタンにより印刷ができる。
*/
public class PreviewDialog {
    /**
     * Created once in the constructor; show and hide only change its visibility, and several
     * listeners use it, so it must exist before any of them fire.
     */
    private Stage previewStage;
    private GridPane vbxMain;           //!< メインを構成するVlox
    private GridPane gridPane;
    /**
     * Four panes indexed 0 to 3 as sheet slots A to D; show loops over exactly four entries.
     */
    private PreviewPane[] _previewPanes = null;     //!< ラベルプレビュー枠
    private NextPagePane _nextPage = null;          //!< ナビゲートパネル
    /**
     * Ceiling of (faces × copies + start slot) / 4, recomputed on every show call.
     */
    private int _pageCount = 0;                     //!< ラベル数から算出するシート数

    /**
     * Slot index 0 to 3 where the first label lands on the first sheet; written only by the face
     * box listener and read by show to offset the layout.
     */
    private int _printStart = 0;                    //!< 初回印刷開始シート面位置
    private ComboBox<String> _partBox = null;       //!< シート面位置ボックス
    /**
     * Holds the copy count as text; listeners keep typed values to at most three nonzero digits
     * and copy the value into PrintData on commit.
     */
    private TextField _textCopy = null;    //!< 印刷部数フィールド
    
    /**
     * These four strings are both the combo box items and the keys the selection listener compares
     * against, so editing one without the others breaks the slot mapping.
     */
    private final String PART_A = "A 面";        //!< Ａ面を示す文字列
    private final String PART_B = "B 面";        //!< B面を示す文字列
    private final String PART_C = "C 面";        //!< Ｃ面を示す文字列
    private final String PART_D = "D 面";        //!< Ｄ面を示す文字列
    
    //! プレビュー表示ダイアログのオブジェクト作成
    /*! プレビュー表示ダイアログのオブジェクトを作成する。\n
        オブジェクト作成時に下記のSceneを作成し、配置する。\n
        別関数でプレビュー表示を行う場合には、ラベルデータを設定してか表示を行う。\n
        - 上部印刷設定\n
          印刷開始面位置、印刷部数設定ボックス\n\n
        - プレビュー表示枠\n
          GridPane上に4枚のプレビュー表示枠を配置する。\n\n
        - ナビゲートパネル\n
          シート枚数に応じてページ進行のナビゲーションを行う。
    */
    public PreviewDialog(final Stage owner) {
        // The same shadow instance is shared by both separators and the title text.
        DropShadow shadow = new DropShadow( );
        shadow.setColor(Color.GREY);
        shadow.setRadius(5);
        // Vbox作成
        vbxMain = new GridPane();
        // Main grid rows: 0 settings and buttons, 1 title separator, 2 navigation pane, 3
        // scrolling preview.
        vbxMain.setAlignment(Pos.TOP_LEFT);
        vbxMain.setPadding(new Insets(10,10,10,10));
        vbxMain.setVgap(10);
        
        // 印刷設定作成
        HBox hbxSetting = new HBox();                // 印刷設定ボックス
        VBox vbxSetLeft = new VBox();                // 設定左ボックス
        vbxSetLeft.setSpacing(5);
        // This minimum width feeds the button box width formula in the width listener below.
        vbxSetLeft.setMinWidth(650);

        HBox hbxButton = new HBox();                 // 印刷・閉じるボタン配置ボックス
        hbxButton.setPadding(new Insets(10,0,10,0));
        hbxButton.setAlignment(Pos.TOP_RIGHT);
        hbxButton.setSpacing(10);
        
        hbxSetting.getChildren().addAll(vbxSetLeft,hbxButton);
        vbxMain.add(hbxSetting, 0, 0);
        
        // 印刷ボタン
        Button btnPrint = new Button("印 刷");       // 印刷ボタン
        btnPrint.setMinSize(80, 30);
        Font font = new Font("MS PGothic", 13);
        btnPrint.setFont(font);
        hbxButton.getChildren().add(btnPrint);
        // Enter on the focused print button is handled here with its own PrinterJob loop; the
        // button's action event goes to the PrintEventHandler set at the end of the constructor.
        btnPrint.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent e) {                
                KeyCode code = e.getCode();
                if ( code == KeyCode.ENTER ) {
                    // createPrinterJob returns null when no printer is available, and then Enter
                    // does nothing.
                    PrinterJob job = PrinterJob.createPrinterJob();
                    if (job != null) {
                        // 標準設定更新
                        JobSettings settings = job.getJobSettings();
                        Printer printer = job.getPrinter();
                        PrinterAttributes attributes = printer.getPrinterAttributes();
                        attributes.getDefaultPrintResolution();
                        PageLayout defaultLayout = settings.getPageLayout();       // デフォルトのページレイアウトを取得
                        Paper paper = defaultLayout.getPaper();
                        // Keeps the default paper but forces landscape, taking the left, top and
                        // bottom margins from PrintEventHandler constants and a fixed right margin
                        // in points.
                        PageLayout layout = printer.createPageLayout(paper,
                                PageOrientation.LANDSCAPE,
                                PrintEventHandler.LEFT_MARGIN, 67.18110453104353,
                                PrintEventHandler.TOP_MARGIN, PrintEventHandler.BOTTOM_MARGIN);

                        // The job's copies are pinned to 1 because each copy is already laid out
                        // as extra faces across the pages counted below.
                        settings.setCopies(1);      // 部数を変更は 必ず1に設定する
                        // ページ範囲の設定
                        LabelData labelData = LabelData.getInstance();
                        int partNum = labelData.getPartNum();
                        PrintData printData = PrintData.getInstance();
                        int startPos = printData.getStartPos();
                        int copies = printData.getCount();
                        // Ceiling of the slots used over four slots per sheet, start slot
                        // included; e.g. 3 faces, 2 copies and start 1 give 7 slots and 2 pages.
                        int pageCount = (partNum * copies + startPos) / 4;
                        if ((partNum * copies + startPos) % 4 != 0)
                            pageCount++;
                        // Pre-fills the dialog with every sheet, so the user only has to narrow
                        // the range.
                        settings.setPageRanges(new PageRange[] { new PageRange(1, pageCount) } );

                        // Returns false when the user cancels the dialog, and then nothing is
                        // printed.
                        boolean success = job.showPrintDialog(owner);
    
                        if (success) {
                            copies = settings.getCopies();      // 部数取得
                            // ページ範囲の設定
                            PageRange[] ranges = settings.getPageRanges();
                            // Only the first range the user entered is used; a start beyond the
                            // computed page count ends the job and warns instead of printing.
                            if ( ranges[0].getStartPage() > pageCount ) {   // 範囲外を指定
                                job.endJob();
                                OptionPane.showWarningDialog(owner, "印刷できるものがありません。", "Warning");
                                return;
                            }
                            // An end past the last sheet is clamped so the loop never asks for a
                            // sheet that has no faces.
                            int endPage = ranges[0].getEndPage();
                            if ( endPage > pageCount )
                                endPage = pageCount;
                            // Dialog pages are 1-based while PageCanvas takes a 0-based sheet
                            // index, hence the minus one on the start and the strict bound on
                            // endPage.
                            for ( int j = ranges[0].getStartPage() - 1; j < endPage; j++ ) {
                                // Canvas作成
                                PageCanvas canvas = new PageCanvas(j);
                                // 印刷
                                job.printPage(layout, canvas);
                            }
                            // 印刷ジョブ終了
                            job.endJob();
                        }
                    }
                }
            }
        }); 
        // 閉じるボタン
        Button btnClose = new Button("閉じる");      // 閉じるボタン
        btnClose.setMinSize(80, 30);
        btnClose.setFont(font);
        hbxButton.getChildren().add(btnClose);
        // Hiding keeps the stage and its controls for reuse by the next show call.
        btnClose.setOnAction( new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                previewStage.hide();
            }
        });
        // Lets Enter close the dialog while the close button has focus.
        btnClose.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent e) {
                KeyCode code = e.getCode();
                if ( code == KeyCode.ENTER ) {
                    previewStage.hide();
                }
            }
        }); 
        // 印刷開始位置
        Label lblStart = new Label("印刷開始位置指定：");
                lblStart.setMinWidth(110);
        lblStart.setFont(font);
        // 印刷開始位置ボックス
        ObservableList<String> partList = FXCollections.observableArrayList(PART_A, PART_B, PART_C, PART_D);
        // Starts at A, matching the initial _printStart of 0.
        _partBox = new ComboBox<String>(partList);
                _partBox.setValue(partList.get(0));
        _partBox.setMinWidth(135);
        // Maps the chosen face string to slot 0 to 3, stores it in PrintData and redraws from the
        // first sheet, since a new offset changes which faces fall on every sheet.
        _partBox.getSelectionModel().selectedItemProperty().addListener(new ChangeListener() {
           @Override
           public void changed(ObservableValue observable, Object oldValue, Object newValue) {
               String selPartNumber = _partBox.getSelectionModel().getSelectedItem();
              // An item matching none of the four strings leaves _printStart unchanged.
              if ( selPartNumber.compareTo(PART_A) == 0)
                  _printStart = 0;
              else if ( selPartNumber.compareTo(PART_B) == 0)
                  _printStart = 1;
              else if ( selPartNumber.compareTo(PART_C) == 0)
                  _printStart = 2;
              else if ( selPartNumber.compareTo(PART_D) == 0)
                  _printStart = 3;
              // 開始位置再設定時プレビューを再設定
              PrintData printData = PrintData.getInstance();    // 印刷設定取得
              printData.setStartPos(_printStart);               // 開始位置設定
              show(0);                                          // 表示更新
              _nextPage.setPage(1);                             // 最初のページに再設定
              
          }
        });
        // 印刷部数指定ボックス
        Label lblCopy = new Label("印刷部数指定：");
        lblCopy.setFont(font);
        _textCopy = new TextField("1");
        _textCopy.setPrefColumnCount(3);
        // An empty field is allowed so the user can retype. Text longer than three characters,
        // non-numeric text or a value of zero such as "000" is reverted to the previous text, so a
        // typed count stays between 1 and 999.
        _textCopy.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable, String oldValue, String newValue) {
                if ( newValue.isEmpty() )   // 空データは受け入れせず
                    return;
                if ( newValue.length() > 3 ) {// ４桁以上は入力なし
                    // Reverting runs this listener again with the old text, which passes the
                    // checks and returns.
                    _textCopy.setText(oldValue);
                    return;
                }
                if ( !isNumeric(newValue) ) {   // 数値データ以外は元の値に戻す
                    _textCopy.setText(oldValue);
                    return;
                }
                if ( Integer.parseInt(newValue) == 0 ) {    // ゼロは処理なし
                    _textCopy.setText(oldValue);
                    return;
                }
            }
        });
        // The second parameter is the old focus value despite its name, so this branch runs when
        // the field had focus and has just lost it.
        _textCopy.focusedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean lostFocus, Boolean getFocus) {
                if ( lostFocus ) {
                    String value = _textCopy.getText();
                    // Typed zero or over-long text is already rejected by the text listener, so
                    // only empty or non-numeric text needs the fallback to 1 here.
                    if ( value.isEmpty() ) {
                        value = "1";                // 空が入力されたら１を入力
                        _textCopy.setText("1");
                    }
                    if ( !isNumeric(value) ) {       // 数値データ以外のときは　1入力
                        value = "1";                // 数値データ以外は　1入力
                        _textCopy.setText("1");
                    }
                    // Commits the count to PrintData and redraws from the first sheet, since the
                    // sheet count depends on it.
                    int copies = Integer.parseInt(value);
                    PrintData printData = PrintData.getInstance();
                    printData.setCount(copies);
                    show(0);                        // 表示更新
                    _nextPage.setPage(1);           // 最初のページに再設定
                }
            }
        });
        // Enter fires the field's action, which commits the value the same way as losing focus.
        _textCopy.setOnAction( new EventHandler<ActionEvent>() {
            @Override
            public void handle(ActionEvent e) {
                String value = _textCopy.getText();
                if ( value.isEmpty() ) {
                    value = "1";                // 空が入力されたら１を入力
                    _textCopy.setText("1");
                }
                if ( !isNumeric(value) ) {       // 数値データ以外のときは　1入力
                    value = "1";                // 数値データ以外は　1入力
                    _textCopy.setText("1");
                }
                int copies = Integer.parseInt(value);
                PrintData printData = PrintData.getInstance();
                printData.setCount(copies);
                show(0);                        // 表示更新
                _nextPage.setPage(1);           // 最初のページに再設定
            }
        });
        _textCopy.addEventFilter(KeyEvent.KEY_PRESSED, new EventHandler<KeyEvent>() {
            @Override
            public void handle(KeyEvent e) {
                KeyCode code = e.getCode();
                if ( code == KeyCode.ENTER ) {
                    // Re-fires the press as a Tab with Control cleared and the other modifiers
                    // kept, so Enter here also acts as a Tab press; the original Enter is not
                    // consumed and still reaches the action handler above.
                    KeyEvent newEvent = new KeyEvent( e.getEventType(), e.getCharacter(), 
                                e.getText(), KeyCode.TAB, e.isShiftDown(), false, 
                                e.isAltDown(), e.isMetaDown());
                    _textCopy.fireEvent(newEvent);
                }
            }
        }); 
        HBox hbxCopyCount = new HBox();
        hbxCopyCount.setAlignment(Pos.CENTER_RIGHT);
        hbxCopyCount.setSpacing(5);
        // The left padding of 60 separates the copy count from the start face box.
        hbxCopyCount.setPadding(new Insets(0,1,0,60));
        hbxCopyCount.getChildren().addAll(lblCopy,_textCopy);
        // 上段Box
        HBox hbxPosition = new HBox();
        hbxPosition.setPadding(new Insets(5,1,5,0));
        hbxPosition.setMinWidth(100);
        hbxPosition.setSpacing(5);
        hbxPosition.setAlignment(Pos.CENTER_LEFT);
        hbxPosition.getChildren().add(lblStart);
        hbxPosition.getChildren().add(_partBox);
        hbxPosition.getChildren().add(hbxCopyCount);
        vbxSetLeft.getChildren().add(hbxPosition);
        
        HBox hbxSep = new HBox();
        Separator sepLeft = new Separator(Orientation.HORIZONTAL);
        sepLeft.setPadding(new Insets(10,10,10,0));
        sepLeft.setEffect(shadow);
        hbxSep.getChildren().add(sepLeft);
        Text text = new Text("   印刷プレビュー   ");
        text.setFont(Font.font("MS PGothic", FontWeight.BOLD, 18));
        text.setFill(Color.BLUE);
        text.setEffect(shadow);
        Separator sepRight = new Separator(Orientation.HORIZONTAL);
        sepRight.setPadding(new Insets(10,0,10,10));
        sepRight.setEffect(shadow);
        hbxSep.getChildren().add(text);
        hbxSep.getChildren().add(sepRight);
        vbxMain.add(hbxSep,0,1);
        
        
        // ﾅﾋﾞｹﾞｰﾄﾊﾟﾈﾙ
        _nextPage = new NextPagePane();
        vbxMain.add(_nextPage, 0, 2);
        
        ScrollPane previewScroll = new ScrollPane();
        HBox scrollBox = new HBox();
        //*** 左方向用の矢印作成 ***
        Canvas arrowCanvas = new Canvas(50, 600);
        GraphicsContext gc = arrowCanvas.getGraphicsContext2D();
        gc.setFill(Color.BLACK);
        gc.setStroke(Color.BLACK);
        double[] xPoints = { 0.0,  50.0,  50.0 };
        double[] yPoints = { 380.0, 318.0, 442.0 };
        gc.fillPolygon(xPoints, yPoints, 3);
        arrowCanvas.setStyle("-fx-background-color: #80808080;");
        scrollBox.getChildren().add(arrowCanvas);
        
        gridPane = new GridPane();
        gridPane.setHgap(40);
        gridPane.setVgap(30);
        // プレビュー枠設定４枚作成
        _previewPanes = new PreviewPane[4];
        for ( int i = 0; i < 4; i++ ) {
            _previewPanes[i] = new PreviewPane(i);
           
        }
       // Panes fill column by column: A top-left, B below it, C top-right and D below C.
       gridPane.add(_previewPanes[0], 0, 0);
       gridPane.add(_previewPanes[1], 0, 1);
       gridPane.add(_previewPanes[2], 1, 0);
       gridPane.add(_previewPanes[3], 1, 1);
       gridPane.setPadding(new Insets(30,20,30,20));
       gridPane.setStyle("-fx-background-color: #FFFFFF;");
       scrollBox.getChildren().add(gridPane);
        
        // The large preferred size lets the scroll pane take the remaining room; the scene itself
        // opens at 1000 by 700.
        previewScroll.setPrefSize(1920, 1080);
        previewScroll.setContent(scrollBox);
        
        vbxMain.add(previewScroll, 0, 3);
        
        Scene scene = new Scene(vbxMain, 1000, 700);
        previewStage = new Stage();
    
        previewStage.initOwner(owner);
        // Application-modal, so the main window is blocked while the preview is open.
        previewStage.initModality(Modality.APPLICATION_MODAL);
        previewStage.setTitle("印 刷");
        previewStage.setScene(scene);
        // Mirrors minimizing and restoring this dialog onto the primary stage, so both windows go
        // down and come back together.
        previewStage.iconifiedProperty().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
                if ( newValue ) {
                    LabelPrint.getPrimaryStage().setIconified(true);
                }
                else{
                    LabelPrint.getPrimaryStage().setIconified(false);
                }
            }
        });
        // Position X change listener
       previewStage.xProperty().addListener(new ChangeListener<Number>() {
        @Override
        public void changed(ObservableValue<? extends Number> observableValue, Number oldX, Number newX) {
            // When the dialog is maximized and its x becomes 0, the primary stage is minimized.
            if(newX.intValue() == 0 && previewStage.isMaximized()){
                // stage has been maximized
               LabelPrint.getPrimaryStage().setIconified(true);
            }
        }
    });
       previewStage.widthProperty().addListener(new ChangeListener<Number>() {
           @Override
           public void changed(ObservableValue<? extends Number> observable,
               Number oldWidth, Number newWidth) {
                // The button box gets the width left after the settings box, less 35, which pushes
                // the buttons to the right; e.g. a width of 1000 with the settings box at 650
                // gives 315.
                hbxButton.setMinWidth(previewStage.getWidth() 
                        - vbxSetLeft.getWidth() - 35);
                // Each separator takes half the width less 92 to leave room for the title text; at
                // a width of 1000 that is 408 each.
                sepLeft.setMinWidth(previewStage.getWidth() / 2 - 92);
                sepRight.setMinWidth(previewStage.getWidth() / 2 - 92);
                // Sets 700 as the minimum once the width first drops below it.
                if ( previewStage.getWidth() < 700 )
                    previewStage.setMinWidth(700);
           }
       });
        // Action handler for the print button, given this dialog's stage.
        PrintEventHandler handler = new PrintEventHandler(previewStage);
        btnPrint.setOnAction(handler);
    }
    
    //! PreviewPaneのインスタンスの取得
    /*! プレビューパネルのインスタンスを返す。＜br>
        プレビューパネルインスタンス内のプレビュー描画のためにインスタンスを返す。
    */
    public PreviewPane[] getPreviewPane() {
        // Returns the field's own array, so callers drawing into these panes change what is
        // displayed.
        return _previewPanes;
    }
    
    /**
     * pageNum is 0-based, and the navigator shows it as pageNum + 1. Reloads the copy count and
     * start face controls from PrintData, then redraws the four slots.
     */
    public void show(int pageNum) {
        int faceNum = LabelData.getInstance().getPartNum();     // シート数
        int copies = PrintData.getInstance().getCount();        // 印刷部数
        _textCopy.setText(Integer.toString(copies));            // 印刷部数表示
        int startPos = PrintData.getInstance().getStartPos();   // 開始位置
        // Values outside 0 to 3 leave the box as it is.
        switch ( startPos ) {
            case 0: _partBox.setValue(PART_A);  break;
            case 1: _partBox.setValue(PART_B);  break;
            case 2: _partBox.setValue(PART_C);  break;
            case 3: _partBox.setValue(PART_D);  break;
        }
        // シート面数算出
        int pageCount = (faceNum * copies + _printStart) / 4;
        if ( (faceNum * copies + _printStart) % 4 != 0 )
            pageCount++;
        _pageCount = pageCount;
       _nextPage.setPageCount(pageCount);       // ページ数設定
       _nextPage.setPage(pageNum+1);            // 表示ページ番号をナビゲートパネルに設定
       int printStart, printFace=0;
       // On the first sheet faces begin at slot _printStart. On later sheets every slot is used,
       // and the first face index is the number already placed, 4 × pageNum less the empty leading
       // slots.
       if ( pageNum == 0 ) {
           printFace = 0;
           printStart = _printStart;
       }
       else {
           printFace = (pageNum * 4) - _printStart;
           printStart = 0;
       }
       // Fills slots in order while faces remain, cycling through the label faces with the modulo.
       // E.g. 3 faces, 2 copies, start 1: sheet 0 shows blank, 0, 1, 2 and sheet 1 shows 0, 1, 2
       // and a blank D. With zero faces every slot is blank and the modulo is never reached.
       for ( int i = 0; i < 4; i++ ) {
           if ( i >= printStart && printFace < faceNum * copies ) {
               _previewPanes[i].showPane(printFace%faceNum, true);
               printFace++;
           }
           else
               _previewPanes[i].showPane(0, false);
       }
       // Calls the static PreviewPane.setPrintData once for each label face index.
       for ( int i = 0; i < faceNum; i++ )
           PreviewPane.setPrintData(i);

       // Showing comes last, so the stage appears with every slot already set.
       previewStage.show();
    }
    
    //! プレビュー表示ダイアログを閉じる
    /*! プレビュー表示ダイアログを閉じる。
    */
    public void hide() {
        previewStage.hide();
    }
    
    //! シート数の取得
    /*! シート数を取得する。
    */
    public int getPageCount() {
        // Value from the latest show call; 0 before the first one.
        return _pageCount;
    }

     //! 数値データ判定
    /*! ラベルデータが数値データかを判定する。\n
        数値データの場合はtrueを返す。\n
        
        \param value 判定するデータ
    */
    public boolean isNumeric(final String value) {
        //empty
        if (value.isEmpty())
            return false;
        //check for numeric characters
        int i = value.length();
        // Scans from the last character back and stops at the first non-digit, and no sign is
        // accepted, so "-1" gives false. Character.isDigit also accepts other Unicode digits such
        // as full-width ones, which Integer.parseInt reads as well.
        while (--i >= 0) {
            if (!Character.isDigit(value.charAt(i)))
                return false;
        }
        return true;
    }
}
