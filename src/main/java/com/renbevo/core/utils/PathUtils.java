/*
 * Measures and transforms android.graphics.Path objects in place: rotation about a centre,
 * flipping, and fitting to a size and centre. createFittedPath copies the path held by a
 * PathParser. It then either stretches the copy to the exact width and height, or first derives
 * one side from the path's bounds to keep its aspect ratio, and passes the result to fitPathTo.
 * The rotate, fit and flip methods change the path they are given, so a caller that needs the
 * original must copy it first.
 */
package com.renbevo.core.utils;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import com.renbevo.bubble.PathParser;

public class PathUtils  {
	
	public static RectF getBounds(Path p) {
		RectF rect = new RectF();
		p.computeBounds(rect,true);
		return rect;
	}

	public static Path rotatePath (Path path,int degree) {
		if (path == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		RectF rect = getBounds(path);
		// Rotating about the path's own bounds centre spins the shape in place.
		matrix.postRotate(degree,rect.centerX(),rect.centerY());
		path.transform(matrix);
		return path;
	}

	/**
	 * Rotating about the caller's bounds lets several paths turn around one shared centre.
	 */
	public static Path rotatePath (Path path,RectF bounds,int degree) {
		if (path == null) {
			return null;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degree,bounds.centerX(),bounds.centerY());
		path.transform(matrix);
		return path;
	}

	public static Path createPolygon(PointF[] points,int count,boolean isClosePath) {
		Path p = new Path();
		p.setFillType(Path.FillType.WINDING);
		// points[0] is read even when count is 0, so it must exist.
		p.moveTo(points[0].x,points[0].y);
		for (int i=1; i<count; i++) {
			p.lineTo(points[i].x,points[i].y);
		}
		if (isClosePath) p.close();
		return p;
	}

	public static Path createFittedPath (PathParser pathParser,float centerX,float centerY,float pathWidth,float pathHeight,boolean horizontalFlip,boolean verticalFlip,boolean fitPath) {
		try {
			if (pathParser.getPath() == null) return null;
			Path resizedPath = new Path(pathParser.getPath());
			// With fitPath false, the path is stretched to exactly pathWidth x pathHeight; a
			// pathHeight of 0 forces the aspect-ratio branch.
			if (!fitPath && pathHeight != 0) {
				fitPathTo(resizedPath,centerX,centerY,pathWidth,pathHeight,horizontalFlip,verticalFlip);
				return resizedPath;
			}
			// keep aspect ratio
			try {
				RectF bounds = PathUtils.getBounds(resizedPath);
				// Bounds of 200x100 with pathWidth 50 give pathHeight 25; taller bounds of 100x200
				// with pathHeight 60 give pathWidth 30.
				if (bounds.height() <= bounds.width() || pathHeight == 0) {
					pathHeight = pathWidth * bounds.height() / bounds.width();
				} else {
					pathWidth = pathHeight * bounds.width() / bounds.height();
				}
				fitPathTo(resizedPath,centerX,centerY,pathWidth,pathHeight,horizontalFlip,verticalFlip);
			} catch (Exception ex) {
			}
			return resizedPath;
		} catch (Exception ex) {
		}
		return null;
	}

	public static void fitPathTo (Path path,float centerX,float centerY,float pathWidth,float pathHeight,boolean horizontalFlip,boolean verticalFlip) {
		// fit the path to specified size and location
		if (path == null) return;
		RectF bounds = getBounds(path);
		Matrix matrix = new Matrix();
		// Scaling about the origin moves the path as well as resizing it, which is why the bounds
		// are recomputed before recentring.
		matrix.setScale(pathWidth / bounds.width(),pathHeight / bounds.height());
		path.transform(matrix);
		if (horizontalFlip || verticalFlip) {
			matrix.reset();
			// The flip also mirrors the path across the origin; the later translation undoes that
			// shift.
			matrix.setScale(horizontalFlip?-1:1,verticalFlip?-1:1);
			path.transform(matrix);
		}
		matrix.reset();
		path.computeBounds(bounds,true);
		// Moves the bounds centre onto (centerX,centerY).
		matrix.setTranslate(centerX-bounds.centerX(),centerY-bounds.centerY());
		path.transform(matrix);
	}

	public static void flipPath (Path path,boolean horizontalFlip,boolean verticalFlip) {
		// flip the path
		if (path == null || (!horizontalFlip && !verticalFlip)) return;
		RectF bounds = getBounds(path);
		Matrix matrix = new Matrix();
		// The path is moved to the origin, flipped, then moved back, so it keeps its original
		// bounds.
		matrix.setTranslate(-bounds.centerX(),-bounds.centerY());
		path.transform(matrix);
		matrix.reset();
		matrix.setScale(horizontalFlip?-1:1,verticalFlip?-1:1);
		path.transform(matrix);
		matrix.reset();
		matrix.setTranslate(bounds.centerX(),bounds.centerY());
		path.transform(matrix);
	}

}
