/*
 * Builds a new blank bitmap, either from one of the listed preset sizes or from the custom
 * Horizontal and Vertical values. It is filled with the chosen color or made transparent. apply
 * ignores the bitmap it is given and returns the new one.
 */
package com.renbevo.j.b.layers;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.renbevo.imaging.color.RandomColors;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.j.b.option.TransparentOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.makeupeditor.activity.EditorGlobals;

public class NewDocumentEffect extends Effect {

	/**
	 * These arrays line up with the preset labels shifted by one, because label 0 is the empty
	 * custom entry. For example, index 4 ("640 × 480") reads presetWidths[3] = 640 and
	 * presetHeights[3] = 480.
	 */
	private final int[] presetWidths = { 32, 64, 100, 640, 480, 800, 600, 1024, 768, 1600, 1200 };
	private final int[] presetHeights = { 32, 64, 100, 480, 640, 600, 800, 768, 1024, 1200, 1600 };
	
	public NewDocumentEffect(){
		type = EffectType.FileNew;
		
		// Custom dimensions range from 1 to the editor's maximum image size. They default to
		// 1600x1200, the same as the largest landscape preset.
		rangeOptions[0] = new RangeOption("Horizontal", "px", 1600, 1, EditorGlobals.getMaxImageSize());
		rangeOptions[1] = new RangeOption("Vertical", "px", 1200, 1, EditorGlobals.getMaxImageSize());
		
		checkOptions[0] = new TransparentOption(false);
		
		colorOptions[0] = new ColorOption("Color", Color.WHITE);

		choiceOptions[0] = new ChoiceOption("Preset", 0, new String[] { "", "32 \u00d7 32", "64 \u00d7 64", "100 \u00d7 100", "640 \u00d7 480", "480 \u00d7 640", "800 \u00d7 600", "600 \u00d7 800", "1024 \u00d7 768", "768 \u00d7 1024", "1600 \u00d7 1200", "1200 \u00d7 1600" }, false);
	}

	@Override
    public void randomize(boolean onlyMainOptions){
    	// Only transparency and fill color are randomized: transparency is turned off and a random
    	// fill color is chosen. The size options and preset are left as they are.
    	checkOptions[0].checked = false;
    	
    	colorOptions[0].setValue(RandomColors.randomColor(random));
    }

    // preset index 0 uses the custom width and height
    @Override
    public Bitmap apply(Bitmap bitmap){

    	int index = choiceOptions[0].getIndex();

    	// The transparent flag and fill color are passed together, and BitmapUtils decides which
    	// one takes effect.
    	return BitmapUtils.createBitmap(
    			(index == 0 ? rangeOptions[0].getValue() : presetWidths[index - 1]),
    			(index == 0 ? rangeOptions[1].getValue() : presetHeights[index - 1]),
    			colorOptions[0].getValue(),
    			checkOptions[0].checked
    		);
    }
}
