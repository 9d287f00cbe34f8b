/*
 * Overwrites a pixel array with an opaque four-corner gradient. The constructor creates the
 * opacity option and the corner colors, and randomize replaces the corners. filterPixels writes
 * each pixel in place. Its return value does not carry the pixels: it is null at full opacity and
 * otherwise a one-element array holding the opacity value.
 */
package com.renbevo.effects3;

import android.graphics.Color;

import com.renbevo.imaging.color.RandomColors;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.HalfOpacityOption;

/**
 * Four color gradient effect application method is as follows.
 *
 * The effect uses the four colors provided by user.
 * Each color is located at a corner of bounding rectangle.
 * Intermediate colors are calculated bilinearly in the area between four colors.
 *
 * For every pixel (x,y) in the image, two horizontal colors colors are first obtained using bilinear interpolation rule of the 4 colors provided by user.
 * Then the two colors are merged again using bilinear interpolation rule.
 *
 */
public class FourColorGradientEffect extends Effect
{
    /**
     * The corner colors are options 1 to 4. Range option 0 is the opacity that filterPixels
     * reports.
     */
    public FourColorGradientEffect()
    {
        type = EffectType.FourColorGradient;

        rangeOptions[0] = (new HalfOpacityOption());
        colorOptions[1] = new ColorOption("Top Left", Color.rgb(255, 255, 0));
        colorOptions[2] = new ColorOption("Top Right", Color.rgb(255, 0, 0));
        colorOptions[3] = new ColorOption("Bottom Left", Color.rgb(0, 255, 255));
        colorOptions[4] = new ColorOption("Bottom Right", Color.rgb(0, 0, 255));
        
        if (type == EffectType.GrammyArt)
            colorOptions[0] = new ColorOption("Backcolor", Color.WHITE); //:FOR_GRAMMY_ART
    }

    @Override
    public void randomize(boolean checked)
    {
        // Half of the calls pick four unrelated colors. The rest pair colors diagonally, with
        // light top-left and bottom-right and dark top-right and bottom-left, or the reverse, each
        // in a quarter of calls.
        if (random.nextBoolean())
        {
            colorOptions[1].setValue(RandomColors.randomColor(random));
            colorOptions[2].setValue(RandomColors.randomColor(random));
            colorOptions[3].setValue(RandomColors.randomColor(random));
            colorOptions[4].setValue(RandomColors.randomColor(random));
        }
        else
            if (random.nextBoolean())
            {
                colorOptions[1].setValue(RandomColors.randomLightColor(random));
                colorOptions[2].setValue(RandomColors.randomDarkColor(random));
                colorOptions[3].setValue(RandomColors.randomDarkColor(random));
                colorOptions[4].setValue(RandomColors.randomLightColor(random));
            }
            else
            {
                colorOptions[1].setValue(RandomColors.randomDarkColor(random));
                colorOptions[2].setValue(RandomColors.randomLightColor(random));
                colorOptions[3].setValue(RandomColors.randomLightColor(random));
                colorOptions[4].setValue(RandomColors.randomDarkColor(random));
            }
    }

    @Override
    public int[] filterPixels(int[] pixels, int width, int height)
    {
        try
        {
            int index;

            int bkR = 0, bkG = 0, bkB = 0;
            // Color option 0 is read only when it exists; otherwise the background stays black (0,
            // 0, 0).
            if (colorOptions[0] != null)
            {
                    //grammy: back-color
                    bkR = colorOptions[0].getRed();
                    bkG = colorOptions[0].getGreen();
                    bkB = colorOptions[0].getBlue();
            }

            float r0 = colorOptions[1].getRed();
            float g0 = colorOptions[1].getGreen();
            float b0 = colorOptions[1].getBlue();

            float r1 = colorOptions[2].getRed();
            float g1 = colorOptions[2].getGreen();
            float b1 = colorOptions[2].getBlue();

            float r2 = colorOptions[3].getRed();
            float g2 = colorOptions[3].getGreen();
            float b2 = colorOptions[3].getBlue();

            float r3 = colorOptions[4].getRed();
            float g3 = colorOptions[4].getGreen();
            float b3 = colorOptions[4].getBlue();

            float r, g, b;
            float r21, g21, b21;
            float r43, g43, b43;

            for (int y = 0; y < height; ++y)
            {
                // Each row first blends the left edge (top left to bottom left) and the right edge
                // (top right to bottom right) by y/(height - 1), so the first and last rows match
                // the corner colors exactly. With height 101, row 50 weighs both ends at 50/100:
                // yellow over cyan gives a left color of (127.5, 255, 127.5).
                r21 = ((height - 1 - y) * r0 + y * r2) / (height - 1);
                g21 = ((height - 1 - y) * g0 + y * g2) / (height - 1);
                b21 = ((height - 1 - y) * b0 + y * b2) / (height - 1);

                r43 = ((height - 1 - y) * r1 + y * r3) / (height - 1);
                g43 = ((height - 1 - y) * g1 + y * g3) / (height - 1);
                b43 = ((height - 1 - y) * b1 + y * b3) / (height - 1);

                for (int x = 0; x < width; ++x)
                {
                    // The same rule then blends across the row by x/(width - 1), so the first and
                    // last columns equal the two edge colors.
                    r = ((width - 1 - x) * r21 + x * r43) / (width - 1);
                    g = ((width - 1 - x) * g21 + x * g43) / (width - 1);
                    b = ((width - 1 - x) * b21 + x * b43) / (width - 1);

                    index = y * width + x;

                    // For the GrammyArt type, a negative opacity value replaces the gradient with
                    // the background color; otherwise each channel is capped at 255.
                    if (type == EffectType.GrammyArt)
                    {
                        if (rangeOptions[0].getValue() >= 0)
                        	r = Math.min(255, r);
                        else
                        	r = bkR;

                        if (rangeOptions[0].getValue() >= 0)
                        	g = Math.min(255, g);
                        else
                        	g = bkG;

                        if (rangeOptions[0].getValue() >= 0)
                        	b = Math.min(255, b);
                        else
                        	b = bkB;

                        // The channel values are truncated to int and masked to 8 bits each, and
                        // alpha is always 255.
                        pixels[index] = (255 << 24) | ((int)r << 16 & 0xff0000) | ((int)g << 8 & 0xff00) | (int)b & 0xff;
                    }
                    else
                        pixels[index] = (255 << 24) | (Math.min(255, (int)r) << 16 & 0xff0000) | (Math.min(255, (int)g) << 8 & 0xff00) | Math.min(255, (int)b) & 0xff;
                }
            }
        }
        catch (Exception err)
        {

        }

        // Even if the loop threw and left the array partly written, the opacity result is still
        // returned: null for 100 or more, a one-element array otherwise.
        if (rangeOptions[0].getValue() >= 100)
            return null;
        else    //:FOR_GRAMMY_ART(opacity < 100)
            return new int[]{ rangeOptions[0].getValue() };
    }
}
