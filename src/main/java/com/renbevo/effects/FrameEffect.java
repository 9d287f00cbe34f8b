/*
 * Frames a picture only when "Vertical = Horizontal" is checked. A white canvas, enlarged on every
 * side by the horizontal width percentage, is passed through the caller's effect. The picture is
 * then drawn inset on that result at the overlay opacity, and the corner filter built in the
 * constructor rounds the whole. Only a non-null effect, the oval shape and an opacity below 100
 * produce a new bitmap; every other path returns the input itself, so callers can tell the cases
 * apart by identity.
 */
package com.renbevo.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.HalfOpacityOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.effects3.RoundCornerFilter;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.makeupeditor.activity.EditorGlobals;

/**
 * <b>Frame effect</b>.
 * <ul>
 * <li>[rangeOption 0] Frame width - Horizontal - [%]
 * <li>[rangeOption 1] Frame width - Vertical - [%]
 * <li>[rangeOption 2] Overlay opacity - <i>HalfOpacityOption</i>
 * <li>[checkOption 0] Vertical = Horizontal
 * <li>[choiceOption 0] Shape
 * </ul>
 */
public class FrameEffect extends Effect {

	private RoundCornerFilter roundCornerEffect;

	public FrameEffect() {
		type = EffectType.Frame;
		rangeOptions[0] = new RangeOption("Horizontal", "%", 10, 1, 100);
		rangeOptions[1] = new RangeOption("Vertical", "%", 10, 1, 100);
		rangeOptions[2] = new HalfOpacityOption();

		checkOptions[0] = new CheckOption("Vertical = Horizontal", true);
		choiceOptions[0] = new ChoiceOption("Shape", 0, new String[] {"Oval", "Rounded", "Heart", "Square"}, false);

		// Corner filter used as the last step of applyFrame, with its first range option fixed at
		// 25.
		roundCornerEffect = new RoundCornerFilter(EffectType.RoundCorner);
		roundCornerEffect.rangeOptions[0].setValue(25);
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Runs after the base class handles the toggle, so these bounds for the two width options
		// are set on every enable or disable.
		setRange(0, 5, 15);
		setRange(1, 5, 15);
	}

	/**
	 * Draws <i>bitmap</i> over a frame made by <i>effect</i>.
	 */
	public Bitmap applyFrame(Bitmap bitmap, Effect effect) {
		if (bitmap == null)
			return null;

		Bitmap dst;

		// Works as a breakable block: every path in the body returns or breaks, so it runs at most
		// once, and not at all when the option is unchecked.
		while (checkOptions[0].checked) {
			try {
				int w = bitmap.getWidth();
				int h = bitmap.getHeight();
				int fh = rangeOptions[0].getValue();
				int fv = rangeOptions[1].getValue();
				// Margin per side in pixels, e.g. width 1000 at 10% gives 100, so the canvas
				// becomes 1200 wide and 200 taller.
				int dlh = w * fh / 100;
				int dlv;

				if (checkOptions[0].checked) {
					// The frame verticalWidth is the same as horizontalWidth
					dlv = dlh;
				} else {
					break;
				}

				// Create a too big dst bitmap
				Point dstSize = new Point(w + dlh * 2, h + dlv * 2);

				// Scale bitmap dimensions down for handling exception over limit size
				int granularity = EditorGlobals.getMaxImageSize();
				if (dstSize.x > granularity || dstSize.y > granularity) {
					dstSize = BitmapUtils.fitWithinLimit(dstSize.x, dstSize.y);
				}
				dst = BitmapUtils.createBitmap(dstSize.x, dstSize.y, Color.WHITE, false);

				if (effect != null) {
					Bitmap EffectedBitmap = effect.apply(dst);

					// The effect's output replaces the white canvas, which is released at once.
					BitmapUtils.recycleBitmap(dst);

					int shape = choiceOptions[0].getIndex();
					if (shape == 0) {
						Canvas canvas = new Canvas(EffectedBitmap);
						Paint paint = new Paint();
						paint.setFilterBitmap(true);

						if (rangeOptions[2].getValue() < 100) {
							paint.setAlpha(rangeOptions[2].getValue() * 255 / 100);
							// The inset d is recomputed from the final canvas width, so it follows
							// any shrinking by the size limit, e.g. 1200 * 10 / 120 = 100, the
							// original margin; the division is done in integers before the float.
							int screenWidth = EffectedBitmap.getWidth();
							int screenHeight = EffectedBitmap.getHeight();

							// Draw frame overlay and release it
							float d = screenWidth * fh / (fh + 100 + fh);

							if (checkOptions[0].checked) {

								canvas.drawBitmap(bitmap, new Rect(0, 0,
																	bitmap.getWidth(),
																	bitmap.getHeight()),
								new RectF(d, d, screenWidth - d, screenHeight - d), paint);

								// The input is released once drawn, so a caller must not use it
								// after a new bitmap comes back.
								BitmapUtils.recycleBitmap(bitmap);

								int verticalWidth = h * fv / 100;
								int dlyy = screenHeight * fv / (fv + 100 + fv);

								return roundCornerEffect.apply(EffectedBitmap);
							}
						}
					}
				}

				// Nothing was drawn, the source bitmap is returned
				break;

			} catch (Exception e) {
				Log.e("Error..Frame.class", e.toString() + "");
				return null;
			}
		}

		return bitmap;
	}
}
