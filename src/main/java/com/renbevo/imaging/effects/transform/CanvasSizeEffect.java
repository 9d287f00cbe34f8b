/*
 * Places the source bitmap, unscaled, on a new canvas whose width and height come from range
 * options 0 and 1, at one of nine anchor positions picked by choice option 0. The uncovered area
 * is filled with the background colour or left transparent. apply returns null in three cases: on
 * null input, when the canvas size already equals the image size, and when any exception is
 * thrown, so callers must keep the source whenever null comes back. randomize leaves the chosen
 * size as it was.
 */
package com.renbevo.imaging.effects.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.BackgroundOption;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.j.b.option.TransparentOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.makeupeditor.activity.EditorGlobals;

public class CanvasSizeEffect extends Effect{

	public CanvasSizeEffect(){
		this.type = EffectType.CanvasSize;
		
		//option 0: width 
		rangeOptions[0] = new RangeOption("Width", "px", 100, 0, EditorGlobals.getMaxImageSize());

		//option 1: height
		rangeOptions[1] = new RangeOption("Height", "px", 100, 0, EditorGlobals.getMaxImageSize());
		
		//flag 0: use transparent background
		checkOptions[0] = new TransparentOption(false);
		
		//color 0: fill color
		colorOptions[0] = new BackgroundOption();
		
		//choice 0: anchor
		choiceOptions[0] = new ChoiceOption("Anchor", 4,
				new String[] {"Top Left","Top","Top Right","Left","Center",
				"Right","Bottom Left","Bottom","Bottom Right"},
				false);		
	}
	
	@Override
	public void randomize(boolean killColormap){
		// Width and height are saved before super.randomize and restored after it, so randomizing
		// never changes the canvas size.
		int curW = rangeOptions[0].getValue();
		int curH = rangeOptions[1].getValue();
		super.randomize(killColormap);
		rangeOptions[0].setValue(curW);
		rangeOptions[1].setValue(curH);
	}
	
	@Override
	public Bitmap apply(Bitmap source){
		if (source == null) return null;
		
		try {
			int oriw = source.getWidth();
			int orih = source.getHeight();
			int anchor = choiceOptions[0].getIndex();
			int canw = rangeOptions[0].getValue();
			int canh = rangeOptions[1].getValue();
			
			//no have to change
			if (canw == oriw && canh == orih){
				// Null here means nothing to do; no copy is made.
				return null;
			}
			
			//determine anchor position
			int px = 0;
			int py = 0;
			// Anchor indices follow the label order, a row-major 3x3 grid: index % 3 picks left,
			// middle or right, and index / 3 picks top, middle or bottom. An index outside 0..8
			// keeps the image at the top-left.
			if (anchor == 0){
				px = 0;
				py = 0;
			}else if (anchor == 1){
				// Integer division truncates toward zero, so a 101-wide canvas over a 100-wide
				// image gives px 0, and the spare column ends up on the right.
				px = (canw - oriw) / 2;
				py = 0;
			}else if (anchor == 2){
				px = canw - oriw;
				py = 0;
			}else if (anchor == 3){
				px = 0;
				py = (canh - orih) / 2;
			}else if (anchor == 4){
				px = (canw - oriw) / 2;
				py = (canh - orih) / 2;
			}else if (anchor == 5){
				px = canw - oriw;
				py = (canh - orih) / 2;
			}else if (anchor == 6){
				px = 0;
				py = canh - orih;
			}else if (anchor == 7){
				px = (canw - oriw) / 2;
				py = canh - orih;
			}else if (anchor == 8){
				px = canw - oriw;
				py = canh - orih;
			}
			
			//create canvas		
			Bitmap result = BitmapUtils.createBitmap(canw, canh, 
					colorOptions[0].getValue(), checkOptions[0].checked);
			Canvas canvas = new Canvas(result);
			
			//draw bitmap
			canvas.drawBitmap(source, px, py, null);
			
			return result;
		} catch (Exception e) {
			
		}		
		// Reached only after an exception, which is swallowed.
		return null;
	}
}
