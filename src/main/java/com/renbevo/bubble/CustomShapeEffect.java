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

        // Width comes from sliders[0] and height from sliders[12]. a and b are the half sizes, so
        // the shape is centered on the given point.
        float scaledWidth = sliders[0].getValue() * scale;
        float scaledHeight = sliders[12].getValue() * scale;

        float a = scaledWidth / 2;
        float b = scaledHeight / 2;

        Path customPath = null;

        try {
            int family = getFamily();
            int subIndex = getSlot();
            //families 4 and 5 fall back to a rectangle
            if (family != 4 && family != 5) {
                ShapeType shapeType = family == 0 ? FlipRotateEffect.family0Shapes[subIndex] : family == 1 ? FlipRotateEffect.family1Shapes[subIndex] : family == 2 ? FlipRotateEffect.family2Shapes[subIndex] : family == 3 ? FlipRotateEffect.family3Shapes[subIndex] : ShapeType.Circles1;

                customPath = ShapeBuilder.build(shapeType, centerX - a, centerY - b, scaledWidth, scaledHeight, isLeftHandleOn(), isRightHandleOn());
            }
        } catch (Exception e) {
        }

        if (customPath != null) {
            return customPath;
        }

        try {
            customPath = new Path();

            // The fallback is an axis-aligned rectangle, wound clockwise, with the same bounds.
            customPath.addRect(centerX - a, centerY - b, centerX + a, centerY + b, Path.Direction.CW);
        } catch (Exception e) {
        }


        return customPath;
    }

    @Override
    public int mapIndex(int index) {
        return context.mapIndex(index);
    }

    @Override
    public int getFontCount() {
        return context.getFontCount();
    }

    @Override
    public String[] getNames() {
        return context.getNames();
    }
}
