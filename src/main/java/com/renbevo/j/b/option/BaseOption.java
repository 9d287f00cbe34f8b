/*
 * Common fields for every option: a label, an optional hint and an enabled flag. The constructors
 * set them and the getters read them; subclasses write label and enabled directly.
 */
package com.renbevo.j.b.option;

public class BaseOption {

    public boolean enabled = false;
    protected String label = "";
    protected String hint = "";

    /*
     *  LABEL
     */
    public String
    getLabel() {
        return label;
    }

    /*
     * HINT
     */
    public String
    getHint() {
        return hint;
    }

    public BaseOption(String label) {
        this.label = label;
    }

    public BaseOption(String label, String hint) {
        this.label = label;
        this.hint = hint;
    }

    public BaseOption(String label, String hint, boolean enabled) {
        this.label = label;
        this.hint = hint;
        this.enabled = enabled;
    }


    /**
     * Leaves the label and hint empty and enabled false.
     */
    public BaseOption() {

    }
}
