/*
 * Decodes one image file at a reduced size off the UI thread and delivers it to a MemoryImage
 * thumbnail or to the photo mosaic selection menu, depending on which constructor built the task.
 * doInBackground reads the file's dimensions, picks a sample size from the stored bounds and
 * decodes the file. onPostExecute passes the result, or null on failure, to the non-null target.
 */
package memory.image.async;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;

import app.photo.editor.celebrities.face.match.MainActivity;

import java.io.File;

import memory.image.MemoryImage;

import menu.center.MenuSelectPhotoMosaic;

public class LoadOneMemoryImage extends AsyncTask<File, Void, Bitmap> {
    private MemoryImage memoryImage;
    private MenuSelectPhotoMosaic menuSelectMosaic;
    private MainActivity ma;
    private short max_width;
    private short max_height;

    public LoadOneMemoryImage(MemoryImage memoryImage, MainActivity ma,
                              short max_width, short max_height){
        this.memoryImage = memoryImage;
        this.menuSelectMosaic = null;
        this.ma = ma;
        this.max_width = max_width;
        this.max_height= max_height;
    }

    public LoadOneMemoryImage(MenuSelectPhotoMosaic menuSelect, MainActivity ma,
                              short max_width, short max_height){
        this.memoryImage = null;
        this.menuSelectMosaic = menuSelect;
        this.ma = ma;
        // The menu target gets twice the given bounds, so its decode can be up to twice as large
        // in each direction. The cast back to short wraps if the doubled value exceeds 32767.
        this.max_width = (short)(2*max_width);
        this.max_height = (short)(2*max_height);
    }

    @Override
    protected void onPreExecute(){}

    @Override
    protected Bitmap doInBackground(File ... files){
        AssetFileDescriptor fileDescriptor = null;
        try {
            Uri image_uri = Uri.fromFile(files[0]);
            fileDescriptor = ma.getContentResolver().openAssetFileDescriptor(image_uri, "r");

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, this call only fills outWidth and outHeight and
            // allocates no pixels.
            BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

            int width_im = options.outWidth;
            int height_im= options.outHeight;

            // Fit to max_height keeping the aspect ratio, then fit to max_width if still too wide.
            // For example, 4000x3000 with 600x600 bounds becomes 800x600 and then 600x450, and
            // 4000x300 becomes 600x45.
            if(height_im > this.max_height) {
                width_im = (short) (((float) this.max_height) * (((float) width_im) / height_im));
                height_im = this.max_height;
            }
            if (width_im > this.max_width) {
                height_im = (short) (((float) this.max_width) * (((float) height_im) / width_im));
                width_im = this.max_width;
            }

            // The sample size is the truncated width ratio, and BitmapFactory rounds it down to a
            // power of two. Fitting 4000 pixels to 600 gives 6, which decodes with 4 into 1000
            // pixels, wider than the bounds.
            options.inSampleSize = (int) (((float) options.outWidth) / width_im);
            options.inJustDecodeBounds = false;

            return BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);
        }catch (Exception ex){
        }finally {
            // fileDescriptor is still null if opening failed, and the inner catch absorbs the
            // exception that close then throws.
            try { fileDescriptor.close(); } catch (Exception ex) {}
        }

        return null;
    }

    @Override
    protected void onPostExecute( Bitmap bitmap) {
        try {
            // In a task built for the menu, memoryImage is null and this call throws, which routes
            // the bitmap to menuSelectMosaic instead.
            this.memoryImage.setTumb(bitmap);
        }catch (Exception e){
            try{
                this.menuSelectMosaic.setFullBitmap(bitmap);
            }catch(Exception ex){
            }
        }
    }
}
