/*
 * Declares a callback fired when a touch gesture begins, which GestureListener invokes from
 * onDown.
 */
package com.renvozo.album.util;

/**
 * 触摸事件DOWN的监听器
 */
public interface DownListener {

    void onDown();

}
