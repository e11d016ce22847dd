/*
 * Checks small helper rules under Robolectric, which supplies Paint's text measure: line breaking,
 * the three-face layout, face box clamping and the thumbnail press.
 */
package app.photo.editor.celebrities.face.match;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Paint;

import java.util.LinkedList;

import memory.image.MemoryImage;
import memory.image.MyFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import util.BreakText;
import util.FormatPaint;
import util.MosaicDefinitions;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	@Test
	public void textBreaksAtSpacesIntoLinesThatFit() {
		Paint paint = new FormatPaint().textWhiteMonoCenter((short) 20);
		// The width fits exactly the first three words, so adding loading. overflows into a second
		// line, and the long last word stays whole though wider.
		short width = (short) paint.measureText("Please wait while");
		String[] lines = new BreakText().result("Please wait while loading. Supercalifragilistic", width, paint);
		assertArrayEquals(new String[] {"Please wait while", "loading.", "Supercalifragilistic"}, lines);
	}

	@Test
	public void theLayoutsSlotsAreSeparateAndTheUsersIsSquare() {
		LinkedList<byte[]> slots = new MosaicDefinitions().getMosaic((short) 6);
		assertEquals(3, slots.size());
		byte[] son = slots.get(2);
		assertEquals(son[2] - son[0], son[3] - son[1]);
		for (int i = 0; i < 3; i++) {
			for (int j = i + 1; j < 3; j++) {
				byte[] a = slots.get(i), b = slots.get(j);
				// Two boxes do not overlap when one ends at or before the other starts on either
				// axis.
				assertTrue(a[2] <= b[0] || b[2] <= a[0] || a[3] <= b[1] || b[3] <= a[1]);
			}
		}
	}

	@Test
	public void aFaceBoxStaysInsideThePicture() {
		MyFace face = new MyFace(300, 200);
		face.setX1((short) -40);
		face.setY1((short) 20);
		face.setX2((short) 350);
		face.setY2((short) 260);
		assertEquals(0, face.getX1());
		assertEquals(20, face.getY1());
		assertEquals(300, face.getX2());
		assertEquals(200, face.getY2());
	}

	@Test
	public void aThumbnailIsChosenOnlyByAPressThatStartsAndEndsOnIt() {
		MemoryImage thumbnail = new MemoryImage(null, (short) 36, (short) 36, (short) 168, (short) 126);
		// Scrolled 100 to the left: the thumbnail now spans -64..104.
		thumbnail.touchSelect((short) 50, (short) 90, -100);
		// Both points fall in -64..104 across and 36..162 down, so the press counts; the second
		// call fails because the first cleared it.
		assertTrue(thumbnail.touchEnter((short) 60, (short) 90, -100));
		assertFalse(thumbnail.touchEnter((short) 60, (short) 90, -100));

		thumbnail.touchSelect((short) 150, (short) 90, -100);
		// A press starting at 150, right of 104, selects nothing, so ending inside still fails.
		assertFalse(thumbnail.touchEnter((short) 60, (short) 90, -100));
	}
}
