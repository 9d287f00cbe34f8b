/*
 * Image button that paints a filled circle with a soft shadow behind its image. Colors start from
 * fixed defaults, may be overridden by styled attributes in init, and can be changed later through
 * the setters; onSizeChanged supplies the center and radius that drawing and shadow blur depend
 * on.
 */
package com.renbevo.makeupeditor.circlebutton;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ultimate.blender.photo.R;

public class CircularButton extends ImageView {

    /**
     * Share of the radius used as shadow blur and taken off the circle so the blur fits in the
     * view; a 100x80 view gives radius 40, blur 6 and a circle of radius 34.
     */
    private static float shadowRatio = 0.15f;
    private       Paint  paint;
    private       float  centerX;
    private       float  centerY;
    private int buttonColor;
    private int radius;
    private   int shadowColor;

    public CircularButton(Context context) {
        super(context);
        // Defaults are set before init because init passes them as fallbacks to the styled
        // attribute lookup.
        buttonColor = Color.parseColor("#192024");
        shadowColor = Color.GRAY;
        init(context, null);
    }

    public CircularButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        buttonColor = Color.parseColor("#192024");
        shadowColor = Color.GRAY;
        init(context, attrs);
    }

    public CircularButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        buttonColor = Color.parseColor("#192024");
        shadowColor = Color.GRAY;
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void init(Context context, AttributeSet attrs) {
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Shadow layers on shapes need software rendering on hardware-accelerated canvases,
            // hence the software layer.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView);
            // Index 0 is the button color and index 1 the shadow color; these must match the order
            // in R.styleable.CircleImageView.
            buttonColor = a.getColor(0, buttonColor);
            shadowColor = a.getColor(1, shadowColor);
            a.recycle();
        }
        // Only the fill is applied here; radius is still 0, so the shadow is set once the size is
        // known.
        setButtonColor(buttonColor);
    }

    public int getButtonColor() {
        return buttonColor;
    }

    public int getShadowColor() {
        return shadowColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle goes down first so super.onDraw paints the image over it.
        canvas.drawCircle(centerX, centerY, radius - (radius * shadowRatio), paint);
        super.onDraw(canvas);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        radius = Math.min(w, h) / 2;
        setShadowColor(shadowColor);
    }

    public void setButtonColor(int color) {
        buttonColor = color;
        paint.setColor(buttonColor);
        invalidate();
    }

    public void setShadowColor(int color) {
        shadowColor = color;
        paint.setShadowLayer(radius * shadowRatio, 0.0f, 0.0f, shadowColor);
        invalidate();
    }
}
