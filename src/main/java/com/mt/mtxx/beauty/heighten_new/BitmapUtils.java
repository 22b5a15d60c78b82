/*
 * Resizes bitmaps for display. scaleBitmap keeps the aspect ratio and passes the resampling to
 * drawScaledBitmap, which stretches the source onto a new bitmap of exactly the given size.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;

public class BitmapUtils {

  public static Bitmap drawScaledBitmap(Bitmap bitmapToDraw, int width, int height, Bitmap.Config config)
  {
    Paint p = new Paint(3);
    // Sizes are clamped to at least 1 because a bitmap cannot have a zero or negative dimension.
    if (width <= 0) {
      width = 1;
    }
    if (height <= 0) {
      height = 1;
    }
    Bitmap.Config conf = config == null ? Bitmap.Config.ARGB_8888 : config;
    Bitmap bmpCanvas;
    try
    {
      bmpCanvas = Bitmap.createBitmap(width, height, conf);
    }
    catch (OutOfMemoryError e)
    {
      // If the requested format cannot be allocated, a 16-bit ARGB_4444 bitmap is tried instead; a
      // second OutOfMemoryError is not caught here.
      bmpCanvas = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
      e.printStackTrace();
    }
    Canvas c = new Canvas(bmpCanvas);
    
    c.drawBitmap(bitmapToDraw, new Rect(0, 0, bitmapToDraw.getWidth(), bitmapToDraw.getHeight()), new Rect(0, 0, width, height), p);
    
    return bmpCanvas;
  }
  
  public static Bitmap scaleBitmap(Bitmap in, int maxW, int maxH, boolean recycle)
  {
    Bitmap bmp = null;
    if (in != null)
    {
      Bitmap.Config conf = Bitmap.Config.ARGB_8888;
      int bmpW = 0;
      int bmpH = 0;
      int W = in.getWidth();
      int H = in.getHeight();
      float ratio;
      // Cross-multiplying compares aspect ratios without dividing, and the relatively wider side
      // is bound to its limit. For a 400x200 input and a 100x100 box, 40000 > 20000, so the result
      // is 100x50.
      if (W * maxH > H * maxW)
      {
        bmpW = maxW;
        bmpH = H * bmpW / W;
        ratio = (float) bmpW / W;
      }
      else
      {
        bmpH = maxH;
        bmpW = W * bmpH / H;
        ratio = (float) bmpH / H;
      }
      Matrix matrix = new Matrix();
      
      matrix.preScale(ratio, ratio);
      if ((W == bmpW) && (H == bmpH))
      {
        bmp = in.copy(conf, true);
      }
      else
      {
        try
        {
          bmp = drawScaledBitmap(in, bmpW, bmpH, conf);
        }
        catch (OutOfMemoryError e)
        {
          bmp = drawScaledBitmap(in, bmpW, bmpH, Bitmap.Config.RGB_565);
          e.printStackTrace();
        }
      }
      if ((recycle) && (!in.isRecycled())) {
        in.recycle();
      }
    }
    return bmp;
  }
}
