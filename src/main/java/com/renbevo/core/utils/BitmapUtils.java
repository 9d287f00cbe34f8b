/*
 * Creates, copies, scales and crops ARGB_8888 bitmaps, and computes fitted sizes and rectangles
 * for them. The creation helpers all end in createTransparentBitmap or in an eraseColor fill.
 * scaleToFit and fitWithinLimit cap dimensions by EditorGlobals.getMaxImageSize(), and scaleToFit
 * falls back to copyBitmap when no resize is needed. cropBitmap relies on intersectRect to clip
 * the request to the bitmap's bounds before drawing. Several methods return null instead of
 * throwing when given a null bitmap or when an exception is raised.
 */
package com.renbevo.core.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renbevo.makeupeditor.activity.EditorGlobals;

public class BitmapUtils  {
	
	/**
	 * With createEmptyBitmap true, paddingColor is ignored and the result is transparent.
	 */
	public static Bitmap createBitmapLike(Bitmap derive,int paddingColor,boolean createEmptyBitmap) {
		// create a bitmap with same size as the given bitmap
		return createBitmap(derive.getWidth(),derive.getHeight(),paddingColor,createEmptyBitmap);
	}

	public static Bitmap createTransparentBitmap(int width,int height) {
		// create a transparent bitmap
		Bitmap bm = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
		bm.eraseColor(Color.TRANSPARENT);
		return bm;
	}

	/**
	 * Math.max(1,...) keeps each side at least 1, so a 1x3 bitmap gives a 1x1 target rather than
	 * 0x1; scaleToFit may still shrink the result further to the max size.
	 */
	public static Bitmap halfSize (Bitmap bm) {
		// create a half size image which has same content
		return scaleToFit(bm,Math.max(1,bm.getWidth()/2),Math.max(1,bm.getHeight()/2));
	}

	public static Bitmap createEmptyLike(Bitmap bm) {
		if(bm == null) 
		{
			return null;
		}
		return createTransparentBitmap(bm.getWidth(),bm.getHeight());
	}

	public static Bitmap createBitmap(int width,int height,int paddingColor,boolean createEmptyBitmap) {
		Bitmap bm;
		if (createEmptyBitmap) {
			bm = createTransparentBitmap(width,height);
		} else {
			bm = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);
			bm.eraseColor(paddingColor);
		}
		return bm;
	}

	public static Rect intersectRect (Bitmap bm,Rect rect) {
		Rect intersection = null;
		if (bm == null) return null;
		intersection = new Rect();
		// setIntersect returns false when the rects do not overlap, giving null; rect
		// (-10,-10,50,50) on a 100x80 bitmap yields (0,0,50,50).
		if (intersection.setIntersect(rect,new Rect(0,0,bm.getWidth(),bm.getHeight()))) {
			return intersection;
		}
		return null;
	}

	/**
	 * The target w x h is capped so neither side exceeds the max, keeping the ratio: with max
	 * 2000, 4000x3000 becomes 2000x1500, and 1000x3000 becomes 666x2000 (integer division).
	 */
	public static Bitmap scaleToFit (Bitmap bm,int w,int h) {
		Bitmap result = null;
		if (bm == null) return null;
		try {
			int currentMaxPixelSize = EditorGlobals.getMaxImageSize();
			int resultWidth = w;
			int resultHeight = h;
			if (w > currentMaxPixelSize) {
				resultWidth = currentMaxPixelSize;
				resultHeight = currentMaxPixelSize * h / w;
			}
			if (resultHeight > currentMaxPixelSize) {
				resultHeight = currentMaxPixelSize;
				resultWidth = resultHeight * w / h;
			}
			// An unchanged size returns a mutable copy rather than a scaled result, so the caller
			// gets a bitmap distinct from bm.
			if (resultWidth == bm.getWidth() && resultHeight == bm.getHeight()) {
				return BitmapUtils.copyBitmap(bm);
			}

			result = Bitmap.createScaledBitmap(bm,resultWidth,resultHeight,true);
		} catch (Exception ex) {
		}
		return result;
	}

	/**
	 * Returning null lets a caller clear its reference in the same assignment, as in bm =
	 * recycleBitmap(bm).
	 */
	public static Bitmap recycleBitmap (Bitmap bm) {
		if (bm != null && !bm.isRecycled()) {
			bm.recycle();
		}
		return null;
	}
	
	public static Bitmap copyBitmap (Bitmap bm) {
		if (bm != null) {
			try {
				return bm.copy(Bitmap.Config.ARGB_8888,true);
			} catch (Exception ex) {
				// If copying throws, the caller gets a blank transparent bitmap of the same size,
				// so the size is kept but the content is lost.
				try {
					// try to create transparent bitmap with same size
					return createEmptyLike(bm);
				} catch (Exception ex2) {
					
				}
			}
		}
		return null;
	}

	public static Bitmap cropBitmap (Bitmap sourceImage,int x,int y,int w,int h) {
		// The size is converted to right and bottom edges: (10,20,30,40) becomes
		// Rect(10,20,40,60).
		return cropBitmap(sourceImage,new Rect(x,y,x+w,y+h));
	}

	public static Bitmap cropBitmap (Bitmap sourceImage,Rect rect) {
		if (sourceImage == null) return null;
		try {
			Rect intersection = intersectRect(sourceImage,rect);
			if (intersection != null) {
				Bitmap croppedBitmap = BitmapUtils.createTransparentBitmap(intersection.width(),intersection.height());
				Canvas c = new Canvas(croppedBitmap);
				// Drawing at the negative offset moves the intersection's top-left corner to
				// (0,0); the rest of the source falls outside and is clipped.
				c.drawBitmap(sourceImage,-intersection.left,-intersection.top,null);
				return croppedBitmap;
			}
		} catch (Exception ex) {
		}
		return null;
	}

	/**
	 * This is twice the limit that scaleToFit and fitWithinLimit use.
	 */
	public static int getMaxPixelSize() {
		return EditorGlobals.getMaxImageSize() * 2;
	}

	/**
	 * With max 2000: 3000x1500 gives 2000x1000, 1500x3000 gives 1000x2000, and 2500x2500 gives
	 * 2000x2000; sizes within the limit are unchanged.
	 */
	public static Point fitWithinLimit (int w,int h) {
		// return the largest size of the source image without exceeding the max pixel size limit
		int currentMaxPixelSize = EditorGlobals.getMaxImageSize();
		int resultW = w;
		int resultH = h;
		if (w > currentMaxPixelSize || h > currentMaxPixelSize) {
			if (w == h) {
				resultW = currentMaxPixelSize;
				resultH = currentMaxPixelSize;
			} else if (w > h) {
				resultW = currentMaxPixelSize;
				resultH = resultW * h / w;
			} else {
				resultH = currentMaxPixelSize;
				resultW = resultH * w / h;
			}
		}
		return new Point(resultW,resultH);
	}

	public static Rect getFitRect (Bitmap bm,int x,int y,int w,int h,boolean enlarging) {
		return getFitRect(bm.getWidth(),bm.getHeight(),x,y,w,h,enlarging);
	}
	
	public static Rect getFitRect (int srcWidth,int srcHeight,int x,int y,int w,int h,boolean enlarging) {
		RectF rect = computeFitRect((float)srcWidth,(float)srcHeight,(float)x,(float)y,(float)w,(float)h,enlarging);
		// The int casts truncate, so a left edge of 12.5 becomes 12.
		return new Rect((int)rect.left,(int)rect.top,(int)rect.right,(int)rect.bottom);
	}

	public static RectF computeFitRect (float bitmapWidth,float bitmapHeight,float x,float y,float rectWidth,float rectHeight,boolean enlarging) {
		float w = bitmapWidth;
		float h = bitmapHeight;
		if (w > rectWidth || h > rectHeight) {
			// Compares the aspect ratios without dividing; true means the bitmap is relatively
			// wider, so width limits. 400x200 into 100x100 gives 100x50, offset (0,25).
			if (rectWidth * h <= rectHeight * w) {
				w = Math.min(rectWidth,bitmapWidth); 
				h = Math.max(1f,w * bitmapHeight / bitmapWidth); 
			} else {
				h = Math.min(rectHeight,bitmapHeight); 
				w = Math.max(1f,h * bitmapWidth / bitmapHeight); 
			}
		} else if (enlarging) {
			if (rectWidth * h <= rectHeight * w) {
				w = rectWidth; 
				h = Math.max(1f,w * bitmapHeight / bitmapWidth); 
			} else {
				h = rectHeight; 
				w = Math.max(1f,h * bitmapWidth / bitmapHeight); 
			}
		}
		float offsetX = (rectWidth - w) / 2f;
		float offsetY = (rectHeight - h) / 2f;
		return new RectF(x+offsetX,y+offsetY,x+offsetX+w,y+offsetY+h);
	}

}
