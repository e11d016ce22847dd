package memory.image;

import android.graphics.Bitmap;
import android.net.Uri;

import app.photo.editor.celebrities.face.match.MainActivity;

/**
 * One image being written as PNG: SavePNGImage starts on the UI thread and reports the file's URI
 * back here, null when the file could not be written.
 */
public class PNGImage {

	private volatile Uri uri;
	private volatile boolean uri_set;

	public PNGImage(MainActivity ma, final Bitmap bitmap, final String folder, final String file_name, String mother_text, String father_text) {
		final PNGImage png = this;
		ma.runOnUiThread(new Runnable() {
			public void run() {
				new SavePNGImage(png, folder, file_name).execute(bitmap);
			}
		});
	}

	public void setUri(Uri uri) {
		this.uri = uri;
		this.uri_set = true;
	}

	public boolean isUriSet() {
		return uri_set;
	}

	public Uri getUri() {
		return uri;
	}
}
