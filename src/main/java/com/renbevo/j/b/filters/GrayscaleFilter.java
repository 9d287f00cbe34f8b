/*
 * Converts pixels to gray using the luminance weights 0.2126, 0.7152 and 0.0722. It can blend the
 * gray with the original colors by a strength percentage and can invert the result. The static
 * weight tables and luminance are also what ColorizeFilter uses for its gray value. filterPixels
 * overwrites the passed array in place and keeps each pixel's alpha byte.
 */
package com.renbevo.j.b.filters;

import android.graphics.Color;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.RangeOption;

public class GrayscaleFilter extends Effect {
	
	public GrayscaleFilter(){
		type = EffectType.Grayscale;

		rangeOptions[0] = new RangeOption("Strength", "%", 100, 0, 100);
		
		checkOptions[0] = new CheckOption("Invert", false);
	}
	
	/**
	 * Truncates toward zero. For example, pure red (255, 0, 0) gives 255*0.2126 = 54.2, so 54.
	 */
	public static int luminance(int color){

        return (int)(Color.red(color) * 0.2126f + Color.green(color) * 0.7152f + Color.blue(color) * 0.0722f);
	}

    /**
     * Each call builds a new 256-entry table indexed by the channel value. This turns the
     * per-pixel multiply into an array lookup; for example, blueWeights()[100] is 7.22.
     */
    public static float[] blueWeights(){

    	float[] result = new float[256];

    	for (int i = 0; i < 256; i++){
    		result[i] = i * 0.0722f;
    	}

    	return result;
    }

    public static float[] greenWeights(){
    	
    	float[] result = new float[256];
    	
    	for (int i = 0; i < 256; i++){
    		result[i] = i * 0.7152f;
    	}
    	
    	return result;
    }

    public static float[] redWeights(){
    	
    	float[] result = new float[256];
    	
    	for (int i = 0; i < 256; i++){
    		result[i] = i * 0.2126f;
    	}
    	
    	return result;
    }

    @Override
    public void randomize(boolean onlyMainOptions){
    	setRange(0, 50, 100);
    	// Randomizing always turns inversion off, whatever onlyMainOptions is.
    	checkOptions[0].checked = false;
    }
    
	@Override
	public int[] filterPixels(int[] srcPixels, int srcWidth, int srcHeight){
		try {
			int strength = rangeOptions[0].getValue();
			int inverseStrength = 100 - strength;
			boolean invert = checkOptions[0].checked;
			float[] redWeight = redWeights();
			float[] greenWeight = greenWeights();
			float[] blueWeight = blueWeights();

			// Below full strength, each channel mixes gray with its own original value, so some
			// color survives.
			if (strength < 100){
				for (int i = 0; i < srcPixels.length; i++){
					int xrgb = srcPixels[i];
					int r = (xrgb >> 16) & 0xff;
					int g = (xrgb >> 8) & 0xff;
					int b = (xrgb >> 0) & 0xff;

					int grayscale = (int)(redWeight[r] + greenWeight[g] + blueWeight[b]);
			
					// Example: grayscale 150, strength 60, original r 250 gives (150*60 +
					// 40*250)/100 = 190.
					int r2 = ((grayscale * strength) + (inverseStrength * r)) / 100;
					int g2 = ((grayscale * strength) + (inverseStrength * g)) / 100;
					int b2 = ((grayscale * strength) + (inverseStrength * b)) / 100;
			
					// Inversion is applied after blending, so an inverted partial gray still
					// carries the inverted original tint.
					if (invert) xrgb = (xrgb & 0xff000000) | ((255 - r2) << 16 & 0xff0000) | ((255 - g2) << 8 & 0xff00) | ((255 - b2) << 0 & 0xff);
					else xrgb = (xrgb & 0xff000000) | (r2 << 16 & 0xff0000) | (g2 << 8 & 0xff00) | (b2 << 0 & 0xff);

					srcPixels[i] = xrgb;
				}
			} else {
				for (int i = 0; i < srcPixels.length; i++){
					int xrgb = srcPixels[i];
					int r = (xrgb >> 16) & 0xff;
					int g = (xrgb >> 8) & 0xff;
					int b = (xrgb >> 0) & 0xff;

					int grayscale = (int)(redWeight[r] + greenWeight[g] + blueWeight[b]);
			
					// At full strength all three channels share one value, so inverting once
					// covers the whole pixel.
					if (invert) grayscale = 255 - grayscale;

					xrgb = (xrgb & 0xff000000) | (grayscale << 16 & 0xff0000) | (grayscale << 8 & 0xff00) | (grayscale << 0 & 0xff);

					srcPixels[i] = xrgb;
				}
			}
		} catch (Exception e){
		}
		
		return null;
	}
}
