/*
 * Checks, under Robolectric, that ExposureBlendActivity's strength bar scales how strongly a
 * second picked image is screened over the first. The first image is seeded through
 * MainActivity.selectedBitmap before the activity starts. The second arrives through
 * GalleryProvider.answerPick after the add click. After each progress change, the save click puts
 * the blend in BitmapHolder.bitmap.
 */
package com.renbevo.photoblender;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.SeekBar;

import com.renbevo.BitmapHolder;
import com.renbevo.GalleryProvider;
import com.renbevo.MainActivity;
import com.ultimate.blender.photo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExposureBlendActivityTest {

    private static Bitmap solid(int color) {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** The saved blend's colour, within 2 of each channel. */
    private static void assertSaved(ExposureBlendActivity activity, int red, int green, int blue) {
        activity.findViewById(R.id.save).performClick();
        // Both inputs are solid colours, so one interior pixel of the 20×10 result is enough to
        // check.
        int pixel = BitmapHolder.bitmap.getPixel(5, 5);
        assertEquals(red, Color.red(pixel), 2);
        assertEquals(green, Color.green(pixel), 2);
        assertEquals(blue, Color.blue(pixel), 2);
    }

    @Test
    public void strengthBarSetsHowStronglyTheSecondIsScreened() throws Exception {
        MainActivity.selectedBitmap = solid(Color.rgb(64, 128, 0));
        ExposureBlendActivity activity = Robolectric.setupActivity(ExposureBlendActivity.class);
        activity.findViewById(R.id.add).performClick();
        GalleryProvider.answerPick(activity, solid(Color.rgb(128, 0, 255)));
        SeekBar strength = activity.findViewById(R.id.strength);

        strength.setProgress(100);
        // screen: 1 − (1 − a)(1 − b), e.g. 64 and 128 give 160
        assertSaved(activity, 160, 128, 255);
        strength.setProgress(50);
        // At half strength each channel sits midway between the first image and the full screen:
        // red (64+160)/2 = 112, blue (0+255)/2 ≈ 128, within the tolerance of 2.
        assertSaved(activity, 112, 128, 128);
        strength.setProgress(0);
        // Zero strength must give back the first image's colour unchanged.
        assertSaved(activity, 64, 128, 0);
    }
}
