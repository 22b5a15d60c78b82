/*
 * A SeekBar that keeps the thumb drawable last set so it can be read back.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class ThumbSeekBar
  extends SeekBar
{
  Drawable thumbDrawable;
  
  public ThumbSeekBar(Context context)
  {
    super(context);
  }
  
  public ThumbSeekBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
  }
  
  public ThumbSeekBar(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
  }
  
  public Drawable getSeekBarThumb()
  {
    return this.thumbDrawable;
  }
  
  public void setThumb(Drawable thumb)
  {
    super.setThumb(thumb);
    // The field has no initializer, so a thumb stored while the superclass constructor runs is
    // kept.
    this.thumbDrawable = thumb;
  }
}
