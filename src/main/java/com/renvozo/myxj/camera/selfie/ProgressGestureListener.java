/*
 * Turns gestures on the selfie preview into actions on SelfieCameraFragment: a pinch drives the
 * zoom seek bar, downward and leftward flings hide or show the beauty level, and a confirmed tap
 * either captures or focuses. The scale-begin, fling and tap handlers first ask the owner's
 * interactionListener to hide its panel. The pinch state lives in currentProgress and lastScale,
 * which onScaleBegin sets before onScale adds changes to them.
 */
package com.renvozo.myxj.camera.selfie;

import android.view.MotionEvent;
import android.view.View;

import com.renvozo.myxj.camera.util.CameraStatistics;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.widget.layeredimageview.GestureDetectorPro;
import com.renvozo.widget.layeredimageview.SimpleGestureListener;
import com.mt.stats.ClickStatistics;

/**
 * 拍照页手势操作，包括：单击拍摄、滑动（显示特效菜单、隐藏特效菜单、美颜等级）和缩放
 */
class ProgressGestureListener extends SimpleGestureListener {

    /**
     * The owner's package-visible fields, such as zoomSeekBar, zoomDragging and
     * interactionListener, are read directly, so they must be set before gestures arrive.
     */
    final SelfieCameraFragment owner;
    /** 当前进度 */
    int currentProgress = 0;
    /** 上次缩放系数 */
    private float lastScale;

    ProgressGestureListener(SelfieCameraFragment owner) {
        this.owner = owner;
    }

    @Override
    public boolean onScaleBegin(GestureDetectorPro detector) {
        if (owner.interactionListener != null) {
            owner.interactionListener.onPanelHidden();
        }

        if (owner.isZoomSupported() && owner.zoomSeekBar.getVisibility() != View.VISIBLE) {
            owner.zoomSeekBar.setVisibility(View.VISIBLE);
        }

        currentProgress = owner.zoomSeekBar.getProgress();
        // Starting from the factor at gesture start means onScale adds only the change since the
        // previous event.
        lastScale = detector.getScaleFactor();
        return true;
    }

    @Override
    public boolean onScale(GestureDetectorPro detector) {
        if (!owner.canCapture()) {
            return true;
        }

        // Each 0.01 change in the scale factor moves the bar one step, so going from 1.00 to 1.25
        // adds 25. The cast cuts toward zero, so a change under 0.01 adds nothing while lastScale
        // still moves on.
        currentProgress += (int) ((detector.getScaleFactor() - lastScale) * 100);

        // The progress is held between 0 and the seek bar's maximum before it is applied.
        if (currentProgress < 0) {
            currentProgress = 0;
        } else if (currentProgress > owner.zoomSeekBar.getMax()) {
            currentProgress = owner.zoomSeekBar.getMax();
        }
        owner.zoomSeekBar.setProgress(currentProgress);
        lastScale = detector.getScaleFactor();
        return false;
    }

    @Override
    public boolean onFlingDown(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
        boolean result = true;

        if (owner.interactionListener != null) {
            owner.interactionListener.onPanelHidden();
        }

        // The beauty level is hidden only when the owner can capture and the zoom bar is not being
        // dragged, and only then does this return false.
        if (owner.canCapture() && !owner.zoomDragging) {
            if (owner.interactionListener != null) {
                owner.interactionListener.setBeautyLevelVisible(false);
            }
            result = false;
        }

        return result;
    }

    @Override
    public boolean onFlingLeft(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
        boolean result = true;

        if (owner.interactionListener != null) {
            owner.interactionListener.onPanelHidden();
        }

        // A left fling shows the beauty level under the same conditions that let onFlingDown hide
        // it.
        if (owner.canCapture() && !owner.zoomDragging) {
            if (owner.interactionListener != null) {
                owner.interactionListener.setBeautyLevelVisible(true);
            }
            result = false;
        }

        return result;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e1, MotionEvent e2) {
        boolean result = true;

        if (owner.interactionListener != null) {
            owner.interactionListener.onPanelHidden();
        }

        // 不能拍摄时只隐藏焦距条
        if (!owner.canCapture()) {
            if (owner.zoomSeekBar != null) {
                owner.zoomSeekBar.setVisibility(View.GONE);
            }
        } else {
            // With touch-to-shoot enabled, the tap logs a statistic, records capture value "2" and
            // starts a capture; otherwise it focuses at the tap point e1.
            if (SettingPreferences.getInstance().isSelfTouchPhoto()) {
                ClickStatistics.onEvent("0121");
                CameraStatistics.statsData.mCaptureValue = "2";
                owner.startCapture(false, 2);
            } else {
                owner.onFocusTouch(e1, true);
            }
            result = false;
        }
        return result;
    }
}
