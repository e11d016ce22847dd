/*
 * Draws a bitmap button that takes a scroll offset and tracks a press-then-release gesture in the
 * same way as ImageButton. It adds an optional second bitmap drawn over the main one, a stored
 * rotation angle, and float percentages that can be changed after construction. touchSelect sets
 * selected on a touch-down inside; touchEnter reports a release inside only after such a press;
 * render reads the active, selected, offset and overlay state. When drawing fails, it shows a
 * bordered prompt in the POR language or in English.
 */
package button;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import util.AppLanguage;
import util.FormatPaint;

public class ImageButtonPlus 
{
	private short pos_x;
	private short pos_y;	
	
	/**
	 * Float percentages keep fractions that a byte cannot, and the setters below let a caller move
	 * or resize the layout after construction.
	 */
	private float p_x;
	private float p_y;
	
	private Bitmap image;
	/**
	 * Overlay bitmap that render draws on top of image, in the same rectangle, only while the
	 * button is active.
	 */
	private Bitmap image_crop;
	private short width;
	private short height;	
	
	private float p_width;
	private float p_height;	
	
	private boolean selected;
	private boolean active;	
	private Paint selectedFormat;			
	private Paint inactiveFormat;
	private Paint textFormat;
	
	// scroll update control
	private short offset;	
	
	// bitmap rotation control
	private short rotation_angle;
	
	public ImageButtonPlus(Bitmap image, short pos_x, short pos_y, short width, short height)
	{
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.image = image;
		this.image_crop = null;
		
		this.width = width;
		this.height = height;
		
		selected = false;
		active = true;	
		
		FormatPaint paintFormat = new FormatPaint();
		selectedFormat = paintFormat.whiteTransparentColor();
		inactiveFormat = paintFormat.inactiveColor();		
		
		// Label size is a sixth of the shorter side, smaller than in ImageButton so that three
		// lines of text fit. A 180 by 240 button gives 180 / 6 = 30.
		if(this.width < this.height)
			textFormat = paintFormat.textRedMonoCenter((short) (this.width / 6));
		else
			textFormat = paintFormat.textRedMonoCenter((short) (this.height / 6));
		
		offset = 0;
		rotation_angle = 0;
	}

	
	public ImageButtonPlus(Bitmap image, short pos_x, short pos_y, short width, short height,
			float p_x, float p_y, float p_width, float p_height)
	{
		this.p_x = p_x;
		this.p_y = p_y;
		this.pos_x = pos_x;
		this.pos_y = pos_y;
		this.image = image;
		this.image_crop = null;
		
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
			textFormat = paintFormat.textRedMonoCenter((short) (this.width / 6));
		else
			textFormat = paintFormat.textRedMonoCenter((short) (this.height / 6));
		
		offset = 0;
		rotation_angle = 0;
	}
	
	
	public void render(Canvas canvas)
	{	
		try
		{
			if(!active)
				canvas.drawBitmap(image, null, new Rect(pos_x, pos_y+offset, pos_x+width, pos_y+height+offset), inactiveFormat);				
			else
			{	
				if(!selected)
					canvas.drawBitmap(image, null, new Rect(pos_x, pos_y+offset, pos_x+width, pos_y+height+offset), null);
				else
					canvas.drawBitmap(image, null, new Rect(pos_x, pos_y+offset, pos_x+width, pos_y+height+offset), selectedFormat);
				
				// The overlay is drawn with no paint, so it keeps full opacity even while the base
				// image shows the pressed paint.
				if(image_crop != null)
					canvas.drawBitmap(image_crop, null, new Rect(pos_x, pos_y+offset, pos_x+width, pos_y+height+offset), null);
			}
				
		}
		catch(Exception e)
		{
			// Placeholder when drawing throws: a pink frame, a white box exactly on the bounds, a
			// translucent inner box, then the prompt text. Like ImageButton, it ignores offset.
			canvas.drawRect(pos_x-1, pos_y-1, pos_x+width+1, pos_y+height+1, new FormatPaint().pink01());
			canvas.drawRect(pos_x, pos_y, pos_x+width, pos_y+height, new FormatPaint().white());
			canvas.drawRect(pos_x+1, pos_y+1, pos_x+width-1, pos_y+height-1, new FormatPaint().whiteTransparentColor());
			
			AppLanguage language = new AppLanguage();			
			// The language code decides the prompt. Each time the placeholder is drawn, a new
			// AppLanguage is made and queried.
			if(language.getLanguage().contains("POR"))
			{
				// The baselines sit at fixed multiples of the text size around the centre. With
				// size 30, the first word is 45 px above centre, "(+)" is 7.5 below, and the
				// second word is 60 below.
				canvas.drawText("Selecionar",	pos_x+width/2, pos_y + height/2 - 6*((float) textFormat.getTextSize())/4, textFormat);
				canvas.drawText("foto",pos_x+width/2, pos_y + height/2 + 8*((float) textFormat.getTextSize())/4, textFormat);				
			}
			else
			{
				canvas.drawText("Select", pos_x+width/2, pos_y + height/2 - 6*((float) textFormat.getTextSize())/4, textFormat);
				canvas.drawText("Photo",  pos_x+width/2, pos_y + height/2 + 8*((float) textFormat.getTextSize())/4, textFormat);
			}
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
			// Hit test with inclusive edges, shifted by offset so it matches the drawn rectangle.
			// An inactive button keeps its current selected value.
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
	 * Returns true only if touchSelect selected the button earlier and the release lands inside.
	 * Selection is cleared in every case.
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
	 * Clearing selected here means touchEnter cannot fire for a press that began before the button
	 * was disabled.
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
	
	public boolean hasCropImage() 
	{
		return image_crop != null;
	}
	
	
	public void setBitmap(Bitmap new_bitmap)
	{
		this.image = new_bitmap;
	}
	
	
	public void setCropBitmap(Bitmap new_crop_bitmap) 
	{
		this.image_crop = new_crop_bitmap;		
	}
	
	
	public Bitmap getCropBitmap()
	{
		return this.image_crop;
	}
	
	
	public void clearCropImage() 
	{
		this.image_crop = null;
	}
	
	
	
	public float getPercentageX()
	{
		return p_x;
	}
	
	
	public float getPercentageY()
	{
		return p_y;
	}
	
	
	public float getPercentageWidth()
	{
		return p_width;
	}
	
	
	public float getPercentageHeight()
	{
		return p_height;
	}
	
	
	/**
	 * The setters only store the value. Pixel positions change only when a caller reads the
	 * relative getters again and uses the result.
	 */
	public void setPercentageX(float new_p_x)
	{
		this.p_x = new_p_x;	
	}
	
	
	public void setPercentageY(float new_p_y)
	{
		this.p_y = new_p_y;
	}
	
	
	public void setPercentageWidth(float new_p_width)
	{
		this.p_width = new_p_width;
	}
	
	
	public void setPercentageHeight(float new_p_height)
	{
		this.p_height = new_p_height;
	}
	
	
	public short getRotationAngle() {
		return this.rotation_angle;
	}
	
	
	public void setRotationAngle(short new_rotation_angle) {
		this.rotation_angle = new_rotation_angle;
	}
	
	
	/**
	 * Unlike ImageButton, the product stays a float and nothing is truncated: p_x 12.5 with
	 * side_size 801 gives 100.125.
	 */
	public float getRelativeX(short side_size)
	{
		float relative = ( (float) p_x / (float) 100);
		return side_size * relative;
	}
	
	
	public float getRelativeY(short side_size)
	{
		float relative = ( (float) p_y / (float) 100);
		return side_size * relative;
	}
	
	
	
	public float getRelativeWidth(short side_size)
	{
		float relative = ( (float) p_width / (float) 100);
		return side_size * relative;
	}
	
	
	public float getRelativeHeight(short side_size)
	{
		float relative = ( (float) p_height / (float) 100);
		return side_size * relative;		
	}
	
	
}
