package com.renbevo.core.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class CanvasUtils {

	public static void fillRect (Canvas c,RectF rect,int color) {
		// fill the specified rectangle using specified color
		drawRect(c,rect,color,Paint.Style.FILL,255);
	}

	/**
	 * Drawn without antialiasing. An opacity below 255 replaces the colour's own alpha, while 255
	 * keeps it.
	 */
	private static void drawRect (Canvas c,RectF rect,int color,Paint.Style style,int opacity) {
		// draw the specified rectangle using specified color, style and opacity
		Paint p = new Paint();
		p.setColor(color);
		p.setStyle(style);
		p.setAntiAlias(false);
		if (opacity < 255) {
			p.setAlpha(opacity);
		}
		c.drawRect(rect,p);
	}

}
