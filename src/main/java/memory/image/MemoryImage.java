package memory.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import app.photo.editor.celebrities.face.match.MainActivity;

import java.io.File;

import memory.image.async.LoadOneMemoryImage;
import memory.image.not.async.NotAsyncLoadOneMemoryImage;

import util.FormatPaint;

/**
 * One thumbnail of the photo panel, at a position inside the panel that the scroll offset shifts.
 * Its bitmap is loaded on demand and can be dropped to be loaded again later.
 */
public class MemoryImage {

	private File file;
	private short pos_x, pos_y, width, height;
	private volatile Bitmap tumb;
	private volatile boolean requested;
	private boolean selected;

	public MemoryImage(File file, short pos_x, short pos_y, short width, short height) {
		this.file = file;
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.width = width;
		this.height = height;
	}

	/**
	 * Starts loading the thumbnail once while it has none. A null file loads nothing.
	 */
	public void update(final MainActivity ma, boolean from_web) {
		if (tumb != null | requested | file == null) return;
		requested = true;
		final MemoryImage item = this;
		ma.runOnUiThread(new Runnable() {
			public void run() {
				try {
					new LoadOneMemoryImage(item, ma, width, height).execute(file);
				} catch (NoClassDefFoundError e) {
					new NotAsyncLoadOneMemoryImage(item, ma, width, height).execute(file);
				}
			}
		});
	}

	public void setTumb(Bitmap tumb) {
		this.tumb = tumb;
	}

	/**
	 * Drops the thumbnail, so the next update loads it again.
	 */
	public void setNull() {
		tumb = null;
		requested = false;
	}

	public void renderTumb(Canvas canvas, long offset_x, boolean selected) {
		Rect place = new Rect((int) (pos_x + offset_x), pos_y, (int) (pos_x + offset_x + width), pos_y + height);
		Bitmap bitmap = tumb;
		if (bitmap != null) {
			// Fitted inside the box at the bitmap's own proportions, centred in it.
			float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
			int fit_width = Math.round(bitmap.getWidth() * scale), fit_height = Math.round(bitmap.getHeight() * scale);
			int left = place.centerX() - fit_width / 2, top = place.centerY() - fit_height / 2;
			canvas.drawBitmap(bitmap, null, new Rect(left, top, left + fit_width, top + fit_height), null);
		} else {
			canvas.drawRect(place, new FormatPaint().whiteTransparentColor());
		}
		if (selected | this.selected) {
			canvas.drawRect(place, new FormatPaint().whiteTransparentColor());
		}
	}

	public short posXLeft() {
		return pos_x;
	}

	public short posXRight() {
		return (short) (pos_x + width);
	}

	private boolean inside(short click_x, short click_y, long offset_x) {
		return (click_x >= pos_x + offset_x) & (click_x <= pos_x + offset_x + width)
				& (click_y >= pos_y) & (click_y <= pos_y + height);
	}

	public void touchSelect(short click_x, short click_y, long offset_x) {
		selected = inside(click_x, click_y, offset_x);
	}

	/**
	 * True only when the press began on this thumbnail and ends on it; the press is cleared
	 * either way.
	 */
	public boolean touchEnter(short click_x, short click_y, long offset_x) {
		boolean entered = selected & inside(click_x, click_y, offset_x);
		selected = false;
		return entered;
	}
}
