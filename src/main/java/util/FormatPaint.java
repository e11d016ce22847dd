/*
 * Builds Paint objects for fixed ARGB colours and for monospace text. Every public method goes
 * through color, which makes a fresh Paint, and the text methods then set the typeface, size,
 * alignment and anti-aliasing on that fresh paint.
 */
package util;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Typeface;

/**
 * Paint factory: every call returns a new Paint, so callers may change it freely.
 */
public class FormatPaint {

	/**
	 * Alpha comes first and 255 is opaque, so the transparent colours below use 110, 90 or 150 out
	 * of 255.
	 */
	private Paint color(int a, int r, int g, int b) {
		Paint paint = new Paint();
		paint.setARGB(a, r, g, b);
		return paint;
	}

	public Paint white() {
		return color(255, 255, 255, 255);
	}

	public Paint whiteColor() {
		return white();
	}

	public Paint black() {
		return color(255, 0, 0, 0);
	}

	public Paint baseMenuColor() {
		return color(255, 57, 88, 128);
	}

	public Paint baseDarkColor() {
		return color(255, 28, 44, 64);
	}

	public Paint baseCenterColor() {
		return color(255, 117, 146, 183);
	}

	public Paint whiteTransparentColor() {
		return color(110, 255, 255, 255);
	}

	public Paint grayTransparentColor() {
		return color(150, 60, 60, 60);
	}

	public Paint redTransparentColor() {
		return color(110, 255, 0, 0);
	}

	/**
	 * Drawn over a bitmap, this greys it out and lets the menu show through.
	 */
	public Paint inactiveColor() {
		// The paint's alpha of 90 draws the bitmap about a third opaque, and saturation 0 maps
		// each pixel to its grey level before blending.
		Paint paint = color(90, 128, 128, 128);
		ColorMatrix grey = new ColorMatrix();
		grey.setSaturation(0);
		paint.setColorFilter(new ColorMatrixColorFilter(grey));
		return paint;
	}

	public Paint pink01() {
		return color(255, 255, 105, 180);
	}

	/**
	 * Alters the paint it is given, which in every caller is one just made by color.
	 */
	private Paint text(short size, Paint paint, Paint.Align align) {
		paint.setAntiAlias(true);
		paint.setTypeface(Typeface.MONOSPACE);
		paint.setTextSize(size);
		paint.setTextAlign(align);
		return paint;
	}

	public Paint textWhiteMonoCenter(short size) {
		return text(size, white(), Paint.Align.CENTER);
	}

	public Paint textWhiteMonoLeft(short size) {
		return text(size, white(), Paint.Align.LEFT);
	}

	public Paint textBlackMonoCenter(short size) {
		return text(size, black(), Paint.Align.CENTER);
	}

	public Paint textBlackMonoLeft(short size) {
		return text(size, black(), Paint.Align.LEFT);
	}

	public Paint textRedMonoCenter(short size) {
		return text(size, color(255, 220, 20, 20), Paint.Align.CENTER);
	}
}
