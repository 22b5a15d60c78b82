/*
 * Splash overlay that shows a logo on a solid background, splits it along a curve and slides the
 * two pieces apart. onSizeChanged renders the background and logo into two full-size bitmaps, each
 * clipped to one side of a curve from the top-right to the bottom-left corner. A ValueAnimator
 * from 0 to 1 drives onAnimationUpdate, which moves the top piece up-left and the bottom piece
 * down-right by up to half the view size; onDraw paints both pieces. When the animation ends, the
 * view notifies the listener, optionally hides itself and recycles all three bitmaps.
 */
package com.renvozo.myxj.camera.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.meiyancamera.R;

/**
 * 将Logo分成两半并向两侧移开的动画视图
 */
public class CameraWelcomeView extends View implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private int bgColor;
    private Bitmap logoBitmap;
    private int logoWidth, logoHeight;
    /**
     * Both are milliseconds and kept at 0 or more by their setters. The animator reads them only
     * in the constructor, so later setter calls do not change it.
     */
    private int animDuration, animDelay;
    /**
     * Each is view-sized and holds one clipped piece of background and logo; both are rebuilt on
     * every size change.
     */
    private Bitmap topHalfBitmap, bottomHalfBitmap;
    private Matrix topMatrix = new Matrix(), bottomMatrix = new Matrix();
    private ValueAnimator animator;
    private OnCameraActionListener listener;
    private Path topPath = new Path(), bottomPath = new Path();
    /**
     * When true (the default), the view goes GONE after the animation ends; when false, it stays
     * in the layout.
     */
    private boolean needGone = true;

    public CameraWelcomeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CameraWelcomeView);
        setBgColor(typedArray.getColor(R.styleable.CameraWelcomeView_bgColor, 0));
        setLogo(typedArray.getResourceId(R.styleable.CameraWelcomeView_centerLogo, 0));
        setAnimDelay(typedArray.getInt(R.styleable.CameraWelcomeView_animDelay, 0));
        // Duration defaults to 500 ms and delay to 0 when the attributes are absent.
        setAnimDuration(typedArray.getInt(R.styleable.CameraWelcomeView_animDuration, 500));
        // The logo size defaults to the decoded bitmap's pixel size, or 0 if there is no bitmap,
        // so setLogo has to run first. The logoWidth and logoHeight attributes override these
        // defaults.
        int logo_width = logoBitmap != null ? logoBitmap.getWidth() : 0;
        int logo_height = logoBitmap != null ? logoBitmap.getHeight() : 0;
        logo_width = typedArray.getDimensionPixelOffset(R.styleable.CameraWelcomeView_logoWidth, logo_width);
        logo_height = typedArray.getDimensionPixelOffset(R.styleable.CameraWelcomeView_logoHeight, logo_height);

        setLogoWidth(logo_width);
        setLogoHeight(logo_height);

        typedArray.recycle();

        animator = ValueAnimator.ofFloat(0, 1.0f);
        animator.setDuration(animDuration);
        animator.setStartDelay(animDelay);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    private void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public void startAnimation() {
        animator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        setVisibility(VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The listener is told first; visibility and bitmap cleanup follow. ValueAnimator also
        // calls this after a cancel.
        if (listener != null) {
            listener.onAction();
        }
        if (needGone) {
            setVisibility(GONE);
        }
        // After recycling, onMeasure reports zero size unless the parent imposes an exact size.
        recycleBitmap(topHalfBitmap);
        recycleBitmap(logoBitmap);
        recycleBitmap(bottomHalfBitmap);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();

        int width , height;
        // Half the view size is the full travel. At value 0.5 in a 1080x1920 view, the top piece
        // is offset (-270, -480) and the bottom piece (270, 480).
        width = getWidth() / 2;
        height= getHeight() / 2;

        topMatrix.setTranslate(-width * value, -height * value);
        bottomMatrix.setTranslate(width * value, height * value);

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (BitmapUtil.isAvailable(topHalfBitmap)) {
            canvas.drawBitmap(topHalfBitmap, topMatrix, null);
        }
        if (BitmapUtil.isAvailable(bottomHalfBitmap)) {
            canvas.drawBitmap(bottomHalfBitmap, bottomMatrix, null);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wraps to the logo bitmap's pixel size, not to logoWidth and logoHeight; resolveSize
        // keeps the result within the parent's constraints.
        int width = 0, height = 0;
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            width = logoBitmap.getWidth();
            height = logoBitmap.getHeight();
        }
        setMeasuredDimension(
                resolveSize(width, widthMeasureSpec),
                resolveSize(height, heightMeasureSpec)
        );
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The old pieces are recycled before new ones replace them.
        recycleBitmap(topHalfBitmap);
        recycleBitmap(bottomHalfBitmap);

        // Both bitmaps are full view size; the clip paths, not the bitmap bounds, decide which
        // part each piece holds.
        topHalfBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bottomHalfBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        topPath.reset();
        topPath.moveTo(0, 0);
        topPath.lineTo(w, 0);
        // The curve runs from (w,0) to (0,h) with both control points at integer mid-height. The
        // top path closes along the top and left edges. The bottom path shares the same curve and
        // closes along the bottom and right edges.
        topPath.cubicTo(w, h / 2, 0, h / 2, 0, h);
        topPath.close();

        bottomPath.reset();
        bottomPath.moveTo(w, 0);
        bottomPath.cubicTo(w, h / 2, 0, h / 2, 0, h);
        bottomPath.lineTo(w, h);
        bottomPath.close();

        Canvas topHalfCanvas, bottomHalfCanvas;
        topHalfCanvas = new Canvas(topHalfBitmap);
        bottomHalfCanvas = new Canvas(bottomHalfBitmap);
        topHalfCanvas.clipPath(topPath);
        bottomHalfCanvas.clipPath(bottomPath);

        // drawColor respects the clip, so each bitmap gets background only on its own side and
        // stays transparent on the other.
        topHalfCanvas.drawColor(bgColor);
        bottomHalfCanvas.drawColor(bgColor);

        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            RectF rectF = new RectF();
            // The logo is centered at logoWidth by logoHeight, e.g. a 1080-wide view with a
            // 400-wide logo gives left 340. It is drawn into both pieces, and since each keeps
            // only its own side, they form the whole logo at value 0.
            rectF.left = (w - logoWidth) / 2;
            rectF.top = (h - logoHeight) / 2;
            rectF.right = rectF.left + logoWidth;
            rectF.bottom = rectF.top + logoHeight;
            topHalfCanvas.drawBitmap(logoBitmap, null, rectF, null);
            bottomHalfCanvas.drawBitmap(logoBitmap, null, rectF, null);
        }
    }

    public void setAnimDelay(int animDelay) {
        this.animDelay = Math.max(animDelay, 0);
    }

    public void setAnimDuration(int animDuration) {
        this.animDuration = Math.max(animDuration, 0);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setListener(OnCameraActionListener listener) {
        this.listener = listener;
    }

    public void setLogo(int resId) {
        // The previous logo is recycled before a new one is decoded.
        recycleBitmap(logoBitmap);
        this.logoBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    public void setLogoHeight(int logoHeight) {
        this.logoHeight = Math.max(logoHeight, 0);
    }

    public void setLogoWidth(int logoWidth) {
        this.logoWidth = Math.max(logoWidth, 0);
    }

    public void setNeedGone(boolean needGone) {
        this.needGone = needGone;
    }
}
