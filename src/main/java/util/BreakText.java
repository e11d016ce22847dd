package util;

import android.graphics.Paint;

import java.util.LinkedList;

/**
 * Breaks a text at spaces into lines that each fit a width with a given paint. A single word wider
 * than the width stays whole on its own line.
 */
public class BreakText {

	public String[] result(String text, short max_width, Paint paint) {
		LinkedList<String> lines = new LinkedList<String>();
		String line = "";
		for (String word : text.split(" ")) {
			String longer = line.isEmpty() ? word : line + " " + word;
			if (!line.isEmpty() && paint.measureText(longer) > max_width) {
				lines.add(line);
				line = word;
			} else {
				line = longer;
			}
		}
		lines.add(line);
		return lines.toArray(new String[0]);
	}
}
