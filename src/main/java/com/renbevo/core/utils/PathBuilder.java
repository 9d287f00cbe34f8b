/*
 * Turns an array of points into a closed polygon, added to a given Path or to a new one.
 */
package com.renbevo.core.utils;

import android.graphics.Path;
import android.graphics.PointF;

public class PathBuilder {

	public static Path createPath (PointF[] aPoints) {
		Path path = new Path();
		buildPolygon(path,aPoints);
		return path;
	}

	public static void buildPolygon(Path polygon,PointF[] aPoints) {
		if (polygon == null) return;
		int n=aPoints.length;
		// An empty array adds nothing, and no close() is issued.
		if (n > 0) {
			polygon.moveTo(aPoints[0].x,aPoints[0].y);
			for (int i=1; i<n; i++) {
				polygon.lineTo(aPoints[i].x,aPoints[i].y);
			}
			polygon.close();
		}
	}
}
