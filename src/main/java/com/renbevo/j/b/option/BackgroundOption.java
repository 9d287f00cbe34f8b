/*
 * A color option labelled Background, opaque white (0xFFFFFFFF) unless another ARGB value is
 * given.
 */
package com.renbevo.j.b.option;

public class BackgroundOption extends ColorOption {

    public BackgroundOption() {
        this(0xFFFFFFFF);
    }

    public BackgroundOption(int val) {
        super("Background", val);
    }
}
