/*
 * Applies each toolbar effect from Effect.create to a flat 0x808080 picture of 40x30. apply checks
 * that every effect returns a new bitmap of the input's size, and assertRgb allows 3 steps per
 * channel. The Holga test walks the first four TOOLBAR entries and relies on their order. The
 * parameters test round-trips every TOOLBAR type through getParameters and setParameters.
 */
package com.renbevo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.renbevo.effects.Effect.EffectType;
import com.renbevo.j.b.layers.ImageLayer;

import java.util.Random;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** The editor's toolbar effects, made by Effect.create and applied to a 40x30 grey picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolbarEffectsTest {

    /**
     * The order matters: the Holga test takes indices 0–3 and treats the even ones as the right
     * versions and the odd ones as the left versions.
     */
    private static final EffectType[] TOOLBAR = {EffectType.Holga1Right, EffectType.Holga1Left,
            EffectType.Holga2Right, EffectType.Holga2Left, EffectType.Gradient, EffectType.RadialGradient,
            EffectType.FourColorGradient, EffectType.Colorize, EffectType.FileInsert};

    private static Bitmap grey() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // 0x80 is 128 on each of red, green and blue.
        bitmap.eraseColor(0xFF808080);
        return bitmap;
    }

    private static Effect create(EffectType type) {
        return Effect.create(RuntimeEnvironment.getApplication(), type, 0, null);
    }

    /** Applies the effect and checks that the result is a new picture of the same size. */
    private static Bitmap apply(Effect effect, Bitmap src) {
        Bitmap result = effect.apply(src);
        assertNotSame(src, result);
        assertEquals(src.getWidth(), result.getWidth());
        assertEquals(src.getHeight(), result.getHeight());
        return result;
    }

    private static void assertRgb(int r, int g, int b, int color) {
        String message = "expected " + r + "," + g + "," + b + " but was " + Integer.toHexString(color);
        // Passes only if red, green and blue are each within 3 of the expected values; alpha is
        // not checked.
        assertTrue(message, Math.abs(Color.red(color) - r) <= 3 && Math.abs(Color.green(color) - g) <= 3
                && Math.abs(Color.blue(color) - b) <= 3);
    }

    @Test
    public void holgaLaysAShiftedTintedCopyAndVignetteDarkensTheCorners() {
        Bitmap[] plain = new Bitmap[4];
        for (int i = 0; i < 4; i++) {
            Effect holga = create(TOOLBAR[i]);
            // With the first check option off, no vignette is applied, so the plain shifted copy
            // can be checked on its own.
            holga.checkOptions[0].checked = false;
            plain[i] = apply(holga, grey());
            // The edge that the shifted copy leaves bare shows only the tinted base.
            int bare = plain[i].getPixel(i % 2 == 0 ? 0 : 39, 15);
            int covered = plain[i].getPixel(i % 2 == 0 ? 39 : 0, 15);
            // On the Holga 1 versions the bare edge is the tinted base, about (128, 128, 64); on
            // the Holga 2 versions its red is 0.
            if (i < 2) assertRgb(128, 128, 64, bare);
            else assertEquals(0, Color.red(bare));
            assertNotEquals(Color.red(bare), Color.red(covered));
            // Column 0 matches at rows 0 and 15, so without the vignette the result does not
            // change down that edge.
            assertEquals(plain[i].getPixel(0, 15), plain[i].getPixel(0, 0));

            holga.checkOptions[0].checked = true;
            Bitmap vignetted = apply(holga, grey());
            // The vignette leaves the centre pixel exactly as it was but cuts the corner's green
            // to below half.
            assertEquals(plain[i].getPixel(20, 15), vignetted.getPixel(20, 15));
            assertTrue(Color.green(vignetted.getPixel(0, 0)) < Color.green(plain[i].getPixel(0, 0)) / 2);
        }
        // The left versions mirror the right ones.
        assertEquals(plain[0].getPixel(0, 15), plain[1].getPixel(39, 15));
        assertEquals(plain[2].getPixel(39, 15), plain[3].getPixel(0, 15));
    }

    @Test
    public void gradientsChangeThePixelsByPositionAtTheirOpacity() {
        Bitmap linear = apply(create(EffectType.Gradient), grey());
        // The linear gradient turns the left edge to about (64, 128, 191) and the right edge to
        // about (128, 64, 128).
        assertRgb(64, 128, 191, linear.getPixel(0, 15));
        assertRgb(128, 64, 128, linear.getPixel(39, 15));

        Bitmap radial = apply(create(EffectType.RadialGradient), grey());
        // The radial gradient puts the linear gradient's left colour at the centre and its right
        // colour at the corner.
        assertRgb(64, 128, 191, radial.getPixel(20, 15));
        assertRgb(128, 64, 128, radial.getPixel(0, 0));

        Effect fourColor = create(EffectType.FourColorGradient);
        Bitmap half = apply(fourColor, grey());
        // At the default strength, corner (0, 0) lies halfway between grey and yellow, (255 + 128)
        // / 2 ≈ 191 and 128 / 2 = 64, and corner (39, 29) lies halfway to blue.
        assertRgb(191, 191, 64, half.getPixel(0, 0));
        assertRgb(64, 64, 191, half.getPixel(39, 29));
        // Raising the first range option to 100 replaces the grey entirely, so the corner is
        // exactly opaque yellow.
        fourColor.rangeOptions[0].setValue(100);
        assertEquals(0xFFFFFF00, apply(fourColor, grey()).getPixel(0, 0));
    }

    @Test
    public void colorizeTintsTheGreysTowardsItsColourAtItsStrength() {
        Effect colorize = create(EffectType.Colorize);
        // Grey 128 tinted by (224, 128, 32) at 90%, with 10% of the grey kept.
        assertRgb(113, 70, 27, apply(colorize, grey()).getPixel(5, 5));
        // At strength 0 the grey is left as it is.
        colorize.rangeOptions[0].setValue(0);
        assertRgb(128, 128, 128, apply(colorize, grey()).getPixel(5, 5));
    }

    @Test
    public void imageLayerDrawsItsImageAtItsPlaceAndOpacity() {
        ImageLayer layer = (ImageLayer) create(EffectType.FileInsert);
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        layer.setImage(red);
        layer.fitToImage(grey());
        layer.setCenter(new PointF(10, 10));
        layer.rangeOptions[0].setValue(50);
        Bitmap result = apply(layer, grey());
        // The red image at 50% over grey 128 gives about (255 + 128) / 2 ≈ 191 for red and 128 / 2
        // = 64 for green and blue.
        assertRgb(191, 64, 64, result.getPixel(10, 10));
        // (30, 20) lies outside the 10x10 image placed around (10, 10), so the grey is untouched
        // there.
        assertEquals(0xFF808080, result.getPixel(30, 20));
    }

    @Test
    public void parametersRestoreTheSameOptions() {
        for (EffectType type : TOOLBAR) {
            Effect saved = create(type);
            // A fixed seed makes randomize give the same options on every run.
            saved.random = new Random(7);
            saved.randomize(false);
            String parameters = saved.getParameters();
            Effect restored = create(type);
            // A fresh effect with default options must differ from the saved one, so the final
            // equality proves that setParameters changed something.
            assertNotEquals(type.name(), parameters, restored.getParameters());
            restored.setParameters(parameters);
            // null and then an empty string are passed after the real parameters; the final check
            // shows that neither one changes the restored options.
            restored.setParameters(null);
            restored.setParameters("");
            assertEquals(type.name(), parameters, restored.getParameters());
        }
    }
}
