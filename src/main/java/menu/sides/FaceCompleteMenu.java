package menu.sides;

import android.content.Context;
import android.graphics.Canvas;

import app.photo.editor.celebrities.face.match.MainActivity;
import app.photo.editor.celebrities.face.match.R;

import button.ImageButton;
import button.ImageButtonPlus;

import java.util.LinkedList;

import memory.image.BitmapLoader;

import util.Measures;

/**
 * Left-side menu for face editing. The measure button is usable only while the first face slot
 * holds an image, and the grid button asks the activity for a download.
 */
public class FaceCompleteMenu {

	/**
	 * update() keeps this button active only while the first entry of gridListFace has an image.
	 * The list must not be empty, since getFirst throws on an empty list.
	 */
	private ImageButtonPlus measureButton;
	private ImageButton gridButton;
	/**
	 * 0 means nothing is selected and 1 means the measure button. Only value 1 is acted on by
	 * clearButton and getButton.
	 */
	private byte button_selected;
	private boolean go_back;

	private short screen_width;
	private short screen_height;

	// Main Constructor
	public FaceCompleteMenu(Context context, short scr_width, short scr_height){
		// Instantiate class parameters
		screen_width = scr_width;
		screen_height = scr_height;
		// Create buttons
		startButtons(context);
		// Define default button
		button_selected = 0;
	}

	// Method: Start buttons
	private void startButtons(Context context) { 
		// Instantiate Measures
		Measures measures = new Measures(screen_width, screen_height);
		// Instantiate Bitmap Loader
		BitmapLoader bitmapLoader = new BitmapLoader();

		// Create the buttons
		measureButton = new ImageButtonPlus(
				bitmapLoader.load(context, R.drawable.ic_launcher, measures.getButtonSideSize()), 
				measures.getButtonLeftInitialWidth(), measures.getButtonInitialHeight(1), 
				measures.getButtonSideSize(), measures.getButtonSideSize());
		gridButton = new ImageButton(
				bitmapLoader.load(context, R.drawable.video, measures.getButtonSideSize()),
				measures.getButtonLeftInitialWidth(), measures.getButtonInitialHeight(4), 
				measures.getButtonSideSize(), measures.getButtonSideSize());
		
		// Set the initial status for buttons
		measureButton.setInactive();
	}

	// Method: Keep the buttons updated
	public boolean update(MainActivity ma, LinkedList<ImageButtonPlus> gridListFace){
		// Active or not active Measure Button
		if(gridListFace.getFirst().hasImage())measureButton.setActive(); else measureButton.setInactive();
		// Get back?
		boolean get_back = true;
		// Returns false for one call after go_back is set, then clears go_back so later calls
		// return true again.
		if(!go_back)get_back = true; else { get_back = false; go_back = false; }

		return get_back;
	}

	// Method: Render all menu items
	public void render(Canvas canvas){
		// Render grid button
		gridButton.render(canvas);
		// Render active buttons
		measureButton.render(canvas);
	}

	// Method: Select the button under the touch
	public void touchSelect(short click_x, short click_y){
		// it sets a new button
		gridButton.touchSelect(click_x, click_y);
		measureButton.touchSelect(click_x, click_y);
	}

	// Method: Update selection while the finger moves
	public void touchMove(short click_x, short click_y){
		// Moving the finger reuses touchSelect, so the highlight follows the finger.
		gridButton.touchSelect(click_x, click_y);
		measureButton.touchSelect(click_x, click_y);
	}

	/**
	 * The measure button is checked first, so if both buttons report a hit, only the measure
	 * button is handled.
	 */
	public byte touchEnter(MainActivity ma, short click_x, short click_y){
		// If the user touched the measure button
		if(measureButton.touchEnter(click_x, click_y)) { button_selected = 1; return 1; }
		// If the user touched the grid button
		if(gridButton.touchEnter(click_x, click_y)) ma.downloadGridTrick();
		
		// 0 is returned after a grid-button hit too; only the measure button records a selection.
		return 0;
	}

	// Recover a selected button
	public byte getSelectedButton(){ return button_selected; }

	// Clear current selected button
	public void clearSelectedButton(){ clearButton(button_selected); }

	// Removing a specific image button
	public void clearButton(byte num){ if(num == 1) measureButton.clearCropImage(); }

	// Removing all buttons
	public void clearButtonAll(){ measureButton.clearCropImage(); }

	// Recovering a button
	public ImageButtonPlus getButton(int num){ return num == 1 ? measureButton :  null; }
}
