package com.renbevo;

import android.view.MotionEvent;
import android.view.View;

/**
 * Follows a two-finger gesture on a view in the view's own coordinates: the focus between the
 * first two fingers, the span vector from the first to the second, and the scale factor of that
 * span since the gesture began or since the last event that the listener took.
 */
public class MultiTouchDetector {

    /**
     * onGestureBegin returns whether to follow the gesture; onScale returns whether it took the
     * event, so that the next scale factor is measured from this one.
     */
    public static class MultiTouchListener {

        public boolean onGestureBegin(View v, MultiTouchDetector detector) {
            return true;
        }

        public boolean onScale(View v, MultiTouchDetector detector) {
            return false;
        }
    }

    private final MultiTouchListener listener;
    private final Vector2D previousSpan = new Vector2D(0, 0);
    private final Vector2D currentSpan = new Vector2D(0, 0);
    private float focusX;
    private float focusY;
    private boolean inProgress;

    public MultiTouchDetector(MultiTouchListener listener) {
        this.listener = listener;
    }

    public void onTouchEvent(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            inProgress = false;
        } else if (event.getPointerCount() >= 2) {
            currentSpan.set(event.getX(1) - event.getX(0), event.getY(1) - event.getY(0));
            focusX = (event.getX(0) + event.getX(1)) / 2;
            focusY = (event.getY(0) + event.getY(1)) / 2;
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                previousSpan.set(currentSpan);
                inProgress = listener.onGestureBegin(v, this);
            } else if (inProgress && action == MotionEvent.ACTION_MOVE && listener.onScale(v, this)) {
                previousSpan.set(currentSpan);
            }
        }
    }

    public boolean isInProgress() {
        return inProgress;
    }

    public float getScaleFactor() {
        float previous = previousSpan.length();
        return previous > 0 ? currentSpan.length() / previous : 1;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public Vector2D getCurrentSpanVector() {
        return currentSpan;
    }
}
