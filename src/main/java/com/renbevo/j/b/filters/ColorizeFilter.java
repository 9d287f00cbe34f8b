/*
 * Tints an image by taking each pixel's luminance from the lookup tables in GrayscaleFilter and
 * scaling it by the red, green and blue of the chosen color. The result is then blended with the
 * original pixel by the strength percentage. randomize sets a strength and picks a color through
 * randomColor. filterPixels rewrites the passed array in place and keeps every pixel's alpha byte.
 */
package com.renbevo.j.b.filters;

import android.graphics.Color;

import com.renbevo.imaging.color.RandomColors;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.RangeOption;

import java.util.Random;

public class ColorizeFilter extends Effect {
	
	public ColorizeFilter(){
		type = EffectType.Colorize;

		rangeOptions[0] = new RangeOption("Strength", "%", 90, 0, 100);
		
		colorOptions[0] = new ColorOption("Color", Color.rgb(224, 128, 32));
	}

	@Override
	public void randomize(boolean onlyMainOptions){
		setRange(0, 60, 100);
		// random.nextInt(3) picks which channel randomColor treats as the odd one out: 0 for red,
		// 1 for green, 2 for blue.
		colorOptions[0].setValue(randomColor(random, random.nextInt(3)));
	}
	
	/**
	 * Half the time this defers to RandomColors. Otherwise, with equal odds, the chosen channel is
	 * bright (160..255) and the others dark (32..95), or the reverse. For example, hue 1 could
	 * give green 200 with red and blue near 60. The result is always fully opaque. A negative hue
	 * stays negative after % 3, so it matches no channel.
	 */
	public int randomColor(Random rand, int hue){
    	
    	hue = hue % 3;

		int xrgb = 0;
		
		if (rand.nextInt(100) < 50) xrgb = RandomColors.randomColor(rand);
		else { 
	    	if (rand.nextInt(100) < 50) xrgb = 0xff000000 | (
	    		((hue == 0 ? rand.nextInt(96) + 160 : rand.nextInt(64) + 32) << 16) | 
	    		((hue == 1 ? rand.nextInt(96) + 160 : rand.nextInt(64) + 32) << 8) | 
	    		(hue == 2 ? rand.nextInt(96) + 160 : rand.nextInt(64) + 32));
	    	else xrgb = 0xff000000 | (
	    		((hue == 0 ? rand.nextInt(64) + 32 : rand.nextInt(96) + 160)) << 16 | 
	    		((hue == 1 ? rand.nextInt(64) + 32 : rand.nextInt(96) + 160)) << 8 | 
	    		(hue == 2 ? rand.nextInt(64) + 32 : rand.nextInt(96) + 160));
	    }
		
		return xrgb;
	}
	
	@Override
	public int[] filterPixels(int[] srcPixels, int srcWidth, int srcHeight){
		try {
			int strength = rangeOptions[0].getValue();
			int inverseStrength = 100 - strength;
			float[] redWeight = GrayscaleFilter.redWeights();
			float[] greenWeight = GrayscaleFilter.greenWeights();
			float[] blueWeight = GrayscaleFilter.blueWeights();
			// The tint channels are unpacked once, outside the per-pixel loop.
			int red = (colorOptions[0].getValue() >> 16) & 0xff;
			int green = (colorOptions[0].getValue() >> 8) & 0xff;
			int blue = (colorOptions[0].getValue() >> 0) & 0xff;
			
			for(int i = 0; i < srcPixels.length; i++){
				int xrgb = srcPixels[i];
				int r = (xrgb >> 16) & 0xff;
				int g = (xrgb >> 8) & 0xff;
				int b = (xrgb >> 0) & 0xff;
		
				// The three weights sum to 1.0, so grayscale stays within 0..255 after truncation.
				int grayscale = (int)(redWeight[r] + greenWeight[g] + blueWeight[b]);
				
				int r2, g2, b2;
				
				if (strength < 100) {
					// Example: grayscale 200, tint red 224, strength 90, original r 100 gives
					// 200*224/255 = 175, then (175*90 + 10*100)/100 = 167.
					r2 = ((grayscale * red / 255) * strength + (inverseStrength * r)) / 100;
					g2 = ((grayscale * green / 255) * strength + (inverseStrength * g)) / 100;
					b2 = ((grayscale * blue / 255) * strength + (inverseStrength * b)) / 100;
				} else {
					// At full strength the blend would reduce to this anyway, so the pure tinted
					// gray is used directly.
					r2 = grayscale * red / 255;
					g2 = grayscale * green / 255;
					b2 = grayscale * blue / 255;
				}

				xrgb = (xrgb & 0xff000000) | (r2 << 16 & 0xff0000) | (g2 << 8 & 0xff00) | (b2 << 0 & 0xff);

				srcPixels[i] = xrgb;
			}
		} catch (Exception e){
		}

		return null;
	}
}
