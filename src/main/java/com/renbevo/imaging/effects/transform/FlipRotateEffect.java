/*
 * Mirrors or rotates a bitmap in 90-degree steps, chosen by the EffectType given to the
 * constructor. It draws the source through an affine matrix onto a new transparent bitmap, with
 * width and height swapped for 90 and 270. Any other type, null input or an exception yields null.
 */
package com.renbevo.imaging.effects.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.renbevo.effects.Effect;
import com.renbevo.core.utils.BitmapUtils;

public class FlipRotateEffect extends Effect{

	public FlipRotateEffect(EffectType effectType){
		this.type = effectType;
	}
	
	@Override
	public Bitmap apply(Bitmap source){
		//valid?
		if (source == null) return null;
		
		try {
			
			//declare
			Matrix matrix = new Matrix();
			int w = source.getWidth();
			int h = source.getHeight();
			Bitmap result;	
			
			if (type == EffectType.FlipHorizontal){
				
				//true = horizontal flip
				matrix.setScale(-1, 1);
				// Scaling x by -1 maps the image into [-w, 0]; translating by w brings it back
				// into [0, w].
				matrix.postTranslate(w, 0);
				result = BitmapUtils.createTransparentBitmap(w, h);
	
			}else if (type == EffectType.FlipVertical){
				
				//true = vertical flip
				matrix.setScale(1, -1);
				matrix.postTranslate(0, h);
				result = BitmapUtils.createTransparentBitmap(w, h);
	
			}else if (type == EffectType.Rotate90){
				
				//rotate 90
				matrix.postRotate(90);
				// A 90-degree rotation maps (x, y) to (-y, x), so x spans [-h, 0], and shifting by
				// h moves it into the h-wide result. For example, (0, h) goes to (-h, 0) and then
				// to (0, 0).
				matrix.postTranslate(h, 0);
				result = BitmapUtils.createTransparentBitmap(h, w);
	
			}else if (type == EffectType.Rotate180){
				
				//rotate 180
				matrix.postRotate(180);
				matrix.postTranslate(w, h);
				result = BitmapUtils.createTransparentBitmap(w, h);
	
			}else if (type == EffectType.Rotate270){
				
				//rotate 270
				matrix.postRotate(270);
				// A 270-degree rotation maps (x, y) to (y, -x), so y spans [-w, 0], and shifting
				// by w moves it into the w-tall result.
				matrix.postTranslate(0, w);
				result = BitmapUtils.createTransparentBitmap(h, w);
				
			}else{
				return null;
			}		
			
			//paint
			Canvas canvas = new Canvas(result);
			// The matrix becomes the canvas transform, so drawing at (0, 0) passes every source
			// pixel through it.
			canvas.setMatrix(matrix);
			Paint paint = new Paint();
			canvas.drawBitmap(source, 0, 0, paint);
			
			//return
			return result;
		} catch (Exception e) {

		}			
		return null;
	}
}
