/*
 * Composite color picker: inflates its layout and binds the swatch, hue-saturation, value, alpha
 * and hex views to one ColorModel, so an edit in any of them reaches the others through the model.
 * Styled attributes can hide the alpha slider and the hex field.
 */
package com.renbevo.makeupeditor.colorpicker2;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ultimate.blender.photo.R;

public class ColorPickerView extends FrameLayout {

    private final ColorModel model = new ColorModel(0);
    private final AlphaView alphaView;
    private final EditText hexEdit;
    private final SwatchView swatchView;

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.picker, this);
        swatchView = (SwatchView) findViewById(R.id.swatchView);
        swatchView.bindModel(model);
        HueSatView colorView = (HueSatView) findViewById(R.id.hueSatView);
        colorView.setModel(model);
        ValueView valueView = (ValueView) findViewById(R.id.valueView);
        valueView.setModel(model);
        alphaView = (AlphaView) findViewById(R.id.alphaView);
        alphaView.setModel(model);
        hexEdit = (EditText) findViewById(R.id.hexEdit);
        HexEditBinder.bind(hexEdit, model);
        applyAttributes(attrs);
    }

    private void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray styledAttrs
                    = getContext().getTheme().obtainStyledAttributes(attrs,  R.styleable.CircleImageView, 0, 0);
            setAlphaVisible(styledAttrs.getBoolean(2, true));
            setHexVisible(styledAttrs.getBoolean(3, true));
            styledAttrs.recycle();
        }
    }

    public void setAlphaVisible(boolean visible) {
        alphaView.setVisibility(visible ? VISIBLE : GONE);
        // The same flag goes to HexEditBinder so the hex field follows the alpha slider's
        // visibility.
        HexEditBinder.setAlphaEnabled(hexEdit, visible);
    }

    public void setHexVisible(boolean visible) {
        hexEdit.setVisibility(visible ? VISIBLE : GONE);
    }

    public int getColor() {
        return model.getColor();
    }

    public void setColor(int color) {
        // The original swatch changes only here and in setOriginalColor; setCurrentColor leaves it
        // as a reference.
        setOriginalColor(color);
        setCurrentColor(color);
    }

    public void setCurrentColor(int color) {
        // Passes null as the source, whereas the child views pass themselves when they update the
        // model.
        model.setColor(color, null);
    }

    public void setOriginalColor(int color) {
        swatchView.setOriginalColor(color);
    }
}
