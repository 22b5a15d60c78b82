/*
 * Receives the start, progress and end of a linear stretch, with the final rect and value given at
 * the end.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.graphics.Rect;

public abstract interface StretchListener
{
  public abstract void onStretchStart(EffectLinearStretch effect);
  
  public abstract void onStretching(EffectLinearStretch effect, float value);
  
  public abstract void onStretchEnd(EffectLinearStretch effect, Rect rect, int value);
}
