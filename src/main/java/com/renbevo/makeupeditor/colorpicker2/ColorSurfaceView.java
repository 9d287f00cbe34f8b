package com.renbevo.makeupeditor.colorpicker2;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Base of the picker views that draw a color area of their own.
 */
public class ColorSurfaceView extends View {

    public ColorSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
