/*
 * Builds the outline path for a shape picked by category and shape index. Family 0 to 3 selects a
 * ShapeType from FlipRotateEffect's tables and ShapeBuilder draws it in a box of the width and
 * height options, centered on the given point. Families 4 and 5, a failed lookup or a null result
 * all fall back to a plain rectangle of the same size.
 */
package com.renbevo.bubble;

import android.graphics.Bitmap;
import android.graphics.Path;

import com.renbevo.effects.Effect;

public class CustomShapeEffect extends BaseShapeEffect {

    public CustomShapeEffect(Effect.EffectType type, Bitmap destBitmap) {
        super(type, destBitmap);
    }

    @Override
    public Path createPath(float centerX, float centerY, float scale, boolean preview) {

        // Width comes from rangeOptions[0] and height from rangeOptions[12]. a and b are the half sizes, so
        // the shape is centered on the given point.
        float scaledWidth = rangeOptions[0].getValue() * scale;
        float scaledHeight = rangeOptions[12].getValue() * scale;

        float a = scaledWidth / 2;
        float b = scaledHeight / 2;

        Path customPath = null;

        try {
            // Any family other than 0 to 5 gets Circles1. An out-of-range subIndex throws inside
            // this try and ends in the rectangle below.
            int family = getCategoryIndex();
            int subIndex = getShapeValue();
            //families 4 and 5 fall back to a rectangle
            if (family != 4 && family != 5) {
                ShapeType shapeType = family == 0 ? FlipRotateEffect.basicShapes[subIndex] : family == 1 ? FlipRotateEffect.arrowShapes[subIndex] : family == 2 ? FlipRotateEffect.starShapes[subIndex] : family == 3 ? FlipRotateEffect.crossShapes[subIndex] : ShapeType.Circles1;

                // The box's top-left corner is the center minus the half sizes, so for center
                // (100, 100) and size 80x40 the box starts at (60, 80).
                customPath = ShapeBuilder.build(shapeType, centerX - a, centerY - b, scaledWidth, scaledHeight, isLeftHandleOn(), isRightHandleOn());
            }
        } catch (Exception e) {
        }

        if (customPath != null) {
            return customPath;
        }

        try {
            customPath = new Path();

            customPath.addRect(centerX - a, centerY - b, centerX + a, centerY + b, Path.Direction.CW);
        } catch (Exception e) {
        }


        return customPath;
    }
}
