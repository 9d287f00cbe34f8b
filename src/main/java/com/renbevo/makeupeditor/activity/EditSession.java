package com.renbevo.makeupeditor.activity;

/**
 * Tracks the edit state plus a pending pipette pick: the target color slot (index), the picked
 * color and whether the slot is a palette entry. A new session starts in DEFAULT with index -1.
 */
public class EditSession {

	public EditMode state;
	public int index;
	public int color;
	public boolean isPalette;

	public EditSession() {
		state = EditMode.DEFAULT;
		reset();
	}

	/**
	 * Only the applied flag changes. A selected state stays selected, and an unselected one stays
	 * unselected.
	 */
	public void setApplied(boolean aIsApplied) {
		if ((state == EditMode.DEFAULT_SELECTION)
				|| (state == EditMode.EFFECT_APPLIED_SELECTION)) {
			state = (aIsApplied ? EditMode.EFFECT_APPLIED_SELECTION
					: EditMode.DEFAULT_SELECTION);
		} else {
			state = (aIsApplied ? EditMode.EFFECT_APPLIED : EditMode.DEFAULT);
		}
	}

	/**
	 * An index of -1 means nothing is chosen. The state is left as it is.
	 */
	public void reset() {
		this.index = -1;
		this.color = 0;
		this.isPalette = false;
	}

	/**
	 * Keeps whether an effect is applied. Any other state, such as COLLAGE, becomes
	 * DEFAULT_SELECTION.
	 */
	public void select() {
		if ((state == EditMode.EFFECT_APPLIED)
				|| (state == EditMode.EFFECT_APPLIED_SELECTION)) {
			state = EditMode.EFFECT_APPLIED_SELECTION;
		} else {
			state = EditMode.DEFAULT_SELECTION;
		}
	}

	public boolean isSelected() {
		return ((state == EditMode.DEFAULT_SELECTION) || (state == EditMode.EFFECT_APPLIED_SELECTION));
	}

}
