/*
 * A brightness slider tied to a shared ColorModel: setModel registers it, each change from another
 * view moves the marker and rebuilds the gradient from the model's hue and saturation, and a drag
 * writes the value back with this view as source, so it is not told of its own change.
 */
package com.renbevo.makeupeditor.colorpicker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

/**
 * Slider for the value (brightness) of the color, from black to the full hue and saturation.
 */
public class ValueView extends SliderView implements ColorListener {
    /**
     * Used until setModel replaces it; as a private model of color 0, drags before then reach no
     * other view.
     */
    private ColorModel colorModel = new ColorModel(0);

    public ValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onColorChanged(ColorModel color) {
        setPos(color.getValue());
        refresh();
    }

    @Override
    protected void onPositionChanged(float pos) {
        colorModel.setValue(pos, this);
    }

    @Override
    protected int contrastColorAt(float pos) {
        return colorModel.getLuminanceAtValue(pos) > 0.5f ? Color.BLACK : Color.WHITE;
    }

    @Override
    protected Bitmap createGradientBitmap(int width, int height) {
        // Same rule as SliderView.isHorizontal, so i runs along the slider's long side.
        boolean horizontal = width > height;
        int size = Math.max(width, height);
        float[] hsv = {colorModel.getHue(), colorModel.getSaturation(), 0};
        int[] pixels = new int[size];
        for (int i = 0; i < size; i++) {
            // Black at the left or bottom end, as the slider's position 0.
            hsv[2] = horizontal ? (float) i / size : 1 - (float) i / size;
            pixels[i] = Color.HSVToColor(hsv);
        }
        return Bitmap.createBitmap(
                pixels, horizontal ? size : 1, horizontal ? 1 : size, Bitmap.Config.ARGB_8888);
    }

    public void setModel(ColorModel color) {
        this.colorModel = color;
        color.addListener(this);
    }
}
