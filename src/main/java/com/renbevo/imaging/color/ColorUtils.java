package com.renbevo.imaging.color;

/**
 * Converts between RGB and HslColor through androidx's ColorUtils, which uses the same units.
 */
public class ColorUtils {

	public static HslColor fromRgb(int r, int g, int b) {
		float[] hsl = new float[3];
		androidx.core.graphics.ColorUtils.RGBToHSL(r, g, b, hsl);
		return new HslColor(hsl[0], hsl[1], hsl[2]);
	}

	/** Saturation and luminance are clamped to 0..1; the alpha is kept to 8 bits. */
	public static int toArgb(HslColor c, int alpha) {
		float[] hsl = {c.getHue(), Math.max(0, Math.min(1, c.getSaturation())), Math.max(0, Math.min(1, c.getLuminance()))};
		return (androidx.core.graphics.ColorUtils.HSLToColor(hsl) & 0x00FFFFFF) | ((alpha & 0xFF) << 24);
	}
}
