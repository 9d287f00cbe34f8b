/*
 * Builds Paint objects: plain colour paints with a chosen style and antialiasing, and fill paints
 * whose shader tiles a bitmap. A repeating BitmapShader makes any shape drawn with the paint show
 * the bitmap's pixels in canvas coordinates, repeated past its edges. setBitmapShaderWithOffset
 * shifts that tiling.
 */
package com.renbevo.core.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

public class PaintUtils {

	public static Paint createFillPaint (int color,boolean antialias) {
		return createPaint(color,Paint.Style.FILL,antialias);
	}

	public static Paint createPaint(int color,Paint.Style style,boolean antialias) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(style);
		paint.setAntiAlias(antialias);
		return paint;
	}

	public static Paint createBitmapPaint (Bitmap initilaBitmap) {
		// shader
		Paint p = new Paint();
		p.setStyle(Paint.Style.FILL);
		p.setAntiAlias(true);
		setBitmapShader(p,initilaBitmap);
		return p;
	}

	/**
	 * Each call replaces any shader already set on p.
	 */
	public static void setBitmapShader (Paint p,Bitmap bitmap) {
		BitmapShader bitmapShader = new BitmapShader(bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		p.setShader(bitmapShader);
	}

	public static void setBitmapShaderWithOffset (Paint p,Bitmap bitmap,float offsetX,float offsetY) {
		BitmapShader bitmapShader = new BitmapShader(bitmap,Shader.TileMode.REPEAT,Shader.TileMode.REPEAT);
		Matrix matrix = new Matrix();
		// An offset of (10,5) puts the bitmap's top-left pixel at canvas point (10,5).
		matrix.setTranslate(offsetX,offsetY);
		bitmapShader.setLocalMatrix(matrix);
		p.setShader(bitmapShader);
	}
}
