package com.renbevo.bubble;

import android.graphics.Path;

/**
 * Builds the outline of a shape type as a closed Path that fills the rectangle (left, top,
 * width, height), mirrored inside it by the two flags. Types without an outline here give null.
 */
public class ShapeBuilder {

    /** A bin: lid, knob and a body that narrows towards the bottom, on a 10 x 10 grid. */
    private static final float[][] BIN = {
            {0, 2, 10, 2, 10, 3, 0, 3},
            {4, 0, 6, 0, 6, 2, 4, 2},
            {1, 4, 9, 4, 8, 10, 2, 10}};

    /** An arrow pointing four ways from the centre, on a 10 x 10 grid. */
    private static final float[][] ARROW_QUAD = {{
            5, 0, 7, 2, 5.75f, 2, 5.75f, 4.25f, 8, 4.25f, 8, 3, 10, 5, 8, 7, 8, 5.75f, 5.75f, 5.75f,
            5.75f, 8, 7, 8, 5, 10, 3, 8, 4.25f, 8, 4.25f, 5.75f, 2, 5.75f, 2, 7, 0, 5, 2, 3,
            2, 4.25f, 4.25f, 4.25f, 4.25f, 2, 3, 2}};

    public static Path build(ShapeType type, float left, float top, float width, float height, boolean flipH, boolean flipV) {
        float[][] outline = type == ShapeType.Bin ? BIN : type == ShapeType.ArrowQuad ? ARROW_QUAD : null;
        if (outline == null) {
            return null;
        }
        Path path = new Path();
        for (float[] polygon : outline) {
            for (int i = 0; i < polygon.length; i += 2) {
                float x = left + width * (flipH ? 10 - polygon[i] : polygon[i]) / 10;
                float y = top + height * (flipV ? 10 - polygon[i + 1] : polygon[i + 1]) / 10;
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            path.close();
        }
        return path;
    }
}
