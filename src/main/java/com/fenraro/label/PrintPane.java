/*
 * Builds a toolbar section made of a rounded print button (a text label above an icon) followed by
 * a vertical separator. The button starts disabled and is switched through disablePrint. Hovering
 * lightens it and adds a drop shadow, and leaving removes both. Clicking it opens the preview
 * dialog at index 0. That dialog is created once in the constructor with the stage
 * LabelPrint.getPrimaryStage() returns at that moment, and is shared through getPreviewDialog.
 */
package com.fenraro.label;

import javafx.event.EventHandler;
import javafx.geometry.Insets;
import javafx.geometry.Orientation;
import javafx.geometry.Pos;
import javafx.scene.control.Label;
import javafx.scene.control.Separator;
import javafx.scene.effect.DropShadow;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;

public class PrintPane extends HBox {
	/**
	 * Holds the clickable button box, which the mouse handlers and disablePrint restyle or disable
	 * after construction.
	 */
	private VBox _vbxPrint = null;			// print button vbox
	
	PreviewDialog _preview = null;
	
	public PrintPane() {
		super();
		
		setPadding(new Insets(5,1,5,1));

		// Initialize the DropShadow.
		DropShadow shadow = new DropShadow();
		shadow.setColor(Color.GREY);
		shadow.setRadius(5);

		Label lblChar = new Label("印刷");
		Font font = new Font("MS PGothic", 12);
		lblChar.setFont(font);
		lblChar.setMinWidth(25);

		// The resource is resolved relative to this class's package, so the icon must sit beside
		// the class on the classpath.
		Image image = new Image(PrintPane.class.getResourceAsStream("print.png"));
		ImageView imageView = new ImageView(image);
		
		Label lblImage = new Label("", imageView);
		
		_vbxPrint = new VBox();
		_vbxPrint.setPadding(new Insets(1,5,1,5));
		_vbxPrint.setSpacing(5);
		_vbxPrint.setMinWidth(50);
		_vbxPrint.setAlignment(Pos.CENTER);
		_vbxPrint.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");
		
		_vbxPrint.getChildren().add(lblChar);
		_vbxPrint.getChildren().add(lblImage);
		
		// This must follow the creation of _vbxPrint, because disablePrint dereferences that
		// field.
		disablePrint(true);
		
		this.getChildren().add(_vbxPrint);
		
		_preview = new PreviewDialog(LabelPrint.getPrimaryStage());
		
		// Define the event handlers
		_vbxPrint.setOnMouseClicked(new EventHandler<MouseEvent>() {
	        @Override
	        public void handle(MouseEvent e) {
	        	
	        	// Restores the normal background on click, but the hover shadow stays until the
	        	// pointer exits.
	        	_vbxPrint.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");
	        	
	            _preview.show(0);
	        }
	    });
	
		// A moved handler fires on every motion rather than once on entry, so after a click the
		// hover shade comes back as soon as the pointer moves again.
		_vbxPrint.setOnMouseMoved(new EventHandler<MouseEvent>() {
	        @Override
	        public void handle(MouseEvent e) {
	        	_vbxPrint.setStyle("-fx-background-color: #F0F8FF;-fx-background-radius: 5;");
	        	_vbxPrint.setEffect(shadow);
	        }
	    });

		_vbxPrint.setOnMouseExited(new EventHandler<MouseEvent>() {
	        @Override
	        public void handle(MouseEvent e) {
	        	_vbxPrint.setStyle("-fx-background-color: #CFEBFD;-fx-background-radius: 5;");
	        	_vbxPrint.setEffect(null);
	        }
	    }); 
				
		Separator sep = new Separator(Orientation.VERTICAL);
		sep.setPadding(new Insets(1,1,1,5));
		
		this.getChildren().add(sep);
	}
	
	public PreviewDialog getPreviewDialog() {
		return _preview;		
	}
	
	/**
	 * The flag is unboxed for setDisable, so passing null throws a NullPointerException.
	 */
	public void disablePrint(Boolean flag) {
		 _vbxPrint.setDisable(flag);
	}
}
