/*
 * Runs a modal panel in which the user picks a photo folder, browses its thumbnails in a two-row
 * grid that scrolls sideways, picks one and then crops it in a MenuCropMosaic. Folder and photo
 * lists are filled by background searches queued on the UI thread, and update() turns each new
 * list entry into a MemoryImage thumbnail on the next frame. Touch input goes first to an open
 * crop menu, then to an open options list, then to scrolling and thumbnails, and last to the OK
 * and back buttons. The owner is expected to call update, render and the touch methods each frame,
 * and to read getFinalBitmap once touchEnter returns true.
 */
package menu.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.photo.editor.celebrities.face.match.MainActivity;
import app.photo.editor.celebrities.face.match.R;

import button.SelectOptionsButton;
import button.TextButton;

import java.io.File;
import java.util.LinkedList;

import memory.image.BitmapLoader;
import memory.image.MemoryImage;
import memory.image.async.LoadOneMemoryImage;
import memory.image.async.SearchPhotoFolders;
import memory.image.async.SearchPhotos;
import memory.image.not.async.NotAsyncLoadOneMemoryImage;
import memory.image.not.async.NotAsyncSearchPhotoFolders;
import memory.image.not.async.NotAsyncSearchPhotos;

import util.AppLanguage;
import util.FormatPaint;
import util.Measures;
import util.WidthScrollControl;

public class MenuSelectPhotoMosaic {

	private short width, height;
	private short pos_x, pos_y;
	private Paint backgroundColor, borderColor, centerColor;
	/**
	 * Filled by the folder search started in the constructor and passed to the options button
	 * while its list is open.
	 */
	private LinkedList<File> folders;
	private LinkedList<File> photo_files;
	private LinkedList<String> photo_addresses;
	/**
	 * Holds one thumbnail per entry of photo_files or photo_addresses, matched by index. Choosing
	 * a folder clears both lists, and only one of them is filled again.
	 */
	private LinkedList<MemoryImage> tumbs;
	private SelectOptionsButton optionsButton;
	private Bitmap fullBitmap;
	private Bitmap right_shadow, left_shadow;
	private Bitmap finalBitmap;
	private boolean active;
	private WidthScrollControl scrollControl;
	/**
	 * Horizontal scroll shift copied from scrollControl in update and added to each thumbnail's x
	 * position for hit tests and drawing.
	 */
	private long offset_x;
	private short tumb_height, tumb_width, tumb_border;
	private TextButton buttonOk, buttonCancel;
	private MenuCropMosaic menuCrop;
	private short frame_width, frame_height;
	/**
	 * Index into tumbs of the chosen thumbnail, or -1 when nothing is chosen; OK only turns active
	 * when this is not -1.
	 */
	private int image_selected;
	
	public MenuSelectPhotoMosaic(Context context, final MainActivity ma, short screen_width, short screen_height, short frame_width, short frame_height){
		
		this.frame_width = frame_width;
		this.frame_height = frame_height;
		
		this.folders = new LinkedList<File>();
		// The search is queued on the UI thread. If the async class cannot be loaded
		// (NoClassDefFoundError), the blocking variant fills the same list instead.
		ma.runOnUiThread(new Runnable() {
			public void run() {
				try{
					//Busca as pastas de fotos
					SearchPhotoFolders fdr = new SearchPhotoFolders(folders);
				    fdr.execute();
				}catch(NoClassDefFoundError e){
					//Busca as pastas de fotos
					NotAsyncSearchPhotoFolders fdr = new NotAsyncSearchPhotoFolders(folders);
				    fdr.execute();
				}
			}
		});
		
		this.photo_files = new LinkedList<File>();
		this.photo_addresses = new LinkedList<String>();
		
		this.tumbs = new LinkedList<MemoryImage>();
		
		//Inicializa as cores que serão usadas
		FormatPaint formatPaint = new FormatPaint();
		this.borderColor = formatPaint.whiteColor();
		this.backgroundColor = formatPaint.baseCenterColor();
		this.centerColor = formatPaint.baseMenuColor();
		
		this.optionsButton = new SelectOptionsButton(context, (short)(0.10*screen_width), (short)(0.025*screen_height), (short)(0.8*screen_width), (short)(0.13*screen_height));
		
		this.pos_x = (short) (0.10*screen_width);
		this.pos_y = (short) (0.175*screen_height);
		
		this.width = (short) (0.8*screen_width);
		this.height = (short) (0.5*screen_height);
		
		this.active = true;
		this.scrollControl = new WidthScrollControl(screen_width, screen_height);
		this.offset_x = 0;
		
		this.image_selected = -1;
		
		//Dados para renderização das tumbs
		this.tumb_height = (short) (0.35*height);
		this.tumb_width = (short) ((tumb_height*4)/3);
		this.tumb_border = (short) ((height-(tumb_height*2))/3);
		
		//Botões OK e Cancelar
		short button_width = (short) (0.3*this.width), button_height = (short) (0.08*screen_height);
				
		// OK and back sit 3 px below the panel, centred on its first and third quarter.
		this.buttonOk = new TextButton("ok", (short) (this.pos_x+(this.width/4)-(button_width/2)), 
			(short) (this.pos_y+this.height+3), button_width, button_height);
		
		AppLanguage language = new AppLanguage();
		if(language.getLanguage().contains("POR")){
			this.buttonCancel = new TextButton("voltar", (short) (this.pos_x+(3*this.width/4)-(button_width/2)), 
					(short) (this.pos_y+this.height+3), button_width, button_height);
		}else{
			this.buttonCancel = new TextButton("back", (short) (this.pos_x+(3*this.width/4)-(button_width/2)), 
					(short) (this.pos_y+this.height+3), button_width, button_height);
		}
		
		this.fullBitmap = null;
		
		//Carrega as imagens de sombra
		BitmapLoader bitmapLoader = new BitmapLoader();
		// Shadows are scaled to height-6 so they fit inside the 3 px white border drawn in render.
		this.right_shadow = bitmapLoader.load(context, R.drawable.menu_shadow_right, (short) (height-6));
		this.left_shadow = bitmapLoader.load(context, R.drawable.menu_shadow_left, (short) (height-6));
	}
	
	public boolean isActive(){
		return active;
	}
	
	public void setActive(){
		this.active = true;
	}
	
	public void setInactive(){
		this.active = false;
	}
	
	/**
	 * menuCrop is null until OK is pressed with a selection, so isActive throws there; the empty
	 * catch keeps opened false in that case.
	 */
	public void render(Canvas canvas){
		
		boolean opened = false;
		try{
			opened = this.menuCrop.isActive();
		}catch(Exception e){}
		
		boolean button_opened = this.optionsButton.isOpened();
		// The screen is dimmed before the panel when no overlay is open. When only the options
		// list is open, the dimming waits until after the buttons, so the list is drawn over a
		// darkened panel.
		if(!opened&!button_opened){
			canvas.drawARGB(200, 0, 0, 0);	
		}
		
		//Renderiza o fundo do menu
		canvas.drawRect(this.pos_x, this.pos_y, this.pos_x+this.width, this.pos_y+this.height, this.borderColor);
		canvas.drawRect(this.pos_x+3, this.pos_y+3, this.pos_x+this.width-3, this.pos_y+this.height-3, this.backgroundColor);
		canvas.drawRect(this.pos_x+6, this.pos_y+6, this.pos_x+this.width-6, this.pos_y+this.height-6, this.centerColor);
		
		//Renderiza as imagens
		renderPhotos(canvas);
		
		//Botão OK e Cancelar
		buttonOk.render(canvas);
		buttonCancel.render(canvas);
		
		if(!opened&button_opened){
			canvas.drawARGB(200, 0, 0, 0);
		}
		
		//Renderiza o botão de opções
		try{
			optionsButton.render(canvas);
		}catch(Exception e){}
		
		//Renderiza o menu de crop
		try{
			// Drawn last, so an active crop menu covers everything else.
			menuCrop.render(canvas);
		}catch(Exception e){}
	}
	
	private void renderPhotos(Canvas canvas){
		
		// With no thumbnails, a message is drawn instead: "no folder" if nothing was chosen from
		// the options button, otherwise "loading".
		if(this.tumbs.size()!=0){	
			
			//Cria o bitmap de fundo			
			Bitmap baseBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            
			//Cria a nossa tela de desenho
            Canvas menuCanvas = new Canvas(baseBitmap);
            
            //Desenha a cor do menu
            menuCanvas.drawARGB(255, 57, 88, 128);
            
            // Each thumbnail draws itself into the off-screen panel bitmap, shifted by offset_x
            // and marked when it is the selected index.
            for(int i = 0; i<tumbs.size(); i++){
            	try{
            		tumbs.get(i).renderTumb(menuCanvas, this.offset_x, this.image_selected==i);
            	}catch(Exception e){}
            }
            
            // Copies the panel bitmap onto the screen, less a margin of 0.75*tumb_border on every
            // side. With tumb_border 40 that is 30 px, which hides thumbnails scrolling past the
            // panel edge.
            canvas.drawBitmap(baseBitmap, new Rect((short)(0.75*tumb_border), (short)(0.75*tumb_border), 
            		(short)(width-(0.75*tumb_border)), (short)(height-(0.75*tumb_border))), 
            		new Rect((short)(pos_x+(0.75*tumb_border)), (short)(pos_y+(0.75*tumb_border)), 
            		(short)(pos_x+width-(0.75*tumb_border)), (short)(pos_y+height-(0.75*tumb_border))), null);
            
            // The first shadow shows once the grid has been scrolled (negative offset_x). The
            // second shows until scrollControl reports it is at its maximum.
            if(-offset_x>0){
            	canvas.drawBitmap(this.right_shadow, (short)(pos_x+3), (short)(pos_y+3), null);
            }
            
            if(!scrollControl.inMax()){
            	canvas.drawBitmap(this.left_shadow, (short)(pos_x+width-left_shadow.getWidth()-3), (short)(pos_y+3), null);
            }
            
		}else{
			if(!this.optionsButton.itemSelected()){
				AppLanguage language = new AppLanguage();
				if(language.getLanguage().contains("POR")){
					canvas.drawText("Nenhuma pasta selecionada", pos_x+(width/2), pos_y+(height/2), new FormatPaint().textWhiteMonoCenter((short)(height/12)));
				}else{
					canvas.drawText("No folder selected", pos_x+(width/2), pos_y+(height/2), new FormatPaint().textWhiteMonoCenter((short)(height/12)));
				}
			}else{
				AppLanguage language = new AppLanguage();
				if(language.getLanguage().contains("POR")){
					canvas.drawText("Por favor aguarde. Carregando...", pos_x+(width/2), pos_y+(height/2), new FormatPaint().textWhiteMonoCenter((short)(height/12)));
				}else{
					canvas.drawText("Please wait. Loading...", pos_x+(width/2), pos_y+(height/2), new FormatPaint().textWhiteMonoCenter((short)(height/12)));
				}
			}
		}
	}
	
	/**
	 * Keeps OK enabled only while a thumbnail is selected, then updates the crop menu with
	 * fullBitmap. While the options list is open, only it is updated, so scrolling and thumbnail
	 * loading pause.
	 */
	public void update(MainActivity ma){
		
		
		if(this.image_selected!=-1){
			this.buttonOk.setActive();
		}else{
			this.buttonOk.setInactive();
		}
		
		try{
			this.menuCrop.update(ma, this.fullBitmap);
		}catch(Exception e){}
		
		try{
			if(this.optionsButton.isOpened()){
				this.optionsButton.update(this.folders);
				return;
			}	
		}catch(Exception e){}
		
		
		this.scrollControl.update();
		this.offset_x = this.scrollControl.getOffsetX();
		
		//Atualiza de acordo com o efeito de scroll
		try{
			// Both file-based and address-based thumbnails are refreshed, each in its own try so
			// one failing does not stop the other.
			this.updateFiles(ma);
		}catch(Exception e){}
		
		try{
			this.updateAddresses(ma);
		}catch(Exception e){}
		
		
	}
	
	/**
	 * Adds a thumbnail for every photo file beyond the current thumbnail count. Index i goes to
	 * column i/2 and row i%2; for i = 3 with the sizes above, x = 40*2+186 = 266 and y = 40*2+140
	 * = 220, relative to the panel.
	 */
	private void updateFiles(MainActivity ma){
		//Os que ainda não foram feitos
		int file_size = this.photo_files.size();
		int img_size = this.tumbs.size();
		
		//Para cada imagem nova
		for(int i = img_size; i<file_size; i++){
			
			//Temos que renderizar ela em determinada posição
			int col = (i/2);
			byte row = (byte) (i%2);
			
			MemoryImage memoryImage = 
					new MemoryImage(this.photo_files.get(i), (short)(tumb_border*(col+1)+tumb_width*(col)), 
							(short)(tumb_border*(row+1)+tumb_height*(row)), tumb_width, tumb_height);
			
			this.tumbs.add(memoryImage);
			
			//Vê se no limite
			if(this.pos_x+tumb_border*(col+2)+tumb_width*(col+1)<32500){
				this.scrollControl.setLimits(this.pos_x+tumb_border*(col+2)+tumb_width*(col+1));
			}
		}
		
		// Only thumbnails that existed before this call are checked. Those fully left of the panel
		// or past its width after scrolling get setNull; the rest are updated with false, marking
		// a local file.
		if(!this.photo_files.isEmpty()){
			for(int i = 0; i<img_size; i++){
				MemoryImage item = this.tumbs.get(i);
				if(item.posXRight()+this.offset_x<0||item.posXLeft()+this.offset_x>this.width){
					item.setNull();
				}else{
					item.update(ma, false);	
				}
			}
		}
		
	}
	
	/**
	 * Same layout and limits as updateFiles, but each thumbnail is built with a null file and
	 * later updated with true, marking an address-based image.
	 */
	private void updateAddresses(MainActivity ma){
		
		//Os que ainda não foram feitos
		int file_size = this.photo_addresses.size();
		int img_size = this.tumbs.size();
		
		//Para cada imagem nova
		for(int i = img_size; i<file_size; i++){
			//Temos que renderizar ela em determinada posição
			int col = (i/2);
			byte row = (byte) (i%2);
			
			MemoryImage memoryImage = 
					new MemoryImage(null, (short)(tumb_border*(col+1)+tumb_width*(col)), 
							(short)(tumb_border*(row+1)+tumb_height*(row)), tumb_width, tumb_height);	
			
			this.tumbs.add(memoryImage);
			
			//Vê se no limite
			if(this.pos_x+tumb_border*(col+2)+tumb_width*(col+1)<32500){
				this.scrollControl.setLimits(this.pos_x+tumb_border*(col+2)+tumb_width*(col+1));
			}
		}
		
		if(!this.photo_addresses.isEmpty()){
			for(int i = 0; i<img_size; i++){
				MemoryImage item = this.tumbs.get(i);
				if(item.posXRight()+this.offset_x<0|item.posXLeft()+this.offset_x>this.width){
					item.setNull();
				}else{
					item.update(ma, true);	
				}
			}
		}
		
	}
	
	/**
	 * An active crop menu or an open options list takes the touch on its own. Otherwise the scroll
	 * control sees touches inside the panel, and thumbnails in view get panel-relative
	 * coordinates.
	 */
	public void touchSelect(short click_x, short click_y){
		
		try{
			if(this.menuCrop.isActive()){
				this.menuCrop.touchSelect(click_x, click_y);
				return;
			}
		}catch(Exception e){}
		
		try{
			//Escolhe no botão de opções
			this.optionsButton.touchSelect(click_x, click_y);	
			if(this.optionsButton.isOpened()){
				return;
			}
		}catch(Exception e){}
		
		boolean inside_panel = (click_x>this.pos_x)&(click_x<(this.pos_x+this.width))&
				(click_y>(this.pos_y))&(click_y<(this.pos_y+this.height));
		//Escolhe as imagens
		
		if(inside_panel){
			this.scrollControl.touchSelect(click_x, click_y);
		}
		
		//Informa a todos
		for(int i = 0; i<this.tumbs.size(); i++){
			MemoryImage item = this.tumbs.get(i);
			if((item.posXRight()+this.offset_x>this.pos_x)&(item.posXLeft()+this.offset_x<this.pos_x+this.width)){
				// While the grid is being dragged, or the touch is outside the panel, thumbnails
				// are passed -1,-1 in place of the touch position.
				if(!this.scrollControl.isMoving()&inside_panel){
					item.touchSelect((short)(click_x-this.pos_x), (short)(click_y-this.pos_y), offset_x);
				}else{
					item.touchSelect((short)-1, (short)-1, offset_x);
				}
			}			
		}
		
		//Toque nos botões
		this.buttonOk.touchSelect(click_x, click_y);
		this.buttonCancel.touchSelect(click_x, click_y);
	}
	
	/**
	 * Mirrors touchSelect for drag events. An active crop menu still gets touchSelect here, with
	 * the new position.
	 */
	public void touchMove(short click_x, short click_y){
		
		try{
			if(this.menuCrop.isActive()){
				this.menuCrop.touchSelect(click_x, click_y);
				return;
			}
		}catch(Exception e){}
		
		try{
			//Escolhe no botão de opções
			this.optionsButton.touchMove(click_x, click_y);	
			if(this.optionsButton.isOpened()){
				return;
			}
		}catch(Exception e){}
		
		boolean inside_panel = (click_x>this.pos_x)&(click_x<(this.pos_x+this.width))&
				(click_y>(this.pos_y))&(click_y<(this.pos_y+this.height));
		
		if(inside_panel){
			this.scrollControl.touchMove(click_x, click_y);
		}
		
		//Informa a todos
		for(int i = 0; i<this.tumbs.size(); i++){
			MemoryImage item = this.tumbs.get(i);
			if((item.posXRight()+this.offset_x>this.pos_x)&(item.posXLeft()+this.offset_x<this.pos_x+this.width)){
				if(!this.scrollControl.isMoving()&inside_panel){
					item.touchSelect((short)(click_x-this.pos_x), (short)(click_y-this.pos_y), offset_x);
				}else{
					item.touchSelect((short)-1, (short)-1, offset_x);
				}
			}			
		}
		
		//Toque nos botões
		this.buttonOk.touchSelect(click_x, click_y);
		this.buttonCancel.touchSelect(click_x, click_y);
	}
	
	/**
	 * Returns true only when the crop menu ends with result 1. Any non-zero crop result drops the
	 * full bitmap and the crop menu, clears the selection and calls showAd.
	 */
	public boolean touchEnter(Context context, final MainActivity ma, 
			short click_x, short click_y, short screen_width, short screen_height){
		
		try{
			if(this.menuCrop.isActive()){
				byte result = this.menuCrop.touchEnter(context, ma, this, click_x, click_y);
				if(result!=0){
					this.fullBitmap = null;
					this.menuCrop = null;
					ma.showAd();
					image_selected = -1;
					return result==1;
				}else{
					return false;
				}	
			}
		}catch(Exception e){}
		
		this.touchEnterOptionButton(ma, click_x, click_y);
		
		// Runs after the options button, so a folder change in the same touch has already cleared
		// tumbs.
		this.touchEnterFinalImage(ma, click_x, click_y);
		
		boolean touchEnter = this.buttonOk.touchEnter(click_x, click_y);
		
		// The crop menu opens only when OK is released over the button while a thumbnail is
		// selected; the ad is hidden while it is shown.
		if(image_selected!=-1&touchEnter){
			this.menuCrop = new MenuCropMosaic(screen_width, screen_height, this.frame_width, this.frame_height);
			ma.hideAd();
		}
		
		if(this.buttonCancel.touchEnter(click_x, click_y)){
			this.active = false;
		}
		
		return false;
	}
	
	/**
	 * A non-null folder from the options button resets the lists, thumbnails, scroll and selection
	 * before new photos are gathered.
	 */
	private void touchEnterOptionButton(final MainActivity ma, short click_x, short click_y){
		try{
			//Escolhe no botão de opções
			final String folder = this.optionsButton.touchEnter(click_x, click_y);
			if(folder!=null){
				//Apaga as imagens que existiam
				this.photo_files.clear();
				this.photo_addresses.clear();
				this.tumbs.clear();
				this.offset_x = 0;
				this.scrollControl.resetOffset();
				image_selected = -1;
				
				//Pega as fotos da máquina
				if(folder.contains("FACETRICK")){
					for(int i = 0; i<=45; i++){
						String new_address = "http://media.example/gallery/images/small/b0";
						if(i<10){
							new_address += "0"+i+".png"; 
						}else{
							new_address += i+".png";
						}
						this.photo_addresses.add(new_address);
					}					
				}else{
					ma.runOnUiThread(new Runnable() {
						public void run() {
							try{
								//Busca as fotos da pasta
								SearchPhotos phts = new SearchPhotos(photo_files, folder);
								phts.execute();
							}catch(NoClassDefFoundError e1){ 
								//Busca as fotos da pasta
								NotAsyncSearchPhotos phts = new NotAsyncSearchPhotos(photo_files, folder);
								phts.execute();
							}
							
						}
					});					
				}
			}
		}catch(Exception e){}
	}
	
	/**
	 * Every visible thumbnail whose touchEnter returns true becomes the selection, so if several
	 * return true, the last one wins.
	 */
	private void touchEnterFinalImage(final MainActivity ma, short click_x, short click_y){
		
	    try{
	    	//Informa a todos
			final MenuSelectPhotoMosaic mosaic = this;
			for(int i = 0; i<this.tumbs.size(); i++){
				final MemoryImage item = this.tumbs.get(i);
				if((item.posXRight()+this.offset_x>this.pos_x)&(item.posXLeft()+this.offset_x<this.pos_x+this.width)){
					if(item.touchEnter((short)(click_x-this.pos_x), (short)(click_y-this.pos_y), this.offset_x)){
						this.image_selected = i;
						this.fullBitmap = null;
						
						//Cria classe de medidas
						final Measures measures = new Measures((short)0, (short)0);
						
						//Seleciona o i
						final int index = i;
						
						//Se temos alguma imagem lida
						if(!this.photo_files.isEmpty()){
							ma.runOnUiThread(new Runnable() {
								public void run() {
									try{
										// The loader gets this menu and the activity, and is
										// queued on the UI thread with the same fallback to the
										// blocking loader as the searches.
										LoadOneMemoryImage load_new = 
												new LoadOneMemoryImage(mosaic, ma, 
														measures.getMaxImageSide(), 
														measures.getMaxImageSide());
										load_new.execute(photo_files.get(index));
									}catch(NoClassDefFoundError e1){
										NotAsyncLoadOneMemoryImage load_new = 
												new NotAsyncLoadOneMemoryImage	(mosaic, ma, 
														measures.getMaxImageSide(), 
														measures.getMaxImageSide());
										load_new.execute(photo_files.get(index));
									}	
								}
							});
						}
					}
				}			
			}	
	    }catch(Exception e){}
	}
	
	/**
	 * Stores the full-size image of the selection; update hands it to the crop menu each frame.
	 */
	public void setFullBitmap(Bitmap new_full_bitmap){
		this.fullBitmap = new_full_bitmap;
	}
	
	/**
	 * Receives the finished image and drops the full-size source, so only the result is kept.
	 */
	public void setFinalBitmap(Bitmap new_full_bitmap){
		this.fullBitmap = null;
		this.finalBitmap = new_full_bitmap;
	}
	
	public Bitmap getFinalBitmap(){
		return this.finalBitmap;
	}
}
