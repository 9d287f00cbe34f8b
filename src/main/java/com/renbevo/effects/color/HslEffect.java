package com.renbevo.effects.color;

import com.renbevo.imaging.color.ColorUtils;
import com.renbevo.imaging.color.HslColor;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.RangeOption;

/**
 * <b>HSL Correction effect</b>.
 * <p>Parameters are:</p>
 * <ul>
 * <li>[rangeOption 0] Hue
 * <li>[rangeOption 1] Saturation - [%]
 * <li>[rangeOption 2] Luminance - [%]
 * <li>[checkOption 0] Gradient &nbsp;<i>[default: unchecked]</i>
 * </ul>
 * <p>If the checkOption "Gradient" is checked the picture fades
 * from transparent at the left to its own opacity at the right.</p>
 */
public class HslEffect extends Effect {

	public HslEffect() {
		type = EffectType.HSLCorrection;

		rangeOptions[0] = new RangeOption("Hue", 0, -180, 180);
		rangeOptions[1] = new RangeOption("Saturation", "%", 0, -100, 100);
		rangeOptions[2] = new RangeOption("Luminance", "%", 0, -100, 100);

		checkOptions[0] = new CheckOption("Gradient", false, true);
	}

	@Override
	public void setEnabled(boolean enable) {
		// Keeps the Gradient setting across the base call.
		boolean gradient = checkOptions[0].checked;
		super.setEnabled(enable);
		checkOptions[0].checked = gradient;
	}

	@Override
	public int[] filterPixels(int[] inPixels, int width, int height) {
		try {
			int hv = rangeOptions[0].getValue();
			int sv = rangeOptions[1].getValue();
			int lv = rangeOptions[2].getValue();

			// With all three options at zero, null is returned and the pixels are left untouched.
			if (hv == 0 && sv == 0 && lv == 0)
				return null;

			for (int x = 0; x < inPixels.length; x++) {
				int a = (inPixels[x] >> 24) & 0xFF;
				int r = (inPixels[x] >> 16) & 0xFF;
				int g = (inPixels[x] >> 8) & 0xFF;
				int b = (inPixels[x] >> 0) & 0xFF;

				HslColor hslColor = ColorUtils.fromRgb(r, g, b);

				hslColor.setHue(hslColor.getHue() + hv);
				// Saturation and luminance are fractions in 0..1, as adjustChannel's 1f - channel
				// assumes.
				hslColor.setSaturation(adjustChannel(hslColor.getSaturation(), sv));
				hslColor.setLuminance(adjustChannel(hslColor.getLuminance(), lv));

				if (checkOptions[0].checked) {
					// Alpha grows with the column: 0 at the left edge, full at the right edge.
					// Column 50 of 101 halves it, and a width of 1 is all left edge.
					int xx = x % width;
					a = a * xx / Math.max(1, width - 1);
				}

				inPixels[x] = ColorUtils.toArgb(hslColor, a);
			}

		} catch (Exception e) {}

		// Pixels are changed in place, and the same array is returned.
		return inPixels;
	}

	/**
	 * For example, 0.4 at +50 gives 0.7, and 0.4 at -50 gives 0.2.
	 */
	private float adjustChannel(float channel, int level) {
		if (level < 0)
			return channel + level * channel / 100f;
		else if (level > 0)
			return channel + ((1f - channel) * level / 100f);

		return channel;
	}
	
} // END OF CLASS
