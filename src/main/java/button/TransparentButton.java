/*
 * A frame-only button that describes one rectangle in two coordinate spaces. Its screen rectangle
 * is drawn by render and used for hit testing. A second rectangle (main_image_*) is drawn by
 * renderInMainImage and otherwise only stored and returned. Touch uses the same two steps as
 * TextButton: touchSelect on press, then touchEnter on release reports a click only if the button
 * is still selected and the point is inside. FaceIdentifierHandler builds these buttons with the
 * screen-scaled face box first and the face box in picture pixels second.
 */
package button;

import android.graphics.Canvas;
import android.graphics.Paint;

import util.FormatPaint;

public class TransparentButton {
	private short pos_x, pos_y;
	private short width, height;
	
	/**
	 * Second rectangle, never used for touch. FaceIdentifierHandler fills it with the face box in
	 * picture-pixel coordinates.
	 */
	private short main_image_pos_x, main_image_pos_y;
	private short main_image_width, main_image_height;
	private boolean active;
	private boolean selected;
	
	private Paint frameFormat;
	private Paint shadowFormat;
	private Paint backWhite;
	
	
	public TransparentButton(short x, short y, short width, short height, short main_image_x, short main_image_y, short main_image_width, short main_image_height){
		pos_x = x;
		pos_y = y;
		this.width = width;
		this.height = height;
		
		this.main_image_pos_x = main_image_x;
		this.main_image_pos_y = main_image_y;
		this.main_image_width = main_image_width;
		this.main_image_height = main_image_height;
		
		selected = false;
		active = true;
		
		frameFormat = new Paint();
		// An opaque green frame colour.
		frameFormat.setARGB(255, 51, 217, 0);

		shadowFormat = new Paint();
		// An alpha of 10 out of 255 gives only a faint green tint over the area.
		shadowFormat.setARGB(10, 0, 255, 0);
		
		backWhite = new Paint();
		backWhite.setARGB(230, 255, 255, 255);
	}

	// renders button
	public void render(Canvas canvas){
		// The fill is one pixel wider and taller than the frame, so it reaches the far lines drawn
		// at pos_x+width and pos_y+height.
		canvas.drawRect(pos_x, pos_y, pos_x + width+1, pos_y+height+1, shadowFormat); // shadow
		canvas.drawLine((pos_x), pos_y, pos_x + width, pos_y, frameFormat);
		canvas.drawLine(pos_x, pos_y, pos_x, pos_y + height, frameFormat);
		canvas.drawLine(pos_x, pos_y+height, pos_x + width, pos_y + height, frameFormat);
		canvas.drawLine(pos_x+width, pos_y, pos_x + width, pos_y + height, frameFormat);

		// A new red paint is taken from FormatPaint on every frame while the button is selected.
		if (selected) canvas.drawRect(pos_x, pos_y, pos_x + width+1, pos_y+height+1, new FormatPaint().redTransparentColor());
	
	}

	/**
	 * Draws the same tint and frame at the second rectangle, with no selection overlay, so the
	 * canvas passed in must use that rectangle's coordinate space.
	 */
	public void renderInMainImage(Canvas canvas){
		canvas.drawRect(this.main_image_pos_x, this.main_image_pos_y, this.main_image_pos_x + this.main_image_width +1, this.main_image_pos_y+this.main_image_height+1, shadowFormat); // shadow
		canvas.drawLine((this.main_image_pos_x), this.main_image_pos_y, this.main_image_pos_x + this.main_image_width, this.main_image_pos_y, frameFormat);
		canvas.drawLine(this.main_image_pos_x, this.main_image_pos_y, this.main_image_pos_x, this.main_image_pos_y + this.main_image_height, frameFormat);
		canvas.drawLine(this.main_image_pos_x, this.main_image_pos_y+this.main_image_height, this.main_image_pos_x + this.main_image_width, this.main_image_pos_y + this.main_image_height, frameFormat);
		canvas.drawLine(this.main_image_pos_x+this.main_image_width, this.main_image_pos_y, this.main_image_pos_x + this.main_image_width, this.main_image_pos_y + this.main_image_height, frameFormat);
	}

	
	/**
	 * Unlike TextButton's press test, every edge counts as inside here.
	 */
	public boolean touchSelect(short click_x, short click_y){
		boolean button_touched = false;
		
		if (active){
			if ((click_x >= pos_x) & (click_y >= pos_y) & (click_x <= pos_x+width) & (click_y <= pos_y+height)){
				selected = true;
				button_touched = true;
			} else {
				selected = false;
			}
		} else { // quits if nothing changes
			return (false);
		}
		return (button_touched);
	}
	
	/**
	 * A release clears selected in both branches, so the button must be pressed again before
	 * another click can be reported.
	 */
	public boolean touchEnter(short click_x, short click_y){
		if (selected){ // quits if nothing changes
			boolean button_clicked = false;
			if ((click_x >= pos_x) & (click_y >= pos_y) & (click_x <= pos_x+width) & (click_y <= pos_y+height)){
				selected = false;
				button_clicked = true;
			} else {
				selected = false;
			}
			return (button_clicked);
		} else { // quits if nothing changes
			return (false);
		}
	}
	
	public void setActive(){
		active = true;
	}
	
	/**
	 * Also drops any pending selection so a release cannot produce a click.
	 */
	public void setInactive(){
		active = false;
		selected = false;
	}
	
	public boolean isActive(){
		return (active);
	}
	
	public short getPosX(){
		return (pos_x);
	}
	
	public short getPosY(){
		return (pos_y);
	}
	
	public short getWidth(){
		return (width);
	}
	
	public short getHeight(){
		return (height);
	}

	public short getMainImagePosX(){
		return (main_image_pos_x);
	}
	
	public short getMainImagePosY(){
		return (main_image_pos_y);
	}
	
	public short getMainImageWidth(){
		return (main_image_width);
	}
	
	public short getMainImageHeight(){
		return (main_image_height);
	}
	
}
