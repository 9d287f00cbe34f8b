package com.renbevo.imaging.color;

import java.util.Random;

public class PaletteUtil {

	/** Five opaque random colours, all of them saturated when asked. */
	public static int[] randomPalette(Random random, boolean saturated) {
		int[] palette = new int[5];
		for (int i = 0; i < palette.length; i++)
			palette[i] = saturated ? RandomColors.randomSaturatedColor(random) : RandomColors.randomColor(random);
		return palette;
	}
}
