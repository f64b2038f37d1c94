/*
 * Builds and refreshes an on-screen preview of one label sheet: a comment line above a stack of
 * three layers, which are a colored or image background, a canvas with guide lines and rounded
 * boxes, and a column of rows holding number/text pairs. The constructor creates all the pairs
 * once. showPane then either blanks the preview or, through UpdateDisplay, reads the shared
 * LabelData singleton and the LabelPane list from LabelPrint for one face index. It styles the
 * background by paper type, redraws the canvas and fits each entry's text with adjustText, which
 * cuts text to a fixed width and may split it onto two lines. Both UpdateDisplay and the static
 * setPrintData write the fitted text and print font sizes into that face's FaceData arrays.
 */
package com.fenraro.label;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Bounds;
import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.geometry.VPos;
import javafx.scene.canvas.Canvas;
import javafx.scene.canvas.GraphicsContext;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.effect.DropShadow;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundImage;
import javafx.scene.layout.BackgroundPosition;
import javafx.scene.layout.BackgroundRepeat;
import javafx.scene.layout.BackgroundSize;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;
import javafx.scene.text.TextAlignment;
import javafx.scene.text.TextBoundsType;

public class PreviewPane extends VBox
{
	private final double MM_PER_INCH = 25.4;
	private final double PIXEL_PER_INCH = 72.0;
	
	/**
	 * Fixed size of the preview content area; the canvas size, the region drawBackGraph clears and
	 * the width a background image is scaled to are all derived from it.
	 */
	private final double PANE_WIDTH = 561.2598425196851;
	private final double PANE_HEIGHT = 298.06299212598424;
	
	/**
	 * Top padding of the text column when 36 labels are shown, and also the y of the first guide
	 * line drawn for 18 or 24 labels.
	 */
	private final int STPOS_36 = 20;
	/**
	 * Larger top padding used for 18 or 24 labels, so the first text row starts lower, in step
	 * with the canvas rows, which then start at y 45 instead of 5.
	 */
	private final int STPOS_18_24 = 75;
	
	/**
	 * Height of each text HBox; updateNumDisplay subtracts its vertical padding (1 + 1) from this
	 * to get the 16 px that two-line text must fit into.
	 */
	private final double LABEL_HEIGHT = 18;
	/**
	 * Widths adjustText allows for one line of text, measured in the editor font; the narrower
	 * value applies when numbers are shown.
	 */
	private static final double LABEL_WIDTH_HASNUM = 85;
	private static final double LABEL_WIDTH_NOTNUM = 102;
	/**
	 * Preferred and minimum width of each text HBox when numbers are shown; the NOTNUM value is
	 * used without numbers.
	 */
	private final double LABELCTL_WIDTH_HASNUM = 66; // 10 + 3 + 43 - 10
	private final double LABELCTL_WIDTH_NOTNUM = 84;
	public final double PIXEL_LINE_WIDTH = 1.4173228346456692;

	private int _no;
	/**
	 * Holds one GridPane per row of six pairs, stacked with 13 px spacing.
	 */
	private VBox _columPane = null;
	/**
	 * Draws the guide lines and rounded boxes behind the text; drawBackGraph clears and redraws it
	 * on every update.
	 */
	private Canvas _canvas = null;
	private int _partNum = 4;
	private Text _commentText = null;
	private StackPane _contentPane = null; 
	ComboBox<String> _partBox = null;
	
	/**
	 * Index-aligned lists: entry j of both belongs to label j, and UpdateDisplay pairs them with
	 * entry j of the LabelPane's display and input lists.
	 */
	private List<Text> _textList = new ArrayList<Text>();
	private List<Label> _numberList = new ArrayList<Label>();
	
	public PreviewPane(int no)
	{
		_no = no;
		
		DropShadow shadow = new DropShadow();
		shadow.setColor(Color.BLACK);
		shadow.setRadius(2.0);
		
		setWidth(PANE_WIDTH);
		setHeight(PANE_HEIGHT+20);

		//label comment
		_commentText = new Text();
		HBox hbxComment = new HBox();
		hbxComment.setAlignment(Pos.TOP_LEFT);
		hbxComment.setMinHeight(25);
		hbxComment.setPrefHeight(25);
		hbxComment.getChildren().add(_commentText);
		
		//background
		VBox bgPane = new VBox();
		
		//text column pane
		_columPane = new VBox();
		_columPane.setSpacing(13);
		
		//background line 
		_canvas = new Canvas(PANE_WIDTH-20, PANE_HEIGHT-30);
		
		//content
		_contentPane = new StackPane(); 
		_contentPane.setMinSize(PANE_WIDTH, PANE_HEIGHT);
		_contentPane.setPrefSize(PANE_WIDTH, PANE_HEIGHT);
		// Children stack back to front: background, canvas, then text rows. UpdateDisplay fetches
		// the background as child 0, so this order must stay.
		_contentPane.getChildren().add(bgPane);	
		_contentPane.getChildren().add(_canvas);
		_contentPane.getChildren().add(_columPane);
		
		//pane layout
		getChildren().add(hbxComment);	
		getChildren().add(_contentPane);
		
		// Builds the number/text pairs once; they stay empty until showPane fills them.
		AddLabel();
	}
	
	/**
	 * Picks the guide-line color. On COLORLESS paper it shifts the label's background color by
	 * 0.25 per channel so the line contrasts with it; BLACK paper gets white and every other paper
	 * black. It returns without setting a stroke when the label pane list or the entry is null.
	 */
	private void setStroke(int index, GraphicsContext gc)
	{
		LabelData labelData = LabelData.getInstance();
		
		PaperType type = labelData.getPaperType(); 
		if(type == PaperType.COLORLESS)
		{
			List<LabelPane> labelPaneList = LabelPrint.getLabelPane();
			if (labelPaneList == null)
				return;
			LabelPane labelPane = labelPaneList.get(index);
			if (labelPane == null)
				return;
	
			double r, g, b;
			
			Color bgColor = labelPane.getData().getBgColor();
			r = bgColor.getRed();
			g = bgColor.getGreen();
			b = bgColor.getBlue();
			
			// If any channel is bright, all channels are darkened and clamped at 0, e.g. (0.9,
			// 0.5, 0.2) becomes (0.65, 0.25, 0.0). Otherwise every channel is at most 0.75, so
			// adding 0.25 stays within Color.color's 0 to 1 range, e.g. (0.5, 0.5, 0.5) becomes
			// (0.75, 0.75, 0.75).
			if (r > 0.75 || g > 0.75 || b > 0.75)
			{
				if (r > 0.25) r -= 0.25;
				else r = 0.0;
				if (g > 0.25) g -= 0.25;
				else g = 0.0;
				if (b > 0.25) b -= 0.25;
				else b = 0.0;
			}
			else
			{
				r += 0.25; g +=0.25; b += 0.25;
			}
			
			gc.setStroke(Color.color(r,g,b));
		}
		else if(type == PaperType.BLACK)
		{
			gc.setStroke(Color.WHITE);
		}
		else
		{
			gc.setStroke(Color.BLACK);
		}
	}
	
	/**
	 * Redraws the canvas for one label index. The canvas is always cleared first, so calling with
	 * bDraw false just blanks it. For 18 or 24 labels the rows start lower (startY 45) and
	 * horizontal guide lines are drawn above them. One wide rounded strip plus six small boxes is
	 * then drawn for each group of six labels.
	 */
	private void drawBackGraph(int index, int btnNum, Boolean bDraw) {
		LabelData labelData = LabelData.getInstance();
		
        GraphicsContext gc = _canvas.getGraphicsContext2D();
        gc.clearRect(0, 0, PANE_WIDTH, PANE_HEIGHT);
        
        if (!bDraw)
        	return;
        
        gc.setFill(Color.WHITE);
        gc.setStroke(Color.BLACK);
        gc.setLineWidth(0.2);      
        
		List<LabelPane> labelPaneList = LabelPrint.getLabelPane();
		if (labelPaneList == null)
			return;
		LabelPane labelPane = labelPaneList.get(index);
		if (labelPane == null)
			return;
		
		//24,36,18       
        int startY = 5;
        // Guide lines: one at y 20, one near the bottom, and for 18 labels a third in between. On
        // COLORLESS paper they are left out when the background is an image.
        if (btnNum == 18 || btnNum == 24)
        {
        		startY = 45;
        		if(labelData.getPaperType()==PaperType.COLORLESS)
        		{
        			BgType bgType = labelPane.getData().getBgType();
        			if (bgType != BgType.IMAGE)
        			{
        				gc.setLineWidth(1.0);
        				setStroke(index, gc);
        				gc.strokeLine(6,STPOS_36,PANE_WIDTH-30,STPOS_36);
        				if (btnNum == 18)
        					gc.strokeLine(6,PANE_HEIGHT-95,PANE_WIDTH-30,PANE_HEIGHT-95);
        				gc.strokeLine(6,PANE_HEIGHT-65,PANE_WIDTH-30,PANE_HEIGHT-65);        
        			}
        		}
        		else
        		{
        			gc.setLineWidth(1.0);
    				setStroke(index, gc);
    				gc.strokeLine(6,STPOS_36,PANE_WIDTH-30,STPOS_36);
    				if (btnNum == 18)
    					gc.strokeLine(6,PANE_HEIGHT-95,PANE_WIDTH-30,PANE_HEIGHT-95);
    				gc.strokeLine(6,PANE_HEIGHT-65,PANE_WIDTH-30,PANE_HEIGHT-65);   
        		}
        }
        
        // Restores the white fill and the thin black outline after setStroke may have changed the
        // stroke color.
        gc.setFill(Color.WHITE);
        gc.setStroke(Color.BLACK);
        gc.setLineWidth(0.2); 
        // Each row of six takes 43 px: the strip sits at startY + 43i and its boxes 18 px lower,
        // spaced 85 px apart from x 16. For 36 labels that gives strips at y 5, 48, 91, 134, 177
        // and 220; for 24 labels, strips at 45, 88, 131 and 174.
        for(int i=0; i<btnNum/6; i++) {
        	//上横白長方形
        	gc.fillRoundRect(6,startY+i*43,PANE_WIDTH-38,25,5,5);
        	gc.strokeRoundRect(6,startY+i*43,PANE_WIDTH-38,25,5,5); 
        	//下横白長方形
        	for(int j=0; j<6; j++) {
	        	gc.fillRoundRect(16+85*j,startY+18+43*i,75,20,10,10);
	        	gc.strokeRoundRect(16+85*j,startY+18+43*i,75,20,10,10);    
        	}
        }
    }
	
	/**
	 * Empties both lists and removes every row so AddLabel can rebuild the pairs. AddLabel only
	 * appends, so calling it again without this first leaves the old pairs at indices 0 to 35.
	 */
	public void clearLabel()
	{
		_numberList.clear();
		_textList.clear();
		_columPane.getChildren().clear();
	}
	
	public void AddLabel()
	{
		int row = 0, colum = 0;
		Text lblText = null;
		HBox hbx = null;
		GridPane rowPane = null;
		Label lblNumber = null;
		Font font = new Font("Arial", 11);
		
		// Always builds 36 number/text pairs in rows of six, the most any layout uses.
		// UpdateDisplay fills only the first getBtnNum() of them. The order in which pairs are
		// added to _numberList and _textList matches the label index used by LabelPane's lists.
		for (int i = 0; i < FaceData.MAX_BTN_NUM; i++)
		{
			// Every sixth pair opens a new GridPane row. Within a row, each number label takes an
			// even column and its text box the next odd column.
			if ((i % 6) == 0) //new row
			{	
				row++;
				colum = 0;
				rowPane = new GridPane();
				rowPane.setMinHeight(30);
				rowPane.setPrefHeight(30);
				_columPane.getChildren().add(rowPane);				
			}
			
			lblNumber = new Label();
			lblNumber.setFont(font);
			lblNumber.setMinSize(25, 15);
			_numberList.add(lblNumber);
			rowPane.add(lblNumber, colum, row);
			colum++;
			
			lblText = new Text();
			// TOP origin with VISUAL bounds makes the text's bounds follow the drawn glyphs, which
			// updateNumDisplay measures to tighten two-line text.
			lblText.setTextOrigin(VPos.TOP);
			lblText.setBoundsType(TextBoundsType.VISUAL);
			lblText.setLineSpacing(0.0);
			
			hbx = new HBox();
			hbx.setMinHeight(LABEL_HEIGHT);
			hbx.setPrefHeight(LABEL_HEIGHT);
			hbx.setPadding(new Insets(1,0,1,0));
			hbx.getChildren().add(lblText);
			_textList.add(lblText);
			rowPane.add(hbx, colum, row);
			colum++;
		}
	}
	
	/**
	 * Either hides the preview (blank texts, gray background, cleared canvas) or shows the face at
	 * printIndex; when hiding, the index is not used.
	 */
	public void showPane(int printIndex, boolean bDisplay)
	{
		if (!bDisplay)
		{
			UpdateDisplay(0, false);
		}
		else
		{
			//display
			UpdateDisplay(printIndex, true);
		}
	}
	
	/**
	 * Computes the fitted text and print font size for every visible label of the face at index
	 * without touching the preview; these are the same values UpdateDisplay stores in its loop.
	 * The LabelPane's input and display lists and FaceData's print arrays must hold at least
	 * getBtnNum() entries. A null list or entry makes it return with nothing stored.
	 */
	public static void setPrintData(int index)
	{	
		LabelData labelData = LabelData.getInstance();
		
		List<LabelPane> labelPaneList = LabelPrint.getLabelPane();
		if (labelPaneList == null)
			return;
		LabelPane labelPane = labelPaneList.get(index);
		if (labelPane == null)
			return;
		
		//fit input text and store text and font size for print
		List<Text> textDisplayList = labelPane.getTextDisplayList();
		List<TextField> textInputList = labelPane.getTextInputList();
		
				
		FaceData faceData = labelData.getFaceData(index);
		String[] textArray = faceData.getTextPrint();
		double[] sizeArray = faceData.getFontSizePrint();
		
		Text textDisplay = null;
		TextField textInput = null;
		String textContent = null;
		for(int j=0; j<labelData.getBtnNum(); j ++)
		{
			textDisplay = textDisplayList.get(j);
			textInput = textInputList.get(j);
			
			//check input text
			textContent = textInput.getText();
			textContent = adjustText(textContent, textDisplay.getFont(), labelData.getFontSize(), labelData.hasNum());
			
			textArray[j] = textContent;
			// The print size comes from the editor font size, not from the smaller preview size
			// that UpdateDisplay picks.
			sizeArray[j] = labelData.toPrintSize(textDisplay.getFont().getSize());				
		}
	}
	
	/**
	 * Does the work for showPane. Hiding blanks all pairs, the comment and the canvas, and paints
	 * a gray background. Showing sets the comment, styles the background by paper type, sets the
	 * column padding and redraws the canvas. Then, for the first getBtnNum() labels, it sets the
	 * preview font, fitted text, number and alignment, and records the print text and size.
	 */
	private void UpdateDisplay(int index, boolean bDisplay)
	{		
		Text lblText = null;
		Label lblNumber = null;
		
		LabelData labelData = LabelData.getInstance();
		// Relies on the constructor having added the background VBox as the content pane's first
		// child.
		VBox bgPane = (VBox)getContentPane().getChildren().get(0);
		
		if (!bDisplay)
		{
			drawBackGraph(index, labelData.getBtnNum(), false);
			
			_commentText.setText("");	
			
			// Clears every pair, not just the first getBtnNum(), so nothing from a larger layout
			// stays visible.
			for (int j=0; j<_textList.size(); j++)
			{
				lblNumber = _numberList.get(j);
				lblNumber.setText("");
				lblText = _textList.get(j);
				lblText.setText("");
			}
			
			bgPane.setStyle("-fx-background-color: #" + "808080" + 
			";-fx-background-radius:0 0 20 20, 0 0 20 20, 0 0 20 20, 0 0 20 20;");
		}
		else
		{
			_commentText.setText(labelData.getFaceData(index).getComment());
			_commentText.setFont(new Font(LabelData.getInstance().getFontName(),12));
			
			Text textDisplay = null;
			TextField textInput = null;
					
			// A null list or entry stops here, after the comment text has already been set.
			List<LabelPane> labelPaneList = LabelPrint.getLabelPane();
			if (labelPaneList == null)
				return;
			LabelPane labelPane = labelPaneList.get(index);
			if (labelPane == null)
				return;
			
			Color colorChar = Color.BLACK;
			if(labelData.getPaperType() == PaperType.COLORLESS)
			{
				//background
				BgType bgType = labelPane.getData().getBgType();
				if (bgType == BgType.IMAGE)
				{
					// Clears the inline style, which would otherwise take precedence over the
					// Background set below.
					bgPane.setStyle(null);
					
					String imagePath = labelPane.getData().getBgImage();
					// Loads the image scaled to the pane width with its aspect ratio kept (height
					// 0 with preserveRatio true), then places it centered and unrepeated.
					javafx.scene.image.Image image = new javafx.scene.image.Image(imagePath, PANE_WIDTH, 0, true, true);
					BackgroundImage[] bgImages = new BackgroundImage[1];
					bgImages[0] = new BackgroundImage(image,BackgroundRepeat.NO_REPEAT,
							BackgroundRepeat.NO_REPEAT,BackgroundPosition.CENTER,BackgroundSize.DEFAULT);
					Background bg = new Background(bgImages);
					bgPane.setBackground(bg);				
				}
				else
				{
					Color bgColor = labelPane.getData().getBgColor();
					// Color.toString gives 0x followed by eight hex digits (red, green, blue,
					// opacity); dropping the 0x leaves an rrggbbaa value for the CSS color, e.g.
					// 0xff8000ff becomes ff8000ff.
					String colorValue = bgColor.toString().substring(2);
				
					bgPane.setStyle(
							"-fx-background-color: #" + colorValue + 
							";-fx-background-radius:0 0 20 20, 0 0 20 20, 0 0 20 20, 0 0 20 20;" +
							"-fx-border-radius:0 0 20 20, 0 0 20 20, 0 0 20 20, 0 0 20 20;" +
							"-fx-border-color: lightgray;" + 
							"-fx-border-width: 1;");
					
					//character color
					int colorInteger = Integer.valueOf(colorValue.substring(0, 6), 16);
					if ( colorInteger > 0x808080 || bgColor.getOpacity() <= 0.3 )
						colorChar = Color.BLACK;
				}
			}
			else if(labelData.getPaperType()==PaperType.PEARL)
			{
				bgPane.setStyle("-fx-background-color: #FCFDF9;"
						+";-fx-background-radius:0 0 20 20, 0 0 20 20, 0 0 20 20, 0 0 20 20;");
			}
			else if(labelData.getPaperType()==PaperType.BLACK)
			{
				// substring(2, 8) keeps only the six RGB digits, giving 000000.
				bgPane.setStyle("-fx-background-color: #" + Color.BLACK.toString().substring(2, 8)
				+";-fx-background-radius:0 0 20 20, 0 0 20 20, 0 0 20 20, 0 0 20 20;");
			}
			else if(labelData.getPaperType()==PaperType.SILVER)
			{
				bgPane.setStyle("-fx-background-color: linear-gradient(from 25px 25px to 250px 250px,"
						+ "reflect,#EDEDED, #B0B0B0)"
						+";-fx-background-radius:0 0 20 20, 0 0 20 20, 0 0 20 20, 0 0 20 20;");
			}
			else if(labelData.getPaperType()==PaperType.GOLD)
			{
				bgPane.setStyle("-fx-background-color: linear-gradient(from 25px 25px to 450px 450px,"
						+ "reflect,#FFFFFF, #D0D091, #E8E8E8)"
						+";-fx-background-radius:0 0 20 20, 0 0 20 20, 0 0 20 20, 0 0 20 20;");
			}
			else if(labelData.getPaperType()==PaperType.PINK)
			{
				bgPane.setStyle("-fx-background-color: linear-gradient(from 25px 25px to 250px 250px,"
						+ "reflect,#E1C1CB, #B77A91)"
						+";-fx-background-radius:0 0 20 20, 0 0 20 20, 0 0 20 20, 0 0 20 20;");
			}
			
			// Top padding follows the layout: 20 for 36 labels, 75 for 18 or 24, where the canvas
			// rows also start lower.
			int top = STPOS_36;
			int btnNum = labelData.getBtnNum();
	        if (btnNum == 18 || btnNum == 24)
	        		top = STPOS_18_24;
	    	_columPane.setPadding(new Insets(top, 10, 10, 8));  
	    	
			drawBackGraph(index, btnNum, true);
			
			//get data
			List<Text> textDisplayList = labelPane.getTextDisplayList();
			List<TextField> textInputList = labelPane.getTextInputList();
			
			FaceData faceData = labelData.getFaceData(index);
			String[] textArray = faceData.getTextPrint();
			double[] sizeArray = faceData.getFontSizePrint();
			
			for(int j=0; j < labelData.getBtnNum(); j++)
			{					
				lblNumber = _numberList.get(j);
				lblNumber.setTextFill(colorChar);
				
				textDisplay = textDisplayList.get(j);
				textInput = textInputList.get(j);
				lblText = _textList.get(j);
				
				//check input text
				String textContent = textInput.getText();
				
				//preview font size
				double size = 0.0;
				// Maps the editor font size to a smaller preview size: small becomes 7.5, middle
				// 10 and large 12. The size is truncated to int before matching, and a size
				// matching none of the three leaves 0.0.
				switch((int)textDisplay.getFont().getSize())
				{
				case FontPane.SIZE_SMALL:
				size = 7.5;
				break;
				
				case FontPane.SIZE_MIDDLE:
				size = 10.0;
				break;
				case FontPane.SIZE_LARGE:
				size = 12.0;
				break;
				}
				Font font = new Font(textDisplay.getFont().getName(), size);
				lblText.setFont(font);
			
				// Cutting is measured with the editor font, not the preview font just set, so the
				// line breaks agree with those setPrintData produces.
				textContent = adjustText(textContent, textDisplay.getFont(), labelData.getFontSize(), labelData.hasNum());
				
				lblText.setText(textContent);
				lblText.setFill(colorChar);
				
				// display number or not
				updateNumDisplay(j+1, lblNumber, lblText);

				updateTextPosition(lblText);
				
				// for print
				textArray[j] = textContent;
				sizeArray[j] = labelData.toPrintSize(textDisplay.getFont().getSize());				
			}
		}
	}
	
	/**
	 * Aligns one text inside its HBox from the shared position settings. The horizontal setting
	 * sets the Text's own alignment, which matters for two-line text, and the horizontal part of
	 * the HBox alignment. The vertical setting picks top, center or bottom. Empty text returns
	 * early and keeps its previous alignment. The text's parent must be the HBox made by AddLabel.
	 */
	public void updateTextPosition(Text lblText)
	{
		if (lblText.getText().isEmpty())
			return;	
		
		FontVPos vPos = LabelData.getInstance().getFontVPos();
		
		HBox hbx = (HBox)lblText.getParent();
		
		FontHPos hPos = LabelData.getInstance().getFontHPos();
		switch (hPos)
		{
		case LEFT:
			lblText.setTextAlignment(TextAlignment.LEFT);
			switch (vPos)
			{
			case TOP:
				hbx.setAlignment(Pos.TOP_LEFT);
				break;
			case CENTER:
				hbx.setAlignment(Pos.CENTER_LEFT);
				break;
			case BOTTOM:
				hbx.setAlignment(Pos.BOTTOM_LEFT);
				break;
			default:
				break;
			}
			break;
		case CENTER:
			lblText.setTextAlignment(TextAlignment.CENTER);
			switch (vPos)
			{
			case TOP:
				hbx.setAlignment(Pos.TOP_CENTER);
				break;
			case CENTER:
				hbx.setAlignment(Pos.CENTER);
				break;
			case BOTTOM:
				hbx.setAlignment(Pos.BOTTOM_CENTER);
				break;
			default:
				break;
			}
			break;
		case RIGHT:
			lblText.setTextAlignment(TextAlignment.RIGHT);
			switch (vPos)
			{
			case TOP:
				hbx.setAlignment(Pos.TOP_RIGHT);
				break;
			case CENTER:
				hbx.setAlignment(Pos.CENTER_RIGHT);
				break;
			case BOTTOM:
				hbx.setAlignment(Pos.BOTTOM_RIGHT);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Switches a pair between numbered and unnumbered layout and tightens the line spacing of
	 * two-line text. With numbers, the label shows the number at 15 px wide and the text box is 66
	 * px with a 2 px gap. Without numbers, the label is emptied and squeezed to 1 px, and the text
	 * box is widened to 84 px with no gap. The row's gap and padding are set again for each pair
	 * in the row, with the same values.
	 */
	public void updateNumDisplay(int number, Label lblNumber, Text lblText)
	{		
		HBox hbxPane = (HBox)lblText.getParent();
		GridPane rowPane = (GridPane)lblNumber.getParent();
		
		if(LabelData.getInstance().hasNum())
		{
			lblNumber.setText(Integer.toString(number));
			
			lblNumber.setPrefWidth(15);
			lblNumber.setMinWidth(15);
			lblNumber.setAlignment(Pos.TOP_CENTER);
									
			hbxPane.setPrefWidth(LABELCTL_WIDTH_HASNUM);
			hbxPane.setMinWidth(LABELCTL_WIDTH_HASNUM);
			rowPane.setHgap(2);
			
			// With numbers a row's preferred width is 10 + 6 × (15 + 66) + 11 × 2 + 12 = 530;
			// without, it is 11.5 + 6 × (1 + 84) + 12 = 533.5.
			rowPane.setPadding(new Insets(0,12,0,10));
		}
		else
		{
			lblNumber.setText("");
			
			lblNumber.setPrefWidth(1);
			lblNumber.setMinWidth(1);
			
			hbxPane.setPrefWidth(LABELCTL_WIDTH_NOTNUM);
			hbxPane.setMinWidth(LABELCTL_WIDTH_NOTNUM);
			rowPane.setHgap(0);
			
			rowPane.setPadding(new Insets(0,12,0,11.5));
		}
			
		//行間調整
		lblText.setLineSpacing(0);
		// Only text with a line break after its first character counts as two lines. If its visual
		// height exceeds the 16 px left inside the box, the difference is applied as negative line
		// spacing, e.g. a 20 px tall text gets spacing -4.
		if (lblText.getText().indexOf("\n") > 0)
		{				
			Bounds bounds = lblText.getBoundsInLocal();
			double heightText = bounds.getHeight();
			
			double heightBack = LABEL_HEIGHT - (hbxPane.getPadding().getTop() + hbxPane.getPadding().getBottom());			
			if (heightText > heightBack)
			{
				lblText.setLineSpacing(heightBack-heightText);
			}
		}
	}
	
	// Cuts the text to the label width; two lines for SUPER_SMALL and AUTO font sizes
	private static String adjustText(String content, Font font, FontSizeType fontType, Boolean hasNum) {
		// Empty input stays empty. The allowed width is 85 with numbers and 102 without, measured
		// with the given font.
		if (content.isEmpty()) return "";
		
		double maxWidth = LABEL_WIDTH_HASNUM;
		if(!hasNum)
			maxWidth = LABEL_WIDTH_NOTNUM;
		
		float width = 0;
		width = LabelPane.computeStringWidth(content, font);
		
		// Because && binds tighter than ||, text is returned unchanged only when it fits and
		// either the size type is single-line or the text has no space. For SUPER_SMALL or AUTO,
		// text with a space always goes on to splitting even if it fits, e.g. "AB CD" becomes
		// "AB\nCD".
		if (width <= maxWidth && 
			(fontType!=FontSizeType.SUPER_SMALL && fontType!=FontSizeType.AUTO ||	
			 content.indexOf(' ')==-1))
		{	
			//fits as is, no split at spaces
		}
		else
		{
			int lineCount = 1;
			if (fontType==FontSizeType.SUPER_SMALL || fontType==FontSizeType.AUTO) //2行
				lineCount = 2;
			
			int number1 = 0;
			width = 0;
			// Grows a prefix one character at a time until it is wider than maxWidth or covers the
			// whole string, then steps back one. When the text is too wide, number1 is then the
			// length of the longest prefix that fits. If the first character alone is too wide,
			// number1 is 0 and the first line is empty.
			while (number1 < content.length() && width <= maxWidth)
			{
				number1++;
				width = LabelPane.computeStringWidth(content.substring(0, number1), font);
			}
			number1--;
			
			String newContent = null;
			// Single-line types simply cut the text to that prefix.
			if (lineCount == 1)
				newContent = content.substring(0, number1);
			else
			{				
				int number2 = 0;
				String contentLast = null;
				String contentStart = null;
				
				int spaceNum = content.indexOf(' ');
				if (spaceNum != -1)
				{
					contentStart = content.substring(0, spaceNum);
					width = LabelPane.computeStringWidth(contentStart, font);
					if (width <= maxWidth) //first word fits on the first line
						contentLast = content.substring(spaceNum+1);
					else
					{
						contentStart = content.substring(0, number1);
						contentLast = content.substring(number1);
					}
				}
				else
				{
					contentStart = content.substring(0, number1);
					contentLast = content.substring(number1);
				}
				
				//check content last
				width = LabelPane.computeStringWidth(contentLast, font);
				// A second line that is still too wide is cut with the same prefix search. For
				// example, with maxWidth 85 and AUTO, "Kitchen drawer left side" gives "Kitchen"
				// and then as much of "drawer left side" as fits.
				if (width <= maxWidth)
					newContent = contentStart + "\n" + contentLast;
				else
				{
					width = 0;
					while (number2 < contentLast.length() && width <= maxWidth)
					{
						number2++;
						width = LabelPane.computeStringWidth(contentLast.substring(0, number2), font);
					}
					number2--;
					
					newContent = contentStart + "\n" + contentLast.substring(0, number2);
				}
			}
			content = newContent;
		}
		return content;
	}
	
	/**
	 * Gives UpdateDisplay the stack whose first child is the background pane.
	 */
	private StackPane getContentPane() { return _contentPane; }
}
