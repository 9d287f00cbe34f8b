/*
 * Records and renders user-drawn marks on an image: freehand pencil and brush paths as point
 * lists, straight lines as two-point segments, and other shape types as one current point list.
 * Editing calls append to or move the last shape or stroke. transform recomputes on-screen
 * coordinates from image coordinates, and draw renders either coordinate set. apply draws the
 * marks in image coordinates onto a copy of the input, using a paint whose shader comes from the
 * base or overlay bitmap. reset allocates 100 slots each for strokes and shapes.
 */
package com.renbevo.effects3;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import com.renbevo.imaging.color.ColorUtil;
import com.renbevo.imaging.color.RandomColors;
import com.renbevo.effects.Effect;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.PaintUtils;

public class BrushEffect extends Effect {

	private boolean isEraser() {
		return type == EffectType.Eraser;
	}

	private boolean isFreehand() {
		return type == EffectType.Pencil || isBrushStroke();
	}

	/**
	 * Replaces the last segment with p1 to p2, passing end index 1 so a nearly vertical or
	 * horizontal line snaps its end onto the start's x or y. Like the other last-stroke methods,
	 * it expects at least one stroke.
	 */
	public void snapLastStroke(PointF p1, PointF p2) {
		strokes[strokeCount - 1].setLine(p1.x, p1.y, p2.x, p2.y, 1);
	}

	public void moveLastStrokePoint(PointF p, int pointIndex) {
		strokes[strokeCount - 1].setEndpoint(p, pointIndex);
	}

	/**
	 * Starts a first shape if none exists, so the first point of a drag has a slot to land in.
	 * Later points extend the most recent shape until addShape is called again.
	 */
	public void addShapePoint(PointF point) {
		if (shapeCount == 0) {
			addShape();
		}
		shapes[shapeCount - 1].append(point.x, point.y);
	}

	public void addCurrentPoint(PointF point) {
		currentShape.replaceLast(point.x, point.y);
	}

	public void setCurrentShapeCount(int count) {
		currentShape.removeAt(count);
	}

	/**
	 * Once all slots are used the request is ignored, so later points and moves act on the last
	 * stroke that fit.
	 */
	public void addStroke() {
		if (strokeCount < strokes.length) {
			strokes[strokeCount] = new StrokeSegment();
			strokeCount++;
		}
	}

	public void addShape() {
		if (shapeCount < shapes.length) {
			shapes[shapeCount] = new ControlPoints();
			shapeCount++;
		}
	}

	/**
	 * Discards all marks by swapping in fresh arrays and a new current shape. The counts are
	 * zeroed together with the arrays so no stale entry is drawn.
	 */
	public void reset() {
		shapeCount = 0;
		shapes = new ControlPoints[100];
		strokeCount = 0;
		strokes = new StrokeSegment[100];
		currentShape = new ControlPoints();
	}

	/**
	 * Returns the last stroke without lowering strokeCount, or null when there are none.
	 */
	public StrokeSegment popLastStroke() {
		if (strokeCount > 0) {
			return strokes[strokeCount - 1];
		}
		return null;
	}

	/**
	 * Reads display coordinates, so the result reflects edits only after transform has run since
	 * the last change.
	 */
	public PointF getLastStrokePoint() {
		return strokes[strokeCount - 1].getCenter();
	}

	public PointF getCurrentShapePoint() {
		return currentShape.getCenter();
	}

	public void moveLastStroke(float dx, float dy) {
		strokes[strokeCount - 1].translate(dx, dy);
	}

	public int findCurrentPointIndex(PointF p) {
		return currentShape.nearestIndex(p.x, p.y);
	}

	public void setCurrentShapeEnd(PointF p) {
		currentShape.append(p.x, p.y);
	}

	public void moveCurrentShape(float dx, float dy) {
		currentShape.translate(dx, dy);
	}

	public void setCurrentShapePoint(PointF point, int index) {
		currentShape.insert(point, index);
	}

	public void moveCurrentShapePoint(PointF point, int index) {
		currentShape.setPoint(point, index);
	}

	/**
	 * Recomputes display coordinates from image coordinates, scale and offset for every mark. draw
	 * with scaled false reads these values, so this must run after edits and after every pan or
	 * zoom.
	 */
	public void transform(float dx, float dy, float scale) {
		if (shapeCount > 0) {
			for (int i = 0; i < shapeCount; i++) {
				shapes[i].applyScaleOffset(dx, dy, scale);
			}
		}
		if (strokeCount > 0) {
			for (int i = 0; i < strokeCount; i++) {
				strokes[i].updateDisplay(dx, dy, scale);
			}
		}
		currentShape.applyScaleOffset(dx, dy, scale);
	}

	/**
	 * Takes effect only the first time. Once baseBitmap is set, later calls keep the first bitmap
	 * and shader.
	 */
	public void setBaseBitmap(Bitmap base, Bitmap origalBitmap , float scaleX, float scaleY) {
		if (this.baseBitmap == null && base != null && origalBitmap != null) {
			PaintUtils.setBitmapShaderWithOffset(brushPaint, origalBitmap, scaleX, scaleY);
			this.baseBitmap = base;
		}
	}

	/**
	 * Recycles the previous overlay before keeping the new one, so callers must not keep using the
	 * old bitmap. A null argument leaves everything unchanged.
	 */
	public void setOverlayBitmap(Bitmap bitmap , float scaleX, float scaleY) {
		if (bitmap != null) {
			BitmapUtils.recycleBitmap(overlayBitmap);
			PaintUtils.setBitmapShaderWithOffset(brushPaint, bitmap, scaleX, scaleY);
			this.overlayBitmap = bitmap;
		}
	}

	@Override
	public void randomize(boolean sketch) {
		colorOptions[0].setValue(RandomColors.randomColor(random));
		colorOptions[1].setValue(RandomColors.randomColor(random));
	}

	@Override
	public Bitmap apply(Bitmap inputBitmap) {
		try {
			// Re-points the brush shader at baseBitmap without the scale offsets used on screen,
			// because strokes are drawn here in image coordinates.
			if (baseBitmap != null) {
				PaintUtils.setBitmapShader(brushPaint, baseBitmap);
			}
			Bitmap bitmap = BitmapUtils.copyBitmap(inputBitmap);
			Canvas canvas = new Canvas(bitmap);
			draw(canvas, true, 1);
			// Non-eraser types return the stroked copy. Eraser results are drawn over a bitmap
			// from createBitmapLike with Color.BLACK, and the intermediate copy is recycled. Any
			// exception yields null.
			if (!isEraser())
				return bitmap;
			Bitmap result = BitmapUtils.createBitmapLike(bitmap, Color.BLACK, true);
			canvas = new Canvas(result);
			canvas.drawBitmap(bitmap, 0, 0, null);
			BitmapUtils.recycleBitmap(bitmap);
			return result;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * scaled true draws image coordinates and uses eraserPaint for erasing. scaled false draws
	 * display coordinates with brushPaint throughout, and width is multiplied by displayScale.
	 * Exceptions are swallowed, which can leave the canvas partly drawn.
	 */
	public void draw(Canvas canvas, boolean scaled, float displayScale) {
		try {
			// Skips drawing when a freehand type has no shapes or a line type has no strokes.
			// Every other type proceeds with currentShape.
			if ((!isFreehand() || shapeCount != 0) && (type != EffectType.Line || strokeCount != 0)) {
				float width = rangeOptions[0].getValue() * displayScale;
				int opacity = rangeOptions[1].getValue();
				boolean roundStroke = checkOptions[0].checked;
				boolean outline = checkOptions[1].checked;
				Paint fillPaint = null;
				// Filling applies only to Pencil and Polygon. For other types fillPaint stays null
				// and only the outline is drawn.
				boolean fill = checkOptions[2].checked && (type == EffectType.Pencil || type == EffectType.Polygon);
				if (scaled && isEraser()) {
					eraserPaint.setStrokeWidth(width);
					eraserPaint.setStrokeCap(roundStroke ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
				} else {
					brushPaint.setStrokeWidth(width);
					brushPaint.setStrokeCap(roundStroke ? Paint.Cap.ROUND : Paint.Cap.SQUARE);
					if (roundStroke || isFreehand()) {
						brushPaint.setStrokeJoin(Paint.Join.ROUND);
					}
					else {
						brushPaint.setStrokeJoin(Paint.Join.MITER);
					}
					// Opacity is a percentage mapped to alpha 0 to 255 in integer arithmetic; e.g.
					// 50 gives 50 × 255 / 100 = 127.
					brushPaint.setColor(opacity == 100 ? colorOptions[0].getValue() : ColorUtil.withAlpha(opacity * 255 / 100, colorOptions[0].getValue()));
					if (fill) {
						fillPaint = new Paint();
						fillPaint.setStyle(Paint.Style.FILL);
						fillPaint.setAntiAlias(true);
						fillPaint.setColor(opacity == 100 ? colorOptions[1].getValue() : ColorUtil.withAlpha(opacity * 255 / 100, colorOptions[1].getValue()));
					}
				}
				int dashStyle = choiceOptions[0].getIndex();
				// Dash lengths scale with stroke width: at width 4, style 1 gives 8 on and 12 off,
				// and style 2 gives 4 on and 8 off. Index 0 clears any effect left from an earlier
				// draw, since brushPaint is reused.
				if (dashStyle > 0) {
					DashPathEffect pathEffect = null;
					if (dashStyle == 1) {
						pathEffect = new DashPathEffect(new float[] { width * 2, width * 3 }, 0);
					}
					else if (dashStyle == 2) {
						pathEffect = new DashPathEffect(new float[] { width * 1, width * 2 }, 0);
					}
					brushPaint.setPathEffect(pathEffect);
				}
				else {
					brushPaint.setPathEffect(null);
				}
				int shape = 0;
				if (isFreehand()) {
					while (shape < shapeCount) {
						int count = shapes[shape].count;
						// When scaled is true the raw points are used, otherwise scaledPoints.
						PointF[] points = scaled ? shapes[shape].points : shapes[shape].scaledPoints;
						Path path = new Path();
						path.setFillType(Path.FillType.EVEN_ODD);
						path.moveTo(points[0].x, points[0].y);
						// Smooth the stroke through the midpoints of consecutive points
						for (int i = 0; i < count - 1; i++) {
							// Each curve ends at the midpoint of two neighbours, so the path stops
							// halfway between the last two points. A single point yields only
							// moveTo.
							path.quadTo(points[i].x, points[i].y, (points[i].x + points[i + 1].x) / 2f, (points[i].y + points[i + 1].y) / 2f);
						}
						if (!isEraser()) {
							if (fillPaint != null) {
								path.close();
								canvas.drawPath(path, fillPaint);
							}
							// With fill on, the path is closed and filled first, then stroked on
							// top only if outline is checked.
							if (fillPaint == null || outline) {
								canvas.drawPath(path, brushPaint);
							}
						}
						else {
							// Erasing in image coordinates uses eraserPaint. On screen the erased
							// area is drawn with brushPaint, which carries the bitmap shader set
							// by setBaseBitmap or setOverlayBitmap.
							if (scaled) {
								canvas.drawPath(path, eraserPaint);
							}
							else {
								canvas.drawPath(path, brushPaint);
							}
						}
						shape++;
					}
				} else if (type == EffectType.Line) {
					while (shape < strokeCount) {
						if (scaled) {
							canvas.drawLine(strokes[shape].startX, strokes[shape].startY, strokes[shape].endX, strokes[shape].endY, brushPaint);
						}
						else {
							canvas.drawLine(strokes[shape].displayStartX, strokes[shape].displayStartY, strokes[shape].displayEndX, strokes[shape].displayEndY, brushPaint);
						}
						shape++;
					}
				} else {
					// Connects currentShape's points with straight segments and closes them only
					// for Polygon. WINDING fill, unlike the freehand EVEN_ODD, also fills the
					// overlaps of a self-crossing outline.
					int count = currentShape.count;
					PointF[] points = scaled ? currentShape.points : currentShape.scaledPoints;
					Path path = new Path();
					path.setFillType(Path.FillType.WINDING);
					path.moveTo(points[0].x, points[0].y);
					for (int i = 1; i < count; i++) {
						path.lineTo(points[i].x, points[i].y);
					}
					if (type == EffectType.Polygon) {
						path.close();
					}
					if (fillPaint != null) {
						canvas.drawPath(path, fillPaint);
					}
					if (fillPaint == null || outline) {
						canvas.drawPath(path, brushPaint);
					}
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Straight line segments; only the first strokeCount entries are valid.
	 */
	private StrokeSegment strokes[];

	public int strokeCount;

	/**
	 * Freehand point lists; only the first shapeCount entries are valid.
	 */
	private ControlPoints shapes[];

	public int shapeCount;

	public ControlPoints currentShape;

	public Bitmap overlayBitmap;

	public Bitmap baseBitmap;

	protected Paint eraserPaint;

	protected Paint brushPaint;
}
