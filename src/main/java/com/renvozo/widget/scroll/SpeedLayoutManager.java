/*
 * A LinearLayoutManager whose smooth scrolls use a SpeedSmoothScroller with an optional speed,
 * reusing one scroller for as long as it is asked to scroll the same RecyclerView.
 */
package com.renvozo.widget.scroll;

import android.content.Context;
import android.graphics.PointF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import java.lang.ref.WeakReference;

public class SpeedLayoutManager extends LinearLayoutManager {

    private WeakReference<RecyclerView> recyclerRef;
    /**
     * 0 or less leaves the shared SpeedSmoothScroller speed untouched.
     */
    private float scrollSpeed = 0f;
    private SpeedSmoothScroller cachedScroller = null;

    public SpeedLayoutManager(Context context) {
        super(context);
    }

    public void setScrollSpeed(float scrollSpeed) {
        this.scrollSpeed = scrollSpeed;
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, final int position) {
        if (scrollSpeed > 0) {
            SpeedSmoothScroller.setSpeedMsPerInch(scrollSpeed);
        }
        SpeedSmoothScroller scroller;
        // The weak reference lets a detached RecyclerView be collected; a different or collected
        // view gets a new scroller that takes its scroll direction from this manager.
        if (recyclerRef != null && recyclerRef.get() == recyclerView) {
            scroller = cachedScroller;
        } else {
            scroller = new SpeedSmoothScroller(recyclerView.getContext()) {
                @Override
                public PointF computeScrollVectorForPosition(int targetPosition) {
                    return SpeedLayoutManager.this.computeScrollVectorForPosition(targetPosition);
                }
            };
            if (recyclerRef != null) {
                recyclerRef.clear();
            }
            recyclerRef = new WeakReference<>(recyclerView);
            cachedScroller = scroller;
        }
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }

}
