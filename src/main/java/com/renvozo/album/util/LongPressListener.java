/*
 * Declares a callback for long presses, invoked by GestureListener's onLongPress.
 */
package com.renvozo.album.util;

/**
 * 长按事件的监听器
 */
public interface LongPressListener {

    void onLongPress();

}
