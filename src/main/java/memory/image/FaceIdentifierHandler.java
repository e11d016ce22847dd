/*
 * Drives face detection for one picture and turns the results into touchable face buttons. update
 * is called repeatedly. The first call with a bitmap while faces is null starts a FaceIdentifier.
 * The first call after detection finishes scales every face box from picture pixels to the
 * on-screen picture area, builds the buttons, drops the identifier and shows an alert. reset
 * returns to the starting state so the next update begins a new detection. render dims the screen
 * with a wait message while detection runs and draws the buttons. touchDown and touchUp forward
 * touches to the buttons, and touchUp gives the clicked face's index or -1.
 */
package memory.image;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import app.photo.editor.celebrities.face.match.MainActivity;

import button.TransparentButton;

import java.util.LinkedList;

import util.AppLanguage;
import util.FormatPaint;

public class FaceIdentifierHandler {
	public LinkedList<MyFace> faces;
	public FaceIdentifier faceIdentifier = null;
	public LinkedList<TransparentButton> facesButtons;
	
	public FaceIdentifierHandler(){}

	public void update(MainActivity ma,Bitmap full_bitmap, short original_pic_width, short original_pic_height, short original_pic_pos_x, short original_pic_pos_y){
		// A null faces means no detection has been started; it becomes non-null right away, so
		// later calls do not restart until reset.
		if ((full_bitmap!= null) & (faces == null)) {
			// The clear throws when facesButtons is null, which is ignored.
			try{facesButtons.clear();} catch (Exception e) {}
			facesButtons = null;
			faces = new LinkedList<MyFace>();
		
			// The worker adds to this same list, so it must not be read until facesIdentified is
			// true.
			faceIdentifier = new FaceIdentifier(full_bitmap, faces);
			faceIdentifier.execute();
		}

		if (faceIdentifier != null && faceIdentifier.facesIdentified()){
			float ratio = 0;
			facesButtons = new LinkedList<TransparentButton>();
			// maps picture coordinates to screen coordinates, scaled by the side that limits the fit
			if (faceIdentifier.getImageWidth()*original_pic_height>faceIdentifier.getImageHeight()*original_pic_width)	ratio = (float)original_pic_width/(float)faceIdentifier.getImageWidth();
			else ratio = (float)original_pic_height/(float)faceIdentifier.getImageHeight();

			for (int i = 0; i < faces.size(); i++){
					// The first four arguments are the scaled screen rectangle; the last four keep
					// the box in picture pixels.
					TransparentButton faceButton = new TransparentButton(
						(short)(faces.get(i).getX1()*ratio + original_pic_pos_x),
						(short)(faces.get(i).getY1()*ratio+original_pic_pos_y),
						(short)((faces.get(i).getX2()-faces.get(i).getX1())*ratio),
						(short)((faces.get(i).getY2()-faces.get(i).getY1())*ratio),
						faces.get(i).getX1(),
						faces.get(i).getY1(),
						(short)(faces.get(i).getX2()-faces.get(i).getX1()),
						(short)(faces.get(i).getY2()-faces.get(i).getY1())
						);
					facesButtons.add(faceButton);					
				}

			// Dropping the identifier makes this block, and its alert, run once per detection.
			faceIdentifier = null;
			alert(ma);
		}
	}

	public void reset(){
		try{faces.clear(); faces = null;} catch (Exception e) {faces = null;}
		try{facesButtons.clear(); facesButtons = null;} catch (Exception e) {facesButtons = null;}
		faceIdentifier = null;
	}

	public void alert(MainActivity ma){ 
		AppLanguage language = new AppLanguage();
		// The message depends on the count (none, one or several) and is Portuguese when the
		// language string contains "POR".
		if (faces.size() == 0){
			if (language.getLanguage().contains("POR")) ma.alertBox("Desculpe!", "Nenhum rosto identificado na foto. Gire a foto se ela estiver na posição incorreta, ou clique em 'voltar' para escolher outra foto.");
			else ma.alertBox("Sorry!", "No face identified in the picture. Rotate the picture if it is in a wrong position, or click on 'back' to choose another picture.");
		} else if (faces.size() == 1){
			if (language.getLanguage().contains("POR")) ma.alertBox("Feito!", "Apenas uma pessoa identificada. Clique no rosto para selecioná-la, ou clique em 'voltar' para escolher outra foto.");
			else ma.alertBox("Done", "Only one person identified. Click on the face to select it, or click on 'back' to choose another pic.");
		} else if (language.getLanguage().contains("POR")) ma.alertBox("Feito!", faces.size() + " pessoas identificadas. Clique sobre um rosto para selecioná-lo, ou clique em 'voltar' para escolher outra foto.");
		else ma.alertBox("Done", faces.size() + " people found. Click on a face to select a person, or click on 'back' to choose another pic.");
	}
	
	/**
	 * True only while an identifier exists and has not finished; a null identifier throws and
	 * yields false.
	 */
	public boolean onTouchEvent(){	   
		try{
			if (faceIdentifier.facesIdentified()) return (false);
			else return (true);
		}catch (Exception e) {
			return (false);
		}
	}

	public void touchDown(short pos_x, short pos_y){
		try{
			// Every button is updated, so a button that is not under this press loses its
			// selection.
			for (int i = facesButtons.size()-1; i >= 0; i--){
				facesButtons.get(i).touchSelect(pos_x, pos_y);
			}
		} catch (Exception e) {}
	}

	public byte touchUp(short pos_x, short pos_y){
		try{
			// Scanning from the end makes the last-added button win where boxes overlap.
			for (int i = facesButtons.size()-1; i >= 0; i--){
				if (facesButtons.get(i).touchEnter(pos_x,pos_y)){
					return (byte)i;
				}
			}
		} catch (Exception e) {}
		// Also returned when facesButtons is null and the loop throws.
		return (-1);
	}
	
	public void render(Canvas canvas, short screen_width, short screen_height){
		try{
			// The overlay shows only while detection runs; once update drops the identifier, the
			// null access throws and is skipped.
			if (!faceIdentifier.facesIdentified()){
				canvas.drawARGB(180, 0, 0, 0);
				AppLanguage language = new AppLanguage();
				if (faces.size() == 0){
					if (language.getLanguage().contains("POR")) canvas.drawText("Por favor aguarde. Localizando rostos...", (screen_width/2), (screen_height/2), new FormatPaint().textWhiteMonoCenter((short)((screen_width/40)) ));
					else canvas.drawText("Please wait. Locating faces...", (screen_width/2), (screen_height/2), new FormatPaint().textWhiteMonoCenter((short)((screen_width/40)) ));
				}
			};
		} catch (Exception e) {};
		
		// Buttons are drawn whenever they exist, independent of the overlay above.
		try{for (int i = 0; i < facesButtons.size(); i++) facesButtons.get(i).render(canvas);} catch (Exception e) {};
	}
}
