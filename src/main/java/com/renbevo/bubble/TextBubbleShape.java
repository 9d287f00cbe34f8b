/*
 * Builds and draws a speech bubble. createPath makes the body for the current variant and unions
 * one or two tails onto it in the current category's style. drawExtra fits the text effect's text
 * into the body rectangle. Tail tips are held twice: as absolute points in the tailBase fields,
 * and as density-independent offsets from the bubble centre in the tailOffset fields. initTail
 * sets both once, and updateTailPoints rebuilds the bases from the offsets. encodeState and
 * decodeState carry the offsets and text state after the base state. Tails are joined with
 * Path.op, so they appear only on API 19 and up.
 */
package com.renbevo.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;

import com.renbevo.effects.Effect.EffectType;
import com.renbevo.j.b.option.CheckOption;
import com.renbevo.j.b.option.RangeOption;
import com.renbevo.core.utils.PathBuilder;
import com.renbevo.core.utils.PathUtils;
import com.renbevo.core.utils.TextFitUtils;

/**
 * Speech bubble shape: a body (oval, rounded rectangle, rectangle, cloud or burst) with one or two
 * tails, and text drawn inside the body.
 */
public class TextBubbleShape extends BaseShapeEffect {
    /**
     * Placed in the text effect by the constructor; the newlines make drawExtra take its
     * multi-line branch.
     */
    public static String DEFAULT_TEXT = "Press\nthe Text\nbutton!";
    /**
     * Tail tips relative to the bubble centre, divided by density. Slot 1 is for the single tail,
     * slots 2 and 3 for the double tail. Only these are saved by encodeState.
     */
    public PointF tailOffset1 = new PointF(0f, 0f), tailOffset2 = new PointF(0f, 0f), tailOffset3 = new PointF(0f, 0f);
    /**
     * Absolute tail tips in canvas pixels, rebuilt from the offsets by updateTailPoints.
     * createPath uses them when applyTailOffsets is false.
     */
    public PointF tailBase1 = new PointF(0f, 0f), tailBase2 = new PointF(0f, 0f), tailBase3 = new PointF(0f, 0f);
    /**
     * Set by initTail or by decodeState when tail data is present. While false, createPath places
     * default tails below the body, and encodeState writes no tail or text data.
     */
    private boolean tailsInitialized = false;
    /**
     * Parsed once here and reused by createPath, which fits it to the body size for variant 4.
     */
    private PathParser outline;
    private String outlineCoords;
    private String outlineCodes;

    public TextBubbleShape(Context context, EffectType type, Bitmap image) {
        super(type, image);
        // Coordinate and command strings consumed only by PathParser; their content is not
        // interpreted in this class.
        outlineCoords = "2937|14|3191|50|3419|148|3619|309|3699|378|3754|459|3786|552|3817|646|3839|766|3852|915|3864|1063|3873|1151|3878|1179|3914|1071|3944|986|3967|922|3990|858|4025|808|4072|772|4119|736|4195|719|4302|718|4314|719|4332|720|4358|722|4383|724|4401|726|4412|725|4610|742|4741|855|4805|1065|4814|1112|4819|1143|4819|1158|4819|1210|4811|1258|4793|1303|4775|1348|4753|1389|4726|1424|4699|1460|4668|1496|4634|1532|4599|1569|4560|1610|4515|1655|4740|1692|4916|1726|5044|1759|5172|1792|5285|1851|5384|1937|5542|2074|5621|2256|5621|2483|5621|2592|5597|2696|5547|2793|5420|3038|5183|3160|4835|3160|4729|3160|4638|3150|4560|3130|4660|3247|4731|3349|4773|3433|4815|3519|4835|3634|4835|3779|4828|3860|4788|3933|4715|4000|4642|4066|4551|4115|4441|4146|4417|4156|4382|4160|4338|4160|4246|4160|4181|4128|4141|4063|4102|3998|4049|3879|3983|3707|3970|3794|3930|3921|3863|4088|3723|4373|3565|4537|3389|4579|3176|4617|2975|4637|2788|4637|2447|4637|2145|4576|1883|4456|1813|4422|1758|4377|1718|4323|1679|4268|1651|4211|1635|4151|1619|4090|1607|4005|1597|3893|1587|3782|1581|3715|1579|3693|1532|3840|1472|3946|1400|4008|1328|4071|1227|4102|1098|4102|1012|4088|933|4046|861|3974|789|3903|737|3814|706|3707|701|3688|698|3662|698|3628|698|3536|739|3463|820|3409|900|3354|1008|3300|1143|3246|1035|3256|948|3260|882|3260|482|3260|220|3133|96|2879|32|2732|0|2591|0|2453|0|2204|81|1993|244|1821|334|1720|478|1670|676|1669|735|1670|824|1679|943|1698|879|1514|847|1365|847|1251|847|1134|879|1028|943|935|1005|825|1102|770|1232|769|1252|770|1282|774|1320|783|1367|796|1404|823|1430|864|1456|904|1483|967|1512|1052|1541|1137|1563|1196|1579|1230|1583|1191|1589|1108|1598|980|1607|853|1623|749|1647|669|1670|590|1710|510|1765|430|1863|290|2002|183|2181|109|2360|36|2547|0|2743|0|2792|0|2857|4|2937|14";
        outlineCodes = "033333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333333|n163";
        outline = new PathParser(outlineCoords, outlineCodes);
        // Tail Width is read by createPath to scale tail thickness.
        rangeOptions[13] = new RangeOption("Tail Width", "", 3, 1, 10, type != EffectType.SpeechBubble);
        // Double Tail switches every tail style between slot 1 and slots 2 and 3.
        checkOptions[16] = new CheckOption("Double Tail", false);
        // Owns the text and font options; drawExtra draws through it.
        textEffect = new TextEffect(context, EffectType.Text, image, 1);
        textEffect.textOptions[0].setText(DEFAULT_TEXT);
    }

    /**
     * Exact inverse of hasSingleTail, so one of the two is true in every state.
     */
    public boolean isDoubleTail() {
        return checkOptions[16].checked;
    }

    /**
     * Style indices follow the order of getCategories: 0 Talk, 1 and 2 Curved, 3 Jagged, 4 Circles, 5
     * No tail.
     */
    public boolean isCloudStyle() {
        return (getCategoryIndex() == 4);
    }

    public boolean isCurvedStyle() {
        return (getCategoryIndex() == 1 || getCategoryIndex() == 2);
    }

    public boolean isJaggedStyle() {
        return (getCategoryIndex() == 3);
    }

    public boolean isTalkStyle() {
        return (getCategoryIndex() == 0);
    }

    public boolean isNoTailStyle() {
        return (getCategoryIndex() == 5);
    }

    public boolean hasSingleTail() {
        return !checkOptions[16].checked;
    }

    /**
     * Runs only once and never for the No tail style. It returns true only when it stored points.
     * All three bases are placed one body height below the tap, at a quarter and three-eighths of
     * the width to either side. For width value 100, height value 60, density 2, tap (300,100) and
     * centre (250,150): w=200 and h=120, so tailBase1 is (250,220). tailOffset1 is then
     * ((250-250)/2, (220-150)/2) = (0,35).
     */
    public boolean initTail(float tx, float ty, float cx, float cy, float density) {
        if (!tailsInitialized && !isNoTailStyle()) {
            float w = rangeOptions[0].getValue() * density, h = rangeOptions[12].getValue() * density;
            tailBase1 = new PointF(tx - w / 4f, ty + h);
            tailBase2 = new PointF(tx - w * 3f / 8f, ty + h);
            tailBase3 = new PointF(tx + w * 3f / 8f, ty + h);
            tailOffset1.x = (tailBase1.x - cx) / density;
            tailOffset1.y = (tailBase1.y - cy) / density;
            tailOffset2.x = (tailBase2.x - cx) / density;
            tailOffset2.y = (tailBase2.y - cy) / density;
            tailOffset3.x = (tailBase3.x - cx) / density;
            tailOffset3.y = (tailBase3.y - cy) / density;
            tailsInitialized = true;
            return true;
        }
        return false;
    }

    /**
     * Reverses the offset formula in initTail: offset 35 with density 2 and cy 150 gives back y
     * 220. Only the slots for the current tail mode are updated.
     */
    public void updateTailPoints(float cx, float cy, float density) {
        if (hasSingleTail()) {
            tailBase1.x = tailOffset1.x * density + cx;
            tailBase1.y = tailOffset1.y * density + cy;
        } else if (isDoubleTail()) {
            tailBase2.x = tailOffset2.x * density + cx;
            tailBase2.y = tailOffset2.y * density + cy;
            tailBase3.x = tailOffset3.x * density + cx;
            tailBase3.y = tailOffset3.y * density + cy;
        }
    }

    @Override
    public int getShapeCount() {
        // Style count is 6 for any category, so this is 6.
        return getStyleCount(0);
    }

    /**
     * The base is a segment through the centre, perpendicular to the centre-to-tip direction,
     * 2*tailWidth long. For a tip straight below, the angle is pi/2, so sin is 1 and cos is 0, and
     * the base runs from (cx-tailWidth,cy) to (cx+tailWidth,cy). Below API 19 nothing is added.
     */
    private void addTailTriangle(Path path, PointF tip, float cx, float cy, float tailWidth) {
        double angle = Math.atan2(tip.y - cy, tip.x - cx);
        float offsetX = (float) Math.sin(angle) * tailWidth, offsetY = (float) Math.cos(angle) * tailWidth;
        if (Build.VERSION.SDK_INT >= 19)
            path.op(PathBuilder.createPath(new PointF[]{new PointF(cx - offsetX, cy + offsetY), tip, new PointF(cx + offsetX, cy - offsetY)}), Path.Op.UNION);
    }

    /**
     * Stores the given object itself, so later changes to the caller's PointF move the tail.
     */
    public void setTailPoint(PointF point, int i) {
        if (i == 0) tailOffset1 = point;
        else if (i == 1) tailOffset2 = point;
        else if (i == 2) tailOffset3 = point;
    }

    @Override
    public void drawExtra(Canvas canvas, float cx, float cy, float density) {
        // Blank or whitespace-only text draws nothing. A body under 8 units on either side is also
        // skipped.
        String text = textEffect.textOptions[0].getText();
        if (text.trim().length() > 0) {
            // Measured with density 1, so the fit works in unscaled option units; positions are
            // scaled by density when drawn.
            RectF bodyRect = getBodyRect(cx, cy, 1.f);
            if (bodyRect.width() >= 8 && bodyRect.height() >= 8) {
                String[] lines = text.split("\n");
                int numLines = Math.max(1, lines.length);
                Paint p = textEffect.createTextPaint();
                // Fit box by variant: oval 90% by 90%; fitted outline 90% by 80% for one line, 75%
                // by 75% for several; burst 75% by 75%; rectangles the full rect.
                float fontSize = getVariant() == 0 ? TextFitUtils.fitMultilineTextSize(p, text, 9f * bodyRect.width() / 10f, 9f * bodyRect.height() / 10f) : (getVariant() == 4 ? (numLines == 1 ? TextFitUtils.fitMultilineTextSize(p, text, 9f * bodyRect.width() / 10f, 8f * bodyRect.height() / 10f) : TextFitUtils.fitMultilineTextSize(p, text, 75f * bodyRect.width() / 100f, 75f * bodyRect.height() / 100f)) : (getVariant() == 5 ? TextFitUtils.fitMultilineTextSize(p, text, 75f * bodyRect.width() / 100f, 75f * bodyRect.height() / 100f) : TextFitUtils.fitMultilineTextSize(p, text, bodyRect.width(), bodyRect.height())));
                // The fitted size is cut to 75% with a floor of 8. A fit of 40 gives 30, and a fit
                // of 10 gives 7.5, raised to 8.
                fontSize = Math.max(8f, 75f * fontSize / 100f);
                // Written into the text effect's first range option before any drawShape call
                // below.
                textEffect.rangeOptions[0].setValue((int) fontSize);
                p.setTextSize(fontSize);
                Rect r = new Rect();
                p.getTextBounds(text, 0, text.length(), r);
                // One line is centred on (cx,cy) using the whole text's bounds, with the baseline
                // half the text height below the centre.
                if (numLines == 1)
                    textEffect.drawShape(canvas, cx - r.width() * density / 2, cy + r.height() * density / 2, density);
                else {
                    // Line pitch is the measured height times 5/4 in int arithmetic. Each line's
                    // baseline sits four fifths of a pitch below its slot top, and the block is
                    // centred on cy. With 3 lines and pitch 20, halfHeight is 30 and baselines
                    // fall at -14, 6 and 26, times density.
                    float lineHeight = r.height() * 5 / 4, halfHeight = numLines * lineHeight / 2;
                    float lineWidth = 0;
                    // When option 10 of the text effect is unchecked, every line starts at the
                    // left edge of the widest line centred on cx. When it is checked, each line is
                    // centred by its own width.
                    boolean isCentered = !textEffect.checkOptions[10].checked;
                    if (isCentered)
                        for (int i = 0; i < numLines; i++) {
                            p.getTextBounds(lines[i], 0, lines[i].length(), r);
                            if (r.width() > lineWidth)
                                lineWidth = r.width();
                        }
                    for (int i = 0; i < numLines; i++) {
                        // drawShape draws the text effect's current text, so each line is set in
                        // turn.
                        textEffect.textOptions[0].setText(lines[i]);
                        if (isCentered)
                            textEffect.drawShape(canvas, cx - lineWidth * density / 2, (i * lineHeight - halfHeight + 4 * lineHeight / 5) * density + cy, density);
                        else {
                            p.getTextBounds(lines[i], 0, lines[i].length(), r);
                            textEffect.drawShape(canvas, cx - r.width() * density / 2, (i * lineHeight - halfHeight + 4 * lineHeight / 5) * density + cy, density);
                        }
                    }
                    // Puts back the full text after the per-line loop so later draws and saved
                    // state see every line.
                    textEffect.textOptions[0].setText(text);
                }
            }
        }
    }

    @Override
    public Path createPath(float cx, float cy, float density, boolean applyTailOffsets) {
        // w and h are the body size in pixels; left and top put its centre on (cx,cy).
        float w = rangeOptions[0].getValue() * density, h = rangeOptions[12].getValue() * density, left = cx - w / 2, top = cy - h / 2;
        RectF rect = new RectF(left, top, left + w, top + h);
        int variant;
        Path path;
        try {
            // If the variant or a new Path cannot be obtained, null is returned. A failure later
            // returns the path built so far.
            variant = getVariant();
            path = new Path();
        } catch (Exception ignored) {
            return null;
        }
        try {
            path.setFillType(Path.FillType.WINDING);
            // the cloud variant uses its own outline path; the tails are added to the body path
            Path body = path;
            // Variant 0 is an oval. Variants 1 and 2 are rounded rectangles with corner radius
            // half and an eighth of the shorter side. Variant 3 is a plain rectangle.
            if (variant == 0) path.addOval(rect, Path.Direction.CW);
            else if (variant == 1 || variant == 2) {
                float r = Math.min(w, h) / (variant == 1 ? 2 : 8);
                path.addRoundRect(rect, r, r, Path.Direction.CW);
            } else if (variant == 3) path.addRect(rect, Path.Direction.CW);
            else if (variant == 4)
                body = PathUtils.createFittedPath(outline, cx, cy, w, h, false, false, false);
            else if (variant == 5) {
                // Thirty burst corners in a 200 by 200 box, scaled to w by h. For w 100, sx is
                // 0.5, so x 200 maps to left+100.
                PointF[] corners = new PointF[]{new PointF(30, 0), new PointF(70, 28), new PointF(80, 0), new PointF(102, 30), new PointF(117, 0), new PointF(127, 36), new PointF(150, 0), new PointF(150, 40), new PointF(188, 27), new PointF(164, 70), new PointF(200, 80), new PointF(172, 104), new PointF(190, 125), new PointF(165, 130), new PointF(190, 180), new PointF(146, 157), new PointF(148, 190), new PointF(122, 164), new PointF(105, 184), new PointF(88, 165), new PointF(52, 200), new PointF(56, 160), new PointF(35, 168), new PointF(40, 142), new PointF(10, 140), new PointF(35, 110), new PointF(0, 88), new PointF(34, 72), new PointF(20, 44), new PointF(44, 44)};
                float sx = w / 200f, sy = h / 200f;
                for (int i = 0; i < corners.length; i++) {
                    corners[i].x = corners[i].x * sx + left;
                    corners[i].y = corners[i].y * sy + top;
                }
                PathBuilder.buildPolygon(path, corners);
            }
            if (isNoTailStyle())
                return body;
            // A curved or jagged control point sits this share of the way from the tip to its
            // root: 0.35 after tails are set, 0.3 for default tails.
            float refY = tailsInitialized ? 0.35f : 0.3f;
            if (!tailsInitialized) {
                // Default tips lie one body height below the centre. A single tail is a quarter
                // width left, or straight down for variant 4; double tails are three-eighths of
                // the width either side.
                if (hasSingleTail()) {
                    tailBase1 = variant == 4 ? new PointF(cx, cy + h) : new PointF(cx - w / 4f, cy + h);
                } else if (isDoubleTail()) {
                    tailBase2 = new PointF(cx - w * 3f / 8f, cy + h);
                    tailBase3 = new PointF(cx + w * 3f / 8f, cy + h);
                }
            }
            // Double tails are rooted left and right of the centre, by w/10 for variant 4 and w/8
            // otherwise.
            float tailDiv = (variant == 4 ? 10f : 8f);
            // With body 200 by 120 and Tail Width 3 this is 120*3/20 = 18, never below 1.
            float tailWidth = Math.max(1.0f, Math.min(w, h) * rangeOptions[13].getValue() / 20f);
            // When applyTailOffsets is set, the stored offsets are passed as tips in place of the
            // absolute bases.
            if (isTalkStyle()) {
                if (hasSingleTail()) addTailTriangle(body, applyTailOffsets ? tailOffset1 : tailBase1, cx, cy, tailWidth);
                else if (isDoubleTail()) {
                    addTailTriangle(body, applyTailOffsets ? tailOffset2 : tailBase2, cx - w / tailDiv, cy, tailWidth);
                    addTailTriangle(body, applyTailOffsets ? tailOffset3 : tailBase3, cx + w / tailDiv, cy, tailWidth);
                }
            } else if (isCurvedStyle()) {
                if (hasSingleTail())
                    addCurvedTail(body, applyTailOffsets ? tailOffset1 : tailBase1, cx, cy, tailWidth, refY);
                else if (isDoubleTail()) {
                    addCurvedTail(body, applyTailOffsets ? tailOffset2 : tailBase2, cx - w / tailDiv, cy, tailWidth, refY);
                    addCurvedTail(body, applyTailOffsets ? tailOffset3 : tailBase3, cx + w / tailDiv, cy, tailWidth, refY);
                }
            } else if (isJaggedStyle()) {
                if (hasSingleTail()) addWedgeTail(body, applyTailOffsets ? tailOffset1 : tailBase1, cx, cy, tailWidth, 0, refY);
                else if (isDoubleTail()) {
                    addWedgeTail(body, applyTailOffsets ? tailOffset2 : tailBase2, cx - w / tailDiv, cy, tailWidth, 0, refY);
                    // The second jagged tail passes side 1 so its zigzag mirrors the first.
                    addWedgeTail(body, applyTailOffsets ? tailOffset3 : tailBase3, cx + w / tailDiv, cy, tailWidth, 1, refY);
                }
            } else if (isCloudStyle()) {
                // Circle trails use Tail Width plus one, so the same 120-unit body with value 3
                // gives 24 as the step size.
                tailWidth = Math.max(1.0f, Math.min(w, h) * (rangeOptions[13].getValue() + 1) / 20f);
                if (hasSingleTail()) addCircleTrail(body, applyTailOffsets ? tailOffset1 : tailBase1, cx, cy, tailWidth);
                else if (isDoubleTail()) {
                    addCircleTrail(body, applyTailOffsets ? tailOffset2 : tailBase2, cx - w / tailDiv, cy, tailWidth);
                    addCircleTrail(body, applyTailOffsets ? tailOffset3 : tailBase3, cx + w / tailDiv, cy, tailWidth);
                }
            }
            return body;
        } catch (Exception ignored) {
            return path;
        }
    }

    @Override
    public String encodeState() {
        // Six offsets truncated to int, then the text effect's state, in the order decodeState
        // reads them.
        String base = super.encodeState();
        if (tailsInitialized)
            base += (int) tailOffset1.x + "," + (int) tailOffset1.y + "," + (int) tailOffset2.x + "," + (int) tailOffset2.y + "," + (int) tailOffset3.x + "," + (int) tailOffset3.y + "," + textEffect.encodeState();
        return base;
    }

    /**
     * The control point lies refY of the way from the tip to the root: tip (0,100), root (0,0) and
     * refY 0.3 give (0,70). Both curves share that point, pushed sideways by 1.75 times the tail
     * width. Category 1 pushes it the opposite way to category 2, so the two curved styles bend in
     * mirror image.
     */
    private void addCurvedTail(Path path, PointF crest, float cx, float cy, float tailWidth, float refY) {
        double angle = Math.atan2(crest.y - cy, crest.x - cx);
        float widthX = (float) Math.sin(angle) * tailWidth, widthY = (float) Math.cos(angle) * tailWidth;
        PointF controlPoint = new PointF(crest.x + (cx - crest.x) * refY, crest.y + (cy - crest.y) * refY);
        int category = getCategoryIndex();
        float lwX = (category == 1 ? -1.75f : 1.75f) * widthX;
        float lwY = (category == 1 ? -1.75f : 1.75f) * widthY;
        Path tail = new Path();
        tail.moveTo(cx - widthX, cy + widthY);
        tail.quadTo(controlPoint.x - lwX, controlPoint.y + lwY, crest.x, crest.y);
        tail.quadTo(controlPoint.x - lwX, controlPoint.y + lwY, cx + widthX, cy - widthY);
        tail.close();
        if (Build.VERSION.SDK_INT >= 19) path.op(tail, Path.Op.UNION);
    }

    /**
     * The polygon runs from one base corner to the tip through an inner and an outer side point,
     * then back through the other pair to the second base corner. Side 1 swaps each pair's order.
     */
    private void addWedgeTail(Path path, PointF crest, float cx, float cy, float tailWidth, int side, float refY) {
        double angle = Math.atan2(crest.y - cy, crest.x - cx);
        float widthX = (float) Math.sin(angle) * tailWidth, widthY = (float) Math.cos(angle) * tailWidth;
        PointF controlPoint = new PointF(crest.x + (cx - crest.x) * refY, crest.y + (cy - crest.y) * refY);
        float dist = (float) Math.sqrt((crest.x - cx) * (crest.x - cx) + (crest.y - cy) * (crest.y - cy));
        // The two point pairs are turned 20 degrees either way from the tail direction, and side
        // flips which way the zigzag runs. edgeWidth is dist/9, so a 90-unit tail gives a 10-unit
        // outer and a 5-unit inner offset.
        double rotateRad = (side == 0 ? 20 : -20) * Math.PI / 180.0, angleA = angle + rotateRad, angleB = angle - rotateRad;
        float edgeWidth = dist / 9f;
        float a1X = (float) Math.sin(angleA) * edgeWidth, a1Y = (float) Math.cos(angleA) * edgeWidth;
        float a2X = (float) Math.sin(angleB) * edgeWidth / 2, a2Y = (float) Math.cos(angleB) * edgeWidth / 2;
        PointF pointA1 = new PointF(controlPoint.x - a1X, controlPoint.y + a1Y), pointA2 = new PointF(controlPoint.x + a1X, controlPoint.y - a1Y), pointA3 = new PointF(controlPoint.x - a2X, controlPoint.y + a2Y), pointA4 = new PointF(controlPoint.x + a2X, controlPoint.y - a2Y);
        if (Build.VERSION.SDK_INT >= 19) {
            PointF[] polygon;
            if (side == 0)
                polygon = new PointF[]{new PointF(cx - widthX, cy + widthY), pointA4, pointA1, crest, pointA3, pointA2, new PointF(cx + widthX, cy - widthY)};
            else
                polygon = new PointF[]{new PointF(cx - widthX, cy + widthY), pointA1, pointA4, crest, pointA2, pointA3, new PointF(cx + widthX, cy - widthY)};
            path.op(PathBuilder.createPath(polygon), Path.Op.UNION);
        }
    }

    /**
     * The step count is at least 1, so the division below is defined. With dist 100 and step 20,
     * numSteps is 4 and each nominal step is 25. Radii start at a quarter step: 5, then 8.75 for
     * i=1. The first move is 25*2.4*5/20 = 15, the second 25*2*8.75/20 = 21.875.
     */
    private void addCircleTrail(Path path, PointF tailEnd, float cx, float cy, float stepSize) {
        float diffX = cx - tailEnd.x, diffY = cy - tailEnd.y;
        float dist = (float) Math.sqrt(diffX * diffX + diffY * diffY);
        float numSteps = (float) Math.max(2.f, dist / stepSize) - 1;
        float stepX = diffX / numSteps, stepY = diffY / numSteps;
        float scaleX, scaleY;
        // circles start at the tail end and grow towards the bubble centre
        float x0 = tailEnd.x, y0 = tailEnd.y;
        // Stops once the next circle centre is at least dist from the tail end. When the tip is
        // the centre, dist is 0 and no circle is drawn.
        for (int i = 0; (x0 - tailEnd.x) * (x0 - tailEnd.x) + (y0 - tailEnd.y) * (y0 - tailEnd.y) < dist * dist; i++) {
            float radius = stepSize / 4 + 3 * stepSize / 4 * i / numSteps;
            // Each circle is an ellipse 0.8 by 0.7 of the radius, with neither half-axis under 2.
            float rx = Math.max(2.0f, 8 * radius / 10), ry = Math.max(2.0f, 7 * radius / 10);
            RectF rect = new RectF(x0 - rx, y0 - ry, x0 + rx, y0 + ry);
            Path circle = new Path();
            circle.addOval(rect, Path.Direction.CW);
            if (Build.VERSION.SDK_INT >= 19) path.op(circle, Path.Op.UNION);
            scaleX = (i == 0 ? 2.4f : 2.0f);
            scaleY = (i == 0 ? 2.4f : 2.0f);
            x0 += stepX * scaleX * radius / stepSize;
            y0 += stepY * scaleY * radius / stepSize;
        }
    }

    /**
     * Body size from range options 0 and 12, scaled by density and centred on the given point;
     * createPath uses the same rectangle.
     */
    public RectF getBodyRect(float centerX, float centerY, float density) {
        float w = rangeOptions[0].getValue() * density, h = rangeOptions[12].getValue() * density;
        return new RectF(centerX - w / 2, centerY - h / 2, centerX - w / 2 + w, centerY - h / 2 + h);
    }

    @Override
    public int decodeState(String state) {
        if (state == null || state.length() == 0) return 0;
        // super.decodeState returns the index of the first value after the base fields. With no
        // further values, tails fall back to the defaults in createPath.
        int startIndex = super.decodeState(state);
        String[] values = state.split(",");
        if (startIndex >= values.length) tailsInitialized = false;
        else {
            // Reads what encodeState wrote: six integer offsets, then the text state from the
            // seventh value. A value that is not an integer throws NumberFormatException.
            tailOffset1 = new PointF(Integer.parseInt(values[startIndex]), Integer.parseInt(values[startIndex + 1]));
            tailOffset2 = new PointF(Integer.parseInt(values[startIndex + 2]), Integer.parseInt(values[startIndex + 3]));
            tailOffset3 = new PointF(Integer.parseInt(values[startIndex + 4]), Integer.parseInt(values[startIndex + 5]));
            textEffect.decodeState(values, startIndex + 6);
            tailsInitialized = true;
        }
        return 0;
    }

    @Override
    public int getStyleCount(int category) {
        return 6;
    }

    @Override
    public String[] getCategories() {
        // The order here fixes the indices tested by the is*Style methods.
        return new String[]{"Talk", "Curved1", "Curved2", "Jagged", "Circles", "No tail"};
    }
}
