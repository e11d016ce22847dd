package util;

/**
 * Sizes of the screen's parts, in proportion to the screen: on 1280x720 each side panel is 200
 * wide and the border 20. The side buttons are squares in four rows that fit a panel.
 */
public class Measures {

	// Width of the saved image and bound of the photo loads, whatever the screen.
	private static final short MAX_IMAGE_SIDE = 1000;

	private short screen_width, screen_height;

	public Measures(short screen_width, short screen_height) {
		this.screen_width = screen_width;
		this.screen_height = screen_height;
	}

	public short getMenuWidth() {
		return (short) (screen_width * 5 / 32);
	}

	public short getBorderSize() {
		return (short) (screen_height / 36);
	}

	public short getButtonSideSize() {
		int by_width = getMenuWidth() - 2 * getBorderSize();
		int by_height = (screen_height - 5 * getBorderSize()) / 4;
		return (short) Math.min(by_width, by_height);
	}

	public short getButtonLeftInitialWidth() {
		return (short) ((getMenuWidth() - getButtonSideSize()) / 2);
	}

	public short getButtonRightInitialWidth() {
		return (short) (screen_width - getMenuWidth() + getButtonLeftInitialWidth());
	}

	/**
	 * Top of side button row 1..4; the four rows share the height with five equal gaps.
	 */
	public short getButtonInitialHeight(int row) {
		int gap = (screen_height - 4 * getButtonSideSize()) / 5;
		return (short) (gap + (row - 1) * (getButtonSideSize() + gap));
	}

	public short getMaxImageSide() {
		return MAX_IMAGE_SIDE;
	}
}
