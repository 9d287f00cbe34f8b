/*
 * A labelled on/off option whose public checked flag is set at construction.
 */
package com.renbevo.j.b.option;

public class CheckOption extends BaseOption {


    /**
     * value
     */
    public boolean checked = false;


    /**
     * Constructor
     */
    public CheckOption(String label, Boolean initChecked) {
        super(label);
        // A null initChecked throws NullPointerException here, when it is unboxed into the
        // primitive field.
        checked = initChecked;
    }


    /**
     * Constructor
     */
    public CheckOption(String label, Boolean initChecked, boolean enabled) {
        super(label);
        checked = initChecked;
        this.enabled = enabled;
    }
}
