package com.renbevo.makeupeditor.colorpicker2;

/**
 * Told by a ColorModel about each change made by any other view.
 */
public interface ColorListener {
    void onColorChanged(ColorModel model);
}
