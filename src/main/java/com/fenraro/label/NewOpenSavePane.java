/*
 * Builds a toolbar strip of three clickable panels (New, Open, Save) and a trailing vertical
 * separator, and carries out those actions on the shared tab pane and the LabelData and PrintData
 * singletons reached through LabelPrint. New and Open ask for confirmation when tabs exist,
 * discard current data, reset the other panes, rebuild the tabs with a trailing "+" tab, enable
 * Save and Print, and mark the document unsaved. Open and Save share one remembered directory that
 * seeds each file chooser. Selecting the "+" tab appends a part tab, up to TabbedPane.MAX_TAB.
 */
package com.fenraro.label;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.control.Tab;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.stage.FileChooser;
import javafx.stage.Stage;

/**
 * 新規作成、ファイル開く、保存ペイン
 *
 */
public class NewOpenSavePane extends HBox {
	/**
	 * Created in the constructor and disabled there; the New and Open handlers enable it, so
	 * saving is only possible after one of them has run.
	 */
	private VBox _vbxSave = null;
	/**
	 * False at start and after each New or Open; set true only when fileSave finishes writing
	 * without an IOException.
	 */
	private Boolean _bSave = false;		// 保存したか
	/**
	 * Directory used as the file chooser's starting folder; empty until the first Open or Save,
	 * then the canonical current working directory, then the parent directory of the last chosen
	 * file.
	 */
	private String _filePath = "";		// ファイルパス
	private Stage _primaryStage;
	
	/**
	 * The three panels get identical resting and hover styling, and all three share the one
	 * DropShadow instance as their hover effect.
	 */
	public NewOpenSavePane(Stage primaryStage) {
		_primaryStage = primaryStage;

        setPadding(new Insets(5, 1, 5, 10));
        setSpacing(2);
       
        // Applied on mouse move and removed on mouse exit for each panel.
        DropShadow shadow = new DropShadow();
        shadow.setColor(Color.GREY);
        shadow.setRadius(5);

        // ---------------------------------------------------------        
        // ボタン(新規)	        
        // ---------------------------------------------------------
        // 文字("新規")
        Label lblChar = new Label("新規");
		// One Font object is reused for the New, Open and Save captions.
		Font font = new Font("MS PGothic", 12);
       	lblChar.setFont(font); 
       	lblChar.setMinWidth(25);
       	
       	// 画像
 		Image image = new Image(BackgroundPane.class.getResourceAsStream("new.png"));
 		ImageView imageView = new ImageView(image);
       	Label lblImage = new Label("", imageView);

       	VBox vbxNew = new VBox();
		vbxNew.setPadding(new Insets(1, 5, 1, 5));
		vbxNew.setSpacing(5);
       	vbxNew.setMinWidth(50);
       	vbxNew.setAlignment(Pos.CENTER);
       	// #CFEBFD is the resting colour; hover switches to #F0F8FF and exit restores this value.
       	vbxNew.setStyle("-fx-background-color: #CFEBFD;"
    			+ "-fx-background-radius: 5;");
       	vbxNew.getChildren().add(lblChar);
       	vbxNew.getChildren().add(lblImage);
       	
       	getChildren().add(vbxNew);
       	
        // 新規
        vbxNew.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
            		
            		TabbedPane tabPane = LabelPrint.getTabbedPane();
            		int tabCount = tabPane.getTabs().size();
            		if(tabCount != 0){ tabCount --;}
            		// With no tabs there is nothing to discard, so no confirmation is asked and a
            		// single tab at index 0 is added.
            		if(tabPane.getTabs().size() == 0){
            			// タブが存在しない場合
            			
            			// 新しい画面を追加
 		 		        tabPane.addTab(tabCount);
 		 		        
            		} else {
            			// タブが存在する場合
            			
    		   	        // 確認ダイアログ表示
    		   	        OptionPane.Response result = OptionPane.showConfirmDialog(
    		   	        		LabelPrint.getPrimaryStage(),
    		   	        		"編集中の情報を破棄しますがよろしいでしょうか？",
    		   	        		"確 認",
    		   	        		"はい",
    		   	        		"いいえ",
    		   	        		null);
    		
    		   	        // Any answer other than YES returns before the title, the "+" tab or the
    		   	        // buttons change, leaving the current work untouched.
    		   	        if(result != OptionPane.Response.YES) {
    		   	        	// 新規最終処理も行わない
    		   	        	return;
    		   	        }
    		
    		   	        // タブクリアーから新規の最終処理へ
    		   	        LabelPrint.getLabelPane().clear();
 		        		// The label pane and both data singletons are cleared before the other
 		        		// panes are reset.
 		        		LabelData.getInstance().clear();
    					PrintData.getInstance().clear();
 		 		        LabelPrint.getButtonNumberPane().setCurButtonNum();
 		 		        LabelPrint.getPaperPane().setCurPaper();
 		 		        LabelPrint.getNumberPane().setCurNumberState();
 		 		        LabelPrint.getFontPane().setCurFontName();
 		 		        LabelPrint.getFontPane().setCurFontSize();
 		 		        LabelPrint.getFontPane().setCurVPos();
 		 		        LabelPrint.getFontPane().setCurHPos();

 		 		        // Removes every tab, including any existing "+" tab, so after addTab(0)
 		 		        // the later createAddTab leaves exactly one "+" tab at the end.
 		 		        tabPane.getTabs().remove(0, tabPane.getTabs().size());
 		 		        tabPane.addTab(0);
            		}
		            
		            // 最終処理
		            // タイトル設定
	               	_primaryStage.setTitle("（無題）" + " - " + LabelPrint.TITLE);

	               	// ＋タブ作成
	               	createAddTab();
	               	
	               	// ファイル保存ボタンを有効にする
	               	_vbxSave.setDisable(false);

	               	// 印刷ボタンを有効にする
	            	LabelPrint.getPrintPane().disablePrint(false);
	               	
					// A fresh document counts as unsaved.
					_bSave = false;

					// Restores the resting background after the click, because the hover colour
					// would otherwise remain; the shadow stays until the mouse exits.
					vbxNew.setStyle("-fx-background-color: #CFEBFD;"
				    			+ "-fx-background-radius: 5;");
            }
        });
        
        // マウスオーバ
        vbxNew.setOnMouseMoved(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
            	vbxNew.setStyle("-fx-background-color: #F0F8FF;"
    	    			+ "-fx-background-radius: 5;");
            	vbxNew.setEffect(shadow);
            }
        });
        
        // マウスアウト
        vbxNew.setOnMouseExited(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
            	vbxNew.setStyle("-fx-background-color: #CFEBFD;"
    	    			+ "-fx-background-radius: 5;");
            	vbxNew.setEffect(null);
            }
        });

        // ---------------------------------------------------------        
        // ボタン(開く)	        
        // ---------------------------------------------------------
        // 文字("開く")
        lblChar = new Label("開く");
       	lblChar.setFont(font); 
       	lblChar.setMinWidth(25);
       	
       	// 画像
 		image = new Image(BackgroundPane.class.getResourceAsStream("open.png"));
 		imageView = new ImageView(image);
       	lblImage = new Label("", imageView);

       	VBox vbxOpen = new VBox();
		vbxOpen.setPadding(new Insets(1, 10, 1, 10));
		vbxOpen.setSpacing(5);
       	vbxOpen.setMinWidth(50);
       	vbxOpen.setAlignment(Pos.CENTER);
       	vbxOpen.setStyle("-fx-background-color: #CFEBFD;"
    			+ "-fx-background-radius: 5;");
       	vbxOpen.getChildren().add(lblChar);
       	vbxOpen.getChildren().add(lblImage);

       	getChildren().add(vbxOpen);
       	
        // 開く
        vbxOpen.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
            		TabbedPane tabPane = LabelPrint.getTabbedPane();
            		int tabCount = tabPane.getTabs().size();
            		
            		// Confirmation is only asked when tabs exist; answering anything but YES
            		// returns before the file dialog opens.
            		if(tabCount != 0){
			            // 確認ダイアログ表示
			   	        OptionPane.Response result = OptionPane.showConfirmDialog(
			   	        		LabelPrint.getPrimaryStage(),
			   	        		"編集中の情報を破棄しますがよろしいでしょうか？",
			   	        		"確 認",
			   	        		"はい",
			   	        		"いいえ",
			   	        		null);
			
			   	        if(result != OptionPane.Response.YES) {
			   	        	// ファイル開く最終処理も行わない
			   	        	return;
			   	        }
			   	            		
            		}
            		
            		// ファイルパス設定
            		if(_filePath.isEmpty()) {
	               		// new File("") resolves to the current working directory once
	               		// canonicalised; if that throws, _filePath stays empty.
	               		File f = new File("");
	    		       	try {
	    		       		_filePath = f.getCanonicalPath();
	    		       	} catch (IOException ioe) {
	    		       		ioe.printStackTrace();
	    		       	}
            		}

	               	// ダイアログ表示
	               	FileChooser fileChooser = new FileChooser();
	    		
	    		    FileChooser.ExtensionFilter extFilter 
	    		        = new FileChooser.ExtensionFilter("CSV Files", "*.csv");
	    		    fileChooser.getExtensionFilters().add(extFilter);
	    		    fileChooser.setInitialDirectory(new File(_filePath));
	
					// Null means the dialog was cancelled; the method returns before any tab or
					// data is touched, even if the user already agreed to discard.
					File file = fileChooser.showOpenDialog(LabelPrint.getPrimaryStage());
					if(file == null){
						return;
					}
					
 		    	    String csvFile = file.toString();	
					try{
		    	    	// ファイルパス(上位ディレクトリ)保持
			    	    _filePath = file.getParent();
 		    	    	
 		 		 		// データ読み込み
 		 		        LabelData labelData = LabelData.getInstance();
 		 		        // -1 means a format error and -2 an invalid button count; both clear
 		 		        // LabelData. -3 only warns that too many parts were present and keeps the
 		 		        // loaded data. Any other value counts as success. After -1 or -2 the code
 		 		        // still continues to the final processing, so tabs are rebuilt from the
 		 		        // cleared LabelData.
 		 		        int ret = labelData.readCsvFile(csvFile);
 		 		        if(ret == -1) {
 		 		        	OptionPane.showErrorDialog(LabelPrint.getPrimaryStage()
 		 		        			, csvFile + "\n" + "CSVファイルフォーマットエラーです。"
 		 		        			, "エラー");
 		 		        	
 		 		        	labelData.clear();
 		 		        }else if(ret == -2){
 		 		        	OptionPane.showErrorDialog(LabelPrint.getPrimaryStage()
 		 		        			, csvFile + "\n" + "CSVファイルの「ボタン数」はエラーです。"
 		 		        			, "エラー");
 		 		        	
 		 		        	labelData.clear();
 		 		        }else if(ret == -3){
 		 		        	OptionPane.showWarningDialog(LabelPrint.getPrimaryStage()
 		 		        			, csvFile + "\n" + "21面以上のデータは読込できません。"
 		 		        			, "警告");
 		 		        }
 		 		        
					} catch (FileNotFoundException fnfe) {
							// FileNotFoundException must be caught before IOException since it is
							// a subclass; both branches return before the tabs are rebuilt.
							OptionPane.showErrorDialog(
									LabelPrint.getPrimaryStage(),
									csvFile + "\n" + fnfe.getMessage(),
									"エラー");
							fnfe.printStackTrace();
	 		        	return;
					} catch (IOException ioe) {
						OptionPane.showErrorDialog(
								LabelPrint.getPrimaryStage(),
								csvFile + "\n" + ioe.getMessage(),
								"エラー");
						ioe.printStackTrace();
		 		        return;
					}
            				
	            	// 《ファイル開く最終処理》
 		 		    tabPane.getTabs().remove(0, tabPane.getTabs().size());

 		 		    // Panes are reset from the freshly loaded LabelData, after the old tabs are
 		 		    // gone.
 		 		    LabelPrint.getButtonNumberPane().setCurButtonNum();
 		 		    LabelPrint.getPaperPane().setCurPaper();
 		 		    LabelPrint.getNumberPane().setCurNumberState();
 		 		    LabelPrint.getFontPane().setCurFontName();
 		 		    LabelPrint.getFontPane().setCurFontSize();
 		 		    LabelPrint.getFontPane().setCurVPos();
 		 		    LabelPrint.getFontPane().setCurHPos();
 		 		    
 		 		    // Print settings and the label pane are cleared only after a load with no
 		 		    // exception.
 		 		    PrintData.getInstance().clear();
 		    		LabelPrint.getLabelPane().clear();

			        // Example: partNum 3 runs addTab(0), createAddTab, addTab(1), addTab(2), so
			        // the "+" tab is created once; with partNum 0 neither a part tab nor a "+" tab
			        // is created.
			        int partNum = LabelData.getInstance().getPartNum();
 		 		    for(int i=0; i<partNum; i++) {
 		 		        tabPane.addTab(i);
 		 		       if(i == 0){
 		 		    	   // ＋タブ作成
 		 		    	   createAddTab();
 		 		       }
 		 		    }
 		 		
            		// ファイル保存ボタンを有効にする
            		_vbxSave.setDisable(false);

            		// 印刷ボタンを有効にする
            		LabelPrint.getPrintPane().disablePrint(false);
            		
					// A just-opened file counts as unsaved even though it matches the file on
					// disk.
					_bSave = false;

					vbxOpen.setStyle("-fx-background-color: #CFEBFD;"
				    			+ "-fx-background-radius: 5;");
            		  
					// タイトル設定
	               	_primaryStage.setTitle(file.getName() + " - " + LabelPrint.TITLE);
            }
        });
        
        // マウスオーバ
        vbxOpen.setOnMouseMoved(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
            	vbxOpen.setStyle("-fx-background-color: #F0F8FF;"
    	    			+ "-fx-background-radius: 5;");
            	vbxOpen.setEffect(shadow);
            }
        });
        
        // マウスアウト
        vbxOpen.setOnMouseExited(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
            	vbxOpen.setStyle("-fx-background-color: #CFEBFD;"
    	    			+ "-fx-background-radius: 5;");
            	vbxOpen.setEffect(null);
            }
        });
        
        // ---------------------------------------------------------        
        // ボタン(保存)	        
        // ---------------------------------------------------------
        // 文字("保存")
        lblChar = new Label("保存");
       	lblChar.setFont(font); 
       	lblChar.setMinWidth(25);
       	
       	// 画像
 		image = new Image(BackgroundPane.class.getResourceAsStream("save.png"));
 		imageView = new ImageView(image);
       	lblImage = new Label("", imageView);

       	_vbxSave = new VBox();
       	_vbxSave.setPadding(new Insets(1, 10, 1, 10));
       	_vbxSave.setSpacing(5);
       	_vbxSave.setMinWidth(50);
       	_vbxSave.setAlignment(Pos.CENTER);
       	_vbxSave.setStyle("-fx-background-color: #CFEBFD;"
    			+ "-fx-background-radius: 5;");
       	_vbxSave.getChildren().add(lblChar);
       	_vbxSave.getChildren().add(lblImage);
       	// Starts disabled; New or Open enables it.
       	_vbxSave.setDisable(true);
       	
       	getChildren().add(_vbxSave);
       	
        // 保存
       	_vbxSave.setOnMouseClicked(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
            		// The return value is ignored; fileSave itself shows any error and updates the
            		// title.
            		fileSave();
        	     	_vbxSave.setStyle("-fx-background-color: #CFEBFD;"
				    			+ "-fx-background-radius: 5;");
            }
        });
        
        // マウスオーバ
       	_vbxSave.setOnMouseMoved(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
            	_vbxSave.setStyle("-fx-background-color: #F0F8FF;"
    	    			+ "-fx-background-radius: 5;");
            	_vbxSave.setEffect(shadow);
            }
        });
        
        // マウスアウト
       	_vbxSave.setOnMouseExited(new EventHandler<MouseEvent>() {
            @Override
            public void handle(MouseEvent e) {
            	_vbxSave.setStyle("-fx-background-color: #CFEBFD;"
    	    			+ "-fx-background-radius: 5;");
            	_vbxSave.setEffect(null);
            }
        });

        // ---------------------------------------------------------        
 		// セパレータ
        // ---------------------------------------------------------
 		Separator sep = new Separator(Orientation.VERTICAL);
        sep.setPadding(new Insets(1, 1, 1, 5));
        getChildren().add(sep);
	}
	
	// ＋タブ作成処理
	// 
    private void createAddTab(){
		// 面追加するためのダミーのタブを最後に追加する
    	// （「＋」ボタンの代わり）
	   	Tab newTab = new Tab("+");
	   	// Not closable, so the user cannot remove the "+" tab that drives part creation.
	   	newTab.setClosable(false);
	   	newTab.setStyle("-fx-background-color: #F7FBCD;");
	   	TabbedPane tabPane = LabelPrint.getTabbedPane();
	   	// Appended at the current end of the tab list.
	   	tabPane.getTabs().add(newTab);
	   		
	   	// Selecting the "+" tab appends a part. tabSize counts the "+" tab, so tabSize - 1 is the
	   	// number of real tabs and also the next index. Example: 3 parts plus "+" gives tabSize 4,
	   	// so addTab(3) runs. Leaving the "+" tab fires the same event and does nothing.
	   	newTab.setOnSelectionChanged(new EventHandler<Event>() {
   			public void handle(Event e) {
  				// 面追加しても並び替え処理により結局この「＋」タブが選択状態になるので
				// その都度この処理が呼ばれる
						if(!newTab.isSelected()) {
							return;
						}
			
   						int tabSize = tabPane.getTabs().size();

   						// Only the "+" tab itself is present, so there is no part sequence to
   						// extend.
   						if(tabSize == 1) {
   							// 「＋」タブのみの場合は何もしない
	    						
   						} else if(tabSize < TabbedPane.MAX_TAB + 1) {
   							// 最大面数未満なら面追加実行
	    			        tabPane.addTab(tabSize - 1);
   						}

   						// Uses the size read before any add, so adding the last permitted part
   						// shows no error; e.g. tabSize MAX_TAB runs addTab(MAX_TAB - 1) and skips
   						// this branch. Only when MAX_TAB parts already exist is the last part
   						// reselected, which deselects "+" and re-enters this handler harmlessly
   						// through the early return.
   						if(tabSize == TabbedPane.MAX_TAB + 1) {
   							
   							// 最後の面タブを選択状態に戻す
   							tabPane.getSelectionModel().select(TabbedPane.MAX_TAB - 1);

   			    	        // 最大面数を超えて追加しようとしたらエラーダイアログを表示
							OptionPane.showErrorDialog(
									LabelPrint.getPrimaryStage(),
									"最大20面まで作成できます。",
									"エラー");
	   					}
   			}
   		});
	}
    
	// ---------------------------------------------------------        
    // ファイル保存処理	        
    // ---------------------------------------------------------
    /**
     * ファイル保存処理
     * @return 保存成功：0、保存失敗：-1
     */
    public int fileSave(){
       	// Same initialisation as in Open: the current working directory is used when no directory
       	// is remembered yet.
       	if(_filePath.isEmpty()) {
            File f = new File("");
            try {
            	_filePath = f.getCanonicalPath();
            } catch (IOException ioe) {
            	ioe.printStackTrace();
            }
       	}
       	
		FileChooser fileChooser = new FileChooser();

	    FileChooser.ExtensionFilter extFilter 
	        = new FileChooser.ExtensionFilter("CSV Files", "*.csv");
	    fileChooser.getExtensionFilters().add(extFilter);
	    fileChooser.setInitialDirectory(new File(_filePath));

	    // ダイアログ表示
		File file = fileChooser.showSaveDialog(LabelPrint.getPrimaryStage());
		// Cancelling returns -1 without touching _bSave, the title or _filePath.
		if(file == null){
			return -1;
		} 
		
 	    String csvFile = file.toString();	
 	    LabelData labelData = LabelData.getInstance();
 	    try {
	 	    	// # ファイルパス(上位ディレクトリ)保持 #
	 	        _filePath = file.getParent();
	 		    labelData.writeCsvFile(csvFile);        
        } catch (IOException ioe) {
        	// The exception message is shown as the text and the CSV path as the dialog title.
        	OptionPane.showErrorDialog(
        			LabelPrint.getPrimaryStage(),
    	    		ioe.getMessage(),
    	    		csvFile);
       	    ioe.printStackTrace();
       	    return -1;
        }
       	// Reached only when writeCsvFile returns without throwing.
       	_bSave = true;
       				
           			// タイトル設定
       	_primaryStage.setTitle(file.getName() + " - " + LabelPrint.TITLE);
       	
       	return 0;
	}
	
    /**
     * ファイル保存ボタンペイン取得
     * @return ファイル保存ボタンペイン
     */
	public VBox getSavePane() {
		// Gives other code access to the Save panel, e.g. to enable or disable it.
		return _vbxSave;
	}

    /**
     * ファイル保存状態取得
     * @return ファイル保存状態(保存済み：true)
     */
	public Boolean isSaved() {
		// Reflects only the last New, Open or fileSave call; nothing in this class resets it when
		// content is edited.
		return _bSave;
	}
}
