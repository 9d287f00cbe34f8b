/*
 * An integer option bounded by minValue and maxValue. Each constructor sets the bounds first and
 * then stores the initial value through setValue, so that value always lands in range. The
 * disabled and hidden flags start false and are only read through getters.
 */
package com.renbevo.j.b.option;

public class RangeOption extends BaseOption {
    /**
     * disabled flag
     */
    protected boolean disabled = false;


    /**
     * max value
     */
    public int maxValue = 100;


    /**
     * min value
     */
    public int minValue = 0;


    /**
     * this param will be hidden if true.
     * default value is false
     */
    protected boolean hidden = false;


    /**
     * CurrentValue
     */
    private int value = 0;


    /**
     *  VALUE, clamped to [minValue, maxValue]
     */
    public void
    setValue(int num) {
        // Values outside the bounds snap to the nearest one: with bounds 0 to 100, setValue(150)
        // stores 100 and setValue(-5) stores 0.
        if (num < minValue) {
            this.value = minValue;
        } else if (num > maxValue) {
            this.value = maxValue;
        } else {
            this.value = num;
        }
    }


    public RangeOption(String label, String hint, int initValue, int min, int max, boolean enabled) {
        super(label, hint, enabled);
        // The bounds must be assigned before setValue; otherwise the initial value would be
        // clamped against the field defaults 0 and 100.
        this.minValue = min;
        this.maxValue = max;

        setValue(initValue);
    }


    public int
    getMaxValue() {
        return maxValue;
    }

    public int
    getMinValue() {
        return minValue;
    }

    public int
    getValue() {
        return value;
    }

    public boolean
    isDisabled() {
        return disabled;
    }

    public boolean
    isHidden() {
        return hidden;
    }

    public RangeOption(String label, String hint, int initValue, int min, int max) {
        super(label, hint);
        this.minValue = min;
        this.maxValue = max;

        setValue(initValue);
    }


    public RangeOption(String label, int initValue, int min, int max) {
        super(label);
        this.minValue = min;
        this.maxValue = max;

        setValue(initValue);
    }

}
