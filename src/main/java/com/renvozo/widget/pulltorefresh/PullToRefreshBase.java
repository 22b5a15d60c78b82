/*
 * Wraps one child view, which the subclass makes during construction, and watches vertical drags
 * over it. onInterceptTouchEvent records the down position and takes over the gesture once a move
 * heads in an allowed direction while the child is at that end. On release, onTouchEvent measures
 * the whole pull and, if it is long enough, records its direction in curMode and asks the listener
 * to refresh. refreshing blocks further pulls until onRefreshComplete clears it.
 */
package com.renvozo.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A container that wraps one refreshable view and turns a pull past its start (or end) into a refresh request.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    /** How far, in pixels, a pull has to go before it asks for a refresh. */
    private static final int PULL_DISTANCE = 120;

    /**
     * This is built by createRefreshableView inside this constructor, so that method runs before
     * any field of a subclass is initialised.
     */
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    /**
     * mode says which directions may pull. curMode holds the direction of the last pull that
     * started a refresh, or whatever a caller set.
     */
    private Mode curMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> refreshListener;
    private boolean refreshing;
    private float downY;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Whether the wrapped view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the wrapped view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public T getRefreshableView() {
        return refreshableView;
    }

    public Mode getMode() {
        return mode;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public Mode getCurMode() {
        return curMode;
    }

    public void setCurMode(Mode curMode) {
        this.curMode = curMode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        refreshListener = listener;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a refresh as if the user had pulled in the current direction. */
    public void startRefresh() {
        // A request made while a refresh runs is ignored, so the listener hears each refresh once
        // until onRefreshComplete.
        if (refreshing) {
            return;
        }
        refreshing = true;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A down is never intercepted, so the child still gets taps and normal scrolls;
                // only the start point is kept.
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // Intercepting sends the rest of the gesture to onTouchEvent instead of the child.
                // Any non-zero move toward an allowed end that is ready is enough.
                if (!refreshing && pullAllowed(dy)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            float dy = event.getY() - downY;
            // The pull is measured from the down point. In PULL_FROM_START mode with the list at
            // its top, releasing 150 px below the down point refreshes, while 100 px does not.
            if (!refreshing && Math.abs(dy) >= PULL_DISTANCE && pullAllowed(dy)) {
                curMode = dy > 0 ? Mode.PULL_FROM_START : Mode.PULL_FROM_END;
                startRefresh();
            }
        }
        // Always true, so the rest of the gesture, the up included, keeps coming here.
        return true;
    }

    private boolean pullAllowed(float dy) {
        // A positive dy is a downward pull, which needs the start of the content, and a negative
        // dy needs the end. No movement is never a pull.
        if (dy > 0) {
            return (mode == Mode.PULL_FROM_START || mode == Mode.BOTH) && isReadyForPullStart();
        }
        if (dy < 0) {
            return (mode == Mode.PULL_FROM_END || mode == Mode.BOTH) && isReadyForPullEnd();
        }
        return false;
    }
}
