/*
 * A labelled option that holds one string, set at construction and replaceable through setText.
 */
package com.renbevo.j.b.option;

public class TextOption extends BaseOption {
    private String text = "";


    public void
    setText(String text) {
        this.text = text;
    }


    public String
    getText() {
        return this.text;
    }


    public TextOption(String label, String text) {
        super(label);

        this.text = text;
    }
}
