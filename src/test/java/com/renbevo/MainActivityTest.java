/*
 * Drives the launcher screen under Robolectric. It first checks the launcher's three buttons and
 * its storage permission request. Then, for each button, it taps the button, answers the gallery
 * pick with a fixed picture through GalleryProvider, and opens the screen that the launcher asked
 * for. pickThrough is the path that every per-button test shares, and assertShowsThePicture
 * compares what the opened screen shows with that same picture. The colour-blend tests read the
 * static EditorGlobals.sourceBitmap and the editor's static toolsView. The last test flips the
 * static GalleryProvider.servesPath and puts it back in a finally block.
 */
package com.renbevo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.renbevo.makeupeditor.activity.EditorGlobals;
import com.renbevo.photoblender.ExposureBlendActivity;
import com.ultimate.blender.photo.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    /**
     * A 3x2 picture with six different colours, so a sameAs check fails on any swapped, scaled or
     * recoloured pixel.
     */
    private final Bitmap picture = Bitmap.createBitmap(
            new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.WHITE, Color.BLACK, Color.YELLOW}, 3, 2, Bitmap.Config.ARGB_8888);

    @Test
    public void showsItsThreeButtonsAndAsksForStorage() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        for (int id : new int[]{R.id.btn_sexposureblend, R.id.btn_backgroundblend, R.id.btn_colorblend})
            assertTrue(launcher.findViewById(id).isShown());
        // No permission is granted in this test, so the launcher's request is read back from the
        // shadow, and write storage must be the first one asked for.
        ShadowActivity.PermissionsRequest request = shadowOf(launcher).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    /** Taps the button, answers its pick with the picture and opens the screen that the launcher starts. */
    private Activity pickThrough(int button, Class<? extends Activity> screen) throws Exception {
        // Grants both storage permissions before the launcher starts, so tapping a button leads to
        // the pick rather than to another permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        launcher.findViewById(button).performClick();
        // Lets one second of main-looper time pass, so any delayed work that the click posted runs
        // before the pick is answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        GalleryProvider.answerPick(launcher, picture);
        // The launcher's answer to the pick must start exactly the screen that matches the button.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // The screen is built from the launcher's own intent, so the picture reaches it through
        // the same extras and data as in the app.
        Activity opened = Robolectric.buildActivity(screen, next).setup().get();
        // Runs work that the screen posted during setup, so a picture loaded after onCreate is
        // already in place when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return opened;
    }

    private void assertShowsThePicture(Activity screen) {
        View view = screen.findViewById(R.id.picture);
        // Assumes the picture view is an ImageView holding a BitmapDrawable; any other drawable
        // makes the cast throw instead of failing the assertion.
        assertTrue(((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap().sameAs(picture));
    }

    @Test
    public void exposureBlendOpensOnThePickedPicture() throws Exception {
        assertShowsThePicture(pickThrough(R.id.btn_sexposureblend, ExposureBlendActivity.class));
    }

    @Test
    public void backgroundBlendOpensOnThePickedPicture() throws Exception {
        assertShowsThePicture(pickThrough(R.id.btn_backgroundblend, BlendActivity.class));
    }

    @Test
    public void colorBlendOpensTheEditorOnThePickedPictureWhichResetLoadsAgain() throws Exception {
        // Runs AsyncTasks inline on the calling thread, so the editor's loading finishes within
        // setup and the looper idles.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Activity editor = pickThrough(R.id.btn_colorblend, com.renbevo.makeupeditor.activity.MainActivity.class);
        assertTrue(EditorGlobals.sourceBitmap.sameAs(picture));
        assertTrue(com.renbevo.makeupeditor.activity.MainActivity.toolsView.getBitmap().sameAs(picture));
        // Opens the image group, picks Holga 1 right and commits it with Done. The looper idles
        // after each click, so each step's posted work finishes before the next click.
        for (int id : new int[]{R.id.ButtonImage, R.id.filterHolga1Right, R.id.ButtonDone}) {
            editor.findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After Done, the source is the edited picture, so the reset below has a change to undo.
        assertFalse(EditorGlobals.sourceBitmap.sameAs(picture));
        // Reset must reload the originally picked picture, not keep the edited source.
        shadowOf(editor).clickMenuItem(R.id.action_reset);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(com.renbevo.makeupeditor.activity.MainActivity.toolsView.getBitmap().sameAs(picture));
    }

    @Test
    public void colorBlendOpensAPictureWhoseProviderNamesNoPath() throws Exception {
        // With servesPath off, the provider gives no file path for the picked picture, so the
        // editor must still load it without one.
        GalleryProvider.servesPath = false;
        try {
            pickThrough(R.id.btn_colorblend, com.renbevo.makeupeditor.activity.MainActivity.class);
            assertTrue(EditorGlobals.sourceBitmap.sameAs(picture));
        } finally {
            // Restored in finally, because the flag is static and would otherwise leak into later
            // tests.
            GalleryProvider.servesPath = true;
        }
    }
}
