/*
 * Holds one bitmap shown inside a CompoundEffectPreview and draws it at an offset, leaving touch
 * handling and image creation to subclasses. setImage feeds loadImage, which builds a PreviewImage
 * through an EffectCreator, through the subclass's createImage, or as a centred, fitted default.
 * loadImage then pushes that image to each linked effect. Linked effects are disabled and reuse
 * the same image and copy. draw reloads from the current bitmap when the image's bitmap has been
 * swapped.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class EffectBase
{
  private static final String TAG = EffectBase.class.getSimpleName();
  protected int imageWidth;
  protected int imageHeight;
  protected PreviewImage currentImage;
  protected CompoundEffectPreview preview = null;
  protected Bitmap bitmap = null;
  /**
   * Snapshot of the first loaded image, kept across later setImage calls and drawn instead of
   * bitmap when useCopy is set.
   */
  protected Bitmap bitmapCopy = null;
  protected boolean useCopy = false;
  protected boolean hasImage = false;
  protected float offsetX;
  protected float offsetY;
  private EffectCreator imageCreator;
  /**
   * True until the first setImage and controls whether the copy and the starting offsets are
   * taken.
   */
  private boolean firstLoad = true;
  private float maxScale = 4.0F;
  private float minScale = 0.5F;
  protected Paint paint = new Paint(3);
  protected boolean enabled = true;
  protected String cacheKey = "individual_image_effect";
  protected ArrayList<EffectBase> linkedEffects;
  protected float density;
  
  public EffectBase(CompoundEffectPreview preview)
  {
    this.preview = preview;
    this.linkedEffects = new ArrayList();
    this.density = preview.getResources().getDisplayMetrics().density;
  }
  
  /**
   * needClear recycles the previous bitmap first, and needsCopy stores an immutable copy of the
   * new one. If bmp fails the availability check, only the recycle step runs and the current image
   * and offsets stay as they were.
   */
  private void loadImage(Bitmap bmp, boolean needClear, boolean needsCopy)
  {
    if (needClear) {
      recycleImage();
    }
    if (com.renvozo.library.util.bitmap.BitmapUtil.isAvailable(bmp))
    {
      this.imageWidth = bmp.getWidth();
      this.imageHeight = bmp.getHeight();
      if (this.imageCreator != null) {
        this.currentImage = this.imageCreator.create(this.preview, bmp);
      } else {
        this.currentImage = createImage(bmp);
        // A subclass may return null or an image without a bitmap, and either case falls back to
        // the default fitted image.
        if (this.currentImage == null) {
          this.currentImage = createDefaultImage(bmp);
        } else if (this.currentImage.getBitmap() == null) {
          this.currentImage = createDefaultImage(bmp);
        }
      }
      // Offsets are captured only on the first load, so the copy keeps the first image's position
      // while later images use their own offsets.
      if ((this.firstLoad) && (this.currentImage != null))
      {
        this.offsetX = this.currentImage.getOffsetX();
        this.offsetY = this.currentImage.getOffsetY();
      }
      if (this.currentImage != null)
      {
        this.bitmap = this.currentImage.getBitmap();
        if (com.renvozo.library.util.bitmap.BitmapUtil.isAvailable(this.bitmap)) {
          setCacheKey(String.format("%s", new Object[] { Integer.valueOf(this.bitmap.hashCode()) }));
        }
      }
      if ((needsCopy) && (com.renvozo.library.util.bitmap.BitmapUtil.isAvailable(this.bitmap))) {
        this.bitmapCopy = this.bitmap.copy(this.bitmap.getConfig(), false);
      }
      Iterator itr = this.linkedEffects.iterator();
      
      while (itr.hasNext()) {
        shareImageWith((EffectBase)itr.next());
      }
    }
  }
  
  public CompoundEffectPreview getPreview()
  {
    return this.preview;
  }
  
  /**
   * On the first call the previous bitmap is kept and a copy is made. On each later call the
   * previous bitmap is recycled and no new copy is made.
   */
  public void setImage(Bitmap bmp)
  {
    loadImage(bmp, !this.firstLoad, this.firstLoad);
    this.firstLoad = false;
  }
  
  protected void applyImage(PreviewImage image)
  {
    this.currentImage = image;
    this.bitmap = this.currentImage.getBitmap();
    setCacheKey(String.format("Image@0x%x", new Object[] { Integer.valueOf(this.bitmap.hashCode()) }));
  }
  
  public void setCacheKey(String cacheKey)
  {
    this.cacheKey = cacheKey;
  }
  
  public void setEnabled(boolean enabled)
  {
    this.enabled = enabled;
  }
  
  public abstract boolean drawOnCanvas(Canvas canvas);
  
  public abstract boolean onTouchDown(MotionEvent event, TouchInfo touchInfo);
  
  public boolean shareImageWith(EffectBase another)
  {
    boolean shared = false;
    // Sharing needs both effects on the same preview. Otherwise it only logs and returns false.
    if ((another != null) && (this.currentImage != null)) {
      if (this.preview == another.getPreview())
      {
        another.setEnabled(false);
        another.applyImage(this.currentImage);
        another.setBitmapCopy(this.bitmapCopy);
        shared = true;
      }
      else
      {
        Log.e(TAG, "Try to share image with a non-cooperate effect!");
      }
    }
    return shared;
  }
  
  protected void setBitmapCopy(Bitmap bmpCopy)
  {
    this.bitmapCopy = bmpCopy;
  }
  
  public void setUseCopy(boolean useCopy)
  {
    this.useCopy = useCopy;
  }
  
  protected boolean needsImageUpdate()
  {
    // An update is needed when the image object holds a different bitmap from the one last taken
    // from it.
    return (this.enabled) && (this.currentImage != null) && (this.currentImage.getBitmap() != this.bitmap);
  }
  
  public boolean draw(Canvas canvas)
  {
    boolean drawn = false;
    if (needsImageUpdate()) {
      loadImage(this.bitmap, false, false);
    }
    if ((this.currentImage != null) && (this.enabled))
    {
      // With useCopy set, the copy is drawn at the first-load offsets, or bitmap is drawn if there
      // is no copy. Otherwise the current image's own offsets apply.
      canvas.drawBitmap(this.useCopy ? this.bitmapCopy != null ? this.bitmapCopy : this.bitmap : this.bitmap, this.useCopy ? this.offsetX : this.currentImage.getOffsetX(), this.useCopy ? this.offsetY : this.currentImage.getOffsetY(), this.paint);
      
      drawn = true;
    }
    return drawn;
  }
  
  public abstract boolean onTouchMove(MotionEvent event, TouchInfo touchInfo);
  
  protected abstract PreviewImage createImage(Bitmap bitmap);
  
  public void release()
  {
    recycleImage();
    if ((this.bitmapCopy != null) && (!this.bitmapCopy.isRecycled()))
    {
      this.bitmapCopy.recycle();
      this.bitmapCopy = null;
    }
  }
  
  public abstract boolean onTouchUp(MotionEvent event, TouchInfo touchInfo);
  
  /**
   * Fits bmp into the preview minus the minimal padding on each side and centres it. Example: a
   * 1080x1920 preview with 40 px padding gives a 1000x1840 box, and a 500x500 source scales to
   * 1000x1000, placed at (40, 460).
   */
  protected PreviewImage createDefaultImage(Bitmap bmp)
  {
    PreviewImage image = null;
    float px = this.preview.getMinimalHorizontalPadding();
    float py = this.preview.getMinimalVerticalPadding();
    
    Bitmap scaledBmp = BitmapUtils.scaleBitmap(bmp, (int)(this.preview.getWidth() - px * 2.0F), (int)(this.preview.getHeight() - py * 2.0F), false);
    
    float tx = (this.preview.getWidth() - scaledBmp.getWidth()) / 2;
    float ty = (this.preview.getHeight() - scaledBmp.getHeight()) / 2;
    image = new PreviewImage(scaledBmp, tx, ty, this.maxScale, this.minScale, true);
    
    return image;
  }
  
  protected void recycleImage()
  {
    if ((this.bitmap != null) && (!this.bitmap.isRecycled()))
    {
      this.bitmap.recycle();
      this.bitmap = null;
    }
  }
  
  public abstract boolean onPointerDown(MotionEvent event, TouchInfo touchInfo);
  
  public abstract boolean onPointerUp(MotionEvent event, TouchInfo touchInfo);
}
