package com.renbevo.imaging.color;

public class ColorUtil {

	/** The colour with its alpha replaced: withAlpha(128, 0xFF102030) gives 0x80102030. */
	public static int withAlpha(int alpha, int color) {
		return (color & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}
}
