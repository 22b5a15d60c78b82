/*
 * Adds no methods, so implementing it means implementing OnGestureListener.
 */
package com.renvozo.widget.layeredimageview;

public interface ExtendedGestureListener extends OnGestureListener {
}
