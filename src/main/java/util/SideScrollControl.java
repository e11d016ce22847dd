package util;

import android.graphics.Canvas;

public class SideScrollControl {

	private float click_y;  // y value at action down
	private float saved_y;
	private short max_touch_width;
	private short screen_height;
	private float dy;  // difference between y value at movement & click
	private boolean moving_y;
	private float offset_y; // y-axis distance that surface moved
	private int max_height;

	// Constructor for scrolling object
	public SideScrollControl(short screen_width, short screen_height, short max_touch_width) 
	{
		this.screen_height = screen_height;	
		this.max_height = screen_height;
		moving_y = false;
		saved_y = -1;
		click_y = -1;
		dy = 0;
		offset_y = 0;
		this.max_touch_width = max_touch_width;
	}

	//Starts the scrolling process
	public void touchSelect(short pos_x, short pos_y) 
	{
		// Touches right of max_touch_width are ignored, so only a strip along the left edge
		// scrolls.
		if(pos_x <= max_touch_width)
		{
			moving_y = false;
			click_y = pos_y;
			saved_y = pos_y;
			dy = 0;
		}
	}

	//Actual scrolling process itself
	public void touchMove(short pos_x, short pos_y) 
	{
		if(pos_x <= max_touch_width)
		{
			saved_y = pos_y;
			// A drag must pass 1.5% of the screen height before scrolling starts; once moving,
			// every movement counts.
			if (click_y - pos_y > 0.015 * screen_height | click_y - pos_y < -0.015 * screen_height | moving_y ) {
				dy = (short)(click_y - pos_y);
				moving_y = true;
			}
		}
	}

	public boolean isMoving() 
	{
		return moving_y;
	}

	// Rendering canvas
	public void render(Canvas canvas) 
	{
	}

	//consistent updates to the rendering canvas for the sake of creating the sideScroll.
	public void update() 
	{
		offset_y += dy;
		//Keeps the rendered surface from scrolling indefinitely after the last picture of it is rendered
		if (max_height - offset_y < (screen_height * 9 / 10))
		{
			// Keeps at least 90% of a screen of content in view: max_height 2000 with screen 1000
			// caps the offset at 1100. Content shorter than that goes negative here and is reset
			// to 0 below.
			offset_y = max_height - (screen_height * 9 / 10);
		}
		//Keeps the rendered surface from scrolling past the top
		if (offset_y < 0)
			offset_y = 0;

		// slow the scroll down each frame
		click_y = saved_y;
		// Each frame keeps 75% of the speed, so 40 becomes 30 and then 22.5, and anything under 1
		// stops.
		dy *= 0.75;
		if(dy > 0 & dy < 1)
			dy = 0;
		else if (dy < 0 & dy >-1)
			dy = 0;
	}

	//Sets the limits in terms of what the sideScroll limits to (used to keep the last picture of the surface from scrolling indefinitely once finished
	public void setLimits(int max_height)
	{
		this.max_height = max_height;
	}
	
	public int getLimits()
	{
		return this.max_height;
	}

	public short getOffsetY() 
	{
		// Negated so a forward scroll distance becomes an upward drawing offset.
		return (short) -offset_y;
	}

	public void resetOffset() 
	{
		offset_y = 0;
	}
}
