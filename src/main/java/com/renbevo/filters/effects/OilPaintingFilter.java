/*
 * Gives an oil-painting look: each output pixel takes the average colour of the most common
 * intensity level among the pixels in a square window around it. Range option 0 sets the window
 * radius and option 1 the number of levels; the result is a new ARGB_8888 bitmap and the input is
 * only read.
 */
package com.renbevo.filters.effects;

import android.graphics.Bitmap;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.RangeOption;

public class OilPaintingFilter extends Effect {

	public OilPaintingFilter() {
		super();

		type = EffectType.OilPainting;

        rangeOptions[0] = new RangeOption("Brush Size", "", 4, 1, 8);
        rangeOptions[1] = new RangeOption("Coarseness", "", 50, 3, 255);
	}

    @Override
    public Bitmap apply(Bitmap bitmap) {
        try {
            final int w = bitmap.getWidth(), h = bitmap.getHeight();
            final int len = w * h;
            final int[] buf = new int[len];
            final int[] dst = new int[len];
            bitmap.getPixels(buf, 0, w, 0, 0, w, h);

            // Levels run from 0 to levels inclusive, so each accumulator has levels + 1 slots.
            final int levels = rangeOptions[1].getValue();

            final int[] count = new int[levels + 1];
            final int[] sumR = new int[levels + 1];
            final int[] sumG = new int[levels + 1];
            final int[] sumB = new int[levels + 1];

            final int radius = rangeOptions[0].getValue();
            // Radius 4 gives a 9 by 9 window, clipped smaller near the image edges.
            final int size = 2 * radius + 1;

            int r, g, b;
            int i, j, ll;
            int cur, max, maxIndex;

            // For each pixel, group its neighbours by intensity level and use the average colour of the most common level
            for(int y = 0; y < h; ++y) {
                for(int x = 0; x < w; ++x) {
                    // The accumulators are reused for every pixel, so they must be cleared first.
                    for(ll = 0; ll < levels + 1; ++ll) {
                        count[ll] = sumR[ll] = sumG[ll] = sumB[ll] = 0;
                    }

                    for(j = 0; j < size; ++j) {
                        cur = y + j - radius;
                        // Rows above the image are skipped and the first row past the bottom ends
                        // the loop, since later rows lie further out; columns are handled the same
                        // way.
                        if(cur < 0) {
                            continue;
                        } else if(cur > h - 1) {
                            break;
                        }
                        for(i = 0; i < size; ++i) {
                            cur = x + i - radius;
                            if(cur < 0) {
                                continue;
                            } else if(cur > w - 1) {
                                break;
                            }
                            // Equal to buf[(y + j - radius) * w + (x + i - radius)].
                            cur = buf[y * w + x + i - radius + (j - radius) * w];
                            r = cur >> 16 & 0xff;
                            g = cur >> 8 & 0xff;
                            b = cur & 0xff;
                            // Luma weights 299, 587 and 114 per thousand, scaled to 0..levels:
                            // white gives 255000 * levels / 255000 = levels, and grey 128 with 50
                            // levels gives 6400000 / 255000 = 25.
                            cur = (b * 114 + g * 587 + r * 299) * levels / 255000;

                            ++count[cur];
                            sumR[cur] += r;
                            sumG[cur] += g;
                            sumB[cur] += b;
                        }
                    }
                    // The centre pixel is always in its own window, so max is at least 1 and the
                    // divisions below never divide by zero; on a tie the lowest level wins.
                    max = maxIndex = 0;
                    for(i = 0; i <= levels; ++i) {
                        if(count[i] > max) {
                            max = count[i];
                            maxIndex = i;
                        }
                    }

                    // Alpha is copied from the centre pixel.
                    dst[y * w + x] = (buf[y * w + x] & 0xff000000) |
                            ((sumR[maxIndex] / max) << 16 & 0x00ff0000) |
                            ((sumG[maxIndex] / max) << 8 & 0x0000ff00) |
                            (sumB[maxIndex] / max & 0x000000ff);
                }
            }

            return Bitmap.createBitmap(dst, w, h, Bitmap.Config.ARGB_8888);
        } catch(Exception e) {}

        // Any exception, including a null input, yields null.
        return null;
    }
}
