/*
 * Decodes one image file at a reduced size on the calling thread and hands it to a MemoryImage
 * thumbnail or to the photo mosaic selection menu. execute reads the file's dimensions, chooses a
 * sample size from the stored bounds and decodes the file. Unlike the asynchronous loader, the
 * menu constructor keeps the bounds as given, and when opening or decoding throws, no target is
 * called.
 */
package memory.image.not.async;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import app.photo.editor.celebrities.face.match.MainActivity;

import java.io.File;

import memory.image.MemoryImage;

import menu.center.MenuSelectPhotoMosaic;

public class NotAsyncLoadOneMemoryImage {
    private MemoryImage memoryImage;
    private MenuSelectPhotoMosaic menuSelectMosaic;
    private MainActivity ma;
    private short max_width;
    private short max_height;

    public NotAsyncLoadOneMemoryImage(MemoryImage memoryImage, MainActivity ma,
                              short max_width, short max_height){
        this.memoryImage = memoryImage;
        this.menuSelectMosaic = null;
        this.ma = ma;
        this.max_width = max_width;
        this.max_height= max_height;
    }

    public NotAsyncLoadOneMemoryImage(MenuSelectPhotoMosaic menuSelect, MainActivity ma,
                              short max_width, short max_height){
        this.memoryImage = null;
        this.menuSelectMosaic = menuSelect;
        this.ma = ma;
        this.max_width = max_width;
        this.max_height = max_height;
    }

    public void execute(File ... files){
        // files must hold at least one element. This line is outside the try, so a missing or null
        // argument throws to the caller.
        Uri image_uri = Uri.fromFile(files[0]);

        Bitmap return_bitmap;
        AssetFileDescriptor fileDescriptor = null;

        try {

            fileDescriptor = ma.getContentResolver().openAssetFileDescriptor(image_uri, "r");

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

            int width_im = options.outWidth;
            int height_im = options.outHeight;

            // Fit to max_height first, then to max_width. For example, 1000x2000 with 500x400
            // bounds becomes 200x400, which already fits the width, and 2000x100 becomes 500x25.
            if(height_im > this.max_height) {
                width_im = (short) (((float) this.max_height) * (((float) width_im) / height_im));
                height_im = this.max_height;
            }
            if (width_im > this.max_width) {
                height_im = (short) (((float) this.max_width) * (((float) height_im) / width_im));
                width_im = this.max_width;
            }

            // Only the width ratio sets the sample size. 1000x2000 fitted to 200x400 gives 1000 /
            // 200 = 5, which BitmapFactory rounds down to 4, decoding 250x500.
            options.inSampleSize = (int) (((float) options.outWidth) / width_im);
            options.inJustDecodeBounds = false;

            return_bitmap = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor(), null, options);

        }catch (Exception ex){
            // Returning here skips both targets, though the finally block still closes the
            // descriptor.
            return;
        }finally {
            try { fileDescriptor.close(); } catch (Exception ex) {}
        }


        try {
            // A null memoryImage makes this throw, which sends the bitmap to menuSelectMosaic. A
            // null bitmap from the decode is passed on as it is.
            this.memoryImage.setTumb(return_bitmap);
        }catch (Exception e){
            try{
                this.menuSelectMosaic.setFullBitmap(return_bitmap);
            }catch(Exception ex){
            }
        }
    }
}
