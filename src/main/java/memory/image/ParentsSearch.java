/*
 * Searches 25 father and 25 mother drawables, off the UI thread, for the pair whose averaged
 * pixels come closest to a child image. The constructor takes the child from faceList slot 2 and
 * prepares it. doInBackground then walks all 625 pairs, showing each candidate in slots 1 and 0 as
 * it goes, scores it with image_compare and keeps the lowest score. Finally it stores the names
 * for the winning numbers, puts the winning drawables in slots 0 and 1 and raises finished, which
 * callers poll before reading the getters.
 */
package memory.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import app.photo.editor.celebrities.face.match.R;

import button.ImageButtonPlus;

import java.util.LinkedList;

public class ParentsSearch extends AsyncTask <Context, Void, Void>{
	
		private Bitmap son_picture;
		/**
		 * Shared with the caller: slot 2 supplies the child image, and slots 1 and 0 are
		 * overwritten with father and mother pictures during and after the search, so the list
		 * needs at least three entries.
		 */
		LinkedList<ImageButtonPlus> faceList;
		/**
		 * Set only as the last step of doInBackground; volatile, so a thread polling finished()
		 * sees the change once the names and final bitmaps have been written.
		 */
		private volatile boolean finished = false;
		/**
		 * Both stay null until doInBackground has run.
		 */
		private String actor_name, actress_name;
		
	public ParentsSearch(LinkedList<ImageButtonPlus> faceList) {
		this.faceList=faceList;
		ImageManipulate imageLab = new ImageManipulate();
		// The child is converted and scaled once here, so each of the 625 comparisons reuses the
		// same pixels, and its width sets the size each candidate is loaded at.
		this.son_picture = imageLab.toRGB(faceList.get(2).getBitmap());
		this.son_picture = imageLab.scale(son_picture, 60, 60);
		finished=false;
	}
	
	@Override
    protected void onPreExecute() 
	{
    }
	
	@Override
    protected Void doInBackground(Context... params) 
	{
		Bitmap father_picture, mother_picture;
		// Both counters start at 1 because the drawable and name tables are numbered 1 to 25.
		short father_number_current=1;
		short mother_number_current=1;
		short FATHER_TOTAL = 25, MOTHER_TOTAL = 25;
		double compare_number;
		// Zero means no pair has been chosen yet; the seed on the first pair replaces both values
		// before the loops end.
		short father_number_selected=0, mother_number_selected=0;
		double match_number = 0.0;
		
		ImageManipulate imageLab = new ImageManipulate();
		BitmapLoader loader = new BitmapLoader();
		
		for(father_number_current=1; (father_number_current<=FATHER_TOTAL); father_number_current++){
			
			// Each father is reloaded at the child's width and then shown in slot 1, so the
			// displayed father follows the search.
			father_picture=imageLab.toRGB(loader.load(params[0], getResourceNumberFather(father_number_current), (short)son_picture.getWidth()));
			faceList.get(1).setBitmap(father_picture);

			// The inner for has no initializer, so it relies on the reset after it to start each
			// father's pass at mother 1.
			for(;(mother_number_current<=MOTHER_TOTAL);mother_number_current++){
				
				// Every mother is reloaded for every father, 625 loads in all, and shown in slot 0
				// before scoring.
				mother_picture=imageLab.toRGB(loader.load(params[0], getResourceNumberMother(mother_number_current), (short)son_picture.getWidth()));
				faceList.get(0).setBitmap(mother_picture);
				
				compare_number = image_compare(son_picture,father_picture,mother_picture);

				// the first pair always seeds the best match
				if((compare_number<match_number)|((father_number_current==1)&(mother_number_current==1)))
				{
					// Scores are sums of absolute values, so they never drop below the starting
					// 0.0, and without the first-pair term strict less-than would never fire. Ties
					// keep the earlier pair: scores of 500, 300 and 300 select the second pair.
					match_number=compare_number;
					father_number_selected=father_number_current;
					mother_number_selected=mother_number_current;
				}
			}
			// Without this reset the inner loop would run only for the first father, because its
			// counter would stay at 26.
			mother_number_current=1;
		}
		
		// Because the first pair always seeds the choice, both numbers are between 1 and 25 here,
		// so the name tables always hit a case.
		setActorName(father_number_selected);
		setActressName(mother_number_selected);

		// The final slots get the drawables decoded at resource size through BitmapFactory, not
		// the width-limited copies used for scoring. They replace whatever candidate was shown
		// last.
		faceList.get(0).setBitmap(BitmapFactory.decodeResource(params[0].getResources(), getResourceNumberMother(mother_number_selected)));
		faceList.get(1).setBitmap(BitmapFactory.decodeResource(params[0].getResources(), getResourceNumberFather(father_number_selected)));
		
		// Raised only after the names and bitmaps are in place, so a poller that sees true reads
		// complete results.
		finished=true;
		
        return null;
    }
	
	//accessing resources on memory
	private int getResourceNumberFather(short resource_number){ 
		int resource_image;
		
		// Numbers outside 1 to 25 fall back to the first father drawable instead of failing.
		switch (resource_number) {
		case 1:
			resource_image = R.drawable.father_001;
			break;
		case 2:
			resource_image = R.drawable.father_002;
			break;
		case 3:
			resource_image = R.drawable.father_003;
			break;
		case 4:
			resource_image = R.drawable.father_004;
			break;
		case 5:
			resource_image = R.drawable.father_005;
			break;
		case 6:
			resource_image = R.drawable.father_006;
			break;
		case 7:
			resource_image = R.drawable.father_007;
			break;
		case 8:
			resource_image = R.drawable.father_008;
			break;
		case 9:
			resource_image = R.drawable.father_009;
			break;
		case 10:
			resource_image = R.drawable.father_010;
			break;
		case 11:
			resource_image = R.drawable.father_011;
			break;
		case 12:
			resource_image = R.drawable.father_012;
			break;
		case 13:
			resource_image = R.drawable.father_013;
			break;
		case 14:
			resource_image = R.drawable.father_014;
			break;
		case 15:
			resource_image = R.drawable.father_015;
			break;
		case 16:
			resource_image = R.drawable.father_016;
			break;
		case 17:
			resource_image = R.drawable.father_017;
			break;
		case 18:
			resource_image = R.drawable.father_018;
			break;
		case 19:
			resource_image = R.drawable.father_019;
			break;
		case 20:
			resource_image = R.drawable.father_020;
			break;
		case 21:
			resource_image = R.drawable.father_021;
			break;
		case 22:
			resource_image = R.drawable.father_022;
			break;
		case 23:
			resource_image = R.drawable.father_023;
			break;
		case 24:
			resource_image = R.drawable.father_024;
			break;
		case 25:
			resource_image = R.drawable.father_025;
			break;
		default:
			resource_image = R.drawable.father_001;
			break;
		}
		return resource_image;
	}
	/**
	 * With no default case, a number outside 1..25 leaves the previous name, null if none was
	 * set.
	 */
	private void setActorName(short resource_number){ 
		
		switch (resource_number) {
		case 1:
			actor_name = "Will Smith";
			break;
		case 2:
			actor_name = "Ashton Kutcher";
			break;
		case 3:
			actor_name = "Bradley Cooper";
			break;
		case 4:
			actor_name = "Bruno Mars";
			break;
		case 5:
			actor_name = "George Clooney";
			break;
		case 6:
			actor_name = "Gerald Butler";
			break;
		case 7:
			actor_name = "Hugh Grant";
			break;
		case 8:
			actor_name = "Hugh Jackman";
			break;
		case 9:
			actor_name = "Leonardo Dicaprio";
			break;
		case 10:
			actor_name = "Matthew Mcconaughey";
			break;
		case 11:
			actor_name = "Pitbull";
			break;
		case 12:
			actor_name = "Robert Pattinson";
			break;
		case 13:
			actor_name = "Ryan Reynolds";
			break;
		case 14:
			actor_name = "Sylvester Stallone";
			break;
		case 15:
			actor_name = "Tom Cruise";
			break;
		case 16:
			actor_name = "Will Ferrell";
			break;
		case 17:
			actor_name = "Justin Timberlake";
			break;
		case 18:
			actor_name = "Keanu Reeves";
			break;
		case 19:
			actor_name = "Jake Gyllenhaal";
			break;
		case 20:
			actor_name = "Johnny Depp";
			break;
		case 21:
			actor_name = "Ben Affleck";
			break;
		case 22:
			actor_name = "Matt Damon";
			break;
		case 23:
			actor_name = "Owen Wilson+";
			break;
		case 24:
			actor_name = "Adam Levine";
			break;
		case 25:
			actor_name = "Taylor Lautner";
			break;
		}
	}
	
	/**
	 * Same table shape as the father lookup: 1 to 25 map to the mother drawables in order, and any
	 * other number maps to the first.
	 */
	private int getResourceNumberMother(short resource_number){ 
		int resource_image;
		
		switch (resource_number) {
		case 1:
			resource_image = R.drawable.mother_001;
			break;
		case 2:
			resource_image = R.drawable.mother_002;
			break;
		case 3:
			resource_image = R.drawable.mother_003;
			break;
		case 4:
			resource_image = R.drawable.mother_004;
			break;
		case 5:
			resource_image = R.drawable.mother_005;
			break;
		case 6:
			resource_image = R.drawable.mother_006;
			break;
		case 7:
			resource_image = R.drawable.mother_007;
			break;
		case 8:
			resource_image = R.drawable.mother_008;
			break;
		case 9:
			resource_image = R.drawable.mother_009;
			break;
		case 10:
			resource_image = R.drawable.mother_010;
			break;
		case 11:
			resource_image = R.drawable.mother_011;
			break;
		case 12:
			resource_image = R.drawable.mother_012;
			break;
		case 13:
			resource_image = R.drawable.mother_013;
			break;
		case 14:
			resource_image = R.drawable.mother_014;
			break;
		case 15:
			resource_image = R.drawable.mother_015;
			break;
		case 16:
			resource_image = R.drawable.mother_016;
			break;
		case 17:
			resource_image = R.drawable.mother_017;
			break;
		case 18:
			resource_image = R.drawable.mother_018;
			break;
		case 19:
			resource_image = R.drawable.mother_019;
			break;
		case 20:
			resource_image = R.drawable.mother_020;
			break;
		case 21:
			resource_image = R.drawable.mother_021;
			break;
		case 22:
			resource_image = R.drawable.mother_022;
			break;
		case 23:
			resource_image = R.drawable.mother_023;
			break;
		case 24:
			resource_image = R.drawable.mother_024;
			break;
		case 25:
			resource_image = R.drawable.mother_025;
			break;
		default:
			resource_image = R.drawable.mother_001;
			break;
		}
		return resource_image;
	}
	/**
	 * As with setActorName, a number outside 1 to 25 leaves actress_name unchanged.
	 */
	private void setActressName(short resource_number){ 

		switch (resource_number) {
		case 1:
			actress_name = "Kristen Stewart";
			break;
		case 2:
			actress_name = "Drew Barrymore";
			break;
		case 3:
			actress_name = "Kirsten Dunst";
			break;
		case 4:
			actress_name = "Sandra Bullock";
			break;
		case 5:
			actress_name = "Jennifer Aniston";
			break;
		case 6:
			actress_name = "Mila Kunis";
			break;
		case 7:
			actress_name = "Natalie Portman";
			break;
		case 8:
			actress_name = "Amanda Seyfried";
			break;
		case 9:
			actress_name = "Angelina Jolie";
			break;
		case 10:
			actress_name = "Katy Perry";
			break;
		case 11:
			actress_name = "Taylor Swift";
			break;
		case 12:
			actress_name = "Scarlett Johansson";
			break;
		case 13:
			actress_name = "Emma Stone";
			break;
		case 14:
			actress_name = "Kaley Cuoco";
			break;
		case 15:
			actress_name = "Anne Hathway";
			break;
		case 16:
			actress_name = "Cameron Diaz";
			break;
		case 17:
			actress_name = "Megan Fox";
			break;
		case 18:
			actress_name = "Jessica Alba";
			break;
		case 19:
			actress_name = "Emma Watson";
			break;
		case 20:
			actress_name = "Nicki Minaj";
			break;
		case 21:
			actress_name = "Jennifer Lawrence";
			break;
		case 22:
			actress_name = "Kim Kardashian";
			break;
		case 23:
			actress_name = "Charlize Theron";
			break;
		case 24:
			actress_name = "Rachel McAdams";
			break;
		case 25:
			actress_name = "Julia Roberts";
			break;
		}
	}
	

	
	// sums the pixel differences between image01 and the average of image02 and image03 over the central face area
	private double image_compare(Bitmap image01, Bitmap image02, Bitmap image03) 
	{
		double image_compare;
		int picw, pich, heighImage, starti;
		int[] pix01, pix02, pix03;
		
		try
		{
			// Each compared pixel adds a non-negative amount, so a lower total means a closer
			// match.
			image_compare = 0;
			int picw01 = image01.getWidth();
			int pich01 = image01.getHeight();
			int picw02 = image02.getWidth();
			int pich02 = image02.getHeight();

			// The area is the smaller size of image01 and image02. image03 must be at least that
			// large, or getPixels throws and the result is the worst score.
			picw = (picw01 <= picw02) ? picw01 : picw02;
			pich = (pich01 <= pich02) ? pich01 : pich02;
			
			// All three buffers share the same size and row stride picw, so one index addresses
			// the same pixel in each.
			pix01 = new int[picw * pich];
			pix02 = new int[picw * pich];
			pix03 = new int[picw * pich];

			image01.getPixels(pix01, 0, picw, 0, 0, picw, pich);
			image02.getPixels(pix02, 0, picw, 0, 0, picw, pich);
			image03.getPixels(pix03, 0, picw, 0, 0, picw, pich);
			
			// Only the middle of the image is summed: rows from 10% to 90% of the height and
			// columns from 15% to 85% of the width. For a 100 by 100 area that is rows 10 to 89
			// and columns 15 to 84, which is 5600 pixels.
			for (int y = (int) (pich*0.1); y < (int) (pich*0.9); y++) 
			{
				for (int x = (int) (picw*0.15); x < (int) (picw*0.85); x++) 
				{
					heighImage = y * picw;
					starti = heighImage + x;
					// Each entry is the packed color int from getPixels, so the parents are
					// averaged and the child subtracted on that whole int, not channel by channel.
					image_compare = image_compare + Math.abs(pix01[starti]  - ((pix02[starti] + pix03[starti])/2));
				}
			}
		}
		catch(Exception e)
		{
			Log.v("logs","ERRO na ParentSearch: "+e.toString());
			// Any exception returns the worst score instead of a sum, so the pair never wins.
			image_compare=Double.MAX_VALUE;
		}
		
		return image_compare;
	}
	
	@Override
	protected void onPostExecute(Void v) 
	{
	}
	
	/**
	 * onPostExecute does nothing, so this flag is how callers learn that the search is done.
	 */
	public boolean finished() {
		return finished;
	}
	
	/**
	 * Returns the child after the constructor's toRGB and scale steps.
	 */
	public Bitmap getSonBitmap() {
		return son_picture;
	}
	
	/**
	 * Null until the search has finished.
	 */
	public String getActorName(){
		return actor_name;
	}
	
	public String getActressName(){
		return actress_name;
	}

}
