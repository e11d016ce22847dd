/*
 * Robolectric tests that drive the running app with taps on its right menu and check that the
 * composed picture is saved or shared. The tests that save or share first call startMatched so
 * that a matched face fills the user's slot. Saves go to a CelebritiesFaceMatch folder under
 * external storage, and a failed save is detected through the alert text. The @After method needs
 * app to be set, so every test must create a RunningApp first.
 */
package app.photo.editor.celebrities.face.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.MotionEvent;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RunningApp.QUALIFIERS)
public class SaveShareTest {

	private RunningApp app;

	/**
	 * Runs after every test and stops the app that the test left in the field.
	 */
	@After
	public void stop() {
		app.stop();
	}

	/** A device with no external storage folder at all. */
	@Implements(Environment.class)
	public static class NoStorage {
		@Implementation
		protected static File getExternalStorageDirectory() {
			// With no storage root, the app has nowhere to create its folder, so the save must
			// report failure.
			return null;
		}
	}

	/**
	 * The colour that matchFace puts in the user's slot, which the tests later expect at pixel
	 * (500, 740) of the output.
	 */
	private static final int FACE = CelebrityMatchTest.average(CelebrityMatchTest.father(4), CelebrityMatchTest.mother(10));

	/** Starts the app with a matched face in the user's slot and the match's alert dismissed. */
	private void startMatched() {
		app = new RunningApp();
		app.matchFace(FACE);
	}

	@Test
	public void saveWritesTheComposedPicture() {
		app = new RunningApp();
		File folder = new File(Environment.getExternalStorageDirectory(), "CelebritiesFaceMatch");
		// This point is the save button. Before any match, a save must write nothing, even after
		// five frames.
		app.tap(1179, 272);
		app.frames(5);
		assertFalse(folder.exists());
		// Stops the first app before startMatched replaces it, so only one app is running at a
		// time.
		app.stop();

		startMatched();
		app.tap(1179, 272);
		assertEquals("Image successfully saved in CelebritiesFaceMatch folder on memory card.", app.alertAfter(null));
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		// The name must be 14 digits followed by .png.
		assertTrue(saved[0].getName().matches("\\d{14}\\.png"));
		Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(1000, picture.getWidth());
		assertEquals(1150, picture.getHeight());
		// The output is 1000 by 1150: the base colour at the corner, the mother top left, the
		// father top right and the user's face below the centre.
		assertEquals(0xffe8dec8, picture.getPixel(20, 20)); // the base picture
		assertEquals(CelebrityMatchTest.mother(10), picture.getPixel(250, 250));
		assertEquals(CelebrityMatchTest.father(4), picture.getPixel(750, 250));
		assertEquals(FACE, picture.getPixel(500, 740));
		// The two names under the square, black on the base picture.
		assertEquals(0xffe8dec8, picture.getPixel(990, 1100));
		int black = 0;
		// Counts black pixels along the two rows where the names are drawn. More than 20 shows
		// that text is there, while (990, 1100) still shows the base colour.
		for (int x = 50; x < 400; x++) {
			black += picture.getPixel(x, 1045) == 0xff000000 ? 1 : 0;
			black += picture.getPixel(x, 1110) == 0xff000000 ? 1 : 0;
		}
		assertTrue(black > 20);
	}

	@Test
	@Config(shadows = NoStorage.class)
	public void saveWithoutAStorageFolderSaysItCouldNot() {
		startMatched();
		app.tap(1179, 272);
		assertEquals("It was not possible to save the image.", app.alertAfter(null));
	}

	@Test
	public void saveThatCannotBeWrittenSaysItCouldNot() throws Exception {
		startMatched();
		// A plain file stands where the picture's folder would be.
		assertTrue(new File(Environment.getExternalStorageDirectory(), "CelebritiesFaceMatch").createNewFile());
		app.tap(1179, 272);
		assertEquals("It was not possible to save the image.", app.alertAfter(null));
	}

	@Test
	public void shareTappedWhileASaveIsWrittenStillShares() {
		startMatched();
		// y 272 is save and y 447 is share. Both are pressed before either finishes, so the share
		// must not be lost while the save is loading.
		for (int y : new int[] {272, 447}) {
			app.touch(MotionEvent.ACTION_DOWN, 1179, y);
			app.touch(MotionEvent.ACTION_UP, 1179, y);
		}
		assertEquals("Image successfully saved in CelebritiesFaceMatch folder on memory card.", app.alertAfter(null));
		assertTrue(app.waitFor(() -> shadowOf(app.activity).peekNextStartedActivity() != null));
		Object right = app.field(app.panel, "mainRightMenu");
		// Both loading flags must clear once the work is done.
		assertTrue(app.waitFor(() -> !(boolean) app.field(right, "loading_share") && !(boolean) app.field(right, "loading_save")));
	}

	@Test
	public void shareStartsTheChooserWithTheWrittenFile() {
		startMatched();
		app.tap(1179, 447);
		assertTrue(app.waitFor(() -> shadowOf(app.activity).peekNextStartedActivity() != null));
		Intent chooser = shadowOf(app.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
		File shared = new File(Environment.getExternalStorageDirectory(), "CelebritiesFaceMatch/temp/celebrities_face_match_shared.png");
		assertEquals(shared, new File(stream.getPath()));
		assertEquals(FACE, BitmapFactory.decodeFile(shared.getPath()).getPixel(500, 740));
		// Unlike saving, sharing shows no alert.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}
