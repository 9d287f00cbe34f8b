/*
 * An effect that paints a bitmap, through a bitmap-shader paint, into a rounded rectangle or, for
 * any other effect type, into a centred circle on a new canvas of the same size. The first check
 * option decides whether the area outside the shape is transparent or filled with the background
 * colour option.
 */
package com.renbevo.effects3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.BackgroundOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.j.b.option.TransparentOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.PaintUtils;

public class RoundCornerFilter extends Effect {

	public RoundCornerFilter (EffectType aEffectType) {
		super();
		type = aEffectType;
		if (type == EffectType.RoundCorner) {
			// Only the RoundCorner type gets a radius option; the circle branch never reads it.
			rangeOptions[0] = new RangeOption("Radius","%",50,1,100);
		}
		checkOptions[0] = new TransparentOption(true);
		colorOptions[0] = new BackgroundOption();
	}

	@Override
	public Bitmap apply (Bitmap bitmap) {
		if (bitmap == null) return null;
		try {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			Paint p = PaintUtils.createBitmapPaint(bitmap);
			p.setFilterBitmap(true);
			Bitmap bm = BitmapUtils.createBitmap(w,h,colorOptions[0].getValue(),checkOptions[0].checked);
			Canvas c = new Canvas(bm);
			if (type == EffectType.RoundCorner) {
				// The percentage over 200 gives a fraction of half the shorter side: 50% on a
				// 400x300 bitmap gives 300*50/200 = 75.
				float radius = Math.min(w,h) * rangeOptions[0].getValue() / 200f;
				c.drawRoundRect(new RectF(0,0,w,h),radius,radius,p);
			} else {
				// The diameter equals the shorter side; integer division drops half a pixel on odd
				// sizes.
				c.drawCircle(w/2,h/2,Math.min(w,h)/2,p);
			}
			return bm;
		} catch (Exception ex) {
			// Any failure is logged and null is returned.
			Log.e("Error:RoundCorner:",ex.toString());
		}
		return null;
	}

}
