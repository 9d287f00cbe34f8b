/*
 * Surrounds the source with a solid-colour frame. Range option 0 sets the left and right margins;
 * the top and bottom margins either equal it or come from option 1. If the framed size exceeds the
 * editor's maximum, the output size is reduced with fitWithinLimit, and the image and its margins
 * are drawn scaled by a single factor. It returns null on null input or any exception.
 */
package com.renbevo.imaging.effects.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renbevo.imaging.color.RandomColors;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.makeupeditor.activity.EditorGlobals;

public class OutsideFrameEffect extends Effect{

	public OutsideFrameEffect(){
		this.type = EffectType.OutsideFrame;
		
		//option 0: horizontal 
		rangeOptions[0] = new RangeOption("Horizontal", "px", 50, 0, 400);

		//option 1: vertical 
		rangeOptions[1] = new RangeOption("Vertical", "px", 50, 0, 400);

		//flag 0: vertical = horizontal
		checkOptions[0] = new CheckOption("Vertical = Horizontal", true);
		
		//color 0: background color
		colorOptions[0] = new ColorOption("Color", Color.WHITE);	
	}
	
	@Override
	public void randomize(boolean killColormap){
		// nextInt(20) gives 0..19, so each margin becomes 10 to 200 in steps of 10.
		rangeOptions[0].setValue(10 + random.nextInt(20) * 10);
		rangeOptions[1].setValue(10 + random.nextInt(20) * 10);
		// Equal margins are forced, so the randomized vertical value is ignored by apply.
		checkOptions[0].checked = true;
		colorOptions[0].setValue(RandomColors.randomColor(random));
	}
	
	@Override
	public Bitmap apply(Bitmap source){
		if (source == null) return null;
		
		try {
			//process
			int ow = source.getWidth();
			int oh = source.getHeight();
			int left = rangeOptions[0].getValue();
			// All four margins start equal to the horizontal value; only the vertical pair can be
			// overridden below.
			int top = left;
			int right = left;
			int bottom = left;
			if (!checkOptions[0].checked){
				top = rangeOptions[1].getValue();
				bottom = top;
			}
			
			//calculate new size to check if it's bigger than system options
			Point outSize = new Point(ow + left + right, oh + top + bottom);
			boolean needBound = false;
			int maxSize = EditorGlobals.getMaxImageSize();
			if (outSize.x > maxSize || outSize.y > maxSize){
				outSize = BitmapUtils.fitWithinLimit(outSize.x, outSize.y);
				needBound = true;
			}
			
			//result
			Bitmap result = BitmapUtils.createBitmap(outSize.x, outSize.y, 
					colorOptions[0].getValue(), false);
			
			//create canvas
			Canvas c = new Canvas(result);
			
			//draw frame
			if (needBound){
				Paint p = new Paint();
				// Bitmap filtering smooths the downscaled image.
				p.setFilterBitmap(true);
				int x = left;
				int y = top;
				// The factor comes from width alone and is applied to both axes. If the fitted
				// width were 1550 for a framed width of 3100, f would be 0.5, and a 50 px margin
				// would be drawn as 25 px.
				float f = (float)outSize.x / (ow + left + right);
				Rect srcRect = new Rect(0, 0, ow, oh);
				RectF dstRect = new RectF(x * f, y * f, (ow + x) * f, (oh + y) * f);
				c.drawBitmap(source, srcRect, dstRect, p);
			}else{
				// Within the limit, the image is copied 1:1 at the margin offset.
				c.drawBitmap(source, left, top, null);
			}
			
			return result;
		} catch (Exception e) {
			
		}		
		return null;
	}
}
