package com.renbevo.makeupeditor.colorpicker2;

import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.Locale;

/**
 * Joins a hex text field to a ColorModel: the field shows #AARRGGBB, or #RRGGBB without alpha,
 * and a complete value typed into it sets the color.
 */
public final class HexEditBinder {

    private HexEditBinder() {
    }

    public static void bind(EditText edit, ColorModel model) {
        Binding binding = new Binding(edit, model);
        // Kept on the field, so setAlphaEnabled finds it.
        edit.setTag(binding);
        edit.addTextChangedListener(binding);
        model.addListener(binding);
        binding.onColorChanged(model);
    }

    public static void setAlphaEnabled(EditText edit, boolean enabled) {
        Binding binding = (Binding) edit.getTag();
        binding.alphaEnabled = enabled;
        edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(enabled ? 9 : 7)});
        binding.onColorChanged(binding.model);
    }

    private static class Binding implements ColorListener, TextWatcher {
        private final EditText edit;
        private final ColorModel model;
        private boolean alphaEnabled = true;
        private boolean writing;

        Binding(EditText edit, ColorModel model) {
            this.edit = edit;
            this.model = model;
        }

        @Override
        public void onColorChanged(ColorModel color) {
            int argb = color.getColor();
            writing = true;
            edit.setText(alphaEnabled ? String.format(Locale.US, "#%08X", argb)
                    : String.format(Locale.US, "#%06X", argb & 0xFFFFFF));
            writing = false;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString().trim();
            if (!text.startsWith("#")) {
                text = "#" + text;
            }
            if (writing || (text.length() != 7 && text.length() != 9)) {
                return;
            }
            try {
                // Passed as the source, so the field is not written again while the user types.
                model.setColor(Color.parseColor(text), this);
            } catch (IllegalArgumentException e) {
                // Not a hex value yet: the color stays.
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int before, int count, int after) {
        }
    }
}
