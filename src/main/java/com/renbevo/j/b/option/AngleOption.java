/*
 * An option labelled Angle whose value is clamped to 0 through 360; it starts at 0 and is disabled
 * unless stated otherwise.
 */
package com.renbevo.j.b.option;

public class AngleOption extends RangeOption {


    /**
     * Constructor
     */
    public AngleOption() {
        this(0, false);
    }

    public AngleOption(boolean enabled) {
        this(0, enabled);
    }

    public AngleOption(int value, boolean enabled) {
        super("Angle", "", value, 0, 360, enabled);
    }
}
