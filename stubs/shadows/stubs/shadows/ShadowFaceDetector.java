package stubs.shadows;

import android.graphics.Bitmap;
import android.media.FaceDetector;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Stand-in for the device's face detection, whose native library Robolectric does not have (there
 * android.media.FaceDetector finds no face at all). Registered for every Robolectric run in
 * robolectric.properties. It looks at the bitmap's own pixels: each separate region of
 * skin-coloured pixels is one face, its midpoint the region's centre and its eye distance a third
 * of the region's width. Regions smaller than 0.2% of the picture are left out as noise.
 */
@Implements(FaceDetector.class)
public class ShadowFaceDetector {

	@RealObject
	private FaceDetector realDetector;

	private int maxFaces;

	@Implementation
	protected void __constructor__(int width, int height, int maxFaces) {
		this.maxFaces = maxFaces;
	}

	@Implementation
	protected int findFaces(Bitmap bitmap, FaceDetector.Face[] faces) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

		boolean[] visited = new boolean[pixels.length];
		int[] queue = new int[pixels.length];
		int minArea = Math.max(1, pixels.length / 500);
		int found = 0;
		int limit = Math.min(maxFaces, faces.length);

		for (int start = 0; start < pixels.length && found < limit; start++) {
			if (visited[start] || !isSkin(pixels[start])) continue;
			// Flood fill of one region, four neighbours a pixel.
			int head = 0, tail = 0;
			queue[tail++] = start;
			visited[start] = true;
			int left = width, right = -1, top = height, bottom = -1;
			while (head < tail) {
				int p = queue[head++];
				int x = p % width, y = p / width;
				left = Math.min(left, x);
				right = Math.max(right, x);
				top = Math.min(top, y);
				bottom = Math.max(bottom, y);
				int[] next = {x > 0 ? p - 1 : -1, x < width - 1 ? p + 1 : -1,
						y > 0 ? p - width : -1, y < height - 1 ? p + width : -1};
				for (int n : next) {
					if (n >= 0 && !visited[n] && isSkin(pixels[n])) {
						visited[n] = true;
						queue[tail++] = n;
					}
				}
			}
			if (tail < minArea) continue;

			if (faces[found] == null) {
				faces[found] = ReflectionHelpers.callConstructor(FaceDetector.Face.class,
						ClassParameter.from(FaceDetector.class, realDetector));
			}
			ReflectionHelpers.setField(faces[found], "mConfidence", 0.6f);
			ReflectionHelpers.setField(faces[found], "mMidPointX", (left + right + 1) / 2f);
			ReflectionHelpers.setField(faces[found], "mMidPointY", (top + bottom + 1) / 2f);
			ReflectionHelpers.setField(faces[found], "mEyesDist", (right - left + 1) / 3f);
			found++;
		}
		return found;
	}

	/**
	 * A common rule for skin in daylight RGB.
	 */
	private static boolean isSkin(int color) {
		int r = (color >> 16) & 0xff, g = (color >> 8) & 0xff, b = color & 0xff;
		int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
		return r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b;
	}
}
