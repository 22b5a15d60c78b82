/*
 * Declares a callback for single taps, invoked by GestureListener's onSingleTapUp.
 */
package com.renvozo.album.util;

/**
 * 单击事件的监听器
 */
public interface SingleTapListener {

    void onSingleTapUp();
}
