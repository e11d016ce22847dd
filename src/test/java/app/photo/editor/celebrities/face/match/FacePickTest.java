/*
 * Checks face finding end to end: photo writes a synthetic picture to storage before the app
 * starts, choosePhoto picks it through taps, and the crop's face buttons are counted.
 */
package app.photo.editor.celebrities.face.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import button.TransparentButton;
import memory.image.FaceIdentifierHandler;
import menu.center.MenuCropMosaic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RunningApp.QUALIFIERS)
public class FacePickTest {

	/**
	 * Skin tone of the ovals; the cropped face's centre must come back as exactly this colour.
	 */
	static final int SKIN = 0xffe0ac8c;

	private RunningApp app;

	@After
	public void stop() {
		app.stop();
	}

	/** A 600x400 photo on a blue background with the given faces, each a skin-coloured oval. */
	static void photo(int... centresX) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(0xff3060a0);
		Paint skin = new Paint();
		skin.setColor(SKIN);
		for (int x : centresX) {
			// Each oval is 120 wide and 160 tall around the given x, so centres 150 and 450 leave
			// a 180-pixel gap between the faces.
			canvas.drawOval(x - 60, 120, x + 60, 280, skin);
		}
		RunningApp.storePhoto("DCIM/Camera", "photo.png", bitmap);
	}

	/**
	 * Read through two private fields, menuCrop of the photo panel and faceIdentifierHandler of
	 * the crop.
	 */
	private FaceIdentifierHandler faces() {
		MenuCropMosaic crop = app.field(app.select(), "menuCrop");
		return app.field(crop, "faceIdentifierHandler");
	}

	@Test
	public void twoFacesAreBoxedAndTheTappedOneLandsInTheUsersSlot() throws Exception {
		photo(150, 450);
		app = new RunningApp();
		app.choosePhoto();
		assertTrue(app.alertAfter(null).startsWith("2 people found"));
		assertEquals(2, faces().facesButtons.size());

		// spin +90º: the photo turns and the faces are found again, now one above the other.
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		app.tap(135, 162);
		// alertAfter(first) waits for a different alert, so this count comes from the turned
		// photo, not the first search.
		assertTrue(app.alertAfter(first).startsWith("2 people found"));
		TransparentButton top = faces().facesButtons.get(0);
		TransparentButton bottom = faces().facesButtons.get(1);
		// Same x within 2 pixels, and the lower box starts below the upper one's bottom edge.
		assertEquals(top.getPosX(), bottom.getPosX(), 2);
		assertTrue(bottom.getPosY() > top.getPosY() + top.getHeight());

		app.tap(top.getPosX() + top.getWidth() / 2, top.getPosY() + top.getHeight() / 2);
		Bitmap face = app.faces().get(2).getBitmap();
		assertNotNull(face);
		assertEquals(162, face.getWidth());
		assertEquals(SKIN, face.getPixel(81, 81));
		// A corner pixel is white, the background around the face in the 162x162 crop.
		assertEquals(0xffffffff, face.getPixel(3, 3));
	}

	@Test
	public void aPhotoWithoutFacesSaysSo() throws Exception {
		photo();
		app = new RunningApp();
		app.choosePhoto();
		assertTrue(app.alertAfter(null).startsWith("No face identified"));
		assertEquals("Sorry!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertEquals(0, faces().facesButtons.size());
	}
}
