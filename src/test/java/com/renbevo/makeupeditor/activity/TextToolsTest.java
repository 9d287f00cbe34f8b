/*
 * Robolectric tests of the editor's text tools on a grey 600x400 picture. A tool button places a
 * text effect that the view hands back from getPathBase. Touches go straight to the view's
 * onTouchEvent, followed by a draw. Done merges the effect into EditorGlobals.sourceBitmap. Most
 * tests compare that bitmap with the effect's own apply on the untouched picture, or count
 * coloured pixels in it. fit is where the picture shows in the view and turns picture points into
 * touch points.
 */
package com.renbevo.makeupeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.renbevo.BlendActivityTest;
import com.renbevo.bubble.ShapeStyleEffect;
import com.renbevo.bubble.TextBubbleShape;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.effects.Effect;
import com.renbevo.effects.Effect.EffectType;
import com.ultimate.blender.photo.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/** The text tools in the editor, on a grey 600 x 400 picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextToolsTest {
    private static final int GREY = 0xFF808080;
    private Bitmap picture;
    private MainActivity editor;
    private ToolsView view;
    /**
     * The view rectangle the picture is fitted into; its centre is picture point (300, 200).
     */
    private Rect fit;

    @Before
    public void openEditor() {
        picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        picture.eraseColor(GREY);
        editor = EditorTest.open(picture);
        view = MainActivity.toolsView;
        // openEditor is called again for each tool in the first test, giving each tool a fresh
        // editor and fit.
        fit = BitmapUtils.getFitRect(picture, 0, 0, view.getWidth(), view.getHeight(), true);
    }

    private ShapeStyleEffect place(int tool) {
        editor.findViewById(tool).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        draw();
        // The placed text effect, read after the click's queued work and one draw.
        return view.getPathBase();
    }

    /** Draws the view, as the screen does after each change. */
    private void draw() {
        // Only the drawing matters; the throwaway bitmap is discarded.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    private Bitmap done() {
        editor.findViewById(R.id.ButtonDone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return EditorGlobals.sourceBitmap;
    }

    /** One touch event with a pointer at each x, y pair, in view pixels; the view then draws. */
    private void touch(int action, float... xy) {
        view.onTouchEvent(BlendActivityTest.motion(action, xy));
        draw();
    }

    /** Counts of text red, ring white, ring black, 3D brown and glow cyan pixels; left and right of the changed area. */
    private static int[] census(Bitmap out) {
        // Slots 0 to 4 count the colour classes; slot 5 starts at the width so min can lower it,
        // and slot 6 at 0; with no changed pixel they stay at width and 0.
        int[] n = {0, 0, 0, 0, 0, out.getWidth(), 0};
        for (int x = 0; x < out.getWidth(); x++)
            for (int y = 0; y < out.getHeight(); y++) {
                int c = out.getPixel(x, y), r = Color.red(c), g = Color.green(c), b = Color.blue(c);
                // Red text fill: strong red, little green and blue.
                n[0] += r > 200 && g < 80 && b < 80 ? 1 : 0;
                n[1] += r > 250 && g > 250 && b > 250 ? 1 : 0;
                n[2] += r < 5 && g < 5 && b < 5 ? 1 : 0;
                // Brown near (0x5A, 0x2A, 0), each channel within 7.
                n[3] += Math.abs(r - 0x5A) < 8 && Math.abs(g - 0x2A) < 8 && b < 8 ? 1 : 0;
                // Cyan glow: green over 140, blue above green, red under 100.
                n[4] += g > 140 && b > g && r < 100 ? 1 : 0;
                // An exact match is needed, so any blended edge pixel also widens the changed
                // span.
                if (c != GREY) {
                    n[5] = Math.min(n[5], x);
                    n[6] = x;
                }
            }
        return n;
    }

    @Test
    public void eachTextToolPutsItsTextOnThePictureAndDoneDrawsItsStyle() {
        int[] tools = {R.id.filterText, R.id.filterTextShadow, R.id.filterTextOutlineTool, R.id.filterTextD3Effect, R.id.filterTextGlowEffect};
        EffectType[] types = {EffectType.Text, EffectType.TextShadow, EffectType.TextOutlineTool, EffectType.TextD3Effect, EffectType.TextGlowEffect};
        for (int i = 0; i < tools.length; i++) {
            openEditor();
            // The placed effect's type must match the tool.
            assertEquals(types[i], place(tools[i]).type);
            int[] n = census(done());
            assertTrue("text fill", n[0] > 100);
            // The centre is at x 300; for example, a span from 200 to 420 gives 120 on the right
            // against 100 on the left, passing by more than the 10-pixel margin.
            if (i == 1) assertTrue("shadow to the right", n[6] - 300 > 300 - n[5] + 10);
            if (i == 2) assertTrue("outline rings", n[1] > 1000 && n[2] > 1000);
            if (i == 3) assertTrue("3D extrusion", n[3] > 500);
            if (i == 4) assertTrue("glow", n[4] > 500);
        }
    }

    @Test
    public void aSecondTextShowsDoneAndCancelAtOnce() {
        place(R.id.filterText);
        done();
        place(R.id.filterText);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ButtonDone).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.ButtonCancel).getVisibility());
        // After a first Done, a second text shows Done and Cancel at once and hides Undo.
        assertEquals(View.GONE, editor.findViewById(R.id.ButtonUndo).getVisibility());
    }

    @Test
    public void switchingTextToolsAndCancellingItsSettingsLeavesDoneDrawingTheShownText() {
        ShapeStyleEffect text = place(R.id.filterText);
        // Switching to the shadow tool starts a settings screen for a result, which is then
        // cancelled.
        place(R.id.filterTextShadow);
        ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        shadowOf(editor).receiveResult(sent.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Done must draw the first text exactly as its own apply draws it.
        assertTrue(done().sameAs(text.apply(picture)));
    }

    @Test
    public void oneFingerDragMovesTheTextToWhereTheFingerLifts() throws InterruptedException {
        ShapeStyleEffect text = place(R.id.filterText);
        // scale is view pixels per picture pixel, so a drag of 70, 35 view pixels moves the text
        // 70/scale, 35/scale picture pixels; at scale 0.5 the offset becomes (440, 270).
        float x = fit.exactCenterX(), y = fit.exactCenterY(), scale = fit.width() / 600f;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 70, y + 35);
        Thread.sleep(200); // held past a tap's 150 ms
        touch(MotionEvent.ACTION_UP, x + 70, y + 35);
        Bitmap out = done();
        text.setOffset(new PointF(300 + 70 / scale, 200 + 35 / scale));
        assertTrue(out.sameAs(text.apply(picture)));
    }

    @Test
    public void twoFingersApartMakeTheTextLargerAndTurningThemTurnsIt() throws InterruptedException {
        ShapeStyleEffect text = place(R.id.filterText);
        int size = text.getSize();
        float x = fit.exactCenterX(), y = fit.exactCenterY();
        // The fingers start 40 pixels apart, level.
        touch(MotionEvent.ACTION_DOWN, x - 20, y);
        touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 20, y, x + 20, y);
        // Their gap grows to about 178.9 pixels, close to 4.5 times, and its line turns by
        // atan(80/160), about 26.6 degrees, matching the expected variant of 26.
        touch(MotionEvent.ACTION_MOVE, x - 80, y - 40, x + 80, y + 40);
        Thread.sleep(200);
        touch(MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, x - 80, y - 40, x + 80, y + 40);
        touch(MotionEvent.ACTION_UP, x - 80, y - 40);
        assertTrue(text.getSize() + " > " + size, text.getSize() > size * 3 / 2);
        assertEquals(26, text.getVariant());
    }

    @Test
    public void aTapOpensTheTextSettingsAndTheirStringFontAndSizeComeBack() {
        place(R.id.filterText);
        touch(MotionEvent.ACTION_DOWN, fit.exactCenterX(), fit.exactCenterY());
        // Down and up at once, with no sleep, count as a tap and open the settings.
        touch(MotionEvent.ACTION_UP, fit.exactCenterX(), fit.exactCenterY());
        ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(ParametersActivity.class.getName(), sent.intent.getComponent().getClassName());
        ParametersActivity settings = Robolectric.buildActivity(ParametersActivity.class, sent.intent).setup().get();
        ((EditText) settings.findViewById(R.id.edittextstring1)).setText("Hi");
        ((Spinner) settings.findViewById(R.id.spinner1)).setSelection(3);
        ((ButtonSeekBar) settings.findViewById(R.id.seekbar1)).setProgress(119);
        // Calls the OK handler directly instead of finding the button.
        settings.onOkClicked(null);
        shadowOf(editor).receiveResult(sent.intent, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Hi", view.getPathBase().textOptions[0].getText());
        assertEquals(3, view.getPathBase().choiceOptions[0].getIndex());
        // Bar position 119 comes back as size 120.
        assertEquals(120, view.getPathBase().getSize());
        ShapeStyleEffect text = view.getPathBase();
        assertTrue(done().sameAs(text.apply(picture)));
    }

    @Test
    public void aFontChosenByNameDrawsWithThatFace() {
        ShapeStyleEffect text = place(R.id.filterText);
        text.textOptions[0].setText("Hamburg");
        String[] names = {"Default", "Monospace", "Sans Serif", "Serif"};
        Typeface[] faces = {Typeface.DEFAULT, Typeface.MONOSPACE, Typeface.SANS_SERIF, Typeface.SERIF};
        for (int i = 0; i < names.length; i++) {
            int index = 0;
            while (!EditorGlobals.getFonts().get(index).fontName.equals(names[i])) index++;
            text.choiceOptions[0].setIndex(index);
            Paint paint = new Paint();
            paint.setTypeface(faces[i]);
            paint.setTextSize(text.getSize());
            Path expected = new Path();
            // Outline of the 7 characters at the effect's size with the platform face, used as the
            // expected bounds.
            paint.getTextPath("Hamburg", 0, 7, 0, 0, expected);
            RectF want = new RectF(), got = new RectF();
            expected.computeBounds(want, true);
            text.createPath(0, 0, 1, true).computeBounds(got, true);
            assertEquals(names[i], want, got);
        }
    }

    @Test
    public void theSecondTailOfADoubleTailedBubbleFollowsTheFingerThatHoldsIt() {
        place(R.id.filterText);
        TextBubbleShape bubble = (TextBubbleShape) Effect.create(editor, EffectType.SpeechBubble, 0, picture);
        // Check option 16 is set before applying, so the bubble has a second tail whose base the
        // finger can hold.
        bubble.checkOptions[16].checked = true;
        view.applyFilter(bubble, true, EffectType.SpeechBubble);
        draw();
        // The tail base is read in the same coordinates the touch uses.
        float x = bubble.tailBase2.x, y = bubble.tailBase2.y;
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, x + 30, y + 40);
        assertEquals(x + 30, bubble.tailBase2.x, 1);
        assertEquals(y + 40, bubble.tailBase2.y, 1);
    }

    @Test
    public void aBubbleDrawsItsCurvedTailAndFitsTextWithAnEmptyLine() throws InterruptedException {
        ShapeStyleEffect bubble = (ShapeStyleEffect) Effect.create(editor, EffectType.SpeechBubble, 0, picture);
        bubble.choiceOptions[0].setIndex(1); // the first curved tail, its tip 144 below the centre
        RectF bounds = new RectF();
        // A path at the picture centre (300, 200) and scale 1 puts the tip near 200 + 144 = 344,
        // below 340 yet inside the picture.
        bubble.createPath(300, 200, 1, false).computeBounds(bounds, true);
        assertTrue(bounds.toString(), bounds.bottom > 340 && new RectF(0, 0, 600, 400).contains(bounds));
        bubble.textEffect.textOptions[0].setText("Hi\n\nthere");
        // The fit runs on a daemon thread with a 30-second join, so a fit that never ends fails
        // the test instead of hanging it.
        Thread draw = new Thread(() -> bubble.apply(picture));
        draw.setDaemon(true);
        draw.start();
        draw.join(30000);
        assertFalse("the text fit never ends", draw.isAlive());
    }
}
