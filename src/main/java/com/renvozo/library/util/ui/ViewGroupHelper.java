/*
 * Applies one motion-event splitting setting to a whole view tree in a single recursive pass.
 */
package com.renvozo.library.util.ui;

import android.view.View;
import android.view.ViewGroup;

public class ViewGroupHelper {

    /**
     * Walks the view tree under root and sets, on every ViewGroup, whether a touch may be split
     * between several children; false keeps two buttons from being pressed at once.
     */
    public static void initViews(ViewGroup root, boolean splitMotionEvents) {
        if (root == null) {
            return;
        }
        root.setMotionEventSplittingEnabled(splitMotionEvents);
        // The walk descends only into ViewGroup children. Views added to the tree after this call
        // keep their own setting.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ViewGroup) {
                initViews((ViewGroup) child, splitMotionEvents);
            }
        }
    }
}
