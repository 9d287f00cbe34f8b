package com.renbevo.j.b.option;

public class CheckOption extends BaseOption {


    /**
     * value
     */
    public boolean checked = false;


    /**
     * Constructor
     */
    public CheckOption(String label, Boolean bool) {
        super(label);
        // Unboxing a null Boolean here throws a NullPointerException.
        checked = bool;
    }


    /**
     * Constructor
     */
    public CheckOption(String label, Boolean bool, boolean enabled) {
        super(label);
        checked = bool;
        // Only this constructor sets enabled; the other leaves it false.
        this.enabled = enabled;
    }
}
