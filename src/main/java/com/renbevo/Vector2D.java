package com.renbevo;

import android.graphics.PointF;

/**
 * A 2D vector in view pixels, such as the span between two fingers.
 */
public class Vector2D extends PointF {

    public Vector2D(float x, float y) {
        super(x, y);
    }

    /**
     * The angle in degrees, within ±180, that turns the first vector onto the second; positive is
     * clockwise on screen, as View.setRotation turns.
     */
    public static float getAngle(Vector2D from, Vector2D to) {
        double cross = from.x * to.y - from.y * to.x;
        double dot = from.x * to.x + from.y * to.y;
        return (float) Math.toDegrees(Math.atan2(cross, dot));
    }
}
