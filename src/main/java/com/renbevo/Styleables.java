package com.renbevo;

import com.ultimate.blender.photo.R;

/**
 * The custom attribute arrays that views read by index, backed by the R.styleable arrays from
 * res/values/attrs.xml.
 */
public final class Styleables {

    /** [0] button color, [1] shadow color, [2] show alpha, [3] show hex. */
    public static final int[] CircleImageView = R.styleable.CircleImageView;

    /** [0] ring width. */
    public static final int[] SwatchView = R.styleable.SwatchView;

    private Styleables() {
    }
}
