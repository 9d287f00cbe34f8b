/*
 * Fills every pixel with an opaque conical gradient. The constructor defines the center position
 * as percentages, the start angle, the repeat count and two colors, and randomize picks new values
 * for them. filterPixels overwrites the given pixel array in place and returns that same array.
 * The existing pixel colors are ignored; only the width and height shape the result.
 */
package com.renbevo.effects3;

import android.graphics.Color;

import com.renbevo.imaging.color.RandomColors;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.RangeOption;

/**
 * Conical effect application method is as follows.
 *
 * The effect calculates azimuth angle of the image for every point.
 * Then it divides the azimuth range (0,2pi) into as many segments as required.
 * For even numbered segments, colors 1, 2 will be used in forward direction.
 * While for odd numbered segments, colors 2, 1 will be used in reverse direction.
 */
public class ConicalGradientEffect extends Effect
{
    public ConicalGradientEffect()
    {
        type = EffectType.ConicalGradient;

        rangeOptions[0] = new RangeOption("X", "%", 50, 0, 100);
        rangeOptions[1] = new RangeOption("Y", "%", 50, 0, 100);
        rangeOptions[2] = new RangeOption("Start Angle", "", 90, 0, 360);
        rangeOptions[3] = new RangeOption("Repeats", "",1, 0, 100);

        colorOptions[0] = new ColorOption("Color1", Color.rgb(255, 255, 255));
        colorOptions[1] = new ColorOption("Color2", Color.rgb(0, 0, 0));
    }

    @Override
    public void randomize(boolean checked)
    {
        // The start angle is always reset to 90, color 1 gets a light color and color 2 a dark
        // one. The second chance test decides the final repeat count: 2 in a quarter of calls,
        // otherwise 0 to 20 inclusive.
        rangeOptions[2].setValue(90);
        if (chance(50)) { // 50 percent
            rangeOptions[3].setValue(1);
        }
        if (chance(25)) { // 25 percent
            rangeOptions[3].setValue(2);
        } else {
            rangeOptions[3].setValue(random.nextInt(21));
        }

        colorOptions[0].setValue(RandomColors.randomLightColor(random));
        colorOptions[1].setValue(RandomColors.randomDarkColor(random));
    }

    @Override
    public int[] filterPixels(int[] pixels, int width, int height)
    {
        // Calculate some parameters.
        float centerX;
        float centerY;
        int    angle;
        double segmentRadians;
        int    segmentsCount;
        double startAngleRadians;
        double azimuth;
        int    segment;
        double pixelOffsetRadians;
        float red1, green1, blue1;
        float red2, green2, blue2;
        int    r, g, b;

        try
        {
            // Percent options become pixel coordinates, so 50% of a 640 px width gives x = 320.
            centerX = (float) this.rangeOptions[0].getValue() * width / 100.0f;
            centerY = (float) height * this.rangeOptions[1].getValue() / 100.0f;
            // A repeat value r becomes 1 segment for r = 0 and 2r segments otherwise, so each
            // repeat gets one forward and one reversed segment: r = 3 gives 6 segments of 60
            // degrees each.
            segmentsCount = this.rangeOptions[3].getValue() + 1;

            if (segmentsCount > 1)
                segmentsCount = 2 * (segmentsCount - 1);

            angle = this.rangeOptions[2].getValue();
            // Degrees are converted to radians, so 90 becomes π/2 plus the 0.001 shift, about
            // 1.5718.
            startAngleRadians = angle * 2.0 * Math.PI / 360 + 0.001;
            segmentRadians = 2.0 * Math.PI / segmentsCount;

            red1 = this.colorOptions[0].getRed();
            green1 = this.colorOptions[0].getGreen();
            blue1 = this.colorOptions[0].getBlue();
            red2 = this.colorOptions[1].getRed();
            green2 = this.colorOptions[1].getGreen();
            blue2 = this.colorOptions[1].getBlue();

            for (int y = 0; y < height; ++y)
            {
                for (int x = 0; x < width; ++x)
                {
                    // atan2 receives dx first, so angle 0 points along increasing y (down the
                    // image) and grows toward increasing x.
                    azimuth = Math.atan2((x - centerX), (y - centerY));

                    //Calculate offset for azimuth.
                    azimuth = azimuth - startAngleRadians;
                    // Both loops fold the angle into the range 0 to 2π before the segment index is
                    // taken.
                    while (azimuth < 0.0)
                        azimuth = azimuth + 2.0 * Math.PI;
                    while(azimuth > 2.0 * Math.PI)
                        azimuth = azimuth - 2.0 * Math.PI;

                    //Find out the segment number.
                    segment = (int)(azimuth / segmentRadians);

                    //Find out how much the pixel is ofset from the start of a segment.
                    pixelOffsetRadians = azimuth;
                    // Repeated subtraction leaves the offset inside the current segment, up to and
                    // including segmentRadians.
                    while (pixelOffsetRadians > segmentRadians)
                        pixelOffsetRadians -= segmentRadians;

                    // Even segments run from color 1 to color 2 and the rest from color 2 to color
                    // 1, so neighbouring segments meet on the same color. With 2 segments of π
                    // each, white to black and an offset of π/2, red is (π/2·255 + π/2·0)/π =
                    // 127.5, truncated to 127.
                    if (segment % 2 == 0 && pixelOffsetRadians > 0.0)
                    {
                        b = (int) (((segmentRadians - pixelOffsetRadians) * blue1 + pixelOffsetRadians * blue2) / segmentRadians);
                        g = (int) (((segmentRadians - pixelOffsetRadians) * green1 + pixelOffsetRadians * green2) / segmentRadians);
                        r = (int) (((segmentRadians - pixelOffsetRadians) * red1 + pixelOffsetRadians * red2) / segmentRadians);
                    }
                    else
                    {
                        b = (int) (((segmentRadians - pixelOffsetRadians) * blue2 + pixelOffsetRadians * blue1) / segmentRadians);
                        g = (int) (((segmentRadians - pixelOffsetRadians) * green2 + pixelOffsetRadians * green1) / segmentRadians);
                        r = (int) (((segmentRadians - pixelOffsetRadians) * red2 + pixelOffsetRadians * red1) / segmentRadians);
                    }

                    // Alpha is forced to 255, and each channel is masked to 8 bits.
                    pixels[y * width + x] = (255 << 24) | ((r << 16) & 0xff0000) | ((g << 8) & 0xff00) | b & 0xff;
                }
            }
        }
        catch (Exception err)
        {

        }

        // An exception stops the loop, and the array is returned as far as it was written.
        return pixels;
    }
}
