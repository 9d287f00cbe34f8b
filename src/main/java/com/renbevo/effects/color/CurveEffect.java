/*
 * Remaps each pixel's HSL luminance linearly from inputRange to outputRange and writes the result
 * back into the given array; values outside inputRange are clamped to the output ends.
 * setBrightness and setContrast each replace both ranges, so only the last call counts.
 */
package com.renbevo.effects.color;

import com.renbevo.imaging.color.ColorUtils;
import com.renbevo.imaging.color.HslColor;
import com.renbevo.effects.Effect;
import com.renbevo.core.utils.MathUtils;

public class CurveEffect extends Effect {

	private Range inputRange, outputRange;

	public CurveEffect() {
		inputRange = new Range(0, 1);
		outputRange = new Range(0, 1);
	}

	public void setBrightness(float brightness) {
		// Clamp to [-1, 1]
		brightness = MathUtils.clamp(brightness, -1, 1);

		// Brightness 0.5 maps input [0, 0.5] onto [0.5, 1], so luminance 0.25 becomes 0.75; -0.5
		// maps [0.5, 1] onto [0, 0.5].
		if (brightness > 0) {
			inputRange = new Range(0, 1 - brightness);
			outputRange = new Range(brightness, 1);
		} else {
			inputRange = new Range(-brightness, 1);
			outputRange = new Range(0, brightness + 1);
		}
	}

	public void setContrast(float contrast) {
		contrast = Math.max(0, contrast);
		inputRange = new Range(0, 1);
		outputRange = new Range(0, 1);

		// Contrast 2 stretches input [0.25, 0.75] over [0, 1]; 0.5 squeezes output to [0.25,
		// 0.75]; 0 collapses it to 0.5, a flat gray luminance.
		if (contrast > 1)
			inputRange = new Range(0.5f - 0.5f / contrast, 0.5f + 0.5f / contrast);
		else
			outputRange = new Range(0.5f - 0.5f * contrast, 0.5f + 0.5f * contrast);
	}

	@Override
	public int[] filterPixels(int[] inPixels, int width, int height) {
		try {
			float slope = 0, offset = 0;

			// With equal input bounds the slope stays 0, but every luminance then falls into a
			// clamp branch.
			if (inputRange.high != inputRange.low) {
				slope = (outputRange.high - outputRange.low) / (inputRange.high - inputRange.low);
				offset = outputRange.low - inputRange.low * slope;
			}

			for (int x = 0; x < inPixels.length; x++) {
				int a = (inPixels[x] >> 24) & 0xFF;
				int r = (inPixels[x] >> 16) & 0xFF;
				int g = (inPixels[x] >> 8) & 0xFF;
				int b = (inPixels[x] >> 0) & 0xFF;

				HslColor hslColor = ColorUtils.fromRgb(r, g, b);
				float luminance = hslColor.getLuminance();

				if (luminance >= inputRange.high) {
					hslColor.setLuminance(outputRange.high);
				} else if (luminance <= inputRange.low) {
					hslColor.setLuminance(outputRange.low);
				} else {
					hslColor.setLuminance(luminance * slope + offset);
				}

				inPixels[x] = ColorUtils.toArgb(hslColor, a);
			}
		} catch (Exception e) {}

		return null;
	}

	/** Represent a range of values. */
	public class Range {

		public float low, high;

		public Range(float minimum, float maximum) {
			low = minimum;
			high = maximum;
		}

	} // END OF Range

}
