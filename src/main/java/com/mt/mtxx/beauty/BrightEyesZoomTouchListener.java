/*
 * Touch handler for the bright-eyes editing view that tells one-finger drawing apart from
 * two-finger pinch zoom. A first finger starts a stroke on eyesView, and after 200 ms a magnifier
 * pops up near the top of the screen. A second finger more than 10 px away hides the magnifier and
 * switches to zooming, where each move scales and pans the content around the fingers' midpoint.
 * The touch point, magnifier rectangle, paints and offsets are shared fields that
 * BrightEyesMagnifierView reads when it draws. setImageMatrix must be called before the magnifier
 * draws.
 */
package com.mt.mtxx.beauty;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.renvozo.library.util.Debug.Debug;

/**
 * Handles touch events of the view this OnTouchListener listens to
 */
public class BrightEyesZoomTouchListener implements View.OnTouchListener {
    private static final String TAG = BrightEyesZoomTouchListener.class.getSimpleName();
    /**
     * Half the magnifier's side length in pixels. It is static, so every instance shares it. It
     * starts at a sixth of the screen width (1080 gives 180, a 360 px magnifier) and
     * updateMagnifierSize shrinks or restores it.
     */
    static int magnifierSize = com.renvozo.library.util.device.DeviceUtil.getScreenWidth() / 6;

    /** 放大镜的y轴偏移量 */
    static final int magnifierYOffset = (int) (47 * com.renvozo.library.util.device.DeviceUtil.getDensity());
    private Context context;

    /**
     * The view being edited, which receives the stroke, cursor, zoom and pan calls.
     */
    BrightEyesView eyesView;

    /** 当前触摸模式 */
    private BrightEyesTouchMode touchMode = BrightEyesTouchMode.UNDEFINED;

    /** bitmap的大概边界 */
    RectF borderRect = new RectF();

    // mode zooming
    private float lastPinchDistance = 1.f;
    /**
     * Scratch point for the current midpoint during a pinch move; lastMidPoint holds the previous
     * one.
     */
    private PointF midPoint = new PointF();

    /** 放大镜对应的矩形框 */
    RectF magnifierRect;
    /**
     * Popup that hosts the magnifier view. It is replaced whenever updateMagnifierSize changes the
     * size.
     */
    PopupWindow popup;
    BrightEyesMagnifierView magnifier;

    /** 轮廓画笔 */
    Paint strokePaint;

    /** 圆圈内部画笔 */
    Paint fillPaint;

    /** 放大镜边框画笔 */
    Paint borderPaint;

    /** PINCHZOOM模式下的上一次点的位置 */
    private PointF lastMidPoint = new PointF();

    /** 屏幕的XY */
    private int screenX, screenY;
    /**
     * Latest drawing touch in view coordinates. The magnifier reads it to centre its region.
     */
    float touchX, touchY;
    /**
     * Shift applied when the magnifier clamps its rectangle into borderRect. It is written during
     * drawing and reset to 0 on finger up or cancel.
     */
    float offsetX, offsetY;

    /** 放大镜的显示与否 */
    boolean canShow = true;

    /** 放大镜显示与否的设置 */
    public void setCanShow(boolean show) {
        // The flag is also forwarded to eyesView. showRunnable checks canShow when it fires, so
        // turning it off within the 200 ms delay prevents the popup.
        canShow = show;
        eyesView.setCanShow(show);
    }

    /** 放大镜延时显示点 */
    Point offset;
    /**
     * Posted 200 ms after the first finger and cancelled by every later down, up or cancel, so a
     * quick tap or an early second finger never shows the magnifier.
     */
    Runnable showRunnable = new Runnable() {
		@Override
        public void run() {
			if (canShow && popup != null && eyesView != null) {
				popup.showAtLocation(eyesView, Gravity.LEFT | Gravity.TOP, offset.x, magnifierYOffset);
			}
        }
    };

    /**
     * Builds the magnifier view and a popup of 2 * magnifierSize square, with magnifierRect of the
     * same size at the origin.
     */
    public BrightEyesZoomTouchListener(Context context, BrightEyesView view) {
        this.eyesView = view;
        this.context = context;
        offset = new Point(0, 0);
        magnifier = new BrightEyesMagnifierView(this, this.context);
        popup = new PopupWindow(magnifier, magnifierSize * 2, magnifierSize * 2);
        popup.setAnimationStyle(android.R.style.Animation_Toast);// 放大镜消失的动画
        magnifierRect = new RectF(0, 0, magnifierSize * 2, magnifierSize * 2);
    }

    /**
     * Returns the distance between the first two pointers, or 0 with fewer than two, which always
     * fails the 10 px checks. Pointers at (0,0) and (30,40) give 50.
     */
    private float getPinchDistance(MotionEvent event) {
        float dist = 0.f;
        if (event.getPointerCount() >= 2) {
            final float x = event.getX(0) - event.getX(1);
            final float y = event.getY(0) - event.getY(1);

            dist = FloatMath.sqrt(x * x + y * y);
        }

        return dist;
    }

    /** 计算多点触控的中间点 */
    private void computeMidPoint(PointF point, MotionEvent event) {
        // Needs two pointers. It is only called after a distance above 10 px, which implies two.
        float x = (event.getX(0) + event.getX(1)) / 2;
        float y = (event.getY(0) + event.getY(1)) / 2;
        point.set(x, y);
    }

    /** 跟据image显示的具体大小来动态更新magnifierSize的值 */
    private void updateMagnifierSize() {
        // When the image bounds are smaller than the magnifier, magnifierSize becomes half the
        // shorter side. For example, bounds 300 x 500 with size 180 give 150. An empty borderRect
        // gives 0.
        if (borderRect.height() < magnifierSize * 2 || borderRect.width() < magnifierSize * 2) {
            magnifierSize = (int) (Math.min(borderRect.height(), borderRect.width())) / 2;
            if (popup != null) {
                popup = null;
                // A new popup is made at the new size; the shift by one doubles magnifierSize.
                popup = new PopupWindow(magnifier, magnifierSize << 1, magnifierSize << 1);
            } else {
                popup = new PopupWindow(magnifier, magnifierSize << 1, magnifierSize << 1);
            }

            if (magnifierRect != null) {
                // The rectangle goes back to the origin at the new size, and onTouch then centres
                // it on the finger.
                magnifierRect.set(0, 0, magnifierSize * 2, magnifierSize * 2);
            } else {
                magnifierRect = new RectF(0, 0, magnifierSize * 2, magnifierSize * 2);
            }

        } else if (magnifierSize < com.renvozo.library.util.device.DeviceUtil.getScreenWidth() / 6) {

            // Growth case after an earlier shrink, with a 180 cap: bounds 800 x 1200 give min(400,
            // 180) = 180, and bounds 300 x 340 would give 150.
            if ((Math.min(borderRect.height(), borderRect.width())) / 2 <= com.renvozo.library.util.device.DeviceUtil.getScreenWidth() / 6) {
                magnifierSize = (int) (Math.min(borderRect.height(), borderRect.width())) / 2;
            } else {
                magnifierSize = com.renvozo.library.util.device.DeviceUtil.getScreenWidth() / 6;
            }

            if (popup != null) {
                popup = null;
                popup = new PopupWindow(magnifier, magnifierSize << 1, magnifierSize << 1);
            } else {
                popup = new PopupWindow(magnifier, magnifierSize << 1, magnifierSize << 1);
            }

            if (magnifierRect != null) {
                magnifierRect.set(0, 0, magnifierSize * 2, magnifierSize * 2);
            } else {
                magnifierRect = new RectF(0, 0, magnifierSize * 2, magnifierSize * 2);
            }
        }
    }

    Matrix matrix;

    /**
     * The matrix is kept by reference. postInvalidate lets the magnifier repaint even when this is
     * called off the UI thread.
     */
    public void setImageMatrix(Matrix matrix) {
        this.matrix = matrix;
        magnifier.postInvalidate();
    }

    /**
     * The values are copied into borderRect, so later changes to the caller's rect do not affect
     * it.
     */
    public void setBorderRect(RectF rect) {
        borderRect.set(rect);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 在屏幕的什么位置
        final int locs[] = new int[2];
        // The view's position on screen is needed to express the magnifier's location in screen
        // terms.
        v.getLocationOnScreen(locs);
        screenX = locs[0];
        screenY = locs[1];
        // 动作代码
        final int action = event.getAction() & MotionEvent.ACTION_MASK;

        // Touch coordinates are truncated to whole pixels.
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // 触点靠近左上角时把放大镜移到右侧, 靠近右上角时移回左侧
        if (x < magnifierSize * 2 && y < magnifierSize * 2) {
            // offset keeps its last value when the touch is in neither top corner, so the
            // magnifier does not jump. With view width 1080, magnifierSize 180 and screenX 0, a
            // touch at (100,100) puts the magnifier at x 720.
            offset.set(v.getWidth() - magnifierSize * 2 + screenX, screenY);
        } else if (x > v.getWidth() - magnifierSize * 2 && y < magnifierSize * 2) {
            offset.set(screenX, screenY);
        }

        switch (action) {
        // 如果是单按下
        case MotionEvent.ACTION_DOWN:
            // The touch point is stored for the magnifier before anything is drawn.
            touchX = x;
            touchY = y;

            // The size is recomputed from the current bounds before the rectangle is centred on
            // the finger.
            updateMagnifierSize();

            magnifierRect.offsetTo(x - magnifierSize, y - magnifierSize);

            touchMode = BrightEyesTouchMode.DRAW;

            eyesView.setShowCursor(true);
            eyesView.onZoomStateChanged(true);

            // 开始添加新的点
            eyesView.startStroke(x, y);

            // pop magnifier
            v.removeCallbacks(showRunnable);
            // Any pending show is removed first, so only one delayed show is ever queued.
            v.postDelayed(showRunnable, 200);
            magnifier.invalidate();
            break;

        // if second fingure down
        case MotionEvent.ACTION_POINTER_DOWN:
            // A second finger cancels the pending show and hides the magnifier and cursor before
            // zooming is decided.
            v.removeCallbacks(showRunnable);

            // 关闭放大镜
            try {
                popup.dismiss();
            } catch (Exception e) {
                // Failures from dismiss are logged and ignored.
                Debug.c(e);
            }
            eyesView.setShowCursor(false);

            // we're changing state
            if (touchMode == BrightEyesTouchMode.DRAW) {
                // A stroke in progress is not ended with endStroke here; getDoubleDownPoint is
                // called and the zoom state is turned off instead.
                eyesView.getDoubleDownPoint();
                eyesView.onZoomStateChanged(false);
            }

            // Determine the distance between the first two fingures
            lastPinchDistance = getPinchDistance(event);
            // if two fingures are down and the distance is bigger than 10
            if (lastPinchDistance > 10) {
                // Fingers 10 px apart or closer leave the mode UNDEFINED, so later moves neither
                // draw nor zoom.
                computeMidPoint(lastMidPoint, event);
                touchMode = BrightEyesTouchMode.PINCHZOOM;
            } else {
                touchMode = BrightEyesTouchMode.UNDEFINED;
            }
            break;

        // release the pointer
        case MotionEvent.ACTION_POINTER_UP:
            // Lifting one of two fingers leaves PINCHZOOM set. Later moves with one pointer
            // measure 0 and do nothing.
            v.removeCallbacks(showRunnable);

            Debug.c(TAG, "mBorderRect.height() = " + borderRect.height() + "~~" + "mBorderRect.width() = "
                    + borderRect.width());
            // 结束自动居中
            eyesView.endAutoCenter();
            break;

        // if single finger is up
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:

            // A normal lift in draw mode ends the stroke at the last point. A cancel goes through
            // getDoubleDownPoint without endStroke.
            v.removeCallbacks(showRunnable);

            // 用户的操作是画
            if (touchMode == BrightEyesTouchMode.DRAW) {
                // 结束新的点
                if (action == MotionEvent.ACTION_UP) {
                    eyesView.endStroke(x, y);
                } else {
                    eyesView.getDoubleDownPoint();
                }
                eyesView.onZoomStateChanged(false);
            }
            // no longer showing magnifier
            eyesView.setShowCursor(false);

            try {
                popup.dismiss();
            } catch (Exception e) {
                Debug.c(e);
            }

            // Ensure the controls are enabled
            eyesView.setControlsHidden(false);

            // The mode and clamp offsets reset, so the next gesture starts from UNDEFINED with a
            // centred cursor.
            touchMode = BrightEyesTouchMode.UNDEFINED;

            offsetX = 0;
            offsetY = 0;
            break;

        case MotionEvent.ACTION_MOVE:
            // in case of pinch zoom, we're not showing the magnifier
            if (touchMode == BrightEyesTouchMode.PINCHZOOM) {
                // A pinch step uses three values. The scale is new distance over old, e.g. 220 /
                // 200 = 1.1. The pivot is the average of the previous and current midpoints. The
                // pan is how far the midpoint moved.
                final float pinchDistance = getPinchDistance(event);
                // if the distance between two fingures moves bigger than 10
                if (pinchDistance > 10) {

                    // disabled all the controls, also no longer showing magnifier
                    eyesView.setControlsHidden(true);

                    final float pinchScale = pinchDistance / lastPinchDistance;
                    computeMidPoint(midPoint, event);
                    final float midPointX = (lastMidPoint.x + midPoint.x) / 2;
                    final float midPointY = (lastMidPoint.y + midPoint.y) / 2;
                    eyesView.setPivot(midPointX, midPointY);
                    final float deltaX = midPoint.x - lastMidPoint.x;
                    final float deltaY = midPoint.y - lastMidPoint.y;
                    computeMidPoint(lastMidPoint, event);

                    eyesView.scaleContent(midPointX, midPointY, pinchScale, pinchScale);
                    eyesView.translateContent(deltaX, deltaY);
                    // The distance and midpoint become the current values, so each move applies
                    // only its own change rather than a running total.
                    lastPinchDistance = pinchDistance;
                    lastMidPoint.set(midPoint);
                }
            } else if (touchMode == BrightEyesTouchMode.DRAW) {
                // A drawing move updates the touch point, extends the stroke, and re-centres the
                // magnifier rectangle on the finger.
                touchX = x;
                touchY = y;
                eyesView.setShowCursor(true);
                // 画到新的点
                eyesView.drawStrokeTo(x, y);
                magnifierRect.offsetTo(x - magnifierSize, y - magnifierSize);
            }
            // This runs for moves in any mode. update keeps the popup size (-1) and has no effect
            // while the popup is not showing.
            popup.update(offset.x, magnifierYOffset, -1, -1);
            magnifier.invalidate();
            break;
        }

        // Returning true consumes the event, so later pointer and move events of the gesture keep
        // arriving.
        return true;
    }

}
