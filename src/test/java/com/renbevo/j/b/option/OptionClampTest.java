/*
 * Checks that RangeOption and ChoiceOption pull values back into their bounds, both when
 * constructed and when set later.
 */
package com.renbevo.j.b.option;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class OptionClampTest {

    @Test
    public void rangeOptionClampsToItsOwnBounds() {
        // The arguments are name, value, minimum and maximum; the starting value 150 is above 120,
        // so it becomes 120.
        RangeOption option = new RangeOption("Shift", 150, -50, 120);
        assertEquals(120, option.getValue());
        option.setValue(-80);
        assertEquals(-50, option.getValue());
        option.setValue(-10);
        assertEquals(-10, option.getValue());
    }

    @Test
    public void choiceOptionClampsToItsChoices() {
        // A start index of 5 with three choices becomes the last index, 2.
        ChoiceOption option = new ChoiceOption("Mode", 5, new String[] {"a", "b", "c"}, true);
        assertEquals(2, option.getIndex());
        option.setIndex(-1);
        assertEquals(0, option.getIndex());

        // With null choices the option holds an empty array and index 0.
        ChoiceOption empty = new ChoiceOption("Mode", 4, null, true);
        assertEquals(0, empty.getIndex());
        assertEquals(0, empty.choices.length);
    }
}
