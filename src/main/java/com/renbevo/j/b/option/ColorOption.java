/*
 * Wraps one packed ARGB color int with a label, and offers per-channel getters and copy helpers.
 */
package com.renbevo.j.b.option;

public class ColorOption extends BaseOption {


    private int value = 0xFFFFFFFF;


    public void
    copyFrom(ColorOption src) {
        // Copies only the color value; this option's label and enabled flag are kept.
        this.value = src.getValue();
    }


    public ColorOption
    copy() {
        // The copy keeps the label and value, but enabled resets to false.
        return new ColorOption(this.label, this.value);
    }


    public int
    getValue() {
        return this.value;
    }


    /**
     * Each channel is an 8-bit field of the ARGB int: for 0xFF336699, getRed gives 0x33, getGreen
     * 0x66 and getBlue 0x99.
     */
    public int
    getBlue() {
        return value & 0xff;
    }


    public int
    getGreen() {
        return (value >> 8) & 0xff;
    }


    public int
    getRed() {
        return (value >> 16) & 0xff;
    }


    public void
    setValue(int argb) {
        this.value = argb;
    }


    public ColorOption(String label, int argb) {
        super(label);
        this.value = argb;
    }


    public ColorOption(String label, int argb, boolean enabled) {
        super(label);
        this.value = argb;
        this.enabled = enabled;
    }


    public ColorOption(int red, int green, int blue) {
        this("", red, green, blue);
    }


    public ColorOption(String label, int red, int green, int blue) {
        super(label);
        int alpha = 0xff;
        // Each channel is masked to its low 8 bits and alpha is fixed at 0xFF, so (255, 0, 128)
        // packs to 0xFFFF0080.
        this.value = ((alpha & 0xff) << 24) | ((red & 0xff) << 16) | ((green & 0xff) << 8) | (blue & 0xff);
    }


    public ColorOption(int argb) {
        this.value = argb;
    }
}
