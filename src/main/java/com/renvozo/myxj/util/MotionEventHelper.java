/*
 * Wraps one MotionEvent and reads its action, pointer index, pointer id, position and count
 * according to the SDK level captured at construction. Above level 7 the platform accessors are
 * used. Above level 4 the values are decoded from getAction with masks. At level 4 or below, or
 * when reading the level throws, the event is treated as having a single pointer.
 */
package com.renvozo.myxj.util;

import android.graphics.PointF;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;

/**
 * 考虑到对低版本的写兼容，封装好SDK提供的MotionEvent中的函数，可以直接使用。
 */
public class MotionEventHelper {

    /**
     * Every branch of the static block sets this to 0xff00 and POINTER_INDEX_SHIFT to 8.
     */
    public static int ACTION_MASK;
    public static int POINTER_INDEX_SHIFT;

    private MotionEvent event = null;
    private int sdkVersion;

    static
    {
        int sdkVer;
        try
        {
            sdkVer = Build.VERSION.SDK_INT;
        }
        catch(Exception e)
        {
            sdkVer = 4;
            Log.v("MotionEventUtil", "Exception is: " + e.toString());
        }

        if (sdkVer > 7) {
            ACTION_MASK = 65280;
            POINTER_INDEX_SHIFT = 8;
        } else if (sdkVer > 4) {
            ACTION_MASK = 65280;//0xff00
            POINTER_INDEX_SHIFT = 8;
        } else {
            ACTION_MASK = 65280;
            POINTER_INDEX_SHIFT = 8;
        }
    }

    public MotionEventHelper(MotionEvent ev)
    {
        event = ev;
        try
        {
            sdkVersion = Build.VERSION.SDK_INT;
        }
        catch(Exception e)
        {
            sdkVersion = 4;
            Log.v("MotionEventUtil", "Exception is: " + e.toString());
        }
    }

    public final int getActionMasked()
    {
        if(sdkVersion > 7){
            return event.getActionMasked();
        }else if (sdkVersion > 4) {
            // The low byte of the action is the action code: getAction() 0x0106 gives 6.
            return event.getAction() & 0xff;
        }else{
            return event.getAction();
        }
    }

    public final int getPointerId(int pointerIndex)
    {
        if(sdkVersion > 4)
            return event.getPointerId(pointerIndex);
        else
            return 0;
    }

    public final int getActionIndex()
    {
        int actionIndex = 0;
        if(sdkVersion > 7) {
            actionIndex = event.getActionIndex();
        } else if (sdkVersion > 4) {
            // The pointer index is the second byte: 0x0106 & 0xff00 is 0x0100, and shifting right
            // by 8 gives 1.
            actionIndex = (event.getAction() & ACTION_MASK) >>> POINTER_INDEX_SHIFT;
        }
        return actionIndex;
    }

    public final PointF getPointerPosition(int pointerIndex)
    {
        if(sdkVersion > 4)
        {
            return new PointF(event.getX(pointerIndex), event.getY(pointerIndex));
        }else
        {
            // The legacy path ignores pointerIndex and returns the primary pointer's coordinates.
            return new PointF(event.getX(), event.getY());
        }
    }

    public final PointF getFirstPointerPosition()
    {
        return getPointerPosition(0);
    }


    public final int getPointerCount()
    {
        return sdkVersion > 4 ? event.getPointerCount() : 1;
    }

}
