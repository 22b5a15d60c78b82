/*
 * Callbacks for a left swipe, a right swipe or a tap on a gesture text view.
 */
package com.renvozo.myxj.media.editor.widget;

public interface GestureTextListener {
    void onSwipeLeft(GestureTextView gestureTextView);

    void onSwipeRight(GestureTextView gestureTextView);

    void onTap(GestureTextView gestureTextView);
}
