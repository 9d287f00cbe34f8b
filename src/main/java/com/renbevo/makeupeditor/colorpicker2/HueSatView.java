/*
 * Quarter-circle hue and saturation picker anchored at the view's bottom-right corner. The angle
 * around that corner maps to hue from 0 to 360, and the squared normalized distance from it maps
 * to saturation, with value fixed at 1 in the drawn bitmap. Touches move the cursor and are
 * converted into a hue-saturation pair written to the shared ColorModel; model changes run the
 * inverse mapping in pointFromHue to place the cursor. The view's width serves as the circle's
 * radius.
 */
package com.renbevo.makeupeditor.colorpicker2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HueSatView extends ColorSurfaceView implements ColorListener {

  private final Paint borderPaint;
  private final Paint markerPaint;
  private final Path markerPath;
  private final Path clipPath;
  private final Rect bounds = new Rect();
  private final PointF cursorPoint = new PointF();
  private Bitmap bitmap;
  private int width;
  private int height;
  private ColorModel model = new ColorModel(0);

  public HueSatView(Context context) {
    this(context, null);
  }

  public HueSatView(Context context, AttributeSet attrs) {
    super(context, attrs);
    borderPaint = PaintFactory.createStrokePaint(context);
    markerPaint = PaintFactory.createStrokePaint(context);
    markerPaint.setColor(Color.BLACK);
    markerPath = PaintFactory.createMarkerPath(context);
    clipPath = new Path();
    // Starts with a 1x1 bitmap; onSizeChanged replaces it with one half the smaller side, which
    // onDraw stretches over the whole view.
    bitmap = createHueSatBitmap(1);
  }

  @Override
  public void onColorChanged(ColorModel color) {
    pointFromHue(cursorPoint, color.getHue(), color.getSaturation(), width);
    updateMarkerColor();
    invalidate();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    canvas.drawBitmap(bitmap, null, bounds, null);
    canvas.drawPath(clipPath, borderPaint);
    canvas.save();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        // Clipping keeps the marker inside the quarter circle; clipPath is only supported with
        // hardware acceleration from this API level on.
        canvas.clipPath(clipPath);
    }
    canvas.translate(cursorPoint.x, cursorPoint.y);
    canvas.drawPath(markerPath, markerPaint);
    canvas.restore();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    width = w;
    height = h;
    bounds.set(0, 0, width, height);
    buildBorderPath(clipPath, width, height, borderPaint.getStrokeWidth() / 2);
    bitmap = createHueSatBitmap(Math.min(width, height) / 2);
    // The cursor is re-placed here because its position depends on the width that just changed.
    onColorChanged(model);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_DOWN:
        boolean inRange = moveCursor(cursorPoint, event.getX(), event.getY(), true);
        if (inRange) {
          updateModel();
        }
        // Returning false for a touch outside the arc means this view does not receive the rest of
        // that gesture.
        return inRange;
      case MotionEvent.ACTION_MOVE:
        moveCursor(cursorPoint, event.getX(), event.getY(), false);
        updateModel();
        getParent().requestDisallowInterceptTouchEvent(true);
        return true;
      default:
        return super.onTouchEvent(event);
    }
  }

  public void setModel(ColorModel color) {
    this.model = color;
    color.addListener(this);
  }

  private void updateModel() {
    model.setHueSat(hueOf(cursorPoint.x, cursorPoint.y, width),
            distanceSquared(cursorPoint.x, cursorPoint.y, width), this);
    updateMarkerColor();
    invalidate();
  }

  /**
   * Builds the closed outline used both as the border stroke and the marker clip, inset by margin,
   * half the stroke width, so the stroke is not cut at the view edges.
   */
  private static void buildBorderPath(Path clipPath, int width, int height, float margin) {
    int right = (int) (width - margin);
    int bottom = (int) (height - margin);
    clipPath.reset();
    clipPath.moveTo(right, margin);
    clipPath.lineTo(right, bottom);
    clipPath.lineTo(margin, bottom);
    clipPath.addArc(new RectF(margin, margin, right * 2, bottom * 2), 180, 270);
    clipPath.close();
  }

  private static float distanceSquared(float x, float y, float size) {
    // Normalizes so the corner at size-1 is 0 and the opposite edge is 1; the squared radius is
    // used directly as saturation.
    double dx = ((double) (size - 1) - x) / (size - 1);
    double dy = ((double) (size - 1) - y) / (size - 1);
    return (float) (dx * dx + dy * dy);
  }

  // Returns false when the point lies outside the quarter circle; when clamp is false
  // such a point is moved onto the circle's edge.
  private boolean moveCursor(PointF cursor, float x, float y, boolean clamp) {
    x = Math.min(x, width);
    y = Math.min(y, height);
    float dx = width - x;
    float dy = height - y;
    float dist = (float) Math.sqrt(dx * dx + dy * dy);
    boolean rejected = dist > width;
    if (!rejected || !clamp) {
      if (rejected) {
        // With width 100 and a touch at (0,0), dx and dy are 100 and dist about 141.4, so the
        // cursor lands near (29.3, 29.3).
        x = width - (width * dx) / dist;
        y = width - (width * dy) / dist;
      }
      cursor.set(x, y);
    }
    return !rejected;
  }

  private void updateMarkerColor() {
    markerPaint.setColor(model.getLuminanceAtValue(1.0f) > 0.5 ? Color.BLACK : Color.WHITE);
  }

  private static Bitmap createHueSatBitmap(int size) {
    int[] pixels = new int[size * size];
    float[] hsv = new float[]{0, 0, 1};
    for (int y = 0; y < size; y++) {
      for (int x = 0; x < size; x++) {
        int index = y * size + x;
        float dist = distanceSquared(x, y, size);
        // Antialiases the edge: alpha falls to 0 over about the last 1/size of the squared radius;
        // with size 100 and dist 0.995 it is 127, and points past the arc are transparent.
        int alpha = (int) (255 * Math.max(0, Math.min(1, (1 - dist) * size)));
        hsv[0] = hueOf(x, y, size);
        hsv[1] = dist;
        pixels[index] = Color.HSVToColor(alpha, hsv);
      }
    }
    return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
  }

  private static float hueOf(float x, float y, float size) {
    double dx = ((double) (size - 1) - x) / (size - 1);
    double dy = ((double) (size - 1) - y) / (size - 1);
    // atan2 spans 0 to pi/2 here, scaled to 0 to 360: the bottom-left end of the arc is hue 0 and
    // the top-right end 360.
    return (float) (Math.atan2(dy, dx) * 360f / (Math.PI / 2));
  }

  private static void pointFromHue(PointF cursor, float hue, float saturation, float size) {
    float corner = size - 1;
    double rad = corner * Math.sqrt(saturation);
    double angle = Math.PI / 2 * (hue / 360f);
    cursor.set(
      corner - (float) (rad * Math.cos(angle)),
      corner - (float) (rad * Math.sin(angle)));
  }
}
