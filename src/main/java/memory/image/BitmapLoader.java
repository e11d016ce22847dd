/*
 * Decodes a drawable resource at full size and returns a scaled copy. The three load variants
 * differ only in the target: a height with the aspect ratio kept, an exact width and height, or a
 * width with the aspect ratio kept. Each load decodes first and then hands the bitmap to the
 * matching private resize.
 */
package memory.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapLoader {
	public BitmapLoader() {	}

	public Bitmap load(Context context, int resource_id, short new_height){
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),resource_id);
		bm = getResizedBitmap(bm, new_height);
		return (bm);
	}
	
	public Bitmap load(Context context, int resource_id, short new_width, short new_height){
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),resource_id);
		bm = getResizedBitmap(bm, new_width, new_height);
		return (bm);
	}

	public Bitmap load_width(Context context, int resource_id, short new_width){
		Bitmap bm = BitmapFactory.decodeResource(context.getResources(),resource_id);
		bm = getResizedBitmapWidth(bm, new_width);
		return (bm);
	}
	
	// scales to the given height, keeping the aspect ratio
	private Bitmap getResizedBitmap(Bitmap bm, int newHeight) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float newHeightf = (float) newHeight;
		// The width follows the source aspect ratio; for example, a 400x300 image scaled to height
		// 150 gets width 150 * (400 / 300) = 200.
		float scaleWidth = newHeightf * ((float)width / height);
		// The float sizes are truncated by the int casts below, and filter false asks for
		// unfiltered scaling.
		float scaleHeight = newHeightf;
		// recreate the new Bitmap
		bm = Bitmap.createScaledBitmap(bm, (int)scaleWidth, (int)scaleHeight, false);
		return (bm);
	}

	private Bitmap getResizedBitmap(Bitmap bm, int newWidth, int newHeight) {
		// recreate the new Bitmap
		bm = Bitmap.createScaledBitmap(bm, newWidth, newHeight, false);
		return (bm);
	}
	
	// scales to the given width, keeping the aspect ratio
	private Bitmap getResizedBitmapWidth(Bitmap bm, int newWidth) {
		int width = bm.getWidth();
		int height = bm.getHeight();
		float newWidthf = (float) newWidth;
		// For example, a 400x300 image scaled to width 100 gets height 100 * (300 / 400) = 75.
		float scaleHeight = newWidthf * ((float)height / width);
		float scaleWidth = newWidthf;
		// recreate the new Bitmap
		bm = Bitmap.createScaledBitmap(bm, (int)scaleWidth, (int)scaleHeight, false);
		return (bm);
	}
	
}
