/*
 * Draws a movable image layer with opacity, rotation and flips onto a target canvas. Option slots
 * are fixed: range 0 is opacity (a sticker-specific variant for Sticker layers), range 1 is angle,
 * ranges 2 and 3 are width and height, and checks 0 and 1 are the horizontal and vertical flips.
 * The layer keeps a working image plus an original that revert copies back from. Sizing starts
 * with fitToImage, which sets baseSize and currentSize. scaleSize then resizes, snaps to the base
 * aspect ratio, and toggles flips when an edge shrinks below minSize, which updateSize derives
 * from the canvas. drawImage paints either around center or into the bounds set by updateBounds.
 */
package com.renbevo.j.b.layers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.AngleOption;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.OpacityOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.core.effects.option.StickerOpacityOption;
import com.renbevo.core.utils.BitmapUtils;

public class ImageLayer extends Effect {

	/**
	 * Destination center used when drawImage is called with drawToCenter true, including from
	 * apply.
	 */
	protected PointF center = new PointF(0, 0);
	
	public boolean dirty = false;
	
	/**
	 * Lets a flip toggle only once while the width stays below minSize. It is re-armed only after
	 * the width returns to minSize or more.
	 */
	private boolean horizontalFlipArmed = true;
	private boolean verticalFlipArmed = true;
	
	private Bitmap image = null;
	/**
	 * Reference size from fitToImage. scaleSize snaps back to its aspect ratio, and it must be set
	 * before scaleSize is called.
	 */
	public PointF baseSize = null;
	public PointF currentSize = null;
	/**
	 * Only set by updateBounds. drawImage reads it when drawToCenter is false, so updateBounds
	 * must run first.
	 */
	public RectF bounds = null;
	
	public int alignment;
	
	/**
	 * Holds 40 until updateSize recomputes it from the canvas dimensions.
	 */
	private int minSize = 40;

	public boolean loaded = false;

	/** True until the first-insert hint has been shown for this layer. */
	public boolean firstInsert = true;
	
	private Bitmap originalImage = null;

	/**
	 * Filtering and anti-aliasing smooth the image when it is scaled or rotated. Alpha is reset on
	 * every draw from the opacity option.
	 */
	private Paint paint = new Paint();

	public ImageLayer(EffectType type){
		this.type = type;
		
		if (type == EffectType.Sticker) rangeOptions[0] = new StickerOpacityOption();
		else rangeOptions[0] = new OpacityOption();
		
		rangeOptions[1] = new AngleOption();

		rangeOptions[2] = new RangeOption("Width", "px", 200, 1, BitmapUtils.getMaxPixelSize(), true);
		rangeOptions[3] = new RangeOption("Height", "px", 200, 1, BitmapUtils.getMaxPixelSize(), true);
		
		checkOptions[0] = new CheckOption("Flip Horizontal", false);
		checkOptions[1] = new CheckOption("Flip Vertical", false);
		
		paint.setFilterBitmap(true);
		paint.setAntiAlias(true);
		
		description = "Search the Internet for more pictures (preferably in PNG format with transparent background). Save the pictures to the Download folder of your device. Go to the File menu and choose Insert. Navigate to the Download folder and open a picture. You can scale and rotate your picture and move it into position. Navigate through the effect menus and apply any effect to your picture.";
	}

	public void setCenter(PointF value){
		center = value;
	}
    
	/**
	 * Does nothing unless both bitmaps are present. Stickers fit into 50% of the target, other
	 * layers into 80%; for a 1000x800 target that is an 800x640 box for a regular layer. Both
	 * sizes start equal, so scaling begins from the fitted size.
	 */
	public void fitToImage(Bitmap bitmap){
		if (bitmap != null && image != null){
			int percentage = (type == EffectType.Sticker) ? 50 : 80;
			
			Rect rect = BitmapUtils.getFitRect(image, 0, 0, bitmap.getWidth() * percentage / 100, bitmap.getHeight() * percentage / 100, false);
			
			currentSize = new PointF(rect.width(), rect.height());
			baseSize = new PointF(currentSize.x, currentSize.y);
		}
	}
	
	public void setImage(Bitmap value){
		image = value;
	}
	
	public void setOriginalImage(Bitmap value){
		originalImage = value;
	}
	
	public void setOpacity(int value){
		rangeOptions[0].setValue(value);
	}
	
	public void setRotation(int value){
		rangeOptions[1].setValue(value);
	}
	
	public void recycleImages(){
		originalImage = BitmapUtils.recycleBitmap(originalImage);
		image = BitmapUtils.recycleBitmap(image);
	}
	
	protected boolean isFlippedHorizontal(){
		return checkOptions[0].checked;
	}
	
	protected boolean isFlippedVertical(){
		return checkOptions[1].checked;
	}

	public int getRotation(){
		return rangeOptions[1].getValue();
	}

	public Bitmap getImage(){
		return image;
	}
	
	public Bitmap getOriginalImage(){
		return originalImage;
	}

	/**
	 * Drops the working image and replaces it with a fresh copy of originalImage, discarding edits
	 * applied to image. It also clears the dirty and loaded flags.
	 */
	public void revert(){
		BitmapUtils.recycleBitmap(image);
		
		image = BitmapUtils.copyBitmap(originalImage);
		
		dirty = false;
		loaded = false;
	}

	public void scaleSize(double scaleWidth, double scaleHeight){
		// Each side is kept at least 1 pixel, so the aspect-ratio division below never divides by
		// zero.
		float newWidth = (float)Math.max(1, (currentSize.x * scaleWidth));
		float newHeight = (float)Math.max(1, (currentSize.y * scaleHeight));
		
		currentSize = new PointF(newWidth, newHeight);
		
		float ratio = currentSize.x / currentSize.y;
		float baseRatio = baseSize.x / baseSize.y;
		
		// snap to the original aspect ratio when close to it
		if (ratio >= baseRatio - .1f && ratio <= baseRatio + .1f){
			currentSize.y = Math.max(1, (currentSize.x * baseSize.y / baseSize.x));
		}
		
		// Shrinking the width below minSize mirrors the layer once. Staying small does not toggle
		// it again until the width grows back to minSize.
		if (horizontalFlipArmed && currentSize.x < minSize){
			checkOptions[0].checked = !checkOptions[0].checked; // flip horizontally
			horizontalFlipArmed = false;
		} else if (currentSize.x >= minSize){
			horizontalFlipArmed = true;
		}
		
		if (verticalFlipArmed && currentSize.y < minSize){
			checkOptions[1].checked = !checkOptions[1].checked; // flip vertically
			verticalFlipArmed = false;
		} else if (currentSize.y >= minSize){
			verticalFlipArmed = true;
		}
	}
	
	/**
	 * Centers a rectangle of the scaled current size on (x, y). Example: size 200x100, scale 0.5,
	 * center (300, 200) gives left 250, top 175, right 350, bottom 225.
	 */
	public void updateBounds(float x, float y, float scale){
		float width = currentSize.x * scale;
		float height = currentSize.y * scale;
		bounds = new RectF(x - (width / 2), y - (height / 2), x + (width / 2), y + (height / 2));
	}
	
	@Override
	public Bitmap apply(Bitmap bitmap){
		try {
			Bitmap result = BitmapUtils.copyBitmap(bitmap);
			Canvas canvas = new Canvas(result);

			drawImage(canvas, true);

			return result;
		}
		catch (Exception e){
			return null;
		}
	}

	public void drawImage(Canvas canvas, boolean drawToCenter){
		try {
			if (image != null){
				int opacity = rangeOptions[0].getValue();

				// The percentage is mapped to alpha with integer math; for example, 50% gives 127.
				if (opacity == 100) paint.setAlpha(255);
				else paint.setAlpha(opacity * 255 / 100);
				
				Rect sourceBounds = new Rect(0, 0, image.getWidth(), image.getHeight());
				Rect bounds = drawToCenter ? new Rect((int)(center.x - currentSize.x / 2), (int)(center.y - currentSize.y / 2), (int)(center.x + currentSize.x / 2), (int)(center.y + currentSize.y / 2)) : new Rect((int)this.bounds.left, (int)this.bounds.top, (int)this.bounds.right, (int)this.bounds.bottom);
				
				int angle = getRotation();
				
				// save and restore keep the flip scale and rotation from affecting anything drawn
				// on the canvas afterwards.
				canvas.save();
				
				if (isFlippedHorizontal() || isFlippedVertical()){
					// Scaling by -1 mirrors around the canvas origin, so the destination rectangle
					// is mirrored too. For example, left 100 and width 50 become -150..-100, which
					// lands back on 100..150 on screen.
					canvas.scale(isFlippedHorizontal() ? -1 : 1, isFlippedVertical() ? -1 : 1);
					
					Rect originalBounds = new Rect(bounds);
					
					if (isFlippedHorizontal()){
						bounds.left = -originalBounds.left - originalBounds.width();
						bounds.right = -originalBounds.left;
						// Mirroring reverses the rotation direction, so the angle is negated for
						// each flip. Two flips cancel out.
						angle = -angle;
					}
					
					if (isFlippedVertical()){
						bounds.top = -originalBounds.top - originalBounds.height();
						bounds.bottom = -originalBounds.top;
						angle = -angle;
					}
				}
				
				// An angle of 0 or 360 is a full turn or none, so rotation is skipped.
				if (angle != 0 && angle != 360){
					canvas.rotate(angle, bounds.centerX(), bounds.centerY());
				}
				
				canvas.drawBitmap(image, sourceBounds, bounds, paint);
				
				canvas.restore();
			}
		}
		catch (Exception e){
		}
	}
	
	// size below which shrinking the image toggles a flip, relative to the canvas size
	@Override
	public void updateSize(int width, int height){
		// Example: a 1000x800 canvas gives (1800/2)*40/1000 = 36. The average is halved before
		// multiplying, and the result never drops below 1.
		minSize = Math.max(1, (width + height) / 2 * 40 / 1000);
	}
}
