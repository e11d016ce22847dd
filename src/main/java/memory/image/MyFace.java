/*
 * Holds one face box as two corners and clamps each coordinate into the picture's size as it is
 * set.
 */
package memory.image;

/**
 * A face box in picture coordinates, always kept inside the picture.
 */
public class MyFace {

	private int picture_width, picture_height;
	private short x1, y1, x2, y2;

	public MyFace(int picture_width, int picture_height) {
		this.picture_width = picture_width;
		this.picture_height = picture_height;
	}

	/**
	 * Clamps into 0..max inclusive, so a corner may sit on the far edge: with max 300, -40 becomes
	 * 0 and 350 becomes 300.
	 */
	private short inside(short value, int max) {
		return (short) Math.max(0, Math.min(value, max));
	}

	public void setX1(short x1) {
		this.x1 = inside(x1, picture_width);
	}

	public void setY1(short y1) {
		this.y1 = inside(y1, picture_height);
	}

	public void setX2(short x2) {
		this.x2 = inside(x2, picture_width);
	}

	public void setY2(short y2) {
		this.y2 = inside(y2, picture_height);
	}

	public short getX1() {
		return x1;
	}

	public short getY1() {
		return y1;
	}

	public short getX2() {
		return x2;
	}

	public short getY2() {
		return y2;
	}
}
