/*
 * Holds one straight line in image coordinates plus a display copy, and snaps the line when an
 * endpoint is set. setLine and setEndpoint edit image coordinates, and updateDisplay derives the
 * display copy from them, scale and offset. getCenter reads the display copy, so it reflects edits
 * only after updateDisplay.
 */
package com.renbevo.effects3;

import android.graphics.PointF;

public class StrokeSegment {
	// Snaps nearly vertical or horizontal lines onto the endpoint that was not moved.
	public void setLine(float startX, float startY, float endX, float endY, int pointIndex) {
		// For example, start (100, 50), end (105, 200) and index 1 give end x 100. The 10-unit
		// threshold applies in whatever coordinates are passed in.
		if (Math.abs(startX - endX) < 10) {
			this.startX = pointIndex == 1 ? startX : endX;
			this.startY = startY;
			this.endX = pointIndex != 1 ? endX : startX;
			this.endY = endY;
		} else if (Math.abs(startY - endY) < 10) {
			this.startX = startX;
			this.startY = pointIndex == 1 ? startY : endY;
			this.endX = endX;
			this.endY = pointIndex != 1 ? endY : startY;
		} else {
			this.startX = startX;
			this.startY = startY;
			this.endX = endX;
			this.endY = endY;
		}
	}

	/**
	 * Any index other than 0 or 1 leaves the line unchanged.
	 */
	public void setEndpoint(PointF p, int pointIndex) {
		if (pointIndex == 0) {
			setLine(p.x, p.y, endX, endY, pointIndex);
		} else if (pointIndex == 1) {
			setLine(startX, startY, p.x, p.y, pointIndex);
		}
	}

	public void updateDisplay(float dx, float dy, float scale) {
		this.displayStartX = startX * scale + dx;
		this.displayStartY = startY * scale + dy;
		this.displayEndX = endX * scale + dx;
		this.displayEndY = endY * scale + dy;
	}

	public PointF getCenter() {
		return new PointF((displayStartX + displayEndX) / 2, (displayStartY + displayEndY) / 2);
	}

	public void translate(float dx, float dy) {
		this.startX += dx;
		this.startY += dy;
		this.endX += dx;
		this.endY += dy;
	}

	public float displayStartX;
	public float displayStartY;
	public float displayEndX;
	public float displayEndY;
	public float startX;
	public float startY;
	public float endX;
	public float endY;
}
