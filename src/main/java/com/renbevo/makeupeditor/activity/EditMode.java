/*
 * Editor modes; EditSession switches among the default, selection and effect-applied ones.
 */
package com.renbevo.makeupeditor.activity;

public enum EditMode {
	COLLAGE, DEFAULT, DEFAULT_SELECTION, EDIT_IMAGE, EDIT_INSERTED_IMAGE, EFFECT_APPLIED, EFFECT_APPLIED_SELECTION, INSERTED_IMAGE, OBJECT;
}
