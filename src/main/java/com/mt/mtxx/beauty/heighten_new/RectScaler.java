/*
 * Builds a rect stretched along one axis and converts coordinates between the original space and a
 * scaled space with one scale factor. Direction 2 extends the bottom edge, and any other value
 * extends the right edge.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.graphics.Rect;

public class RectScaler
{
  private static final String TAG = RectScaler.class.getSimpleName();
  private int direction = 2;
  private float scale = 1.0F;
  private Rect rect;
  private int mode = 1;

  public RectScaler(int direction, float scale)
  {
    this.direction = direction;
    this.scale = scale;
    this.mode = 1;
  }

  public float toOriginal(int p)
  {
    return p / this.scale;
  }

  /**
   * Truncates toward zero. With scale 2, toScaled(10.7f) is 21 and toOriginal(21) is 10.5.
   */
  public int toScaled(float p)
  {
    return (int)(p * this.scale);
  }

  public Rect getRect()
  {
    return this.rect;
  }

  public void setRect(Rect rect)
  {
    this.rect = rect;
  }

  public float getScale()
  {
    return this.scale;
  }

  public Rect extendRect(float ratio)
  {
    Rect extendedRect;
    if (this.rect == null) {
      extendedRect = null;
    } else {
      extendedRect = new Rect();
      if (this.direction == 2) {
        extendedRect.top = this.rect.top;
        if (this.mode == 1) {
          // Only a rect with a positive extent on that axis grows, by scale times ratio. Example:
          // with scale 2 and ratio 15, a bottom of 100 becomes 130, and an empty rect keeps its
          // edge.
          extendedRect.bottom = (this.rect.bottom > this.rect.top ? (int)(this.rect.bottom + this.scale * ratio) : this.rect.bottom);
        }
        else {
          extendedRect.bottom = ((int)(this.rect.bottom + (1.0F + ratio) * (this.rect.bottom - this.rect.top)));
        }
        extendedRect.left = this.rect.left;
        extendedRect.right = this.rect.right;
      } else {
        extendedRect.left = this.rect.left;
        if (this.mode == 1) {
          extendedRect.right = (this.rect.right > this.rect.left ? (int)(this.rect.right + this.scale * ratio) : this.rect.right);
        }
        else {
          extendedRect.right = ((int)(this.rect.right + (1.0F + ratio) * (this.rect.right - this.rect.left)));
        }
        extendedRect.top = this.rect.top;
        extendedRect.bottom = this.rect.bottom;
      }
    }
    return extendedRect;
  }
}
