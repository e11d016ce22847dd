package app.photo.editor.celebrities.face.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RunningApp.QUALIFIERS)
public class StartTest {

	@Test
	public void theMainScreenShowsBothPanelsAndTheCentreSquare() {
		RunningApp app = new RunningApp();
		assertTrue(app.activity.thread.isAlive());
		Bitmap screen = app.screen();

		assertEquals(0xff395880, screen.getPixel(5, 360)); // left panel
		assertEquals(0xff395880, screen.getPixel(1275, 360)); // right panel
		assertEquals(0xffebc328, screen.getPixel(1110, 30)); // "rate", the only right button active
		assertEquals(0xff9650c8, screen.getPixel(30, 560)); // "promo"
		assertEquals(0xffe8dec8, screen.getPixel(340, 15)); // the centre square's base picture
		assertEquals(0xff969696, screen.getPixel(400, 100)); // the mother's placeholder
		assertEquals(0xff969696, screen.getPixel(880, 100)); // the father's placeholder
		assertEquals(0xffffffff, screen.getPixel(530, 360)); // the user's slot, "Select Photo (+)"
		assertNull(app.faces().get(2).getBitmap());

		app.stop();
		assertTrue(!app.activity.thread.isAlive());
	}
}
