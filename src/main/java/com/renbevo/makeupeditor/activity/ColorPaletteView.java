/*
 * Draws a palette as equal-width vertical stripes, one per color, across the padded content area.
 * A touch is reported on lift only, as the index of the stripe under the finger, to a single
 * listener. Colors go in and out as copies, so callers never share the array with the view.
 */
package com.renbevo.makeupeditor.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.renbevo.core.utils.CanvasUtils;
import com.renbevo.core.utils.MathUtils;

public class ColorPaletteView extends View{

    /**
     * Receives a stripe index, not a color; getColorAt turns the index into a color.
     */
    public interface OnColorChangedListener {
        void onColorChanged(int index);
    }

    /**
     * Until setColors is called the palette shows these three colors.
     */
    private int[] colors = new int[] {
        Color.RED, Color.GREEN, Color.BLUE
    };

    private OnColorChangedListener colorChangedListener;

    public ColorPaletteView(Context context) {
        super(context);
    }

    public ColorPaletteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColorPaletteView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Width 330 with 15 px padding on each side gives 300 / 3 = 100 px per stripe; an empty
     * palette gives 0.
     */
    private float getColorWidth() {
        if (colors == null || colors.length == 0)
            return 0;

        int width = getWidth() - getPaddingLeft() - getPaddingRight();

        return (float)width / colors.length;
    }

    public void setOnColorChangedEventListener(OnColorChangedListener listener) {
        colorChangedListener = listener;
    }

    /**
     * Out-of-range indexes return 0, the same int as Color.TRANSPARENT.
     */
    public int getColorAt(int index) {
        return (colors != null && index >= 0 && index < colors.length)
                ? colors[index]
                : 0;
    }

    /**
     * Returns a new copy, so changes to the result do not affect the view.
     */
    public int[] getColors() {
        if (colors != null) {
            int[] result = new int[colors.length];
            for (int i = 0; i < colors.length; i++)
                result[i] = colors[i];

            return result;
        }

        return null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (colors == null || colors.length == 0)
            return;

        int leftPadding = getPaddingLeft();
        int topPadding = getPaddingTop();
        int bottomPadding = getPaddingBottom();

        float colorWidth = getColorWidth();
        int drawingHeight = getHeight() - topPadding - bottomPadding;

        int count = colors.length;

        for (int i = 0; i < count; i++) {
            // With 15 px left padding and 100 px stripes, stripe 2 spans 215 to 315; the last
            // stripe ends where the right padding begins.
            float left = leftPadding + colorWidth * i;
            float top = topPadding;
            float right = left + colorWidth;
            float bottom = top + drawingHeight;
            RectF rect = new RectF(left, top, right, bottom);
            CanvasUtils.fillRect(canvas, rect, colors[i]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            // Returning true on DOWN claims the gesture, so the view still receives the UP that
            // picks a color.
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                return true;
            case MotionEvent.ACTION_UP:
                // The selected color is reported only when the finger is lifted
                if (colors == null || colors.length == 0)
                    return true;

                // x = 250 with 15 px padding becomes 235, and 235 / 100 gives index 2.
                float left = event.getX();
                left -= getPaddingLeft();

                float colorWidth = getColorWidth();
                // If the content width is 0, the division gives infinity or NaN. The int cast and
                // the clamp below still turn that into a valid index.
                int index = (int)(left / colorWidth);

                // Touches in the padding or dragged past either end map to the first or last
                // stripe; for example, -150 / 100 gives -1, which becomes 0.
                index = MathUtils.clamp(index, 0, colors.length - 1);

                if (colorChangedListener == null)
                    return true;

                colorChangedListener.onColorChanged(index);

                return true;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * Out-of-range indexes are ignored.
     */
    public void setColorAt(int index, int color) {
        if (colors != null && index >=0 && index < colors.length)
            colors[index] = color;
    }

    /**
     * A null argument keeps the current colors; any other array is copied.
     */
    public void setColors(int[] value) {
        if (value != null) {
            colors = new int[value.length];
            for (int i = 0; i < value.length; i++)
                colors[i] = value[i];
        }
    }
}
