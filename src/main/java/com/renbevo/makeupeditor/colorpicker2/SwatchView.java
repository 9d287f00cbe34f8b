/*
 * Swatch in a curved strip that shows the picker's original color beside its current one. Paths
 * are built in onSizeChanged from the view size and the ringWidth attribute; onDraw fills the
 * whole strip, paints the original and current halves over it, and strokes the outline last so it
 * lies over the color edges. Model changes only recolor the current half, while the original
 * changes through setOriginalColor.
 */
package com.renbevo.makeupeditor.colorpicker2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ultimate.blender.photo.R;

public class SwatchView extends ColorSurfaceView implements ColorListener {

    private final float ringWidth;
    private final Paint strokePaint;
    private final Paint fillPaint;
    private final Paint originalPaint;
    private final Paint currentPaint;
    private final Path ringPath;
    private final Path innerPath;
    private final Path sidePath;

    public SwatchView(Context context) {
        this(context, null);
    }

    public SwatchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SwatchView, 0, 0);
            // Dimension at index 0 of the SwatchView styleable; without attributes the width is 0.
            ringWidth = a.getDimension(0, 0f);
            a.recycle();
        } else {
            ringWidth = 0;
        }
        strokePaint = PaintFactory.createStrokePaint(context);
        fillPaint = PaintFactory.createFillPaint(context);
        originalPaint = new Paint();
        currentPaint = new Paint();
        ringPath = new Path();
        innerPath = new Path();
        sidePath = new Path();
    }

    private static void addArcSegment(Path p,
                                      float cx, float cy, float radius,
                                      float startAngle, float sweepAngle) {
        RectF rect = new RectF(-radius, -radius, radius, radius);
        rect.offset(cx, cy);
        // arcTo joins the arc to the path's current point with a straight line, which links the
        // segments into one outline.
        p.arcTo(rect, startAngle, sweepAngle);
    }

    private static void addStripArc(Path stripPath,
                                    float size, float radius, float startAngle, float sweepAngle) {
        float extent = radius + size;
        RectF oval = new RectF(-extent, -extent, extent, extent);
        // The strip arcs are centered on (size, size) with a radius of size plus the given width.
        oval.offset(size, size);
        stripPath.arcTo(oval, startAngle, sweepAngle);
    }

    private static void startRing(Path stripPath,
                                  float start, float size, float radius,
                                  float sweepAngle) {
        stripPath.reset();
        stripPath.moveTo(start, start);
        addArcSegment(stripPath, size, start, radius - start, 0, sweepAngle);
    }

    private static void addClosedSector(Path stripPath,
                                        float start, float size, float radius,
                                        float sweepAngle) {
        addArcSegment(stripPath, start, size, radius - start,
                90 - sweepAngle, sweepAngle);
        stripPath.lineTo(start, start);
        stripPath.close();
    }

    @Override
    public void onColorChanged(ColorModel color) {
        currentPaint.setColor(color.getColor());
        invalidate();
    }

    void bindModel(ColorModel color) {
        // Only registers the listener; the current half gets its color on the model's first
        // notification.
        color.addListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(ringPath, fillPaint);
        canvas.drawPath(innerPath, originalPaint);
        canvas.drawPath(sidePath, currentPaint);
        canvas.drawPath(ringPath, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float start = strokePaint.getStrokeWidth() / 2;
        float size = Math.min(w, h);
        float radius = size + 2 * ringWidth;
        // cut is the other leg of a right triangle with hypotenuse radius and leg size, and
        // startAlpha is its angle; for size 100 and ringWidth 50, radius is 200, cut about 173.2
        // and startAlpha 60 degrees, so sweepLight is 15 and sweepAlpha 30.
        float cut = (float) Math.sqrt(radius * radius - size * size);
        float corner = size - cut;
        float startAlpha = (float) Math.toDegrees(Math.atan2(cut, size));
        float startLight = 270 - startAlpha;
        // startLight plus sweepLight is always 225 degrees, where the current and original halves
        // meet.
        float sweepLight = startAlpha - 45;
        float sweepAlpha = 90 - startAlpha;

        startRing(ringPath, start, corner, ringWidth, sweepAlpha);
        // The full strip sweeps twice sweepLight, covering both halves.
        addStripArc(ringPath, size, ringWidth, startLight, sweepLight * 2);
        addClosedSector(ringPath, start, corner, ringWidth, sweepAlpha);
        innerPath.reset();
        innerPath.moveTo(start, start);
        // The original half runs from 225 degrees for sweepLight, and the current half from
        // startLight up to 225.
        addStripArc(innerPath, size, ringWidth, 225, sweepLight);
        addClosedSector(innerPath, start, corner, ringWidth, sweepAlpha);
        startRing(sidePath, start, corner, ringWidth, sweepAlpha);
        addStripArc(sidePath, size, ringWidth, startLight, sweepLight);
        sidePath.lineTo(start, start);
        sidePath.close();
    }

    void setOriginalColor(int color) {
        originalPaint.setColor(color);
        invalidate();
    }
}
