/*
 * Alpha slider bound to a shared ColorModel: model changes move the slider, and slider moves write
 * the alpha back with this view as the source. Its track is a one-pixel ramp of the current color
 * from transparent to opaque.
 */
package com.renbevo.makeupeditor.colorpicker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;

public class AlphaView extends SliderView implements ColorListener {
    private ColorModel colorModel = new ColorModel(0);

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onColorChanged(ColorModel color) {
        setPos(color.getAlpha() / 255f);
        refresh();
        invalidate();
    }

    @Override
    protected void onPositionChanged(float pos) {
        // Truncates to an int alpha, so position 0.5 stores 127.
        colorModel.setAlpha((int) (pos * 255), this);
    }

    @Override
    protected int contrastColorAt(float pos) {
        float luminance = colorModel.getLuminance();

        // Blends the color's luminance with white by position: luminance 0.2 at position 0.5 gives
        // 0.6, so the contrast color is black.
        float gray = (luminance - 1) * pos + 1;
        return gray > 0.5f ? Color.BLACK : Color.WHITE;
    }

    @Override
    protected Bitmap createGradientBitmap(int width, int height) {
        boolean horizontal = width > height;
        int size = Math.max(width, height);
        int dstColor = colorModel.getColor();

        int[] pixels = new int[size];

        // Alpha ramp of the current color along the long side
        for (int i = 0; i < size; i++) {
            // Vertical tracks are reversed so the top is opaque; horizontal ones grow opaque to
            // the right.
            float pos = horizontal ? (float) i / size : 1 - (float) i / size;
            int color = (int) (pos * 255) << 24;
            pixels[i] = color | dstColor & 0xFFFFFF;
        }
        return Bitmap.createBitmap(
                pixels, horizontal ? size : 1, horizontal ? 1 : size, Bitmap.Config.ARGB_8888);
    }

    public void setModel(ColorModel color) {
        this.colorModel = color;
        color.addListener(this);
    }
}
