/*
 * Declares a callback that TouchListener and ZoomAnimator call after they apply a new image
 * matrix.
 */
package com.renvozo.album.util;

public interface MatrixChangeListener {

    void onMatrixChanged();
}
