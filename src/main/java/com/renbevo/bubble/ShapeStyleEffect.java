/*
 * Base effect that draws a shape or bubble path in style layers: glow, outline rings, 3D
 * extrusion, fill with an optional gradient and shadow, and an outline that can be dashed.
 * initOptions creates the option slots that every other method reads, so it has to run first.
 * randomize then fills those slots with a random style chosen by a roll of 0 to 9. drawPath
 * rotates the path from a subclass's createPath and picks the layers from the checks. Each layer
 * copies the shared paint, whose color drawPath sets first. updateHandles resizes width and height
 * while snapping, squaring and flipping the handles.
 */
package com.renbevo.bubble;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.text.TextUtils;

import com.renbevo.imaging.color.ColorUtil;
import com.renbevo.imaging.color.RandomColors;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.AngleOption;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.j.b.option.HalfOpacityOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.PathUtils;
import java.util.Arrays;
import com.renbevo.makeupeditor.activity.EditSession;
import com.renbevo.makeupeditor.activity.MainActivity;

/*
base effect for the bubble/shape effects
drawing the path of the shape/bubble + coloring
*/
public class ShapeStyleEffect extends Effect {

    /**
     * Cached in initOptions from isSpeechBubble(). While set, setVariant ignores its value and getVariant
     * returns 0, so speech bubbles are never rotated.
     */
    public boolean speechBubble = false;
    /**
     * Arming flags for updateHandles: once a size drops below threshold, its handle flips a single
     * time, and the flag stays false until that size is back at threshold or more.
     */
    public boolean xMinHit = true;
    public boolean yMinHit = true;

    public Paint paint = new Paint();

    /**
     * Used by updateHandles: a size below 40 flips a handle, and a width and height within 60 of
     * each other (40 * 3 / 2) are made square.
     */
    private int threshold = 40;

    /**
     * In initOptions each allow flag is passed negated as the last argument of its options. In a
     * full (not mini) randomize, it also turns its layer on.
     */
    protected boolean allow3D = false;
    /**
     * While true, randomize picks new fill colors on every call, not only in mini mode.
     */
    protected boolean autoColors = true;
    protected boolean allowGlow = false;
    protected boolean allowOutline = false;
    protected boolean allowOutlineEffect = false;
    protected boolean allowShadow = false;
    protected boolean enabledFlag = false;
    protected float snapRatio = 0; //aspect ratio the handles snap to, 0 = none
    /**
     * Center point that apply passes to createPath and drawExtra.
     */
    protected PointF offset = new PointF(0, 0);
    public TextEffect textEffect = null;
    /** The edit state of the object's shape; the view resets and selects it when it is placed. */
    public EditSession[] shapes = {new EditSession()};
    /** 1 narrows the random styles to the plain ones; nothing sets it, so it stays 0. */
    public int specialMode = 0;

    public boolean isSpecial() {
        return specialMode > 0;
    }

    /** Gives choice option index a random entry. */
    protected void applyOption(int index) {
        ChoiceOption option = choiceOptions[index];
        // Both ends are included: with minIndex 0 and maxIndex 7, nextInt(8) gives 0 to 7.
        option.setIndex(option.minIndex + random.nextInt(option.maxIndex - option.minIndex + 1));
    }

    /** State 0 switches the style layers off: shadow, outline, outline effect, 3D and glow. */
    protected void resetState(int state) {
        // Slots 0, 1, 3, 5 and 6 are shadow, outline, outline effect, 3D and glow. Any state other
        // than 0 turns all five on.
        for (int i : new int[]{0, 1, 3, 5, 6}) {
            checkOptions[i].checked = state != 0;
        }
    }

    /** The parameter string goes through encodeState, so that a bubble keeps its tails and text. */
    @Override
    public String getParameters() {
        return encodeState();
    }

    @Override
    public void setParameters(String parameters) {
        decodeState(parameters);
    }

    public String encodeState() {
        // Gives the base Effect's own parameter string.
        return super.getParameters();
    }

    /** Reads a string made by encodeState; gives the index of the first token that it leaves. */
    public int decodeState(String state) {
        super.setParameters(state);
        // The count is 2 plus one for each non-null entry of mcColors and of the five option
        // arrays. For example, 8 colors and 30 options give 40.
        int used = 2 + (mcColors == null ? 0 : count(mcColors));
        for (Object[] options : new Object[][]{rangeOptions, checkOptions, colorOptions, choiceOptions, textOptions}) {
            used += count(options);
        }
        return used;
    }

    /** Reads the tokens from start on, as decodeState(String) reads a whole string. */
    public void decodeState(String[] values, int start) {
        // The remaining tokens are joined back with commas into one string, which is then decoded
        // as a whole.
        decodeState(TextUtils.join(",", Arrays.copyOfRange(values, start, values.length)));
    }

    private static int count(Object[] options) {
        int n = 0;
        for (Object option : options) {
            // Null slots are skipped, so options the effect never created are not counted.
            n += option == null ? 0 : 1;
        }
        return n;
    }

    /**
     * checkOptions[11] is "Round Corners". Without it, joins are MITER, and callers cap them with a
     * miter limit of 20.
     */
    private Paint.Join joinStyle() {
        return checkOptions[11].checked ? Paint.Join.ROUND : Paint.Join.MITER;
    }

    //positional offset
    public void setOffset(PointF offset) {
        // The object itself is kept, not a copy, so later changes to it move the shape in apply.
        this.offset = offset;
    }

    //special 3d effect
    public void set3DEffect(boolean value) {
        checkOptions[5].checked = value;
    }

    //glow effect
    public void setGlowEffect(boolean value) {
        checkOptions[6].checked = value;
    }

    public void setOutline(boolean value) {
        checkOptions[1].checked = value;
    }

    public void setOutlineEffect(boolean value) {
        checkOptions[3].checked = value;
    }

    public void setShadow(boolean value) {
        checkOptions[0].checked = value;
    }

    public void setVariant(int value) {
        if (!speechBubble) {
            // The variant is the rotation angle in rangeOptions[1], which drawPath passes to
            // PathUtils.rotatePath.
            rangeOptions[1].setValue(value);
        }
    }

    //active (and supported) variants

    public boolean is3DActive() {
        // 3D, glow and outline effect are off for speech bubbles even when checked. Outline and shadow
        // are not affected by it.
        return checkOptions[5].checked && !(isSpeechBubble());
    }

    public boolean isGlowActive() {
        return checkOptions[6].checked && !(isSpeechBubble());
    }

    public boolean isOutlineOn() {
        return checkOptions[1].checked;
    }

    public boolean isOutlineEffectActive() {
        return checkOptions[3].checked && !(isSpeechBubble());
    }

    public boolean isShadowOn() {
        return checkOptions[0].checked;
    }

    public boolean isLeftHandleOn() {
        // initOptions never creates slots 12 and 13, so they are null unless set elsewhere, and
        // null counts as off.
        return checkOptions[12] == null ? false : checkOptions[12].checked;
    }

    public boolean isRightHandleOn() {
        return checkOptions[13] == null ? false : checkOptions[13].checked;
    }


    public int getVariant() {
        return speechBubble ? 0 : rangeOptions[1].getValue();
    }

    protected boolean isFillOn() {
        return checkOptions[2].checked;
    }


    public int getSize() {
        // The width slider; initOptions and randomize scale their default widths and offsets from
        // it.
        return rangeOptions[0].getValue();
    }


    public void initOptions() {

        // Must run before the options below, which pick their defaults from speechBubble.
        speechBubble = isSpeechBubble();

        // rangeOptions[0] is not created here, so it must already hold a value before this call.
        int size = getSize();

        {
            rangeOptions[1] = new AngleOption(autoColors == false || speechBubble);
            checkOptions[14] = new CheckOption("Gradient", true, !autoColors);
            // Speech bubbles start with a white to light grey pair.
            colorOptions[0] = new ColorOption("Color1", speechBubble ? 0xFFFFFFFF : 0xFFE73228, !autoColors);
            colorOptions[1] = new ColorOption("Color2", speechBubble ? 0xFFE0E0E0 : 0xFF0060C8, !autoColors);
        }

        //outline

        {
            // The default outline width is 1/60 of the size, so 600 gives 10.
            rangeOptions[6] = new RangeOption("Outline Width", "px", size / 60, 1, 200, !allowOutline);
            // Speech bubbles start with a plain outline, and other shapes start with the outline
            // effect.
            checkOptions[1] = new CheckOption("Outline", speechBubble, !allowOutline);
            checkOptions[2] = new CheckOption("Fill", true, !allowOutline);
            checkOptions[15] = new CheckOption("Dashed", false, !allowOutline);
            colorOptions[2] = new ColorOption("Outline Color", Color.BLACK, !allowOutline);
        }

        //shadow

        {
            // Shadow opacity in percent, which applyShadow turns into an alpha value.
            rangeOptions[2] = new HalfOpacityOption(50, !allowShadow);
            rangeOptions[3] = new RangeOption("Radius", "px", 15, 1, 100, !allowShadow);
            rangeOptions[4] = new RangeOption("dx", "px", 12, -100, 100, !allowShadow);
            rangeOptions[5] = new RangeOption("dy", "px", 16, -100, 100, !allowShadow);

            checkOptions[0] = new CheckOption("Shadow", true, !allowShadow);
        }

        //outline effect

        {
            rangeOptions[7] = new RangeOption("Count", "", 2, 0, 8, !allowOutlineEffect);
            rangeOptions[8] = new RangeOption("Outline Width", "", 15, 1, 200, !allowOutlineEffect);

            checkOptions[3] = new CheckOption("Outline Effect", !speechBubble, !allowOutlineEffect);
            checkOptions[4] = new CheckOption("Alternating Colors", false, !allowOutlineEffect);
            // Both the outline and the outline rings use joinStyle, so the option is hidden only
            // when both are disallowed.
            checkOptions[11] = new CheckOption("Round Corners", true, !allowOutlineEffect && !allowOutline);

            // Eight entries to match the highest "Count" of 8, because drawOutlineEffect reads
            // mcColors[i] for each ring i.
            mcColors = new ColorOption[8];
            mcColors[0] = new ColorOption(Color.WHITE);
            mcColors[1] = new ColorOption(Color.BLACK);
            for (int i = 2; i < 8; i++) {
                mcColors[i] = new ColorOption(RandomColors.randomColor(random));
            }

            noPalette = !allowOutlineEffect;
        }

        //3D effect

        {
            rangeOptions[9] = new RangeOption("3D Size", "", 12, 1, 200, !allow3D);
            // The index starts at 4, "Bottom Right", and selects the step in dirX and dirY.
            choiceOptions[1] = new ChoiceOption("Direction", 4, new String[]{"Top Left", "Top", "Top Right", "Right", "Bottom Right", "Bottom", "Bottom Left", "Left"}, !allow3D);
            checkOptions[5] = new CheckOption("3D Effect", false, !allow3D);
            colorOptions[3] = new ColorOption("3D Color", 0xFF5A2A00, !allow3D);
        }

        //Glow effect

        {
            checkOptions[6] = new CheckOption("Glow Effect", false, !allowGlow);
            rangeOptions[10] = new RangeOption("Glow Size", "", 40, 1, 100, !allowGlow);
            colorOptions[4] = new ColorOption("Glow Color", 0xFF00C0FF, !allowGlow);
        }
    }

    private float scaledOutlineWidth(float scale) {
        return rangeOptions[6].getValue() * scale;
    }

    private void drawGlow(Canvas canvas, Path path, float scale) {
        try {
            Paint p = new Paint(paint);
            // The glow is the fill drawn once with a shadow layer that has no offset. Its radius
            // is the glow size times scale, cut to an int.
            p.setShadowLayer((int) (rangeOptions[10].getValue() * scale), 0, 0, colorOptions[4].getValue());
            canvas.drawPath(path, p);
        } catch (Exception e) {
        }
    }

    private void drawOutline(Canvas canvas, Path path, float scale) {
        try {

            Paint p = new Paint(paint);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeJoin(joinStyle());
            // Limits how far MITER corners can spike at sharp angles.
            p.setStrokeMiter(20);

            float outlineWidth = scaledOutlineWidth(scale);
            p.setStrokeWidth(outlineWidth);

            // Dashed mode first lays a solid colorOptions[0] stroke at twice the width, then dashes the
            // outline color over it. With width 10 that is a 20 px underlay and dashes 20 on, 15
            // off.
            if (checkOptions[15].checked) {
                p.setStrokeWidth(outlineWidth * 2);
                p.setColor(colorOptions[0].getValue());
                canvas.drawPath(path, p);
                p.setStrokeWidth(outlineWidth);
                p.setPathEffect(new DashPathEffect(new float[]{outlineWidth * 2, outlineWidth * 1.5f}, 0));
            } else {
                p.setPathEffect(null);
            }

            p.setColor(colorOptions[2].getValue());

            // The shadow moves onto the outline only when nothing else carries it. Fill off with
            // outline on means drawPath skips drawFill, and the other three layers make their own
            // shadow.
            if (!isFillOn() && !isOutlineEffectActive() && !is3DActive() && !isGlowActive()) {
                applyShadow(p, scale);
            }

            canvas.drawPath(path, p);

        } catch (Exception e) {
        }
    }


    private void drawOutlineEffect(Canvas canvas, Path path, float scale) {
        try {
            int count = rangeOptions[7].getValue();
            // A count of 0 draws no rings at all.
            if (count == 0) {
                return;
            }

            float baseSize = paint.getTextSize();

            int multiplier = rangeOptions[8].getValue();
            boolean flipColors = checkOptions[4].checked;

            Paint p = new Paint(paint);
            p.setStyle(Paint.Style.STROKE);
            p.setStrokeJoin(joinStyle());
            p.setStrokeMiter(20);

            // Rings are drawn widest first so the narrower ones stay visible on top. Count 3 with
            // width 15 gives strokes of 45, 30 and then 15, times scale.
            for (int i = count - 1; i >= 0; i--) {

                int outlineWidth = Math.max(1, (i + 1) * multiplier);
                p.setStrokeWidth(outlineWidth * scale);

                // Only the outermost ring gets the shadow, or, with 3D on, the extruded copies in
                // the 3D color drawn beneath it. Inner rings clear the shadow.
                if (i != count - 1) {
                    p.clearShadowLayer();
                } else {
                    if (is3DActive()) {
                        p.setColor(colorOptions[3].getValue());
                        drawCopies(canvas, path, p, scale);
                    } else {
                        applyShadow(p, scale);
                    }
                }

                // Alternating colors cycle mcColors[0] and mcColors[1] only.
                p.setColor((flipColors ? mcColors[i % 2] : mcColors[i]).getValue());
                canvas.drawPath(path, p);
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void randomize(boolean mini) {

        boolean bubble = isSpeechBubble();
        // Special styles only apply while specialMode is exactly 1.
        boolean special = isSpecial() && specialMode == 1;

        int size = getSize();


        if (bubble) {
            if (!mini) {
                checkOptions[16].checked = chance(33 + 0);
            }

            textEffect.randomize(mini);
        }

        // The roll picks which layers turn on below: 3 to 5 give the outline, 6 and 9 the outline
        // effect, 5, 7 and 9 the 3D effect, and 8 the glow.
        int choice = random.nextInt(10);
        if (special && (choice > 7 || chance(50))) {
            // A special style re-rolls to 0 to 4 when the roll is above 7 or on a coin flip, which
            // keeps the outline effect, 3D and glow out of that re-roll.
            choice = random.nextInt(5);
        }

        //colors
        if (mini || autoColors) {
            colorOptions[0].setValue(RandomColors.randomColor(random));
            colorOptions[1].setValue(RandomColors.randomColor(random));

            checkOptions[14].checked = special ? chance(33) : random.nextBoolean();
        }

        // The check is assigned the condition's result. && binds tighter than ||, so it reads as
        // bubble || (!mini && allowOutline) || choice 3..5.
        if (checkOptions[1].checked = bubble || mini == false && allowOutline || choice == 3 || choice == 4 || choice == 5) {
            // For example, size 800 gives 20 when special, 10 for a speech bubble and 16 otherwise.
            int maxWidth = isSpecial() ? size / 40 : bubble ? size / 80 : size / 50;
            rangeOptions[6].setValue(maxWidth);

            // Fill is always on for special styles and speech bubbles.
            checkOptions[2].checked = special || bubble ? true : chance(75);
            checkOptions[15].checked = special ? false : chance(20);
            if (checkOptions[15].checked) {
                checkOptions[14].checked = false;
                // Dashed outlines drop the gradient and use three quarters of the width, so 16
                // becomes 12.
                rangeOptions[6].setValue(rangeOptions[6].getValue() * 3 / 4);
            }


            //outline basic colors
            if (bubble) {
                if (chance(33)) {
                    colorOptions[0].setValue(Color.WHITE);
                    colorOptions[1].setValue(RandomColors.randomDarkColor(random));
                    colorOptions[2].setValue(RandomColors.randomDarkColor(random));
                    textEffect.applyPreset(false);
                } else if (chance(50)) {
                    colorOptions[0].setValue(RandomColors.randomSaturatedColor(random));
                    colorOptions[1].setValue(RandomColors.randomSaturatedColor(random));
                    colorOptions[2].setValue(Color.WHITE);
                    textEffect.colorOptions[0].setValue(RandomColors.randomDarkColor(random));
                } else {
                    colorOptions[0].setValue(RandomColors.randomDarkColor(random));
                    colorOptions[1].setValue(RandomColors.randomColor(random));
                    colorOptions[2].setValue(RandomColors.randomSaturatedColor(random));
                    textEffect.colorOptions[0].setValue(RandomColors.randomSaturatedColor(random));
                }
            } else {
                colorOptions[0].setValue(RandomColors.randomColor(random));
                colorOptions[1].setValue(RandomColors.randomColor(random));
                colorOptions[2].setValue(RandomColors.randomColor(random));
            }
        }

        //shadow

        if (checkOptions[0].checked = !mini && allowShadow || random.nextBoolean()) {
            setRange(2, 30, 60);
            setRange(3, 1, 10);

            rangeOptions[4].setValue(size / 40);
            rangeOptions[5].setValue(size / 30);
        }

        //outline effect

        if ((checkOptions[3].checked = !mini && allowOutlineEffect || (choice == 6) || choice == 9) && !bubble) {
            setRange(7, 2, 5);

            int minWidth = Math.max(1, size / 50);
            // Size 750 gives a minimum of 15 and a maximum between 15 and 65 (15 + nextInt(51)).
            int maxWidth = minWidth + random.nextInt(size / 15 + 1);

            setRange(8, minWidth, maxWidth);

            boolean flipColors = chance(33);
            checkOptions[4].checked = flipColors;
            checkOptions[11].checked = true; //round corners

            for (ColorOption c : mcColors) {
                c.setValue(RandomColors.randomColor(random));
            }

            // mcColors[1] was just given a new random value, so the fill picks up that new value.
            if (checkOptions[4].checked) {
                // With alternating colors, the fill takes mcColors[1] so it matches a ring color.
                colorOptions[0].setValue(mcColors[1].getValue());
            }
        }


        //3d effect

        if ((checkOptions[5].checked = !mini && allow3D || (choice == 5 || choice == 7 || choice == 9)) && !bubble) {
            int minWidth = Math.max(1, size / 40);
            int maxWidth = minWidth + random.nextInt(size / 20 + 1);
            setRange(9, minWidth, maxWidth);

            applyOption(1);

            // Roll 5 also turns the outline on, so the 3D color copies the outline color.
            if (choice == 5) {
                colorOptions[3].setValue(colorOptions[2].getValue());
            } else {
                colorOptions[0].setValue(RandomColors.randomColor(random));
                if (chance(25)) {
                    colorOptions[3].setValue(RandomColors.randomSaturatedColor(random));
                } else {
                    // Each channel is halved for a darker shade of the fill, so (200, 100, 50)
                    // becomes (100, 50, 25).
                    colorOptions[3].setValue(Color.rgb(colorOptions[0].getRed() / 2, colorOptions[0].getGreen() / 2, colorOptions[0].getBlue() / 2));
                }
            }
        }

        //glow effect

        if ((checkOptions[6].checked = !mini && allowGlow || choice == 8) && !bubble) {
            int minWidth = Math.max(1, size / 50);
            int maxWidth = minWidth + random.nextInt(size / 10 + 1);
            setRange(10, minWidth, maxWidth);

            if (chance(33)) {
                colorOptions[0].setValue(Color.WHITE);
                colorOptions[4].setValue(RandomColors.randomSaturatedColor(random));
            } else {
                colorOptions[0].setValue(RandomColors.randomColor(random));
                colorOptions[4].setValue(RandomColors.randomColor(random));
            }

            // drawPath draws the glow alone, so the other layers are switched off. This block runs
            // last, so it overrides the layers turned on above.
            setShadow(false);
            setOutline(false);
            setOutlineEffect(false);
            set3DEffect(false);
        }
    }

    public void drawFill(Canvas canvas, Path path, float scale) {
        try {
            Paint p = new Paint(paint);

            Paint shadowPaint = null;

            // The outline effect, 3D and glow layers draw their own shadow, so the fill takes it
            // only when all three are off.
            boolean useShadow = isShadowOn() && !isOutlineEffectActive() && !is3DActive() && !isGlowActive();

            // With a gradient, the shadow comes from a solid colorOptions[0] copy drawn underneath. The
            // gradient fill is then drawn over it without a shadow.
            if (checkOptions[14].checked) {

                if (useShadow) {
                    shadowPaint = new Paint(paint);
                    shadowPaint.setColor(colorOptions[0].getValue());
                }

                //gradient
                RectF rect = new RectF();
                path.computeBounds(rect, true);

                p.setShader(createGradient(rect));
            }

            //first time draw will use shadow value

            if (useShadow) {
                // Without a gradient there is no separate shadow paint, so the shadow goes on the
                // fill paint itself.
                applyShadow(shadowPaint == null ? p : shadowPaint, scale);
            }

            if (shadowPaint != null) {
                canvas.drawPath(path, shadowPaint);
            }

            canvas.drawPath(path, p);

            MainActivity.drawCanvas = canvas;

        } catch (Exception e) {
        }
    }

    /**
     * Alternate way to set size, also updates the height slider to keep its ratio
     */
    public void setSize(int size) {
        if (rangeOptions[12] == null) rangeOptions[0].setValue(size);
        else {
            //maintain size ratio
            float ratio = (float)rangeOptions[12].getValue() / rangeOptions[0].getValue();
            rangeOptions[0].setValue(size);
            rangeOptions[12].setValue((int)(size * ratio));
        }
    }

    private void draw3D(Canvas canvas, Path path, float scale) {

        try {

            if (rangeOptions[9].getValue() == 0) {
                return;
            }

            Paint p = new Paint(paint);
            p.setColor(colorOptions[3].getValue());


            // With the outline on, the copies are also stroked at the outline width so the
            // extrusion reaches the outline's outer edge.
            if (isOutlineOn()) {
                p.setStyle(Paint.Style.FILL_AND_STROKE);
                p.setStrokeJoin(joinStyle());
                p.setStrokeMiter(20);
                float outlineWidth = scaledOutlineWidth(scale);
                p.setStrokeWidth(outlineWidth);
            } else {
                p.setStyle(Paint.Style.FILL);
            }

            drawCopies(canvas, path, p, scale);

        } catch (Exception e) {
        }
    }

    public float scaledDy(float scale) {
        // Like scaledDx, this is 0 while the shadow check is off.
        return checkOptions[0].checked ? rangeOptions[5].getValue() * scale : 0;
    }

    //draws the shape and its extras onto a copy of the input at the offset
    @Override
    public Bitmap apply(Bitmap input) {
        try {

            // Draws at scale 1 with preview set on a copy, so the input bitmap is not drawn on.
            // Any exception gives null.
            Bitmap b = BitmapUtils.copyBitmap(input);
            Canvas c = new Canvas(b);
            drawPath(c, createPath(offset.x, offset.y, 1, true), 1);

            drawExtra(c, offset.x, offset.y, 1);

            return b;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Subclasses override this. The base null is passed straight on to drawPath by drawShape and
     * apply.
     */
    public Path createPath(float centerX, float centerY, float scale, boolean preview) {
        //no shape by default
        return null;
    }

    public void drawExtra(Canvas canvas, float centerX, float centerY, float scale) {
    }

    public void drawShape(Canvas canvas, float centerX, float centerY, float scale) {

        try {
            Path path = createPath(centerX, centerY, scale, false);

            drawPath(canvas, path, scale);

        } catch (Exception e) {
        }
    }

    public void drawPath(Canvas canvas, Path path, float scale) {

        try {
            // The path is rotated in place before any layer is drawn, so every layer shares the
            // same rotation.
            PathUtils.rotatePath(path, getVariant());

            // Every layer paint is copied from this paint, so colorOptions[0] and anti-aliasing carry
            // into all of them.
            paint.setColor(colorOptions[0].getValue());
            paint.setAntiAlias(true);


            // Glow returns early, so no fill or outline is drawn over it.
            if (isGlowActive()) {
                drawGlow(canvas, path, scale);
                return;
            }

            // The outline effect and 3D exclude each other here. drawOutlineEffect adds the 3D
            // copies itself when both are on.
            if (isOutlineEffectActive()) {
                drawOutlineEffect(canvas, path, scale);
            } else if (is3DActive()) {
                draw3D(canvas, path, scale);
            }

            // The fill is skipped only when the outline is on and the fill check is off.
            if (!isOutlineOn() || isFillOn()) {
                drawFill(canvas, path, scale);
            }

            // The outline rings already stroke the shape, so the plain outline is drawn only
            // without them.
            if (isOutlineOn() && !isOutlineEffectActive()) {
                drawOutline(canvas, path, scale);
            }

        } catch (Exception e) {
        }
    }

    //vertical gradient from the first to the second color
    protected Shader createGradient(RectF rect) {
        // The gradient runs from the top to the bottom of the bounds along their center line.
        // CLAMP keeps the end colors beyond them.
        return new LinearGradient(rect.centerX(), rect.top, rect.centerX(), rect.bottom, colorOptions[0].getValue(), colorOptions[1].getValue(), Shader.TileMode.CLAMP);
    }

    //step per direction of the "Direction" choice

    int[] dirX = new int[]{-1, 0, 1, 1, 1, 0, -1, -1};
    /**
     * Index 4, "Bottom Right", gives a step of (1, 1), and index 7, "Left", gives (-1, 0).
     */
    int[] dirY = new int[]{-1, -1, -1, 0, 1, 1, 1, 0};

    private void drawCopies(Canvas canvas, Path path, Paint p, float scale) {
        try {
            // Size is cut to an int after scaling, so anything below 1 draws nothing.
            int size = (int) (rangeOptions[9].getValue() * scale);

            if (size == 0) {
                return;
            }

            int dx = dirX[choiceOptions[1].getIndex()];
            int dy = dirY[choiceOptions[1].getIndex()];

            Path copy = new Path(path);

            Matrix m = new Matrix();
            // For size 5 and step (1, 1), the farthest copy at (4, 4) is drawn first with the
            // shadow. The path is moved back, and four copies at (1, 1) to (4, 4) follow without
            // shadow, so the last one covers the first. Size 1 draws only the shadowed copy at (0,
            // 0).
            m.setTranslate((size - 1) * dx, (size - 1) * dy);

            copy.transform(m);
            applyShadow(p, scale);
            canvas.drawPath(copy, p);

            m.setTranslate(-(size - 1) * dx, -(size - 1) * dy);
            copy.transform(m);

            p.clearShadowLayer();

            m.reset();
            m.setTranslate(dx, dy);

            for (int i = 0; i < size - 1; i++) {
                copy.transform(m);
                canvas.drawPath(copy, p);
            }

        } catch (Exception e) {
        }
    }


    private void applyShadow(Paint p, float scale) {
        if (isShadowOn()) {
            // Opacity percent becomes alpha as value * 255 / 100, so 50 gives 127. The radius is
            // used as is, while the offsets are scaled.
            if (rangeOptions[2].getValue() == 100) {
                p.setShadowLayer(rangeOptions[3].getValue(), scaledDx(scale), scaledDy(scale), Color.BLACK);
            } else {
                p.setShadowLayer(rangeOptions[3].getValue(), scaledDx(scale), scaledDy(scale), ColorUtil.withAlpha(rangeOptions[2].getValue() * 255 / 100, Color.BLACK));
            }
        } else {
            p.clearShadowLayer();
        }
    }


    public float scaledDx(float scale) {
        return checkOptions[0].checked ? rangeOptions[4].getValue() * scale : 0;
    }


    //adjust size and aspect ratio using the handles
    public void updateHandles(double xRatio, double yRatio) {
        // Width rangeOptions[0] and height rangeOptions[12] are multiplied and then cut to int, so
        // 300 times 1.1 gives 330.
        if (rangeOptions[12] == null) return;

        // Scale x
        rangeOptions[0].setValue((int) (rangeOptions[0].getValue() * xRatio));
        // Scale y
        rangeOptions[12].setValue((int) (rangeOptions[12].getValue() * yRatio));


        //snap to the target aspect ratio
        if (snapRatio <= 0) {
        } else if (rangeOptions[12] != null) {
            // A width/height ratio within 0.1 of snapRatio is made exact. For example, target
            // 2 with 400x195 (ratio 2.05) becomes 400x200.
            float ratio = (float) rangeOptions[0].getValue() / rangeOptions[12].getValue();

            //if aspect ratio is close to the target, set it exactly
            if (ratio >= snapRatio - 0.1f && ratio <= snapRatio + 0.1f) {
                rangeOptions[12].setValue((int) (rangeOptions[0].getValue() / snapRatio));
            }
        }

        //square mode
        if (Math.abs(rangeOptions[0].getValue() - rangeOptions[12].getValue()) <= threshold * 3 / 2) {
            rangeOptions[0].setValue((rangeOptions[0].getValue() + rangeOptions[12].getValue()) / 2);
            rangeOptions[12].setValue(rangeOptions[0].getValue());
        }

        //flip over x
        if (xMinHit && rangeOptions[0].getValue() < threshold) {
            if (checkOptions[12] != null) checkOptions[12].checked = !checkOptions[12].checked;
            xMinHit = false;
        } else if (rangeOptions[0].getValue() >= threshold) {
            xMinHit = true;
        }

        //flip over y
        if (yMinHit && rangeOptions[12].getValue() < threshold) {
            // The same flip for height, using the right handle check.
            if (checkOptions[13] != null) checkOptions[13].checked = !checkOptions[13].checked;
            yMinHit = false;
        } else if (rangeOptions[12].getValue() >= threshold) {
            yMinHit = true;
        }
    }

}
