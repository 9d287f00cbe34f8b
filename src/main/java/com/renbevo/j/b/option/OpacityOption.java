/*
 * An Opacity percentage option clamped to 0 through 100, defaulting to 100 and disabled.
 */
package com.renbevo.j.b.option;

public class OpacityOption extends RangeOption {


    /**
     * Constructor
     */
    public OpacityOption() {
        this(100);
    }

    public OpacityOption(int value) {
        this(value, false);
    }

    public OpacityOption(int value, boolean enabled) {
        super("Opacity", "%", value, 0, 100, enabled);
    }
}
