/*
 * Turns horizontal drags into a clamped, decaying scroll offset. touchSelect starts a gesture,
 * touchMove records the drag distance past a small threshold, and update, called each frame,
 * applies that distance, clamps it and damps it.
 */
package util;

import android.graphics.Canvas;

public class WidthScrollControl {

	private short click_x;  // x value at action down
	private short saved_x;
	private short dx;  // difference between x value at movement & click
	private boolean moving_x;
	private int offset_x; // x-axis distance that surface moved
	private short screen_width;
	private int max_width;

	public WidthScrollControl(short screen_width, short screen_height) {
		this.screen_width = screen_width;
		max_width = screen_width;
		moving_x = false;
		saved_x = -1;
		click_x = -1;
		dx = 0;
		offset_x = 0;
	}

	public void touchSelect(short pos_x, short pos_y) {
		moving_x = false;
		click_x = pos_x;
		saved_x = pos_x;
		dx = 0;
	}

	public void touchMove(short pos_x, short pos_y) {
		saved_x = pos_x;
		// Drags under 1.5% of screen width are ignored until moving_x is set; width 1000 needs
		// more than 15 pixels.
		if (click_x - pos_x > 0.015 * screen_width | click_x - pos_x < -0.015 * screen_width | moving_x ) {
			dx = (short)(click_x - pos_x);
			moving_x = true;
		}
	}

	public boolean isMoving() {
		return moving_x;
	}

	public void render(Canvas canvas) {
	}

	public void update() {
		offset_x += dx;
		// Width 1000 and max_width 2000 cap the offset at 1100.
		if (max_width - offset_x < (screen_width * 9 / 10))
		{
			offset_x = max_width - (screen_width * 9 / 10);
		}
		if (offset_x < 0)
			offset_x = 0;

		// slow the scroll down each frame
		click_x = saved_x;
		// The short result is truncated, so 3 becomes 2, then 1, then 0.
		dx *= 0.75;
		if(dx > 0 & dx < 1)
			dx = 0;
		else if (dx < 0 & dx >-1)
			dx = 0;
	}

	public void setLimits(int max_width)
	{
		this.max_width = max_width;
	}
	
	public int getLimits()
	{
		return this.max_width;
	}

	public short getOffsetX() {
		return (short) -offset_x;
	}

	public void resetOffset() {
		offset_x = 0;
	}

	public boolean inMax() {
		if (max_width - offset_x > (screen_width * 9 / 10))
			return false;
		return true;
	}
}
