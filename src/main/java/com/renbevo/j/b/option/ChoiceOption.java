/*
 * A labelled pick from a string array that tracks the selected index, clamped between minIndex and
 * maxIndex; maxIndex comes from the array length.
 */
package com.renbevo.j.b.option;

public class ChoiceOption extends BaseOption {
    /**
     * show each choice in its own font
     */
    public boolean showFonts = false;


    /**
     * max value
     */
    public int maxIndex = 0;


    /**
     * min value
     */
    public int minIndex = 0;


    /**
     * CurrentValue
     */
    private int index = 0;

    public String[] choices = null;


    /**
     *  VALUE, clamped to [minIndex, maxIndex]
     */
    public void
    setIndex(int index) {
        // Out-of-range values snap to the nearest bound: with three choices, setIndex(5) stores 2
        // and setIndex(-1) stores 0.
        if (index < minIndex) {
            this.index = minIndex;
        } else if (index > maxIndex) {
            this.index = maxIndex;
        } else {
            this.index = index;
        }
    }

    public int
    getIndex() {
        return index;
    }


    public ChoiceOption(String label, int initIndex, String[] choices, boolean enabled) {
        super(label, "", enabled);

        // A null or empty array becomes an empty array and initIndex is ignored, so index and
        // maxIndex both stay 0.
        if (choices == null || choices.length <= 0) {
            this.choices = new String[0];
        } else {
            this.choices = choices;
            this.maxIndex = choices.length - 1;
            setIndex(initIndex);
        }

    }
}
