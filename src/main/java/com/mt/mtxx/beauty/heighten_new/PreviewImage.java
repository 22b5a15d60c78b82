/*
 * Holds a display bitmap with its top-left position in the preview and its scale limits. Only the
 * bitmap and the offsets can be read back.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.graphics.Bitmap;

public class PreviewImage
{
  private float offsetX;
  private float offsetY;
  private float centerX;
  private float centerY;
  private float currentScale = 1.0F;
  private float maxScale = 4.0F;
  private float minScale = 0.5F;
  private boolean adaptive = true;
  private Bitmap bitmap;
  
  public PreviewImage(Bitmap bitmap, float offsetX, float offsetY, float maxScale, float minScale, boolean adaptive)
  {
    this.offsetX = offsetX;
    this.offsetY = offsetY;
    this.bitmap = bitmap;
    // The centre is the offset plus half the bitmap size, so an offset of 40 and a width of 1000
    // give centreX 540.
    this.centerX = (this.offsetX + bitmap.getWidth() * 0.5F);
    this.centerY = (this.offsetY + bitmap.getHeight() * 0.5F);
    this.maxScale = maxScale;
    this.minScale = minScale;
    this.adaptive = adaptive;
  }
  
  public float getOffsetX()
  {
    return this.offsetX;
  }
  
  public float getOffsetY()
  {
    return this.offsetY;
  }
  
  public Bitmap getBitmap()
  {
    return this.bitmap;
  }
}
