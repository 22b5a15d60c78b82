// Stand-in for the pull-to-refresh container bundled with the Umeng exchange (newxp) SDK
// (com.umeng.newxp.view.widget.pulltorefresh.PullToRefreshBase), which can't be had here.
// It holds the refreshable view and fills itself with it; it has no header and never refreshes.
package com.umeng.newxp.view.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /** Which ends of the view can be pulled. */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Makes the view that this container wraps. */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final void setMode(Mode mode) {
        // Only stores the mode in this stub; the library's setMode also adds or removes its header
        // and footer loading views to suit the new mode.
        this.mode = mode;
    }
}
