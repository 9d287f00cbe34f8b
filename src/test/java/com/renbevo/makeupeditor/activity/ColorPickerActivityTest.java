/*
 * Drives ColorPickerActivity through touches, typed hex text, preset clicks and its buttons, with
 * each test starting on opaque red in the COLOR extra. okColor draws the swatch, presses OK,
 * checks the returned intent, and compares the swatch's current patch with the returned colour
 * laid over gray 0xE0. assertOkHsv turns that result into hue, saturation and value with
 * per-component tolerances. touch sends one ACTION_DOWN at fractions of a view's size.
 */
package com.renbevo.makeupeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ultimate.blender.photo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ColorPickerActivityTest {

    /** The callers' colour, and the picker's own start: opaque red, hue 0, saturation 1, value 1. */
    private static final int START = 0xFFFF0000;
    private ColorPickerActivity activity;

    @Before
    public void startAsTheCallersDo() {
        Intent intent = new Intent().putExtra("COLOR", START);
        activity = Robolectric.buildActivity(ColorPickerActivity.class, intent).setup().get();
    }

    /**
     * fx and fy are fractions of the view's width and height; the return value tells whether the
     * view took the press.
     */
    private boolean touch(int id, float fx, float fy) {
        View view = activity.findViewById(id);
        return view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
                fx * view.getWidth(), fy * view.getHeight(), 0));
    }

    /**
     * Presses OK, checks the result and that the swatch's current patch shows that colour, laid
     * over the ring's light gray fill.
     */
    private int okColor() {
        View swatch = activity.findViewById(R.id.swatchView);
        Bitmap bitmap = Bitmap.createBitmap(swatch.getWidth(), swatch.getHeight(), Bitmap.Config.ARGB_8888);
        swatch.draw(new Canvas(bitmap));
        // Both coordinates are scaled by the width; on a 150-pixel-wide swatch the sample is (13,
        // 5).
        int shown = bitmap.getPixel(swatch.getWidth() * 13 / 150, swatch.getWidth() * 5 / 150);
        activity.findViewById(R.id.button1).performClick();
        ShadowActivity result = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, result.getResultCode());
        assertEquals("NO", result.getResultIntent().getStringExtra("PIPETTE"));
        // OK ends the activity, but tests still call okColor again after changing a control.
        assertTrue(activity.isFinishing());
        int color = result.getResultIntent().getIntExtra("COLOR", 0);
        int alpha = Color.alpha(color);
        // Shifts 0, 8 and 16 cover blue, green and red; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            // The expected shown channel is the colour blended over 0xE0 by its alpha. For alpha
            // 0x7F, red gives (255 × 127 + 224 × 128) / 255 ≈ 239.
            int over = ((color >>> shift & 0xFF) * alpha + 0xE0 * (255 - alpha)) / 255;
            assertEquals(over, shown >>> shift & 0xFF, 2);
        }
        return color;
    }

    private void assertOkHsv(float hue, float saturation, float value) {
        float[] hsv = new float[3];
        Color.colorToHSV(okColor(), hsv);
        assertEquals(hue, hsv[0], 1);
        assertEquals(saturation, hsv[1], 0.02f);
        assertEquals(value, hsv[2], 0.01f);
    }

    @Test
    public void discTouchSetsHueAndSaturationOnly() {
        // The corner that the quarter disc leaves empty refuses the press.
        assertFalse(touch(R.id.hueSatView, 0.02f, 0.02f));
        // A refused press leaves the colour at the starting red.
        assertEquals(START, okColor());
        // The diagonal is hue 180; halfway to the corner is saturation 0.5 (squared radius).
        assertTrue(touch(R.id.hueSatView, 0.5f, 0.5f));
        assertOkHsv(180, 0.5f, 1f);
    }

    @Test
    public void valueSliderSetsTheValueAndKeepsTheHueThroughBlack() {
        touch(R.id.hueSatView, 0.5f, 0.5f);
        // A press at the slider's bottom sets value 0, which is black. A press a quarter of the
        // way down then gives value 0.75, and the hue 180 and saturation 0.5 from the disc return.
        touch(R.id.valueView, 0.5f, 1f);
        assertEquals(Color.BLACK, okColor());
        touch(R.id.valueView, 0.5f, 0.25f);
        assertOkHsv(180, 0.5f, 0.75f);
    }

    @Test
    public void alphaSliderSetsTheAlpha() {
        touch(R.id.alphaView, 0.5f, 0.5f);
        // A press halfway up the alpha slider gives alpha 0x7F and keeps the red.
        assertEquals(0x7FFF0000, okColor());
    }

    @Test
    public void typedHexSetsTheColour() {
        EditText hex = activity.findViewById(R.id.hexEdit);
        assertEquals("#FFFF0000", hex.getText().toString());
        // Four hex digits are not taken, so the colour stays at the starting red; eight digits are
        // read as ARGB.
        hex.setText("#80FF");
        assertEquals(START, okColor());
        hex.setText("#80FF8000");
        assertEquals(0x80FF8000, okColor());
    }

    @Test
    public void whiteBlackAndSwatchSetTheColour() {
        // The presets are the second child of the picker's parent; children 0, 1 and 6 give white,
        // black and blue.
        ViewGroup presets = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.colorPicker).getParent()).getChildAt(1);
        presets.getChildAt(0).performClick();
        assertEquals(Color.WHITE, okColor());
        presets.getChildAt(1).performClick();
        assertEquals(Color.BLACK, okColor());
        presets.getChildAt(6).performClick();
        assertEquals(Color.BLUE, okColor());
    }

    @Test
    public void startsAtTheCallersColourOrAtRed() {
        // Without a COLOR extra, the picker starts at opaque red.
        activity = Robolectric.buildActivity(ColorPickerActivity.class, new Intent().putExtra("COLOR", 0xFF0080FF)).setup().get();
        assertEquals(0xFF0080FF, okColor());
        activity = Robolectric.buildActivity(ColorPickerActivity.class, new Intent()).setup().get();
        assertEquals(START, okColor());
    }

    @Test
    public void cancelReturnsNoColour() {
        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.button1).getParent();
        // Cancel is the first child of the row that holds OK; it finishes with no result intent.
        buttons.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertTrue(activity.isFinishing());
    }
}
