/*
 * Handles a print action by opening a printer job and building a landscape page layout with fixed
 * margins. It works out how many pages the labels need, at four faces per page, from LabelData and
 * PrintData. After the print dialog it reads back the first page range, caps it at that page
 * count, prints one PageCanvas per page and ends the job.
 */
package com.fenraro.label;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;
import javafx.print.JobSettings;
import javafx.print.PageLayout;
import javafx.print.PageOrientation;
import javafx.print.PageRange;
import javafx.print.Paper;
import javafx.print.PrintResolution;
import javafx.print.Printer;
import javafx.print.PrinterAttributes;
import javafx.print.PrinterJob;
import javafx.stage.Window;

public class PrintEventHandler implements EventHandler<ActionEvent> {

    /** 1インチのミリ単位サイズ */
    public static final double MM_PER_INCH = 25.39999918;
    /** 1インチのピクセル単位サイズ */
    public static final double PIXEL_PER_INCH = 72.0;

    /** 左の余白 */
    public static final double LEFT_MARGIN = 28.346457608035244;
    /** 右の余白 */
    public static final double RIGHT_MARGIN = 66.61417537888283;
    /** 上の余白 */
    public static final double TOP_MARGIN = 28.346457608035244;
    /** 下の余白 */
    public static final double BOTTOM_MARGIN = 59.244096400793666;

    /** 変数クラス */
    private Window owner;
    /** 印刷のレイアウト設定 */
    private PageLayout layout;
    //分解能格納
    int xResolution;
    /**
     * Both values are filled from the printer's default resolution on each print action.
     */
    int yResolution;
    
    public PrintEventHandler(Window owner) {
            this.owner = owner;
    }

    /**
     * 印刷処理
     */
    @Override
    public void handle(ActionEvent action) {
        //________________________________________________________________________
        //PrinterJobの作成
        PrinterJob jobLabel = PrinterJob.createPrinterJob();
        // createPrinterJob returns null when no printer is available, and then nothing happens.
        if (jobLabel != null) {
            JobSettings jobSettings = jobLabel.getJobSettings();

            Printer printer = jobLabel.getPrinter();
            PrinterAttributes attributes = printer.getPrinterAttributes();

            //列と行の解像度を取得
            PrintResolution printResolution = attributes.getDefaultPrintResolution();
            xResolution = printResolution.getCrossFeedResolution();
            yResolution = printResolution.getFeedResolution();

            //ページレイアウトの作成
            PageLayout defaultPageLayout = jobSettings.getPageLayout();
            // The margins are in points, at 72 per inch, and apply to a landscape page made from
            // the job's default paper.
            Paper defaultPaper = defaultPageLayout.getPaper();
            //_________________________________________________________________________________
            //横向きのレイアウトを作成する
            this.layout = printer.createPageLayout(
                    defaultPaper,
                    PageOrientation.LANDSCAPE,
                    LEFT_MARGIN, RIGHT_MARGIN, TOP_MARGIN, BOTTOM_MARGIN);

            //部数を1に設定しておく
            jobSettings.setCopies(1);

            //パーツ数を取得
            LabelData labelData = LabelData.getInstance();
            int partNum = labelData.getPartNum();
            //情報取得
            PrintData printData = PrintData.getInstance();
            int startPos = printData.getStartPos();
            int count = printData.getCount();

            //ページ数の算出（1ページに4面）
            int printPageNumber = (partNum * count + startPos) / 4;
            // The page count is a ceiling division by four, with startPos counted as faces already
            // used. With 6 parts, 2 copies and start 1 there are 13 faces, so 13 / 4 = 3, plus 1
            // for the remainder, gives 4 pages.
            if (((partNum * count + startPos) % 4) != 0 ) {
                //剰余があるなら1ページ追加
                printPageNumber++;
            }
            // This range is only the dialog's default; the user's choice is read back after the
            // dialog closes.
            PageRange pageRange[] = { new PageRange(1, printPageNumber) };
            jobSettings.setPageRanges(pageRange);

            //ダイアログ表示
            boolean result = jobLabel.showPrintDialog(owner);
            // A cancelled dialog returns false and nothing is printed. Only the first chosen range
            // is used, and its end is capped at the computed page count.
            if (result) {
                jobSettings.getCopies();
                //▽ページに対しRangeで指定した範囲で繰り返す
                PageRange[] pageRanges = jobSettings.getPageRanges();
                //▽範囲外の場合は、直接
                if (pageRanges[0].getStartPage() > printPageNumber) {
                    jobLabel.endJob();
           			OptionPane.showWarningDialog(owner,"印刷できるものがありません。", "Warning");

                    return;
                }
                //▽最終ページの検出処理、範囲外の場合は強制的に終了
                int endNumber = pageRanges[0].getEndPage();
                if (endNumber > printPageNumber) {
                    //▽指定ページが越えている場合は、越えていない値にする
                    endNumber = printPageNumber;
                }
                //▽配列のゼロスタートにPage番号は合わせることに注意
                for (int i = pageRanges[0].getStartPage() - 1 ; i < endNumber; i++) {
                    // Page numbers start at 1 while PageCanvas takes a 0-based index, so pages 2
                    // to 3 print indexes 1 and 2.
                    PageCanvas pageCanvas = new PageCanvas(i);
                    jobLabel.printPage(layout, pageCanvas);
                }
                jobLabel.endJob();
            }
        }
    }
}
