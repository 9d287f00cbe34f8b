/*
 * Draws a Mondrian-style picture of black strokes and red, yellow and blue blocks on a background
 * colour, sized from the input bitmap. Five colour options hold the black, the three block colours
 * and the background, and randomizeColors only ever changes the middle three. apply either draws a
 * fixed composition at percentage positions, or builds a random one. For a random layout it picks
 * grid positions, builds twelve line segments, extends their loose ends through clipSegment and
 * isBlocked, then fills and outlines blocks before drawing the lines. Random layouts are drawn on
 * a canvas enlarged by one stroke thickness and then cropped back to the input size.
 */
package com.renbevo.filters.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import com.renbevo.imaging.color.PaletteUtil;
import com.renbevo.effects.Effect;
import com.renbevo.j.b.option.ColorOption;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.PaintUtils;

public class MondrianFilter extends Effect {
	/**
	 * Gates the fixed-composition branch in apply; while false, apply always builds a random
	 * layout. It starts true and nothing shown changes it.
	 */
	private boolean useRandomLayout = true;

	public MondrianFilter() {
		super();

		type = EffectType.Mondriaan;

		// Slot order matters because apply and randomizeColors read these by index: 0 is the
		// stroke and block black, 1 red, 2 yellow, 3 blue, 4 the background.
		colorOptions = new ColorOption[5];
		colorOptions[0] = new ColorOption(Color.BLACK);
		colorOptions[1] = new ColorOption(Color.RED);
		colorOptions[2] = new ColorOption(Color.YELLOW);
		colorOptions[3] = new ColorOption(Color.BLUE);
		colorOptions[4] = new ColorOption(Color.WHITE);
	}

	@Override
	public void randomizeColors(boolean allowAlphaVariation) {
		// The palette is indexed by option slot, so it must hold at least as many entries as
		// colorOptions (five) or the loop below throws.
		int[] colors = PaletteUtil.randomPalette(random, true);

		// When chance(33) passes, every slot takes the palette entry at its own index; otherwise
		// the three block colours are reset to red, yellow and blue.
		if (chance(33)) {
			for (int i = 0; i < colorOptions.length; i++) {
				if (colorOptions[i] != null)
					colorOptions[i].setValue(colors[i]);
			}
		} else {
			colorOptions[1].setValue(Color.RED);
			colorOptions[2].setValue(Color.YELLOW);
			colorOptions[3].setValue(Color.BLUE);
		}

		// Runs after both branches, so the strokes stay black and the background white whatever
		// the palette gave; only slots 1 to 3 ever change.
		colorOptions[0].setValue(Color.BLACK);
		colorOptions[4].setValue(Color.WHITE);
	}

	@Override
	public Bitmap apply(Bitmap bitmap) {
		try {
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();

			int minX = 0;
			int maxX = width;
			int minY = 0;
			int maxY = height;

			// Fill paints for the blocks; the black outlines and lines use a separate STROKE paint
			// made in each branch.
			Paint paintBlack = PaintUtils.createFillPaint(colorOptions[0].getValue(), false);
			Paint paintRed = PaintUtils.createFillPaint(colorOptions[1].getValue(), false);
			Paint paintYellow = PaintUtils.createFillPaint(colorOptions[2].getValue(), false);
			Paint paintBlue = PaintUtils.createFillPaint(colorOptions[3].getValue(), false);

            // One fortieth of the shorter side, with integer division: a 1000 by 800 input gives
            // 20, and any side under 40 gives 0.
            int thickness = Math.min(width, height) / 40;

			// Occasionally draw a fixed composition instead of a random one
			if (useRandomLayout && chance(10)) {
                // The fixed composition is returned directly, without the enlarge-and-crop step
                // used by the random path.
                Bitmap newBitmap = BitmapUtils.createBitmapLike(bitmap, colorOptions[4].getValue(), false);
				Canvas newCanvas = new Canvas(newBitmap);
                Paint newPaintBlack = PaintUtils.createPaint(colorOptions[0].getValue(), Paint.Style.STROKE, false);
                newPaintBlack.setStrokeWidth(thickness);

				// Fixed positions are integer percentages of the size: for a 1000-wide input, pos1
				// to pos4 are 100, 350, 600 and 950.
				int pos1 = width / 10;
				int pos2 = width * 35 / 100;
				int pos3 = width * 60 / 100;
				int pos4 = width * 95 / 100;
				int pos5 = height / 10;
				int pos6 = height * 35 / 100;
				int pos7 = height * 60 / 100;
				int pos8 = height * 75 / 100;
				int pos9 = height * 85 / 100;
				int pos10 = height * 95 / 100;

				// These segments are drawn exactly as given, with no clipSegment pass, so their
				// ends stay where these positions put them.
				PointPair line1 = new PointPair(pos1, pos5, pos1, maxY);
				PointPair line2 = new PointPair(width / 5, 0, width / 5, pos5);
				PointPair line3 = new PointPair(pos2, pos7, pos2, maxY);
				PointPair line4 = new PointPair(pos4, minY, pos4, maxY);
				PointPair line5 = new PointPair(width * 155 / 200, pos6, width * 155 / 200, pos7);
				PointPair line6 = new PointPair(minX, pos5, pos4, pos5);
				PointPair line7 = new PointPair(minX, pos6, pos1, pos6);
				PointPair line8 = new PointPair(pos3, pos6, pos4, pos6);
				PointPair line9 = new PointPair(minX, pos8, maxX, pos8);
				PointPair line10 = new PointPair(pos2, pos10, pos4, pos10);
				PointPair line11 = new PointPair(pos1, pos9, pos3, pos9);
				PointPair line12 = new PointPair(pos3, minY, pos3, pos10);
				PointPair line13 = new PointPair(pos1, pos7, pos4, pos7);

				// Blocks are painted before the lines so the black strokes cover their edges;
				// drawRect takes a width and height, hence the differences of positions.
				drawRect(newCanvas, paintRed, pos1, pos5, pos3 - pos1, pos7 - pos5);
				drawRect(newCanvas, paintYellow, pos3, minY, pos4 - pos3, minY + pos6);
				drawRect(newCanvas, paintYellow, minX, pos8, pos1 + minX, maxY - pos8);
				drawRect(newCanvas, paintBlue, pos3, pos8, pos4 - pos3, pos10 - pos8);
				drawRect(newCanvas, paintRed, pos4, pos8, maxX - pos4, maxY - pos8);
				drawRect(newCanvas, paintBlack, pos1, pos7, pos2 - pos1, pos9 - pos7);
				drawRect(newCanvas, paintBlack, pos2, pos9, pos3 - pos2, pos10 - pos9);

				drawLine(newCanvas, newPaintBlack, line1.start, line1.end);
				drawLine(newCanvas, newPaintBlack, line2.start, line2.end);
				drawLine(newCanvas, newPaintBlack, line3.start, line3.end);
				drawLine(newCanvas, newPaintBlack, line4.start, line4.end);
				drawLine(newCanvas, newPaintBlack, line5.start, line5.end);
				drawLine(newCanvas, newPaintBlack, line6.start, line6.end);
				drawLine(newCanvas, newPaintBlack, line7.start, line7.end);
				drawLine(newCanvas, newPaintBlack, line8.start, line8.end);
				drawLine(newCanvas, newPaintBlack, line9.start, line9.end);
				drawLine(newCanvas, newPaintBlack, line10.start, line10.end);
				drawLine(newCanvas, newPaintBlack, line11.start, line11.end);
				drawLine(newCanvas, newPaintBlack, line12.start, line12.end);
				drawLine(newCanvas, newPaintBlack, line13.start, line13.end);

				return newBitmap;
			}

			// Draw on a slightly larger bitmap so strokes at the edges fall outside the final crop
            Bitmap newBitmap = BitmapUtils.createBitmap(width + thickness, height + thickness, colorOptions[4].getValue(), false);
            // From here width and height are the enlarged size, so all positions, the border tests
            // in clipSegment and maxX and maxY refer to the larger canvas; only the final crop
            // uses the input's size.
            width = newBitmap.getWidth();
            height = newBitmap.getHeight();

			Canvas newCanvas = new Canvas(newBitmap);
			Paint newPaintBlack = PaintUtils.createPaint(colorOptions[0].getValue(), Paint.Style.STROKE, false);
            // Recomputed from the enlarged size, so it can be one more than thickness: a 799 by
            // 1200 input gives thickness 19 but a stroke width of 818 / 40 = 20.
            newPaintBlack.setStrokeWidth(Math.min(width, height) / 40);

			minX = 0;
			minY = 0;
			maxX = width;
			maxY = height;

			// Each coordinate is a percentage plus 5, scaled by the enlarged size: when nextInt(2)
			// is 0 a preset base, otherwise a multiple of 5 from 0 to 85. Base 5 means 10 percent,
			// so on a 1020-wide canvas pos1x is 1020 * 10 / 100 = 102; random picks span 5 to 90
			// percent.
			int pos1x = (random.nextInt(2) == 0 ? 5 : random.nextInt(18) * 5);
			pos1x += 5;
			pos1x *= width;
			pos1x /= 100;

			int pos2x = (random.nextInt(2) == 0 ? 30 : random.nextInt(18) * 5);
			pos2x += 5;
			pos2x *= width;
			pos2x /= 100;

			int pos3x = (random.nextInt(2) == 0 ? 55 : random.nextInt(18) * 5);
			pos3x += 5;
			pos3x *= width;
			pos3x /= 100;

			// The last column and last row use chance(20) instead of a coin flip to take their
			// preset base of 85, which means 90 percent.
			int pos4x = (chance(20) ? 85 : random.nextInt(18) * 5);
			pos4x += 5;
			pos4x *= width;
			pos4x /= 100;

			int pos1y = (random.nextInt(2) == 0 ? 5 : random.nextInt(18) * 5);
			pos1y += 5;
			pos1y *= height;
			pos1y /= 100;

			int pos2y = (random.nextInt(2) == 0 ? 30 : random.nextInt(18) * 5);
			pos2y += 5;
			pos2y *= height;
			pos2y /= 100;

			int pos3y = (random.nextInt(2) == 0 ? 55 : random.nextInt(18) * 5);
			pos3y += 5;
			pos3y *= height;
			pos3y /= 100;

			int pos4y = (random.nextInt(2) == 0 ? 70 : random.nextInt(18) * 5);
			pos4y += 5;
			pos4y *= height;
			pos4y /= 100;

			int pos5y = (random.nextInt(2) == 0 ? 80 : random.nextInt(18) * 5);
			pos5y += 5;
			pos5y *= height;
			pos5y /= 100;

			int pos6y = (chance(20) ? 85 : random.nextInt(18) * 5);
			pos6y += 5;
			pos6y *= height;
			pos6y /= 100;

			// Positions are never sorted, so a segment may run in either direction; clipSegment
			// and isBlocked accept both orders.
			PointPair line1 = new PointPair(pos1x, pos1y, pos1x, maxY);
			PointPair line2 = new PointPair(width / 5, 0, width / 5, pos1y);
			PointPair line3 = new PointPair(pos2x, pos3y, pos2x, maxY);
			PointPair line4 = new PointPair(pos4x, 0, pos4x, pos3y);
			PointPair line5 = new PointPair(minX, pos1y, pos4x, pos1y);
			PointPair line6 = new PointPair(minX, pos2y, pos1x, pos2y);
			PointPair line7 = new PointPair(pos3x, pos2y, pos4x, pos2y);
			PointPair line8 = new PointPair(minX, pos4y, maxX, pos4y);
			PointPair line9 = new PointPair(pos2x, pos6y, pos4x, pos6y);
			PointPair line10 = new PointPair(pos1x, pos5y, pos3x, pos5y);
			PointPair line11 = new PointPair(pos3x, 0, pos3x, pos6y);
			PointPair line12 = new PointPair(pos1x, pos3y, pos4x, pos3y);

			// Each segment is tested against the other eleven and its points are changed in place,
			// so later calls see ends already moved by earlier ones; changing the call order can
			// change the picture.
			clipSegment(line1, width, height, line2, line3, line4, line5, line6, line7, line8, line9, line10, line11, line12);
			clipSegment(line2, width, height, line1, line3, line4, line5, line6, line7, line8, line9, line10, line11, line12);
			clipSegment(line3, width, height, line1, line2, line4, line5, line6, line7, line8, line9, line10, line11, line12);
			clipSegment(line4, width, height, line1, line2, line3, line5, line6, line7, line8, line9, line10, line11, line12);
			clipSegment(line5, width, height, line1, line2, line3, line4, line6, line7, line8, line9, line10, line11, line12);
			clipSegment(line6, width, height, line1, line2, line3, line4, line5, line7, line8, line9, line10, line11, line12);
			clipSegment(line7, width, height, line1, line2, line3, line4, line5, line6, line8, line9, line10, line11, line12);
			clipSegment(line8, width, height, line1, line2, line3, line4, line5, line6, line7, line9, line10, line11, line12);
			clipSegment(line9, width, height, line1, line2, line3, line4, line5, line6, line7, line8, line10, line11, line12);
			clipSegment(line10, width, height, line1, line2, line3, line4, line5, line6, line7, line8, line9, line11, line12);
			clipSegment(line11, width, height, line1, line2, line3, line4, line5, line6, line7, line8, line9, line10, line12);
			clipSegment(line12, width, height, line1, line2, line3, line4, line5, line6, line7, line8, line9, line10, line11);

			// min and abs keep the rectangle well formed when random positions come out reversed,
			// e.g. pos1x 600 and pos3x 300 give left 300 and width 300.
			int left = Math.min(pos1x, pos3x);
			int top = Math.min(pos1y, pos3y);
			int rwidth = Math.abs(pos3x - pos1x);
			int rheight = Math.abs(pos3y - pos1y);
			drawRect(newCanvas, paintRed, left, top, rwidth, rheight);
			// The same rectangle drawn again with the stroke paint, so each block gets a black
			// frame even where no grid line passes.
			drawRect(newCanvas, newPaintBlack, Math.min(pos1x, pos3x), Math.min(pos1y, pos3y), Math.abs(pos3x - pos1x),
					Math.abs(pos3y - pos1y));

			drawRect(newCanvas, paintYellow, Math.min(pos3x, pos4x), 0, Math.abs(pos4x - pos3x), Math.abs(pos2y + 0));
			// The outline starts one thickness above the canvas so its top edge falls outside and
			// the block sits flush with the top border; the height grows by the same amount to
			// keep the bottom edge at pos2y.
			drawRect(newCanvas, newPaintBlack, Math.min(pos3x, pos4x), -thickness, Math.abs(pos4x - pos3x),
					Math.abs(pos2y + 0) + thickness);

			// nextInt(101) gives 0 to 100, of which 26 values are multiples of 4, so this block
			// appears in 26 of 101 cases; its outline is shifted left by one thickness to push the
			// left edge off the canvas.
			if (random.nextInt(101) % 4 == 0) {
				drawRect(newCanvas, paintYellow, 0, pos4y, Math.abs(pos1x + 0), Math.abs(maxY - pos4y));
				drawRect(newCanvas, newPaintBlack, -thickness, pos4y, Math.abs(pos1x + 0) + thickness, Math.abs(maxY - pos4y));
			}

			// Even values among 0 to 100 number 51 of 101, so this block appears slightly more
			// often than not.
			if (random.nextInt(101) % 2 == 0) {
				drawRect(newCanvas, paintRed, pos4x, pos4y, Math.abs(maxX - pos4x), Math.abs(maxY - pos4y));
				drawRect(newCanvas, newPaintBlack, pos4x, pos4y, Math.abs(maxX - pos4x), Math.abs(maxY - pos4y));
			}

			// Width and height are capped at half the canvas in each direction, so two far-apart
			// positions cannot make a block that covers most of the image.
			drawRect(newCanvas, paintBlue, Math.min(pos3x, pos4x), Math.min(pos4y, pos6y), Math.min(maxX / 2, Math.abs(pos4x - pos3x)),
					Math.min(maxY / 2, Math.abs(pos6y - pos4y)));
			drawRect(newCanvas, newPaintBlack, Math.min(pos3x, pos4x), Math.min(pos4y, pos6y), Math.min(maxX / 2, Math.abs(pos4x - pos3x)),
					Math.min(maxY / 2, Math.abs(pos6y - pos4y)));

			drawRect(newCanvas, paintBlack, Math.min(pos1x, pos2x), Math.min(pos3y, pos5y), Math.min(maxX / 2, Math.abs(pos2x - pos1x)),
					Math.min(maxY / 2, Math.abs(pos5y - pos3y)));
			drawRect(newCanvas, newPaintBlack, Math.min(pos1x, pos2x), Math.min(pos3y, pos5y), Math.min(maxX / 2, Math.abs(pos2x - pos1x)),
					Math.min(maxY / 2, Math.abs(pos5y - pos3y)));

			// Lines go last, over every block, using the endpoints clipSegment has moved.
			drawLine(newCanvas, newPaintBlack, line1.start, line1.end);
			drawLine(newCanvas, newPaintBlack, line2.start, line2.end);
			drawLine(newCanvas, newPaintBlack, line3.start, line3.end);
			drawLine(newCanvas, newPaintBlack, line4.start, line4.end);
			drawLine(newCanvas, newPaintBlack, line5.start, line5.end);
			drawLine(newCanvas, newPaintBlack, line6.start, line6.end);
			drawLine(newCanvas, newPaintBlack, line7.start, line7.end);
			drawLine(newCanvas, newPaintBlack, line8.start, line8.end);
			drawLine(newCanvas, newPaintBlack, line9.start, line9.end);
			drawLine(newCanvas, newPaintBlack, line10.start, line10.end);
			drawLine(newCanvas, newPaintBlack, line11.start, line11.end);
			drawLine(newCanvas, newPaintBlack, line12.start, line12.end);

            // Cropping from the origin to the input's size drops the extra strip on the right and
            // bottom, where strokes reaching width or height were drawn.
            Bitmap croppedBitmap = BitmapUtils.cropBitmap(newBitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
			BitmapUtils.recycleBitmap(newBitmap);

			return croppedBitmap;

		} catch (Exception e) {}

		// Any exception in either branch ends here, so callers get null instead of an exception,
		// e.g. for a null input bitmap.
		return null;
	}

	/**
	 * Converts a position and size into the left, top, right, bottom form Canvas.drawRect takes.
	 */
	private void drawRect(Canvas canvas, Paint paint, int x, int y, int w, int h) {
		canvas.drawRect(x, y, x + w, y + h, paint);
	}

	private void drawLine(Canvas canvas, Paint paint, Point p1, Point p2) {
		canvas.drawLine(p1.x, p1.y, p2.x, p2.y, paint);
	}

	// Extends each end of the segment to the border unless it already ends on the border or on another segment
	private PointPair clipSegment(PointPair segmentRef, int width, int height, PointPair targetSegment1, PointPair targetSegment2,
			PointPair targetSegment3, PointPair targetSegment4, PointPair targetSegment5, PointPair targetSegment6, PointPair targetSegment7,
			PointPair targetSegment8, PointPair targetSegment9, PointPair targetSegment10, PointPair targetSegment11) {
		// The start moves only when no target blocks it. A horizontal start goes to the border it
		// points away from: start.x <= end.x sends it to 0, otherwise to width; a vertical one
		// goes to 0 or height the same way. Orientation is read from start.y == end.y, which
		// moving along the axis does not change, so the end test below still sees the same
		// orientation.
		if (!(isBlocked(segmentRef.start, segmentRef, targetSegment1, width, height)
				|| isBlocked(segmentRef.start, segmentRef, targetSegment2, width, height)
				|| isBlocked(segmentRef.start, segmentRef, targetSegment3, width, height)
				|| isBlocked(segmentRef.start, segmentRef, targetSegment4, width, height)
				|| isBlocked(segmentRef.start, segmentRef, targetSegment5, width, height)
				|| isBlocked(segmentRef.start, segmentRef, targetSegment6, width, height)
				|| isBlocked(segmentRef.start, segmentRef, targetSegment7, width, height)
				|| isBlocked(segmentRef.start, segmentRef, targetSegment8, width, height)
				|| isBlocked(segmentRef.start, segmentRef, targetSegment9, width, height)
				|| isBlocked(segmentRef.start, segmentRef, targetSegment10, width, height) || isBlocked(segmentRef.start, segmentRef,
				targetSegment11, width, height))) {

			if (segmentRef.start.y == segmentRef.end.y) {
				if (segmentRef.start.x <= segmentRef.end.x)
					segmentRef.start.x = 0;
				else
					segmentRef.start.x = width;
			} else if (segmentRef.start.y <= segmentRef.end.y) {
				segmentRef.start.y = 0;
			} else {
				segmentRef.start.y = height;
			}
		}

		// The end is pushed toward the border it points at, mirroring the start case: a free
		// horizontal end of a segment from x 102 to 357 gets end.x = width. The same object is
		// returned, changed in place.
		if (!(isBlocked(segmentRef.end, segmentRef, targetSegment1, width, height)
				|| isBlocked(segmentRef.end, segmentRef, targetSegment2, width, height)
				|| isBlocked(segmentRef.end, segmentRef, targetSegment3, width, height)
				|| isBlocked(segmentRef.end, segmentRef, targetSegment4, width, height)
				|| isBlocked(segmentRef.end, segmentRef, targetSegment5, width, height)
				|| isBlocked(segmentRef.end, segmentRef, targetSegment6, width, height)
				|| isBlocked(segmentRef.end, segmentRef, targetSegment7, width, height)
				|| isBlocked(segmentRef.end, segmentRef, targetSegment8, width, height)
				|| isBlocked(segmentRef.end, segmentRef, targetSegment9, width, height)
				|| isBlocked(segmentRef.end, segmentRef, targetSegment10, width, height) || isBlocked(segmentRef.end, segmentRef,
				targetSegment11, width, height))) {
			if (segmentRef.start.y == segmentRef.end.y) {
				if (segmentRef.start.x <= segmentRef.end.x)
					segmentRef.end.x = width;
				else
					segmentRef.end.x = 0;
			} else if (segmentRef.start.y <= segmentRef.end.y) {
				segmentRef.end.y = height;
			} else {
				segmentRef.end.y = 0;
			}
		}

		return segmentRef;
	}

	// True when the endpoint lies on the border or on a segment perpendicular to the current one
	private boolean isBlocked(Point endpoint, PointPair currentSegment, PointPair targetSegment, int maxX, int maxY) {
		// Any border counts as blocked, including an end that an earlier extension already set to
		// 0, width or height.
		if (endpoint.x == 0 || endpoint.x == maxX || endpoint.y == 0 || endpoint.y == maxY)
			return true;

		// A horizontal end is stopped only by a vertical target at the same x whose y range
		// strictly contains it; parallel targets never block. For a target at x 300 from y 100 to
		// 500, an end at (300, 200) is blocked but one at (300, 100) is not. The two checks cover
		// both orders of the target's ends.
		if (currentSegment.start.y == currentSegment.end.y) {
			if (targetSegment.start.y == targetSegment.end.y)
				return false;

			if (endpoint.x == targetSegment.start.x) {
				if (endpoint.y > targetSegment.start.y && endpoint.y < targetSegment.end.y)
					return true;
			}

			if (endpoint.x == targetSegment.start.x) {
				if (endpoint.y > targetSegment.end.y && endpoint.y < targetSegment.start.y)
					return true;
			}
		}

		// The same test for a vertical current segment against horizontal targets, with x and y
		// swapped.
		if (currentSegment.start.x == currentSegment.end.x) {
			if (targetSegment.start.x == targetSegment.end.x)
				return false;

			if (endpoint.y == targetSegment.start.y) {
				if (endpoint.x > targetSegment.start.x && endpoint.x < targetSegment.end.x)
					return true;
			}

			if (endpoint.y == targetSegment.start.y) {
				if (endpoint.x > targetSegment.end.x && endpoint.x < targetSegment.start.x)
					return true;
			}
		}

		return false;
	}
}
