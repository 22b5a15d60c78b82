/*
 * Receives a guide line's new and previous size after it changes.
 */
package com.mt.mtxx.beauty.heighten_new;

public abstract interface SizeChangeListener
{
  public abstract void onSizeChanged(RectBoundIndicateLine line, int w, int h, int oldw, int oldh);
}
