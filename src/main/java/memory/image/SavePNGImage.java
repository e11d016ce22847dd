/*
 * Writes one bitmap as a PNG under the external storage root on a background thread. It then hands
 * the file URI, or null on any failure, to the given PNGImage on the UI thread through setUri.
 */
package memory.image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

public class SavePNGImage extends AsyncTask<Bitmap, Void, Uri>{
		
	private PNGImage png;
	private String folder,file_name;
	
	public SavePNGImage(PNGImage png, String folder, String file_name){
		this.png=png;
		this.folder=folder;
		this.file_name=file_name;
	}
	    
	@Override
    protected void onPreExecute() 
	{
    }
	
	@Override
    protected Uri doInBackground(Bitmap... final_bitmap) 
	{
		Uri uri;
		Bitmap bitmap = final_bitmap[0];
		//storage procedures
		File filepath = null;
		
		try {
			String root = Environment.getExternalStorageDirectory().toString();
			// folder is appended to the root string as it stands, so it needs its own leading
			// separator.
			File myDir = new File(root + folder);
			myDir.mkdirs();
			File file = new File(myDir, file_name);
			// An existing file with the same name is deleted first, so the write replaces it.
			if (file.exists())
				file.delete ();
			filepath = file;
		} catch (Exception e) {
		}

		// saves the bitmap as PNG
		try {
			FileOutputStream out = new FileOutputStream(filepath);
			try {
				// PNG is lossless, so the quality argument 0 is ignored; a false return clears
				// filepath so that null is reported.
				if (!bitmap.compress(Bitmap.CompressFormat.PNG, 0, out))
					filepath = null;
				out.flush();
			} finally {
				out.close();
			}

		} catch (Exception e) {
			// Nothing usable was written, so png receives null.
			filepath = null;
		}

		try {
			uri = Uri.parse("file:///" + filepath.getAbsolutePath());
		} catch (Exception e) {
			// Reached when filepath is null, in which case png receives null.
			uri = null;
		}
		
		return uri;
    }
	
	@Override
	protected void onPostExecute(Uri uri) 
	{
		png.setUri(uri);
	}

}
