/*
 * Walks the photo panel with taps: pictures in three folders, the folder box, thumbnail order,
 * fitting and drag scrolling, choosing a picture, and the back buttons. Panel state is read from
 * private fields by reflection, so renaming them breaks these tests.
 */
package app.photo.editor.celebrities.face.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import java.io.File;
import java.util.LinkedList;

import button.SelectOptionsButton;
import button.TextButton;
import memory.image.MemoryImage;
import menu.center.MenuSelectPhotoMosaic;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RunningApp.QUALIFIERS)
public class PhotoChoiceTest {

	/**
	 * One solid colour for every stored picture, so a screen pixel shows whether a thumbnail
	 * covers that point.
	 */
	private static final int PICTURE = 0xff3060a0;

	private RunningApp app;

	@After
	public void stop() {
		app.stop();
	}

	static File picture(String folder, String name, int width, int height, long modified) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(PICTURE);
		File file = RunningApp.storePhoto(folder, name, bitmap);
		// Set after the file is written, since writing it would replace the time; the test expects
		// the newest, new.png, first.
		file.setLastModified(modified);
		return file;
	}

	private <T> T field(Object owner, String name) {
		return app.field(owner, name);
	}

	@Test
	public void choosingAFolderShowsItsPicturesAndOkOpensTheCrop() throws Exception {
		picture("DCIM/Camera", "old.png", 400, 300, 1_000_000L);
		picture("DCIM/Camera", "new.png", 300, 400, 2_000_000L);
		picture("DCIM/Camera", "mid.png", 320, 240, 1_500_000L);
		// Eleven small older pictures, the three above and SHOT.PNG make the 15 thumbnails awaited
		// below.
		for (int i = 0; i < 11; i++) {
			picture("DCIM/Camera", "older" + i + ".png", 64, 48, 10_000L * i);
		}
		// Upper-case names, as cameras write them, count as pictures too.
		picture("DCIM/Camera", "SHOT.PNG", 64, 48, 5_000L);
		picture("Pictures/Trip", "beach.png", 200, 200, 1_000_000L);
		picture("Pictures/Party", "IMG_0001.PNG", 200, 200, 1_000_000L);
		app = new RunningApp();

		app.tap(640, 464);
		assertTrue(app.waitFor(() -> select() != null && select().isActive()));
		TextButton ok = field(select(), "buttonOk");
		assertFalse(ok.isActive());

		LinkedList<File> folders = field(select(), "folders");
		// Three folders: the camera folder, which is row 0, and the two under Pictures.
		assertTrue(app.waitFor(() -> folders.size() == 3));
		assertTrue(folders.get(0).getPath().endsWith("DCIM/Camera"));

		app.tap(640, 64);
		SelectOptionsButton box = field(select(), "optionsButton");
		assertTrue(box.isOpened());
		app.frames(2);
		app.tap(640, 144);
		assertFalse(box.isOpened());

		LinkedList<MemoryImage> tumbs = field(select(), "tumbs");
		// Only the first four thumbnails need a bitmap before the pixels below are read.
		assertTrue(app.waitFor(() -> tumbs.size() == 15 && tumbs.stream().limit(4).allMatch(t -> field(t, "tumb") != null)));
		LinkedList<File> files = field(select(), "photo_files");
		assertEquals("new.png", files.get(0).getName());

		// The portrait photo shows upright and centred with the panel's colour at its sides;
		// the 4:3 one fills its box.
		Bitmap screen = app.screen();
		assertEquals(PICTURE, thumbnailPixel(screen, tumbs.get(0), 0.5f, 0.5f));
		assertEquals(PICTURE, thumbnailPixel(screen, tumbs.get(0), 0.5f, 0.02f));
		// 0xff395880 is baseMenuColor, 57, 88, 128, seen at 10% and 90% across because the 3:4
		// picture is fitted narrower than its box.
		assertEquals(0xff395880, thumbnailPixel(screen, tumbs.get(0), 0.1f, 0.5f));
		assertEquals(0xff395880, thumbnailPixel(screen, tumbs.get(0), 0.9f, 0.5f));
		assertEquals(PICTURE, thumbnailPixel(screen, tumbs.get(1), 0.02f, 0.5f));
		assertEquals(PICTURE, thumbnailPixel(screen, tumbs.get(1), 0.98f, 0.5f));

		// A drag scrolls the thumbnails and selects none; a drag back returns them.
		drag(900, 500);
		// offset_x goes negative as the row moves left; this 400-pixel drag to the left must move
		// it by more than 200.
		assertTrue((long) field(select(), "offset_x") < -200);
		assertEquals(-1, (int) field(select(), "image_selected"));
		drag(300, 1000);
		// Dragging 700 to the right from there gives exactly 0, so scrolling stops at the row's
		// start.
		assertEquals(0L, (long) field(select(), "offset_x"));

		app.tap(248, 225);
		assertTrue(app.waitFor(() -> field(select(), "fullBitmap") != null));
		Bitmap full = field(select(), "fullBitmap");
		// new.png is the chosen picture, loaded at its own width of 300.
		assertEquals(300, full.getWidth());
		assertTrue(app.waitFor(ok::isActive));

		app.tap(384, 517);
		assertNotNull(field(select(), "menuCrop"));

		// "back" in the crop returns to the panel, "back" in the panel to the main screen.
		app.tap(135, 324);
		assertNull(field(select(), "menuCrop"));
		MenuSelectPhotoMosaic panel = select();
		app.tap(896, 517);
		assertFalse(panel.isActive());
		app.tap(640, 464);
		assertTrue(select() != panel && select().isActive());
	}

	@Test
	public void theFolderBoxOpensBeforeAnyFolderIsFound() {
		app = new RunningApp();
		app.tap(640, 464);
		assertTrue(app.waitFor(() -> select() != null && select().isActive()));
		app.tap(640, 64);
		SelectOptionsButton box = field(select(), "optionsButton");
		assertTrue(box.isOpened());
		// The empty menu's white edge shows right under the box.
		assertEquals(0xffffffff, app.screen().getPixel(640, 112));
	}

	private int thumbnailPixel(Bitmap screen, MemoryImage tumb, float across, float down) {
		// Panel origin plus the thumbnail's position plus a fraction of its size; the scroll
		// offset is left out, so it must be 0 when this is read.
		int x = (short) field(select(), "pos_x") + (short) field(tumb, "pos_x") + (int) (across * (short) field(tumb, "width"));
		int y = (short) field(select(), "pos_y") + (short) field(tumb, "pos_y") + (int) (down * (short) field(tumb, "height"));
		return screen.getPixel(x, y);
	}

	/**
	 * Two moves with frames before the lift, all at y 300, so the panel sees a drag rather than a
	 * tap.
	 */
	private void drag(int from_x, int to_x) {
		app.touch(MotionEvent.ACTION_DOWN, from_x, 300);
		app.touch(MotionEvent.ACTION_MOVE, (from_x + to_x) / 2, 300);
		app.touch(MotionEvent.ACTION_MOVE, to_x, 300);
		app.frames(2);
		app.touch(MotionEvent.ACTION_UP, to_x, 300);
		app.frames(5);
	}

	private MenuSelectPhotoMosaic select() {
		return app.select();
	}
}
