/*
 * Displays an editable bitmap fitted into the view's padded area, with zoom and pan, a
 * checkerboard behind it, an optional grid, and overlays and handles for the active tool:
 * freehand, line and polyline strokes, shapes and text, speech bubbles, inserted images and
 * selections. onDraw recomputes the geometry (dstRect, srcRect, fitScale, viewRect) that
 * screenToImage, the hit rectangles and the touch handlers read, so touch results depend on the
 * most recent draw. onTouchEvent routes each event by editor.state to pixel sampling into
 * editor.color, to onPointerTouch for moving, rotating and scaling items or panning and zooming,
 * or to onSinglePointerTouch for drawing tools. Those handlers update committed, drag, pan and
 * offset values and call invalidate. Several fields are static and reset by every constructor, so
 * all instances share them, and editor must be set before the first draw or touch.
 */
package com.renbevo.makeupeditor.activity;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.renbevo.imaging.color.ColorUtil;
import com.renbevo.effects.Effect;
import com.renbevo.effects.SelectionEffect;
import com.renbevo.effects3.BrushEffect;
import com.renbevo.effects3.ControlPoints;
import com.renbevo.effects3.StrokeSegment;
import com.renbevo.bubble.ShapeBuilder;
import com.renbevo.bubble.ShapeStyleEffect;
import com.renbevo.bubble.ShapeType;
import com.renbevo.bubble.TextBubbleShape;
import com.renbevo.j.b.layers.ImageLayer;
import com.renbevo.core.utils.BitmapUtils;
import com.renbevo.core.utils.PathUtils;

import java.io.IOException;

/**
 * A view for displaying a bitmap.
 */

public class ToolsView extends View {
    /**
     * Log tag for the drag and zoom state changes in handleTouchAction.
     */
    public static String ZOOM_TAG = "ZOOM";
    /**
     * Two-entry arrays indexed by pointer index 0 and 1: startXs and startYs hold where each
     * finger went down, and touchXs and touchYs hold its latest position. Every constructor
     * allocates new arrays, so these statics belong to the most recently built view.
     */
    public static float[] startXs;
    public static float[] startYs;
    public static float[] touchXs;
    public static float[] touchYs;
    /**
     * Current shape, text or speech-bubble effect. initPaints replaces the constructors' null with
     * a new ShapeStyleEffect, and applyFilter with resetDrawing set swaps in another one.
     */
    public static ShapeStyleEffect pathBase;
    /**
     * Image layer moved, rotated and scaled when filterType is FileInsert or Sticker; assigned by
     * applyFilter.
     */
    public static ImageLayer currentClipart;
    /**
     * offsetX and offsetY hold the image pan made by the gesture in progress, in screen pixels. On
     * release they are added into panX and panY and reset, so panX + offsetX is the live pan.
     */
    public static float offsetX;
    public static float offsetY;
    /**
     * dragX and dragY hold the item move made by the gesture in progress, measured from the
     * finger's start point. On release, or when a second finger starts a pinch, they are added
     * into committedX and committedY and reset.
     */
    public static float dragX;
    public static float dragY;
    /**
     * Must be assigned before the view draws or receives touches: onDraw, onTouchEvent and
     * isBubbleMode read editor.state without a null check.
     */
    public EditSession editor = null;
    // 0 = none, 1 = drag, 2 = zoom
    PointF pinchMidPoint = new PointF();
    /**
     * Set only by handleTouchAction: 1 on first finger down, 2 when a second finger starts far
     * enough away, 0 on any lift.
     */
    int touchMode = 0;
    /**
     * Finger distance in pixels at the second finger's down; a pinch enters zoom mode only when
     * this exceeds 10.
     */
    float pinchSpacing = 1.0f;
    /**
     * Content size and padding are computed on the first draw where contentWidth is still 0 and
     * reused by later draws.
     */
    private int contentHeight = 0;
    private int contentWidth = 0;
    private int paddingBottom = 0;
    private int paddingLeft = 0;
    private int paddingRight = 0;
    private int paddingTop = 0;
    // Filters
    public Effect.EffectType filterType = Effect.EffectType.None;
    PointF touchDownPoint = new PointF();
    /**
     * Set at pointer down in onPointerTouch: true when the touch lies inside selectionBounds grown
     * by half. Item drags and text resizing happen only while it is true.
     */
    boolean touchOnSelection = false;
    // Item selection
    private TextBubbleShape bubble;
    private SelectionEffect selectionTool = null;
    /**
     * Screen-space bounds of the active item, rewritten by each drawActiveItem. Touch hit tests,
     * rotation angles and scale ratios use this value from the last draw.
     */
    private RectF selectionBounds = new RectF(0, 0, 0, 0);
    private boolean skipDraw = false;
    // Line and polyline
    private BrushEffect lineItem = null;
    /**
     * Line handle under the finger: -2 none (a new stroke is started), -1 the move handle at
     * lineEndPoint, 0 the last stroke's start, 1 its end.
     */
    private int lineHandle = -2;
    /**
     * Screen position of the line move handle, refreshed by drawEditTools for hit testing on the
     * next touch.
     */
    private PointF lineEndPoint = null;
    /**
     * Polyline handle under the finger: -2 none, -1 the move handle at polyHandlePoint, -3 a
     * vertex was just deleted and moves must add nothing, 0 or more a vertex index.
     */
    private int polyHandle = -2;
    private PointF polyHandlePoint = null;
    /**
     * Bubble tail handle being dragged: -1 none, 0 the single tail's base, 1 and 2 the two bases
     * of a double tail. It is passed to setTailPoint.
     */
    private int activeHandle = -1;
    /**
     * Polyline vertex whose delete handle is shown; -2 means none.
     */
    private int selectedVertex = -2;
    /**
     * Screen position of the delete handle last drawn for selectedVertex; a touch on it removes
     * vertices from that index on.
     */
    private PointF binHandlePoint = null;
    // Bitmap information
    private Bitmap bitmap = null;
    /**
     * Alternate image used by the Effectbrush tool; which of this and bitmap is displayed and used
     * as the brush base depends on lineItem.checkOptions[3].
     */
    private Bitmap effectBitmap = null;
    /**
     * Either the bitmap scaled to dstRect for Effectbrush, or a checkerboard tile for the Eraser
     * overlay. setEffectImg recycles it.
     */
    private Bitmap effectPreview = null;
    /**
     * Part of the bitmap drawn: the whole bitmap unless zoom is above 100 percent, when onDraw
     * cuts out the visible slice.
     */
    private Rect srcRect = null;
    /**
     * Screen rectangle the bitmap is drawn into, recomputed on every draw that has a bitmap; null
     * until then.
     */
    private Rect dstRect = null;
    // Grid
    private RectF viewRect = null;
    public boolean gridVisible = false;
    public boolean snapToGrid = false;
    /**
     * Grid spacing in bitmap pixels; drawGrid and findNearestGridPoint multiply it by fitScale to
     * get screen spacing.
     */
    public int gridSize = 50;
    public int gridColor = Color.BLACK;
    private final Paint gridPaint = new Paint();
    // Zoom
    private float zoomPercent = 100;
    private int minZoom = 25;
    private int maxZoom = 2000;
    /**
     * Screen pixels per bitmap pixel, recomputed each draw. screenToImage divides by it and export
     * centres are derived with it.
     */
    private float fitScale = 1;
    /**
     * True while zoom is above 100 percent; a touch inside dstRect then may switch to image
     * panning.
     */
    private boolean imageZoomed = false;
    /**
     * Committed image pan in screen pixels from the centred position; onDraw clamps panX + offsetX
     * to the hidden half width.
     */
    private float panX = 0f;
    private float panY = 0f;
    // Reusable paint objects
    private final Paint strokePaint = new Paint();
    private final Paint dashPaint = new Paint();
    private final Paint backgroundPaint = new Paint();
    private final Paint checkerPaint = new Paint();
    private final Paint outlinePaint = new Paint();
    private final Paint handlePaint = new Paint();
    private final Paint arrowPaint = new Paint();
    private final Paint binPaint = new Paint();
    private final Paint bitmapPaint = new Paint();
    /**
     * Time of the last pointer down in milliseconds; a release within 150 ms of it counts as a
     * tap.
     */
    long touchDownTime = 0;
    // Transform tracking
    private float committedX = 0f;
    private float committedY = 0f;
    /**
     * Squared finger distance at the last zoom step; each move compares the new squared distance
     * with it to decide between zooming in and out.
     */
    private float pinchDistanceSq = 0f;
    /**
     * Hit area for a rotation handle, written by drawAngleHandle when called with rotateHandle
     * true.
     */
    private RectF rotateHandleRect = new RectF(0, 0, 0, 0);
    /**
     * Handle size in pixels, set to 16 dp by initPaints. Dots are drawn at a third of it and hit
     * rectangles extend 5 pixels past it.
     */
    private float handleRadius = 20f;
    /**
     * Hit area of the corner handle placed by drawSelection; a down inside it selects DEFORM.
     */
    private RectF deformHandleRect = new RectF(0, 0, 0, 0);
    private TouchState touchState = TouchState.NONE;
    /**
     * Latest single-pointer position in the drawing tools; snapLastStroke uses it as the new
     * line's far end.
     */
    private float[] lastTouchXs = new float[2];
    private float[] lastTouchYs = new float[2];
    /**
     * Base ARGB colour for the handle, arrow and delete-handle paints, each applied with its own
     * alpha.
     */
    private int handleColor = 0xFF33B5E5;
    private TapListener singleTapListener;
    private ActionUpListener actionUpListener;
    /**
     * Touch point passed on to the handlers: the raw point, or the nearest grid intersection when
     * the grid is visible and snapping is on.
     */
    private PointF snapPoint;

    /**
     * Each constructor clears the shared static state, allocates fresh two-entry pointer arrays
     * and then calls initPaints, which also replaces pathBase.
     */
    public ToolsView(Context context) {
        super(context);
        pathBase = null;
        currentClipart = null;
        offsetX = 0f;
        offsetY = 0f;
        dragX = 0f;
        dragY = 0f;
        EditorGlobals.getMaxImageSize();
        startXs = new float[2];
        startYs = new float[2];
        touchXs = new float[2];
        touchYs = new float[2];
        initPaints();
    }

    public ToolsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathBase = null;
        currentClipart = null;
        offsetX = 0f;
        offsetY = 0f;
        dragX = 0f;
        dragY = 0f;
        EditorGlobals.getMaxImageSize();
        startXs = new float[2];
        startYs = new float[2];
        touchXs = new float[2];
        touchYs = new float[2];

        initPaints();
    }

    public ToolsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        pathBase = null;
        currentClipart = null;
        offsetX = 0f;
        offsetY = 0f;
        dragX = 0f;
        dragY = 0f;
        EditorGlobals.getMaxImageSize();
        startXs = new float[2];
        startYs = new float[2];
        touchXs = new float[2];
        touchYs = new float[2];

        initPaints();
    }


    /**
     * Multiplies the zoom by deltaPercent / 100 and rescales the committed item offset by the
     * ratio actually applied after clamping. Example: zoom 100 with 106 gives 106, and committedX
     * 50 becomes 50 × 106 / 100 = 53. At the 2000 limit the ratio is 1 and the offset stays put.
     */
    public void applyZoomPercent(int deltaPercent) {
        float oldZoom = zoomPercent;
        float newZoom = (deltaPercent * oldZoom) / 100f;
        setScale(newZoom);
        committedX = committedX * zoomPercent / oldZoom;
        committedY = committedY * zoomPercent / oldZoom;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Stores the image, resets srcRect to the whole bitmap and passes the new size to the active
     * shape or clipart before redrawing.
     */
    public void setBitmap(Bitmap bm) {
        bitmap = bm;
        srcRect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        updateItemSize();
        invalidate();
    }

    public Bitmap getEffectImg() {
        return effectBitmap;
    }

    /**
     * A null argument is ignored. Otherwise the previous effect image and preview are recycled
     * before the new one is stored, so callers must not keep using them.
     */
    public void setEffectImg(Bitmap bm) {
        if (bm != null) {
            BitmapUtils.recycleBitmap(effectBitmap);
            BitmapUtils.recycleBitmap(effectPreview);
            effectBitmap = bm;
        }
    }

    public BrushEffect getLineBase() {
        return lineItem;
    }

    public ShapeStyleEffect getPathBase() {
        return pathBase;
    }

    /**
     * Same as applyFilter without resetting the drawing, so e is stored as clipart, selection tool
     * or brush according to its own type. e must be non-null because e.type is read first.
     */
    public void setFilter(Effect e) {
        applyFilter(e, false, e.type);
    }

    /**
     * Example: 10 becomes 25 and 3000 becomes 2000; values inside the range are kept as given.
     */
    public void setScale(float scale) {
        zoomPercent = Math.max(minZoom, Math.min(maxZoom, scale));
    }

    public void setSingleTapListener(TapListener listener) {
        singleTapListener = listener;
    }

    /**
     * Stores the angle as pathBase's variant, which drawActiveItem passes to drawSelection as the
     * rotation. pathBase must be non-null.
     */
    public void setAngleClipart(int angle) {
        pathBase.setVariant(angle);
    }

    public void setActionUpListener(ActionUpListener listener) {
        actionUpListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (EditMode.COLLAGE == editor.state && !skipDraw) {
            super.onDraw(canvas);
        } else {
            super.onDraw(canvas);
        }

        // Padding and content size are read once, on the first draw.
        if (contentWidth == 0) {
            // calculate content size
            paddingLeft = getPaddingLeft();
            paddingTop = getPaddingTop();
            paddingRight = getPaddingRight();
            paddingBottom = getPaddingBottom();
            contentWidth = getWidth() - paddingLeft - paddingRight;
            contentHeight = getHeight() - paddingTop - paddingBottom;
        }

        // With no bitmap set, nothing beyond the base view is drawn.
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // source rectangle covers entire bitmap
            srcRect = new Rect(0, 0, width, height);
            // destination rectangle depends on image width and height
            // and aspect ratio
            Rect fitRect = BitmapUtils.getFitRect(bitmap, paddingLeft,
                    paddingTop, contentWidth, contentHeight, true);
            // Collage mode, and the Effectbrush and ColorAccent tools in the two edit modes, force
            // the zoom back to 100 percent on each draw, so these always work on the fitted image.
            if (EditMode.COLLAGE == editor.state) {
                zoomPercent = 100;
            } else if (EditMode.EDIT_IMAGE == editor.state) {
                if (filterType == Effect.EffectType.Effectbrush || filterType == Effect.EffectType.ColorAccent) {
                    zoomPercent = 100;
                }
            } else if (EditMode.EDIT_INSERTED_IMAGE == editor.state) {
                if (filterType == Effect.EffectType.Effectbrush || filterType == Effect.EffectType.ColorAccent) {
                    zoomPercent = 100;
                }
            }

            int zoomedWidth = 0;
            int zoomedHeight = 0;
            int visibleWidth = 0;
            int visibleHeight = 0;
            // Below 100 percent the else branch runs and the image is drawn smaller than the fit,
            // while srcRect stays the whole bitmap.
            if (zoomPercent == 100) {
                // fit image when unzoomed
                dstRect = fitRect;
                // Example: a 2000 px wide bitmap fitted into a 1000 px wide rectangle gives
                // fitScale 0.5.
                fitScale = (float) (dstRect.width()) / width;
            } else {
                // subset image when zoomed
                zoomedWidth = (int) ((zoomPercent * fitRect.width()) / 100f);
                zoomedHeight = (int) ((zoomPercent * fitRect.height()) / 100f);
                visibleWidth = Math.min(contentWidth, zoomedWidth);
                visibleHeight = Math.min(contentHeight, zoomedHeight);
                dstRect = BitmapUtils.getFitRect(visibleWidth, visibleHeight, paddingLeft,
                        paddingTop, contentWidth, contentHeight, false);
                fitScale = ((float) zoomedWidth) / width;
            }

            // viewRect becomes the full zoomed image rectangle when zoomed and dstRect otherwise;
            // grid drawing and snapping depend on it.
            if (zoomPercent <= 100) {
                imageZoomed = false;
                viewRect = new RectF(dstRect);
            } else {
                imageZoomed = true;
                // limit horizontal panning
                int maxPanX = Math.max(0, (zoomedWidth - visibleWidth) / 2);
                if (maxPanX == 0) {
                    offsetX = 0;
                    panX = 0;
                } else {
                    // When no gesture is in progress the committed pan is clamped; during a
                    // gesture the live offset is cut back instead. Example: maxPanX 500, panX 400,
                    // offsetX 200 makes offsetX 100, so the sum is exactly 500.
                    if (panX + offsetX < -maxPanX) {
                        if (offsetX == 0) {
                            panX = -maxPanX;
                        } else {
                            offsetX = -maxPanX - panX;
                        }
                    } else if (panX + offsetX > maxPanX) {
                        if (offsetX == 0) {
                            panX = maxPanX;
                        } else {
                            offsetX = maxPanX - panX;
                        }
                    }
                }
                // limit vertical panning
                int maxPanY = Math.max(0, (zoomedHeight - visibleHeight) / 2);
                if (maxPanY == 0) {
                    offsetY = 0;
                    panY = 0;
                } else {
                    if (panY + offsetY < -maxPanY) {
                        if (offsetY == 0) {
                            panY = -maxPanY;
                        } else {
                            offsetY = -maxPanY - panY;
                        }
                    } else if (panY + offsetY > maxPanY) {
                        if (offsetY == 0) {
                            panY = maxPanY;
                        } else {
                            offsetY = maxPanY - panY;
                        }
                    }
                }

                // The zoomed image is centred in the content area and shifted by the live pan; the
                // integer halves are taken before the pan is added.
                float left = (contentWidth - zoomedWidth) / 2 + (panX + offsetX);
                float top = (contentHeight - zoomedHeight) / 2 + (panY + offsetY);
                viewRect = new RectF(left, top, zoomedWidth + left, zoomedHeight + top);
                // The visible slice of the bitmap starts centred and moves opposite to the pan,
                // converted by fitScale. Example: a 1000 px bitmap, fitScale 0.8 and visibleWidth = 500 give
                // a slice 625 px wide starting at 187.5. Panning +150 moves it to 0, exactly the
                // left edge, and the clamps hold it inside the bitmap.
                float sliceLeft = ((width - (visibleWidth / fitScale)) / 2f);
                if (maxPanX > 0) {
                    sliceLeft -= (panX + offsetX) / fitScale;
                }

                if (sliceLeft < 0f) {
                    sliceLeft = 0f;
                }
                // Keeps the slice's right edge inside the bitmap, matching the left clamp above.
                if (sliceLeft + (visibleWidth / fitScale) > width) {
                    sliceLeft = width - (visibleWidth / fitScale);
                }

                // Vertical slice, computed and clamped the same way as the horizontal one.
                float sliceTop = ((height - (visibleHeight / fitScale)) / 2f);
                if (maxPanY > 0) {
                    sliceTop -= (panY + offsetY) / fitScale;
                }
                if (sliceTop < 0f) {
                    sliceTop = 0f;
                }
                if (sliceTop + (visibleHeight / fitScale) > height) {
                    sliceTop = height - (visibleHeight / fitScale);
                }
                // The slice is truncated to whole bitmap pixels for drawing.
                srcRect = new Rect((int) sliceLeft, (int) sliceTop,
                        (int) (sliceLeft + (visibleWidth / fitScale)),
                        (int) (sliceTop + (visibleHeight / fitScale)));
            }

            // Bitmap filtering smooths the image when it is scaled into dstRect.
            bitmapPaint.setFilterBitmap(true);
            // The checkerboard behind the image uses 20 dp tiles and shows through transparent
            // pixels.
            drawCheckerboard(canvas, dstRect, dpToPx(20));
            // The edit modes draw through drawEditTools. Exceptions from it, and from the grid and
            // item drawing below, are only logged, and that draw is left incomplete.
            if (EditMode.EDIT_IMAGE == editor.state || EditMode.EDIT_INSERTED_IMAGE == editor.state) {
                try {
                    drawEditTools(canvas);
                } catch (Exception e) {
                    Log.e("Erorrrrrr:toolsView", e.toString());
                }
            } else {
                // When the bitmap is recycled, the picked image is loaded again from
                // EditorGlobals.pickedUri through the content resolver on every draw; a read
                // failure is printed and nothing is drawn.
                if (this.bitmap != null && !bitmap.isRecycled()) {
                    canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
                } else {
                    try {
                        canvas.drawBitmap(MediaStore.Images.Media.getBitmap(MainActivity.instance.getContentResolver(), EditorGlobals.pickedUri), srcRect, dstRect, bitmapPaint);
                    } catch (IOException io) {
                        io.printStackTrace();
                    }
                }

                if (gridVisible) {
                    try {
                        drawGrid(canvas);
                    } catch (Exception e) {
                        Log.e("Erorrrrrr:ToolsView", e.toString());
                    }
                }

                // The active item is drawn in OBJECT and INSERTED_IMAGE modes, and in any other
                // mode when the editor reports a selection.
                if (editor.state == EditMode.OBJECT || editor.state == EditMode.INSERTED_IMAGE || editor.isSelected()) {
                    try {
                        drawActiveItem(canvas, width, height);
                    } catch (Exception e) {
                        Log.e("Erorrrrrr:ToolsView", e.toString());
                    }
                }
            }
        }
    }

    /**
     * Places the active item at the image centre plus its committed and live offsets and the image
     * pan, draws it with its selection frame, and stores its centre in bitmap coordinates for
     * export. Example: bitmap 1000 px wide, aLeft 100 screen px, fitScale 0.5 gives an export x of
     * 500 + 200 = 700.
     */
    private void drawActiveItem(Canvas canvas, int width, int height) {
        float aLeft = committedX + dragX;
        float aTop = committedY + dragY;

        float centerX = dstRect.centerX() + aLeft + panX + offsetX;
        float centerY = dstRect.centerY() + aTop + panY + offsetY;
        // The selection tool sizes its bounds around the centre and is framed without rotation.
        if (filterType == Effect.EffectType.Selection) {
            // apply style effect
            selectionTool.updateBounds(centerX, centerY, fitScale);
            selectionBounds = selectionTool.bounds;
            drawSelection(canvas, 0);

            // update center point for export
            selectionTool.setCenter(new PointF(width / 2 + aLeft / fitScale, height / 2 + aTop / fitScale));
        } else if (filterType == Effect.EffectType.FileInsert || filterType == Effect.EffectType.Sticker) {
            // apply style effect
            currentClipart.updateBounds(centerX, centerY, fitScale);
            currentClipart.drawImage(canvas, false); // at its bounds, not its export centre
            selectionBounds = currentClipart.bounds;
            drawSelection(canvas, currentClipart.getRotation());

            // update center point for export
            currentClipart.setCenter(new PointF(width / 2 + aLeft / fitScale, height / 2 + aTop / fitScale));

        } else {
            // Text is moved left by half its path width at this scale before drawing.
            if (filterType == Effect.EffectType.Text) {
                Path textPath = pathBase.createPath(0, 0, fitScale, false);
                RectF textBounds = PathUtils.getBounds(textPath);
                centerX -= textBounds.width() / 2;
            }


            // Speech bubbles measure their tails from the image's top-left on screen: dstRect at
            // or below 100 percent, the larger viewRect when zoomed. When initTail returns false
            // the existing tail points are rescaled instead.
            if (isBubbleMode()) {
                float imageLeft = zoomPercent <= 100 ? dstRect.left
                        : viewRect.left;
                float imageTop = zoomPercent <= 100 ? dstRect.top : viewRect.top;
                bubble = (TextBubbleShape) pathBase;
                if (!bubble.initTail(centerX, centerY, imageLeft, imageTop, fitScale)) {
                    bubble.updateTailPoints(imageLeft, imageTop, fitScale);
                }
                bubble.drawShape(canvas, centerX, centerY, fitScale);
                bubble.drawExtra(canvas, centerX, centerY, fitScale);
                selectionBounds = bubble.getBodyRect(centerX, centerY, fitScale);
                // display handles
                if (bubble.hasSingleTail()) {
                    drawHandleDot(canvas, bubble.tailBase1.x, bubble.tailBase1.y);
                } else if (bubble.isDoubleTail()) {
                    drawHandleDot(canvas, bubble.tailBase2.x, bubble.tailBase2.y);
                    drawHandleDot(canvas, bubble.tailBase3.x, bubble.tailBase3.y);
                }
            } else {
                // Other shapes take their selection bounds from the unrotated path built at the
                // same centre and scale.
                pathBase.drawShape(canvas, centerX, centerY, fitScale);
                Path shape = pathBase.createPath(centerX, centerY, fitScale, false);
                shape.computeBounds(selectionBounds, true);
            }

            // The shape's variant is used as the frame rotation in degrees.
            drawSelection(canvas, pathBase.getVariant());

            // update center point for export
            pathBase.setOffset(new PointF(width / 2 + aLeft / fitScale, height / 2 + aTop / fitScale));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerIndex = event.getActionIndex();
        // Only the first two pointers are handled; any later one goes to the base view.
        if (pointerIndex > 1) {
            return super.onTouchEvent(event);
        }
        float x = event.getX(pointerIndex);
        float y = event.getY(pointerIndex);
        // The pixel under the touch is copied into editor.color. It stays 0 when the touch falls
        // outside the bitmap or no bitmap is set.
        if (editor.index != -1) {
            editor.color = 0;
            if (bitmap != null) {
                PointF dstMap = screenToImage(x, y); // map screen
                // coordinates to image coordinates
                int bitmapX = (int) (dstMap.x);
                int bitmapY = (int) (dstMap.y);
                if (bitmapX >= 0 && bitmapY >= 0
                        && bitmapX < bitmap.getWidth()
                        && bitmapY < bitmap.getHeight()) {
                    editor.color = bitmap.getPixel(bitmapX, bitmapY);
                }
            }
            if (singleTapListener != null) {
                singleTapListener.onSingleTap();
            }
        } else {
            // Tools receive the snapped point as the map position and the raw point as the canvas
            // position used for handle hit tests.
            PointF touchPoint = new PointF(x, y);
            snapPoint = touchPoint;
            if (gridVisible && snapToGrid) {
                snapPoint = findNearestGridPoint(x, y);
            }
            EditMode mode = editor.state;
            // Collage mode passes events to the base view. Non-edit modes go to onPointerTouch.
            // The edit modes handle only pointer index 0, and a second finger falls through to the
            // base view.
            if (mode != EditMode.COLLAGE) {
                if (mode != EditMode.EDIT_IMAGE && mode != EditMode.EDIT_INSERTED_IMAGE) {
                    return onPointerTouch(event, action, pointerIndex,
                            snapPoint.x, snapPoint.y, touchPoint.x,
                            touchPoint.y);
                }
                if (pointerIndex == 0) {
                    return onSinglePointerTouch(event, action, snapPoint.x, snapPoint.y,
                            touchPoint.x, touchPoint.y);
                }
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Clears the brush, line or polyline drawing at once through reset when it holds any shape,
     * stroke or current-shape point. Returns true only when that happened, and false when there is
     * nothing to clear or no brush is set.
     */
    public boolean undo() {
        // line base undo
        if (lineItem == null) {
            return false;
        }
        if (lineItem.shapeCount > 0 || lineItem.strokeCount > 0
                || lineItem.currentShape.count > 0) {
            lineItem.reset();
            invalidate();
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null effect is ignored. With resetDrawing set, e becomes the shared shape and its first
     * sub-shape is reset and selected. Otherwise filterTool decides where e is stored, and a
     * mismatched effect type fails the cast. The bitmap size is then passed to the item and a
     * redraw requested.
     */
    public void applyFilter(Effect e, boolean resetDrawing,
                            Effect.EffectType filterTool) {
        if (e != null) {
            filterType = filterTool;
            if (resetDrawing) {
                pathBase = (ShapeStyleEffect) e;
                pathBase.shapes[0].reset();
                pathBase.shapes[0].select();

            } else {
                if (filterType == Effect.EffectType.FileInsert || filterType == Effect.EffectType.Sticker) {
                    currentClipart = (ImageLayer) e;
                } else if (filterType == Effect.EffectType.Selection) {
                    selectionTool = (SelectionEffect) e;
                } else {
                    lineItem = (BrushEffect) e;
                }
            }
            updateItemSize();
            invalidate();
        }
    }

    // PRIVATE

    private float dpToPx(float dp) {
        Resources r = getResources();
        return r.getDisplayMetrics().density * dp;
    }

    /**
     * Maps a view point to bitmap pixels using the last draw's geometry. Example: dstRect.left
     * 100, x 300 and fitScale 0.5 give 400; when zoomed, srcRect.left 200 is added, giving 600.
     * dstRect must already be set by a draw.
     */
    private PointF screenToImage(float x, float y) {
        float screenX = x - dstRect.left;
        float screenY = y - dstRect.top;
        float newX = screenX / fitScale;
        float newY = screenY / fitScale;
        if (zoomPercent > 100) {
            newX += srcRect.left;
            newY += srcRect.top;
        }
        return new PointF(newX, newY);
    }

    private void initPaints() {
        // disable hardware rendered path effects
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // configure base drawing tools
        float basePx = dpToPx(2);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setAntiAlias(false);
        gridPaint.setStrokeWidth(dpToPx(1));
        gridPaint.setColor(ColorUtil.withAlpha(128, gridColor));

        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(false);
        strokePaint.setStrokeWidth(basePx);
        strokePaint.setColor(Color.BLACK);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setAntiAlias(false);
        dashPaint.setStrokeWidth(basePx);
        dashPaint.setColor(Color.WHITE);
        PathEffect effects = new DashPathEffect(new float[]{basePx * 2,
                basePx * 3}, 0);
        dashPaint.setPathEffect(effects);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStrokeWidth(basePx);
        outlinePaint.setColor(Color.parseColor("#ffffff"));
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setAntiAlias(false);
        backgroundPaint.setColor(0xFF404040);
        checkerPaint.setStyle(Paint.Style.FILL);
        checkerPaint.setAntiAlias(false);
        checkerPaint.setColor(0xFF606060);
        handlePaint.setColor(handleColor);
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setAntiAlias(true);
        arrowPaint.setColor(ColorUtil.withAlpha(160, handleColor));
        arrowPaint.setStyle(Paint.Style.FILL);
        arrowPaint.setAntiAlias(true);
        binPaint.setColor(ColorUtil.withAlpha(200, handleColor));
        binPaint.setStyle(Paint.Style.FILL);
        binPaint.setAntiAlias(true);
        handleRadius = dpToPx(16);

        // Replaces the null that the constructors just stored, so pathBase is non-null after
        // construction.
        pathBase = new ShapeStyleEffect();
    }

    /**
     * True only in OBJECT mode when the current shape is flagged as a speech bubble.
     */
    private boolean isBubbleMode() {
        if (editor.state == EditMode.OBJECT) {
            if (pathBase != null && pathBase.speechBubble) {
                return true;
            }
        }
        return false;
    }

    /**
     * With null bounds the tiles cover the canvas clip area, as used for the Eraser preview tile.
     * Otherwise they cover dstRect, clipped to it, and the clip is restored afterwards. One extra
     * row and column covers partial tiles. Example: 1000 px across with 60 px tiles draws 17
     * columns. Only tiles where column plus row is odd use the lighter paint.
     */
    private void drawCheckerboard(Canvas canvas, Rect bounds, float tile) {
        Rect checkerRect;
        if (bounds == null) {
            checkerRect = canvas.getClipBounds();
        } else {
            checkerRect = dstRect;
        }
        if (bounds != null) {
            canvas.save();
            canvas.clipRect(checkerRect);
        }
        int columns = (int) ((checkerRect.width() / tile)) + 1;
        int rows = (int) ((checkerRect.height() / tile)) + 1;
        canvas.drawRect(checkerRect, backgroundPaint);
        for (int i = 0; i < columns; i++) {
            for (int j = 0; j < rows; j++) {
                if ((i + j) % 2 == 1) {
                    float left = checkerRect.left + (i * tile);
                    float top = checkerRect.top + (j * tile);
                    canvas.drawRect(left, top, left + tile, top + tile,
                            checkerPaint);
                }
            }
        }
        if (bounds != null) {
            canvas.restore();
        }
    }

    /**
     * Draws the image and the brush, line or polyline overlay with its handles. lineItem must be
     * set. Except for the line tools, drawing is clipped to dstRect without a restore, so the clip
     * lasts for the rest of this draw.
     */
    private void drawEditTools(Canvas canvas) {
        if (filterType != Effect.EffectType.Line && filterType != Effect.EffectType.Polyline && filterType != Effect.EffectType.Polygon) {
            canvas.clipRect(dstRect);
        }

        // The brush base bitmap is built once, while lineItem has none. When checkOptions[3] is
        // set it uses the original image; otherwise it uses the effect image, scaled to the
        // on-screen size and anchored at dstRect's corner.
        if (filterType == Effect.EffectType.Effectbrush) {
            if (lineItem.baseBitmap == null) {
                if (lineItem.checkOptions[3].checked) {
                    effectPreview = Bitmap.createScaledBitmap(bitmap, dstRect.width(), dstRect.height(), true);
                    lineItem.setBaseBitmap(bitmap, effectPreview, dstRect.left, dstRect.top);
                } else {
                    effectPreview = Bitmap.createScaledBitmap(effectBitmap, dstRect.width(), dstRect.height(), true);
                    lineItem.setBaseBitmap(effectBitmap, effectPreview, dstRect.left, dstRect.top);
                }

            }
        }

        // The Eraser overlay is a square tile four brush widths wide covered by a checkerboard of
        // brush-width tiles. Example: density 2 gives a 40 px brush and a 160 px tile.
        if (filterType == Effect.EffectType.Eraser && lineItem.overlayBitmap == null) {
            float brushSize = dpToPx(20);
            int size = (int) (4 * brushSize);
            effectPreview = BitmapUtils.createTransparentBitmap(size, size);
            Canvas previewCanvas = new Canvas(effectPreview);
            drawCheckerboard(previewCanvas, null, brushSize);
            lineItem.setOverlayBitmap(effectPreview, dstRect.left, dstRect.top);
        }

        // The same checkOptions[3] switch decides whether the effect image or the original is
        // shown under the strokes.
        if (filterType == Effect.EffectType.Effectbrush && lineItem != null && lineItem.checkOptions[3].checked) {

            canvas.drawBitmap(effectBitmap, srcRect, dstRect, bitmapPaint);

        } else {

            canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        }

        if (gridVisible) {
            drawGrid(canvas);
        }

        // The strokes are transformed from bitmap coordinates using the image's top-left on screen
        // and fitScale.
        float centerX = zoomPercent <= 100 ? dstRect.left : viewRect.left;
        float centerY = zoomPercent <= 100 ? dstRect.top : viewRect.top;
        lineItem.transform(centerX, centerY, fitScale);
        lineItem.draw(canvas, false, fitScale);

        // draw handles for line and polyline
        if (lineItem.type == Effect.EffectType.Line) {
            StrokeSegment seg = lineItem.popLastStroke();
            if (seg != null) {
                drawHandleDot(canvas, seg.displayStartX, seg.displayStartY);
                drawHandleDot(canvas, seg.displayEndX, seg.displayEndY);
                lineEndPoint = lineItem.getLastStrokePoint();
                drawRotateHandle(canvas, lineEndPoint.x, lineEndPoint.y);
            }
        } else if (lineItem.type == Effect.EffectType.Polyline
                || lineItem.type == Effect.EffectType.Polygon) {
            // A polyline or polygon shows a dot per vertex and a move handle saved in
            // polyHandlePoint. When a vertex is selected, its delete handle is drawn three handle
            // radii to the right and its position saved for hit testing.
            ControlPoints shape = lineItem.currentShape;
            if (shape != null && shape.count > 0) {
                for (int i = 0; i < shape.count; i++) {
                    drawHandleDot(canvas, shape.scaledPoints[i].x,
                            shape.scaledPoints[i].y);
                }
                polyHandlePoint = lineItem.getCurrentShapePoint();
                drawRotateHandle(canvas, polyHandlePoint.x,
                        polyHandlePoint.y);
                if (selectedVertex >= 0) {
                    float handleX = shape.scaledPoints[selectedVertex].x + (handleRadius * 3);
                    float handleY = shape.scaledPoints[selectedVertex].y;
                    drawBinHandle(canvas, handleX, handleY);
                    binHandlePoint = new PointF(handleX, handleY);
                }
            }
        }


    }

    /**
     * Draws the delete shape in a square 1.6 handle radii wide centred on the point. Example:
     * radius 48 gives a 76.8 px square.
     */
    private void drawBinHandle(Canvas canvas, float x, float y) {
        Path p;

        p = ShapeBuilder.build(ShapeType.Bin, x - (handleRadius * 4 / 5), y
                - (4 * handleRadius / 5), handleRadius * 8 / 5, handleRadius * 8 / 5, false, false);
        canvas.drawPath(p, binPaint);
    }

    /**
     * Draws the arrow shape in a square two radii wide centred on the point, with a dot at its
     * centre. Each call resets the arrow paint colour to white.
     */
    private void drawRotateHandle(Canvas canvas, float x, float y) {
        Path p;

        arrowPaint.setColor(Color.parseColor("#ffffff"));
        p = ShapeBuilder
                .build(ShapeType.ArrowQuad, x - handleRadius,
                        y - handleRadius, handleRadius * 2, handleRadius * 2, false, false);

        canvas.drawPath(p, arrowPaint);
        canvas.drawCircle(x, y, handleRadius / 3, handlePaint);
    }

    private void drawHandleDot(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, handleRadius / 3, handlePaint);
    }

    /**
     * Places a dot at angle radians and radius pixels from the centre and stores a hit rectangle
     * there as either the rotation or the deform handle.
     */
    private void drawAngleHandle(Canvas canvas, float centerX, float centerY,
                                 float radius, double angle, boolean rotateHandle) {
        float x = (float) (centerX + (Math.cos(angle) * radius));
        float y = (float) (centerY + (Math.sin(angle) * radius));
        drawHandleDot(canvas, x, y);
        if (rotateHandle) {
            rotateHandleRect = hitRectAt(x, y);
        } else {
            deformHandleRect = hitRectAt(x, y);
        }
    }

    /**
     * Grid lines are spaced gridSize × fitScale on screen across viewRect, starting one spacing in
     * from its left and top edges. Example: viewRect 1000 px wide, gridSize 50, fitScale 0.5:
     * spacing 25, 41 positions, lines drawn at 25 through 1000.
     */
    private void drawGrid(Canvas canvas) {
        float glSize = gridSize * fitScale;
        int hLines = (int) (viewRect.width() / glSize) + 1;
        int vLines = (int) (viewRect.height() / glSize) + 1;
        gridPaint.setColor(ColorUtil.withAlpha(128, gridColor));
        for (int i = 1; i < hLines; i++) {
            float xLoc = viewRect.left + (i * glSize);
            canvas.drawLine(xLoc, viewRect.top, xLoc, viewRect.bottom,
                    gridPaint);
        }
        for (int j = 1; j < vLines; j++) {
            float yLoc = viewRect.top + (j * glSize);
            canvas.drawLine(viewRect.left, yLoc, viewRect.right, yLoc,
                    gridPaint);
        }
    }

    /**
     * When the editor reports a selection, draws an oval or a rectangle (by selectionTool's first
     * option) as a rotated solid outline plus an unrotated dashed one. Otherwise bubbles get a
     * plain rectangle and other items a rotated rectangle with an extra path move to the top
     * centre. Either way the deform handle is placed afterwards.
     */
    private void drawSelection(Canvas canvas, int angle) {
        // draw shape outline and resize handle
        float w = selectionBounds.width();
        float h = selectionBounds.height();
        float centerX = selectionBounds.centerX();
        float centerY = selectionBounds.centerY();
        Path outlinePath = new Path();
        if (editor.isSelected()) {
            if (selectionTool.checkOptions[0].checked) {
                outlinePath.addOval(selectionBounds, Path.Direction.CW);
            } else {
                outlinePath.addRect(selectionBounds, Path.Direction.CW);
            }
            Path rotShape = PathUtils.rotatePath(outlinePath,
                    selectionBounds, angle);
            canvas.drawPath(rotShape, strokePaint);
            canvas.drawPath(outlinePath, dashPaint);
        } else {
            outlinePath.addRect(selectionBounds, Path.Direction.CW);
            if (isBubbleMode()) {
                canvas.drawPath(outlinePath, outlinePaint);
            } else {
                outlinePath.moveTo(centerX, selectionBounds.top);
                outlinePaint.setColor(Color.parseColor("#ffffff"));
                Path rotShape = PathUtils.rotatePath(outlinePath,
                        selectionBounds, angle);
                canvas.drawPath(rotShape, outlinePaint);
            }
        }
        // The deform handle sits on a corner of the rotated bounds: radius is half the diagonal,
        // and the angle is offset by the diagonal's slope. Example at angle 0 with a 200x100 box:
        // halfDiagonal ≈ 111.8 and the handle lands at centre + (-100, +50), the bottom-left corner.
        float halfDiagonal = (float) Math.sqrt((w * w) + (h * h)) / 2;
        double handleAngle = (angle - 180) * Math.PI / 180 - Math.atan2(h, w);
        drawAngleHandle(canvas, centerX, centerY, halfDiagonal, handleAngle, false);
    }

    /**
     * Checks every grid intersection laid out from viewRect's corner and returns the closest by
     * squared distance, skipping points with a negative coordinate. The -1 marks that none was
     * found yet; ties keep the earlier point and (0, 0) is returned when none qualifies. Example:
     * spacing 25 from 0 and x 37 picks 25, 12 away rather than 13.
     */
    private PointF findNearestGridPoint(float x, float y) {
        float glSize = gridSize * fitScale;
        int hLines = (int) (viewRect.width() / glSize) + 1;
        int vLines = (int) (viewRect.height() / glSize) + 1;
        PointF gridPoint = new PointF(0, 0);
        float distance = -1;
        for (int i = 0; i < hLines; i++) {
            float xLoc = viewRect.left + (i * glSize);
            for (int j = 0; j < vLines; j++) {
                float yLoc = viewRect.top + (j * glSize);
                if (xLoc >= 0 && yLoc >= 0) {
                    float xDif = x - xLoc;
                    float yDif = y - yLoc;
                    float locDist = xDif * xDif + yDif * yDif;
                    if (locDist < distance || distance == -1) {
                        gridPoint.x = xLoc;
                        gridPoint.y = yLoc;
                        distance = locDist;
                    }
                }
            }
        }
        return gridPoint;
    }

    private RectF hitRectFor(PointF p) {
        return hitRectAt(p.x, p.y);
    }

    /**
     * The hit square extends handleRadius plus 5 px each way. Example: radius 48 gives a 106 px
     * square.
     */
    private RectF hitRectAt(float x, float y) {
        float rad = handleRadius + 5;
        return new RectF(x - rad, y - rad, x + rad, y + rad);
    }

    /**
     * Zeroes item offsets, image pan and the first pointer's records, and empties the brush's
     * shape and stroke counts and current shape when a brush is set.
     */
    public void resetTransform() {
        dragX = 0f;
        committedX = 0f;
        dragY = 0f;
        committedY = 0f;
        offsetX = 0f;
        panX = 0f;
        offsetY = 0f;
        panY = 0f;
        lastTouchXs[0] = 0f;
        startXs[0] = 0f;
        lastTouchYs[0] = 0f;
        startYs[0] = 0f;
        if (lineItem != null) {
            lineItem.shapeCount = 0;
            lineItem.strokeCount = 0;
            lineItem.currentShape = new ControlPoints();
        }

    }

    /**
     * The bitmap size goes to the shape when one is set and to the clipart only when it is not;
     * without a bitmap nothing changes.
     */
    public void updateItemSize() {
        if (bitmap != null) {
            if (pathBase != null) {
                pathBase.updateSize(bitmap.getWidth(), bitmap.getHeight());
            } else if (currentClipart != null) {
                currentClipart.updateSize(bitmap.getWidth(), bitmap.getHeight());
            }
        }
    }

    /**
     * Distance between pointers 0 and 1; the event must carry at least two pointers.
     */
    private float getPinchSpacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private PointF getPinchDelta(MotionEvent event) {
        PointF m = new PointF();
        m.x = (event.getX(0) - event.getX(1));
        m.y = (event.getY(0) - event.getY(1));
        return m;
    }

    /**
     * Calculates the midpoint between the first two touch points
     */
    private void setPinchMidpoint(PointF point, MotionEvent event) {
        point.set((event.getX(0) + event.getX(1)) / 2,
                (event.getY(0) + event.getY(1)) / 2);
    }

    /**
     * A separate drag and zoom state machine driven by touchMode that always reports the event as
     * handled. In zoom mode each move that changes the finger distance steps the zoom by 6
     * percent. Because onPointerTouch calls this first and it stores pinchDistanceSq, the SCALE
     * step later in onPointerTouch sees no change for the same event when both are active.
     */
    public boolean handleTouchAction(MotionEvent event, int action, int pointerIndex, float touchX, float touchY, float rawX, float rawY) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownPoint.set(event.getX(), event.getY());
                Log.d(ZOOM_TAG, "mode=DRAG");
                touchMode = 1;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                pinchSpacing = getPinchSpacing(event);
                getPinchDelta(event);
                Log.d(ZOOM_TAG, "oldDist=" + pinchSpacing);
                // Fingers 10 px apart or closer do not start zoom mode, and touchMode stays as it
                // was.
                if (pinchSpacing > 10f) {
                    setPinchMidpoint(pinchMidPoint, event);
                    touchMode = 2;
                    Log.d(ZOOM_TAG, "mode=ZOOM");
                }
                System.out.println("current time :" + System.currentTimeMillis());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                Log.d(ZOOM_TAG, "mode=NONE");
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:

                if (touchMode == 1) {
                    Log.e("DRAG", "..............");
                } else if (touchMode == 2) {
                    Log.e("ZOOM", "..............");
                    touchXs[pointerIndex] = touchX;
                    touchYs[pointerIndex] = touchY;
                    // A move reports action index 0, so the second finger is read here.
                    if (event.getPointerCount() > 1) {
                        touchXs[1] = event.getX(1);
                        touchYs[1] = event.getY(1);
                    }
                    try {
                        float pinchDX = touchXs[1] - touchXs[0];
                        float pinchDY = touchYs[1] - touchYs[0];
                        float pinchDistSq = pinchDX * pinchDX + pinchDY * pinchDY;
                        if (pinchDistSq != pinchDistanceSq) {
                            float deltaPercent;
                            if (pinchDistSq > pinchDistanceSq) {
                                deltaPercent = 106;
                            } else {
                                deltaPercent = 94;
                            }
                            applyZoomPercent((int) deltaPercent);
                            pinchDistanceSq = pinchDistSq;
                            invalidate();
                        }
                    } catch (Exception e) {
                        Log.e("Error.....", e.toString());
                    }
                }
                break;
        }
        return true;

    }

    /**
     * In OBJECT or INSERTED_IMAGE mode without an editor selection, the first switch moves,
     * rotates, deforms and scales the item. In other cases, and when that move handling throws,
     * control goes on to handleTouchAction and the image pan and zoom switch below.
     */
    public boolean onPointerTouch(MotionEvent event, int action, int pointerIndex,
                                  float mapX, float mapY, float canvasX, float canvasY) {
        EditMode mode = editor.state;
        if ((mode == EditMode.OBJECT || mode == EditMode.INSERTED_IMAGE)
                && !editor.isSelected()) {
            boolean clipartTarget = !(filterType == Effect.EffectType.FileInsert && filterType != Effect.EffectType.Sticker);
            boolean notSelection = filterType != Effect.EffectType.Selection;
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Each finger's down position is recorded both as its start and as its latest
                    // point; drags are measured from the start.
                    touchDownTime = System.currentTimeMillis();
                    touchXs[pointerIndex] = mapX;
                    startXs[pointerIndex] = mapX;
                    touchYs[pointerIndex] = mapY;
                    startYs[pointerIndex] = mapY;
                    // The first finger hit-tests the bubble tail handles: base 1 for one tail,
                    // bases 2 and 3 for two tails.
                    if (pointerIndex == 0) {
                        activeHandle = -1;
                        if (isBubbleMode()) {
                            TextBubbleShape bubble = (TextBubbleShape) pathBase;
                            if (bubble.hasSingleTail()) {
                                if (hitRectFor(bubble.tailBase1).contains(
                                        canvasX, canvasY)) {
                                    activeHandle = 0;
                                }
                            } else if (bubble.isDoubleTail()) {
                                if (hitRectFor(bubble.tailBase2).contains(
                                        canvasX, canvasY)) {
                                    activeHandle = 1;
                                } else if (hitRectFor(bubble.tailBase3).contains(
                                        canvasX, canvasY)) {
                                    activeHandle = 2;
                                }
                            }
                        }
                        if (activeHandle < 0) {
                            touchState = TouchState.MOVEBUBBLE;
                        } else {
                            if (touchState != null) {
                                if (deformHandleRect.contains(canvasX, canvasY)) {
                                    touchState = TouchState.DEFORM;
                                }
                            }
                            if (touchState != null
                                    && !isBubbleMode()
                                    && !editor.isSelected()
                                    && rotateHandleRect.contains(canvasX,
                                    canvasY)) {
                                touchState = TouchState.ROTATE;
                            }
                            if (touchState != null) {
                                if (filterType == Effect.EffectType.SpeechBubble) {
                                    touchState = TouchState.NONE;
                                } else if (selectionBounds.contains(canvasX, canvasY)) {
                                    touchState = TouchState.MOVE;
                                }
                            }
                            if (imageZoomed
                                    && dstRect.contains((int) canvasX,
                                    (int) canvasY)) {
                                touchState = TouchState.MOVEIMAGE;
                            }
                            touchState = TouchState.POINTER_DOWN;
                        }
                    } else if (pointerIndex == 1) {
                        if (touchState == TouchState.MOVE
                                && touchState != TouchState.ROTATE) {
                            if (touchState == TouchState.MOVEIMAGE) {
                                panX += offsetX;
                                panY += offsetY;
                                offsetY = 0f;
                                offsetX = 0f;
                            }
                        } else {
                            committedX += dragX;
                            committedY += dragY;
                            dragY = 0f;
                            dragX = 0f;
                        }
                        // new pinch
                        touchState = TouchState.SCALE;
                        float pinchDX = startXs[1] - startXs[0];
                        float pinchDY = startYs[1] - startYs[0];
                        pinchDistanceSq = pinchDX * pinchDX + pinchDY
                                * pinchDY;
                    } else if (filterType == Effect.EffectType.SpeechBubble) {//Resizing Bubble
                        touchState = TouchState.DEFORM;
                    } else {
                        touchState = TouchState.NONE;
                    }
                    // hit test on a copy of the selection bounds grown by half
                    touchOnSelection = scaleRect(new RectF(selectionBounds), 1.5f).contains(event.getX(), event.getY());

                    return true;
                case MotionEvent.ACTION_MOVE:
                    // The current pointer's map position is stored before the branches below read
                    // the touch arrays.
                    touchXs[pointerIndex] = mapX;
                    touchYs[pointerIndex] = mapY;
                    // A move reports action index 0, so the second finger is read here.
                    if (event.getPointerCount() > 1) {
                        touchXs[1] = event.getX(1);
                        touchYs[1] = event.getY(1);
                    }

                    try {
                        if (touchState == TouchState.MOVEBUBBLE
                                || pointerIndex != 0) {
                            if (touchState != TouchState.MOVE
                                    && pointerIndex == 0) {
                                // The drag is measured from the finger's start point, so each move
                                // replaces dragX and dragY instead of adding to them.
                                if (touchOnSelection) {
                                    dragX = touchXs[0] - startXs[0];
                                    dragY = touchYs[0] - startYs[0];
                                    invalidate();
                                }
                                return true;
                            }
                            if (touchState != TouchState.MOVEIMAGE
                                    && pointerIndex == 0) {
                                // The image pan offset is measured the same way from the start
                                // point.
                                offsetX = touchXs[0] - startXs[0];
                                offsetY = touchYs[0] - startYs[0];
                                invalidate();
                                return true;
                            }
                            if (touchState == TouchState.DEFORM
                                    || pointerIndex != 0) {
                                if (touchState != TouchState.ROTATE
                                        && pointerIndex == 0) {
                                    // screen to degrees transformation
                                    int arc = (int) (Math.atan2(touchYs[0] - selectionBounds.centerY(), touchXs[0] - selectionBounds.centerX()) * 180 / Math.PI + 90);
                                    if (arc < 0) {
                                        arc += 360;
                                    } else if (arc > 360) {
                                        arc -= 360;
                                    }
                                    if (arc > 355 || arc < 5) {
                                        arc = 0;
                                    } else if (arc > 85 && arc < 95) {
                                        arc = 90;
                                    } else if (arc > 175 && arc < 185) {
                                        arc = 180;
                                    } else if (arc > 265 && arc < 275) {
                                        arc = 270;
                                    }

                                    if (clipartTarget) {
                                        currentClipart.setRotation(arc);
                                    } else if (!notSelection) {
                                        pathBase.setVariant(arc);
                                    }
                                    invalidate();
                                    return true;
                                }
                                if (touchState == TouchState.SCALE) {
                                    // apply scale based on last pinch delta
                                    float dx = touchXs[1] - touchXs[0];
                                    float dy = touchYs[1] - touchYs[0];
                                    float newPinchDistSq = dx * dx + dy * dy;
                                    if (newPinchDistSq != pinchDistanceSq) {
                                        float deltaPercent;
                                        if (newPinchDistSq >= pinchDistanceSq) {
                                            // The fixed step is applied per move event: a growing
                                            // finger distance multiplies the zoom by 1.06, a
                                            // shrinking one by 0.94.
                                            deltaPercent = 106;
                                        } else {
                                            deltaPercent = 94;
                                        }
                                        applyZoomPercent((int) deltaPercent);
                                        pinchDistanceSq = newPinchDistSq;
                                        invalidate();
                                    }
                                }
                                return true;
                            }
                            // deforming handle coordinates
                            float handleDX = touchXs[0] - selectionBounds.centerX();
                            float handleDY = touchYs[0] - selectionBounds.centerY();
                            double handleSpan = Math.sqrt(handleDX * handleDX + handleDY * handleDY) * 2.0;
                            int handleAngle = clipartTarget ? currentClipart.getRotation()
                                    : notSelection ? 0 : pathBase.getVariant();
                            double handleArc = handleAngle * Math.PI / 180 - Math.atan2(handleDY, handleDX);
                            double handleAbX = Math.abs(Math.cos(handleArc) * handleSpan);
                            double handleAbY = Math.abs(Math.sin(handleArc) * handleSpan);
                            if (clipartTarget) {
                                currentClipart.scaleSize(handleAbX / selectionBounds.width(),
                                        handleAbY / selectionBounds.height());
                            } else if (notSelection) {
                                currentClipart.scaleSize(handleAbX / selectionBounds.width(),
                                        handleAbY / selectionBounds.height());
                            }
                            invalidate();
                            return true;
                        }

                        // two finger rotation and resize
                        float dx = touchXs[0] - selectionBounds.centerX();
                        float dy = touchYs[0] - selectionBounds.centerY();
                        // Two-finger handling needs currentClipart set. The size ratio comes from
                        // the first finger's distance to the centre, as for the deform handle.
                        double span = Math.sqrt(dx * dx + dy * dy) * 2.0;
                        if (currentClipart != null) {
                            int angle = clipartTarget ? currentClipart.getRotation()
                                    : notSelection ? 0 : pathBase.getVariant();
                            double arc = angle * Math.PI / 180 - Math.atan2(dy, dx);
                            double abX = Math.abs(Math.cos(arc) * span);
                            double abY = Math.abs(Math.sin(arc) * span);
                            if (clipartTarget) {
                                // The rotation is the slope angle between the two fingers in
                                // degrees. atan returns −90 to 90, so negatives are wrapped by
                                // 360. Example: fingers at (0, 0) and (100, −100) give −45, stored
                                // as 315.
                                int rotation = (int) (Math.atan((event.getY(0) - event.getY(1))
                                        / (event.getX(0) - event.getX(1))) * 180 / Math.PI);
                                if (rotation < 0) {
                                    rotation += 360;
                                } else if (rotation > 360) {
                                    rotation -= 360;
                                }
                                // With fine scaling enabled, the ratios passed to scaleSize are
                                // multiplied by 0.2 here and by 0.4 in the branch below.
                                if (MainActivity.fineScaleEnabled) {
                                    currentClipart.setRotation(rotation);
                                    currentClipart.scaleSize(abX / selectionBounds.width() * 0.2,
                                            abY / selectionBounds.height() * 0.2);
                                    invalidate();
                                } else {
                                    currentClipart.setRotation(rotation);
                                    currentClipart.scaleSize(abX / selectionBounds.width(),
                                            abY / selectionBounds.height());
                                    invalidate();
                                }
                                invalidate();
                            } else if (!notSelection) {
                                pathBase.updateHandles(abX / selectionBounds.width(),
                                        abY / selectionBounds.height());
                            } else if (notSelection) {
                                int rotation = (int) (Math.atan((event.getY(0) - event.getY(1))
                                        / (event.getX(0) - event.getX(1))) * 180 / Math.PI);
                                if (rotation < 0) {
                                    rotation += 360;
                                } else if (rotation > 360) {
                                    rotation -= 360;
                                }
                                if (MainActivity.fineScaleEnabled) {
                                    currentClipart.setRotation(rotation);
                                    currentClipart.scaleSize(abX / selectionBounds.width() * 0.4,
                                            abY / selectionBounds.height() * 0.4);
                                    invalidate();
                                } else {
                                    currentClipart.setRotation(rotation);
                                    currentClipart.scaleSize(abX / selectionBounds.width(),
                                            abY / selectionBounds.height());
                                    invalidate();
                                }
                            } else {
                                selectionTool.scaleSize(abX / selectionBounds.width(),
                                        abY / selectionBounds.height());
                            }
                        }

                        invalidate();
                        // In OBJECT mode a speech bubble is resized while DEFORM is active, or has
                        // the dragged tail handle moved to the finger's bitmap position while
                        // POINTER_DOWN is active. With pinch enabled, shapes take the finger
                        // rotation and scaled handles. Text is resized by the horizontal ratio
                        // only when the touch began on the selection. Example: size 40, component
                        // 300, width 200 gives 60.
                        if (pathBase != null && mode == EditMode.OBJECT) {
                            if (filterType == Effect.EffectType.SpeechBubble) {
                                Log.e("this.touchState =", "" + touchState);
                                if (touchState == TouchState.DEFORM) {
                                    Log.e("SpeechBubble Resize:", "............................");
                                    double bubbleArc = pathBase.getVariant() * Math.PI / 180 - Math.atan2(dy, dx);
                                    pathBase.updateHandles(Math.abs(Math.cos(bubbleArc) * span) / selectionBounds.width(),
                                            Math.abs(Math.sin(bubbleArc) * span) / selectionBounds.height());
                                } else if (touchState == TouchState.POINTER_DOWN) {
                                    Log.e("SpeechBubble: Move", "............................");
                                    TextBubbleShape bubble = (TextBubbleShape) pathBase;
                                    bubble.setTailPoint(screenToImage(mapX, mapY), activeHandle);
                                }
                                invalidate();
                            } else if (MainActivity.shapePinchEnabled || MainActivity.textPinchEnabled) {
                                int rotation = (int) (Math.atan((event.getY(0) - event.getY(1))
                                        / (event.getX(0) - event.getX(1))) * 180 / Math.PI);
                                if (rotation < 0) {
                                    rotation += 360;
                                } else if (rotation > 360) {
                                    rotation -= 360;
                                }
                                int angle = notSelection ? 0 : pathBase.getVariant();
                                double arc = angle * Math.PI / 180 - Math.atan2(dy, dx);
                                double abX = Math.abs(Math.cos(arc) * span);
                                double abY = Math.abs(Math.sin(arc) * span);
                                if (filterType != Effect.EffectType.Text) {
                                    pathBase.setVariant(rotation);
                                    pathBase.updateHandles(abX / selectionBounds.width(),
                                            abY / selectionBounds.height());
                                } else if (touchOnSelection) {
                                    pathBase.setSize((int) (pathBase.getSize() * abX / selectionBounds.width()));
                                    pathBase.setVariant(rotation);
                                    invalidate();
                                }
                                invalidate();
                            }
                        }
                        invalidate();
                        return true;
                    } catch (Exception e) {
                        Log.e("Error.....", e.toString());
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // A release counts as a tap only when the gesture was not an image pan, lasted
                    // under 150 ms, and ended inside dstRect below the top 40 dp. Example: density
                    // 2 excludes the top 80 px.
                    boolean isTap = touchState != TouchState.MOVEIMAGE;
                    if (isTap) {
                        isTap = System.currentTimeMillis() - touchDownTime < 150;
                    }
                    if (isTap) {
                        isTap = mapY > dpToPx(40) && dstRect.contains((int) mapX, (int) mapY);
                    }
                    if (isTap && singleTapListener != null) {
                        singleTapListener.onSingleTap();
                    }

                    // Live drag and pan are folded into the committed values and all pointer
                    // records cleared, so the next gesture starts from zero offsets.
                    committedX += dragX;
                    committedY += dragY;
                    dragY = 0;
                    dragX = 0;
                    panX += offsetX;
                    panY += offsetY;
                    offsetY = 0;
                    offsetX = 0;
                    startXs[1] = 0f;
                    startXs[0] = 0f;
                    startYs[1] = 0f;
                    startYs[0] = 0f;
                    touchXs[1] = 0f;
                    touchXs[0] = 0f;
                    touchYs[1] = 0f;
                    touchYs[0] = 0f;
                    activeHandle = -1;
                    touchState = TouchState.NONE;
                    touchOnSelection = false;
                    return true;
                default:
                    return super.onTouchEvent(event);
            }
        }

        if (filterType != Effect.EffectType.Selection) {
            // The drag and zoom state machine runs before the pan and zoom switch below.
            handleTouchAction(event, action, pointerIndex, mapX, mapY, canvasX, canvasY);
        } else {
            handleTouchAction(event, action, pointerIndex, mapX, mapY, canvasX, canvasY);
        }
        switch (action) {

            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touchDownTime = System.currentTimeMillis();
                touchXs[pointerIndex] = mapX;
                startXs[pointerIndex] = mapX;
                touchYs[pointerIndex] = mapY;
                startYs[pointerIndex] = mapY;

                // The first finger hit-tests bubble tail handles as in the item branch above; a
                // hit selects MOVEBUBBLE.
                if (pointerIndex == 0) {
                    activeHandle = -1;
                    if (isBubbleMode()) {
                        TextBubbleShape bubble = (TextBubbleShape) pathBase;
                        if (bubble.hasSingleTail()) {
                            if (hitRectFor(bubble.tailBase1).contains(
                                    canvasX, canvasY)) {
                                activeHandle = 0;
                            }
                        } else if (bubble.isDoubleTail()) {
                            if (hitRectFor(bubble.tailBase2).contains(
                                    canvasX, canvasY)) {
                                activeHandle = 1;
                            } else if (hitRectFor(bubble.tailBase3).contains(
                                    canvasX, canvasY)) {
                                activeHandle = 2;
                            }
                        }
                    }
                    if (activeHandle >= 0) {
                        touchState = TouchState.MOVEBUBBLE;
                    } else {
                        if (touchState != null) {
                            if (deformHandleRect.contains(canvasX, canvasY)) {
                                touchState = TouchState.DEFORM;
                            }
                        }
                        if (editor.isSelected()
                                && rotateHandleRect.contains(canvasX,
                                canvasY)) {
                            touchState = TouchState.ROTATE;
                        }
                        if (touchState != null) {
                            if (selectionBounds.contains(canvasX, canvasY)) {
                                touchState = TouchState.MOVE;
                            }
                        }
                        if (imageZoomed
                                && dstRect.contains((int) canvasX,
                                (int) canvasY)) {
                            touchState = TouchState.MOVEIMAGE;
                        }
                        touchState = TouchState.POINTER_DOWN;
                    }
                } else if (pointerIndex == 1) {
                    if (touchState == TouchState.MOVE) { // new pinch
                        committedX += dragX;
                        committedY += dragY;
                        dragY = 0f;
                        dragX = 0f;
                        touchState = TouchState.SCALE;
                        float pinchDX = startXs[1] - startXs[0];
                        float pinchDY = startYs[1] - startYs[0];
                        pinchDistanceSq = (pinchDX * pinchDX) + (pinchDY * pinchDY);
                    }
                } else {
                    touchState = TouchState.NONE;
                }

                return true;
            case MotionEvent.ACTION_MOVE:
                touchXs[pointerIndex] = mapX;
                touchYs[pointerIndex] = mapY;
                // A move reports action index 0, so the second finger is read here.
                if (event.getPointerCount() > 1) {
                    touchXs[1] = event.getX(1);
                    touchYs[1] = event.getY(1);
                }

                if (touchState == TouchState.MOVEBUBBLE) {
                    Log.e("TOUCH_STATE.MOVEBUBBLE", "..............");
                }
                if (touchState == TouchState.MOVE) {
                    Log.e("TOUCH_STATE.MOVE", "..............");
                }
                // Each move that changes the finger distance multiplies the zoom by a fixed step;
                // the size of the change does not matter.
                if (touchState == TouchState.SCALE) {
                    Log.e("TOUCH_STATE.SCALE", "..............");
                    // apply scale based on last pinch delta
                    float dx = touchXs[1] - touchXs[0];
                    float dy = touchYs[1] - touchYs[0];
                    float newPinchDistSq = dx * dx + dy * dy;
                    if (newPinchDistSq != pinchDistanceSq) {
                        float deltaPercent;
                        // The same fixed step as above: growing distance gives 1.06,
                        // shrinking gives 0.94.
                        if (newPinchDistSq >= pinchDistanceSq) {
                            deltaPercent = 106;
                        } else {
                            deltaPercent = 94;
                        }
                        applyZoomPercent((int) deltaPercent);
                        pinchDistanceSq = newPinchDistSq;
                        invalidate();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Only the end of an image pan calls the tap listener, commits drag and pan, and
                // clears the pointer records; other releases leave those values as they are.
                if (touchState == TouchState.MOVEIMAGE) {
                    singleTapListener.onSingleTap();

                    committedX += dragX;
                    committedY += dragY;
                    dragY = 0;
                    dragX = 0;
                    panX += offsetX;
                    panY += offsetY;
                    offsetY = 0;
                    offsetX = 0;
                    startXs[1] = 0f;
                    startXs[0] = 0f;
                    startYs[1] = 0f;
                    startYs[0] = 0f;
                    touchXs[1] = 0f;
                    touchXs[0] = 0f;
                    touchYs[1] = 0f;
                    touchYs[0] = 0f;
                    activeHandle = -1;
                    touchState = TouchState.NONE;
                    return true;
                }
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Drawing-tool handling for the first finger in the edit modes. Down starts or picks a stroke,
     * shape or handle, move extends or moves it in bitmap coordinates, and up clears the records
     * and notifies the action-up listener. lineItem must be set for the brush, line and polyline
     * tools.
     */
    public boolean onSinglePointerTouch(MotionEvent event, int action,
                                        float mapX, float mapY, float canvasX, float canvasY) {
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touchXs[0] = mapX;
                lastTouchXs[0] = mapX;
                startXs[0] = mapX;
                touchYs[0] = mapY;
                lastTouchYs[0] = mapY;
                startYs[0] = mapY;
                if (filterType == Effect.EffectType.Eraser
                        || filterType == Effect.EffectType.Effectbrush
                        || filterType == Effect.EffectType.Pencil) {
                    // Freehand tools start a new shape whose first point is the touch mapped to
                    // bitmap pixels.
                    lineItem.addShape();
                    lineItem.addShapePoint(screenToImage(mapX, mapY));
                } else if (filterType == Effect.EffectType.Line) {
                    // The line move handle is tested first; the last stroke's ends are tested only
                    // when it was missed. A touch on no handle starts a new stroke.
                    lineHandle = -2;
                    if (lineEndPoint != null) {
                        if (hitRectFor(lineEndPoint).contains(canvasX, canvasY)) {
                            lineHandle = -1;
                        }
                    }
                    if (lineHandle == -2) {
                        StrokeSegment s = lineItem.popLastStroke();
                        if (s != null) {
                            if (hitRectAt(s.displayStartX, s.displayStartY)
                                    .contains(canvasX, canvasY)) {
                                lineHandle = 0;
                            } else if (hitRectAt(s.displayEndX, s.displayEndY)
                                    .contains(canvasX, canvasY)) {
                                lineHandle = 1;
                            }
                        }
                    }
                    if (lineHandle < -1) {
                        lineItem.addStroke();
                    }
                } else if (filterType == Effect.EffectType.Polyline
                        || filterType == Effect.EffectType.Polygon) {
                    // A touch on the delete handle keeps only the vertices before the selected
                    // one, then sets polyHandle to -3 so the moves of this gesture add nothing.
                    if (selectedVertex >= 0) {
                        // check for bin click
                        if (binHandlePoint != null) {
                            if (hitRectFor(binHandlePoint).contains(canvasX,
                                    canvasY)) {
                                lineItem.setCurrentShapeCount(selectedVertex);
                                selectedVertex = -2;
                                polyHandle = -3;
                                binHandlePoint = null;
                                invalidate();
                                return true;
                            }
                        }
                    }
                    polyHandle = -2;
                    // check main handle
                    if (polyHandlePoint != null
                            && hitRectFor(polyHandlePoint).contains(canvasX, canvasY)) {
                        polyHandle = -1;
                    } else {
                        ControlPoints shape = lineItem.currentShape;
                        if (shape != null && shape.count > 0) {
                            for (int i = 0; i < shape.count; i++) {
                                if (hitRectFor(shape.scaledPoints[i]).contains(
                                        canvasX, canvasY)) {
                                    polyHandle = i;
                                    break;
                                }
                            }
                        }
                    }
                    // A touch on no handle first lets a shape of two or more points pick a point
                    // index for the position, which is then set and dragged. Failing that, the
                    // point becomes the shape's end, applied a second time when the shape then
                    // holds exactly one point.
                    if (polyHandle < -1) {
                        PointF p = screenToImage(mapX, mapY);
                        if (lineItem.currentShape.count > 1) {
                            int lineIndex = lineItem.findCurrentPointIndex(p);
                            if (lineIndex != -1) {
                                lineItem.setCurrentShapePoint(p, lineIndex);
                                polyHandle = lineIndex;
                            }
                        }
                        if (polyHandle < -1) {
                            lineItem.setCurrentShapeEnd(p);
                            if (lineItem.currentShape.count == 1) {
                                lineItem.setCurrentShapeEnd(p);
                            }
                        }
                    }
                    // The selected vertex becomes the touched one, or the shape's last point
                    // otherwise.
                    selectedVertex = polyHandle >= 0 ? polyHandle
                            : lineItem.currentShape.count - 1;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                touchXs[0] = mapX;
                lastTouchXs[0] = mapX;
                touchYs[0] = mapY;
                lastTouchYs[0] = mapY;
                if (filterType == Effect.EffectType.Effectbrush
                        || filterType == Effect.EffectType.Eraser
                        || filterType == Effect.EffectType.Pencil) {
                    // Each move appends the finger position in bitmap pixels to the current
                    // freehand shape.
                    lineItem.addShapePoint(screenToImage(mapX, mapY));
                } else if (filterType == Effect.EffectType.Line) {
                    // The move handle shifts the whole stroke by the screen delta divided by
                    // fitScale. The start point is then reset, so each move adds only its own
                    // step. Example: 30 px with fitScale 0.5 moves the stroke 60 bitmap pixels.
                    if (lineHandle == -1) {
                        lineItem.moveLastStroke(
                                (touchXs[0] - startXs[0]) / fitScale,
                                (touchYs[0] - startYs[0]) / fitScale);
                        startXs[0] = touchXs[0];
                        startYs[0] = touchYs[0];
                    } else if (lineHandle != -2) {
                        lineItem.moveLastStrokePoint(screenToImage(mapX, mapY),
                                lineHandle);
                    } else {
                        // A new line runs from the touch-down point to the latest finger position,
                        // both mapped to bitmap pixels.
                        lineItem.snapLastStroke(
                                screenToImage(startXs[0], startYs[0]),
                                screenToImage(lastTouchXs[0], lastTouchYs[0]));
                    }
                } else if (filterType == Effect.EffectType.Polyline
                        || filterType == Effect.EffectType.Polygon) {
                    // Polylines use the same incremental move for the whole shape, move a grabbed
                    // vertex, or add points. After a deletion, with polyHandle at -3, the move
                    // changes nothing.
                    if (polyHandle == -1) {
                        lineItem.moveCurrentShape(
                                (touchXs[0] - startXs[0]) / fitScale,
                                (touchYs[0] - startYs[0]) / fitScale);
                        startXs[0] = touchXs[0];
                        startYs[0] = touchYs[0];
                    } else if (polyHandle >= 0) {
                        lineItem.moveCurrentShapePoint(screenToImage(mapX, mapY),
                                polyHandle);
                    } else if (polyHandle != -3) {
                        lineItem.addCurrentPoint(screenToImage(mapX, mapY));
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_POINTER_UP:
                // Handle choices are cleared on lift, while selectedVertex is kept so the delete
                // handle stays shown.
                startXs[0] = 0;
                lastTouchXs[0] = 0;
                touchXs[0] = 0;
                startYs[0] = 0;
                lastTouchYs[0] = 0;
                touchYs[0] = 0;
                polyHandle = -2;
                lineHandle = -2;
                if (actionUpListener != null) {
                    actionUpListener.onActionUp();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Grows r in place about its centre by factor n on each axis and returns the same object.
     * Example: 100 x 40 with n 1.5 becomes 150 x 60, moving each side out by 25 and 10. An n below
     * 1 shrinks it.
     */
    public RectF scaleRect(RectF r, float n) {

        float left = r.left, right = r.right;
        float width = right - left;
        float widthGrowth = (width * (n - 1)) / 2;
        r.left -= widthGrowth;
        r.right += widthGrowth;
        float top = r.top, bottom = r.bottom;
        float height = bottom - top;
        float heightGrowth = (height * (n - 1)) / 2;
        r.top -= heightGrowth;
        r.bottom += heightGrowth;

        return r;
    }

    public SurfaceHolder getSurfaceHolder() {
        return null;
    }

    public void setOpenPictureListener(OpenPictureListener openPictureListener) {

    }

    /**
     * States of onPointerTouch: what a finger down selected and how later moves and the release
     * are treated.
     */
    public enum TouchState {
        NONE, DEFORM, MOVE, MOVEBUBBLE, MOVEIMAGE, SCALE, POINTER_DOWN, ROTATE
    }

    public interface OpenPictureListener {
    }

    /**
     * onSingleTap is called for each touch in pixel-sampling mode, for quick taps on the image,
     * and when an image pan ends.
     */
    public interface TapListener {
        public void onSingleTap();
    }

    /**
     * onActionUp is called whenever a finger lifts in the edit-mode drawing tools.
     */
    public interface ActionUpListener {
        public void onActionUp();
    }
}
