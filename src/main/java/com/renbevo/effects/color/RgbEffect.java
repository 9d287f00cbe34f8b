package com.renbevo.effects.color;

import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.RangeOption;

/**
 * <b>Red, Green, Blue Effect</b>.
 * <ul>
 * <li>[rangeOption 0] Red - [%]
 * <li>[rangeOption 1] Green - [%]
 * <li>[rangeOption 2] Blue - [%]
 * <li>[rangeOption 3] Alpha - [%]
 * <li>[checkOption 0] Gradient &nbsp;<i>[default: unchecked]</i>
 * </ul>
 * <p>If the checkOption "Gradient" is checked the picture fades
 * from transparent at the left to its own opacity at the right.</p>
 */
public class RgbEffect extends ChannelLevelEffect {

	public RgbEffect() {
		type = EffectType.RedGreenBlue;
		rangeOptions[0] = new RangeOption("Red", "%", 0, -100, 100);
		rangeOptions[1] = new RangeOption("Green", "%", 0, -100, 100);
		rangeOptions[2] = new RangeOption("Blue", "%", 0, -100, 100);
		rangeOptions[3] = new RangeOption("Alpha", "%", 0, -100, 100);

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
			int rv = rangeOptions[0].getValue();
			int gv = rangeOptions[1].getValue();
			int bv = rangeOptions[2].getValue();
			int av = rangeOptions[3].getValue();

			// With all four levels at zero, null is returned and the pixels are left untouched.
			if (rv == 0 && gv == 0 && bv == 0 && av == 0)
				return null;

			for (int x = 0; x < inPixels.length; x++) {
				int r = (inPixels[x] >> 16) & 0xFF;
				int g = (inPixels[x] >> 8) & 0xFF;
				int b = (inPixels[x] >> 0) & 0xFF;
				int a = (inPixels[x] >> 24) & 0xFF;

				r = adjustLevel(r, rv);
				g = adjustLevel(g, gv);
				b = adjustLevel(b, bv);
				// Alpha follows the same curve: -100 makes a pixel fully transparent, and +100
				// makes it opaque.
				a = adjustLevel(a, av);

				if (checkOptions[0].checked) {
					int xx = x % width;
					// Alpha grows from 0 at the left column to full at the right; a width of 1 is
					// all left column.
					a = a * xx / Math.max(1, width - 1);
				}

				// For levels within -100..100, adjustLevel stays within 0..255, and the masks keep
				// each channel to 8 bits.
				inPixels[x] = ((a << 24) & 0xFF000000) | ((r << 16) & 0x00FF0000) |
							((g << 8) & 0x0000FF00) | (b & 0x000000FF);
			}

		} catch (Exception e) {}

		// Pixels are changed in place, and the same array is returned.
		return inPixels;
	}

} // END OF CLASS
