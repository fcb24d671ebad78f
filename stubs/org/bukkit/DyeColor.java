// Stand-in for the Bukkit API (stubs/): the 16 dye colours with their legacy wool and dye data values.
package org.bukkit;

public enum DyeColor {
	WHITE(0, 255, 255, 255),
	ORANGE(1, 216, 127, 51),
	MAGENTA(2, 178, 76, 216),
	LIGHT_BLUE(3, 102, 153, 216),
	YELLOW(4, 229, 229, 51),
	LIME(5, 127, 204, 25),
	PINK(6, 242, 127, 165),
	GRAY(7, 76, 76, 76),
	SILVER(8, 153, 153, 153),
	CYAN(9, 76, 127, 153),
	PURPLE(10, 127, 63, 178),
	BLUE(11, 51, 76, 178),
	BROWN(12, 102, 76, 51),
	GREEN(13, 102, 127, 51),
	RED(14, 153, 51, 51),
	BLACK(15, 25, 25, 25);

	private final byte woolData;
	private final Color color;

	DyeColor(int woolData, int red, int green, int blue) {
		this.woolData = (byte) woolData;
		this.color = Color.fromRGB(red, green, blue);
	}

	/** The wool data value, as the 1.8 API gives it. */
	public byte getData() {
		return woolData;
	}

	public byte getWoolData() {
		return woolData;
	}

	public Color getColor() {
		return color;
	}
}
