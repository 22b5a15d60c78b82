/*
 * A web view that watches touch gestures and scroll changes. Every touch event is first fed to a
 * GestureDetector, whose scroll handler turns clearly horizontal drags into calls on the page's
 * TB_CALLBACK script object. The detector returns false throughout, so the normal web view touch
 * handling still runs. Scroll position changes are forwarded to an optional ScrollChangedListener
 * after the superclass has handled them.
 */
package com.taobao.munion.ewall2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class ObservableWebView extends Ewall2WebView {

    private ScrollChangedListener scrollCallback;
    Ewall2Marker gestureListener;
    private GestureDetector gestureDetector;

    public ObservableWebView(Context context) {
        super(context);
        initGestureDetector();
    }

    public ObservableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGestureDetector();
    }

    public ObservableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGestureDetector();
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                    float distanceY) {

                // mostly horizontal swipes are passed on to the page's script
                if (Math.abs(distanceY) < Math.abs(distanceX)) {
                    if (distanceX > 40)
                        loadUrl("javascript:try{TB_CALLBACK.slideToRight();}catch(e){}");
                    else if (distanceX < -40)
                        loadUrl("javascript:try{TB_CALLBACK.slideToLeft();}catch(e){}");
                }
                // Not consuming the event leaves ordinary scrolling to the web view.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.d("demo", "onFling ");

                return false;
            }
        });

    }

    public ScrollChangedListener getOnScrollChangedCallback() {
        return scrollCallback;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the new left and top offsets are passed on; the old ones are dropped.
        if (scrollCallback != null) {
            scrollCallback.onScrollChanged(l, t);
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The detector sees every event, but its result is ignored, so it never blocks the default
        // handling.
        gestureDetector.onTouchEvent(ev);
        return super.onTouchEvent(ev);
    }

    public void setOnGestureEventListener(Ewall2Marker marker) {
        gestureListener = marker;
    }

    public void setOnScrollChangedCallback(final ScrollChangedListener listener) {
        scrollCallback = listener;
    }
}
