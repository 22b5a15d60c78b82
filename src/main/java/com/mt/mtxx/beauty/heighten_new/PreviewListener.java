/*
 * Callbacks for a CompoundEffectPreview being attached or detached.
 */
package com.mt.mtxx.beauty.heighten_new;

public abstract interface PreviewListener
{
  public abstract void onAttached(CompoundEffectPreview preview);
  
  public abstract void onDetached(CompoundEffectPreview preview);
}
