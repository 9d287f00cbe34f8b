package com.renbevo.imaging.color;

import android.graphics.Color;

import java.util.Random;

/**
 * Random opaque colours. Dark ones have a low value, light ones a high value and low saturation,
 * saturated ones a high value and full saturation.
 */
public class RandomColors {

	public static int randomColor(Random random) {
		return 0xFF000000 | random.nextInt(0x1000000);
	}

	public static int randomDarkColor(Random random) {
		return hsv(random.nextInt(360), random.nextFloat(), 0.1f + random.nextFloat() * 0.3f);
	}

	public static int randomLightColor(Random random) {
		return hsv(random.nextInt(360), random.nextFloat() * 0.3f, 0.85f + random.nextFloat() * 0.15f);
	}

	public static int randomSaturatedColor(Random random) {
		return hsv(random.nextInt(360), 1f, 0.9f + random.nextFloat() * 0.1f);
	}

	private static int hsv(float hue, float saturation, float value) {
		return Color.HSVToColor(new float[] {hue, saturation, value});
	}
}
