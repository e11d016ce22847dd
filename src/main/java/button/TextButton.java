/*
 * A rectangular menu button drawn on a Canvas with its text, a border and an overlay for the
 * selected or inactive state. A touch is handled in two steps. touchSelect, called on press, marks
 * the button selected when the point is inside it. touchEnter, called on release, reports a click
 * only if the button is still selected and the release is also inside. The vertical offset set by
 * update shifts drawing, both hit tests and getPosY together, so all of them agree on where the
 * button currently is.
 */
package button;

import android.graphics.Canvas;
import android.graphics.Paint;

import util.FormatPaint;

public class TextButton {
	private short pos_x, pos_y;
	/**
	 * Vertical shift added to pos_y everywhere the button is placed or tested; for example, -40
	 * moves it 40 px up. It starts at 0.
	 */
	private short offset;
	private short width, height;
	
	/**
	 * X where the text is drawn. It is 9 px in from the left edge with the left-aligned paint, or
	 * the button's middle with the centered paint.
	 */
	private short text_pos_x;
	
	private boolean active;
	private boolean selected;
	private String text;
	/**
	 * Set only by the six-argument constructor and stays null with the other one.
	 */
	private String full_text;
	
	private Paint buttonColor;
	private Paint selectedColor;
	private Paint inactiveColor;
	
	private Paint textFormat;
	
	// special method to encompass full text of lengthy button
	public TextButton(String text, String full_text, short pos_x, short pos_y, short width, short height){
		this.pos_x = pos_x;
		text_pos_x = (short)(pos_x+9);
		this.pos_y = pos_y;
		this.text = text;
		this.full_text = full_text;
		this.width = width;
		this.height = height;
		
		selected = false;
		active = true;

		FormatPaint tempPaint = new FormatPaint();
		selectedColor = tempPaint.whiteTransparentColor();
		inactiveColor = tempPaint.grayTransparentColor();
		// The text size is 60% of the button height, so a height of 50 gives size 30.
		textFormat = tempPaint.textWhiteMonoLeft((short)(0.6*height));
		buttonColor = tempPaint.baseMenuColor();
		offset = 0;
	}
	
	public TextButton(String text, short pos_x, short pos_y, short width, short height){
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.text = text;
		this.width = width;
		// The centered paint anchors the text at the button's midpoint; for example, pos_x 100 and
		// width 200 give 200.
		text_pos_x = (short)(pos_x+(width/2));
		this.height = height;
		
		selected = false;
		active = true;

		FormatPaint tempPaint = new FormatPaint();
		selectedColor = tempPaint.whiteTransparentColor();
		inactiveColor = tempPaint.grayTransparentColor();
		textFormat = tempPaint.textWhiteMonoCenter((short)(0.6*height));
		buttonColor = tempPaint.baseMenuColor();
		offset = 0;
	}
	
	// renders button
	public void render(Canvas canvas){
		// Any exception while drawing is discarded, so one failing button does not stop the rest
		// of the frame.
		try{
			canvas.drawRect(pos_x, pos_y+offset, pos_x + width, pos_y+height+offset, buttonColor);
			// Baseline example: pos_y 100, height 50, text size 30 and offset 0 give 100 + 25 +
			// 12.75 = 137.75, truncated to 137.
			canvas.drawText(text, text_pos_x, (short)(pos_y+(height/2) + (0.425*textFormat.getTextSize()) +offset), textFormat); // 0.425 is measured for vertical center align
			// borders
			canvas.drawLine(pos_x, pos_y+offset, pos_x + width, pos_y+offset, selectedColor);
			canvas.drawLine(pos_x, pos_y+height+offset, pos_x + width+1, pos_y+height+offset, selectedColor);
			canvas.drawLine(pos_x, pos_y+offset, pos_x, pos_y+height+offset, selectedColor);
			canvas.drawLine(pos_x+width, pos_y+offset, pos_x+width, pos_y+height+offset, selectedColor);
			
			// The selected overlay takes precedence; the gray inactive overlay is drawn only when
			// the button is not selected.
			if (selected) canvas.drawRect(pos_x, pos_y+offset, pos_x + width, pos_y+height+offset, selectedColor);
			else if (!active) canvas.drawRect(pos_x, pos_y+offset, pos_x + width, pos_y+height+offset, inactiveColor);
		} catch (Exception e) {
		}
	}
	
	/**
	 * The press test includes the left and right edges but excludes the top and bottom rows, and a
	 * press outside clears any earlier selection.
	 */
	public boolean touchSelect(short click_x, short click_y){
		boolean button_touched = false;
		
		if (active){
			if ((click_x >= pos_x) & (click_y > pos_y+offset) & (click_x <= pos_x+width) & (click_y < pos_y+height+offset)){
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
	 * Selected is cleared on both branches, so a press inside followed by a release outside
	 * cancels the click instead of leaving it pending.
	 */
	public boolean touchEnter(short click_x, short click_y){
		if (selected){ // quits if nothing changes
			boolean button_clicked = false;
			if ((click_x >= pos_x) & (click_y >= pos_y+offset) & (click_x <= pos_x+width) & (click_y <= pos_y+height+offset)){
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
	public void update(short offset){
		this.offset = offset;
	}
	
	public void setActive(){
		active = true;
	}
	
	/**
	 * Clearing selected as well stops a press made before deactivation from turning into a click
	 * on release.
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
	
	/**
	 * Returns the shifted top, matching what render draws and what the hit tests use.
	 */
	public short getPosY(){
		return ((short)(pos_y+offset));
	}
	
	public short getWidth(){
		return (width);
	}
	
	public short getHeight(){
		return (height);
	}

	public String getText(){
		return (text);
	}
	
	public String getFullText(){
		return (full_text);
	}
}
