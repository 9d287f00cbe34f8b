package com.renbevo.makeupeditor.colorpicker2;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Paints and the marker shared by the picker views, sized in dp.
 */
public final class PaintFactory {

    private PaintFactory() {
    }

    /** A gray anti-aliased outline, 1.5 dp wide. */
    public static Paint createStrokePaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(dp(context, 1.5f));
        paint.setColor(0xFF808080);
        return paint;
    }

    /** A light gray anti-aliased fill, the background behind the color patches. */
    public static Paint createFillPaint(Context context) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFFE0E0E0);
        return paint;
    }

    /** A circle of 6 dp radius centred on (0, 0); the caller moves it onto the cursor. */
    public static Path createMarkerPath(Context context) {
        Path path = new Path();
        path.addCircle(0, 0, dp(context, 6), Path.Direction.CW);
        return path;
    }

    private static float dp(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
