package com.renbevo.imaging.effects.filter;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.RangeOption;

/**
 * Box blur of every channel, alpha included, once across and once down, over Radius pixels on
 * each side.
 */
public class BlurFilter extends Effect {

	public BlurFilter() {
		rangeOptions[0] = new RangeOption("Radius", "px", 5, 0, 200);
	}

	@Override
	public int[] filterPixels(int[] pixels, int width, int height) {
		int radius = rangeOptions[0].getValue();
		int[] tmp = new int[pixels.length];
		blur(pixels, tmp, width, height, 1, width, radius);
		blur(tmp, pixels, height, width, width, 1, radius);
		return pixels;
	}

	/**
	 * Blurs lines lines of length samples, each sample step apart and each line stride apart,
	 * with a running sum per channel; samples beyond the ends repeat the edge.
	 */
	private static void blur(int[] src, int[] dst, int length, int lines, int step, int stride, int radius) {
		int count = 2 * radius + 1;
		for (int line = 0; line < lines; line++) {
			int base = line * stride;
			long[] sum = new long[4];
			for (int k = -radius; k <= radius; k++)
				add(sum, src[base + Math.max(0, Math.min(length - 1, k)) * step], 1);
			for (int i = 0; i < length; i++) {
				dst[base + i * step] = (int) (sum[0] / count) << 24 | (int) (sum[1] / count) << 16
						| (int) (sum[2] / count) << 8 | (int) (sum[3] / count);
				add(sum, src[base + Math.min(length - 1, i + radius + 1) * step], 1);
				add(sum, src[base + Math.max(0, i - radius) * step], -1);
			}
		}
	}

	private static void add(long[] sum, int c, int sign) {
		sum[0] += sign * ((c >>> 24) & 0xFF);
		sum[1] += sign * ((c >> 16) & 0xFF);
		sum[2] += sign * ((c >> 8) & 0xFF);
		sum[3] += sign * (c & 0xFF);
	}
}
