/*
 * Builds a text shape effect. The constructor turns the effect type into capability flags and sets
 * up the text, size, font, bold, italic and centering options. createPath then turns the current
 * text into a glyph outline, which apply and the inherited shape drawing use. createPath gets its
 * Paint from createTextPaint, which picks a built-in or loaded typeface from the font choice.
 * createPath also records the line count that createGradient reads, so the path must be built
 * before the gradient for the gradient bands to match the lines. randomize and applyPreset rewrite
 * option values in place.
 */
package com.renbevo.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;

import com.renbevo.imaging.color.RandomColors;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.j.b.option.TextOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.PathUtils;
import com.renbevo.makeupeditor.activity.EditorGlobals;

public class TextEffect extends ShapeStyleEffect
{
    /**
     * Font choice indices 0 to 3 map to these built-in families in order; indices 4 and up load a
     * typeface from the font list instead.
     */
    private Typeface[] typefaces = new Typeface[]{
            Typeface.DEFAULT,
            Typeface.MONOSPACE,
            Typeface.SANS_SERIF,
            Typeface.SERIF
    };
    
    private Context context = null;

    /**
     * Starts at 1 and is rewritten by each createPath call; it never drops below 1.
     */
    private int lineCount = 1;

    public TextEffect(Context context, EffectType effectType, Bitmap inputBitmap, int preset)
    {
        this.context = context;

        // Each flag is true only for its matching effect type, so at most one of them is set for
        // any effect.
        type = effectType;
        this.variant = preset;
        autoColors = effectType == EffectType.Text;
        enabledFlag = effectType == EffectType.TextStyle;
        allowShadow = effectType == EffectType.TextShadow;
        allowOutline = effectType == EffectType.TextOutline;
        allowOutlineEffect = effectType == EffectType.TextOutlineTool;
        allow3D = effectType == EffectType.TextD3Effect;
        allowGlow = effectType == EffectType.TextGlowEffect;

        textOptions[0] = new TextOption("Text", "");

        // Without a bitmap the size defaults to 200 px; otherwise it defaults to a fifth of the
        // bitmap height, so an image 1000 px high gives 200 px.
        if (inputBitmap == null)
            rangeOptions[0] = new RangeOption("Size", "px", 200, 1, BitmapUtils.getMaxPixelSize(),
                    enabledFlag || allowOutline || allowShadow || allowOutlineEffect);
        else
            rangeOptions[0] = new RangeOption("Size", "px", inputBitmap.getHeight() / 5, 1, BitmapUtils.getMaxPixelSize(),
                enabledFlag || allowOutline || allowShadow || allowOutlineEffect);

        String[] displayFontNames = new String[EditorGlobals.getFonts().size()];
        for (int i = 0; i < displayFontNames.length; ++i)
            displayFontNames[i] = (EditorGlobals.getFonts().get(i)).fontName;

        // The random start index skips the four built-in families, so the first pick is always a
        // loaded font. nextInt needs a positive bound, so the font list must hold at least five
        // entries.
        choiceOptions[0] = new ChoiceOption("Font", random.nextInt(displayFontNames.length - 4) + 4, displayFontNames, !autoColors && !enabledFlag);
        choiceOptions[0].showFonts = true;

        checkOptions[7] = new CheckOption("Bold", false, !enabledFlag);
        checkOptions[8] = new CheckOption("Italic", false, !enabledFlag);
        checkOptions[10] = new CheckOption("Align center", true, !enabledFlag);

        initOptions();

        // applyPreset runs after initOptions, so the preset's values are the ones left in place.
        if (preset == 1)
            applyPreset(true);
    }
    
    @Override
    public void randomize(boolean checked)
    {
        // The color is randomized when randomizing everything or for the plain Text type. Bold and
        // italic are randomized when randomizing everything or for the style type, and the style
        // type resets state 0 first.
        if (checked || autoColors)
            colorOptions[0].setValue(RandomColors.randomColor(random));

        if (checked || enabledFlag)
        {
            if (!checked)
                resetState(0);

            checkOptions[7].checked = random.nextBoolean();
            checkOptions[8].checked = random.nextBoolean();
        }

        // For preset variant 1, a quarter of calls reapply the preset without moving the font and
        // skip the inherited randomization entirely.
        if (variant == 1 && chance(25))
            applyPreset(false);
        else
            super.randomize(checked);
    }

    public void applyPreset(boolean initialized)
    {
        rangeOptions[0].enabled = true;
        rangeOptions[1].enabled = true;
        colorOptions[0].setValue(Color.BLACK);

        // Only the initial call searches for the font, so later calls from randomize keep the font
        // that is currently chosen.
        if (initialized)
        {
            //Set font to Comic, or to the first font when it is missing
            int fontIndex = 0;
            // The match ignores case. With no match index 0 stays, which createTextPaint maps to the
            // built-in default family.
            for (int i = 0; i < (EditorGlobals.getFonts()).size(); ++i)
                if ((EditorGlobals.getFonts().get(i)).fontName.equalsIgnoreCase("Comic"))
                {
                    fontIndex = i;
                    break;
                }

            choiceOptions[0].setIndex(fontIndex);
        }

        // Bold, italic and centering (options 7, 8 and 10) are left as they are.
        checkOptions[0].checked = false;
        checkOptions[1].checked = false;
        checkOptions[3].checked = false;
        checkOptions[5].checked = false;
        checkOptions[6].checked = false;
        checkOptions[14].checked = false;
    }

    public Paint createTextPaint()
    {
        Paint textPaint = new Paint();

        try
        {
            int fontIndex = choiceOptions[0].getIndex();
            boolean isBold = checkOptions[7].checked;
            boolean isItalic = checkOptions[8].checked;

            // Bold and italic are applied only to the built-in families; a loaded font is used
            // with whatever style it already has.
            if (fontIndex < 4)
            {
                Typeface typeface = typefaces[fontIndex];
                if (isBold && isItalic)
                    textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD_ITALIC));
                else
                    if (isBold)
                        textPaint.setTypeface(Typeface.create(typeface, Typeface.BOLD));
                    else
                        if (isItalic)
                            textPaint.setTypeface(Typeface.create(typeface, Typeface.ITALIC));
                        else
                            textPaint.setTypeface(typeface);
            }
            else
                textPaint.setTypeface((EditorGlobals.getFonts().get(fontIndex)).getTypeface(context));

            // setFlags replaces all flags. If anything above throws, this line is skipped and the
            // Paint is returned with its default settings.
            textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        }
        catch (Exception err)
        {

        }

        return textPaint;
    }

    @Override
    public Bitmap apply(Bitmap inputBitmap)
    {
        try
        {
            Bitmap outputBitmap = BitmapUtils.copyBitmap(inputBitmap);
            Canvas canvas = new Canvas(outputBitmap);

            // The path is built at the origin and unscaled only to measure its width, so the text
            // is drawn centred horizontally on offset.x while offset.y is used as given.
            Path path = createPath(0, 0, 1.0f, true);
            float pathWidth = PathUtils.getBounds(path).width();

            drawShape(canvas, this.offset.x - pathWidth / 2.0f, this.offset.y,
                      1.0f);

            return outputBitmap;
        }
        catch (Exception err)
        {
            // Any failure yields null rather than a partly drawn copy.
            return null;
        }
    }

    @Override
    public Path createPath(float xpos, float ypos, float scale, boolean isPreview)
    {
        Path path = new Path();

        try
        {
            Paint textPaint = createTextPaint();

            // Scale multiplies the size option, so a 200 px size at scale 0.5 gives 100 px glyphs.
            textPaint.setTextSize(rangeOptions[0].getValue() * scale);

            String text = textOptions[0].getText();
            // Null or empty text falls back to a placeholder word, so the path always has glyphs
            // to outline.
            if (text == null || text.length() == 0)
                text = "Text";

            // split drops trailing empty strings, so text made only of newlines yields an empty
            // array. max keeps lineCount at 1, and the single-line branch below draws that text.
            String[] lines = text.split("\n");
            lineCount = Math.max(1, lines.length);

            if (lines.length > 1)
            {
                Path alphabets = new Path();
                // Line spacing is measured from a fixed capital sample rather than from each line,
                // so every line advances by the same amount: a sample 40 px tall gives 50 px
                // spacing.
                textPaint.getTextPath("ABCDEF", 0, 6, xpos, ypos, alphabets);

                RectF rectF = new RectF();
                alphabets.computeBounds(rectF, true);

                float lineSpacing = rectF.height() * 5 / 4;

                // The width of the first line is the reference that every later line is centered
                // against.
                textPaint.getTextPath(lines[0], 0, lines[0].length(), xpos, ypos, path);

                rectF = new RectF();
                path.computeBounds(rectF, true);
                float width = rectF.width();

                float deltaY = lineSpacing;
                for (int i = 1; i < lines.length; ++i)
                {
                    Path next = new Path();
                    // Each line is laid out at the same origin and then moved by addPath, so
                    // deltaY grows by one spacing per line.
                    textPaint.getTextPath(lines[i], 0, lines[i].length(), xpos, ypos, next);

                    rectF = new RectF();
                    next.computeBounds(rectF, true);
                    float width2 = rectF.width();

                    float deltaX = 0;
                    if (checkOptions[10].checked)
                    {
                        //aligned center
                        deltaX = (width - width2) / 2.0f;
                    }

                    path.addPath(next, deltaX, deltaY);
                    deltaY += lineSpacing;
                }
            }
            else
                textPaint.getTextPath(text, 0, text.length(), xpos, ypos, path);
        }
        catch (Exception err)
        {

        }

        // If an exception was caught, the path is returned as far as it was built, possibly empty.
        return path;
    }

    @Override
    protected Shader createGradient(RectF pathRect)
    {
        // One vertical gradient spans the whole bounds for single-line text or when the variant is
        // not a multiple of 180. Otherwise the gradient covers one line's share of the height and
        // repeats, so bounds 300 px tall with 3 lines give a 100 px band that restarts at each
        // line.
        if (lineCount == 1 || (getVariant() % 180 != 0))
            return new LinearGradient(pathRect.centerX(), pathRect.top, pathRect.centerX(), pathRect.bottom, colorOptions[0].getValue(), colorOptions[1].getValue(), Shader.TileMode.CLAMP);
        else
            return new LinearGradient(pathRect.centerX(), pathRect.top, pathRect.centerX(), pathRect.top + pathRect.height() / lineCount, colorOptions[0].getValue(), colorOptions[1].getValue(), Shader.TileMode.REPEAT);
    }
}
