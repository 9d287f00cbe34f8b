/*
 * Adjusts brightness and then contrast by chaining two CurveEffect passes, skipping any option
 * left at its neutral value. With both options neutral a copy of the source is returned, and any
 * exception gives null.
 */
package com.renbevo.effects.color;

import android.graphics.Bitmap;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.core.utils.BitmapUtils;

/**
 * <b>Brightness and Contrast effect</b>.
 * <ul>
 * <li>[rangeOption 0] Brightness
 * <li>[rangeOption 1] Contrast
 * </ul>
 */
public class BrightnessContrastEffect extends Effect {

	public BrightnessContrastEffect() {
		type = EffectType.BrightnessContrast;

		rangeOptions[0] = new RangeOption("Brightness", 0, -200, 200);
		rangeOptions[1] = new RangeOption("Contrast", 100, 0, 500);
	}

	@Override
	public Bitmap apply(Bitmap src) {
		try {
			Bitmap dst = null;

			if (rangeOptions[0].getValue() != 0) {
				CurveEffect brightness = new CurveEffect();
				// Maps -200..200 onto -1..1, e.g. 100 gives 0.5.
				brightness.setBrightness((float) rangeOptions[0].getValue() / 200f);
				dst = brightness.apply(src);
			}

			// 100 is neutral. The value is divided by 100, so 250 gives 2.5 and 50 gives 0.5, which
			// lowers the contrast.
			if (rangeOptions[1].getValue() != 100) {
				CurveEffect contrast = new CurveEffect();
				contrast.setContrast((float) rangeOptions[1].getValue() / 100f);
				if (dst == null) {
					dst = contrast.apply(src);
				} else {
					Bitmap tmp = contrast.apply(dst);
					// The brightness result is released once contrast has produced its own bitmap.
					dst.recycle();
					dst = tmp;
				}
			}

			if (dst == null)
				return BitmapUtils.copyBitmap(src);

			return dst;

		} catch (Exception e) {}

		return null;
	}

}
