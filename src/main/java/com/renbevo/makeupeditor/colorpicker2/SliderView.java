package com.renbevo.makeupeditor.colorpicker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider over a gradient, at a position from 0 to 1. It runs left to right when it is wider than
 * high, else bottom to top, so position 1 is at the top.
 */
public abstract class SliderView extends View {

    private final Paint fillPaint;
    private final Paint borderPaint;
    private final Paint markerPaint;
    private final Rect bounds = new Rect();
    private Bitmap bitmap;
    private float pos;

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint = PaintFactory.createFillPaint(context);
        borderPaint = PaintFactory.createStrokePaint(context);
        markerPaint = PaintFactory.createStrokePaint(context);
    }

    /** Called when a touch moves the slider. */
    protected abstract void onPositionChanged(float pos);

    /** The marker's color at pos, chosen to stand out from the gradient there. */
    protected abstract int contrastColorAt(float pos);

    /** The gradient for a slider of this size, one row or column that drawing stretches. */
    protected abstract Bitmap createGradientBitmap(int width, int height);

    public void setPos(float pos) {
        this.pos = Math.max(0, Math.min(1, pos));
        invalidate();
    }

    /** Builds the gradient again, for a changed color. */
    public void refresh() {
        if (!bounds.isEmpty()) {
            bitmap = createGradientBitmap(bounds.width(), bounds.height());
        }
        invalidate();
    }

    private boolean isHorizontal() {
        return bounds.width() > bounds.height();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        bounds.set(0, 0, w, h);
        refresh();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(bounds, fillPaint);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, null, bounds, null);
        }
        canvas.drawRect(bounds, borderPaint);
        markerPaint.setColor(contrastColorAt(pos));
        if (isHorizontal()) {
            float x = pos * bounds.width();
            canvas.drawLine(x, 0, x, bounds.height(), markerPaint);
        } else {
            float y = (1 - pos) * bounds.height();
            canvas.drawLine(0, y, bounds.width(), y, markerPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setPos(isHorizontal() ? event.getX() / bounds.width()
                        : 1 - event.getY() / bounds.height());
                onPositionChanged(pos);
                // Stops scrolling parents from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
