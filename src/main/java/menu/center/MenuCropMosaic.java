/*
 * Shows a full-screen overlay that fits a photo into a centered frame, lets the user turn it by 90
 * degrees either way, and turns a tap on a detected face into a 162×162 crop handed to
 * MenuSelectPhotoMosaic. The constructor lays out three stacked buttons, then startFrame sizes the
 * frame. Later, update receives the photo, computes where it sits inside the frame (bit_pos_*) and
 * creates the FaceIdentifierHandler. render draws the overlay on each pass. touchSelect and
 * touchEnter handle a press and its release, and touchEnter reports 0, 1 or 2. Drawing, face
 * detection and cropping all read the same bit_pos_* screen rectangle, which update and
 * updateRotation compute identically.
 */
package menu.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.photo.editor.celebrities.face.match.MainActivity;

import button.TextButton;

import memory.image.FaceIdentifierHandler;
import memory.image.ImageManipulate;

import util.AppLanguage;

public class MenuCropMosaic
{
	
	
	/**
	 * The three buttons sit in one left-hand column, each placed below the one before it.
	 */
	private TextButton cancelButton, rotateButtonPositive, rotateButtonNegative;
	
	private Paint textFormat, blackColor;
	
	/**
	 * baseBitmap is an offscreen bitmap the size of the frame, so drawing the photo into it clips
	 * it to the frame. fullBitmap is the full-resolution photo and stays null until update
	 * supplies one.
	 */
	private Bitmap baseBitmap, fullBitmap;
	
	/**
	 * bit_pos_x1..y2 are the screen coordinates of the fitted photo. The frame_width and
	 * frame_height given to the constructor only set the aspect ratio, and startFrame replaces
	 * them with the frame's size in screen pixels.
	 */
	private float screen_width, screen_height, bit_pos_x1, bit_pos_x2, bit_pos_y1, bit_pos_y2, frame_width, frame_height, frame_x, frame_y;
	
	private String instruction;
	
	private FaceIdentifierHandler faceIdentifierHandler;
	
	/**
	 * Only the constructor sets this, to true.
	 */
	private boolean active;
	
	public MenuCropMosaic (float screen_width, float screen_height, float frame_width, float frame_height)
	{
		this.frame_width = frame_width;
		
		this.frame_height = frame_height;
		
		this.screen_width = screen_width;
		
		this.screen_height = screen_height;
		
		AppLanguage appLanguage = new AppLanguage();
		
		if (appLanguage.getLanguage().contains("POR"))
		{
			// Each button's y comes from the previous button's getPosY and getHeight plus a gap of
			// 3.75% of the screen height, so the buttons must be built in this order. The x offset
			// is taken from the screen height, not the width.
			this.rotateButtonPositive = new TextButton(
					"girar +90\u00ba",
					(short) (this.screen_height * 0.010),
					(short) (this.screen_height * 0.1875),
					(short) (this.screen_width * 0.200),
					(short) (this.screen_height * 0.075));
			
			this.rotateButtonNegative = new TextButton(
					"girar -90\u00ba",
					(short) (this.screen_height * 0.010),
					(short) (this.rotateButtonPositive.getPosY() + this.rotateButtonPositive.getHeight() + this.screen_height * 0.0375),
					(short) (this.screen_width * 0.200),
					(short) (this.screen_height * 0.075));
			
			this.cancelButton = new TextButton(
					"voltar",
					(short) (this.screen_height * 0.010),
					(short) (this.rotateButtonNegative.getPosY() + this.rotateButtonNegative.getHeight() + this.screen_height * 0.0375),
					(short) (this.screen_width * 0.200),
					(short) (this.screen_height * 0.075));
			
			this.instruction = "Clique em um rosto identificado para escolh\u00ea-lo";
		}
		else
		{
			this.rotateButtonPositive = new TextButton(
					"spin +90\u00ba",
					(short) (this.screen_height * 0.010),
					(short) (this.screen_height * 0.1875),
					(short) (this.screen_width * 0.200),
					(short) (this.screen_height * 0.075));
			
			this.rotateButtonNegative = new TextButton(
					"spin -90\u00ba",
					(short) (this.screen_height * 0.010),
					(short) (this.rotateButtonPositive.getPosY() + this.rotateButtonPositive.getHeight() + this.screen_height * 0.0375),
					(short) (this.screen_width * 0.200),
					(short) (this.screen_height * 0.075));
			
			this.cancelButton = new TextButton(
					"back",
					(short) (this.screen_height * 0.010),
					(short) (this.rotateButtonNegative.getPosY() + this.rotateButtonNegative.getHeight() + this.screen_height * 0.0375),
					(short) (this.screen_width * 0.200),
					(short) (this.screen_height * 0.075));
			
			this.instruction = "Click on an identified face to choose it";
		}
		
		// This must run after the buttons exist, because startFrame reads rotateButtonPositive's
		// size and position.
		this.startFrame();
		
		this.textFormat = new Paint();
		
		this.textFormat.setARGB(255, 255, 255, 255);
		
		this.textFormat.setAntiAlias(true);
		
		this.textFormat.setTextSize((short) (this.screen_height * 0.045));
		
		this.textFormat.setTextAlign(Paint.Align.CENTER);
		
		this.blackColor = new Paint();
		
		this.blackColor.setARGB(255, 0, 0, 0);
		
		this.active = true;
	}
	
	
	/**
	 * The frame may use the screen width minus two button widths and the screen height minus four
	 * button heights. It is first fitted to the full width, then shrunk to the maximum height if
	 * it is too tall. Example on a 1920×1080 screen with 384×81 buttons: the limits are 1152×756.
	 * A 4:3 frame gives 1152×864, which is too tall, so it becomes 1008×756. Then frame_x =
	 * 1.5×384 + (1152−1008)/2 = 648.
	 */
	private void startFrame ()
	{
		// Set frame size
		short frame_max_width = (short) (this.screen_width - this.rotateButtonPositive.getWidth() * 2);
		
		short frame_max_height = (short) (this.screen_height - this.rotateButtonPositive.getHeight() * 4);
		
		
		// Normalize bitmap proportion
		float cache_width = this.frame_width;
		
		float cache_height = this.frame_height;
		
		this.frame_width = frame_max_width;
		
		this.frame_height = this.frame_width * (cache_height / cache_width);
		
		if (this.frame_height > frame_max_height)
		{
			this.frame_width = frame_max_height * (this.frame_width / this.frame_height);
			
			this.frame_height = frame_max_height;
		}
		
		// Set frame center
		this.frame_x = (short) (1.5 * this.rotateButtonPositive.getWidth() + (frame_max_width - this.frame_width) / 2);
		
		// Starting 4 px below the first button's top puts the outer edge of the 4 px border level
		// with that button.
		this.frame_y = (short) (this.rotateButtonPositive.getPosY() + 4);
		
		this.baseBitmap = Bitmap.createBitmap((int) this.frame_width, (int) this.frame_height, Bitmap.Config.ARGB_8888);
		
		// This blue fill is only the initial content, because renderCutMenu repaints baseBitmap
		// black on every pass.
		new Canvas(this.baseBitmap).drawARGB(255, 57, 88, 128);
	}
	
	
	/**
	 * Draw order matters: the dimmed overlay and frame go first, the instruction text is centered
	 * halfway above the frame, and the face markers come last so they sit on top of the photo.
	 */
	public void render (Canvas canvas)
	{
		// Render elements
		this.renderCutMenu(canvas);
		
		canvas.drawText(this.instruction, this.screen_width / 2, (short) (this.frame_y / 2), this.textFormat);
		
		this.rotateButtonPositive.render(canvas);
		
		this.rotateButtonNegative.render(canvas);
		
		this.cancelButton.render(canvas);
		
		// update creates faceIdentifierHandler once the photo has arrived.
		if (this.faceIdentifierHandler != null)
			this.faceIdentifierHandler.render(canvas, (short) this.screen_width, (short) this.screen_height);
	}
	
	// Render in/out cut menu
	private void renderCutMenu (Canvas canvas)
	{
		// Background
		canvas.drawARGB(230, 0, 0, 0);
		
		// Each pass clears the frame bitmap and draws the photo at bit_pos minus the frame origin,
		// turning screen coordinates into frame-local ones.
		Canvas cut_bit_canvas = new Canvas(this.baseBitmap);
		
		cut_bit_canvas.drawARGB(255, 0, 0, 0);
		
		// Bitmap
		try
		{
			cut_bit_canvas.drawBitmap(
					this.fullBitmap,
					null,
					new RectF(
							this.bit_pos_x1 - this.frame_x,
							this.bit_pos_y1 - this.frame_y,
							this.bit_pos_x2 - this.frame_x,
							this.bit_pos_y2 - this.frame_y),
					null);
		}
		catch (Exception e)
		{
			AppLanguage appLanguage = new AppLanguage();
			
			if (appLanguage.getLanguage().contains("POR"))
			{
				cut_bit_canvas.drawText("Carregando...", this.frame_width / 2, this.frame_height / 2, this.textFormat);
			}
			else
			{
				cut_bit_canvas.drawText("Loading...", this.frame_width / 2, this.frame_height / 2, this.textFormat);
			}
		}
		
		// Draw frame
		canvas.drawRect(this.frame_x - 4, this.frame_y - 4, this.frame_x + this.frame_width + 4, this.frame_y + this.frame_height + 4, this.textFormat);
		
		canvas.drawRect(this.frame_x - 2, this.frame_y - 2, this.frame_x + this.frame_width + 2, this.frame_y + this.frame_height + 2, this.blackColor);
		
		canvas.drawBitmap(this.baseBitmap, this.frame_x, this.frame_y, null);
	}
	
	
	/**
	 * The press goes to every button and to the face handler. Before update creates the handler,
	 * the call throws a NullPointerException, which the empty catch absorbs.
	 */
	public void touchSelect (short click_x, short click_y)
	{
		this.rotateButtonPositive.touchSelect(click_x, click_y);
		
		this.rotateButtonNegative.touchSelect(click_x, click_y);
		
		this.cancelButton.touchSelect(click_x, click_y);
		
		try
		{
			this.faceIdentifierHandler.touchDown(click_x, click_y);
		}
		catch (Exception e)
		{
		}
	}
	
	/**
	 * Returns 1 after a face has been cropped, 2 when back is tapped, and 0 otherwise. The buttons
	 * are tested in order and the first that accepts the release wins.
	 */
	public byte touchEnter (Context context, MainActivity main_activity, MenuSelectPhotoMosaic menuSelectPhotoMosaic, short click_x, short click_y)
	{
		
		
		// With `&`, the button's touchEnter runs even when no photo is loaded, but rotation
		// happens only when one is.
		if (this.rotateButtonPositive.touchEnter(click_x, click_y) & this.fullBitmap != null)
		{
			// Rotate
			ImageManipulate imageManipulate = new ImageManipulate();
			
			this.updateRotation(imageManipulate.rotate(this.fullBitmap, 90));
			
			// Recollect faces positions
			try
			{
				// The old handler is reset and replaced, then run on the rotated bitmap with the
				// new photo origin, so the face markers match the new layout.
				this.faceIdentifierHandler.reset();
				
				this.faceIdentifierHandler = new FaceIdentifierHandler();
				
				this.faceIdentifierHandler.update(
						main_activity,
						this.fullBitmap,
						(short) this.frame_width,
						(short) this.frame_height,
						(short) this.bit_pos_x1,
						(short) this.bit_pos_y1);
			}
			catch (Exception e)
			{
			}
		}
		else if (this.rotateButtonNegative.touchEnter(click_x, click_y) & this.fullBitmap != null)
		{
			//	Rotate
			ImageManipulate imageManipulate = new ImageManipulate();
			
			this.updateRotation(imageManipulate.rotate(this.fullBitmap, -90));
			
			// Recollect faces positions
			try
			{
				this.faceIdentifierHandler.reset();
				
				this.faceIdentifierHandler = new FaceIdentifierHandler();
				
				this.faceIdentifierHandler.update(
						main_activity,
						this.fullBitmap,
						(short) this.frame_width,
						(short) this.frame_height,
						(short) this.bit_pos_x1,
						(short) this.bit_pos_y1);
			}
			catch (Exception e)
			{
			}
		}
		else if (this.cancelButton.touchEnter(click_x, click_y))
		{
			// Cancel
			return 2;
		}
		else
		{
			try
			{
				// Normal touch up
				byte number_face = this.faceIdentifierHandler.touchUp(click_x, click_y);
				
				if (number_face != -1)
				{
					this.cropImage(context, menuSelectPhotoMosaic, number_face);
					
					return 1;
				}
			}
			catch (Exception e)
			{
			}
		}
		
		
		return 0;
	}
	
	/**
	 * ratio is full-resolution pixels per screen pixel, taken along the side that limited the fit.
	 * Example: a 3000×4000 photo in a 1008×756 frame gives 3000×756 < 4000×1008, so ratio =
	 * 4000/756 ≈ 5.29. A face box 50 px wide at 100 px right of bit_pos_x1 maps to source x 529 to
	 * 793.
	 */
	private void cropImage (Context context, MenuSelectPhotoMosaic menuSelect, byte number_face)
	{
		short new_width = 162;
		
		short new_height = 162;
		
		Bitmap new_bitmap = Bitmap.createBitmap(new_width, new_height, Bitmap.Config.ARGB_8888);
		
		Canvas new_canvas = new Canvas(new_bitmap);
		
		new_canvas.drawARGB(255, 255, 255, 255);
		
		// Get relation from full img size to this screen size, by the side that limits the fit
		float ratio;
		
		if (this.fullBitmap.getWidth() * this.frame_height > this.fullBitmap.getHeight() * this.frame_width)
		{
			ratio = this.fullBitmap.getWidth() / this.frame_width;
		}
		else
		{
			ratio = this.fullBitmap.getHeight() / this.frame_height;
		}
		
		// Crop image
		short start_x = (short) ((this.faceIdentifierHandler.facesButtons.get(number_face).getPosX() - this.bit_pos_x1) * ratio);
		
		short start_y = (short) ((this.faceIdentifierHandler.facesButtons.get(number_face).getPosY() - this.bit_pos_y1) * ratio);
		
		short final_x = (short) ((this.faceIdentifierHandler.facesButtons.get(number_face).getPosX() + this.faceIdentifierHandler.facesButtons.get(number_face).getWidth() - this.bit_pos_x1) * ratio);
		
		short final_y = (short) ((this.faceIdentifierHandler.facesButtons.get(number_face).getPosY() + this.faceIdentifierHandler.facesButtons.get(number_face).getHeight() - this.bit_pos_y1) * ratio);
		
		// The face region is scaled into a 142×142 square at (10,10), leaving a 10 px white margin
		// on the 162 px canvas. Boxes that are not square are stretched.
		new_canvas.drawBitmap(
				this.fullBitmap,
				new Rect(start_x, start_y, final_x, final_y),
				new RectF(10, 10, 152, 152),
				null);
		
		// Save final bitmap
		menuSelect.setFinalBitmap(new_bitmap);
		
		
	}
	
	
	/**
	 * Only the first non-null bitmap is stored and laid out. Later calls just re-run face
	 * detection on newBitmap. The method always returns true.
	 */
	public boolean update (MainActivity main_activity, Bitmap newBitmap)
	{
		// Set photo
		if (newBitmap != null & this.fullBitmap == null)
		{
			this.fullBitmap = newBitmap;
			
			// Set border points
			float cache_bit_width = this.frame_width;
			
			// The photo is fitted first to the frame width, then to the frame height if it comes
			// out too tall. Example: in a 1008×756 frame, a 3000×4000 photo would be 1344 tall, so
			// it becomes 567×756 and is centered, with bit_pos_x1 = frame_x + 504 − 283.5.
			float cache_bit_height = cache_bit_width * ((float) this.fullBitmap.getHeight() / this.fullBitmap.getWidth());
			
			if (cache_bit_height > this.frame_height)
			{
				cache_bit_height = this.frame_height;
				
				cache_bit_width = cache_bit_height * ((float) this.fullBitmap.getWidth() / this.fullBitmap.getHeight());
			}
			
			this.bit_pos_x1 = this.frame_x + this.frame_width / 2 - cache_bit_width / 2;
			
			this.bit_pos_x2 = this.bit_pos_x1 + cache_bit_width;
			
			this.bit_pos_y1 = this.frame_y + this.frame_height / 2 - cache_bit_height / 2;
			
			this.bit_pos_y2 = this.bit_pos_y1 + cache_bit_height;
			
			// Start face identifier
			if (this.faceIdentifierHandler == null)
			{
				this.faceIdentifierHandler = new FaceIdentifierHandler();
			}
		}
		
		// Recollect faces positions
		try
		{
			// This runs on every call, including before a photo exists. In that case the handler
			// is null and the exception is caught.
			this.faceIdentifierHandler.update(
					main_activity,
					newBitmap,
					(short) this.frame_width,
					(short) this.frame_height,
					(short) this.bit_pos_x1,
					(short) this.bit_pos_y1);
		}
		catch (Exception e)
		{
		}
		
		return true;
	}
	
	/**
	 * Repeats update's fitting for the rotated bitmap without the first-photo check. Its return
	 * value is ignored by touchEnter.
	 */
	private boolean updateRotation (Bitmap new_bitmap)
	{
		this.fullBitmap = new_bitmap;
		
		// Set border points
		float cache_bit_width = this.frame_width;
		
		float cache_bit_height = cache_bit_width * ((float) this.fullBitmap.getHeight() / this.fullBitmap.getWidth());
		
		if (cache_bit_height > this.frame_height)
		{
			cache_bit_height = this.frame_height;
			
			cache_bit_width = cache_bit_height * ((float) this.fullBitmap.getWidth() / this.fullBitmap.getHeight());
		}
		
		this.bit_pos_x1 = this.frame_x + this.frame_width / 2 - cache_bit_width / 2;
		
		this.bit_pos_x2 = this.bit_pos_x1 + cache_bit_width;
		
		this.bit_pos_y1 = this.frame_y + this.frame_height / 2 - cache_bit_height / 2;
		
		this.bit_pos_y2 = this.bit_pos_y1 + cache_bit_height;
		
		return true;
	}
	
	
	/**
	 * Nothing in the class ever clears this, so it reports true once constructed.
	 */
	public boolean isActive ()
	{
		return this.active;
	}
	
	
}
