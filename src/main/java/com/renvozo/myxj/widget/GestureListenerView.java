/*
 * Plain view that forwards every touch to a GestureDetectorPro built from the listener given to
 * setOnGestureListener; until one is set, touches return false and are not consumed.
 */
package com.renvozo.myxj.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.renvozo.MyxjApplication;
import com.renvozo.widget.layeredimageview.GestureDetectorPro;
import com.renvozo.widget.layeredimageview.OnGestureListener;

public class GestureListenerView extends View {
    private static final String TAG = GestureListenerView.class.getSimpleName();
    GestureDetectorPro gestureDetector;

    public GestureListenerView(Context context) {
        this(context, null);
    }

    public GestureListenerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GestureListenerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The null check covers touches that arrive before a detector exists; passing null
                // to the setter leaves any earlier detector in place.
                return gestureDetector != null ? gestureDetector.onTouch(event) : false;
            }
        });
    }

    public void setOnGestureListener(OnGestureListener onGestureListener) {
        if (onGestureListener != null) {
            gestureDetector = new GestureDetectorPro(getContext(), onGestureListener);
            // The minimum fling distance is twice the system touch slop; for example, a slop of 8
            // px needs a 16 px drag to count as a fling.
            gestureDetector.setMinFlingDistance(ViewConfiguration.get(MyxjApplication.getApplication()).getScaledTouchSlop() * 2);
        }
    }
}
