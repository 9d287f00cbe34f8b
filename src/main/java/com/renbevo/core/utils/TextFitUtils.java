package com.renbevo.core.utils;

import android.graphics.Paint;
import android.graphics.Rect;

public class TextFitUtils {

	/**
	 * Each line gets 4/5 of its share of the height, e.g. 300 over 3 lines gives 80. The smallest
	 * fitting size of all lines is returned.
	 */
	public static float fitMultilineTextSize (Paint textPaint,String content,float width,float height) {
		// calculate a text size with which every line fits
		String[] lines = content.split("\n");
		int lineCount = Math.max(1,lines.length);
		if (lineCount == 1) {
			return fitTextSize(textPaint,content,width,height);
		}
		float minimumTextSize = 800f;
		for (int i=0; i<lineCount; i++) {
			float textSize = fitTextSize(textPaint,lines[i],width,height/lineCount*4f/5f);
			if (textSize < minimumTextSize) {
				minimumTextSize = textSize;
			}
		}
		return minimumTextSize;
	}
	
	/**
	 * Halves from 800 until the text fits (returning 8 at or below 8). Then it grows by 5/4 while
	 * both sides are smaller, then steps down by 1 until it fits. E.g. 800, 400, 200, 100, then
	 * 125. The result is never below 8. Text without bounds, such as an empty line, keeps 800.
	 */
	public static float fitTextSize(Paint textPaint,String content,float width,float height) {
		// as large as possible text size that fits within the rectangle of width/height
		Rect b = new Rect();
		float textSize = 800f;
		int tSize = (int)textSize;
		textPaint.setTextSize(textSize);
		textPaint.getTextBounds(content,0,content.length(),b);
		float w = b.width();
		float h = b.height();
		while (!(w <= width) || !(h <= height)) {
			tSize = Math.max(1,tSize / 2);
			if (tSize <= 8) {
				return 8f;
			}
			textPaint.setTextSize(tSize);
			textPaint.getTextBounds(content,0,content.length(),b);
			w = b.width();
			h = b.height();
		}
		// enlarge if less than specification
		while (w < width && h < height && !b.isEmpty()) {
			tSize = tSize * 5 / 4;
			textPaint.setTextSize(tSize);
			textPaint.getTextBounds(content,0,content.length(),b);
			w = b.width();
			h = b.height();
		}
		// reduce to fit the text
		while (!(w <= width) || !(h <= height)) {
			tSize -= 1;
			if (tSize <= 8) {
				tSize = 8;
				break;
			}
			textPaint.setTextSize(tSize);
			textPaint.getTextBounds(content,0,content.length(),b);
			w = b.width();
			h = b.height();
		}
		return tSize;
	}

}
