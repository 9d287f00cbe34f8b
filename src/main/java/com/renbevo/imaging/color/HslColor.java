package com.renbevo.imaging.color;

/**
 * A colour as hue in degrees (kept within 0..360), and saturation and luminance as fractions in
 * 0..1. ColorUtils converts it from and to RGB.
 */
public class HslColor {

	private float hue, saturation, luminance;

	public HslColor(float hue, float saturation, float luminance) {
		setHue(hue);
		setSaturation(saturation);
		setLuminance(luminance);
	}

	public float getHue() {
		return hue;
	}

	/** Wraps around, so 370 becomes 10 and -90 becomes 270. */
	public void setHue(float hue) {
		this.hue = ((hue % 360) + 360) % 360;
	}

	public float getSaturation() {
		return saturation;
	}

	public void setSaturation(float saturation) {
		this.saturation = saturation;
	}

	public float getLuminance() {
		return luminance;
	}

	public void setLuminance(float luminance) {
		this.luminance = luminance;
	}
}
