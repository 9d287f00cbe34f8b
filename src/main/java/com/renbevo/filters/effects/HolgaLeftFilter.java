/*
 * Produces a Holga-style double exposure: a base image tinted with fixed RGB values gets a second,
 * differently tinted copy of the source drawn over it, shifted horizontally by the Shift
 * percentage of the width. The type given to the constructor decides which pair of fixed tints is
 * used. The user's Red, Green and Blue values are then applied, followed by an optional Hue
 * rotation and an optional vignette, in that order. The same RgbEffect and HslEffect instances are
 * reused at each step, so every step sets all of their options before calling them. Each
 * intermediate bitmap is recycled once the next one has been made.
 */
package com.renbevo.filters.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import com.renbevo.effects.Effect;
import com.renbevo.effects.color.BrightnessContrastEffect;
import com.renbevo.effects.color.HslEffect;
import com.renbevo.effects.color.RgbEffect;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.RangeOption;

//Holga filter
//Draws a colour-adjusted copy of the image over itself, shifted horizontally
public class HolgaLeftFilter extends Effect {
	// PROPERTIES

	public BrightnessContrastEffect shiftEffect = new BrightnessContrastEffect();
	public HslEffect hueEffect = new HslEffect();
	public RgbEffect rgbEffect = new RgbEffect();
	public VignetteEffect vignetteEffect = new VignetteEffect();

	public HolgaLeftFilter(EffectType type) {
		this.type = type;
		// Shift ranges from -100 to 0, so the overlaid copy can only move left; the other four
		// options start at zero.
		rangeOptions[0] = new RangeOption("Shift", "%", -30, -100, 0);
		rangeOptions[1] = new RangeOption("Hue", "", 0, -180, 180);
		rangeOptions[2] = new RangeOption("Red", "", 0, 0, 100);
		rangeOptions[3] = new RangeOption("Green", "", 0, 0, 100);
		rangeOptions[4] = new RangeOption("Blue", "", 0, 0, 100);

		checkOptions[0] = new CheckOption("Vignette", true);
	}

	@Override
	public void setActive(boolean active) {
		super.setActive(active);

		setRange(0, 5, 15);
		// Every activation turns Vignette back on, whatever the user last chose.
		checkOptions[0].checked = true;
	}

	@Override
	public Bitmap apply(Bitmap src) {
		try {
			int width = src.getWidth();

			Bitmap dest;
			if (type == EffectType.Holga1Left) {
				rgbEffect.rangeOptions[0].setValue(0);
				rgbEffect.rangeOptions[1].setValue(0);
				rgbEffect.rangeOptions[2].setValue(-50);
				rgbEffect.checkOptions[0].checked = false;
				// The same rgbEffect is reconfigured for the second copy right after this call, so
				// this result must be taken before its options change.
				dest = rgbEffect.applyAlternate(src);

				rgbEffect.rangeOptions[0].setValue(-50);
				rgbEffect.rangeOptions[1].setValue(0);
				rgbEffect.rangeOptions[2].setValue(25);
				rgbEffect.checkOptions[0].checked = true;
				Bitmap dest2 = rgbEffect.applyAlternate(src);

				Canvas c = new Canvas(dest);
				// With Shift at -30 and a width of 1000, the copy is drawn at x = -300, so its
				// left 300 columns fall off the canvas and the base stays uncovered in the
				// rightmost 300.
				c.drawBitmap(dest2, ((float) rangeOptions[0].getValue() * width / 100.0f), 0.0f, null);
				dest2.recycle();
			} else {
				rgbEffect.rangeOptions[0].setValue(-100);
				rgbEffect.rangeOptions[1].setValue(0);
				rgbEffect.rangeOptions[2].setValue(0);
				rgbEffect.checkOptions[0].checked = false;
				dest = rgbEffect.applyAlternate(src);

				shiftEffect.rangeOptions[0].setValue(30);
				shiftEffect.rangeOptions[1].setValue(140);

				Bitmap dest2 = shiftEffect.apply(dest);

				dest.recycle();
				dest = dest2;

				// Rotate the hue by 180 degrees
				hueEffect.rangeOptions[0].setValue(180);
				hueEffect.checkOptions[0].checked = true;

				dest2 = hueEffect.applyAlternate(dest);

				Canvas c = new Canvas(dest);
				c.drawBitmap(dest2, ((float) rangeOptions[0].getValue() * width / 100.0f), 0.0f, null);
				dest2.recycle();
			}

			// The fixed tints left in the shared rgbEffect are overwritten here with the user's
			// colour values, and its check is reset before this pass.
			rgbEffect.rangeOptions[0].setValue(rangeOptions[2].getValue());
			rgbEffect.rangeOptions[1].setValue(rangeOptions[3].getValue());
			rgbEffect.rangeOptions[2].setValue(rangeOptions[4].getValue());
			rgbEffect.checkOptions[0].checked = false;
			Bitmap dest3 = rgbEffect.apply(dest);
			dest.recycle();

			// A Hue of 0 skips this pass entirely, so no extra bitmap is made.
			if (rangeOptions[1].getValue() != 0) {
				// Set the Hue
				hueEffect.rangeOptions[0].setValue(rangeOptions[1].getValue());
				hueEffect.checkOptions[0].checked = false;

				Bitmap dest4 = hueEffect.apply(dest3);
				dest3.recycle();
				dest3 = dest4;
			}

			if (checkOptions[0].checked) {
				vignetteEffect.rangeOptions[1].setValue(100);
				Bitmap dest4 = vignetteEffect.apply(dest3);
				dest3.recycle();
				dest3 = dest4;
			}

			return dest3;
		} catch (Exception e) {
		}

		// Any exception, including the Canvas constructor rejecting an immutable bitmap, ends here
		// with no image returned.
		return null;
	}
}
