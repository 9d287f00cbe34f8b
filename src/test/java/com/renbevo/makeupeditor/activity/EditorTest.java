package com.renbevo.makeupeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.ultimate.blender.photo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private Bitmap picture;
    private MainActivity editor;

    @Before
    public void openEditor() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 30; y++)
                picture.setPixel(x, y, Color.rgb(x * 6, y * 8, 128));
        EditorGlobals.sourceBitmap = picture;
        editor = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shown(int id) {
        return editor.findViewById(id).getVisibility();
    }

    @Test
    public void opensShowingThePictureWithTheTopLevelStrip() {
        assertSame(picture, MainActivity.toolsView.getBitmap());
        for (int id : new int[]{R.id.filterFileInsertImage, R.id.ButtonImage, R.id.ButtonTools, R.id.ButtonText})
            assertEquals(View.VISIBLE, shown(id));
        assertEquals(View.GONE, shown(R.id.ButtonBack));
        assertEquals(View.GONE, shown(R.id.filterHolga1Right));
    }
}
