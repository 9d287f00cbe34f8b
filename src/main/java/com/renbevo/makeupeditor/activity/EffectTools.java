/*
 * Static lookups for the effect UI: turning a filter view id into an effect type, giving hint text
 * by message number, and deciding whether an effect's type belongs to the editable set. No state
 * is kept, so the methods can be called in any order.
 */
package com.renbevo.makeupeditor.activity;

import com.renbevo.effects.Effect;
import com.renbevo.effects.Effect.EffectType;
import com.ultimate.blender.photo.R;

public class EffectTools {

	/**
	 * Compares the id with each filter resource id in turn and returns the matching type; any id
	 * outside these fourteen falls through to None.
	 */
	public static Effect.EffectType effectTypeForId(int aId) {
		if (aId == R.id.filterFileInsertImage) {
			return Effect.EffectType.FileInsert;
		} else if (aId == R.id.filterFourColorGradient) {
			return Effect.EffectType.FourColorGradient;
		} else if (aId == R.id.filterGradient) {
			return Effect.EffectType.Gradient;
		} else if (aId == R.id.filterHolga1Right) {
			return Effect.EffectType.Holga1Right;
		} else if (aId == R.id.filterHolga1Left) {
			return Effect.EffectType.Holga1Left;
		} else if (aId == R.id.filterHolga2Left) {
			return Effect.EffectType.Holga2Left;
		} else if (aId == R.id.filterHolga2Right) {
			return Effect.EffectType.Holga2Right;
		} else if (aId == R.id.filterRadialGradient) {
			return Effect.EffectType.RadialGradient;
		} else if (aId == R.id.filterColorize) {
			return Effect.EffectType.Colorize;
		} else if (aId == R.id.filterText) {
			return Effect.EffectType.Text;
		} else if (aId == R.id.filterTextD3Effect) {
			return Effect.EffectType.TextD3Effect;
		} else if (aId == R.id.filterTextGlowEffect) {
			return Effect.EffectType.TextGlowEffect;
		} else if (aId == R.id.filterTextOutlineTool) {
			return Effect.EffectType.TextOutlineTool;
		} else if (aId == R.id.filterTextShadow) {
			return Effect.EffectType.TextShadow;
		}
		// Unrecognized ids get None rather than null, so callers must check for None.
		return Effect.EffectType.None;
	}

	/**
	 * Message numbers 0 to 3 select a fixed English hint: effect applied, image copied, pick a
	 * color, flatten collage.
	 */
	public static String messageFor(int aId) {
		if (aId == 0) {
			return "The effect has been applied to the image. "
					+ "Apply any other effect or press a second time on the Apply button to draw the picture on the canvas. "
					+ "Press the Cancel button to remove the picture. "
					+ "This message will only be displayed once.";
		} else if (aId == 1) {
			return "The image has been copied to the clipboard. "
					+ "Choose Paste to paste the image into the drawing. "
					+ "This message will only be displayed once.";
		} else if (aId == 2) {
			return "Tap in the image to select the color. "
					+ "This message will only be displayed once.";
		} else if (aId == 3) {
			return "You are about to flatten your collage. "
					+ "Press the Undo button and naviate to the Collage menu to continue working on your collage. "
					+ "This message will only be displayed once.";
		}
		// Any other number returns null, so callers must handle a missing message.
		return null;
	}

	/**
	 * Membership test on the effect's type: a null effect and every type not listed below give
	 * false.
	 */
	public static boolean isEditableEffect(Effect aEffect) {
		if (aEffect == null)
			return false;
		// Each check returns as soon as its type matches; since every branch returns true, their
		// order does not change the result.
		if (aEffect.type == EffectType.FileNew)
			return true;
		if (aEffect.type == EffectType.Resize)
			return true;
		if (aEffect.type == EffectType.CanvasSize)
			return true;
		if (aEffect.type == EffectType.Grid)
			return true;
		if (aEffect.type == EffectType.DropShadow)
			return true;
		if (aEffect.type == EffectType.ImageFill)
			return true;
		if (aEffect.type == EffectType.Effectbrush)
			return true;
		if (aEffect.type == EffectType.RoundCorner)
			return true;
		if (aEffect.type == EffectType.BrightnessContrast)
			return true;
		if (aEffect.type == EffectType.HSLCorrection)
			return true;
		if (aEffect.type == EffectType.RedGreenBlue)
			return true;
		if (aEffect.type == EffectType.CyanMagentaYellowKey)
			return true;
		if (aEffect.type == EffectType.GammaCorrection)
			return true;
		if (aEffect.type == EffectType.Opacity)
			return true;
		if (aEffect.type == EffectType.UnsharpMask)
			return true;
		if (aEffect.type == EffectType.GaussianBlur)
			return true;
		if (aEffect.type == EffectType.MotionBlur)
			return true;
		if (aEffect.type == EffectType.SpinBlur)
			return true;
		if (aEffect.type == EffectType.ZoomBlur)
			return true;
		if (aEffect.type == EffectType.EdgePreservingBlur)
			return true;
		if (aEffect.type == EffectType.SnapshotFocus)
			return true;
		return false;
	}
}
