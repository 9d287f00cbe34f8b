/*
 * Lets a user drag, pinch-scale and twist-rotate a view. Each touch goes first to
 * MultiTouchDetector, whose callbacks in TransformGestureListener turn focus movement, scale
 * factor and span angle into a pivot, a translation, a clamped scale and a rotation. When
 * translateEnabled is set, onTouch also treats the view as a RelativeLayout whose children 0 and 1
 * are images, publishes them to BlendActivity's static fields and seek bars, and drags the view
 * with one finger while no multi-touch gesture is in progress. The enable flags and scale limits
 * are public fields read on every event.
 */
package com.renbevo;

import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

public class ImageTouchListener implements View.OnTouchListener
{
    /*
* A private class to store translation, scale,
* rotation and pivot factors of an imageview.*/
    private class TransformParams
    {
        /**
         * Values for one applyTransform call: scaleFactor multiplies the current scale,
         * rotationDelta is added in degrees to the current rotation, the translate values are
         * view-local offsets, the pivot is in view coordinates, and the two limits clamp the
         * resulting scale.
         */
        public float scaleFactor ;
        public float rotationDelta ;
        public float translateX ;
        public float translateY ;
        public float pivotX;
        public float pivotY;
        public float minScaleLimit;
        public float maxScaleLimit;
    }


    // This class handles the transformation gestures
    private class TransformGestureListener extends MultiTouchDetector.MultiTouchListener
    {
        /**
         * The span vector saved at gesture begin; each onScale measures its rotation angle against
         * this saved vector.
         */
        private Vector2D startSpan;
        private float lastFocusX;
        private float lastFocusY;

        // initialize the reference vector
        {
            // Runs when ImageTouchListener's constructor creates this listener, while lastTouchX
            // and lastTouchY still hold 0, so the vector starts as (0, 0) until onGestureBegin
            // overwrites it.
            startSpan = new Vector2D(lastTouchX, lastTouchY);
        }

        @Override
        public boolean onScale(View v, MultiTouchDetector detector)
        {
            TransformParams params = new TransformParams();
            // A disabled transform yields its identity value (scale 1, rotation 0, offset 0), so
            // applyTransform can always run the same steps.
            params.scaleFactor = scaleEnabled? detector.getScaleFactor() : 1;
            params.rotationDelta = rotateEnabled? Vector2D.getAngle(startSpan, detector.getCurrentSpanVector()) : 0;
            params.translateX = translateEnabled? detector.getFocusX() - lastFocusX : 0;
            params.translateY = translateEnabled? detector.getFocusY() - lastFocusY : 0;
            // The pivot is the focus point recorded in onGestureBegin, so scaling and rotation
            // happen around where the fingers started.
            params.pivotX = lastFocusX;
            params.pivotY = lastFocusY;
            params.minScaleLimit = minScale;
            params.maxScaleLimit = maxScale;

            applyTransform(v, params);
            return false;
        }

        @Override
        public boolean onGestureBegin(View v, MultiTouchDetector detector)
        {
            lastFocusX = detector.getFocusX();
            lastFocusY = detector.getFocusY();
            startSpan.set(detector.getCurrentSpanVector());
            return true;
        }

        /**
         * applies the transformation for a view
         *
         * @param v view
         * @param params parameters
         */
        private void applyTransform(View v, TransformParams params)
        {
            // The pivot is set first, and setPivot compensates the translation, so moving the
            // pivot does not make the view jump before scale and rotation are applied around it.
            setPivot(v, params.pivotX, params.pivotY);
            ImageTouchListener.translateView(v, params.translateX, params.translateY);
            // Clamps the product to the limits: a scale of 9 times a factor of 1.5 gives 13.5, cut
            // to maxScale 10; 0.2 times 0.4 gives 0.08, raised to minScale 0.1.
            float newScale = Math.max(params.minScaleLimit,
                    Math.min(params.maxScaleLimit, v.getScaleX() * params.scaleFactor));
            v.setScaleX(newScale);
            v.setScaleY(newScale);
            // Keeps the stored rotation within -180..180 degrees: 170 plus a delta of 20 gives
            // 190, stored as -170.
            v.setRotation(normalizeAngle(v.getRotation() + params.rotationDelta));
        }
    };

    private MultiTouchDetector detector;

    /**
     * The pointer whose movement drags the view; INVALID_POINTER_ID after up or cancel makes
     * findPointerIndex return -1, which stops dragging.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Set only on down and when the active pointer changes. Event coordinates are relative to the
     * view, which moves with the finger, so the stored point stays a valid reference during a
     * drag.
     */
    private float lastTouchX, lastTouchY;

    public boolean rotateEnabled = true;
    public boolean scaleEnabled = true;
    public boolean translateEnabled = true;
    /**
     * Upper and lower bounds on scaleX and scaleY, enforced in applyTransform.
     */
    public float maxScale = 10.0F;
    public float minScale = 0.1F;

    public ImageTouchListener() {
        detector = new MultiTouchDetector(new TransformGestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The detector receives every event, even when translateEnabled is false, so pinching and
        // rotating keep working without dragging.
        detector.onTouchEvent(v, event);

        if (translateEnabled) {
            // Raises the touched layer above its siblings in the parent's drawing order.
            v.bringToFront();

            // Child 1 is the content image and becomes BlendActivity's selected image; child 0 is
            // the background image.
            ImageView contentView = BlendActivity.selectedImageView = (ImageView) ((RelativeLayout) v).getChildAt(1);
            ImageView backView = (ImageView) ((RelativeLayout) v).getChildAt(0);


            // getImageAlpha needs API 16 (JELLY_BEAN), so older devices read the View alpha
            // instead. Either way the progress is inverted: a higher alpha gives a lower seek bar
            // value.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                BlendActivity.alphaSeekBar.setProgress(BlendActivity.alphaSeekBar.getMax() - (int) BlendActivity.selectedImageView.getAlpha());
            } else {
                BlendActivity.alphaSeekBar.setProgress(BlendActivity.alphaSeekBar.getMax() - BlendActivity.selectedImageView.getImageAlpha());
            }

            // The background child must hold a BitmapDrawable, since its bitmap is taken directly
            // from it.
            BlendActivity.backgroundBitmap = ((BitmapDrawable) backView.getDrawable()).getBitmap();

            // The content view's content description must hold a decimal integer string; parseInt
            // turns it into the blend seek bar progress and throws on anything else.
            BlendActivity.blendSeekBar.setProgress(Integer.parseInt((String) contentView.getContentDescription()));

            final int action = event.getAction();
            // Masking strips the pointer-index bits, so a secondary pointer going up compares
            // equal to ACTION_POINTER_UP whatever its index.
            int actionCode = action & MotionEvent.ACTION_MASK;
            // Track the active pointer and move the view with it
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN: {
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    activePointerId = event.getPointerId(0);
                    break;
                }

                case MotionEvent.ACTION_MOVE: {
                    int pointerIndex = event.findPointerIndex(activePointerId);
                    // The index is -1 when the active pointer is not part of this event, for
                    // instance after an up or cancel reset the id.
                    if (pointerIndex != -1) {
                        float x = event.getX(pointerIndex);
                        float y = event.getY(pointerIndex);

                        // Only move if the detector isn't processing a gesture.
                        if (!detector.isInProgress()) {
                            translateView(v, x - lastTouchX, y - lastTouchY);
                        }
                    }
                    break;
                }

                case MotionEvent.ACTION_UP: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }

                case MotionEvent.ACTION_POINTER_UP: {
                    // Extracts the index of the pointer that was lifted from the action's
                    // pointer-index bits.
                    int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    int pointerId = event.getPointerId(pointerIndex);
                    if (pointerId == activePointerId) {
                        // This was our active pointer going up. Choose a new
                        // active pointer and adjust accordingly.
                        final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                        // If index 0 was lifted, index 1 takes over, otherwise index 0 does;
                        // taking its position as the new reference keeps the view from jumping.
                        lastTouchX = event.getX(newPointerIndex);
                        lastTouchY = event.getY(newPointerIndex);
                        activePointerId = event.getPointerId(newPointerIndex);
                    }
                    break;
                }

                case MotionEvent.ACTION_CANCEL: {
                    activePointerId = MotionEvent.INVALID_POINTER_ID;
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Translates a view
     *
     * @param v  view
     * @param dx x magnitude
     * @param dy y magnitude
     */
    private static void translateView(View v, float dx, float dy) {
        float[] point = {dx, dy};
        // mapVectors applies the view's scale and rotation but not its translation, turning a
        // view-local delta into a parent-space offset; at scale 2 a local move of 5 px shifts the
        // view by 10 px, so a scaled or rotated view still follows the finger.
        v.getMatrix().mapVectors(point);
        v.setTranslationX(v.getTranslationX() + point[0]);
        v.setTranslationY(v.getTranslationY() + point[1]);
    }

    /**
     * sets the pivot of a view without changing its visual position
     *
     * @param v  view
     * @param px x pivot
     * @param py y pivot
     */
    private static void setPivot(View v, float px, float py) {
        // The work is done only when the pivot actually changes.
        if (v.getPivotX() != px || v.getPivotY() != py) {
            // Maps the view's local origin before and after the change; the difference is the
            // shift the new pivot causes, which is then taken off the translation. Example: at
            // scale 2, moving pivotX from 0 to 50 moves the origin by -50, so translationX grows
            // by 50.
            float[] before = {0, 0};
            v.getMatrix().mapPoints(before);
            v.setPivotX(px);
            v.setPivotY(py);
            float[] after = {0, 0};
            v.getMatrix().mapPoints(after);
            float dx = after[0] - before[0];
            float dy = after[1] - before[1];
            v.setTranslationX(v.getTranslationX() - dx);
            v.setTranslationY(v.getTranslationY() - dy);
        }
    }

    /**
     * One correction is enough while the input stays within -540..540, as it does for a stored
     * angle in -180..180 plus a delta of that size; -200 becomes 160.
     */
    private static float normalizeAngle(float angle) {
        if (angle > 180.0f) {
            return angle - 360.0f;
        } else if (angle < -180.0f) {
            return angle + 360.0f;
        } else {
            return angle;
        }
    }
}
