/*
 * Runs the editor activity under Robolectric with AsyncTasks inline, opened before each test on a
 * 40x30 gradient picture. Tests press strip buttons, seek bars, menu items and the keyboard back
 * key, and feed activity results. They then read the static EditorGlobals.sourceBitmap and
 * resultBitmap and MainActivity.toolsView to see what is shown. Pictures come in through stub
 * content-resolver streams from serve, a local HttpServer, a temporary file or GalleryProvider.
 * The drawer test reads stubs/feed/apps.json from the working directory and needs port 8765 free.
 */
package com.renbevo.makeupeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.renbevo.BitmapHolder;
import com.renbevo.GalleryProvider;
import com.renbevo.ShareActivity;
import com.sun.net.httpserver.HttpServer;
import com.ultimate.blender.photo.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    private Bitmap picture;
    private MainActivity editor;

    @Before
    public void openEditor() {
        picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // Red is 6x (0–234), green is 8y (0–232) and blue is fixed at 128, so every pixel differs
        // and any flip or crop fails sameAs.
        for (int x = 0; x < 40; x++)
            for (int y = 0; y < 30; y++)
                picture.setPixel(x, y, Color.rgb(x * 6, y * 8, 128));
        editor = open(picture);
        idle();
    }

    /** Starts the editor as the launcher does, on the given picture, with no picked URI from an earlier test. */
    static MainActivity open(Bitmap picture) {
        // AsyncTasks run inline, so loading finishes within setup and idle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Both fields are static and outlive an activity, so open sets them on every call.
        EditorGlobals.sourceBitmap = picture;
        EditorGlobals.pickedUri = null;
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int shown(int id) {
        return editor.findViewById(id).getVisibility();
    }

    @Test
    public void opensShowingThePictureWithTheTopLevelStrip() {
        // The editor shows the very same bitmap instance, not a copy.
        assertSame(picture, MainActivity.toolsView.getBitmap());
        for (int id : new int[]{R.id.filterFileInsertImage, R.id.ButtonImage, R.id.ButtonTools, R.id.ButtonText})
            assertEquals(View.VISIBLE, shown(id));
        // At the top level the Back button and the group filters are hidden.
        assertEquals(View.GONE, shown(R.id.ButtonBack));
        assertEquals(View.GONE, shown(R.id.filterHolga1Right));
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private void pressBack() {
        // Only ACTION_DOWN is sent; this is enough to move up a level or to finish the editor.
        editor.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    @Test
    public void groupButtonsSwitchTheStripAndBackGoesUp() {
        click(R.id.ButtonImage);
        assertEquals(View.VISIBLE, shown(R.id.filterHolga2Left));
        assertEquals(View.VISIBLE, shown(R.id.ButtonBack));
        assertEquals(View.GONE, shown(R.id.ButtonTools));
        click(R.id.ButtonBack);
        assertEquals(View.GONE, shown(R.id.filterHolga2Left));
        click(R.id.ButtonTools);
        assertEquals(View.VISIBLE, shown(R.id.filterColorize));
        assertEquals(View.GONE, shown(R.id.ButtonText));
        pressBack();
        assertEquals(View.GONE, shown(R.id.filterColorize));
        assertEquals(View.VISIBLE, shown(R.id.ButtonText));
        click(R.id.ButtonText);
        assertEquals(View.VISIBLE, shown(R.id.filterTextGlowEffect));
        assertEquals(View.GONE, shown(R.id.ButtonImage));
        pressBack();
        assertEquals(View.VISIBLE, shown(R.id.ButtonImage));
        assertFalse(editor.isFinishing());
        pressBack();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void eachHolgaPreviewsAndTheSpacingSliderRendersAgain() {
        click(R.id.ButtonImage);
        DiscreteSeekBar bar = editor.findViewById(R.id.seekbarSpacing);
        for (int id : new int[]{R.id.filterHolga1Right, R.id.filterHolga1Left, R.id.filterHolga2Right, R.id.filterHolga2Left}) {
            click(id);
            // The preview is copied, because the later render may change the result bitmap in
            // place.
            Bitmap preview = EditorGlobals.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
            assertSame(EditorGlobals.resultBitmap, MainActivity.toolsView.getBitmap());
            assertFalse(preview.sameAs(picture));
            assertEquals(View.VISIBLE, shown(R.id.seekbarSpacingLayout));
            // Chooses 10 or 40, whichever differs from the current progress, so the slider always
            // makes a change.
            int shift = bar.getProgress() == 40 ? 10 : 40;
            bar.setProgress(shift);
            // setProgress does not call onStopTrackingTouch, so the listener is called directly to
            // make the editor render again.
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            idle();
            // Only the magnitude is compared, so the sign that the filter stores for the shift is
            // not checked.
            assertEquals(shift, Math.abs(MainActivity.currentFilter.rangeOptions[0].getValue()));
            assertFalse(EditorGlobals.resultBitmap.sameAs(preview));
        }
    }

    @Test
    public void gradientsAndColorizePreview() {
        click(R.id.ButtonTools);
        for (int id : new int[]{R.id.filterGradient, R.id.filterRadialGradient, R.id.filterFourColorGradient, R.id.filterColorize}) {
            click(id);
            assertSame(EditorGlobals.resultBitmap, MainActivity.toolsView.getBitmap());
            assertFalse(EditorGlobals.resultBitmap.sameAs(picture));
        }
    }

    @Test
    public void doneCommitsCancelDropsAndUndoRedoSwapOneStep() {
        click(R.id.ButtonImage);
        click(R.id.filterHolga1Right);
        click(R.id.ButtonCancel);
        // Cancel drops the preview: the result is cleared and the original instance is shown
        // again.
        assertNull(EditorGlobals.resultBitmap);
        assertSame(picture, MainActivity.toolsView.getBitmap());
        click(R.id.filterHolga2Left);
        Bitmap preview = EditorGlobals.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        assertEquals(View.VISIBLE, shown(R.id.ButtonDone));
        click(R.id.ButtonDone);
        // Done makes the preview's pixels the new source, and the view shows that source.
        assertTrue(EditorGlobals.sourceBitmap.sameAs(preview));
        assertSame(EditorGlobals.sourceBitmap, MainActivity.toolsView.getBitmap());
        assertEquals(View.VISIBLE, shown(R.id.ButtonUndo));
        click(R.id.ButtonUndo);
        assertSame(picture, MainActivity.toolsView.getBitmap());
        // With only one step to undo, Undo hides itself after use; Redo does the same below.
        assertEquals(View.GONE, shown(R.id.ButtonUndo));
        click(R.id.ButtonRedo);
        assertTrue(MainActivity.toolsView.getBitmap().sameAs(preview));
        assertEquals(View.GONE, shown(R.id.ButtonRedo));
    }

    /** The editor view's zoom in percent, which the view keeps to itself. */
    static float zoom() throws Exception {
        // Reads the private field by name, so renaming it breaks this test only when it runs.
        Field zoom = ToolsView.class.getDeclaredField("zoomPercent");
        zoom.setAccessible(true);
        return zoom.getFloat(MainActivity.toolsView);
    }

    @Test
    public void zoomInAndOutChangeTheViewsZoom() throws Exception {
        assertEquals(100f, zoom(), 0.01f);
        click(R.id.ButtonZoomIn);
        assertEquals(125f, zoom(), 0.01f);
        click(R.id.ButtonZoomOut);
        // Zoom goes 100 → 125 (×1.25) → 93.75 (×0.75), so zooming out is not the inverse of
        // zooming in.
        assertEquals(93.75f, zoom(), 0.01f);
    }

    /** Serves the picture as PNG under a media store URI, as the gallery hands pictures on. */
    private static Uri serve(Activity activity, Bitmap bitmap) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // PNG at quality 100 is lossless, so the decoded picture passes sameAs.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier makes a new stream from the same bytes on every open.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri, () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Open (filterFileOpen2), and the gallery returns the picture. */
    private void open(Uri uri) {
        click(R.id.filterFileOpen2);
        // Open must start an ACTION_PICK for a result; that same intent is then answered with the
        // URI.
        Intent pick = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(editor).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    @Test
    public void aSharedPictureOpensInTheEditor() {
        Bitmap shared = Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888);
        shared.eraseColor(Color.rgb(10, 200, 30));
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/png");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, send);
        // The stream is registered on the activity's resolver before setup, so onCreate can read
        // the shared picture.
        send.putExtra(Intent.EXTRA_STREAM, serve(controller.get(), shared));
        editor = controller.setup().get();
        idle();
        assertTrue(MainActivity.toolsView.getBitmap().sameAs(shared));
    }

    @Test
    public void aPictureOverTheSizeLimitOpensSampledDown() {
        int max = EditorGlobals.getMaxImageSize();
        Uri uri = serve(editor, Bitmap.createBitmap(3 * max, 8, Bitmap.Config.ARGB_8888));
        open(uri);
        // A picture 3 × max wide by 8 high opens at a quarter of its size; for example, with a max
        // of 1000, a 3000x8 picture opens as 750x2.
        assertEquals(3 * max / 4, MainActivity.toolsView.getBitmap().getWidth());
        assertEquals(2, MainActivity.toolsView.getBitmap().getHeight());
    }

    @Test
    public void openReplacesThePictureAndResetLoadsItAgain() {
        Bitmap opened = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        opened.eraseColor(Color.rgb(200, 40, 90));
        Uri uri = serve(editor, opened);
        open(uri);
        assertTrue(MainActivity.toolsView.getBitmap().sameAs(opened));
        click(R.id.ButtonImage);
        click(R.id.filterHolga1Right);
        click(R.id.ButtonDone);
        assertFalse(MainActivity.toolsView.getBitmap().sameAs(opened));
        shadowOf(editor).clickMenuItem(R.id.action_reset);
        idle();
        // Reset reloads the opened URI, not the picture that the editor started with.
        assertTrue(MainActivity.toolsView.getBitmap().sameAs(opened));
    }

    @Test
    public void handleOpensTheDrawerWhoseGridListsTheFeed() throws Exception {
        GridView grid = editor.findViewById(R.id.ads);
        assertEquals(View.GONE, grid.getVisibility());
        // A press on the handle starts the drawer opening.
        editor.findViewById(R.id.handle).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        View root = editor.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // 30 frames of 50 ms give 1.5 s of looper time, and each frame is drawn so the drawer's
        // animation can advance to open.
        for (int frame = 0; frame < 30; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            root.draw(canvas);
        }
        assertTrue(((DrawerLayout) editor.findViewById(R.id.drawer_layout)).isDrawerOpen(Gravity.RIGHT));

        byte[] feed = Files.readAllBytes(Paths.get("stubs/feed/apps.json"));
        // The feed is served on localhost:8765, from where the editor built inside the try loads
        // it.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/apps.json", exchange -> {
            exchange.sendResponseHeaders(200, feed.length);
            exchange.getResponseBody().write(feed);
            exchange.close();
        });
        server.start();
        try {
            editor = Robolectric.buildActivity(MainActivity.class).setup().get();
            idle();
        } finally {
            // Stopped in finally, so the port is freed even when the setup throws.
            server.stop(0);
        }
        grid = editor.findViewById(R.id.ads);
        assertEquals(View.VISIBLE, grid.getVisibility());
        // The feed lists three apps; item 1 is labelled "Background Blend", and a click opens its
        // link.
        assertEquals(3, grid.getAdapter().getCount());
        View item = grid.getAdapter().getView(1, null, grid);
        assertEquals("Background Blend", ((TextView) item).getText().toString());
        item.performClick();
        assertEquals(Uri.parse("http://localhost:8765/background-blend"), shadowOf(editor).getNextStartedActivity().getData());
    }

    @Test
    public void saveOpensTheShareScreenWhoseSaveWritesThePictureAndShareSendsIt() {
        shadowOf(editor).clickMenuItem(R.id.action_save);
        idle();
        Intent open = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), open.getComponent().getClassName());
        // The save item hands the shown picture instance to ShareActivity through
        // BitmapHolder.bitmap.
        assertSame(picture, BitmapHolder.bitmap);
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, open).setup().get();
        share.findViewById(R.id.save).performClick();
        List<Intent> broadcasts = shadowOf(share.getApplication()).getBroadcastIntents();
        // Save's last broadcast is a media-scanner scan, whose data is the written PNG file.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, broadcasts.get(broadcasts.size() - 1).getAction());
        Uri saved = broadcasts.get(broadcasts.size() - 1).getData();
        assertTrue(saved.getPath().endsWith(".png"));
        assertTrue(BitmapFactory.decodeFile(saved.getPath()).sameAs(picture));
        share.findViewById(R.id.share).performClick();
        // Share starts a chooser whose EXTRA_INTENT is the SEND intent carrying the PNG file.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertTrue(BitmapFactory.decodeFile(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).sameAs(picture));
    }

    @Test
    public void aStartWithNoPictureShowsABlankOne() {
        // The cast selects the Bitmap overload of open over open(Uri).
        editor = open((Bitmap) null);
        Bitmap shown = MainActivity.toolsView.getBitmap();
        // With no picture, the editor shows a blank white picture 800 wide.
        assertEquals(800, shown.getWidth());
        assertEquals(Color.WHITE, shown.getPixel(400, 300));
    }

    @Test
    public void aPictureOpenedFromAUrlIsDownloadedAndShown() throws Exception {
        Bitmap served = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        served.eraseColor(Color.rgb(20, 160, 220));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        served.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, which is read back when the URL is built.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/url.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            // openUrlActivity is private, so it is reached by reflection.
            Method openUrl = MainActivity.class.getDeclaredMethod("openUrlActivity");
            openUrl.setAccessible(true);
            openUrl.invoke(editor);
            Intent url = shadowOf(editor).getNextStartedActivityForResult().intent;
            assertEquals(OpenFromUrlActivity.class.getName(), url.getComponent().getClassName());
            // The result carries the URL in the "URL" extra; the editor downloads the picture from
            // there while the server is still running.
            shadowOf(editor).receiveResult(url, Activity.RESULT_OK, new Intent().putExtra("URL", "http://127.0.0.1:" + server.getAddress().getPort() + "/url.png"));
            idle();
        } finally {
            server.stop(0);
        }
        assertTrue(MainActivity.toolsView.getBitmap().sameAs(served));
    }

    @Test
    public void aPhotoTakenOnThePickScreenOpensTheEditor() throws Exception {
        ColorSelectIamgeActivity pick = Robolectric.buildActivity(ColorSelectIamgeActivity.class).setup().get();
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The "file:" prefix makes Uri.parse produce a file URI, which is expected back unchanged
        // as pickedUri.
        EditorGlobals.cameraFilePath = "file:" + file.getAbsolutePath();
        // Request code 2 with null data: the picture comes from cameraFilePath, not from the
        // intent.
        pick.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(MainActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Uri.parse(EditorGlobals.cameraFilePath), EditorGlobals.pickedUri);
        assertTrue(pick.isFinishing());
    }

    @Test
    public void aPictureWhoseProviderNamesNoPathOpensTheEditorFromThePickScreen() throws Exception {
        ColorSelectIamgeActivity pick = Robolectric.buildActivity(ColorSelectIamgeActivity.class).setup().get();
        GalleryProvider.servesPath = false;
        try {
            // Request code 1 with the provider's URI as data.
            pick.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(GalleryProvider.serve(picture)));
        } finally {
            // The static flag is restored before the assertions, so it is back even if one of them
            // fails.
            GalleryProvider.servesPath = true;
        }
        assertEquals(MainActivity.class.getName(), shadowOf(pick).getNextStartedActivity().getComponent().getClassName());
    }
}
