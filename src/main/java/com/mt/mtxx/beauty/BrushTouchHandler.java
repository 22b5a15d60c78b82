/*
 * Turns touches on the black-eye editing view into brush strokes, pinch zoom and a floating
 * magnifier. One finger gives DRAW mode. Positions go to eyesView's onTouchDown/Move/Up,
 * touchX/touchY and popupRect follow the finger, and a PopupWindow hosting BrushPreviewView
 * appears 200 ms after the press. A second finger more than 10 px away gives PINCHZOOM, where each
 * move scales and translates eyesView around the fingers' midpoint. BrushPreviewView reads and
 * writes the touch point, popupRect, offsets, paints and imageMatrix kept here. updatePopupSize
 * sizes the popup from borderRect, which starts empty and then drives popupSize to 0.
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
import com.renvozo.library.util.device.DeviceUtil;

/**
 * Touch handling for the black-eye brush: drawing, pinch zoom and the magnifier popup.
 */
public class BrushTouchHandler implements View.OnTouchListener {

  private static final String TAG = BrushTouchHandler.class
      .getSimpleName();

  /**
   * Starts UNDEFINED and returns to it on up or cancel; a pointer going up leaves it unchanged.
   */
  private TouchMode3 touchMode = TouchMode3.UNDEFINED;
  // x, y offsets
  float offsetX, offsetY;

  RectF borderRect = new RectF();

  private int screenX, screenY;

  /**
   * Finger distance at the last pinch step, used as the denominator of the next scale factor.
   */
  private float pinchDistance = 1f;
  private PointF pinchCurrent = new PointF();
  private PointF pinchPrevious = new PointF();

  /**
   * Half the popup side, and static, so it is shared by every instance. On a 1080-px-wide screen
   * it is 180, giving a 360x360 popup; updatePopupSize lowers it and restores it.
   */
  static int popupSize = DeviceUtil.getScreenWidth() / 6;
  // vertical screen position of the magnifier popup
  static final int popupOffsetY = (int) (47 * DeviceUtil.getDensity());

  PopupWindow popupWindow;

  RectF popupRect;

  Point popupPosition;

  private Context context;

  /**
   * Checked when showPopupRunnable fires, so clearing it blocks a show already posted but does not
   * dismiss a popup that is already showing.
   */
  boolean canShow = true;

  private BrushPreviewView previewView;

  RemoveBlackEyesView eyesView;

  float touchX, touchY;
  Paint fillPaint, strokePaint, borderPaint;

  Matrix imageMatrix;

  /**
   * Shows the magnifier popup after a short delay.
   */
  Runnable showPopupRunnable = new Runnable() {
    @Override
    public void run() {
      // Only popupPosition.x is used; the vertical position is always popupOffsetY.
      if (canShow)
        popupWindow.showAtLocation(eyesView, Gravity.LEFT | Gravity.TOP,
            popupPosition.x, popupOffsetY);
    }
  };

  public BrushTouchHandler(Context c, RemoveBlackEyesView eyes) {
    this.eyesView = eyes;
    this.context = c;

    this.popupPosition = new Point(0, 0);

    this.previewView = new BrushPreviewView(this, this.context);
    popupWindow = new PopupWindow(previewView, popupSize * 2, popupSize * 2);
    popupWindow.setAnimationStyle(android.R.style.Animation_Toast);

    popupRect = new RectF(0, 0, popupSize * 2, popupSize * 2);
  }

  /**
   * Returns 0 with fewer than two pointers, which callers treat as below the 10-px pinch
   * threshold.
   */
  private float getPinchDistance(MotionEvent event) {
    if (event.getPointerCount() >= 2) {
      float x = event.getX(0) - event.getX(1);
      float y = event.getY(0) - event.getY(1);
      return FloatMath.sqrt(x * x + y * y);
    }
    return 0;
  }

  private void computeMidPoint(PointF outPoint, MotionEvent event) {
    outPoint.set((event.getX(0) + event.getX(1)) / 2,
        (event.getY(0) + event.getY(1)) / 2);
  }

  /**
   * Fits the popup to borderRect. If borderRect is smaller than the popup in either direction,
   * popupSize becomes half its smaller side: 300x800 with 180 gives 150. Otherwise a popupSize
   * below the screen-width/6 default grows back, capped by that half side. Each change builds a
   * new PopupWindow and resizes popupRect to the new square.
   */
  private void updatePopupSize() {
    if (borderRect.height() < 2 * popupSize
        || borderRect.width() < 2 * popupSize) {
      // The int cast applies to the minimum before the integer division, so a smaller side of 301
      // gives 150.
      popupSize = (int) Math.min(borderRect.height(),
          borderRect.width()) / 2;
      if (popupWindow != null) {
        popupWindow = null;
        popupWindow = new PopupWindow(previewView, popupSize << 1, popupSize << 1);
      } else {
        popupWindow = new PopupWindow(previewView, popupSize << 1, popupSize << 1);
      }
      if (popupRect != null) {
        popupRect.set(0, 0, popupSize * 2, popupSize * 2);
      } else {
        popupRect = new RectF(0, 0, popupSize * 2, popupSize * 2);
      }
    } else if (popupSize < DeviceUtil.getScreenWidth() / 6) {
      // For example, with the default 180 and borderRect 1080x1600, half the smaller side is 540,
      // so popupSize returns to 180.
      if (Math.min(borderRect.height(), borderRect.width()) / 2.0f > DeviceUtil.getScreenWidth() / 6) {
        popupSize = DeviceUtil.getScreenWidth() / 6;
      } else
        popupSize = (int) Math.min(borderRect.height(),
            borderRect.width()) / 2;
      if (popupWindow != null) {
        popupWindow = null;
        popupWindow = new PopupWindow(previewView, popupSize << 1, popupSize << 1);
      } else {
        popupWindow = new PopupWindow(previewView, popupSize << 1, popupSize << 1);
      }
      if (popupRect != null) {
        popupRect.set(0, 0, popupSize * 2, popupSize * 2);
      } else {
        popupRect = new RectF(0, 0, popupSize * 2, popupSize * 2);
      }
    }
  }

  public void setImageMatrix(Matrix matrix) {
    this.imageMatrix = matrix;
    // postInvalidate works from any thread and redraws the magnifier with the new mapping.
    previewView.postInvalidate();
  }

  public void setBorderRect(RectF borderRect) {
    // The rectangle is kept by reference, so later changes the caller makes to it still affect
    // clamping and sizing.
    this.borderRect = borderRect;
  }

  public void setCanShow(boolean canShow) {
    this.canShow = canShow;
    this.eyesView.setCanShow(canShow);
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {

    int point[] = new int[2];
    // The screen origin is read on every event, so popup placement follows the view if it moved.
    v.getLocationOnScreen(point);
    screenX = point[0];
    screenY = point[1];

    // Masking with 0xFF drops the pointer-index bits so secondary pointers match
    // ACTION_POINTER_DOWN/UP.
    final int action = event.getAction() & 0x000000FF;
    int curPosX = (int) event.getX();
    int curPosY = (int) event.getY();

    // A finger in the top-left corner square sends the popup to the right edge, and one in the
    // top-right corner square sends it to the left edge; elsewhere it keeps its last place. With
    // width 1080, popupSize 180 and a touch at (100, 100), x becomes 720 + screenX.
    if (curPosX < popupSize * 2
        && curPosY < popupSize * 2) {
      popupPosition.set(v.getWidth() - popupSize * 2 + screenX, screenY);
    } else if (curPosX > v.getWidth() - popupSize * 2
        && curPosY < popupSize * 2) {
      popupPosition.set(screenX, screenY);
    }
    switch (action) {
      case MotionEvent.ACTION_POINTER_DOWN:
        v.removeCallbacks(showPopupRunnable);
        try {
          popupWindow.dismiss();
        } catch (Exception e) {
          Debug.printStackTrace(e);
        }
        eyesView.setShowCursor(false);
        // The same pair of calls is made on ACTION_CANCEL, so a second finger ends a DRAW gesture
        // the way a cancel does.
        if (touchMode == TouchMode3.DRAW) {
          eyesView.getDoubleDownPoint();
          eyesView.onZoomStateChanged(false);
        }
        pinchDistance = getPinchDistance(event);
        // Fingers 10 px apart or closer leave the mode UNDEFINED, so moves change nothing until
        // every finger lifts.
        if (pinchDistance > 10f) {
          this.computeMidPoint(pinchPrevious, event);
          touchMode = TouchMode3.PINCHZOOM;
        } else {
          touchMode = TouchMode3.UNDEFINED;
        }
        break;
      case MotionEvent.ACTION_POINTER_UP:
        v.removeCallbacks(showPopupRunnable);
        // The mode stays PINCHZOOM with one finger left; its moves then measure distance 0 and do
        // nothing.
        Debug.log(TAG, "mBorderRect.height() = " + borderRect.height() + "~~mBorderRect.width() = " + borderRect.width());
        this.eyesView.enableAutoCenter();
        break;
      case MotionEvent.ACTION_DOWN:
        touchX = curPosX;
        touchY = curPosY;
        updatePopupSize();
        // updatePopupSize runs first because it may reset popupRect to the origin at a new size.
        popupRect.offsetTo(curPosX - popupSize, curPosY - popupSize);
        touchMode = TouchMode3.DRAW;
        eyesView.setShowCursor(true);
        eyesView.onZoomStateChanged(true);
        eyesView.onTouchDown(curPosX, curPosY);
        v.removeCallbacks(showPopupRunnable);
        // A tap shorter than 200 ms never shows the popup, since up removes the pending callback.
        v.postDelayed(showPopupRunnable, 200);
        previewView.invalidate();
        break;
      case MotionEvent.ACTION_MOVE:
        if (touchMode == TouchMode3.PINCHZOOM) {
          float newDistance = getPinchDistance(event);
          if (newDistance > 10f) {
            // Stays frozen until up or cancel clears it.
            eyesView.setFrozen(true);

            // For example, fingers going from 200 to 220 px apart give a scale of 1.1. The focus
            // is the average of the previous and current midpoints, and dx, dy is how far the
            // midpoint moved.
            float scale = newDistance / pinchDistance;
            computeMidPoint(pinchCurrent, event);

            float focusX = (pinchPrevious.x + pinchCurrent.x) / 2;
            float focusY = (pinchPrevious.y + pinchCurrent.y) / 2;

            eyesView.setPivot(focusX, focusY);
            float dx = (pinchCurrent.x - pinchPrevious.x);
            float dy = pinchCurrent.y - pinchPrevious.y;

            computeMidPoint(pinchPrevious, event);

            eyesView.scaleAt(focusX, focusY, scale, scale);
            eyesView.translate(dx, dy);
            pinchDistance = newDistance;
            pinchPrevious.set(pinchCurrent);
          }
        } else if (touchMode == TouchMode3.DRAW) {
          touchX = curPosX;
          touchY = curPosY;
          eyesView.setShowCursor(true);
          eyesView.onTouchMove(curPosX, curPosY);
          popupRect.offsetTo(curPosX - popupSize, curPosY
              - popupSize);
        }
        // -1 keeps the window's current width and height; this runs in every mode.
        popupWindow.update(popupPosition.x, popupOffsetY, -1, -1);
        previewView.invalidate();
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        v.removeCallbacks(showPopupRunnable);

        if (touchMode == TouchMode3.DRAW) {
          if (action == MotionEvent.ACTION_UP) {
            // Only a real up reaches onTouchUp; cancel goes through getDoubleDownPoint instead.
            eyesView.onTouchUp(curPosX, curPosY);
          } else {
            eyesView.getDoubleDownPoint();
          }
          eyesView.onZoomStateChanged(false);
        }
        eyesView.setShowCursor(false);

        try {
          popupWindow.dismiss();
        } catch (Exception e) {
          Debug.printStackTrace(e);
        }
        eyesView.setFrozen(false);
        touchMode = TouchMode3.UNDEFINED;
        offsetX = 0;
        offsetY = 0;
        break;
      default:
        break;
    }
    // Returning true claims the whole gesture, so later pointer events keep arriving here.
    return true;
  }
}
