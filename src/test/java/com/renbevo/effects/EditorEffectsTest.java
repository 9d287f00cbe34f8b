/*
 * Exercises effects that Effect.create builds with the test application: the frame, the selection,
 * the brightness/contrast curve and the brush's shape counting. The pictures are flat 40x30 greys
 * from grey(level), so each expected pixel follows directly from the effect's arithmetic. The
 * selection test reuses the frame effect from the same test after changing one of its options.
 */
package com.renbevo.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;

import com.renbevo.effects.Effect.EffectType;
import com.renbevo.effects3.BrushEffect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Effects that the editor runs inside its other jobs: frame, selection, curves and brush. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorEffectsTest {

    private static Bitmap grey(int level) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Equal channels give a neutral grey; level must lie in 0–255 for Color.rgb.
        bitmap.eraseColor(Color.rgb(level, level, level));
        return bitmap;
    }

    private static Effect create(EffectType type) {
        // Every effect here is made with index 0 and a null last argument.
        return Effect.create(RuntimeEnvironment.getApplication(), type, 0, null);
    }

    @Test
    public void frameDrawsThePictureOverAWiderFrameAndSelectionKeepsAnUnframedPart() {
        FrameEffect frame = (FrameEffect) create(EffectType.Frame);
        Bitmap framed = frame.applyFrame(grey(128), new Effect());
        // 10% of 40 on each side, and the picture at half opacity over the white frame.
        assertEquals(48, framed.getWidth());
        assertEquals(38, framed.getHeight());
        // Pixel (2, 19) lies inside the 4-pixel left border (40 + 4 + 4 = 48), so only the frame's
        // white shows there.
        assertEquals(0xFFFFFFFF, framed.getPixel(2, 19));
        // Inside the picture, grey 128 at half opacity over white 255 gives (128 + 255) / 2 ≈ 191,
        // checked within 2.
        assertEquals(191, Color.red(framed.getPixel(24, 19)), 2);

        SelectionEffect selection = (SelectionEffect) create(EffectType.Selection);
        selection.setCenter(new PointF(20, 15));
        selection.rangeOptions[0].setValue(10);
        selection.rangeOptions[1].setValue(10);
        // The frame's first check option is turned off before the frame is handed to the
        // selection.
        frame.checkOptions[0].checked = false;
        Bitmap result = selection.applySelection(grey(128), frame, new Effect());
        assertNotNull(result);
        // At the selection's centre, with both radius options set to 10, the untouched grey 0x80
        // (128) comes through unchanged.
        assertEquals(0xFF808080, result.getPixel(20, 15));
    }

    @Test
    public void contrastBelowNeutralPullsTheGreysTogether() {
        Bitmap src = grey(64);
        // The left half stays at 64 and the right half becomes 0xC0 (192), so pixels (5, 5) and
        // (35, 5) sample one grey each.
        for (int y = 0; y < 30; y++) for (int x = 20; x < 40; x++) src.setPixel(x, y, 0xFFC0C0C0);
        Effect contrast = create(EffectType.BrightnessContrast);
        // The second range option is the contrast, set here to 50, which is below its neutral
        // value.
        contrast.rangeOptions[1].setValue(50);
        Bitmap result = contrast.apply(src);
        // Luminance 0.25 and 0.75 are mapped into 0.375 and 0.625.
        assertEquals(96, Color.red(result.getPixel(5, 5)), 2);
        assertEquals(160, Color.red(result.getPixel(35, 5)), 2);
    }

    @Test
    public void aBrushPointAfterResetStartsAShape() {
        BrushEffect brush = new BrushEffect();
        brush.reset();
        brush.addShapePoint(new PointF(3, 4));
        brush.addShapePoint(new PointF(5, 6));
        // Two points added after reset make exactly one shape, not one shape per point.
        assertEquals(1, brush.shapeCount);
        // transform is run on the new shape; the test passes as long as it returns without
        // throwing.
        brush.transform(0, 0, 2);
    }
}
