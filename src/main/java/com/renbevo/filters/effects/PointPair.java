package com.renbevo.filters.effects;

import android.graphics.Point;

//Holds a pair of points
public class PointPair {
	public Point start;
	public Point end;

	/**
	 * Each call builds two new Points, so no caller Point is shared.
	 */
	public PointPair(int x1, int y1, int x2, int y2) {
		start = new Point(x1, y1);
		end = new Point(x2, y2);
	}
}
