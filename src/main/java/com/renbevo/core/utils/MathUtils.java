package com.renbevo.core.utils;

import android.graphics.PointF;

public class MathUtils {

	/**
	 * Squares are computed in int, so the sum must fit in an int.
	 */
	public static float length (int dx,int dy) {
		return (float)Math.sqrt(dx*dx + dy*dy);
	}

	public static float length (float dx,float dy) {
		return (float)Math.sqrt(dx*dx + dy*dy);
	}

	/**
	 * Approximates the squared distance to the curve by halving. Each level follows the half whose
	 * midpoint is nearer, so the result is greedy, not exact. Past maxLevel it returns the
	 * distance to the current control point.
	 */
	public static float squaredDistanceToCurve (float x,float y,PointF start,PointF end,PointF control,int maxLevel,int level) {
		// distance using bezier interpolation
		PointF split1;
		PointF split2;
		float dx;
		float dy;
		float dist1;
		float dist2;

		if (level > maxLevel) {
			dx = x - control.x;
			dy = y - control.y;
			return dx*dx + dy*dy;
		}

		split1 = new PointF((start.x+control.x)/2f,(start.y+control.y)/2f);
		dx = x - split1.x;
		dy = y - split1.y;
		dist1 = dx*dx + dy*dy;
		split2 = new PointF((control.x+end.x)/2f,(control.y+end.y)/2f);
		dx = x - split2.x;
		dy = y - split2.y;
		dist2 = dx*dx + dy*dy;
		if (dist1 < dist2) {
			return squaredDistanceToCurve(x,y,start,control,split1,maxLevel,level+1);
		} else {
			return squaredDistanceToCurve(x,y,control,end,split2,maxLevel,level+1);
		}
	}

	/**
	 * Returns the value limited to the range min..max
	 *  
	 * @param value in question
	 * @param min the lower limit of the range
	 * @param max the upper limit of the range
	 * @return the value limited to the range min..max
	 */
	public static float clamp(float value, float min, float max)
	{
		// The negated test also returns max when value is NaN.
		if (value < min)
			return min;
		else if (!(value <= max))
			return max;
		return value;
	}

	/**
	 * Returns the value limited to the range min..max
	 *  
	 * @param value in question
	 * @param min the lower limit of the range
	 * @param max the upper limit of the range
	 * @return the value limited to the range min..max
	 */
	public static int clamp(int value, int min, int max)
	{
		if (value < min)
			return min;
		else if (value > max)
			return max;
		return value;
	}

	/**
	 * Returns the maximum of 3 values
	 */
	public static float max3 (float r,float g,float b) {
		// On ties the result is the shared maximum value.
		return (r > g && r > b  ? r : (g <= b ? b : g));
	}
}
