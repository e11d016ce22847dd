package util;

import java.util.LinkedList;

/**
 * Mosaic layouts: each item is {left, top, right, bottom} in percent of the square.
 */
public class MosaicDefinitions {

	public LinkedList<byte[]> getMosaic(short type) {
		LinkedList<byte[]> mosaic = new LinkedList<byte[]>();
		if (type == 6) {
			// Parents side by side on top, the son's square below between them:
			// 0 mother, 1 father, 2 son.
			mosaic.add(new byte[] {6, 6, 46, 46});
			mosaic.add(new byte[] {54, 6, 94, 46});
			mosaic.add(new byte[] {30, 54, 70, 94});
		} else {
			// Any other layout is the whole square.
			mosaic.add(new byte[] {0, 0, 100, 100});
		}
		return mosaic;
	}
}
