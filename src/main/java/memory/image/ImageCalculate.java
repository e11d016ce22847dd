/*
 * Runs the celebrity search as a polled state machine with three states: idle, calculating and
 * ready. update is called repeatedly. It starts a ParentsSearch once the third faceList entry has
 * an image. When the search reports finished, update switches to ready, shows an alert with the
 * two names and writes them into the menu. The constructor sets the menu's first text to a
 * searching message and clears the second. render dims the screen and shows a wait message and the
 * search's bitmap only while calculating.
 */
package memory.image;

import android.content.Context;
import android.graphics.Canvas;

import app.photo.editor.celebrities.face.match.MainActivity;

import button.ImageButtonPlus;

import java.util.LinkedList;

import menu.center.MenuCenterMain;

import util.AppLanguage;
import util.FormatPaint;

public class ImageCalculate {
	private boolean calculating = false;
	private boolean ready = false;
	private ParentsSearch parentsSearch;

	public ImageCalculate(MenuCenterMain menu){ 
		AppLanguage language = new AppLanguage();
		// Here the language must equal "POR" exactly, while render and the other classes only
		// check that it contains "POR".
		if ("POR".equals(language.getLanguage())){
			menu.setTextFather("Procurando celebridades");
			menu.setTextMother("");
		}else {
			menu.setTextFather("Looking for celebrities");
			menu.setTextMother("");
		}
	} 

	public boolean calculating (){
		return calculating;
	}
	public boolean ready (){
		return ready;
	}

	public boolean update(Context context, MainActivity ma, LinkedList<ImageButtonPlus> faceList,  MenuCenterMain menu){
		try{
			// Before a search starts, parentsSearch is null; the exception is caught and this step
			// is skipped.
			if (parentsSearch.finished()){
				ready = true;
				calculating = false;	
				AppLanguage language = new AppLanguage();
				String text;
				if ("POR".equals(language.getLanguage())) text = "As celebridades que mais parecem com você são: " + parentsSearch.getActorName() + " e " + parentsSearch.getActressName() + ". Não perca tempo e compartilhe agora no menu à direita!";
				else text = "Your celebrities matches are: "+ parentsSearch.getActorName() + " and " + parentsSearch.getActressName() + ". Share now on right!";
				ma.alertBox("Celebrities Face Match", text);
				// These read parentsSearch, so they must run before it is set to null below.
				menu.setTextFather(getFatherFinalText());
				menu.setTextMother(getMotherFinalText());
				
				// After this, getFatherFinalText and getMotherFinalText throw, since both read the
				// search.
				parentsSearch = null;
			}
		} catch(Exception e) {}

		// Once ready is true nothing here resets it, so at most one search runs per instance.
		if ((!ready) & (!calculating)){ 
			try{
				// Fewer than three entries makes get(2) throw, which is caught; the check repeats
				// on the next update.
				if (faceList.get(2).hasImage()){ // starts once the third entry of faceList has an image
					calculating = true;
					parentsSearch = new ParentsSearch (faceList);
					parentsSearch.execute(context);
				}
			} catch(Exception e) {}
		}
		// True only while a search is running and not yet finished.
		return ((calculating & !ready));
	};


	public void render(Canvas canvas, short screen_width, short screen_height){
		if (calculating){
			canvas.drawARGB(180, 0, 0, 0);
			AppLanguage language = new AppLanguage();
			if (language.getLanguage().contains("POR")) canvas.drawText("Por favor aguarde. Localizando celebridades...", (screen_width/2), (screen_height/2), new FormatPaint().textWhiteMonoCenter((short)((screen_width/40)) ));
			else canvas.drawText("Please wait. Looking for celebrities...", (screen_width/2), (screen_height/2), new FormatPaint().textWhiteMonoCenter((short)((screen_width/40)) ));
			// The search's bitmap is drawn at the top-left corner; failures, such as a missing
			// bitmap, are ignored.
			try{canvas.drawBitmap(parentsSearch.getSonBitmap(), 0.0f, 0.0f, null);} catch(Exception e) {};
		}
	}
	
	
	public String getFatherFinalText(){
		return (parentsSearch.getActorName());
	}
	
	public String getMotherFinalText(){
		return (parentsSearch.getActressName());
	}
	


}
