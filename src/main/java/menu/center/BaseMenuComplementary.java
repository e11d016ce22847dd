/*
 * Wraps a string into lines that fit between the two side menus and draws them centered on screen.
 * The paint, sized at 5% of screen height, must exist before setText, because the wrapping
 * measures text with it.
 */
package menu.center;

import android.graphics.Canvas;
import android.graphics.Paint;

import util.BreakText;
import util.FormatPaint;
import util.Measures;

public class BaseMenuComplementary {
	
	private String[] text;
	private Paint textFormat;
	
	private short pos_x, pos_y; /// Posição na tela do Menu
	
	public BaseMenuComplementary(String new_text, short screen_width, short screen_height){
		
		pos_x = (short) (screen_width/2);
		pos_y = (short) (screen_height/2);
		
		textFormat = new FormatPaint().textWhiteMonoCenter((short) (screen_height * 0.05));
		
		setText(new_text, screen_width, screen_height);
		
	}
	
	public void setText(String new_text, short screen_width, short screen_height){
		
		Measures measures = new Measures(screen_width, screen_height);
		// Free width between the menus minus a border on each side: for example 800 - 2*100 - 2*10
		// = 580.
		short max_width = (short) ((screen_width-(measures.getMenuWidth()*2))-(measures.getBorderSize()*2));
		
		try {
			text = new BreakText().result(new_text, max_width, textFormat);
		} catch(Exception ignored){
			// With null text, render draws nothing, because text.length throws and the exception
			// is caught.
			text = null;
		}
		
	}
	
	public void update(){
		
	}
	
	public void render(Canvas canvas){
		
		try {
			short line_num = (short) text.length;
			short line_size = (short) textFormat.getTextSize();
			
			for(int i = 0; i < line_num; i++){ /// Para cada linha de texto
				
				// Lines are spaced 1.2 text sizes apart. Their offsets from the center use integer
				// division: 3 lines give -1, 0, 1; 4 lines give -2 to 1.
				canvas.drawText(text[i], pos_x, (float) (pos_y + ((1.2 * line_size) * (i - (line_num / 2)))), textFormat);
				
			}
		} catch (Exception ignored) {
		}
		
		
	}

}
