/*
 * Builds the "番号" panel: a label above two radio buttons in one toggle group that switch sequence
 * numbers on or off for the labels, followed by a vertical separator. The initial selection
 * mirrors LabelData.hasNum(). Changing the selection writes the choice to the LabelData singleton,
 * then walks each LabelPane from LabelPrint.getLabelPane() and calls updateNumDisplay for every
 * number label together with the cell pane at the same index. Hovering the panel lightens its
 * background and adds a shadow, and leaving it restores the base colour.
 */
package com.fenraro.label;

import java.util.List;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.RadioButton;
import javafx.scene.control.Separator;
import javafx.scene.control.Toggle;
import javafx.scene.control.ToggleGroup;
import javafx.scene.effect.DropShadow;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class NumberPane extends HBox {

	// 数字選択状態
	public static final String NUM_HAVE = "有り";
	/**
	 * These constants also serve as the captions of the two radio buttons.
	 */
	public static final String NUM_NO = "無し";
	
	// マウスカーソルが乗った時のパネルの境界線暗鬱表示用
	private VBox _vbxButton = null;
	
	// 選択ボタン
	private RadioButton _rbHas = null;
	private RadioButton _rbNo = null;

	public NumberPane() {
		
		setPadding(new Insets(5,1,5,1));		// マージンを上下5pt、左右1ptに設定
		
		// 影を付けるためのドロップシャドウ
		final DropShadow shadow = new DropShadow();
		shadow.setColor(Color.GREY);
		shadow.setRadius(5);

		// パーツパネル（番号ラベル）
		Label label = new Label("番号");
		
		// 文字列のフォント指定
		Font font = new Font("MS PGothic", 12.0); 
		label.setFont(font);

		// ラジオボタン(有り・無し)の作成
		ToggleGroup group = new ToggleGroup();
     	_rbHas = new RadioButton(NUM_HAVE);
     	_rbHas.setToggleGroup(group);
     	// User data "1" and "0" is parsed to an int in the selection listener to choose between
     	// numbering on and off.
     	_rbHas.setUserData("1");
     	// Equal preferred and minimum widths of 50 keep both buttons the same size when space is
     	// tight.
     	_rbHas.setPrefWidth(50);// 固定値
     	_rbHas.setMinWidth(50);
     	
     	_rbNo = new RadioButton(NUM_NO);
     	_rbNo.setToggleGroup(group);
     	_rbNo.setUserData("0");
     	_rbNo.setPrefWidth(50);// 固定値
     	_rbNo.setMinWidth(50);
     	
     	// The selection is set before the listener below is attached, so the initial state does
     	// not write to LabelData or redraw any label.
     	setCurNumberState();
		     	
		HBox hbxButton = new HBox();
		hbxButton.setSpacing(10);
		hbxButton.getChildren().add(_rbHas);//この順番で横に並ぶ
    	hbxButton.getChildren().add(_rbNo);
    	
		_vbxButton = new VBox();
		_vbxButton.setPadding(new Insets(1,5,1,5));// マージンを上下1pt、左右5ptに設定
		_vbxButton.setSpacing(5);	//パーツ間の間隔
		_vbxButton.setAlignment(Pos.CENTER);// パーツの位置を中央に設定
		// This base colour has to match the one restored by the mouse-exited handler.
		_vbxButton.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");
		_vbxButton.getChildren().add(label);	//ラベル
		_vbxButton.getChildren().add(hbxButton);					// ボタン

		getChildren().add(_vbxButton);
		
		// ラジオボタンの選択変更イベント
        group.selectedToggleProperty().addListener(new ChangeListener<Toggle>(){
            public void changed(ObservableValue<? extends Toggle> ov, Toggle old_toggle, Toggle new_toggle) {
                
            	//選択された値の取得
                int selectNumber = Integer.parseInt(group.getSelectedToggle().getUserData().toString());
            	
            	//LabelDataに番号情報を更新
                LabelData labelData = LabelData.getInstance();
                
                // A value of 0 turns numbering off in LabelData and any other value turns it on.
                if(selectNumber == 0) {
                	//無し
                	labelData.hasNum(false);
                }
                else {
                	//有り
                	labelData.hasNum(true);
                }
                
            	LabelPane labelPane = null;
            	StackPane cellPane = null;
            	//ラベル表示変更に対応した番号を設定
            	Label lblNumber = null;
            	//ナンバーのリストを取得
            	List<Label> numberList = null;
            	List<StackPane> cellPaneList = null;
            	
            	// numberList and cellPaneList are read in parallel by index j, so cellPaneList
            	// needs at least as many entries as numberList.
            	List<LabelPane> labelPaneList = LabelPrint.getLabelPane();
            	for(int i = 0; i < labelPaneList.size(); i++) {
            		labelPane = labelPaneList.get(i);
                	numberList = labelPane.getNumberList();
                	cellPaneList = labelPane.getCellPaneList();
                	
                	//ラベルリストの数だけループ
                	for(int j = 0; j < numberList.size(); j++) {
                		lblNumber = numberList.get(j);
                    	cellPane = cellPaneList.get(j);
                    	//ラベルに記載する番号を取得
                    	switch(selectNumber) {
                    	case 0:	//無し
                        	//空文字設定
                        	labelPane.updateNumDisplay(j, lblNumber, cellPane, false);
                    		break;
                    	case 1:	//有り
                    		// Example: the third cell, j = 2, is given number 3.
                    		labelPane.updateNumDisplay(j + 1, lblNumber, cellPane, true);	//通し番号は1からのため+1する
                    		break;
                    	}
                    }
                }
            }
		});
        
		//マウスカーソルが乗った時と離れた時の表示
		//マウスカーソルが乗った時の処理
     	_vbxButton.setOnMouseMoved(new EventHandler<MouseEvent>(){
     		public void handle(MouseEvent e){
     			//切替ボタンパネルの色をちらっと変えて枠線が浮き出てるっぽく表示
     			_vbxButton.setStyle("-fx-background-color: #F0F8FF;-fx-background-radius: 5;");
     			// The highlight is reapplied on each movement over the panel.
     			_vbxButton.setEffect(shadow);	//影を付けて強調表示
     		}
     	});
     	//マウスカーソルが離れた時の処理
     	_vbxButton.setOnMouseExited(new EventHandler<MouseEvent>(){
     		public void handle(MouseEvent e){
     			//切替ボタンパネルの色を元に戻す
     			_vbxButton.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");
     			// Leaving the panel restores the base colour from the constructor and removes the
     			// shadow.
     			_vbxButton.setEffect(null);
     		}
     	});

     	//仕切り線
     	Separator sep = new Separator(Orientation.VERTICAL);
     	// The separator closes off the right side of this panel.
     	sep.setPadding(new Insets(1, 1, 1, 5)); //左端だけスペースを開ける
     	getChildren().add(sep);
	}
	
	//デフォルトで選択させるラジオボタンの設定(現在のLabelDataに設定されている番号有無状態)
	public void setCurNumberState() {
		
		//現在の番号有無情報を取得
		Boolean hasNum = LabelData.getInstance().hasNum();
			
	    //指定された値に該当するボタンを選択状態にする
	    if(hasNum) {
	    	// Selecting one button of the shared group deselects the other.
	    	_rbHas.setSelected(true);
	    }
	    else {
	    	_rbNo.setSelected(true);
	    }
	}
}
