/*
 * An Opacity percentage option clamped to 0 through 100; it starts at 50 and is disabled unless
 * values are given.
 */
package com.renbevo.j.b.option;

public class HalfOpacityOption extends RangeOption {


    /**
     * Constructor
     */
    public HalfOpacityOption() {
        this(50);
    }

    public HalfOpacityOption(int initValue) {
        this(initValue, false);
    }

    public HalfOpacityOption(int initValue, boolean enabled) {
        super("Opacity", "%", initValue, 0, 100, enabled);
    }
}
