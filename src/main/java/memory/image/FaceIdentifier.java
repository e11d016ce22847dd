/*
 * Runs the platform FaceDetector on a background thread and appends one MyFace box per detected
 * face to a list owned by the caller. The caller polls facesIdentified(), which doInBackground
 * sets last, before reading that list. When faces were found, or an exception occurred, the bitmap
 * reference is dropped afterwards, so getPicture then returns null. The image size is captured in
 * the constructor so it stays readable after the bitmap is dropped.
 */
package memory.image;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.media.FaceDetector;
import android.os.AsyncTask;

import java.util.LinkedList;

public class FaceIdentifier extends AsyncTask <Void,Void,Void>{
	private Bitmap picture;
	private int faces_number;
	/**
	 * Volatile so a thread polling facesIdentified sees the write made on the worker thread.
	 */
	private volatile boolean faces_identified;
	/**
	 * Round number of the detection pass that found the most faces; 0 means no pass found any.
	 */
	private byte chosen;
	private int image_width, image_height;
	private LinkedList<MyFace> faces;

	public FaceIdentifier (Bitmap picture, LinkedList<MyFace> faces) {
		faces_identified = false;
		this.picture = picture;
		// A failure here, such as a null picture, leaves the size at 0.
		try{image_width = this.picture.getWidth();} catch (Exception e) {}
		try{image_height = this.picture.getHeight();} catch (Exception e) {}
		this.faces = faces;
		faces_number = 0;
		chosen = 0;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Void doInBackground(Void... params) {
		try {
			// The detector is built with a limit of 8, so at most 8 entries of this array are
			// filled.
			FaceDetector.Face[] final_faces = new FaceDetector.Face[10];
			detectFaces(picture, final_faces, 1);
			// When no face is found the flag is set and the method returns without dropping the
			// picture.
			if (chosen == 0){
				faces_identified = true;
				return (null);
			} else if (faces_number <= 0) {
				return (null);
			} else {
				PointF point = new PointF();
				for (int i = 0; i < faces_number; i++){
					final_faces[i].getMidPoint(point);
					MyFace face = new MyFace(picture.getWidth(), picture.getHeight());
					// For example, midpoint (200,150) and eye distance 40 give a box from
					// (140,100) to (260,220): 3 eye distances wide and tall, extending further
					// below the eyes than above.
					face.setX1((short)(point.x - 1.5 * final_faces[i].eyesDistance()));
					face.setY1((short)(point.y - 1.25 * final_faces[i].eyesDistance()));
					face.setX2((short)(point.x + 1.5 * final_faces[i].eyesDistance()));
					face.setY2((short)(point.y + 1.75 * final_faces[i].eyesDistance()));
					faces.add(face);
				}
			}
		}catch (Exception e) {}
		// An exception also ends here, so the poller is never left waiting; faces added before the
		// failure stay in the list.
		picture = null;
		faces_identified = true;
		return (null);
	}

	private void detectFaces(Bitmap picture, FaceDetector.Face faces[], int round) {
		FaceDetector faceDetector;
		int foundFaces;
		faceDetector = new FaceDetector(picture.getWidth(), picture.getHeight(), 8);
		// the detector needs an RGB_565 bitmap
		foundFaces = faceDetector.findFaces(picture.copy(Bitmap.Config.RGB_565, true), faces);

		// A pass counts only if it found more faces than the best so far; with the single pass
		// made, any face sets chosen to 1.
		if (foundFaces > faces_number){
			faces_number = foundFaces;
			chosen = (byte)round;
		}
	}

	@Override
	protected void onPostExecute(Void result) {
	}

	public boolean facesIdentified(){
		return (faces_identified);
	}

	public int getImageWidth(){
		return (image_width);
	}

	public int getImageHeight(){
		return (image_height);
	}

	public Bitmap getPicture(){
		return (picture);
	}
}
