package com.renbevo.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.ChoiceOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.PaintUtils;
import com.renbevo.makeupeditor.activity.EditorGlobals;

/**
 * <b>Selection Effect</b>
 */
public class SelectionEffect extends Effect {

	/** Selection rectangle. */
	public RectF bounds = null;

	/**
	 * The center of the selection. <i>(Screen coordinate system).</i>
	 */
	protected PointF center = new PointF(0, 0);

	/** List of standard ratios. */
	private final float []ratios= {1f,
					1.5f, 0.6666667f,
					1.3333334f, 0.75f,
					1.6666666f, 0.6f,
					1.25f, 0.8f,
					1.7777778f, 0.5625f,
					2f, 0.5f};

	/**
	 * Width-to-height ratio of the last bitmap given to fitToBitmap. It stays 1 until then.
	 */
	private float aspect = 1;

	/** Previous selection rectangle, it may be null. */
	private Rect lastRect = null;

	/**
	 * [rangeOption 0] selection width
	 * [rangeOption 1] selection height
	 * [checkOption 0] Oval selection <i>[default: unchecked]</i>
	 * [choiceOption 0] selection ratio
	 */
	public SelectionEffect() {
		type = EffectType.Selection;
		rangeOptions[0] = new RangeOption("Width", "px", 400, 1, EditorGlobals.getMaxImageSize());
		rangeOptions[1] = new RangeOption("Height", "px", 400, 1, EditorGlobals.getMaxImageSize());

		checkOptions[0] = new CheckOption("Oval", false);

		choiceOptions[0] = new ChoiceOption("Ratio", 0,
			new String[] {"No fixed ratio", "Original picture",
				"1 : 1",
				"3 : 2", "2 : 3",
				"4 : 3", "3 : 4",
				"5 : 3", "3 : 5",
				"5 : 4", "4 : 5",
				"16 : 9", "9 : 16",
				"2 : 1", "1 : 2" }, false);

		description = "Use the selection tool to make selections. If you select a part of the picture all adjustments and effects will be applied only to the selected area. Choose Image > Crop to crop the selected area or use Copy and Paste to copy your selection and paste it.";
	}

	/** Update selection's height for keeping the width to height ratio. */
	private void fitHeightToRatio(int aHeight) {
		// The height is derived from the width, never the reverse. For example, width 400 with "16
		// : 9" gives 400 / 1.7777778 = 225.
		int ratioValue = choiceOptions[0].getIndex();
		int width = rangeOptions[0].getValue();

		if (ratioValue == 1) {
			// Original picture
			rangeOptions[1].setValue((int) (width / aspect));
		} else {
			// Choices 2..14 map onto ratios[0..12] in the same order. "No fixed ratio" becomes -2
			// and keeps aHeight.
			ratioValue -= 2; // Get the real index in 'ratios' array
			rangeOptions[1].setValue((ratioValue < 0 || ratioValue >= ratios.length) ? aHeight : (int) (width / ratios[ratioValue]));
		}
	}

	/** Calculate selection rectangle. */
	private Rect currentRect() {
		// Half sizes use integer division, so an odd size loses a pixel: 401 puts each edge 200
		// from the center.
		int width = rangeOptions[0].getValue();
		int height = rangeOptions[1].getValue();
		return new Rect((int) (center.x - width / 2),
						(int) (center.y - height / 2),
						(int) (center.x + width / 2),
						(int) (center.y + height / 2));
	}

	/**
	 * Set the center of the selection. Call this function when
	 * the user is changing the selection.
	 * @param pct The center. <i>(Screen coordinate system).</i>
	 */
	public void setCenter(PointF pct) {
		// Stores the caller's PointF itself, so later changes to that object move the selection.
		center = pct;
	}

	/** Crop the selected part of picture. */
	public Bitmap cropSelection(Bitmap bitmap) {
		// Any exception, or a selection with no visible rect, returns null.
		try {
			Rect rcSelection = currentRect();
			Rect rcVisible = BitmapUtils.intersectRect(bitmap, rcSelection);
			if (rcVisible == null)
				return null;

			Bitmap srcCropped = BitmapUtils.cropBitmap(bitmap, rcSelection);
			// makeOval recycles srcCropped and returns a new bitmap of the visible size.
			if (checkOptions[0].checked && srcCropped != null) {
				return makeOval(srcCropped, rcVisible, rcSelection);
			} else
				return srcCropped;
		} catch (Exception e) {}

		return null;
	}

	/** Determines if the selection has been moved. */
	public boolean hasMoved() {
		// Get current selection rectangle
		if (lastRect != null) {
			Rect rect = currentRect();
			if (lastRect.left != rect.left ||
				lastRect.top != rect.top ||
				lastRect.width() != rect.width() ||
				lastRect.height() != rect.height())
				return true;
		}

		// lastRect is set only by a successful applySelection, so this reports false before one.
		// Right and bottom edges follow from left, top and size.
		return false;
	}

	/**
	 * Scale Selection, this method be used with ratio corrections.
	 *
	 * @param sw The horizontal scale factor.
	 * @param sh The vertical scale factor.
	 */
	public void scaleSize(double sw, double sh) {
		// Height goes through fitHeightToRatio, so sh only takes effect for "No fixed ratio".
		rangeOptions[0].setValue((int) (rangeOptions[0].getValue() * sw));
		fitHeightToRatio((int) (rangeOptions[1].getValue() * sh));
	}

	/** Scale Selection to fit in bitmap. */
	public void fitToBitmap(Bitmap bitmap, boolean init) {
		// Updates aspect on every call. With init set, the selection is sized from a fit rect of
		// half the bitmap's width and height.
		if (bitmap == null)
			return;

		int bW = bitmap.getWidth();
		int bH = bitmap.getHeight();
		aspect = (float) bW / bH;

		if (init) {
			Rect rect = BitmapUtils.getFitRect(bitmap, 0, 0, bW * 50 / 100, bH * 50 / 100, false);
			rangeOptions[0].setValue(rect.width());
			fitHeightToRatio(rect.height());
		} else {
			fitHeightToRatio(rangeOptions[1].getValue());
		}
	}

	/**
	 * bounds is the selection scaled by scale and centered on cx, cy; the stored options are not
	 * changed.
	 */
	public void updateBounds(float cx, float cy, float scale) {
		// Update selection rect
		float width = scale * rangeOptions[0].getValue();
		float height = scale * rangeOptions[1].getValue();

		bounds = new RectF(cx - width/2, cy - height/2, cx + width/2, cy + height/2);
	}

	/**
	 * Works on a copy, so src is never drawn on. With nothing visible, that copy is returned
	 * untouched.
	 */
	public Bitmap applySelection(Bitmap src, FrameEffect frameEffect, Effect prevEffects) {
		try {
			Bitmap dst = BitmapUtils.copyBitmap(src);

			Rect rcSelection = currentRect();
			Rect rcVisible = BitmapUtils.intersectRect(src, rcSelection);
			if (rcVisible == null)
				return dst;

			// crop part of bitmap needed for adjusting
			Bitmap srcCropped = BitmapUtils.cropBitmap(src, rcSelection);
			Bitmap tmpCropped;
			if (frameEffect != null) {
				tmpCropped = frameEffect.applyFrame(srcCropped, prevEffects);
			} else {
				tmpCropped = prevEffects.apply(srcCropped);
			}
			// The frame hands srcCropped itself back when it draws nothing.
			if (tmpCropped != srcCropped)
				BitmapUtils.recycleBitmap(srcCropped);

			Canvas dstCanvas = new Canvas(dst);
			Paint imagePaint = new Paint();
			imagePaint.setAntiAlias(true);
			imagePaint.setFilterBitmap(true);

			if (checkOptions[0].checked) {
				tmpCropped = makeOval(tmpCropped, rcVisible, rcSelection);
			}

			// The processed crop is scaled into rcVisible on the copy.
			dstCanvas.drawBitmap(tmpCropped, new Rect(0, 0, tmpCropped.getWidth(), tmpCropped.getHeight()), rcVisible, imagePaint);
			BitmapUtils.recycleBitmap(tmpCropped);

			// Save selection rect
			lastRect = rcSelection;

			return dst;
		} catch (Exception ex) {}

		return null;
	}

	/**
	 * Returns a bitmap of the visible size, transparent outside the oval, and recycles srcCropped.
	 */
	private Bitmap makeOval(Bitmap srcCropped, Rect rcVisible, Rect rcSelection) {
		// Create an oval bitmap pointer with bk = transparent_color
		Bitmap dstCropped = BitmapUtils.createBitmap(rcVisible.width(), rcVisible.height(), -1, true);

		// Check if the selection is located at bitmap boundary
		if (rcVisible.left == rcSelection.left &&
			rcVisible.top == rcSelection.top &&
			rcVisible.width() == rcSelection.width() &&
			rcVisible.height() == rcSelection.height()) {
			// The selection lies fully inside the bitmap, so the oval fills the whole result.
			Canvas canvas = new Canvas(dstCropped);
			RectF rcfArea = new RectF(0, 0, dstCropped.getWidth(), dstCropped.getHeight());

			Paint paint = PaintUtils.createBitmapPaint(srcCropped);
			canvas.drawOval(rcfArea, paint);
		} else {
			// The oval is laid out over the full selection and the canvas is shifted by -dx, -dy,
			// so only the visible part lands in dstCropped. For example, a selection starting 50
			// px left of the bitmap gives dx = 50.
			Bitmap srcCroppedB = BitmapUtils.createBitmap(rcSelection.width(), rcSelection.height(), -1, true);

			int dx = rcVisible.left - rcSelection.left;
			int dy = rcVisible.top - rcSelection.top;
			Canvas canvas = new Canvas(srcCroppedB);
			canvas.drawBitmap(srcCropped, dx, dy, null);

			Paint paint = PaintUtils.createBitmapPaint(srcCroppedB);
			canvas = new Canvas(dstCropped);
			canvas.translate(-dx, -dy);
			RectF rcfArea = new RectF(0, 0, rcSelection.width(), rcSelection.height());
			canvas.drawOval(rcfArea, paint);

			BitmapUtils.recycleBitmap(srcCroppedB);
		}

		BitmapUtils.recycleBitmap(srcCropped);
		return dstCropped;
	}

}// END OF Class
