/*
 * Rotates a bitmap by the angle from AngleOption. Angles 0 and 360 return null. Angles 90, 180 and
 * 270 go to FlipRotateEffect for exact quarter turns. Any other angle is drawn through a rotation
 * matrix with anti-aliasing and filtering, onto a canvas that is either the source size (corners
 * cropped) or the rotated bounding box. The general path has no try/catch, so its exceptions reach
 * the caller.
 */
package com.renbevo.imaging.effects.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.AngleOption;
import com.renbevo.j.b.option.BackgroundOption;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.TransparentOption;
import com.renbevo.core.utils.BitmapUtils;

public class RotateByAngleEffect extends Effect{

	public RotateByAngleEffect(){
		this.type = EffectType.RotateByAngle;
		
		//option 0: angle
		rangeOptions[0] = new AngleOption();
		
		//flag 0: use transparent background
		checkOptions[0] = new TransparentOption(true);
		
		//flag 1: keep canvas size
		checkOptions[1] = new CheckOption("Keep canvas size", false);
		
		//color 0: background color
		colorOptions[0] = new BackgroundOption();
	}
	
	@Override
	public Bitmap apply(Bitmap source){
		if (source == null) return null;

		//rotate effect
		int angle = rangeOptions[0].getValue();
		if (angle == 0 || angle == 360){
			return null;
		}else if (angle == 90){
			try {
				return new FlipRotateEffect(EffectType.Rotate90).apply(source);
			} catch (Exception e) {
				return null;
			}
		}else if (angle == 180){
			return new FlipRotateEffect(EffectType.Rotate180).apply(source);
		}else if (angle == 270){
			return new FlipRotateEffect(EffectType.Rotate270).apply(source);
		}

		//process
		int oriW = source.getWidth();
		int oriH = source.getHeight();
		double angleInRadians = angle * Math.PI / 180;
		int newW;
		int newH;
		if (checkOptions[1].checked){
			newW = oriW;
			newH = oriH;
		}else{
			// Bounding-box example: 100x50 at 30 degrees gives 86.6 + 25 = 111 by 50 + 43.3 = 93
			// after truncation.
			newW = (int)(Math.abs(oriW * Math.cos(angleInRadians)) + Math.abs(oriH * Math.sin(angleInRadians)));
			newH = (int)(Math.abs(oriW * Math.sin(angleInRadians)) + Math.abs(oriH * Math.cos(angleInRadians)));					
		}

		//result
		Bitmap result = BitmapUtils.createBitmap(newW, newH, 
				colorOptions[0].getValue(), checkOptions[0].checked); 

		//create a pixel matrix
		Matrix m = new Matrix();
		// Rotating about the source centre and then shifting by half the size difference centres
		// the image on the new canvas. With keep canvas size the shift is 0.
		m.postRotate(angle, oriW / 2f, oriH / 2f);
		m.postTranslate((newW - oriW) / 2f, (newH - oriH) / 2f);

		//draw
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		// Anti-aliasing and filtering smooth the edges and the resampled pixels at angles that are
		// not quarter turns.
		paint.setFilterBitmap(true);

		Canvas c = new Canvas(result);
		c.drawBitmap(source, m, paint);

		//return		
		return result;
	}
}
