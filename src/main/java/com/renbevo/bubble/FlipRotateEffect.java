/*
 * Holds four fixed lists of ShapeType values, one per category, built once in the static
 * initializer, and reports how many shapes each category and the longest list hold. getCategories
 * names six categories, but only indexes 0 to 3 have a list, and getShapeCount returns 0 for any
 * other index. The same constant can appear in several lists; for example, Star5_1 is in both the
 * basic and star lists.
 */
package com.renbevo.bubble;

public class FlipRotateEffect
{
	/**
	 * Category 1's list; its length of 11 is what getShapeCount(1) returns.
	 */
	public static final ShapeType[] arrowShapes;

    public static final ShapeType[] basicShapes;

    public static final ShapeType[] crossShapes;

    public static final ShapeType[] starShapes;

    /**
     * Maps a category index to its list length: 0 gives 19, 1 gives 11, 2 gives 21, 3 gives 18,
     * and any other index, including 4 and 5, gives 0.
     */
    public int getShapeCount(final int category) {
        switch (category) {
            default: {
                return 0;
            }
            case 3: {
                return FlipRotateEffect.crossShapes.length;
            }
            case 2: {
                return FlipRotateEffect.starShapes.length;
            }
            case 1: {
                return FlipRotateEffect.arrowShapes.length;
            }
            case 0: {
                return FlipRotateEffect.basicShapes.length;
            }
        }
    }

    /**
     * Takes the running maximum of the four list lengths in the order basic, arrow, star, cross;
     * with the current lists the star list wins at 21. If every list were empty, the result would
     * be 0.
     */
    public int getMaxShapeCount() {
        int length;
        if (FlipRotateEffect.basicShapes.length > 0) {
            length = FlipRotateEffect.basicShapes.length;
        } else {
            length = 0;
        }
        int length2;
        if (FlipRotateEffect.arrowShapes.length > length) {
            length2 = FlipRotateEffect.arrowShapes.length;
        } else {
            length2 = length;
        }
        int length3;
        if (FlipRotateEffect.starShapes.length > length2) {
            length3 = FlipRotateEffect.starShapes.length;
        } else {
            length3 = length2;
        }
        if (FlipRotateEffect.crossShapes.length > length3) {
            return FlipRotateEffect.crossShapes.length;
        }
        return length3;
    }

    /**
     * Builds a new array on each call, so a caller that changes it does not affect later calls;
     * the positions match the indexes used by getShapeCount.
     */
    public String[] getCategories() {
        return new String[] { "Basic", "Arrows", "Stars", "Crosses", "Hearts", "Various" };
    }

    static {
        // The order inside each list sets a shape's index within its category, so inserting an
        // entry shifts every entry after it.
        basicShapes = new ShapeType[] { ShapeType.Circles1, ShapeType.Rectangle, ShapeType.TriangleBottom, ShapeType.RightTriangleBottom, ShapeType.Rhombus, ShapeType.Pentagon, ShapeType.Hexagon, ShapeType.Octagon, ShapeType.ArrowRight, ShapeType.Cross1, ShapeType.BlockCross6_1, ShapeType.Star5_1, ShapeType.Star6, ShapeType.Heart, ShapeType.Kite, ShapeType.Lightning, ShapeType.SandGlass, ShapeType.Banner2, ShapeType.XFactor };
        arrowShapes = new ShapeType[] { ShapeType.ArrowLeft, ShapeType.ArrowRight, ShapeType.ArrowUp, ShapeType.ArrowDown, ShapeType.ArrowRightLeft, ShapeType.ArrowUpDown, ShapeType.ArrowQuad, ShapeType.ArrowNotched, ShapeType.ArrowPentagon, ShapeType.ArrowChevron, ShapeType.Dart };
        starShapes = new ShapeType[] { ShapeType.Star3_1, ShapeType.Star3_2, ShapeType.Star4_1, ShapeType.Star4_2, ShapeType.Star5_1, ShapeType.Star5_2, ShapeType.Star6, ShapeType.Star6_Alternating, ShapeType.Star7_1, ShapeType.Star7_2, ShapeType.Star8, ShapeType.Star8_Alternating, ShapeType.Star16_1, ShapeType.Star16_2, ShapeType.Star16_Alternating, ShapeType.Star24_1, ShapeType.Star24_2, ShapeType.Star24_Alternating, ShapeType.Star32_1, ShapeType.Star32_2, ShapeType.Star32_Alternating };
        crossShapes = new ShapeType[] { ShapeType.Cross1, ShapeType.Cross2, ShapeType.Cross3, ShapeType.Cross4, ShapeType.Cross5, ShapeType.Cross6, ShapeType.Cross7, ShapeType.Cross8, ShapeType.BlockCross6_1, ShapeType.BlockCross6_2, ShapeType.BlockCross8_1, ShapeType.BlockCross8_2, ShapeType.BlockCross16_1, ShapeType.BlockCross16_2, ShapeType.BlockCross24_1, ShapeType.BlockCross24_2, ShapeType.BlockCross32_1, ShapeType.BlockCross32_2 };
    }
}
