/*
 * Fills an image with a two-color linear, two-color radial or multi-color linear gradient, or
 * recolors it by mapping each pixel's brightness onto a multi-color gradient. The constructor
 * decides which option slots exist for the chosen type, and drawGradient and colorize read only
 * the slots set up for that type. apply renders the gradient over the full bitmap, or routes the
 * colorize type to colorize. It then blends the result onto a copy of the source by the opacity
 * option. randomize varies whichever options exist.
 */
package com.renbevo.effects3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;

import com.renbevo.imaging.color.RandomColors;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.AngleOption;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.HalfOpacityOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.makeupeditor.activity.EditorGlobals;

public class GradientEffect extends Effect {

	/**
	 * Each type gets its own option layout. rangeOptions[1], the angle, exists only for MCGradient
	 * and Gradient. rangeOptions[2] and mcColors exist only for the two multi-color types, and
	 * colorOptions only for Gradient and RadialGradient. Code reading these slots must stay within
	 * that layout.
	 */
	public GradientEffect(EffectType type) {
		this.type = type;
		rangeOptions[0] = new HalfOpacityOption();
		Log.e("effectType:", type + "");
		if (type == EffectType.MCGradient) {

			rangeOptions[1] = new AngleOption();
			rangeOptions[2] = new RangeOption("Color Count", "", 10, 2, 10);
			checkOptions[0] = new CheckOption("Alternating", false);
			mcColors = new ColorOption[10];
			mcColors[0] = new ColorOption(255, 0, 0);
			mcColors[1] = new ColorOption(255, 128, 0);
			mcColors[2] = new ColorOption(255, 255, 0);
			mcColors[3] = new ColorOption(128, 255, 0);
			mcColors[4] = new ColorOption(0, 255, 128);
			mcColors[5] = new ColorOption(0, 255, 255);
			mcColors[6] = new ColorOption(0, 128, 255);
			mcColors[7] = new ColorOption(0, 0, 255);
			mcColors[8] = new ColorOption(0, 128, 255);
			mcColors[9] = new ColorOption(0, 255, 255);
		} else if (type == EffectType.MCGradientColorize) {
			rangeOptions[2] = new RangeOption("Color Count", "", 4, 2, 10);
			checkOptions[0] = new CheckOption("Alternating", false);
			mcColors = new ColorOption[10];
			mcColors[0] = new ColorOption(0, 32, 64);
			mcColors[1] = new ColorOption(109, 33, 63);
			mcColors[2] = new ColorOption(210, 105, 30);
			mcColors[3] = new ColorOption(252, 94, 114);
			mcColors[4] = new ColorOption(219, 112, 147);
			mcColors[5] = new ColorOption(252, 127, 63);
			mcColors[6] = new ColorOption(0, 40, 104);
			mcColors[7] = new ColorOption(130, 12, 142);
			mcColors[8] = new ColorOption(0, 128, 255);
			mcColors[9] = new ColorOption(0, 255, 255);
		} else if (type == EffectType.Gradient) {
			rangeOptions[1] = new AngleOption();
			checkOptions[0] = new CheckOption("Swap Colors", false);
			colorOptions[0] = new ColorOption("Left Color", Color.rgb(0, 128, 255));
			colorOptions[1] = new ColorOption("Right Color", Color.rgb(128, 0, 128));
		} else if (type == EffectType.RadialGradient) {
			checkOptions[0] = new CheckOption("Swap colors", false);
			colorOptions[0] = new ColorOption("Center Color", Color.rgb(0, 128, 255));
			colorOptions[1] = new ColorOption("Surround Color", Color.rgb(128, 0, 128));
		}
	}

	public void drawGradient(Canvas canvas, Rect size) {
		try {
			if (type == (EffectType.MCGradientColorize)) {
				return;
			}
			Shader shader = null;
			int w = size.width();
			int h = size.height();
			int color1 = 0;
			int color2 = 0;
			// Radius is a quarter of width plus height, divided as integers before widening; e.g.
			// 400×300 gives 700 / 4 = 175.
			float radius = (w + h) / 4;
			float cx = w / 2f;
			float cy = h / 2f;
			int angle;
			if (type == EffectType.Gradient || type == EffectType.RadialGradient) {
				// Swap exchanges the two colors so the second one takes the start position.
				color1 = checkOptions[0].checked ? colorOptions[1].getValue() : colorOptions[0].getValue();
				color2 = checkOptions[0].checked ? colorOptions[0].getValue() : colorOptions[1].getValue();
			}
			if (type == EffectType.RadialGradient) {
				shader = new RadialGradient(cx, cy, radius, color1, color2, Shader.TileMode.CLAMP);
			} else {
				angle = rangeOptions[1].getValue();
				// Converts the angle from degrees and places the two gradient ends symmetrically
				// about the center, radius away. The gradient runs from (x2, y2) to (x1, y1). At
				// 0° color1 sits on the left and color2 on the right. At 90° color1 is on top,
				// because canvas y grows downward.
				double rad = (((float) angle) * Math.PI) / 180;
				float x1 = cx + (float) Math.cos(rad) * radius;
				float y1 = cy + (float) Math.sin(rad) * radius;
				float x2 = cx - (float) Math.cos(rad) * radius;
				float y2 = cy - (float) Math.sin(rad) * radius;
				if (type == EffectType.Gradient) {
					shader = new LinearGradient(x2, y2, x1, y1, color1, color2, Shader.TileMode.CLAMP);
				} else {
					int colorCount = rangeOptions[2].getValue();
					int colors[] = getPaletteColors(colorCount);
					// Alternating overwrites each entry from index 2 on with the one two places
					// back, in place, so a 5-color palette [a,b,c,d,e] becomes [a,b,a,b,a].
					if (checkOptions[0].checked) {
						for (int i = 0; i < colorCount; i++) {
							if (i > 1) {
								colors[i] = colors[i - 2];
							}
						}
					}
					// Null positions spread the colors evenly along the gradient line.
					shader = new LinearGradient(x2, y2, x1, y1, colors, null, Shader.TileMode.CLAMP);
				}
			}
			Paint paint = new Paint();
			paint.setShader(shader);
			canvas.drawRect(size, paint);
		} catch (Exception ex) {
		}
	}

	@Override
	public Bitmap apply(Bitmap srcBitmap) {
		if (srcBitmap == null)
			return null;
		// A null source returns null before any work, and any exception also yields null.
		try {
			if (type == (EffectType.MCGradientColorize)) {
				return colorize(srcBitmap);
			}
			int w = srcBitmap.getWidth();
			int h = srcBitmap.getHeight();
			Bitmap gradientBitmap = BitmapUtils.createTransparentBitmap(w, h);
			Canvas canvas = new Canvas(gradientBitmap);
			drawGradient(canvas, new Rect(0, 0, w, h));
			int opacity = rangeOptions[0].getValue();
			// At full opacity the gradient replaces the image. Lower values draw it over a copy of
			// the source with alpha opacity × 255 / 100 and recycle the intermediate gradient;
			// e.g. 40 gives 102.
			if (opacity >= 100) {
				return gradientBitmap;
			} else {
				Bitmap bitmap = BitmapUtils.copyBitmap(srcBitmap);
				Paint paint = new Paint();
				paint.setAlpha(opacity * 255 / 100);
				canvas = new Canvas(bitmap);
				canvas.drawBitmap(gradientBitmap, 0, 0, paint);
				gradientBitmap.recycle();
				return bitmap;
			}
		} catch (Exception ex) {
			return null;
		}
	}

	// Maps each pixel's luminance onto a one-pixel-high gradient strip, keeping the pixel's alpha.
	private Bitmap colorize(Bitmap srcBitmap) {
		int w = srcBitmap.getWidth();
		int h = srcBitmap.getHeight();
		int pixelCount = w * h;
		int inputPixels[] = new int[pixelCount];
		int outputPixels[] = new int[pixelCount];
		int colorCount = rangeOptions[2].getValue();
		int colors[] = getPaletteColors(colorCount);
		if (checkOptions[0].checked) {
			for (int i = 0; i < colorCount; i++) {
				if (i > 1) {
					colors[i] = colors[i - 2];
				}
			}
		}
		// The strip is as wide as EditorGlobals.getMaxImageSize(), which sets how many gradient
		// samples there are to pick from.
		int lineWidth = EditorGlobals.getMaxImageSize();
		Paint paint = new Paint();
		paint.setShader(new LinearGradient(0, 0, lineWidth, 0, colors, null, Shader.TileMode.CLAMP));
		Bitmap bitmap = BitmapUtils.createTransparentBitmap(lineWidth, 1);
		Canvas canvas = new Canvas(bitmap);
		RectF destRect = new RectF(0, 0, lineWidth, 1);
		canvas.drawRect(destRect, paint);
		int linePixels[] = new int[lineWidth];
		bitmap.getPixels(linePixels, 0, lineWidth, 0, 0, lineWidth, 1);
		// Only RGB is taken from the strip; the source pixel's alpha byte is kept.
		int colorMask = 0x00FFFFFF;
		srcBitmap.getPixels(inputPixels, 0, w, 0, 0, w, h);
		int r, g, b;
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				int srcIndex = y * w + x;
				// srcIndex and destIndex give the same row-major position.
				int destIndex = (x) + (y) * (w);
				int color = inputPixels[srcIndex];
				r = ((color >> 16) & 0xFF);
				g = ((color >> 8) & 0xFF);
				b = (color & 0xFF);
				// The color intensity
				float intensity = (0.2125f * r + 0.7154f * g + 0.0721f * b);
				// The weights sum to 1, so intensity stays within 0 to 255 and the index within 0
				// to lineWidth − 1. For example, lineWidth 1000 and intensity 127.5 pick sample
				// (int)(999 × 0.5) = 499.
				outputPixels[destIndex] = (linePixels[(int) (((float) (lineWidth - 1)) * intensity / 255f)] & colorMask) | (inputPixels[destIndex] & (~colorMask));
			}
		}
		Bitmap outputBitmap = Bitmap.createBitmap(outputPixels, w, h, Bitmap.Config.ARGB_8888);
		int opacity = rangeOptions[0].getValue();
		// Same opacity blend as apply, applied to the recolored bitmap.
		if (opacity >= 100) {
			return outputBitmap;
		} else {
			Bitmap blended = BitmapUtils.copyBitmap(srcBitmap);
			paint = new Paint();
			paint.setAlpha(opacity * 255 / 100);
			canvas = new Canvas(blended);
			canvas.drawBitmap(outputBitmap, 0, 0, paint);
			outputBitmap.recycle();
			return blended;
		}
	}

	@Override
	public void randomize(boolean sketch) {
		// The angle becomes a multiple of 45 from 0 to 360. The null checks skip slots this type
		// lacks.
		if (rangeOptions[1] != null) {
			rangeOptions[1].setValue(random.nextInt(9) * 45);
		}
		if (checkOptions[0] != null) {
			checkOptions[0].checked = false;
		}
		for (int i = 0; i < colorOptions.length; i++) {
			if (colorOptions[i] != null) {
				colorOptions[i].setValue(RandomColors.randomColor(random));
			}
		}
		if (type == EffectType.MCGradient || type == EffectType.MCGradientColorize) {
			if (type == EffectType.MCGradient) {
				setRange(2, 3, 10);
			} else if (type == EffectType.MCGradientColorize) {
				setRange(2, 2, 6);
			}
			// chance(25) decides Alternating. Then all ten mcColors get random colors; they exist
			// only for the two types that reach this branch.
			checkOptions[0].checked = chance(25);
			for (ColorOption option : mcColors) {
				option.setValue(RandomColors.randomColor(random));
			}
		}
	}
}
