/*
 * Single-method callback interface that receives a float array through onPointsChanged.
 */
package com.mt.mtxx.beauty;

public interface OnPointsChangedListener {
    void onPointsChanged(float[] points);
}
