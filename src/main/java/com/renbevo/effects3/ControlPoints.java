package com.renbevo.effects3;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.renbevo.core.utils.MathUtils;
import com.renbevo.core.utils.PathUtils;

/**
 * Polygon control points kept in fixed arrays of 1000 slots. Only the first count entries are in
 * use, and scaledPoints is filled only by applyScaleOffset.
 */
public class ControlPoints {
	public int count;
	public PointF[] points;	// path points
	public PointF[] scaledPoints;	// scaled path points

	public ControlPoints () {
		count = 0;
		points = new PointF[1000];
		scaledPoints = new PointF[1000];
	}

	/**
	 * Returns -1 when there are fewer than 2 points or when the nearest hit resolves to the last
	 * point. For an interior point it returns i+1 when the segment toward the next point is nearer
	 * than the one toward the previous point.
	 */
	public int nearestIndex (float x,float y) {
		// get point that nearest to (x,y)
		if (count < 2) return -1;

		float distance;
		// Start of the squared-distance search, so only points closer than 1000 units (1000*1000 =
		// 1e6) can match.
		float minDistance = 1e6f;
		int index = -1;

		for (int i=0; i<count; i++) {
			// find nearest point
			distance = (x-points[i].x)*(x-points[i].x) + (y-points[i].y)*(y-points[i].y);
			if (distance < minDistance) {
				// Only interior points have both neighbours needed for the two segment tests.
				if ((i>0) && (i<count-1)) {
					// test the arc is nearer
					float dist1 = MathUtils.squaredDistanceToCurve(x,y,points[i],points[i+1],new PointF((points[i].x+points[i+1].x)/2,(points[i].y+points[i+1].y)/2),8,1);
					float dist2 = MathUtils.squaredDistanceToCurve(x,y,points[i],points[i-1],new PointF((points[i].x+points[i-1].x)/2,(points[i].y+points[i-1].y)/2),8,1);
					if (dist1 < dist2) {
						index = i+1;
					} else {
						index = i;
					}
				} else {
					// end points
					index = i;
				}
				minDistance = distance;
			}
		}
		if (index == count-1) return -1;	// ignore last point
		return index;
	}

	public void setPoint (PointF pt,int toIndex) {
		points[toIndex] = new PointF(pt.x,pt.y);
	}

	/**
	 * Once all 1000 slots are used, further points are dropped silently.
	 */
	public void append (float x,float y) {
		// add point to the end
		if (count < points.length) {
			points[count] = new PointF(x,y);
			count++;
		}
	}

	/**
	 * On an empty list this acts like append.
	 */
	public void replaceLast (float x,float y) {
		// replace last point with (x,y)
		if (count > 0) count--;
		points[count] = new PointF(x,y);
		count++;
	}

	public void translate (float dx,float dy) {
		// translate all points
		for (int i=0; i<count; i++) {
			points[i].x += dx;
			points[i].y += dy;
		}
	}

	/**
	 * Stores pt itself, not a copy. atIndex may be 0..count, and points at atIndex and above move
	 * up one slot.
	 */
	public void insert (PointF pt,int atIndex) {
		// insert pt at atIndex in points
		if (count < points.length) {
			for (int i=count; i>atIndex; i--) {
				points[i] = points[i-1];
			}
			points[atIndex] = pt;
			count++;
		}
	}

	/**
	 * Shifts both arrays so that scaledPoints stays aligned with points.
	 */
	public void removeAt (int atIndex) {
		// remove point at atIndex in points
		if (atIndex < 0 || atIndex >= count) return;
		for (int i=atIndex; i<count-1; i++) {
			points[i] = points[i+1];
			scaledPoints[i] = scaledPoints[i+1];
		}
		count--;
	}

	/**
	 * Each scaled point is the offset plus the point times factor, e.g. dx 10, factor 2: (5,5)
	 * becomes (20,20).
	 */
	public void applyScaleOffset (float dx,float dy,float factor) {
		// apply scale and offset
		for (int i=0; i<count; i++) {
			scaledPoints[i] = new PointF(dx+points[i].x*factor,dy+points[i].y*factor);
		}
	}

	/**
	 * Reads scaledPoints, so applyScaleOffset must have run, and count must be at least 1.
	 */
	public PointF getCenter () {
		// return center point of this polygon
		Path p = PathUtils.createPolygon(scaledPoints,count,true);
		RectF rect = PathUtils.getBounds(p);
		return new PointF(rect.centerX(),rect.centerY());
	}
}
