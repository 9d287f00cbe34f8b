/*
 * Builds a drop shadow in four steps. It copies the source and recolours every pixel into a shadow
 * pixel whose alpha follows the source alpha. It draws that copy offset on a background canvas,
 * blurs the whole canvas with a reused BlurFilter, and draws the original image on top. With keep
 * canvas size checked, the output matches the source size. Otherwise the canvas grows by the
 * offset plus twice the radius on each axis, and the source is halved first if that grown size
 * would exceed the editor's maximum. It returns null on null input or any exception.
 */
package com.renbevo.imaging.effects.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renbevo.imaging.color.RandomColors;
import com.renbevo.effects.Effect;
import com.renbevo.imaging.effects.filter.BlurFilter;
import com.renbevo.j.b.option.BackgroundOption;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.j.b.option.TransparentOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.makeupeditor.activity.EditorGlobals;

public class DropShadowEffect extends Effect{

	/**
	 * One filter instance serves every call; apply sets its radius option each time before
	 * blurring.
	 */
	private BlurFilter blur = new BlurFilter();
	
	public DropShadowEffect(){
		this.type = EffectType.DropShadow;
		
		//horizontal offset
		rangeOptions[0] = new RangeOption("dx", "px", 12, -100, 100);
		
		//vertical offset
		rangeOptions[1] = new RangeOption("dy", "px", 16, -100, 100);
		
		//radius
		rangeOptions[2] = new RangeOption("Radius", "px", 30, 1, 200);
		
		//opacity
		rangeOptions[3] = new RangeOption("Strength", "%", 40, 1, 100);
		
		//flag 0: use transparent background
		checkOptions[0] = new TransparentOption(false);
		
		//flag 1: keep canvas size
		checkOptions[1] = new CheckOption("Keep canvas size", false);
		
		//color 0 : background color
		colorOptions[0] = new BackgroundOption();
	}
	
	@Override
	public void randomize(boolean killColormap){
		// Unlike the base method, this override leaves keep canvas size (check 1) as it was.
		setRange(0, -20, 20);
		setRange(1, -20, 20);
		setRange(2, 10, 80);
		setRange(3, 20, 80);
		checkOptions[0].checked = chance(25);
		colorOptions[0].setValue(RandomColors.randomColor(random));
	}
	
	@Override
	public Bitmap apply(Bitmap source){
		if (source == null) return null;
		
		try {
			int width = source.getWidth();
			int height = source.getHeight();		
			int offX = rangeOptions[0].getValue();
			int offY = rangeOptions[1].getValue();
			int radius = rangeOptions[2].getValue();
			int opacity = rangeOptions[3].getValue();
			boolean isTransparentBackground = checkOptions[0].checked;
			boolean keepCanvasSize = checkOptions[1].checked;
			int backgroundColor = colorOptions[0].getValue();
			
			float opacityEffect;
			boolean halfSize = false;
			
			//if not keeping canvas size -> check if image is too big for blur calculation 
			if (!keepCanvasSize){
				int maxSize = EditorGlobals.getMaxImageSize();
				// Example: a 1000 px wide source with dx 12 and radius 30 needs 1000 + 12 + 60 =
				// 1072 px, which is compared with the maximum.
				if (width + Math.abs(offX) + radius * 2 > maxSize || 
						height + Math.abs(offY) + radius * 2 > maxSize){
					
					halfSize = true;
					// source now points at the halved bitmap, and the halfSize flag makes sure
					// that bitmap is recycled at the end.
					source = BitmapUtils.halfSize(source);
					width = source.getWidth();
					height = source.getHeight();
				}
			}
			
			if (isTransparentBackground){
				// With a transparent background the factor scales alpha. Strength 40 gives (40 +
				// 50) / 100 = 0.9, so an opaque pixel gets alpha 229. Above strength 52 an opaque
				// pixel would pass 255, so it is capped by Math.min.
				opacityEffect = (opacity + 50f) / 100f;
			}else{
				// With an opaque background the factor darkens the background colour. Strength 40
				// gives 60 / 50 * 64 / 255 ≈ 0.301, so a white background yields a shadow grey of
				// 76. Strength 100 gives 0, which is black.
				opacityEffect = (100f - opacity) / 50f * 64f / 255f;
			}
			
			Bitmap shadow = BitmapUtils.copyBitmap(source);
			int[] pixels = new int[width * height];
			shadow.getPixels(pixels, 0, width, 0, 0, width, height);
			for (int y = 0; y < height; y++){
				for (int x = 0; x < width; x++){
					int idx = y * width + x;
					int alpha = (pixels[idx] >> 24) & 0xff;
					if (isTransparentBackground){
						int inc = (int) Math.min(alpha * opacityEffect, 255f);
						// Only alpha survives; RGB is zero, so the shadow is black with scaled
						// alpha.
						pixels[idx] = ((inc << 24) & 0xff000000);
					}else{
						int r2 = (backgroundColor >> 16) & 0xff;
						int g2 = (backgroundColor >> 8) & 0xff;
						int b2 = backgroundColor & 0xff;
						int r1 = (int)(r2 * opacityEffect);
						int g1 = (int)(g2 * opacityEffect);
						int b1 = (int)(b2 * opacityEffect);
						// This branch keeps the source alpha, so the shadow shape follows the
						// image, tinted as a darker background colour.
						pixels[idx] = ((alpha << 24) & 0xff000000) |
								((r1 << 16) & 0xff0000) |
								((g1 << 8) & 0xff00) |
								(b1 & 0xff);
					}
				}
			}
			shadow.setPixels(pixels, 0, width, 0, 0, width, height);
			
			//smooth
			blur.rangeOptions[0].setValue(radius);		
			
			// The blur radius was just set on the shared filter, so both branches blur with this
			// call's radius.
			Bitmap result;
			
			//keep canvas size -> don't care about image size.
			if (keepCanvasSize){
				
				//create canvas
				Bitmap temp = BitmapUtils.createBitmapLike(source, backgroundColor,
						isTransparentBackground);
				Canvas c = new Canvas(temp);
				// The shadow is drawn at the raw offsets on a source-sized canvas, so any part
				// pushed past an edge is cut off.
				c.drawBitmap(shadow, offX, offY, null);
				
				//smooth
				result = blur.apply(temp);
				
				//recycle
				temp.recycle();
				
				//canvas
				c = new Canvas(result);
				
				//draw original image
				c.drawBitmap(source, 0f, 0f, null);			
				
			}else{
				
				// Padding example: dx 12 and radius 30 give cw 72 and a centre offset of 36. The
				// shadow lands at 36 + 6 = 42 and the original at 36 - 6 = 30, so they sit 12 px
				// apart. That leaves 30 px of margin on each side for the blur to spread into.
				int cw = Math.abs(offX) + 2 * radius;
				int ch = Math.abs(offY) + 2 * radius;
				int dx = cw / 2;
				int dy = ch / 2;
												
    			//create canvas
				Bitmap temp = BitmapUtils.createBitmap(width + cw, height + ch,
						backgroundColor, isTransparentBackground);
				Canvas c = new Canvas(temp);
				c.drawBitmap(shadow, dx + offX / 2, dy + offY / 2, null);
				
				//smooth
				result = blur.apply(temp);
				
				//reycle
				temp.recycle();
				
				//create canvas
				c = new Canvas(result);
				
				//draw original image
				c.drawBitmap(source, dx - offX / 2, dy - offY / 2, null);
				
			}
			
			// The shadow copy is recycled once both branches have drawn from it.
			shadow.recycle();

			//recycle source if halfSize is occurred
			if (halfSize){
				BitmapUtils.recycleBitmap(source);
			}
			
			return result;
		} catch (Exception e) {
		
		}		
				
		return null;
	}
}
