/*
 * Renders a mosaic layout preview off the UI thread and hands it to a side menu item. The
 * constructor fixes the layout type and bitmap size. doInBackground fetches the layout's cells
 * from MosaicDefinitions, paints the bitmap black, and draws each cell as a black outline with an
 * inset fill. onPostExecute then passes the bitmap to the menu item's setImage on the UI thread.
 */
package memory.image.async;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.AsyncTask;

import java.io.File;
import java.util.LinkedList;

import menu.sides.MosaicLeftMenuItem;

import util.FormatPaint;
import util.MosaicDefinitions;

public class LoadMosaicImage extends AsyncTask<File, Void, Bitmap> {
    private MosaicLeftMenuItem menuItem;
    private short mosaic_width;
    private short mosaic_height;
    private short mosaic_type;

    public LoadMosaicImage(MosaicLeftMenuItem menuItem,
                            short type, short width, short height){
        this.menuItem = menuItem;
        this.mosaic_width = width;
        this.mosaic_height = height;
        this.mosaic_type = type;
    }

    @Override
    protected void onPreExecute(){}

    @Override
    protected Bitmap doInBackground(File ... file){
        Bitmap mosaicBitmap    = Bitmap.createBitmap(this.mosaic_width,this.mosaic_height, Bitmap.Config.ARGB_8888);
        Canvas mosaicCanvas    = new Canvas(mosaicBitmap);

        LinkedList<byte[]> mosaics = (new MosaicDefinitions()).getMosaic(this.mosaic_type);

        mosaicCanvas.drawColor(Color.argb(255, 0, 0, 0));

        FormatPaint format = new FormatPaint();

        // Each entry holds left, top, right and bottom as percentages of the bitmap size. For
        // example, with a width of 200, coord[0] = 25 maps to x = 25 * 200 / 100 = 50, so the
        // outline starts at 49 and the fill at 51.
        for(int i = 0; i<mosaics.size();i++) {
            byte[] coord = mosaics.get(i);

            // black outline slightly larger than the cell, then the cell itself slightly smaller
            mosaicCanvas.drawRect( ((float)coord[0])*this.mosaic_width/100.0f - 1.0f, ((float)coord[1])*this.mosaic_height/100.0f - 1.0f,
                                   ((float)coord[2])*this.mosaic_width/100.0f + 1.0f, ((float)coord[3])*this.mosaic_height/100.0f + 1.0f,
                                   format.black());

            // The fill stops 1 pixel inside each edge and the outline reaches 1 pixel outside it,
            // so two cells sharing an edge leave a 2 pixel black seam between their fills.
            mosaicCanvas.drawRect( ((float)coord[0])*this.mosaic_width/100.0f + 1.0f, ((float)coord[1])*this.mosaic_height/100.0f + 1.0f,
                                   ((float)coord[2])*this.mosaic_width/100.0f - 1.0f, ((float)coord[3])*this.mosaic_height/100.0f - 1.0f,
                                   format.whiteTransparentColor());
        }

        return mosaicBitmap;
    }

    @Override
    protected void onPostExecute( Bitmap bitmap)
    {
        this.menuItem.setImage(bitmap);
    }
}
