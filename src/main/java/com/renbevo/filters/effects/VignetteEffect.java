package com.renbevo.filters.effects;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.RangeOption;

/**
 * Darkens the picture towards its edges. Pixels inside Radius percent of the half diagonal keep
 * their colour; beyond it they darken more and more, up to Strength percent at the corners.
 */
public class VignetteEffect extends Effect {

	public VignetteEffect() {
		rangeOptions[0] = new RangeOption("Radius", "%", 50, 0, 99);
		rangeOptions[1] = new RangeOption("Strength", "%", 50, 0, 100);
	}

	@Override
	public int[] filterPixels(int[] pixels, int width, int height) {
		float radius = rangeOptions[0].getValue() / 100f;
		float strength = rangeOptions[1].getValue() / 100f;
		float cx = (width - 1) / 2f, cy = (height - 1) / 2f;
		float halfDiagonal = Math.max(1f, (float) Math.hypot(cx, cy));
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				float d = (float) Math.hypot(x - cx, y - cy) / halfDiagonal;
				if (d <= radius)
					continue;
				float t = (d - radius) / (1 - radius);
				float keep = 1 - strength * t * t;
				int i = y * width + x;
				int c = pixels[i];
				pixels[i] = (c & 0xFF000000) | ((int) (((c >> 16) & 0xFF) * keep) << 16)
						| ((int) (((c >> 8) & 0xFF) * keep) << 8) | (int) ((c & 0xFF) * keep);
			}
		}
		return pixels;
	}
}
