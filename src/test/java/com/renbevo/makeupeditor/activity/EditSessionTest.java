/*
 * Checks EditSession's state changes: select adds a selection to the default or applied state,
 * setApplied switches applied on or off while keeping the selection, and reset clears the choice
 * fields but not the state.
 */
package com.renbevo.makeupeditor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class EditSessionTest {

    @Test
    public void selectAndApplyKeepEachOther() {
        EditSession session = new EditSession();
        // A new session starts in DEFAULT with index -1.
        assertEquals(EditMode.DEFAULT, session.state);
        assertEquals(-1, session.index);

        session.setApplied(true);
        assertEquals(EditMode.EFFECT_APPLIED, session.state);
        session.select();
        assertEquals(EditMode.EFFECT_APPLIED_SELECTION, session.state);
        assertTrue(session.isSelected());
        session.setApplied(false);
        assertEquals(EditMode.DEFAULT_SELECTION, session.state);

        // From COLLAGE, select goes to DEFAULT_SELECTION rather than keeping the collage state.
        session.state = EditMode.COLLAGE;
        session.select();
        assertEquals(EditMode.DEFAULT_SELECTION, session.state);
    }

    @Test
    public void resetClearsTheChoiceButKeepsTheState() {
        EditSession session = new EditSession();
        session.select();
        session.index = 3;
        session.color = 2;
        session.isPalette = true;
        session.reset();
        assertEquals(-1, session.index);
        assertEquals(0, session.color);
        assertFalse(session.isPalette);
        assertEquals(EditMode.DEFAULT_SELECTION, session.state);
    }
}
