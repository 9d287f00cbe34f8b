/*
 * Robolectric tests that drive the editor on a grey 200x160 picture whose lower-right 50x40 block
 * is blue, clicking its buttons, sending touches to the tools view and answering the activities it
 * starts for a result. The helpers chain: click idles the main looper so posted work runs; started
 * takes the next activity started for a result and checks its request code; parameters builds a
 * ParametersActivity from that intent and keeps it in request, so that returnResult can hand the
 * screen's result back to the editor. After each step the tests read static editor state such as
 * MainActivity.insertedImage, currentFilter and EditorGlobals' source and result bitmaps.
 */
package com.renbevo.makeupeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renbevo.BlendActivityTest;
import com.renbevo.GalleryProvider;
import com.renbevo.effects.Effect;
import com.renbevo.effects.Effect.EffectType;
import com.renbevo.j.b.layers.ImageLayer;
import com.renbevo.makeupeditor.circlebutton.CircularButton;
import com.ultimate.blender.photo.R;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;

/** Inserted pictures, the parameters screen, the pipette and Random, in the editor on a 200x160 picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InsertAndParametersTest {
    /**
     * Fill of the whole picture except the blue block at x 150 to 199, y 120 to 159.
     */
    private static final int GREY = 0xFF888888;
    private MainActivity editor;
    private ToolsView tools;
    /**
     * Set by parameters(), or assigned directly as for request 11, and read by returnResult, so a
     * result can only be returned after one of these.
     */
    private IntentForResult request;

    @Before
    public void openEditor() {
        Bitmap picture = Bitmap.createBitmap(200, 160, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREY);
        // The blue block gives the pipette test a pixel that differs from the grey fill at (175,
        // 140).
        for (int x = 150; x < 200; x++)
            for (int y = 120; y < 160; y++)
                picture.setPixel(x, y, Color.BLUE);
        editor = EditorTest.open(picture);
        // Runs work the editor queued on the main looper before the tools view is read.
        idle();
        tools = MainActivity.toolsView;
    }

    private static void idle() {
        // Runs every task queued on the main looper now, so posted clicks and renders finish
        // before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        idle();
    }

    private IntentForResult started(int requestCode) {
        // Robolectric returns null when nothing was started, so the next line then fails with a
        // NullPointerException rather than an assertion.
        IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(requestCode, started.requestCode);
        return started;
    }

    /** Draws a frame of the view, as the screen does after each change. */
    private Bitmap frame() {
        // Sized to the view, so view coordinates and frame pixels are the same.
        Bitmap screen = Bitmap.createBitmap(tools.getWidth(), tools.getHeight(), Bitmap.Config.ARGB_8888);
        tools.draw(new Canvas(screen));
        return screen;
    }

    private void touch(int action, float... xy) {
        // Goes through dispatchTouchEvent, unlike the text tests, which call onTouchEvent
        // directly; a frame is drawn after each event.
        tools.dispatchTouchEvent(BlendActivityTest.motion(action, xy));
        frame();
    }

    /** Inserts a 40x40 picture of the colour, answering the gallery pick as the gallery does. */
    private ImageLayer insert(int color) throws Exception {
        click(R.id.filterFileInsertImage);
        Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        picture.eraseColor(color);
        // Request 6 is the gallery pick; the reply carries a content URI served for the 40x40
        // picture, as a gallery's data would.
        shadowOf(editor).receiveResult(started(6).intent, Activity.RESULT_OK, new Intent().setData(GalleryProvider.serve(picture)));
        idle();
        frame();
        // The inserted layer must hold exactly the picked pixels before any effect is applied.
        assertTrue(MainActivity.insertedImage.getImage().sameAs(picture));
        return MainActivity.insertedImage;
    }

    /** Opens the parameters screen that the editor started with request 3. */
    private ParametersActivity parameters() {
        request = started(3);
        // setup() takes the screen through create, start and resume, so its rows are filled before
        // the test reads them.
        return Robolectric.buildActivity(ParametersActivity.class, request.intent).setup().get();
    }

    /** Chooses Gradient and opens its settings. */
    private ParametersActivity gradientSettings() {
        click(R.id.ButtonTools);
        click(R.id.filterGradient);
        click(R.id.ButtonSettings);
        return parameters();
    }

    private static String text(Activity activity, int id) {
        return ((android.widget.TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses the button with the text, as the parameters screen's OK, Cancel, Reset and Random have no id. */
    private static void press(Activity activity, String text) {
        button(activity, text).performClick();
    }

    private static android.widget.TextView button(Activity activity, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // Fails with IndexOutOfBoundsException when no view shows the text; otherwise the first
        // view found wins.
        return (android.widget.TextView) found.get(0);
    }

    private void returnResult(Activity screen) {
        // Feeds the screen's result code and intent back to the editor as if the screen had
        // finished.
        shadowOf(editor).receiveResult(request.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        idle();
    }

    @Test
    public void anInsertedPictureIsDraggedFadedAndDoneMergesItWhereShown() throws Exception {
        ImageLayer layer = insert(Color.RED);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.seekbarSpacingLayout).getVisibility());
        assertEquals(Color.RED, frame().getPixel((int) layer.bounds.centerX(), (int) layer.bounds.centerY()));
        // A drag of 50 picture pixels to the right.
        float x = layer.bounds.centerX(), y = layer.bounds.centerY(), step = layer.bounds.width() * 50 / 40;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + step, y);
        touch(MotionEvent.ACTION_UP, x + step, y);
        DiscreteSeekBar opacity = editor.findViewById(R.id.seekbarSpacing);
        opacity.setProgress(50);
        // setProgress alone does not report a finger lift, so the stop-tracking callback is called
        // by hand to store the value in the layer.
        shadowOf(opacity).getOnSeekBarChangeListener().onStopTrackingTouch(opacity);
        assertEquals(50, layer.rangeOptions[0].getValue());
        click(R.id.ButtonDone);
        Bitmap merged = EditorGlobals.sourceBitmap;
        assertEquals(GREY, merged.getPixel(100, 80));
        // Half of red over grey 136: red is (255 + 136) / 2 = 195.5, read as 195, and green and
        // blue are 136 / 2 = 68; (100, 80) stays grey, so the merge lands only where the layer was
        // dragged.
        assertEquals(Color.rgb(195, 68, 68), merged.getPixel(160, 80));
    }

    @Test
    public void aPinchScalesAndTurnsTheLayerNotAnEarlierSelectionNorTheView() throws Exception {
        // A Selection effect is set first, so the test also checks that the pinch goes to the
        // layer and not to that selection.
        tools.setFilter(Effect.create(editor, EffectType.Selection, 0, null));
        ImageLayer layer = insert(Color.RED);
        // unit is one layer pixel in view pixels, as in the drag test.
        float x = layer.bounds.centerX(), y = layer.bounds.centerY(), unit = layer.bounds.width() / 40;
        touch(MotionEvent.ACTION_DOWN, x - 10 * unit, y - 10 * unit);
        // POINTER_DOWN with index 1 in the index bits puts a second finger down; the two fingers
        // sit on the 45-degree diagonal through the layer's centre.
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 10 * unit, y - 10 * unit, x + 10 * unit, y + 10 * unit);
        // Moves both fingers out to 20, 30 and 40 units, so the gap grows from 20 to 80 units
        // along the same diagonal.
        for (int d = 20; d <= 40; d += 10)
            touch(MotionEvent.ACTION_MOVE, x - d * unit, y - d * unit, x + d * unit, y + d * unit);
        assertTrue(layer.currentSize.x > 50 && layer.currentSize.y > 50);
        assertEquals(45, layer.getRotation());
        assertEquals(100, layer.rangeOptions[0].getValue());
        // The view zoom staying at 100 shows the pinch scaled the layer rather than the picture.
        assertEquals(100f, EditorTest.zoom(), 0.01f);
    }

    @Test
    public void insertAgainOpensTheLayersParametersCancelRevertsItsEffectThenRemovesItAndDoneDrawsItWithItsEffect() throws Exception {
        ImageLayer layer = insert(Color.RED);
        // Insert again while a layer is shown opens that layer's parameters with request 3 instead
        // of a new gallery pick.
        click(R.id.filterFileInsertImage);
        ParametersActivity params = parameters();
        assertEquals(EffectType.FileInsert, params.getIntent().getSerializableExtra("EFFECT_TYPE"));
        press(params, "Tip");
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(layer.description, shadowOf(tip).getMessage().toString());
        assertEquals("FileInsert", shadowOf(tip).getTitle().toString());

        click(R.id.ButtonTools);
        click(R.id.filterColorize);
        // Colorize applies to the inserted layer's own pixels.
        assertNotEquals(Color.RED, layer.getImage().getPixel(5, 5));
        // The first Cancel reverts only the effect and keeps the same layer object.
        click(R.id.ButtonCancel);
        assertSame(layer, MainActivity.insertedImage);
        assertEquals(Color.RED, layer.getImage().getPixel(5, 5));
        // The second Cancel drops the layer without merging it.
        click(R.id.ButtonCancel);
        assertNull(MainActivity.insertedImage);
        assertEquals(GREY, EditorGlobals.sourceBitmap.getPixel(100, 80));

        click(R.id.ButtonBack);
        layer = insert(Color.RED);
        click(R.id.ButtonTools);
        click(R.id.filterColorize);
        int colorized = layer.getImage().getPixel(5, 5);
        click(R.id.ButtonDone);
        // The layer is a uniform colour, so its pixel (5, 5) is the colour expected at the picture
        // centre after Done.
        assertEquals(colorized, EditorGlobals.sourceBitmap.getPixel(100, 80));
        assertEquals(GREY, EditorGlobals.sourceBitmap.getPixel(10, 10));
    }

    @Test
    public void settingsShowsTheEffectsOptionsAndOkRendersThemAgain() {
        ParametersActivity params = gradientSettings();
        assertEquals(EffectType.Gradient, request.intent.getSerializableExtra("EFFECT_TYPE"));
        // Gradient fills two integer rows, two colour rows and one check box; the remaining rows
        // and the tip button must be hidden.
        assertEquals("Opacity: 50%", text(params, R.id.textviewint1));
        assertEquals("Angle: 0", text(params, R.id.textviewint2));
        assertEquals("Left Color", text(params, R.id.textviewcolor1));
        assertEquals("Right Color", text(params, R.id.textviewcolor2));
        assertEquals("Swap Colors", text(params, R.id.checkboxbool1));
        for (int id : new int[]{R.id.linearlayoutintpar3, R.id.linearlayoutcolorpar3, R.id.linearlayoutboolpar2, R.id.linearlayoutlistpar1, R.id.linearlayoutstringpar1, R.id.buttonfiltertip})
            assertEquals(View.GONE, params.findViewById(id).getVisibility());
        // The button row keeps each word whole on one line.
        View ok = button(params, "OK");
        for (String label : new String[]{"Reset", "Random", "Cancel"}) {
            // Each of Reset, Random and Cancel must fit on one line and share OK's top edge.
            android.widget.TextView button = button(params, label);
            assertEquals(1, button.getLineCount());
            assertEquals(ok.getTop(), button.getTop());
        }
        // Copies the rendered result so a re-render after OK can be detected.
        Bitmap preview = EditorGlobals.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        ((ViewGroup) params.findViewById(R.id.seekbar1)).getChildAt(2).performClick();
        press(params, "OK");
        assertEquals(Activity.RESULT_OK, shadowOf(params).getResultCode());
        returnResult(params);
        // Child 2 of the opacity bar raised the value from 50 to 51.
        assertEquals(51, MainActivity.currentFilter.rangeOptions[0].getValue());
        assertFalse(EditorGlobals.resultBitmap.sameAs(preview));
    }

    @Test
    public void cancelKeepsResetRestoresAndRandomChangesTheOptionsWithinTheirRanges() {
        ParametersActivity params = gradientSettings();
        // The parameters string before editing, compared after Cancel and after Random.
        String before = MainActivity.currentFilter.getParameters();
        ButtonSeekBar opacity = params.findViewById(R.id.seekbar1);
        opacity.getChildAt(2).performClick();
        press(params, "Cancel");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(params).getResultCode());
        returnResult(params);
        // Cancel returns RESULT_CANCELED and leaves the effect's parameters as they were.
        assertEquals(before, MainActivity.currentFilter.getParameters());

        click(R.id.ButtonSettings);
        params = parameters();
        opacity = params.findViewById(R.id.seekbar1);
        opacity.getChildAt(2).performClick();
        press(params, "Reset");
        // Reset brings the opacity bar back from 51 to 50.
        assertEquals(50, opacity.getProgress());
        press(params, "Random");
        press(params, "OK");
        // OK returns the new values as the PARAMETERS string extra.
        String random = shadowOf(params).getResultIntent().getStringExtra("PARAMETERS");
        assertNotEquals(before, random);
        Effect effect = Effect.create(editor, EffectType.Gradient, 0, null);
        // An unchanged round trip through a fresh Gradient is taken as the sign that each random
        // value lies within its option's range.
        effect.setParameters(random);
        assertEquals(random, effect.getParameters());
    }

    @Test
    public void aColourRowTakesTheColourThatThePickerReturns() {
        ParametersActivity params = gradientSettings();
        CircularButton left = params.findViewById(R.id.buttoncolor1);
        // The colour button starts ColorPickerActivity with request 1, passing the current left
        // colour as COLOR.
        left.performClick();
        IntentForResult picker = shadowOf(params).getNextStartedActivityForResult();
        assertEquals(ColorPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(1, picker.requestCode);
        assertEquals(MainActivity.currentFilter.colorOptions[0].getValue(), picker.intent.getIntExtra("COLOR", 0));
        // Replies as the picker does when a colour was chosen without the pipette.
        shadowOf(params).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("PIPETTE", "NO").putExtra("COLOR", Color.GREEN));
        assertEquals(Color.GREEN, left.getButtonColor());
        press(params, "OK");
        returnResult(params);
        assertEquals(Color.GREEN, MainActivity.currentFilter.colorOptions[0].getValue());
    }

    @Test
    public void thePipetteTakesTheTappedPixelIntoTheColourOption() {
        ParametersActivity params = gradientSettings();
        // The pipette button of colour row 2 ends the screen at once, so its result goes back
        // without pressing OK.
        params.findViewById(R.id.buttonpipette2).performClick();
        returnResult(params);
        // The editor then shows the pipette hint for colour 2 and waits for a tap.
        assertEquals(EffectTools.messageFor(2), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        Bitmap shown = tools.getBitmap();
        // Scale at which the whole 200x160 picture fits in the view.
        float fit = Math.min(tools.getWidth() / 200f, tools.getHeight() / 160f);
        frame();
        // With the picture fitted and centred, the view centre is picture point (100, 80); adding
        // 75 and 60 picture pixels gives (175, 140), inside the blue block.
        touch(MotionEvent.ACTION_DOWN, (tools.getWidth() + 150 * fit) / 2, (tools.getHeight() + 120 * fit) / 2);
        // After the tap the editor reopens the parameters screen with request 3.
        params = parameters();
        int colour = shown.getPixel(175, 140);
        assertEquals(colour, ((CircularButton) params.findViewById(R.id.buttoncolor2)).getButtonColor());
        assertEquals(colour, MainActivity.currentFilter.colorOptions[1].getValue());
    }

    @Test
    public void randomChangesTheEffectAndRendersAgainOrAsksForAnEffect() {
        click(R.id.ButtonTools);
        click(R.id.filterGradient);
        String before = MainActivity.currentFilter.getParameters();
        Bitmap preview = EditorGlobals.resultBitmap.copy(Bitmap.Config.ARGB_8888, false);
        // The Random button changes the current effect's options and renders again.
        click(R.id.ButtonRandom2);
        assertNotEquals(before, MainActivity.currentFilter.getParameters());
        assertFalse(EditorGlobals.resultBitmap.sameAs(preview));
        click(R.id.ButtonCancel);
        // With no effect after Cancel, Random shows the select-an-effect message.
        click(R.id.ButtonRandom2);
        assertEquals(editor.getString(R.string.error_select_effect), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void aLeftHolgaKeepsTheSignOfItsShiftThroughRandomAndOk() {
        click(R.id.ButtonImage);
        click(R.id.filterHolga2Left);
        click(R.id.ButtonSettings);
        ParametersActivity params = parameters();
        ButtonSeekBar shift = params.findViewById(R.id.seekbar1);
        // The left Holga shows its shift on the bar with the opposite sign of the stored option.
        assertEquals(-MainActivity.currentFilter.rangeOptions[0].getValue(), shift.getProgress());
        press(params, "Random");
        int progress = shift.getProgress();
        press(params, "OK");
        returnResult(params);
        // The sign is flipped back when OK stores the bar's value.
        assertEquals(-progress, MainActivity.currentFilter.rangeOptions[0].getValue());
    }

    @Test
    public void settingsForAnEffectThatCannotBeMadeOpenAndOkCancels() {
        // GaussianBlur with an empty PARAMETERS string, built without the editor.
        Intent intent = new Intent(editor, ParametersActivity.class).putExtra("EFFECT_TYPE", EffectType.GaussianBlur).putExtra("PARAMETERS", "");
        ParametersActivity params = Robolectric.buildActivity(ParametersActivity.class, intent).setup().get();
        press(params, "OK");
        // OK finishes the screen and reports RESULT_CANCELED instead of returning parameters.
        assertTrue(params.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(params).getResultCode());
    }

    @Test
    public void theSelectionSettingsOfAnInsertedPictureKeepItAndTakeTheirOptions() throws Exception {
        ImageLayer layer = insert(Color.RED);
        // Opacity before, expected to drop by one.
        int opacity = layer.rangeOptions[0].getValue();
        click(R.id.ButtonCollage2);
        // Collage with a layer shown starts parameters with request 11, so request is assigned
        // here for returnResult.
        request = started(11);
        assertEquals(ParametersActivity.class.getName(), request.intent.getComponent().getClassName());
        ParametersActivity params = Robolectric.buildActivity(ParametersActivity.class, request.intent).setup().get();
        ((ViewGroup) params.findViewById(R.id.seekbar1)).getChildAt(1).performClick();
        press(params, "OK");
        returnResult(params);
        assertSame(layer, MainActivity.insertedImage);
        assertEquals(opacity - 1, layer.rangeOptions[0].getValue());
    }

    @Test
    public void movingTheSecondFingerOfAPinchAwayZoomsThePictureInAtEachStep() throws Exception {
        // Starts from the view centre with no layer, so the pinch goes to the view.
        float x = tools.getWidth() / 2f, y = tools.getHeight() / 2f;
        touch(MotionEvent.ACTION_DOWN, x - 50, y);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 50, y, x + 50, y);
        // The second finger moves to x + 80, x + 110 and x + 140, widening the gap from 100 to
        // 130, 160 and 190 view pixels; a frame is drawn after each move.
        for (int d = 80; d <= 140; d += 30)
            touch(MotionEvent.ACTION_MOVE, x - 50, y, x + d, y);
        assertEquals(119.1f, EditorTest.zoom(), 0.1f);
    }
}
