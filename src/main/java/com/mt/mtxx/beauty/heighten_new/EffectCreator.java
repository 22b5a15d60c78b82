/*
 * Builds the PreviewImage an effect shows for a bitmap.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.graphics.Bitmap;
import android.view.View;

public abstract interface EffectCreator
{
  public abstract PreviewImage create(View view, Bitmap bitmap);
}
