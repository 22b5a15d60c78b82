/*
 * Turns raw MotionEvents into tap, double-tap, press, scroll, fling and pinch callbacks on an
 * OnGestureListener. onTouch computes the centroid of the pointers still down and feeds a
 * VelocityTracker. It then routes the event to the down, pointer, move, up or cancel handler, and
 * passes it to a ScaleGestureDetector whose callbacks are forwarded only for two-finger gestures.
 * Timed outcomes are posted as TAP, SHOW_PRESS and LONG_PRESS messages on a GestureHandler, which
 * reads the package-private fields back when they fire. Boolean flags shared by the handlers and
 * those messages decide at the up whether a tap, a fling or neither is reported.
 */
package com.renvozo.widget.layeredimageview;

import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

public class GestureDetectorPro implements ScaleGestureDetector.OnScaleGestureListener {

    /**
     * System gesture timings, read once when the class loads.
     */
    private static final int DEFAULT_LONG_PRESS_TIMEOUT = ViewConfiguration.getLongPressTimeout();
    private static final int TAP_TIMEOUT = ViewConfiguration.getTapTimeout();
    private static final int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    /**
     * Half-widths in degrees of the direction sectors tested by dispatchFling; with 45 each, the
     * four sectors meet edge to edge.
     */
    private float angleOffsetA = 45;
    private float angleOffsetB = 45;
    private float angleOffsetC = 45;
    private float angleOffsetD = 45;
    /**
     * Set only by the long-press timeout; the next up then skips tap-timeout and fling handling.
     */
    private boolean consumed;
    /**
     * Set true by each first down; a second pointer replaces it with flingDefault, which is only
     * ever false, so a multi-finger gesture cannot fling at its final up.
     */
    private boolean canFling = false;
    private boolean flingDefault = false;
    /**
     * True from a down until the centroid passes touch slop, a second pointer lands or the
     * long-press timeout fires; while it holds, the up reports onSingleTapConfirmed.
     */
    private boolean singleTapPending;
    private boolean doubleTapCandidate;
    /**
     * Set only by GestureHandler when the TAP delay ends with the finger still down; handleUp then
     * reports onSingleTapTimeout at release.
     */
    boolean tapConfirmPending;
    private boolean longPressEnabled;
    /**
     * Set only by onLongPressTimeout, so onSingleTapUp is reported only for a press that outlasted
     * the long-press timeout.
     */
    private boolean pendingSingleTapUp = false;
    /**
     * Squared pixel distances, compared with squared deltas so no square root is needed.
     */
    private int touchSlopSquare;
    private int doubleTapSlopSquare;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    private int doubleTapCancelSlopSquare;
    /**
     * Pointer count of the latest event; the scale callbacks forward only when it is exactly 2.
     */
    private int pointerCount;
    private int longPressTimeout = DEFAULT_LONG_PRESS_TIMEOUT;
    /**
     * Squared distance: 2500 means the centroid must travel more than 50 px from the down point
     * for a fling.
     */
    private float minFlingDistance = 2500f;
    private MotionEvent previousDownEvent;
    private MotionEvent previousUpEvent;
    private final Handler handler;
    /**
     * Package-private so GestureHandler can read them when its delayed messages fire.
     */
    OnGestureListener listener;
    MotionEvent upEvent;
    MotionEvent downEvent;
    boolean stillDown;
    /**
     * lastTouch moves with each reported scroll, while down stays at the gesture start or the
     * latest pointer change.
     */
    private float lastTouchX;
    private float lastTouchY;
    private float downX;
    private float downY;
    private VelocityTracker velocityTracker;
    @NonNull
    private PointF focusPoint = new PointF();

    private ScaleGestureDetector scaleDetector;

    public GestureDetectorPro(Context context, OnGestureListener listener) {
        if (context == null) {
            throw new RuntimeException("Invoke GestureDetectorPro(Context, OnGestureListener) with null Context.");
        }
        if (listener == null) {
            throw new RuntimeException("Invoke GestureDetectorPro(Context, OnGestureListener) with null OnGestureListener.");
        }
        // The Handler created here binds to the calling thread's Looper, so the detector must be
        // built on a thread that has one, normally the UI thread.
        handler = new GestureHandler(this);
        scaleDetector = new ScaleGestureDetector(context, this);
        this.listener = listener;
        this.longPressEnabled = true;
        ViewConfiguration configuration = ViewConfiguration.get(context);
        final int touchSlop = configuration.getScaledTouchSlop();
        // The double-tap cancel slop is the touch slop, so a press stops being a double-tap
        // candidate at the same distance that starts a scroll.
        final int doubleTapTouchSlop = configuration.getScaledTouchSlop();
        final int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.touchSlopSquare = touchSlop * touchSlop;
        this.doubleTapCancelSlopSquare = doubleTapTouchSlop * doubleTapTouchSlop;
        this.doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    }

    /**
     * 计算以原点向上水平划线的角度
     */
    private float computeAngle(float x1, float y1, float x2, float y2) {
        // Angle of the move in screen coordinates, where y grows downward: 0 is straight up, 90
        // right, -90 left and ±180 down. asin covers only -90..90, so the two downward quadrants
        // are mirrored past ±90. Example: h=3, k=-4 gives asin(0.6)=36.87; h=3, k=4 takes the last
        // branch and gives 180-36.87=143.13.
        float h = x2 - x1;
        float k = y2 - y1;
        float angle = ((float) (Math.asin(h / Math.sqrt(h * h + k * k)) * 180 / Math.PI));

        // With both deltas zero the division is 0/0, asin yields NaN, and the method falls through
        // to 0, the same value as straight up.
        if (!Float.isNaN(angle)) {
            if (h >= 0 && k <= 0) {
                return angle;
            } else if (h <= 0 && k <= 0) {
                return angle;
            } else if (h <= 0 && k >= 0) {
                return -180f - angle;
            } else if (h >= 0 && k >= 0) {
                return 180f - angle;
            }
        }
        return 0;
    }

    /**
     * 计算重心
     */
    private PointF computeCentroid(int action, MotionEvent event) {
        PointF pointF = new PointF();
        // On ACTION_POINTER_UP the lifting pointer is left out of both the sums and the count, so
        // the result is the centroid of the fingers that stay down.
        boolean isPointerUp = (action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_POINTER_UP;
        int pointerUpIndex = isPointerUp ? event.getActionIndex() : -1;
        float sumX = 0;
        float sumY = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            if (pointerUpIndex == i) {
                continue;
            }
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        if (isPointerUp) {
            pointerCount--;
        }
        // Example: pointers at (0,0), (100,0) and (50,90) with index 1 lifting give sums (50,90)
        // divided by 2, which is (25,45).
        pointF.set(sumX / pointerCount, sumY / pointerCount);
        return pointF;
    }

    private MotionEvent replaceEvent(MotionEvent old, MotionEvent event) {
        // Recycles the copy held so far and keeps a fresh obtain copy, because the framework may
        // reuse the passed event once dispatch returns.
        if (old != null) {
            old.recycle();
        }
        return MotionEvent.obtain(event);
    }

    private void handleCancel(PointF centroid, MotionEvent event) {
        // The listener gets no callback for a cancel; all pending messages and flags are cleared
        // and the tracker is recycled.
        resetAll();
    }

    private boolean dispatchFling(@NonNull MotionEvent start, @NonNull MotionEvent end, float velocityX, float velocityY) {
        float startX = start.getX();
        float startY = start.getY();
        float endX = end.getX();
        float endY = end.getY();
        boolean r = false;
        // Each sector is tested on its own and the results are ORed: 45..135 calls onFlingDown,
        // -135..-45 onFlingLeft, beyond ±135 onFlingUp, and -45..45 onFlingRight. The bounds are
        // inclusive, so exactly 45 reaches both onFlingDown and onFlingRight. Example: dx=100,
        // dy=0 gives 90, so only onFlingDown is called.
        float angle = computeAngle(startX, startY, endX, endY);
        if (angle >= angleOffsetA && angle <= 90f + angleOffsetD) {
            r |= listener.onFlingDown(start, end, velocityX, velocityY);
        }
        if (angle <= -90f + angleOffsetB && angle >= -90f - angleOffsetB) {
            r |= listener.onFlingLeft(start, end, velocityX, velocityY);
        }
        if (angle <= -180f + angleOffsetC || angle >= 180f - angleOffsetC) {
            r |= listener.onFlingUp(start, end, velocityX, velocityY);
        }
        if (angle <= angleOffsetD && angle >= -angleOffsetD) {
            r |= listener.onFlingRight(start, end, velocityX, velocityY);
        }
        return r;
    }

    /**
     * True only if this tap's down is near the previous down and within the double-tap time of the
     * previous up, and the last gesture stayed a candidate.
     */
    private boolean isConsideredDoubleTap(MotionEvent downEvent, MotionEvent previousUpEvent, MotionEvent currentUpEvent) {
        if (!doubleTapCandidate) {
            return false;
        } else {
            // The third argument is the current down, so the time runs from the previous up to
            // this down, and the distance is between the two downs, truncated to whole pixels
            // before squaring.
            long deltaTime = currentUpEvent.getEventTime() - previousUpEvent.getEventTime();
            if (deltaTime <= DOUBLE_TAP_TIMEOUT && deltaTime >= 0) {
                int deltaX = (int) downEvent.getX() - (int) currentUpEvent.getX();
                int deltaY = (int) downEvent.getY() - (int) currentUpEvent.getY();
                return deltaX * deltaX + deltaY * deltaY < this.doubleTapSlopSquare;
            } else {
                return false;
            }
        }
    }

    private boolean handlePointerDown(PointF centroid, MotionEvent event) {
        // Re-bases the down and last-touch points on the new centroid so the next move does not
        // report the centroid's jump as a scroll.
        downX = lastTouchX = centroid.x;
        downY = lastTouchY = centroid.y;
        boolean result = listener.onPointerDown(event);
        // A second finger ends any tap, press or double-tap in progress.
        cancelPendingMessages();
        canFling = flingDefault;
        return result;
    }

    private boolean handlePointerUp(PointF centroid, MotionEvent event) {
        downX = lastTouchX = centroid.x;
        downY = lastTouchY = centroid.y;
        boolean result = false;
        // Velocities are in pixels per second, capped at maxFlingVelocity.
        velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
        int actionIndex = event.getActionIndex();
        int id = event.getPointerId(actionIndex);
        float x = velocityTracker.getXVelocity(id);
        float y = velocityTracker.getYVelocity(id);
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i == actionIndex) {
                continue;
            }
            int next = event.getPointerId(i);
            // A negative dot product means a remaining pointer moves against the lifting one; for
            // example, lifting (100,0) against (-50,10) gives -5000, and the tracker history is
            // cleared.
            if (x * velocityTracker.getXVelocity(next) + y * velocityTracker.getYVelocity(next) < 0) {
                velocityTracker.clear();
                break;
            }
        }
        result |= listener.onPointerUp(event);
        return result;
    }

    private void resetAll() {
        handler.removeMessages(GestureHandler.SHOW_PRESS);
        handler.removeMessages(GestureHandler.LONG_PRESS);
        handler.removeMessages(GestureHandler.TAP);
        // Leaves the tracker null; onTouch obtains a new one before adding the next event.
        velocityTracker.recycle();
        velocityTracker = null;
        stillDown = false;
        singleTapPending = false;
        doubleTapCandidate = false;
        tapConfirmPending = false;
        if (consumed) {
            consumed = false;
        }
    }

    private boolean handleDown(PointF centroid, MotionEvent event) {
        downX = lastTouchX = centroid.x;
        downY = lastTouchY = centroid.y;
        downEvent = replaceEvent(downEvent, event);
        boolean result = false;
        // A pending TAP means one posted by an earlier down has not fired yet; it is removed
        // either way, and only in that case can this down complete a double tap.
        boolean hasMessages = handler.hasMessages(GestureHandler.TAP);
        if (hasMessages) {
            handler.removeMessages(GestureHandler.TAP);
        }
        if (downEvent != null && previousUpEvent != null && hasMessages && isConsideredDoubleTap(previousDownEvent, previousUpEvent, event)) {
            result |= listener.isDoubleTap(previousDownEvent, previousUpEvent, downEvent);
        } else {
            // A down that completes a double tap posts no TAP, so a third quick tap finds none
            // pending and starts a fresh sequence.
            handler.sendEmptyMessageDelayed(GestureHandler.TAP, DOUBLE_TAP_TIMEOUT);
        }
        // A copy, since downEvent is recycled when the next down replaces it.
        previousDownEvent = replaceEvent(previousDownEvent, downEvent);
        singleTapPending = true;
        doubleTapCandidate = true;
        stillDown = true;
        consumed = false;
        tapConfirmPending = false;
        canFling = true;
        if (longPressEnabled) {
            handler.removeMessages(GestureHandler.LONG_PRESS);
            // LONG_PRESS is timed from the gesture's down time and is removed on up, on moving
            // past touch slop and on a second pointer.
            handler.sendEmptyMessageAtTime(GestureHandler.LONG_PRESS, downEvent.getDownTime() + longPressTimeout);
        }
        // SHOW_PRESS fires after TAP_TIMEOUT and, through GestureHandler, reaches the listener's
        // onLongPress.
        handler.sendEmptyMessageAtTime(GestureHandler.SHOW_PRESS, downEvent.getDownTime() + TAP_TIMEOUT);
        // onDown comes last, after every flag and message for the new gesture is in place.
        result |= listener.onDown(event);
        return result;
    }

    final void onLongPressTimeout() {
        // Turns the press into a long press. Dropping TAP and the tap flags keeps the coming up
        // from reporting a tap, consumed makes it skip fling handling, and pendingSingleTapUp
        // makes it report onSingleTapUp. The listener is told now through onShowPress.
        handler.removeMessages(GestureHandler.TAP);

        tapConfirmPending = false;
        singleTapPending = false;
        consumed = true;

        pendingSingleTapUp = true;
        listener.onShowPress(downEvent);
    }

    private boolean handleUp(PointF centroid, MotionEvent event) {
        upEvent = replaceEvent(upEvent, event);
        stillDown = false;
        boolean result = false;
        // Reached only after the long-press timeout, so such an up reports neither a tap timeout
        // nor a fling.
        if (consumed) {
            handler.removeMessages(GestureHandler.TAP);
            consumed = false;
        } else if (singleTapPending && tapConfirmPending) {
            listener.onSingleTapTimeout(downEvent, upEvent);
        } else if (canFling) {
            float velocityY = 0;
            float velocityX = 0;
            int deltaX = (int) (centroid.x - downX);
            int deltaY = (int) (centroid.y - downY);
            VelocityTracker velocityTracker = this.velocityTracker;
            // Index 0 is the one pointer still down at ACTION_UP.
            int pointerId = event.getPointerId(0);
            velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
            velocityY = velocityTracker.getYVelocity(pointerId);
            velocityX = velocityTracker.getXVelocity(pointerId);
            // A fling needs the centroid to travel more than the square root of minFlingDistance
            // and either axis speed above the system minimum. Example: with the default 2500, a
            // move of (40,30) gives exactly 2500 and is rejected, while (40,31) gives 2561 and
            // passes.
            if ((deltaX * deltaX + deltaY * deltaY) > minFlingDistance && (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity)) {
                result |= listener.onFling(downEvent, event, velocityX, velocityY);
                result |= dispatchFling(downEvent, upEvent, velocityX, velocityY);
            }
        }
        previousUpEvent = upEvent;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        tapConfirmPending = false;
        handler.removeMessages(GestureHandler.SHOW_PRESS);
        handler.removeMessages(GestureHandler.LONG_PRESS);
        // singleTapPending survives only if the centroid stayed within slop, no second pointer
        // landed and no long press fired, so this also fires for the second tap of a double tap.
        if (singleTapPending) {
            result = listener.onSingleTapConfirmed(downEvent, upEvent);
        }
        if (pendingSingleTapUp) {
            result |= listener.onSingleTapUp(upEvent);
            pendingSingleTapUp = false;
        }
        // onUp is called at the end of every ACTION_UP, whatever was reported before it.
        result |= listener.onUp(event);
        return result;
    }

    private void cancelPendingMessages() {
        handler.removeMessages(GestureHandler.TAP);
        handler.removeMessages(GestureHandler.LONG_PRESS);
        handler.removeMessages(GestureHandler.SHOW_PRESS);
        singleTapPending = false;
        doubleTapCandidate = false;
        tapConfirmPending = false;
        if (consumed) {
            consumed = false;
        }
    }

    private boolean handleMove(PointF centroid, @NonNull MotionEvent event) {
        boolean result = false;
        // After a long-press timeout nothing scrolls until the next down.
        if (!consumed) {
            // Deltas are previous minus current centroid, so a finger moving right gives a
            // negative dx.
            float dx = lastTouchX - centroid.x;
            float dy = lastTouchY - centroid.y;
            if (singleTapPending) {
                int deltaX = (int) (centroid.x - downX);
                int deltaY = (int) (centroid.y - downY);
                int distance = (deltaX * deltaX) + (deltaY * deltaY);
                // Moves inside the touch slop are ignored. The first move beyond it scrolls with a
                // delta covering the whole way from the down point and cancels the tap, show-press
                // and long-press messages. Example: a slop of 8 px squares to 64, so a move of
                // (6,6), which gives 72, starts scrolling.
                if (distance > touchSlopSquare) {
                    result |= listener.onScroll(downEvent, event, dx, dy);
                    if (event.getPointerCount() == 1) {
                        result |= listener.onScrollSingleTouch(downEvent, event, dx, dy);
                    }
                    lastTouchX = centroid.x;
                    lastTouchY = centroid.y;
                    singleTapPending = false;
                    handler.removeMessages(GestureHandler.TAP);
                    handler.removeMessages(GestureHandler.SHOW_PRESS);
                    handler.removeMessages(GestureHandler.LONG_PRESS);
                }
                if (distance > doubleTapCancelSlopSquare) {
                    doubleTapCandidate = false;
                }
            } else if (Math.abs(dx) >= 1 || Math.abs(dy) >= 1) {
                result |= listener.onScroll(downEvent, event, dx, dy);
                if (event.getPointerCount() == 1) {
                    result |= listener.onScrollSingleTouch(downEvent, event, dx, dy);
                }
                lastTouchX = centroid.x;
                lastTouchY = centroid.y;
            }
        }
        return result;
    }

    public float getFocusX() {
        return focusPoint.x;
    }

    public void setMinFlingDistance(float minDistance) {
        // Stores the square to match the squared comparison in handleUp: 50 becomes 2500, and a
        // negative value becomes 0, so any nonzero travel passes the distance test.
        if (minDistance < 0) {
            minDistance = 0;
        } else {
            minDistance = minDistance * minDistance;
        }
        this.minFlingDistance = minDistance;
    }

    public void setLongPressTimeout(int timeoutMillis) {
        // Values below 150 ms are raised to 150; the new value is used from the next down.
        if (timeoutMillis < 150) {
            timeoutMillis = 150;
        }
        this.longPressTimeout = timeoutMillis;
    }

    public boolean onTouch(@NonNull MotionEvent event) {
        pointerCount = event.getPointerCount();
        int action = event.getAction();
        boolean result = false;
        PointF centroid = computeCentroid(action, event);
        // getFocusX and getFocusY return this centroid, not a value taken from
        // ScaleGestureDetector.
        focusPoint.set(centroid);
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        // Each event, including the final up, is added to the tracker before the handlers run, so
        // handleUp's velocity includes the last movement.
        velocityTracker.addMovement(event);
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                result |= handleDown(centroid, event);
            }
            break;
            case MotionEvent.ACTION_POINTER_DOWN: {
                result |= handlePointerDown(centroid, event);
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                result |= handleMove(centroid, event);
            }
            break;
            case MotionEvent.ACTION_UP: {
                result |= handleUp(centroid, event);
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                handleCancel(centroid, event);
            }
            break;
            case MotionEvent.ACTION_POINTER_UP: {
                result |= handlePointerUp(centroid, event);
            }
            break;
        }
        // The scale detector sees every event whatever the handlers did, and its result is ORed
        // into the returned value.
        return result | scaleDetector.onTouchEvent(event);
    }

    public float getFocusY() {
        return focusPoint.y;
    }

    public float getScaleFactor() {
        return scaleDetector.getScaleFactor();
    }


    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // pointerCount is the latest event's count, so pinches with three or more fingers are not
        // forwarded; the listener receives this detector rather than ScaleGestureDetector.
        if (pointerCount != 2) {
            return false;
        }
        return listener.onScale(this);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (pointerCount != 2) {
            return false;
        }
        return listener.onScaleBegin(this);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (pointerCount != 2) {
            return;
        }
        listener.onScaleEnd(this);
    }
}
