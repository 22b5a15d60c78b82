// Stand-in for the overscroll helper of the pull-to-refresh container bundled with the Umeng exchange (newxp) SDK
// (com.umeng.newxp.view.widget.pulltorefresh.OverscrollHelper), which can't be had here.
package com.umeng.newxp.view.widget.pulltorefresh;

public final class OverscrollHelper {

    /**
     * Turns an overscroll of the wrapped view into a pull of the container. The stand-in's container has no
     * header to pull out, so nothing moves.
     */
    public static void a(PullToRefreshBase<?> view, int deltaX, int scrollX, int deltaY, int scrollY,
            int scrollRange, int fuzzyThreshold, float scaleFactor, boolean isTouchEvent) {
    }
}
