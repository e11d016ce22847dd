/*
 * Draws two full-height side panels, menu_width wide: one at the left edge and one at the right.
 * Each is filled with the menu color and has a dark line and a white-transparent line along its
 * inner edge. Colors and width are fixed once in the constructor. update and touchSelect do
 * nothing, and touchEnter always returns false.
 */
package menu.center;

import android.graphics.Canvas;
import android.graphics.Paint;

import util.FormatPaint;
import util.Measures;

public class BaseMenu {
	
	private Paint menu_color, menu_dark, menu_white;
	private short screen_width, screen_height, menu_width;
	
	public BaseMenu(short screen_width, short screen_height){
		
		this.screen_width = screen_width;
		this.screen_height = screen_height;
		
		FormatPaint format = new FormatPaint();
		menu_color = format.baseMenuColor();
		menu_dark = format.baseDarkColor();
		menu_white = format.whiteTransparentColor();
		
		Measures measures = new Measures(this.screen_width, this.screen_height);
		menu_width = measures.getMenuWidth();
		
	}
	
	public void update(){
		
	}
	
	public void render(Canvas canvas){
		
		// Menu da esquerda
		canvas.drawRect(0, 0, menu_width, screen_height, menu_color);
		// The dark line sits two pixels inside the left panel's inner edge, with the white line
		// one pixel further in. The right panel mirrors this: with menu_width 100 on an 800-wide
		// screen, lines fall at 98/97 and 701/702.
		canvas.drawLine((menu_width-2), 0, (menu_width-2), screen_height, menu_dark);
		canvas.drawLine((menu_width-3), 0, (menu_width-3), screen_height, menu_white);
		
		// Menu da direita
		canvas.drawRect((screen_width-menu_width), 0, screen_width, screen_height, menu_color);
		canvas.drawLine((screen_width-menu_width+1), 0, (screen_width-menu_width+1), screen_height, menu_dark);
		canvas.drawLine((screen_width-menu_width+2), 0, (screen_width-menu_width+2), screen_height, menu_white);
		
	}

	public void touchSelect(short pos_x, short pos_y) {
		
		
		
	}

	public boolean touchEnter(short pos_x, short pos_y) {
		return false;
	}
	
}
