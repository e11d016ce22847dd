/*
 * Draws the same mosaic layout preview as the asynchronous loader, but on the calling thread.
 * execute builds a black bitmap of the stored size and draws each cell of the chosen layout as a
 * black outline 1 pixel wider, with an inset fill. It then passes the bitmap straight to the menu
 * item.
 */
package memory.image.not.async;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.LinkedList;

import menu.sides.MosaicLeftMenuItem;

import util.FormatPaint;
import util.MosaicDefinitions;

public class NoParallelLoadMosaicImage {
    private MosaicLeftMenuItem menuItem;
    private short mosaic_width;
    private short mosaic_height;
    private short mosaic_type;

    public NoParallelLoadMosaicImage(MosaicLeftMenuItem menuItem,
                           short type, short width, short height){
        this.menuItem = menuItem;
        this.mosaic_width = width;
        this.mosaic_height = height;
        this.mosaic_type = type;
    }

    public void execute(){
        Bitmap mosaicBitmap    = Bitmap.createBitmap(this.mosaic_width,this.mosaic_height, Bitmap.Config.ARGB_8888);
        Canvas mosaicCanvas    = new Canvas(mosaicBitmap);

        LinkedList<byte[]> mosaics = (new MosaicDefinitions()).getMosaic(this.mosaic_type);

        mosaicCanvas.drawColor(Color.argb(255, 0, 0, 0));

        FormatPaint format = new FormatPaint();

        for(int i = 0; i<mosaics.size();i++) {
            // coord holds left, top, right and bottom as percentages. For a 300 by 150 bitmap, a
            // cell of 0, 50, 50, 100 spans x 0 to 150 and y 75 to 150 before the 1-pixel
            // adjustments.
            byte[] coord = mosaics.get(i);

            // black outline slightly larger than the cell, then the cell itself slightly smaller
            mosaicCanvas.drawRect( ((float)coord[0])*this.mosaic_width/100.0f - 1.0f, ((float)coord[1])*this.mosaic_height/100.0f - 1.0f,
                    ((float)coord[2])*this.mosaic_width/100.0f + 1.0f, ((float)coord[3])*this.mosaic_height/100.0f + 1.0f,
                    format.black());

            mosaicCanvas.drawRect( ((float)coord[0])*this.mosaic_width/100.0f + 1.0f, ((float)coord[1])*this.mosaic_height/100.0f + 1.0f,
                    ((float)coord[2])*this.mosaic_width/100.0f - 1.0f, ((float)coord[3])*this.mosaic_height/100.0f - 1.0f,
                    format.whiteTransparentColor());
        }

        // The menu item receives the bitmap before execute returns, so the caller waits for the
        // whole drawing.
        this.menuItem.setImage(mosaicBitmap);
    }
}
