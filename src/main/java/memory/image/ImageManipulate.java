package memory.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * Bitmap operations; each returns a new bitmap and leaves the given one as it is.
 */
public class ImageManipulate {

	public Bitmap rotate(Bitmap bitmap, int degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * An opaque ARGB_8888 copy: transparent parts come out black.
	 */
	public Bitmap toRGB(Bitmap bitmap) {
		Bitmap rgb = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(rgb);
		canvas.drawARGB(255, 0, 0, 0);
		canvas.drawBitmap(bitmap, 0, 0, null);
		return rgb;
	}

	public Bitmap scale(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
