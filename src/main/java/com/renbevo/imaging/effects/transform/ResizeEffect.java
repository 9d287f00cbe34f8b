/*
 * Scales a bitmap in one of two ways: by a preset percentage from choice option 0, or to an
 * explicit width, with the height taken from option 1 or derived from the aspect ratio. The target
 * size is bounded with fitWithinLimit before scaling. It returns null when the bounded size equals
 * the current size, on null input, or on any exception.
 */
package com.renbevo.imaging.effects.transform;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.makeupeditor.activity.EditorGlobals;

public class ResizeEffect extends Effect{

	/**
	 * Entry i matches choice label i + 1; label 0 is empty and means no percentage.
	 */
	private final int[] percentages = new int[]{90,80,75,70,60,50,40,30,25,20,10};
	
	public ResizeEffect(){
		this.type = EffectType.Resize;
		
		//option 0: width
		rangeOptions[0] = new RangeOption("Width", "px", 100, 1, EditorGlobals.getMaxImageSize());
		
		//option 1: height
		rangeOptions[1] = new RangeOption("Height", "px", 100, 1, EditorGlobals.getMaxImageSize());
		
		//flag 0 : keep aspect ratio
		checkOptions[0] = new CheckOption("Keep aspect ratio", true);
		
		//choice 0 : use percentage
		choiceOptions[0] = new ChoiceOption("Percentage", 0,
				new String[]{"", "90%", "80%", "75%", "70%", "60%", "50%", "40%", "30%", "25%", "20%", "10%"},
				false);
	}
	
	@Override
	public void randomize(boolean killColormap){
		// Gives values from 10 to 200 in steps of 10; the percentage choice is left as it was.
		rangeOptions[0].setValue(10 + random.nextInt(20) * 10);
		rangeOptions[1].setValue(10 + random.nextInt(20) * 10);
		checkOptions[0].checked = true;
	}
	
	@Override
	public Bitmap apply(Bitmap source){
		if (source == null) return null;
		
		try {
			int oriW = source.getWidth();
			int oriH = source.getHeight();
			
			//actual calculate width, height
			Point outSize;
			
			int index = choiceOptions[0].getIndex();
			if (index > 0){
				
				//percentage
				index --;
				// Example: choice 3 becomes index 2, which is 75%, so 1001 px becomes 1001 * 75 /
				// 100 = 750. Multiplying before dividing avoids losing precision, and the result
				// is truncated.
				int w = oriW * percentages[index] / 100;
				int h = oriH * percentages[index] / 100;
				outSize = new Point(w, h);
			}else{
				
				//width, height
				int newWidth = rangeOptions[0].getValue();
				int newHeight;
				if (checkOptions[0].checked){
					// Example: width 500 on a 1000x600 image gives a height of 500 * 600 / 1000 =
					// 300.
					newHeight = newWidth * oriH / oriW;
				}else{
					newHeight = rangeOptions[1].getValue();
				}
				
				outSize = new Point(newWidth, newHeight);
			}
			
			//calculate new size to check if it's bigger than system options
			Point boundSize = BitmapUtils.fitWithinLimit(outSize.x, outSize.y);
			// The check uses the bounded size, so a request that clamps down to the current size
			// is also treated as no change.
			if (boundSize.x == oriW && boundSize.y == oriH){
				return null;
			}
			
			//result
			return BitmapUtils.scaleToFit(source, boundSize.x, boundSize.y);
		} catch (Exception e) {
		
		}		
		return null;
	}
}
