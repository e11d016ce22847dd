package app.photo.editor.celebrities.face.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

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

	private RunningApp app;

	@After
	public void stop() {
		app.stop();
	}

	static File picture(String folder, String name, int width, int height, long modified) throws Exception {
		File dir = new File(RunningApp.mountStorage(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(0xff3060a0);
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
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
		picture("Pictures/Trip", "beach.png", 200, 200, 1_000_000L);
		app = new RunningApp();

		app.tap(640, 464);
		assertTrue(app.waitFor(() -> select() != null && select().isActive()));
		TextButton ok = field(select(), "buttonOk");
		assertFalse(ok.isActive());

		LinkedList<File> folders = field(select(), "folders");
		assertTrue(app.waitFor(() -> folders.size() == 2));
		assertTrue(folders.get(0).getPath().endsWith("DCIM/Camera"));

		app.tap(640, 64);
		SelectOptionsButton box = field(select(), "optionsButton");
		assertTrue(box.isOpened());
		app.frames(2);
		app.tap(640, 144);
		assertFalse(box.isOpened());

		LinkedList<MemoryImage> tumbs = field(select(), "tumbs");
		assertTrue(app.waitFor(() -> tumbs.size() == 3 && tumbs.stream().allMatch(t -> field(t, "tumb") != null)));
		LinkedList<File> files = field(select(), "photo_files");
		assertEquals("new.png", files.get(0).getName());

		app.tap(248, 225);
		assertTrue(app.waitFor(() -> field(select(), "fullBitmap") != null));
		Bitmap full = field(select(), "fullBitmap");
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

	private MenuSelectPhotoMosaic select() {
		return app.select();
	}
}
