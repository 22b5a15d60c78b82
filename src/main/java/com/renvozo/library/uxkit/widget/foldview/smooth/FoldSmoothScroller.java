package com.renvozo.library.uxkit.widget.foldview.smooth;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearSmoothScroller;
import android.util.DisplayMetrics;

import com.renvozo.library.uxkit.widget.foldview.FoldLog;

/**
 * 收折控件滚动计算函数
 */
class FoldSmoothScroller extends LinearSmoothScroller {

    final FoldLayoutManager layoutManager;

    public FoldSmoothScroller(FoldLayoutManager layoutManager, Context context) {
        super(context);
        this.layoutManager = layoutManager;
    }

    /**
     * <p> Calculates the scroll speed.</p>
     *
     * @param displayMetrics DisplayMetrics to be used for real dimension calculations 无需关心
     * @return The time (in ms) it should take for each pixel.
     */
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // ms per pixel is scrollSpeed / densityDpi, e.g. 300 / 480 = 0.625 on a 480 dpi screen.
        // LinearSmoothScroller's constructor calls this before layoutManager is assigned; the
        // manager's scrollSpeed starts at 300.
        return (layoutManager != null ? layoutManager.scrollSpeed : 300f) / displayMetrics.densityDpi;
    }

    /**
     * 重写计算滑动所需时间
     */
    @Override
    protected int calculateTimeForScrolling(int dx) {
        int time;
        /* 系统会给 10000 传进来，重写以适配 */
        if (dx == 10000) {
            //获取目标
            int targetPosition = getTargetPosition();
            //获取当前加载的位置
            int currentPrepareFloor;
            int currentFirstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
            int currentLastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            if (targetPosition <= currentFirstVisiblePosition) {
                //去上方的请求
                currentPrepareFloor = currentFirstVisiblePosition;
            } else {
                //去下方的请求
                currentPrepareFloor = currentLastVisiblePosition;
            }
            // Items between the target and the nearer visible edge, times itemWeight. E.g. target
            // 5 with first visible 20 gives 15 * 100 = 1500.
            int prepareDst = (targetPosition <= currentFirstVisiblePosition ? currentPrepareFloor - targetPosition
                    : targetPosition - currentPrepareFloor) * (layoutManager.itemWeight);
            // Farther jumps get a shorter pseudo distance: 3000000 / 1500 = 2000 px is then timed
            // by the base class.
            int calculateTimeForScrolling = 3000000 / prepareDst;

            // A gap over 100 items at weight 100 falls below 300, e.g. 3000000 / 10100 = 297, so
            // it is raised to 300.
            if (calculateTimeForScrolling < 300) {
                calculateTimeForScrolling = 300;
            }

            time = super.calculateTimeForScrolling(calculateTimeForScrolling);
            FoldLog.debug(FoldLayoutManager.TAG, "prepareDst:" + prepareDst + "; calculateTimeForScrolling:" + calculateTimeForScrolling + "; time:" + time);
        } else {
            //限制数值滚动时间
            if (dx > 300) {
                dx = 300;
            }
            time = super.calculateTimeForScrolling(dx);
            FoldLog.debug(FoldLayoutManager.TAG, "calculateTimeForScrolling:" + dx + "; time:" + time);
        }
        return time;
    }

    @Override
    public PointF computeScrollVectorForPosition(int targetPosition) {
        // Delegating lets the direction follow the manager's orientation and reverseLayout.
        return layoutManager.computeScrollVectorForPosition(targetPosition);
    }
}
