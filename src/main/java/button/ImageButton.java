/*
 * Draws a bitmap button at a pixel rectangle that a scroll offset can shift down, and tracks a
 * press-then-release gesture on it. touchSelect marks it selected on a touch-down inside.
 * touchEnter then reports a hit only if it is still selected and the release is also inside, and
 * it clears the selection either way. render picks its paint from the same active, selected and
 * offset state.
 */
package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import util.FormatPaint;

public class ImageButton
{
	private short pos_x;
	private short pos_y;	
	
	/**
	 * Percentages of a side length, set only by the second constructor; after the first
	 * constructor they stay 0, so the relative getters return 0.
	 */
	private byte p_x;
	private byte p_y;
	
	
	private Bitmap image;
	private short width;
	private short height;	
	
	private byte p_width;
	private byte p_height;	
	
	private boolean selected;
	private boolean active;	
	private Paint selectedFormat;			
	private Paint inactiveFormat;
	private Paint textFormat;
	
	// scroll update control
	private short offset;	
	
	
	public ImageButton(
			Bitmap image,
			short pos_x,				
			short pos_y,	
			short width,
			short height)
	{
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.image = image;
		
		this.width = width;
		this.height = height;
		
		selected = false;
		active = true;	
		
		FormatPaint paintFormat = new FormatPaint();
		selectedFormat = paintFormat.whiteTransparentColor();
		inactiveFormat = paintFormat.inactiveColor();		
		
		// Label size is a quarter of the shorter side: a 200 by 120 button gives 120 / 4 = 30.
		if(this.width < this.height)
			textFormat = paintFormat.textBlackMonoCenter((short) (this.width / 4));
		else
			textFormat = paintFormat.textBlackMonoCenter((short) (this.height / 4));
		
		offset = 0;
	}

	
	public ImageButton(
			Bitmap image,
			short pos_x,				
			short pos_y,	
			short width,
			short height,
			byte p_x,
			byte p_y,
			byte p_width,
			byte p_height
			)
	{
		this.p_x = p_x;
		this.p_y = p_y;
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.image = image;
		
		this.width = width;
		this.height = height;
		
		this.p_width = p_width;
		this.p_height = p_height;
		
		selected = false;
		active = true;	
		
		FormatPaint paintFormat = new FormatPaint();
		selectedFormat = paintFormat.whiteTransparentColor();
		inactiveFormat = paintFormat.inactiveColor();		
		
		if(this.width < this.height)
			textFormat = paintFormat.textBlackMonoCenter((short) (this.width / 4));
		else
			textFormat = paintFormat.textBlackMonoCenter((short) (this.height / 4));
		
		offset = 0;
	}
	
	
	public void render(Canvas canvas)
	{	
		try
		{
			// Every branch draws into the same rectangle, shifted down by offset; only the paint
			// differs, and inactive takes priority over selected.
			if(!active)
				canvas.drawBitmap(image, null, new Rect(pos_x, pos_y+offset, pos_x+width, pos_y+height+offset), inactiveFormat);				
			else
			{
				if(!selected)
					canvas.drawBitmap(image, null, new Rect(pos_x, pos_y+offset, pos_x+width, pos_y+height+offset), null);
				else
					canvas.drawBitmap(image, null, new Rect(pos_x, pos_y+offset, pos_x+width, pos_y+height+offset), selectedFormat);
			}
				
		}
		catch(Exception e)
		{
			// If drawing the bitmap throws, a placeholder takes its place: a black frame one pixel
			// outside the bounds, a translucent inner box and a centred "(+)" label. This
			// placeholder ignores offset.
			canvas.drawRect(pos_x-1, pos_y-1, pos_x+width+1, pos_y+height+1, new FormatPaint().black());
			canvas.drawRect(pos_x+1, pos_y+1, pos_x+width-1, pos_y+height-1, new FormatPaint().whiteTransparentColor());
			canvas.drawText("(+)",	pos_x+width/2, pos_y + height/2 + ((float) textFormat.getTextSize())/4, textFormat);
						
			if(selected)
				canvas.drawRect(pos_x+1, pos_y+1, pos_x+width-1, pos_y+height-1, new FormatPaint().whiteTransparentColor());
		}			
	}
	

	public boolean touchSelect(short click_x, short click_y)
	{
		boolean hit = false;
		
		if(active==true)
		{
			// Edges count as inside, and the vertical bounds move with offset to match render. The
			// non-short-circuit & evaluates all four comparisons but gives the same result as &&.
			if(	click_x >= this.pos_x &
					click_y >= this.pos_y + offset &
					click_x <= this.pos_x + width &
					click_y <= this.pos_y + height + offset)
			{
				selected = true;
				hit = true;
			}
			else
				selected = false;			
		}
		return hit;
	}

	
	/**
	 * True only when a press started here and the release is still inside. Clearing selected in
	 * both branches lets each press fire at most once.
	 */
	public boolean touchEnter(short click_x, short click_y)
	{	
		boolean inside = true;
		
		if( 
				selected &
				click_x >= this.pos_x &
				click_y >= this.pos_y + offset &
				click_x <= this.pos_x + width &
				click_y <= this.pos_y + height + offset)
			selected = false;
		else
		{
			selected = false;
			inside = false;
		}		
		return inside;		
	}
	
	
	
	public void update(short offset)
	{
		this.offset = offset;
	}
	
	
	public void setActive()
	{
		this.active = true;
	}
	
	
	/**
	 * Clearing selected stops a press already in progress from being reported by touchEnter after
	 * the button is disabled.
	 */
	public void setInactive()
	{
		this.active = false;
		this.selected = false;
	}
	
	
	public boolean isActive()
	{
		return this.active;
	}
	
	
	public short getPosX()
	{
		return pos_x;
	}
	
	public short getPosY()
	{
		return pos_y;
	}
	
	public short getWidth()
	{
		return width;
	}
	
	public short getHeight()
	{
		return height;
	}
	
	public Bitmap getBitmap()
	{
		return image;
	}
	
	
	public boolean hasImage()
	{
		return image != null;
	}
	
	
	public void setBitmap(Bitmap new_bitmap)
	{
		this.image = new_bitmap;
	}
	
	
	public short getPercentageX()
	{
		return p_x;
	}
	
	
	public short getPercentageY()
	{
		return p_y;
	}
	
	
	public byte getPercentageWidth()
	{
		return p_width;
	}
	
	
	public byte getPercentageHeight()
	{
		return p_height;
	}
	
	
	/**
	 * Truncates toward zero: p_x 25 with side_size 801 gives 200.25, returned as 200. The other
	 * relative getters work the same way.
	 */
	public short getRelativeX(short side_size)
	{
		float relative = ( (float) p_x / (float) 100);
		return (short) (((float) side_size) * relative);
	}
	
	
	public short getRelativeY(short side_size)
	{
		float relative = ( (float) p_y / (float) 100);
		return (short) (((float) side_size) * relative);
	}
	
	
	public short getRelativeWidth(short side_size)
	{
		float relative = ( (float) p_width / (float) 100);
		return (short) (((float) side_size) * relative);
	}
	
	
	public short getRelativeHeight(short side_size)
	{
		float relative = ( (float) p_height / (float) 100);
		return (short) (((float) side_size) * relative);		
	}
	
	
	public Bitmap getImage() {
		return this.image;
	}
}
