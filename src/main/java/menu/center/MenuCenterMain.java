package menu.center;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import app.photo.editor.celebrities.face.match.MainActivity;
import app.photo.editor.celebrities.face.match.R;

import button.ImageButtonPlus;

import java.util.LinkedList;

import memory.image.BitmapLoader;
import memory.image.ImageCalculate;

import menu.sides.FaceCompleteMenu;

import util.AppLanguage;
import util.FormatPaint;
import util.Measures;

/**
 * Central square with the face buttons, the father and mother texts, and the mosaic selection and
 * calculation overlays on top.
 */
public class MenuCenterMain {
	
	private float pos_x, pos_y, side, start_x; /// Posicao e tamanho do Menu Central
	private float screen_width, screen_height; /// Tamanho da tela
	private Bitmap background_bitmap;
	private float frame_selected;
	
	private MenuSelectPhotoMosaic menuSelectPhotoMosaic;
	
	private Paint mosaicColor, backgroundColor; /// Frame de fundo do menu centro
	private boolean active;
	
	// final text values
	private String father_text, mother_text;
	private Paint father_text_format, mother_text_format;
	
	private LinkedList<ImageButtonPlus> faceList;
	
	private ImageCalculate imageCalculate;
	
	private boolean ready_to_update, delete_update;
	
	public MenuCenterMain(Context context, float screen_width, float screen_height) {
		
		// Cria um Measures() para ajudar as medidas
		Measures measures = new Measures((short) screen_width, (short) screen_height);
		// The width subtracts both side menus and four borders; the height subtracts five borders.
		// The square takes the smaller of the two. For example, 1280x720 with menu 200 and border
		// 20 gives 800 and 620, so side is 620.
		float max_width = (screen_width - (measures.getMenuWidth() * 2)) - (measures.getBorderSize() * 4);
		float max_height = (screen_height - (measures.getBorderSize() * 4)) 
				- measures.getBorderSize();
		
		if (max_width >= max_height){
			
			side = max_height;
			
		} else {
			
			side = max_width;
			
		}
		
		start_x = measures.getMenuWidth();
		
		pos_x = (screen_width / 2) - (side / 2);
		pos_y = measures.getBorderSize() / 4.0F;
		
		this.screen_width = screen_width;
		this.screen_height = screen_height;
		
		/// Configura cores da moldura principal
		mosaicColor = new FormatPaint().white();
		backgroundColor = new FormatPaint().baseCenterColor();
		
		active = false; // Começa invisivel
		frame_selected = -1;
		ready_to_update = true;
		delete_update = false;
		
		BitmapLoader bitmapLoader = new BitmapLoader();
		background_bitmap = bitmapLoader.load_width(context, R.drawable.base_eng, (short) side);

		// This must run after side is set, because the text sizes are side/18.
		startTextFormat();
		
	}
	
	/**
	 * Shrinks the font one unit at a time until the text fits 90% of side. The paint keeps the
	 * reduced size, so later texts start from it and never grow back.
	 */
	public void setTextFather(String new_text){
		
		father_text = new_text;
		
		float font_size = father_text_format.getTextSize();
		
		
		do {	
			
		try {
			
			if (father_text_format.measureText(father_text) > (0.9 * side)){
				
				font_size = font_size - 1;
				
				father_text_format.setTextSize(font_size);
				
			} else {
				break;
			}
			
			
		} catch(Exception e){
			
			e.printStackTrace();
			break;
			
		}
		} while (true);
		
		
		
	}
	
	public void setTextMother(String new_text){
		
		mother_text = new_text;
		
		float font_size = mother_text_format.getTextSize();
		
		
		do {	
			
		try {
			
			if (mother_text_format.measureText(mother_text) > (0.9 * side)){
				
				font_size = font_size - 1;
				
				mother_text_format.setTextSize(font_size);
				
			} else {
				break;
			}
			
			
		} catch(Exception e){
			
			e.printStackTrace();
			break;
			
		}
		} while (true);
		
		
		
	}
	
	private void startTextFormat(){
		
		// Mantém os textos atuais se ainda são os textos padrão
		try {
			// This only checks father_text. While it is still null, contains throws and the
			// defaults are built, as happens on the first call from the constructor.
			if ((father_text.contains("Nenhum pai encontrado"))|(father_text.contains("No father found yet")))return;
		} catch(Exception ignored){}
		
		
		FormatPaint format = new FormatPaint();
		
		// Fresh paints undo any shrinking done by earlier texts.
		father_text_format = format.textBlackMonoLeft((short) (side / 18));
		mother_text_format = format.textBlackMonoLeft((short) (side / 18));
		
		
		AppLanguage language = new AppLanguage();
		
		
		// Textos padrão conforme o idioma
		if ("POR".equals(language.getLanguage())) {
			setTextFather("Nenhum pai encontrado");
			setTextMother("Nenhuma m\u00e3e encontrada");
		} else {
			setTextFather("No father found yet");
			setTextMother("No mother found yet");
		}
		
		
	}
	
	public void render(Canvas canvas) {
		
		// Nothing is drawn until update has built the face list and set active.
		if (active) { /// Se o Menu estiver ativado
			
			/// Desenha o back-ground
			canvas.drawRect(start_x, 0, (screen_width - start_x), screen_height, backgroundColor);
			
			canvas.drawRect(pos_x, pos_y, (pos_x + side), (pos_y + side), mosaicColor);
			canvas.drawBitmap(background_bitmap, pos_x, pos_y, null);
			
			
			
			// Drawing order sets the layering. Faces go over the bitmap, and the selection menu
			// and calculation overlay go over everything.
			try { // Try para renderizar cada Button da LinkedList
				
				for (int i = 0; i < faceList.size(); i++){
					
					try { // Try para renderizar apenas um item
						
					faceList.get(i).render(canvas);
					
					} catch (Exception ignored){}
					
				}
				
			} catch (Exception ignored){}
			
			try {
				
				// The texts are drawn only once face 2 has a bitmap. They sit below the square:
				// with side 620, that is 654 and 694 px under pos_y.
				if (faceList.get(2).getBitmap() != null){
					
					canvas.drawText(mother_text, (float) (pos_x + (side / 20)),
							(float) (pos_y + (1.055 * side)), mother_text_format);
					canvas.drawText(father_text, (float) (pos_x + (side / 20)),
							(float) (pos_y + (1.12 * side)), father_text_format);
					
				}
			
			} catch (Exception ignored){}
			
			try { // Tente desenhar o Menu de Seleção de Mosaicos
				
				if(menuSelectPhotoMosaic.isActive()){
					menuSelectPhotoMosaic.render(canvas);
				}
				
			} catch (Exception ignored){}
			
			try { // Tente mostrar fundo de calcular
				imageCalculate.render(canvas, (short) screen_width, (short) screen_height);
			} catch (Exception ignored){}
			
			
			
		}
		
	}
	
	public boolean update(Context context, MainActivity ma, LinkedList<byte[]> grid_list) {
		
		try {
			if (faceList.get(2).getBitmap() == null){
				
				imageCalculate = null;
				
				startTextFormat();
				
			}
			
			// A null calculator throws and is replaced in the catch. A missing face list does the
			// same, so each call recreates it. When it returns true, the grid is left untouched.
			if(imageCalculate.update(context, ma, faceList, this))return false;
			
		} catch(Exception ignored){
			
			imageCalculate = new ImageCalculate(this); // Calcule imagens
			
		}
		
		
		try {
			
			menuSelectPhotoMosaic.update(ma);
			
		} catch (Exception ignored){}
		
		
		
		
		/// Arruma seleção na grid se precisar de uma nova seleção
		if (delete_update==true){ /// Seleção descartada: volta a aceitar atualizações
			
			delete_update = false;
			ready_to_update = true;
			
			return true; /// deve limpar o grid_list
			
		} else if((grid_list==null)|(ready_to_update==false)){ /// Sem grid ou não é para atualizar
			
			return false; /// Não atualiza grid_list
			
		}
		
		try {
			// Clearing also empties the list held by anyone who got it from getFaceList.
			faceList.clear(); // Limpa a última List
			
		} catch(Exception ignored){}
		
		faceList = new LinkedList<>(); // Cria uma nova LinkedList
		
		try { // Tente criar novos Buttons
			
			// Bitmap que fica desabilitado (Default -> adere aos Buttons que não podem mudar o Bitmap)
			BitmapLoader bitmapLoader = new BitmapLoader();
			Bitmap null_bitmap = bitmapLoader.load_width(context, R.drawable.a_null, (short) side);
			
					
			// Each item is bytes in percent of side. For example, {10,20,60,70} with side 600 at
			// (340,5) gives x 400, y 125, w 300, h 300. An item shorter than 4 throws and is
			// skipped.
			for (int i = 0; i < grid_list.size(); i++){ /// Cada item em porcentagem -> <left, top, right, bottom>
				
				try {
					
					byte[] v_item = grid_list.get(i);
					
					float x = (pos_x + (side * (v_item[0] / 100f))); /// left
					float y = (pos_y + (side * (v_item[1] / 100f))); /// top
					float w = (side * ((v_item[2] - v_item[0]) / 100f)); /// width -> right - left
					float h = (side * ((v_item[3] - v_item[1]) / 100f)); /// height -> bottom - top
					
					ImageButtonPlus i_item = new ImageButtonPlus(null, (short) x, (short) y, (short) w, (short) h,
							v_item[0], v_item[1], (byte) (v_item[2] - v_item[0]), (byte) (v_item[3] - v_item[1]));
					
					faceList.add(i_item); // Adiciona a face ao Button
					
					// The check uses the grid index i, not the item's position in faceList.
					if ((i == 1)|(i == 0)){ // Desabilita o click do botão 0 e do botão 1
						i_item.setBitmap(null_bitmap);
					}
					
					
				} catch (Exception ignored){}
				
				
			}
			
		} catch (Exception ignored){
			// If the placeholder fails to load, active is not set, and the new empty list stays in
			// place.
			return false; /// Não atualiza grid_list
		}
		
		active = true; // Marca que o botão está atualizado
		
		return true; /// Atualiza grid_list
		
	}
	
	public void touchSelect(float click_x, float click_y) {
		
		try {
			
			if (imageCalculate.calculating()) return;
			
		} catch (Exception ignored){}
		
		
		
		try { // Tente atualizar o Menu de Seleção de Mosaicos
			
			if(menuSelectPhotoMosaic.isActive()){
				
				menuSelectPhotoMosaic.touchSelect((short) click_x, (short) click_y);
				
				return; /// Retorne, o usuario está no Menu de Seleção de Mosaicos
			}
			
		} catch (Exception ignored){}
		
		
		try { // Tente navegar na lista de Button
			
			// Goes from last to first, so the button drawn on top gets the touch first. It stops
			// at the first one that reports an image.
			for (int i = faceList.size() - 1; i >= 0; i--) {
				
				try {
					
					if(faceList.get(i).hasImage()) break;
					
					if(faceList.get(i).touchSelect((short) click_x, (short) click_y))
						break;
					
				} catch (Exception ignored){}
			}
			
			
		} catch (Exception ignored){}
		
		
	}
	
	public void touchMove(float click_x, float click_y) {
		
		try { // Tente atualizar o Menu de Seleção de Mosaicos
			
			if(menuSelectPhotoMosaic.isActive()){
				
				menuSelectPhotoMosaic.touchMove((short) click_x, (short) click_y);
				
				return; /// Retorne, o usuario está no Menu de Seleção de Mosaicos
			}
			
		} catch (Exception ignored){}
		
		
		try { // Tente navegar na lista de Button
			
			for (int i = faceList.size() - 1; i >= 0; i--) {
				
				try {
					
					if(faceList.get(i).hasImage()) break;
					
					if(faceList.get(i).touchSelect((short) click_x, (short) click_y))
						break;
					
				} catch (Exception ignored){}
			}
			
			
		} catch (Exception ignored){}
		
		
	}
	
	public boolean touchEnter(Context context, MainActivity ma, float click_x, float click_y, 
			FaceCompleteMenu faceCompleteMenu) {
		
		try { // Tente atualizar o Menu de Seleção de Mosaicos
			
			if(menuSelectPhotoMosaic.isActive()){
				
				// When selection finishes, the chosen bitmap goes to the saved frame and the index
				// resets to -1. This path still returns false.
				if(menuSelectPhotoMosaic.touchEnter(context, ma, (short) click_x, (short) click_y,
						(short) screen_width, (short) screen_height)){
					
					faceList.get((short) frame_selected).setBitmap
					(menuSelectPhotoMosaic.getFinalBitmap());
					
					menuSelectPhotoMosaic = null;
					
					frame_selected = -1;
					
				}
				
				return false; /// Retorne, o usuario está no Menu de Seleção de Mosaicos
			}
			
		} catch (Exception ignored){}
		
		
		boolean selected = false;
		
		try { // Tente navegar na lista de Button
			
			// There is no break, so every button hit creates a menu. The lowest index hit is the
			// one left selected.
			for (int i = faceList.size() - 1; i >= 0; i--) {
				
				try {
					if(faceList.get(i).touchEnter((short) click_x, (short) click_y)){ /// Se alguma face foi clicada
						
						frame_selected = i;
						
						menuSelectPhotoMosaic = new MenuSelectPhotoMosaic(context, ma, 
								(short) screen_width, (short) screen_height,
								(short) faceList.get(i).getPercentageWidth(),
								(short) faceList.get(i).getPercentageHeight());
						
						selected = true;
					}
				} catch(Exception ignored) {}
				
			}
			
			
		} catch (Exception ignored){}
		
		return selected;
		
	}
	
	public boolean hasFocus(){
		
		boolean mosaic_focus = false;
		
		try { // Verifica se o Menu de Seleção de Mosaicos está ativo
			
			if(menuSelectPhotoMosaic.isActive()){
				
				mosaic_focus = true;
				
			}
			
		} catch (Exception ignored){}
		
		try { // Verifica se as imagens estão sendo calculadas
			
			if(imageCalculate.calculating()){
				
				mosaic_focus = true;
				
			}
			
		} catch (Exception ignored){}
		
		return mosaic_focus;
		
	}
	
	public LinkedList<ImageButtonPlus> getFaceList(){
		return faceList;
	}
	
	public void askUserNewSelection(MainActivity ma){
		
		ready_to_update = false;
		
	}
	
	/**
	 * The next update returns true once, then rebuilding is allowed again.
	 */
	public void userGaveUpNewSeclection(){
		
		delete_update = true;
		ready_to_update = false;
		
	}
	
	public void userAcceptedNewSelection(){
		
		delete_update = false;
		ready_to_update = true;
		
	}
	
	public Bitmap getBitmap(){
		// Throws if the list is null or empty.
		return this.faceList.get(0).getBitmap();
	}
	
	public int getPosX(){
		return (int) pos_x;
	}
	
	public int getPosY(){
		return (int) pos_y;
	}
	
	public int getWidth(){
		return (int) side;
	}
	
	public int getHeight(){
		return (int) side;
	}
	
	public String getMotherFinalText(){
		return mother_text;
	}
	
	public String getFatherFinalText(){
		return father_text;
	}
	
}
