package menu.sides;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;

import app.photo.editor.celebrities.face.match.MainActivity;
import app.photo.editor.celebrities.face.match.R;

import button.ImageButton;
import button.ImageButtonPlus;

import java.util.Calendar;
import java.util.LinkedList;

import memory.image.BitmapLoader;
import memory.image.PNGImage;

import util.AppLanguage;
import util.FormatPaint;
import util.Measures;

/**
 * Right-side column of four buttons. A touch only sets a request flag, and update() carries out
 * the request on a later call. The loading flags keep the wait overlay on screen until the written
 * image has a URI.
 */
public class MainRightMenu {

	private ImageButton starsButton;
	private ImageButton saveButton;
	private ImageButton shareButton;
	private ImageButton discardButton;
	/**
	 * Set by touchEnter or optionAccepted, read by update(), and cleared once handled.
	 */
	private boolean quest_five_starts;
	private boolean save_new_image;
	private boolean share_image;
	private boolean quest_remove;
	/**
	 * These stay true across updates until png reports its URI. renderAlert dims the screen while
	 * either is set.
	 */
	private boolean loading_save;
	private boolean loading_share;
	/**
	 * Save and share both use this one field, so each request waits until the other's image has
	 * been handled. It is set to null once its URI has been handled.
	 */
	private PNGImage png;

	private short screen_width;
	private short screen_height;

	// MainMenu Construtor
	public MainRightMenu(Context context, short scr_width, short scr_height){
		// Instantiate class parameters
		screen_width = scr_width;
		screen_height = scr_height;
		// Instantiate Measures
		Measures measures = new Measures(screen_width, screen_height);
		// Instantiate Bitmap Loader
		BitmapLoader bitmapLoader = new BitmapLoader();
		// Create buttons
		starsButton = new ImageButton(
				bitmapLoader.load(context, R.drawable.button_star, measures.getButtonSideSize()),
				measures.getButtonRightInitialWidth(), measures.getButtonInitialHeight(1), 
				measures.getButtonSideSize(), measures.getButtonSideSize());
		saveButton = new ImageButton(
				bitmapLoader.load(context, R.drawable.button_save, measures.getButtonSideSize()),
				measures.getButtonRightInitialWidth(), measures.getButtonInitialHeight(2), 
				measures.getButtonSideSize(), measures.getButtonSideSize());
		shareButton = new ImageButton(
				bitmapLoader.load(context, R.drawable.button_share, measures.getButtonSideSize()),
				measures.getButtonRightInitialWidth(), measures.getButtonInitialHeight(3), 
				measures.getButtonSideSize(), measures.getButtonSideSize());
		discardButton = new ImageButton(
				bitmapLoader.load(context, R.drawable.button_garbage, measures.getButtonSideSize()),
				measures.getButtonRightInitialWidth(), measures.getButtonInitialHeight(4), 
				measures.getButtonSideSize(), measures.getButtonSideSize());
		// Set the initial status for buttons
		starsButton.setActive();
		saveButton.setInactive();
		shareButton.setInactive();
		discardButton.setInactive();
		// Set the initial values for internal variables
		quest_remove = false;
		quest_five_starts = false;
		save_new_image = false;
		share_image = false;
		loading_share = false;
		loading_save = false;
	}

	// Method: Keep update all menu items
	public void update(
			MainActivity ma, Context context, LinkedList<ImageButton> gridListMosaic, 
			LinkedList<ImageButtonPlus> gridListFace, FaceCompleteMenu faceCompleteMenu, String mother_text, String father_text){
		// Active or not active menu items
		try{ updateButtonStatus(gridListMosaic, gridListFace); } catch(Exception ex){};
		// Resolve five stars quest
		try{ updateFiveStars(ma); } catch(Exception ex){};
		// Resolve save image quest
		try{ updateSaveImage(ma, context, gridListMosaic, gridListFace, mother_text, father_text); } catch(Exception ex){};
		// Resolve share image quest
		try{ updateShare(ma, context, gridListMosaic, gridListFace, mother_text, father_text); } catch(Exception ex){};
		// Resolve remove quest
		try{ updateRemove(context, gridListMosaic, gridListFace, faceCompleteMenu); } catch(Exception ex){};
	}

	/**
	 * Discard is active when any slot has an image. Save and share are active only when every
	 * mosaic slot or every face slot holds one.
	 */
	private void updateButtonStatus(LinkedList<ImageButton> gridListMosaic, LinkedList<ImageButtonPlus> gridListFace){
		// Count the mosaic items that have an image
		byte bit_num_m = 0;
		// The counts are bytes, so they assume fewer than 128 slots. A failing list access resets
		// the count to 0.
		try{ 
			for(int i=0; i<gridListMosaic.size(); i++)
				if(gridListMosaic.get(i).hasImage())bit_num_m++; 
		}catch(Exception ex){bit_num_m=0;};

		// If all the items has been edited, it is true
		boolean all_mosaic = false;
		try{
			// For a null list the size call throws and the flag stays false.
			if(bit_num_m == gridListMosaic.size())
				all_mosaic = true;
		}catch(Exception ex){ };

		// Count the face items that have an image
		byte bit_num_f = 0;
		try{
			for(int i=0; i<gridListFace.size(); i++)
				if(gridListFace.get(i).hasImage())bit_num_f++;
		}catch(Exception ex){bit_num_f=0;};

		// If all the items has been edited, it is true
		boolean all_face = false;
		try{
			if(bit_num_f == gridListFace.size())
				all_face = true;
		}catch(Exception ex){ };

		// If there is any item image
		boolean any = bit_num_m + bit_num_f > 0;
		
		// if any item is filled, activate the discard button
		if(any){
			// Activate discard button
			discardButton.setActive();
			// Save and share only when a grid is complete
			if((all_mosaic | all_face)){ 
				saveButton.setActive();
				shareButton.setActive();
			} else {
				saveButton.setInactive();
				shareButton.setInactive();
			}
		// If nothing has been modified yet
		}else{
			discardButton.setInactive();
			saveButton.setInactive();
			shareButton.setInactive();
		}

	}

	/**
	 * Opens the store listing through the market scheme first and falls back to the web page if
	 * that throws. If the fallback also throws, the exception reaches update() before the flag is
	 * cleared, so the request runs again on the next update.
	 */
	private void updateFiveStars(MainActivity ma){
		if(quest_five_starts){
			try {
				ma.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "app.photo.editor.celebrities.face.match")));
			} catch (Exception anfe) {
				ma.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + "app.photo.editor.celebrities.face.match")));
			}
			quest_five_starts = false;
		}
	}

	private void updateSaveImage(
			MainActivity ma, Context context, 
			LinkedList<ImageButton> gridListMosaic, LinkedList<ImageButtonPlus> gridListFace, 
			String mother_text, String father_text){
		// The flag is cleared before the image is built, so a failure here is not repeated on
		// every update.
		if(save_new_image & !loading_share){
			save_new_image = false;
			png = new PNGImage(ma, createImage(ma, context, gridListMosaic, gridListFace, mother_text, father_text), "/CelebritiesFaceMatch", getNewFileName(), mother_text, father_text);
			// Start loading save image
			loading_save = true;
		}
		// Runs once the PNG writer reports a URI; a null URI means the write failed. The dialog is
		// posted to the UI thread.
		if(loading_save & png.isUriSet()){
			// Reset loading save image
			loading_save = false;
			// Get new image URI
			if(png.getUri() != null)
				ma.runOnUiThread(new Runnable() { @Override public void run() {
					AppLanguage language = new AppLanguage();
					// A language code containing "POR" selects the Portuguese text; anything else
					// gets English.
					if(language.getLanguage().contains("POR")){
						ma.alertBox("OK!", "Imagem salva com sucesso na pasta CelebritiesFaceMatch no cartão de memória.");
					} else {
						ma.alertBox("OK!", "Image successfully saved in CelebritiesFaceMatch folder on memory card.");
					}
				} });
			else
				ma.runOnUiThread(new Runnable() { @Override public void run() {
					AppLanguage language = new AppLanguage();
					if(language.getLanguage().contains("POR")){
						ma.alertBox("Desculpe!", "Não foi possível salvar a imagem.");
					} else {
						ma.alertBox("Sorry!", "It was not possible to save the image.");
					}
				} });
			// Release the image
			png = null;
		}
	}

	private void updateShare(
			MainActivity ma, Context context, 
			LinkedList<ImageButton> gridListMosaic, LinkedList<ImageButtonPlus> gridListFace, 
			String mother_text, String father_text){
		if(share_image & !loading_save){
			share_image = false;
			// Share writes to one fixed name in a temp folder, while save uses a timestamped name.
			png = new PNGImage(ma, createImage(ma, context, gridListMosaic, gridListFace, mother_text, father_text), "/CelebritiesFaceMatch/temp", "celebrities_face_match_shared.png", mother_text, father_text);
			// Start loading share image
			loading_share = true;
		}
		if(loading_share & png.isUriSet()){
			// A failure to start the chooser is ignored, but the loading flag and png are still
			// reset, so the overlay ends.
			try{
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("image/png");
				sharingIntent.putExtra(Intent.EXTRA_STREAM, png.getUri());
				AppLanguage language = new AppLanguage();
				if(language.getLanguage().contains("POR")){
					ma.startActivity(Intent.createChooser(sharingIntent, "Compartilhar: "));
				} else {
					ma.startActivity(Intent.createChooser(sharingIntent, "Share: "));
				}
			}catch(Exception ex){	}
			// Reset loading share image
			loading_share = false;
			// Release the image
			png = null;
		}
	}

	/**
	 * For a mosaic, every slot is emptied. For a face, the first two slots get a placeholder
	 * bitmap and the third gets null, so the face list needs at least three entries. quest_remove
	 * stays set if clearing fails, and the clearing is tried again on the next update.
	 */
	private void updateRemove(
			Context context, LinkedList<ImageButton> gridListMosaic, LinkedList<ImageButtonPlus> gridListFace, FaceCompleteMenu faceCompleteMenu){
		// Resolve remove things
		if(quest_remove){
			if(gridListMosaic != null)
				try{
					for(int i=0; i<gridListMosaic.size(); i++) gridListMosaic.get(i).setBitmap(null);
					quest_remove = false;
				}catch(Exception ex){ }
			else try {
				BitmapLoader bitmapLoader = new BitmapLoader();
				Bitmap null_bitmap = bitmapLoader.load(context, R.drawable.a_null, gridListFace.get(0).getHeight());
				gridListFace.get(0).setBitmap(null_bitmap);
				gridListFace.get(1).setBitmap(null_bitmap);
				gridListFace.get(2).setBitmap(null);
				quest_remove = false;
			}catch(Exception ex){}
			// The face menu's crop images are cleared even when clearing the slots failed.
			try{ faceCompleteMenu.clearButtonAll(); }catch(Exception ex){ }
		}
	}

	// Method: Create main image
	private Bitmap createImage(
			MainActivity ma, Context context, LinkedList<ImageButton> gridListMosaic, LinkedList<ImageButtonPlus> gridListFace, 
			String mother_text, String father_text){
		// Create main image
		Bitmap save_bitmap;
		try{
			// Create a single image: Get maximum size alowed
			Measures measures = new Measures((short)0, (short)0);
			// The output is img_size wide and 1.15 times as tall. For example, 1000 gives 1000 x
			// 1150, and the band below the base image holds the two text lines.
			short img_size = measures.getMaxImageSide();
			// Instantiate a temp image and canvas for saving
			save_bitmap = Bitmap.createBitmap( 
					img_size, 
					(short)(((float)img_size)*1.15), 
					Bitmap.Config.ARGB_8888);
			Canvas save_canvas = new Canvas(save_bitmap);
			// Fill backgroud with black
			save_canvas.drawARGB(255, 0, 0, 0);
			// Draw the base image
			BitmapLoader bitmapLoader = new BitmapLoader();
			Bitmap base_bitmap = bitmapLoader.load_width(context, R.drawable.base_eng, img_size);
			save_canvas.drawBitmap(base_bitmap, 0, 0, null);
			
			// Editing grid or face?
			if(gridListMosaic != null){
				try{
				// A slot whose bitmap cannot be drawn stops the loop, and the remaining slots are
				// left undrawn.
				for(int i=0; i<gridListMosaic.size(); i++){
					ImageButton item = gridListMosaic.get(i);
					save_canvas.drawBitmap(
							item.getBitmap(), null, 
							new Rect(
									item.getRelativeX(img_size), 
									item.getRelativeY(img_size), 
									item.getRelativeX(img_size) + item.getRelativeWidth(img_size), 
									item.getRelativeY(img_size) + item.getRelativeHeight(img_size)), 
									null);
				}
				}catch(Exception ex){}
			} else {
				try{
					for(int i=0; i<gridListFace.size(); i++){
						ImageButtonPlus item = gridListFace.get(i);
						// Rect coordinates are cast to short, so values above 32767 wrap.
						save_canvas.drawBitmap(item.getBitmap(), null, 
								new Rect(
										(short)item.getRelativeX(img_size), 
										(short)item.getRelativeY(img_size), 
										(short)(item.getRelativeX(img_size) + item.getRelativeWidth(img_size)), 
										(short)(item.getRelativeY(img_size) + item.getRelativeHeight(img_size))), 
										null);
					}
				}catch(Exception ex){}
			}
			
			// Write text on image
			// Size of letters
			short side = measures.getMaxImageSide();
			// Instantiate format paint
			FormatPaint format = new FormatPaint();
			// Shrink the first text until it fits
			Paint mother_text_format = format.textBlackMonoLeft((short)(side/18));
			// Starts at side/18 and shrinks 1 px at a time until mother_text fits in 90% of the
			// width. With side 1000 it starts near 55 px and stops once the text is 900 px wide or
			// less. A null text throws and keeps the start size.
			short font_size = (short) mother_text_format.getTextSize();
			try{ while(mother_text_format.measureText(mother_text) > 0.9 * (double)side){
				font_size--;
				mother_text_format.setTextSize(font_size);
			}; }catch(Exception ex){ ex.printStackTrace(); };
			// Shrink the second text until it fits
			Paint father_text_format = format.textBlackMonoLeft((short)(side/18));
			font_size = (short) father_text_format.getTextSize();
			try{ while(father_text_format.measureText(father_text) > 0.9 * (double)side){
				font_size--;
				father_text_format.setTextSize(font_size);
			}; }catch(Exception ex){ ex.printStackTrace(); };
			// Write text on canvas
			save_canvas.drawText(mother_text, side/20, (float)(1.055 * (double)side), mother_text_format);
			save_canvas.drawText(father_text, side/20, (float)(1.12 * (double)side), father_text_format);
	
		}catch(Exception ex){ save_bitmap = null; } 
		// Null on any failure. That null is passed to PNGImage as it is.
		return save_bitmap;
	}

	// Method: Render all menu items
	public void render(Canvas canvas){
		// Render active buttons
		starsButton.render(canvas);
		saveButton.render(canvas);
		shareButton.render(canvas);
		discardButton.render(canvas);
	}

	// Method: Render loading text
	public void renderAlert(Canvas canvas){
		// Show loading save image
		if(loading_save | loading_share){
			// Alpha 200 of 255 dims the menu behind the wait text.
			canvas.drawARGB(200, 0, 0, 0);
			AppLanguage language = new AppLanguage();
			if(language.getLanguage().contains("POR")){
				canvas.drawText("Por favor aguarde...", screen_width/2, screen_height/2, new FormatPaint().textWhiteMonoCenter((short)(screen_height/20)));
			} else {
				canvas.drawText("Please wait...", screen_width/2, screen_height/2, new FormatPaint().textWhiteMonoCenter((short)(screen_height/20)));
			}
		}
		
	}


	// Method: Select the button under the touch
	public void touchSelect(short click_x, short click_y){
		// it sets a new button
		starsButton.touchSelect(click_x, click_y);
		saveButton.touchSelect(click_x, click_y);
		shareButton.touchSelect(click_x, click_y);
		discardButton.touchSelect(click_x, click_y);
	}

	// Method: Update selection while the finger moves
	public void touchMove(short click_x, short click_y){
		starsButton.touchSelect(click_x, click_y);
		saveButton.touchSelect(click_x, click_y);
		shareButton.touchSelect(click_x, click_y);
		discardButton.touchSelect(click_x, click_y);
	}

	// Method: Handle the release of a touch on a button
	public boolean touchEnter(MainActivity ma, short click_x, short click_y){
		// If the user touched the stars button
		if(starsButton.touchEnter(click_x, click_y)){ ma.rightMenuActions((byte)1, this); return false; } 
		// If the user touched the save button
		else if(saveButton.touchEnter(click_x, click_y)){ save_new_image = true; return false; } 
		// If the user touched the share button
		else if(shareButton.touchEnter(click_x, click_y)){ share_image = true; return false; } 
		// If the user touched the discard button
		else if(discardButton.touchEnter(click_x, click_y)){ ma.rightMenuActions((byte)4, this); return true; } 
		// No button touched
		else return false; 
	}

	// Asks if any item is already in menu
	public boolean anyItemIsModified(){ return discardButton.isActive(); }

	// Method: Discard options
	public void optionAccepted(byte opt){
		// Option 1 is the rating request; every other value requests removal.
		if(opt == 1)quest_five_starts = true;
		else quest_remove = true;
	}

	// Method: Getting new file name
	private String getNewFileName(){
		// Fourteen digits plus ".png": a four-digit year, then two-digit month, day, hour, minute
		// and second, so month 3 becomes "03". Two saves within the same second get the same name.
		Calendar c = Calendar.getInstance();
		String ano = ""+c.get(Calendar.YEAR);
		// Calendar months are zero-based
		int month = c.get(Calendar.MONTH) + 1;
		String mes;
		if(month<10)mes="0"+month; else mes=""+month; 
		String dia;
		if(c.get(Calendar.DAY_OF_MONTH)<10)dia="0"+c.get(Calendar.DAY_OF_MONTH); else dia=""+c.get(Calendar.DAY_OF_MONTH);
		String hora;
		if(c.get(Calendar.HOUR_OF_DAY)<10)hora="0"+c.get(Calendar.HOUR_OF_DAY); else hora=""+c.get(Calendar.HOUR_OF_DAY); 
		String mint;
		if(c.get(Calendar.MINUTE)<10)mint="0"+c.get(Calendar.MINUTE); else mint=""+c.get(Calendar.MINUTE);
		String segu;
		if(c.get(Calendar.SECOND)<10)segu="0"+c.get(Calendar.SECOND); else segu=""+c.get(Calendar.SECOND);
		return ano+mes+dia+hora+mint+segu+".png";
	}
}
