/*
 * Linear layout manager whose smooth scrolls are run by FoldSmoothScroller, which reads two fields
 * from this manager. scrollSpeed sets the milliseconds per pixel as scrollSpeed divided by the
 * screen dpi. itemWeight scales the item gap between the visible edge and the target when a long
 * jump is timed.
 */
package com.renvozo.library.uxkit.widget.foldview.smooth;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.renvozo.library.uxkit.widget.foldview.FoldLog;

public class FoldLayoutManager extends LinearLayoutManager {
    static final String TAG = FoldLayoutManager.class.getSimpleName();
    private final float baseSpeed = 300f;
    /**
     * 基于额外长度的移速决定的滚动时间
     */
    float scrollSpeed = baseSpeed;
    /**
     * 需刷新项目组的item数量上权重 每一项跳跃需加载的项目数
      */
    int itemWeight = 100;

    private Context mContext;

    public FoldLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        mContext = context;
    }

    /**
     * 设置每两个item之间夹了多少item，用于修正时间
     */
    public void setItemWeight(int itemWeight) {
        // The scroller multiplies the item gap by this weight and uses 3000000 divided by that
        // product as its distance, with a floor of 300. For example, a 20-item gap at weight 100
        // gives 2000, so the scroll takes as long as 1500 pixels would.
        this.itemWeight = itemWeight;
    }

    /**
     * 覆盖系统的 Scroll方法
     *
     * @param position     滑动目标的position值
     */
    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A fresh scroller is built on each call and keeps this manager so it can read the speed
        // and weight fields.
        FoldSmoothScroller foldSmoothScroller = new FoldSmoothScroller(this, mContext);
        FoldLog.debug(TAG, "targetPosition:" + position);
        foldSmoothScroller.setTargetPosition(position);
        startSmoothScroll(foldSmoothScroller);
    }

}
