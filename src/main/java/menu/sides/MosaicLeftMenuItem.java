/*
 * Shows one thumbnail in a scrolling side list and loads its image only when needed. When render
 * finds nothing to draw and no load running, it sets a flag, and the next update starts a
 * background loader on the UI thread. While the item waits, render shows a translucent box with a
 * bar animation that update advances.
 */
package menu.sides;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.photo.editor.celebrities.face.match.MainActivity;

import java.io.File;

import memory.image.async.LoadMosaicImage;
import memory.image.not.async.NoParallelLoadMosaicImage;

import util.FormatPaint;

public class MosaicLeftMenuItem {

	/**
	 * Null until a loader calls setImage; while null, render falls to its catch branch.
	 */
	private Bitmap image;
	private boolean selected;
	private short pos_x;
	private short pos_y;
	private short width;
	private short height;
	private short number;
	/**
	 * load asks the next update to start a loader; loading stays true afterwards until clearImage.
	 */
	private boolean load;
	private boolean loading;
	private String loading_text;
	private Paint selectedPaint;

	public MosaicLeftMenuItem(short x, short y, short side, short dstnc, short item_num){
		// Instantiate basic variables
		pos_x = x;
		pos_y = y;
		width = side;
		height = dstnc;
		number = item_num;

		// Initialize boolean to render the image
		load = false;
		loading = false;
		loading_text = "";

		// Border definitions
		selectedPaint = new FormatPaint().whiteTransparentColor();
	}

	// Method: Render image on screen
	public void render(Canvas canvas, short scroll){
		// Any failure to draw, such as having no image yet, reaches the catch that draws the
		// placeholder or requests a load.
		try{
			canvas.drawBitmap(image, pos_x, pos_y+scroll, null);
			// Draw border
			if(selected)canvas.drawRect(pos_x, pos_y+scroll, pos_x+width, pos_y+height+scroll, selectedPaint);
		}catch(Exception ex){
			if(loading){
				FormatPaint format = new FormatPaint();
				canvas.drawRect(new Rect(pos_x, pos_y+scroll, pos_x+width, pos_y+height+scroll), format.whiteTransparentColor());
				canvas.drawText(loading_text, pos_x+width/2, pos_y+height/2+scroll, format.textBlackMonoCenter((short)(width/5)));
			} else {
				load = true;
			}
		}
	}

	/**
	 * Returns false only while an image is still awaited after a load began.
	 */
	public boolean update(MainActivity ma){
		// Defining if the continuos loading process has to run
		boolean loadLoop = true;
		// If loading was requested
		if(load){
			final MosaicLeftMenuItem item = this;
			ma.runOnUiThread(new Runnable() { @Override public void run() {
				// If the AsyncTask loader class is unavailable, a plain-thread loader takes its
				// place.
				try{
					// AsyncTask
					LoadMosaicImage loadImage = new LoadMosaicImage(item, number, width, height);
					loadImage.execute(new File[] {});
				}catch(NoClassDefFoundError er){
					// Normal Thread
					NoParallelLoadMosaicImage loadImage = new NoParallelLoadMosaicImage(item, number, width, height);
					loadImage.execute();
				}
			} });
			// Defining load as false
			load = false;
			// Defining is loading
			loading = true;
			// Defining if the continuos loading process has to run
			loadLoop = true;
		} else {
			if(image == null & loading){
				// One bar is added per update: after "||||" the fifth bar makes length 5, so the
				// text resets to empty.
				loading_text = loading_text + "|";
				if(loading_text.length() > 4)loading_text = "";
				loadLoop = false;
			} else {
				loadLoop = true;
			}
		}
		return loadLoop;
	}

	public void setImage(Bitmap bit){ 
		image = bit;
		load = false;
	}


	/**
	 * Clearing both flags lets the next render request a fresh load.
	 */
	public void clearImage(){
		image = null;
		loading = false;
		load = false;
	}

	public short getNumber(){ return number; }

	public short getPosY(){ return pos_y; }

	public short getHeight(){ return height; }

	/**
	 * Bounds are inclusive, and a moving finger always clears the selection.
	 */
	public void touchSelect(short click_x, short click_y, boolean moving){
		boolean select = !moving
				& (click_x >= pos_x) & (click_x <= (pos_x + width)) 
				& (click_y >= pos_y) & (click_y <= (pos_y + height));   
		if(select)selected = true; else { selected = false; }
	}

	/**
	 * True only for a release inside the item after touchSelect selected it; the selection is
	 * cleared either way.
	 */
	public boolean touchEnter(short click_x, short click_y){
		boolean select = selected
				& (click_x >= pos_x) & (click_x <= (pos_x + width)) 
				& (click_y >= pos_y) & (click_y <= (pos_y + height));   
		if(select)selected = false; else { selected = false; return false; }
		return true;
	}

}
