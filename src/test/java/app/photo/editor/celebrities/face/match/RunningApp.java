package app.photo.editor.celebrities.face.match;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.ViewGroup;

import button.ImageButtonPlus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.function.BooleanSupplier;

import menu.center.MenuCenterMain;
import menu.center.MenuSelectPhotoMosaic;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of running the app under Robolectric, as a device would do it: external storage
 * mounted, the panel's surface reported created so that MainThread runs the app's own loop, the
 * main looper idled between frames, touches handed to the panel, and the panel drawn on a
 * screen-sized canvas.
 */
public class RunningApp {

	public static final String QUALIFIERS = "w1280dp-h720dp-land-mdpi";

	public final ActivityController<MainActivity> controller;
	public final MainActivity activity;
	public final MainGamePanel panel;

	public RunningApp() {
		mountStorage();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		panel = (MainGamePanel) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
		frames(2);
		ShadowSurfaceView surface = shadowOf(panel);
		for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(panel.getHolder());
		}
		waitFor(() -> faces() != null && !faces().isEmpty());
		frames(3);
	}

	public MenuCenterMain centre() {
		return field(panel, "menuCenterMain");
	}

	/** The three slots of the centre square: 0 mother, 1 father, 2 the user's face. */
	public LinkedList<ImageButtonPlus> faces() {
		MenuCenterMain centre = centre();
		return centre == null ? null : centre.getFaceList();
	}

	/**
	 * Mounts a device-like external storage. Robolectric's own lies under a folder named
	 * "external-cache", a name the folder search leaves out.
	 */
	public static File mountStorage() {
		ShadowEnvironment.setExternalStorageDirectory(RuntimeEnvironment.getTempDirectory().createIfNotExists("sdcard"));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		return Environment.getExternalStorageDirectory();
	}

	/** Writes a photo as PNG into a folder of the mounted storage. */
	public static File storePhoto(String folder, String name, Bitmap bitmap) throws Exception {
		File dir = new File(mountStorage(), folder);
		dir.mkdirs();
		File file = new File(dir, name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Lets the render loop run about n frames, idling the main looper after each. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(70);
			} catch (InterruptedException e) {
				return;
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Runs frames until the condition holds, at most about 30 seconds. */
	public boolean waitFor(BooleanSupplier condition) {
		for (int i = 0; i < 400; i++) {
			if (condition.getAsBoolean()) return true;
			frames(1);
		}
		return condition.getAsBoolean();
	}

	public void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		panel.onTouchEvent(event);
		event.recycle();
	}

	/** A finger down and up at one point, with a frame between. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(2);
	}

	/**
	 * Through the app's own touches: the user's slot, the folder box, folder row 0 (the camera
	 * folder), the first thumbnail once loaded, then "ok" once the full picture has arrived.
	 */
	public void choosePhoto() {
		tap(640, 464);
		waitFor(() -> !this.<LinkedList<?>>field(select(), "folders").isEmpty());
		tap(640, 64);
		frames(2);
		tap(640, 144);
		waitFor(() -> !this.<LinkedList<?>>field(select(), "tumbs").isEmpty());
		tap(248, 225);
		waitFor(() -> field(select(), "fullBitmap") != null);
		frames(2);
		tap(384, 517);
	}

	/**
	 * Puts a face of the given colour in the user's slot as the crop does, waits for the match's
	 * alert and dismisses it.
	 */
	public void matchFace(int color) {
		ShadowAlertDialog.reset();
		faces().get(2).setBitmap(CelebrityMatchTest.face(color));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ShadowAlertDialog.reset();
		frames(2);
	}

	/** Waits for an alert other than the given one (null: any alert) and returns its message. */
	public String alertAfter(AlertDialog before) {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	public MenuSelectPhotoMosaic select() {
		return field(centre(), "menuSelectPhotoMosaic");
	}

	public <T> T field(Object owner, String name) {
		return ReflectionHelpers.getField(owner, name);
	}

	/** What the panel draws, on a canvas over a screen-sized bitmap. */
	public Bitmap screen() {
		Bitmap bitmap = Bitmap.createBitmap(panel.getWidth(), panel.getHeight(), Bitmap.Config.ARGB_8888);
		synchronized (panel.getHolder()) {
			panel.render(new Canvas(bitmap));
		}
		return bitmap;
	}

	/** Pauses the activity, which ends the render loop. */
	public void stop() {
		controller.pause();
		try {
			activity.thread.join(2000);
		} catch (Exception e) {
		}
	}
}
