package app.photo.editor.celebrities.face.match;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the app on a 1280x720 landscape screen with Robolectric as its host, lets it run, and
 * writes what it shows to target/main-screen.png. Not a test: run it with
 * mvn test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RunningApp.QUALIFIERS)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		RunningApp app = new RunningApp();
		app.frames(20);
		File picture = new File("target/main-screen.png");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			app.screen().compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		app.stop();
		System.out.println("The main screen is in " + picture.getAbsolutePath());
	}
}
