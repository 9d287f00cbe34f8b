/*
 * Robolectric tests of BlendActivity with native graphics. Before each test a 100 by 100 blue
 * picture is set as the launcher's picture, the activity is started and a 40 by 20 red layer is
 * added through the add button and a faked gallery pick; the tests then drive the canvas view with
 * synthetic touches or the activity's static seek bars and read pixels from the bitmap that saving
 * hands to the share screen.
 */
package com.renbevo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.ultimate.blender.photo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BlendActivityTest {

    private BlendActivity activity;
    private View canvas;
    /**
     * Centre of the canvas view, where the new layer is expected to sit.
     */
    private int cx, cy;

    @Before
    public void addRedLayerOverBluePicture() throws Exception {
        MainActivity.selectedBitmap = solid(100, 100, Color.BLUE);
        activity = Robolectric.setupActivity(BlendActivity.class);
        canvas = activity.findViewById(R.id.canvas);
        cx = canvas.getWidth() / 2;
        cy = canvas.getHeight() / 2;
        activity.findViewById(R.id.add).performClick();
        GalleryProvider.answerPick(activity, solid(40, 20, Color.RED));
        // Runs whatever the pick result left queued on the main looper, so the layer exists before
        // any test starts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Bitmap solid(int w, int h, int color) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /**
     * Clicking save must start ShareActivity next; the image under test is then read from
     * BitmapHolder.bitmap.
     */
    private Bitmap saved() {
        activity.findViewById(R.id.save).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return BitmapHolder.bitmap;
    }

    private void touch(int action, float... xy) {
        canvas.dispatchTouchEvent(motion(action, xy));
    }

    /** A touch event with one pointer per x, y pair. */
    public static MotionEvent motion(int action, float... xy) {
        // An odd trailing value is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        long now = SystemClock.uptimeMillis();
        // Meta state, button state, device id, edge flags, source and flags are all 0; the x and y
        // precisions are 1.
        return MotionEvent.obtain(now, now, action, n, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void addedLayerLiesInTheMiddleOfThePicture() {
        Bitmap saved = saved();
        assertEquals(canvas.getWidth(), saved.getWidth());
        assertEquals(Color.RED, saved.getPixel(cx, cy));
        // The layer reaches 20 pixels either side of cx, so cx + 30 shows the picture.
        assertEquals(Color.BLUE, saved.getPixel(cx + 30, cy));
        assertEquals(Color.BLUE, saved.getPixel(2, 2));
    }

    @Test
    public void dragMovesTheLayer() {
        touch(MotionEvent.ACTION_DOWN, cx, cy);
        touch(MotionEvent.ACTION_MOVE, cx + 30, cy + 10);
        touch(MotionEvent.ACTION_MOVE, cx + 60, cy + 20);
        touch(MotionEvent.ACTION_UP, cx + 60, cy + 20);
        Bitmap saved = saved();
        // The drag adds up to (60, 20), so the layer now spans cx + 40 to cx + 80 across and the
        // old centre is uncovered.
        assertEquals(Color.BLUE, saved.getPixel(cx, cy));
        assertEquals(Color.RED, saved.getPixel(cx + 60, cy + 20));
    }

    @Test
    public void pinchScalesAndTurnsTheLayer() {
        // the span (20, 0) becomes (42, 42): three times as long, turned 45° clockwise
        touch(MotionEvent.ACTION_DOWN, cx - 10, cy);
        // The pointer index 1 goes in the action's index bits, marking the second finger as the
        // one that went down.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 10, cy, cx + 10, cy);
        touch(MotionEvent.ACTION_MOVE, cx - 21, cy - 21, cx + 21, cy + 21);
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), cx - 21, cy - 21, cx + 21, cy + 21);
        touch(MotionEvent.ACTION_UP, cx - 21, cy - 21);
        Bitmap saved = saved();
        // Three times scaled, the layer is 120 by 60 with its long axis on the diagonal: (40, 40)
        // lies 57 along it, within 60, while (40, -40) is 57 across it and (50, 0) 35 across, both
        // beyond 30.
        assertEquals(Color.RED, saved.getPixel(cx + 40, cy + 40));
        assertEquals(Color.RED, saved.getPixel(cx - 40, cy - 40));
        assertEquals(Color.BLUE, saved.getPixel(cx + 40, cy - 40));
        assertEquals(Color.BLUE, saved.getPixel(cx + 50, cy));
    }

    @Test
    public void alphaBarFadesTheLayer() {
        // At 255 the layer vanishes; at 128 it keeps about 127/255 of its weight, so red and blue
        // come out near half each.
        BlendActivity.alphaSeekBar.setProgress(255);
        assertEquals(Color.BLUE, saved().getPixel(cx, cy));
        BlendActivity.alphaSeekBar.setProgress(128);
        int mixed = saved().getPixel(cx, cy);
        assertEquals(127, Color.red(mixed), 2);
        assertEquals(128, Color.blue(mixed), 2);
    }

    @Test
    public void blendBarSoftensTheEdgesOnly() {
        BlendActivity.blendSeekBar.setProgress(50);
        Bitmap saved = saved();
        assertEquals(Color.RED, saved.getPixel(cx, cy));
        // 50 fades a quarter of the 20-pixel side: the second column keeps a fifth of the layer
        assertEquals(51, Color.red(saved.getPixel(cx - 19, cy)), 3);
        assertEquals("50", BlendActivity.selectedImageView.getContentDescription());
    }
}
