/*
 * Remaps every colour channel through a sine-shaped lookup table, with option 0 as strength in
 * percent and option 1 as frequency. Alpha is kept, and the pixels in buf are rewritten in place
 * while the method itself returns null.
 */
package com.renbevo.filters.effects;

import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.RangeOption;

public class PsychedelicFilter extends Effect {
	public PsychedelicFilter() {
		super();

		type = Effect.EffectType.Psychedelic;
		rangeOptions[0] = new RangeOption("Amount", 50, 0, 100);
		rangeOptions[1] = new RangeOption("Frequency", 20, 0, 40);
	}

    @Override
    public int[] filterPixels(final int[] buf, int w, int h) {
        try {
            final int amount = rangeOptions[0].getValue();
            final int frequency = rangeOptions[1].getValue();

            final int levels = 255;
            final int[] lut = new int[levels + 1];

            // Sine-based lookup table applied to each colour channel
            int k;
            double v;
            for (int i = 0; i < levels + 1; ++i) {
                k = i;
                // The argument spans 0 to 2π * frequency / 10, so frequency 20 gives two full sine
                // periods over 0..255 and frequency 0 gives an identity table.
                v = (k / (double) levels * 2 * Math.PI * frequency) / 10;
                v = Math.sin(v);
                // Positive swings scale by the room up to 255 and negative ones by the room down
                // to 0, which keeps k + v in range; with amount 50 and frequency 20, k = 32 maps
                // to 143.
                if (v >= 0) {
                    v *= levels - k;
                } else {
                    v *= k;
                }
                v = v * amount / 100.0;
                v += k;

                lut[i] = (int) Math.min(levels, Math.max(0, v));
            }

            int cur;
            for (int i = 0; i < buf.length; ++i) {
                cur = buf[i];

                buf[i] = (cur & 0xff000000 | (lut[(cur >> 16) & 0xff] << 16 & 0x00ff0000) | (lut[(cur >> 8) & 0xff] << 8 & 0x0000ff00) | lut[cur & 0xff] & 0x000000ff);
            }
        } catch(Exception e) {

		}

        return null;
    }
}
