/*
 * Drives the app's dialogs through taps on the running panel: clear picture, rating, the other
 * app's promotion, and their Portuguese texts. Each test taps a spot, waits for the newest
 * AlertDialog Robolectric records, presses a button, then checks the centre square's faces or the
 * intent the activity started.
 */
package app.photo.editor.celebrities.face.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import button.TextButton;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = RunningApp.QUALIFIERS)
public class DialogsTest {

	/**
	 * Pixel colour the parents' slots show once the clear has emptied the user's slot, as the
	 * discard test asserts.
	 */
	private static final int A_NULL = 0xff969696;

	private RunningApp app;

	/**
	 * Pauses the activity after each test so its render loop ends before the next test builds a
	 * new app.
	 */
	@After
	public void stop() {
		app.stop();
	}

	private AlertDialog dialogAfterTap(float x, float y) {
		// With the recorded dialogs cleared first, the wait below ends only on a dialog this tap
		// opened, not on one left from an earlier tap.
		ShadowAlertDialog.reset();
		app.tap(x, y);
		app.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		app.frames(3);
	}

	private String nextStarted() {
		// peek leaves the started intent queued, and the get that follows takes it off, so a later
		// check sees only newer ones.
		app.waitFor(() -> shadowOf(app.activity).peekNextStartedActivity() != null);
		return shadowOf(app.activity).getNextStartedActivity().getDataString();
	}

	private void assertNothingStarted() {
		app.frames(5);
		assertNull(shadowOf(app.activity).peekNextStartedActivity());
	}

	@Test
	public void discardEmptiesTheUsersSlotAndANewSearchFollows() {
		app = new RunningApp();
		app.matchFace(CelebrityMatchTest.average(CelebrityMatchTest.father(4), CelebrityMatchTest.mother(10)));

		// The same spot is tapped twice: first the positive button keeps the face and the match,
		// then the negative one confirms the clear.
		AlertDialog confirm = dialogAfterTap(1179, 622);
		assertEquals("Clear picture? Any unsaved change will be lost.", message(confirm));
		press(confirm, DialogInterface.BUTTON_POSITIVE); // "cancel"
		assertNotNull(app.faces().get(2).getBitmap());
		assertEquals("Bruno Mars", app.centre().getFatherFinalText());

		confirm = dialogAfterTap(1179, 622);
		assertEquals("ok", confirm.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		press(confirm, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(app.waitFor(() -> app.faces().get(2).getBitmap() == null));
		assertEquals(A_NULL, app.faces().get(0).getBitmap().getPixel(5, 5));
		assertEquals(A_NULL, app.faces().get(1).getBitmap().getPixel(5, 5));

		app.matchFace(CelebrityMatchTest.average(CelebrityMatchTest.father(12), CelebrityMatchTest.mother(2)));
		assertEquals("Robert Pattinson", app.centre().getFatherFinalText());
	}

	@Test
	public void rateOpensThisAppsStoreListing() {
		app = new RunningApp();
		AlertDialog rate = dialogAfterTap(1179, 97);
		assertEquals("5 stars", shadowOf(rate).getTitle().toString());
		press(rate, DialogInterface.BUTTON_POSITIVE); // "later. :("
		assertNothingStarted();

		rate = dialogAfterTap(1179, 97);
		press(rate, DialogInterface.BUTTON_NEGATIVE); // "YES! I'll help!"
		assertEquals("market://details?id=app.photo.editor.celebrities.face.match", nextStarted());
	}

	@Test
	public void rateFallsBackToTheWebWhenNoStoreAppAnswers() {
		app = new RunningApp();
		String web = "https://play.google.com/store/apps/details?id=app.photo.editor.celebrities.face.match";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// The browser answers only the web address, and checkActivities makes startActivity fail
		// for any intent nothing resolves, so the market link is refused and the app has to open
		// the web one.
		shadowOf(app.activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(app.activity.getApplication()).checkActivities(true);

		press(dialogAfterTap(1179, 97), DialogInterface.BUTTON_NEGATIVE);
		assertEquals(web, nextStarted());
	}

	@Test
	public void promoOpensTheOtherAppsStoreListing() {
		app = new RunningApp();
		AlertDialog promo = dialogAfterTap(99, 622);
		assertEquals("Interstellar Patrol", shadowOf(promo).getTitle().toString());
		press(promo, DialogInterface.BUTTON_NEGATIVE); // "later"
		assertNothingStarted();

		promo = dialogAfterTap(99, 622);
		assertEquals("YES!", promo.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		press(promo, DialogInterface.BUTTON_POSITIVE);
		assertEquals("market://details?id=com.example.interstellar.patrol.arcade.hd", nextStarted());
	}

	@Test
	@Config(qualifiers = "pt-rBR-" + RunningApp.QUALIFIERS)
	public void aPortugueseDeviceGetsPortugueseTexts() {
		app = new RunningApp();
		assertEquals("5 estrelas", shadowOf(dialogAfterTap(1179, 97)).getTitle().toString());
		assertEquals("Limpar a foto? Qualquer altera\u00e7\u00e3o n\u00e3o salva ser\u00e1 perdida.", message(dialogAfterTap(1179, 622)));
		assertTrue(message(dialogAfterTap(99, 622)).startsWith("Voe pelo universo"));

		// Touches go straight to the panel, so earlier dialogs were left open; only this one is
		// dismissed before the panel is opened to read its back button.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		app.tap(640, 464);
		TextButton back = app.field(app.select(), "buttonCancel");
		assertEquals("voltar", back.getText());
	}
}
