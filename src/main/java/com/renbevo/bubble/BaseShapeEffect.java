/*
 * Configures the shape, clip-art and speech-bubble variants of a shape-style effect from its
 * EffectType. The constructor records the type, creates a FlipRotateEffect when needsFlipRotate()
 * holds, derives feature flags and a default size, then fills the width, height, flip, shape and
 * category options before initOptions() and an optional randomize(false). The shape-count and
 * category getters delegate to that FlipRotateEffect. randomize narrows the Shape option's range
 * to the chosen category's list.
 */
package com.renbevo.bubble;

import android.graphics.Bitmap;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.core.utils.BitmapUtils;

public class BaseShapeEffect extends ShapeStyleEffect {
    /**
     * Holds the shape catalogue; it stays null unless the constructor finds needsFlipRotate()
     * true, and the count and category getters read it.
     */
    protected FlipRotateEffect flipRotate = null;

    /**
     * Returns the length of the longest category list, which is 21 with the current lists.
     */
    public int getShapeCount() {
        return flipRotate.getMaxShapeCount();
    }

    public String[] getCategories() {
        return flipRotate.getCategories();
    }

    public int getStyleCount(int category) {
        return flipRotate.getShapeCount(category);
    }

    public BaseShapeEffect(Effect.EffectType effectType, Bitmap bitmap) {
        int shapeValue;
        int defaultWidth;
        // The type must be set first, because isRandomized() and the flag tests below read it.
        this.type = effectType;
        if (this.needsFlipRotate()) {
            this.flipRotate = new FlipRotateEffect();
        }
        // The starting Shape value is 11 for catalogue shapes, a random index below the first
        // category's count for randomized types, and 0 otherwise; Random.nextInt throws if that
        // count is 0.
        if (this.needsFlipRotate()) {
            shapeValue = 11;
        } else if (this.isRandomized()) {
            shapeValue = random.nextInt(this.getStyleCount(0));
        } else {
            shapeValue = 0;
        }
        // Each flag is true only for its own set of types, and the sets don't overlap, so a type
        // turns on at most one of shadow, outline, outline tool, 3D and glow.
        this.autoColors = effectType == Effect.EffectType.Shape1 || effectType == Effect.EffectType.ClipArt1 || effectType == Effect.EffectType.SpeechBubble;
        this.allowShadow = effectType == Effect.EffectType.ShapeShadow || effectType == Effect.EffectType.ClipArtShadow || effectType == Effect.EffectType.SpeechBubbleShadow;
        this.allowOutline = effectType == Effect.EffectType.ShapeOutline || effectType == Effect.EffectType.ClipArtOutline || effectType == Effect.EffectType.SpeechBubbleOutline;
        this.allowOutlineEffect = effectType == Effect.EffectType.ShapeOutlineTool || effectType == Effect.EffectType.ClipArtOutlineTool;
        this.allow3D = effectType == Effect.EffectType.ShapeD3Effect || effectType == Effect.EffectType.ClipArtD3Effect;
        this.allowGlow = effectType == Effect.EffectType.ShapeGlowEffect || effectType == Effect.EffectType.ClipArtGlowEffect;
        this.enabledFlag = false;
        // speechBubble must be set here because both the default width and the height rule below
        // read it.
        this.speechBubble = this.isSpeechBubble();
        if (this.speechBubble) {
            defaultWidth = 400;
        } else {
            defaultWidth = 300;
        }
        int width;
        // Default width is 40% of the bitmap width, e.g. 1000 px gives 400; with no bitmap it is
        // 400 for a speech bubble, else 300.
        if (bitmap != null) {
            width = bitmap.getWidth() * 4 / 10;
        } else {
            width = defaultWidth;
        }
        int height;
        // A speech bubble's height is 60% of width, truncated, e.g. 400 gives 240.
        if (this.speechBubble) {
            height = width * 6 / 10;
        } else {
            height = width;
        }
        // Width and height run from 1 to BitmapUtils.getMaxPixelSize() and sit in slots 0 and 12
        // of rangeOptions.
        this.rangeOptions[0] = new RangeOption("Width", "px", width, 1, BitmapUtils.getMaxPixelSize(), true);
        this.rangeOptions[12] = new RangeOption("Height", "px", height, 1, BitmapUtils.getMaxPixelSize(), true);
        checkOptions[12] = new CheckOption("Flip Horizontal", false, true);
        checkOptions[13] = new CheckOption("Flip Vertical", false, true);
        // The Shape option starts with the longest list length as its upper bound; randomize later
        // narrows it for auto-colour types.
        this.rangeOptions[11] = new RangeOption("Shape", "", shapeValue, 0, this.getShapeCount(), true);
        // autoColors ^ true equals !autoColors, so the Category choice gets false for the
        // auto-colour types; pathListIndex is likewise 0 for them and -1 otherwise.
        choiceOptions[0] = new ChoiceOption("Category", 0, this.getCategories(), this.autoColors ^ true);
        this.pathListIndex = (!this.autoColors) ? -1 : 0;
        // initOptions runs only after every option slot above is filled, and the randomize call
        // comes after it.
        this.initOptions();
        if (this.isRandomized()) {
            this.randomize(false);
        }
    }

    /** Shapes pick their outline from the catalogue of shape lists. */
    protected boolean needsFlipRotate() {
        return isShape();
    }

    /** The plain shape and clip art start with random options. */
    protected boolean isRandomized() {
        return type == Effect.EffectType.Shape1 || type == Effect.EffectType.ClipArt1;
    }

    /** Sets the "Shape" option, 11. */
    public void setShapeIndex(int index) {
        rangeOptions[11].setValue(index);
    }

    /** Sets the bounds of range option index. */
    protected void setOptionRange(int index, int min, int max) {
        // Writes both bounds directly and leaves the option's current value as it is.
        rangeOptions[index].minValue = min;
        rangeOptions[index].maxValue = max;
    }

    public int getCategoryIndex() {
        return choiceOptions[0].getIndex();
    }

    public int getShapeValue() {
        return this.rangeOptions[11].getValue();
    }

    @Override
    public void randomize(boolean mini) {
        // After a full randomize of an auto-colour type, the shape resets to 0 and its range
        // becomes 0 to the category's count minus one, e.g. category 0 with 19 shapes gives 0 to
        // 18.
        super.randomize(mini);
        if (!mini && this.autoColors) {
            this.setShapeIndex(0);
            this.setOptionRange(11, 0, this.getStyleCount(this.getCategoryIndex()) - 1);
        }
    }
}
