/*
 * Fades between two bitmaps on top of an opaque base. onDraw paints the base, then the overlay at
 * overlayPaint's alpha, then, only while a cross-fade animator runs, a pre-blended bitmap at
 * blendPaint's alpha. startCrossFade builds that blend from the base plus the incoming bitmap at
 * the target alpha, ramps it in, and at the end makes the incoming bitmap the real overlay.
 * setPassThrough skips all of this and draws as the parent layer does.
 */
package com.renvozo.myxj.widget.fade;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.widget.layeredimageview.AbsLayerContainer;
import com.renvozo.widget.layeredimageview.layer.BaseImageLayer;

/**
 * 两张图渐显切换效果，自带透明度功能
 */
public class FadeImageLayer extends BaseImageLayer<AbsLayerContainer> {
    private Bitmap baseBitmap;    //底层bitmap，永远不透明
    private Bitmap overlayBitmap;  //上层bitmap
    /**
     * Created anew by each cross-fade at the incoming bitmap's size, and recycled once the
     * animation completes.
     */
    Bitmap blendBitmap;    //切换效果的中间态bitmap
    /**
     * Whether it is running decides if onDraw paints blendBitmap at all.
     */
    private ValueAnimator animator;

    private Paint basePaint;
    Paint overlayPaint;
    Paint blendPaint;

    /**
     * When true, onDraw hands drawing to BaseImageLayer and ignores all three bitmaps.
     */
    private boolean passThrough = false;

    public FadeImageLayer(AbsLayerContainer container) {
        super(container);
        // 初始化画笔
        initPaints();
    }


    /**
     * Maps a 0..1 fraction to a 0..255 paint alpha, clamping first and truncating: 0.5 gives 127
     * (127.5 cut down), 1.2 gives 255 and -0.3 gives 0.
     */
    private int clampAlpha(float alpha) {
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha < 0) {
            alpha = 0;
        }
        return (int) (alpha * 255);
    }

    private void initPaints() {
        overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        overlayPaint.setAlpha(255);
        basePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        basePaint.setAlpha(255);
        blendPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        // Starts invisible; only the cross-fade animation raises it.
        blendPaint.setAlpha(0);
    }

    /**
     * Changes how strongly the current overlay shows over the base and redraws at once.
     */
    public void setOverlayAlpha(float alpha) {
        int a = clampAlpha(alpha);
        overlayPaint.setAlpha(a);
        getContainer().invalidate();

    }

    /**
     * Does nothing unless BitmapUtil.isAvailable accepts both the current base and the new bitmap.
     * The blend is drawn at (0,0), so it assumes the base and the new bitmap are aligned at the
     * same origin.
     */
    public void startCrossFade(final Bitmap bitmap, final float alpha) {
        if (BitmapUtil.isAvailable(this.baseBitmap) && BitmapUtil.isAvailable(bitmap)) {
            blendBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(blendBitmap);
            canvas.drawBitmap(baseBitmap, 0, 0, basePaint);
            // This local paint shadows the field, so the visible overlay keeps its old alpha until
            // the animation ends.
            Paint overlayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            overlayPaint.setAlpha(clampAlpha(alpha));
            canvas.drawBitmap(bitmap, 0, 0, overlayPaint);
            // Starts at 125 rather than 0, so the blend appears half-opaque at once and reaches
            // full opacity in 150 ms.
            animator = ValueAnimator.ofInt(125, 255);
            animator.setDuration(150);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int a = (int) animation.getAnimatedValue();
                    blendPaint.setAlpha(a);
                    // On the last frame the blend, now fully opaque, already matches base plus new
                    // bitmap at this alpha, so swapping in the real overlay with the same alpha
                    // changes nothing visible.
                    if (animation.getAnimatedFraction() == 1) {
                        FadeImageLayer.this.overlayPaint.setAlpha(clampAlpha(alpha));
                        blendBitmap.recycle();
                        setOverlayBitmap(bitmap, true);
                    }
                    getContainer().invalidate();
                }
            });
            animator.start();
        }
    }

    /**
     * Unlike the other setters this does not invalidate the container, so the new base appears on
     * the next redraw.
     */
    public void setBaseBitmap(Bitmap bitmap, boolean recycleOld) {
        if (recycleOld) {
            if (baseBitmap != null) {
                baseBitmap.recycle();
            }
        }
        baseBitmap = bitmap;
    }


    @Override
    public void onDraw(Canvas canvas) {
        if (passThrough) {
            super.onDraw(canvas);
        } else {
            if (baseBitmap != null && !baseBitmap.isRecycled()) {
                canvas.drawBitmap(baseBitmap, getContainer().getImageMatrix(), basePaint);
            }
            if (overlayBitmap != null && !overlayBitmap.isRecycled()) {
                canvas.drawBitmap(overlayBitmap, getContainer().getImageMatrix(), overlayPaint);
            }
            if (animator != null && animator.isRunning()) {
                if (blendBitmap != null && !blendBitmap.isRecycled()) {
                    canvas.drawBitmap(blendBitmap, getContainer().getImageMatrix(), blendPaint);
                }
            }

        }
    }

    public void setPassThrough(boolean passThrough) {
        this.passThrough = passThrough;
        getContainer().invalidate();
    }

    /**
     * The old overlay is recycled only when recycleOld is set and it is a different instance, so
     * setting the current bitmap again keeps it alive.
     */
    public void setOverlayBitmap(Bitmap overlayBitmap, boolean recycleOld) {
        if (recycleOld && this.overlayBitmap != null && this.overlayBitmap != overlayBitmap) {
            this.overlayBitmap.recycle();
        }
        this.overlayBitmap = overlayBitmap;
        getContainer().invalidate();
    }
}
