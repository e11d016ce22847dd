package app.photo.editor.celebrities.face.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RunningApp.QUALIFIERS)
public class CelebrityMatchTest {

	private RunningApp app;

	@After
	public void stop() {
		app.stop();
	}

	/** Father n's and mother n's placeholder colours, as drawn in res/drawable. */
	static int father(int n) {
		return 0xff000000 | (20 + 9 * n) << 16 | 90 << 8 | 60;
	}

	static int mother(int n) {
		return 0xff000000 | 200 << 16 | 60 << 8 | (20 + 9 * n);
	}

	/** The 162x162 face the crop makes, its inner square of the given colour on white. */
	static Bitmap face(int color) {
		Bitmap face = Bitmap.createBitmap(162, 162, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(face);
		canvas.drawARGB(255, 255, 255, 255);
		Paint paint = new Paint();
		paint.setColor(color);
		canvas.drawRect(10, 10, 152, 152, paint);
		return face;
	}

	static int average(int a, int b) {
		return 0xff000000 | ((a & 0xfefefe) + (b & 0xfefefe)) / 2;
	}

	/** Puts a face in the user's slot as the crop does and waits for the search's alert. */
	private String match(int color) {
		app.faces().get(2).setBitmap(face(color));
		// Meanwhile the overlay dims the screen and takes the touches.
		assertTrue(app.waitFor(() -> app.centre().hasFocus()));
		assertTrue(Color.red(app.screen().getPixel(340, 15)) < 80); // the base picture, 232 red undimmed
		return app.alertAfter(null);
	}

	@Test
	public void theFaceBetweenAFatherAndAMotherFindsThem() {
		app = new RunningApp();
		String alert = match(average(father(4), mother(10)));

		assertEquals("Your celebrities matches are: Bruno Mars and Katy Perry. Share now on right!", alert);
		assertEquals("Bruno Mars", app.centre().getFatherFinalText());
		assertEquals("Katy Perry", app.centre().getMotherFinalText());
		assertEquals(father(4), app.faces().get(1).getBitmap().getPixel(5, 5));
		assertEquals(mother(10), app.faces().get(0).getBitmap().getPixel(5, 5));
	}

	@Test
	public void anotherFaceFindsAnotherPair() {
		app = new RunningApp();
		String alert = match(average(father(12), mother(2)));

		assertTrue(alert, alert.contains("Robert Pattinson and Drew Barrymore"));
	}
}
