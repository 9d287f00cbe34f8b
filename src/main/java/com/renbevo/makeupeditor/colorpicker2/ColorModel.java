package com.renbevo.makeupeditor.colorpicker2;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * The picked color, kept as hue (0 to 360), saturation and value (0 to 1) and alpha (0 to 255), so
 * the hue survives a gray or black color. Each change tells every listener but its source; a null
 * source tells all.
 */
public class ColorModel {

    private final List<ColorListener> listeners = new ArrayList<>();
    private float hue;
    private float saturation;
    private float value;
    private int alpha;

    public ColorModel(int argb) {
        apply(argb);
    }

    public int getColor() {
        return Color.HSVToColor(alpha, new float[]{hue, saturation, value});
    }

    public void setColor(int argb, ColorListener source) {
        apply(argb);
        notifyListeners(source);
    }

    public int getAlpha() {
        return alpha;
    }

    public void setAlpha(int alpha, ColorListener source) {
        this.alpha = alpha;
        notifyListeners(source);
    }

    public float getHue() {
        return hue;
    }

    public float getSaturation() {
        return saturation;
    }

    public void setHueSat(float hue, float saturation, ColorListener source) {
        this.hue = hue;
        this.saturation = saturation;
        notifyListeners(source);
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value, ColorListener source) {
        this.value = value;
        notifyListeners(source);
    }

    public float getLuminance() {
        return getLuminanceAtValue(value);
    }

    /**
     * Luminance, 0 to 1, of the current hue and saturation at the given value.
     */
    public float getLuminanceAtValue(float value) {
        int color = Color.HSVToColor(new float[]{hue, saturation, value});
        return (0.299f * Color.red(color) + 0.587f * Color.green(color)
                + 0.114f * Color.blue(color)) / 255f;
    }

    public void addListener(ColorListener listener) {
        listeners.add(listener);
    }

    private void apply(int argb) {
        float[] hsv = new float[3];
        Color.colorToHSV(argb, hsv);
        hue = hsv[0];
        saturation = hsv[1];
        value = hsv[2];
        alpha = Color.alpha(argb);
    }

    private void notifyListeners(ColorListener source) {
        for (ColorListener listener : listeners) {
            if (listener != source) {
                listener.onColorChanged(this);
            }
        }
    }
}
