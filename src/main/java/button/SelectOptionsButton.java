/*
 * A drop-down folder picker. It has a header box showing the chosen folder's short name, or a
 * prompt when nothing is chosen. Tapping the header opens a scrollable list of TextButton rows.
 * update appends one row for each new File and moves the rows by the scroll offset taken from
 * SideScrollControl. touchSelect and touchMove pass presses and drags to the scroll control and to
 * the rows. touchEnter toggles the menu, or, when the release lands on a row, stores that row as
 * selected, closes the menu and returns the row's full path.
 */
package button;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.photo.editor.celebrities.face.match.R;

import java.io.File;
import java.util.LinkedList;

import memory.image.BitmapLoader;

import util.AppLanguage;
import util.FormatPaint;
import util.SideScrollControl;

public class SelectOptionsButton
{
	private short pos_x;
	
	// menu horizontal position
	private short menu_x;
	
	private short pos_y;
	private short width;
	
	// absolute width used in image loading
	private short menu_width;		
	
	private short height;
	
	private short menu_y;
	private short menu_height;	
	
	private Paint borderColor;
	private Paint backgroundColor;	
	private Paint textFormat;
	private Paint selectedColor;
	
	private String no_item;
	
	private LinkedList<TextButton> buttons;
	/**
	 * Index into buttons of the chosen row, or -1 while nothing has been chosen. render and
	 * itemSelected rely on that -1.
	 */
	private short selected_item;
	
	private boolean selected;
	private boolean opened;
	
	// scroll update control
	private short offset;	
	private SideScrollControl scrollControl;	
	
	private Bitmap upper_shadow;
	private Bitmap bottom_shadow;
	
	
	public SelectOptionsButton(Context context, short pos_x, short pos_y, short width, short height)
	{
		this.pos_x = pos_x;
		this.menu_x = pos_x;
		
		this.pos_y = pos_y;
		
		this.width = width;
		this.menu_width = width;		
		this.height = height;
		
		// The menu opens right below the header and is four header heights tall: a header at y 100
		// with height 50 spans 150 to 350.
		this.menu_y = (short) (this.pos_y + this.height);
		this.menu_height = (short) (this.height*4);
		
		FormatPaint formatPaint = new FormatPaint();
		borderColor = formatPaint.whiteColor();
		backgroundColor = formatPaint.baseDarkColor();		
		// Text size is 0.4 of the header height: 50 px gives 20. The row height and row spacing
		// below are derived from this value.
		textFormat = formatPaint.textWhiteMonoLeft((short) (height * 0.4));
		selectedColor = formatPaint.whiteTransparentColor();
		
		AppLanguage language = new AppLanguage();
		if(language.getLanguage().contains("POR"))
			no_item = "Selecione uma pasta (clique)...";
		else
			no_item = "Select a folder (click)...";					
		
		buttons = new LinkedList<TextButton>();	
		this.selected_item = -1;	
		
		this.selected = false;
		this.opened = false;
		
		this.offset = 0;		
		
		scrollControl = new SideScrollControl(
				(short) (this.pos_x + this.width), 
				(short) (this.pos_y + this.height*4), 
				(short) (this.pos_x + this.width));
		
		// load menu shadows
		BitmapLoader bitmapLoader = new BitmapLoader();
		// Both shadows are scaled to menu_width so they cover the menu exactly.
		upper_shadow = bitmapLoader.load_width(context, R.drawable.menu_shadow_upper, menu_width);
		bottom_shadow = bitmapLoader.load_width(context, R.drawable.menu_shadow_bottom, menu_width);		
		
	}
	
		
	private void setFaceTrickDownloadOp()
	{
		String new_complete_folder = "FACETRICK";
		
		String new_short_folder;
		AppLanguage language = new AppLanguage();
			
		if(language.getLanguage().contains("POR"))
			new_short_folder = "../Originais FaceTrick (web)";
		else
			new_short_folder = "../FaceTrick Originals (web)";
		
		TextButton new_button = new TextButton(
				new_short_folder, 
				new_complete_folder,				
				(short) (0),							
				(short) 0, 				
				width, 
				(short) (1.8*textFormat.getTextSize() + 1));		
		buttons.add(new_button);
	}
	
	
	public void render(Canvas canvas)
	{	
		// render select button, white line 
		
		canvas.drawRect(
				pos_x, pos_y,
				pos_x + width, pos_y + height, 
				borderColor);
		
		canvas.drawRect(
				pos_x + 3, pos_y + 3,
				pos_x + width - 3, pos_y + height - 3, 
				backgroundColor);
		
		// Baseline that roughly centres the text vertically. With y 100, height 50 and size 20,
		// this gives 100 + 25 + 7.86, stored as 132.
		short text_pos = (short) (pos_y + height/2 + 11*textFormat.getTextSize()/28);
		
		
		// render text, default message or selected option
		if(selected_item != -1)			
			canvas.drawText(buttons.get(selected_item).getText(), pos_x + 9, text_pos, textFormat);				
		else
			canvas.drawText(no_item, pos_x + 9, text_pos, textFormat);
		
		short arrow_pos_y = (short) (pos_y + height + 1.4*textFormat.getTextSize());		
		
		// render select option shade
		if(selected)
		{
			canvas.drawRect(
					pos_x, pos_y,
					pos_x + width, pos_y + height, 
					selectedColor);
		}		
		
		// render select option menu
		if(opened == true)
		{			
			// menu bitmap
			Bitmap baseBitmap = Bitmap.createBitmap(menu_width, menu_height, Bitmap.Config.ARGB_8888);
			Canvas menuCanvas = new Canvas(baseBitmap);			
			
			for(int i=0; i < buttons.size(); i++)
			{
				TextButton item = buttons.get(i);
				
				// rendering limit				
				if(item.getPosY() + item.getHeight()*3 + pos_y >= menu_y)
				{
					// rendering limit					
					if(item.getPosY() + pos_y > menu_y + menu_height)
						break;
					else
						item.render(menuCanvas);					
				}
			}		
			
			// An empty list, before any folder is found, gives a border of no height.
			short pos_y = (short) (this.pos_y + height + (buttons.isEmpty() ? 0 : buttons.getLast().getPosY()));
			short min_height = (short) (pos_y + (buttons.isEmpty() ? 0 : buttons.getLast().getHeight()));
		
			// Caps the white border at the menu's bottom edge, so a long list does not draw a
			// frame past it.
			if(min_height > menu_y + menu_height)
				min_height = (short) (menu_y + menu_height);
			
			// embossed effect menu border 
			canvas.drawRect(menu_x - 2, menu_y, menu_x + width + 2, min_height + 2, borderColor);			
			
			// render menu over black embossed center
			canvas.drawBitmap(baseBitmap, menu_x, menu_y, null);	
			
			// render menu shadows
			if(scrollControl.getOffsetY() < 0)
				canvas.drawBitmap(upper_shadow, menu_x, menu_y, null);
			canvas.drawBitmap(bottom_shadow, menu_x, menu_y + menu_height - bottom_shadow.getHeight(), null);
		}
	}	
	

	public void update(LinkedList<File> files)
	{
		try
		{
			updateFolderList(files);
		}
		catch(Exception e)
		{			
			// do nothing...
		}
		
		// Rows get the offset stored on the previous call. The new offset is read afterwards, so
		// rows trail the scroll control by one update.
		for(int i=0; i < buttons.size(); i++)
			buttons.get(i).update(offset);
		
		try
		{
			scrollControl.update();
			offset = scrollControl.getOffsetY();
		}
		catch(Exception e)
		{
			// do nothing...
		}
	}
	
	
	
	public void updateFolderList(LinkedList<File> files)
	{		
		// verify if new loads are necessary
		int loaded_size = buttons.size();
		int new_size = files.size();
		// Append-only: new rows are built for indices from the current row count up to
		// files.size(). If the list shrinks, no row is removed, and only the scroll limits are
		// recalculated.
		if(files.size() != buttons.size())
		{
			for(int i = loaded_size; i < new_size; i++)
			{
				String new_complete_folder = files.get(i).toString();
				
				// Short label is "../" plus the text after the last "/": "/sdcard/DCIM/Camera"
				// gives "../Camera".
				String new_short_folder = "../" + files.get(i).toString().split("/")[files.get(i).toString().split("/").length - 1];								
																
				// With text size 20, row i starts at 36 * i and is 37 px tall, so neighbouring
				// rows overlap by one pixel.
				TextButton new_button = new TextButton(
						new_short_folder, 
						new_complete_folder,				
						(short) (0),							
						(short) (1.8*i*textFormat.getTextSize()), 				
						width, 
						(short) (1.8*textFormat.getTextSize() + 1));		
				buttons.add(new_button);
			}
			try
			{
				// The limit is the header bottom plus the top position of the last row. The scroll
				// range therefore grows as rows are added.
				scrollControl.setLimits((int) (pos_y + height + 1.8*(buttons.size()-1)*textFormat.getTextSize()));
			}
			catch(Exception e)
			{
				
			}
		}
	}	
	
	
	public void touchSelect(short click_x, short click_y)
	{
		// check if select button was clicked
		if(
				click_x >= this.pos_x &
				click_y >= this.pos_y &
				click_x <= this.pos_x + width &
				click_y <= this.pos_y + height)
		{
			selected = true;
		}
		else
			selected = false;
		
		// check if menu is opened
		if(opened)
		{
			if(					
					click_x >= this.menu_x &
					click_y >= this.menu_y &
					click_x <= this.menu_x + menu_width &
					click_y <= this.menu_y + menu_height)
			{
				try
				{
					scrollControl.touchSelect(click_x, click_y);
				}
				catch(Exception e)
				{
					// do nothing.
				}
				
				// Click points are converted to menu-local coordinates (x minus menu left edge, y
				// minus header bottom) to match the row positions.
				for(int i=0; i<buttons.size(); i++)			
					buttons.get(i).touchSelect(((short) (click_x - this.pos_x)), ((short) (click_y - this.pos_y - height)));
			}
		}		
	}
	
	
	public void touchMove(short click_x, short click_y)
	{		
		// deselect when the touch leaves the select button
		if(!(
				click_x >= this.pos_x &
				click_y >= this.pos_y &
				click_x <= this.pos_x + width &
				click_y <= this.pos_y + height))
			selected = false;
		
		// check if menu is opened
		if(opened)
		{
			if(					
					click_x >= this.menu_x &
					click_y >= this.menu_y &
					click_x <= this.menu_x + menu_width &
					click_y <= this.menu_y + menu_height)
			{
				try
				{
					scrollControl.touchMove(click_x, click_y);
				}
				catch(Exception e)
				{
					// do nothing.
				}
				
				for(int i=0; i<buttons.size(); i++)
				{					
					// During a scroll drag, rows get -1, -1 instead of the finger position, so no
					// row is tested against the moving finger.
					if(scrollControl.isMoving())
						buttons.get(i).touchSelect((short) (-1), ((short) (-1)));					
					else
						buttons.get(i).touchSelect(((short) (click_x - this.pos_x)), ((short) (click_y - this.pos_y - height)));
				}				
			}
		}		
	}
	
	
	
	public String touchEnter(short click_x, short click_y)
	{	
		boolean ok = false;
		
		String folder_pos = null;
		
		if( 
				selected &
				click_x >= this.pos_x &
				click_y >= this.pos_y &
				click_x <= this.pos_x + width &
				click_y <= this.pos_y + height)
		{
			selected = false;
			// A completed tap on the header toggles the menu and resets scrolling, so it always
			// reopens at the top.
			opened = !opened;
			scrollControl.resetOffset();
			offset = 0;
		}
		else
		{
			selected = false;
			
			if(opened)
			{
				
				// Rows are tested in order, and the first one that reports a release takes the
				// choice. Later rows are not called and keep any selection they had.
				for(int i=0; i<buttons.size(); i++)
				{
					ok = buttons.get(i).touchEnter(((short) (click_x - this.pos_x)), ((short) (click_y - this.pos_y - height)));
					
					if(ok)
					{
						this.selected_item = (short) i;
						this.selected = false;
						this.opened = false;		
						scrollControl.resetOffset();
						offset = 0;
						return buttons.get(i).getFullText();
					}
				}
			}			
		}		
		// Null means the release did not choose a folder: it either toggled the menu or landed on
		// no row.
		return folder_pos;		
	}
	
	
	public boolean isOpened()
	{
		return this.opened;
	}
	
	
	public boolean itemSelected()
	{
		return this.selected_item != -1;
	}
	
}
