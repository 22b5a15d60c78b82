/*
 * Shows an image in a layered container through a matrix and turns touch gestures into pan and
 * zoom. When the image or the view size changes, the image is scaled to fit, centered, and its
 * relative scale is reset to 1. Pinch and scroll change the matrix right away, damped while out of
 * range, and set a flag. The next down or up event then runs correctBounds, which predicts the
 * final bounds and fills the scale and translation deltas that the ValueAnimator plays back from a
 * saved start matrix. Tap and long-press actions compute a target scale from currentScaleX/Y and
 * animate through the same path, and every matrix change is pushed to the container and reported
 * to the listener.
 */
package com.renvozo.widget.layeredimageview.layer;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.renvozo.widget.R;
import com.renvozo.widget.layeredimageview.AbsLayerContainer;
import com.renvozo.widget.layeredimageview.GestureDetectorPro;

/**
 * The layer listens to its own zoomAnimator, so the animation callbacks below run on this object
 * and share the delta fields with correctBounds.
 */
public class ImageMatrixLayer extends BaseImageLayer<AbsLayerContainer> implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener {

    private static final String TAG = ImageMatrixLayer.class.getName();

    /**
     * Receives every matrix, translation, scale, display-rect and fit notification; the
     * constructor rejects null, so calls on it need no null check.
     */
    private ImageMatrixListener listener;

    private SingleTapAction  singleTapAction  = SingleTapAction.NONE;
    private DoubleTapAction  doubleTapAction  = DoubleTapAction.NONE;
    private LongPressAction  longPressAction  = LongPressAction.NONE;
    private ScrollAction     scrollAction     = ScrollAction.NONE;
    private PinchAction      pinchAction      = PinchAction.NONE;

    /**
     * Pivot in view coordinates for the current scale or zoom animation, taken from the gesture
     * detector's focus point.
     */
    private float    pivotX;
    private float    pivotY;
    /**
     * Scale that fits the whole image inside the view; computed in fitImage and reported through
     * onImageFitted.
     */
    private float    baseScale;
    private float    maxScaleX;
    private float    maxScaleY;
    private float    minScaleX;
    private float    minScaleY;
    /**
     * Scale relative to the fitted image, so 1 means the fitted size; the min and max limits are
     * compared against this value, not against the matrix scale.
     */
    private float    currentScaleX;
    private float    currentScaleY;
    private float    zoomInStepX;
    private float    zoomInStepY;
    /**
     * Divisor applied to drag distances and pinch changes while the image is out of range;
     * setDampingLevel keeps it between 1 and 5.
     */
    private int      dampingLevel;
    private float    zoomOutStepX;
    private float    zoomOutStepY;
    /**
     * Scale change minus one that the running animation applies at full progress; for example 0.5
     * grows the image to 1.5 times its start size.
     */
    private float    animScaleDeltaX;
    private float    animScaleDeltaY;
    private int      imageWidth;
    private int      imageHeight;
    /**
     * Translation in view pixels that the running animation applies at full progress.
     */
    private float    animDeltaX;
    private float    animDeltaY;
    /**
     * Set by every direct scroll or pinch step and cleared when onDown or onUp starts the bounds
     * correction.
     */
    private boolean  needsBoundsCheck;
    /**
     * Set when setImageSize records a new size, so a non-forced fitImage refits only after the
     * image dimensions change.
     */
    private boolean  sizeDirty;
    /**
     * True between onAnimationStart and onAnimationEnd; onAnimationUpdate skips its work while it
     * is false.
     */
    private boolean  animating;
    /**
     * fitImage does nothing until the constructor has finished setting limits, listener and
     * animator.
     */
    private boolean  initialized;

    /**
     * Always animates a fraction from 0 to 1; the real start state and deltas live in startMatrix
     * and the anim fields.
     */
    @NonNull
    private ValueAnimator zoomAnimator = ValueAnimator.ofFloat(0.f, 1.f);

    @NonNull
    private RectF viewBounds = new RectF();
    @NonNull
    private Matrix imageMatrix = new Matrix();
    @NonNull
    private Matrix scratchMatrix = new Matrix();
    /**
     * Snapshot of imageMatrix at animation start; each frame rebuilds from it so steps never
     * compound. correctBounds also uses it to predict the final bounds.
     */
    @NonNull
    private Matrix startMatrix = new Matrix();
    @NonNull
    private RectF imageRect = new RectF();
    /**
     * Image bounds in view coordinates under the current imageMatrix; scrollBy compares it with
     * viewBounds to decide on damping.
     */
    @NonNull
    private RectF displayRect = new RectF();

    /**
     * Throws NullPointerException for a null context or listener; attrs may be null, in which case
     * built-in defaults are used.
     */
    public ImageMatrixLayer(final AbsLayerContainer container,
                            final Context context,
                            @Nullable final AttributeSet attrs,
                            final ImageMatrixListener listener) {
        super(container);
        if (context == null) {
            throw new NullPointerException(
                    "It's illegal to pass null Context to " + getClass().getSimpleName() + ".");
        }

        if (listener == null) {
            throw new NullPointerException(
                    "It's illegal to pass null ImageMatrixListener to " + getClass().getSimpleName() + ".");
        } else {
            this.listener = listener;
        }

        // The container must draw with MATRIX scale type, otherwise the matrices set below would
        // not take effect.
        getContainer().setScaleType(ImageView.ScaleType.MATRIX);

        if (attrs != null) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    R.styleable.ImageMatrixLayer);
            // Unknown integer values map to NONE through each enum's valueOf, so a bad attribute
            // disables the action instead of failing.
            this.setSingleTapAction(SingleTapAction.valueOf(typedArray.getInt(R.styleable.ImageMatrixLayer_singleTapAction,
                    SingleTapAction.NONE.value())));
            this.setDoubleTapAction(DoubleTapAction.valueOf(typedArray.getInt(R.styleable.ImageMatrixLayer_doubleTapAction,
                    DoubleTapAction.NONE.value())));
            this.setLongPressAction(LongPressAction.valueOf(typedArray.getInt(R.styleable.ImageMatrixLayer_longPressAction,
                    LongPressAction.NONE.value())));
            this.setScrollAction(ScrollAction.valueOf(typedArray.getInt(R.styleable.ImageMatrixLayer_scrollAction,
                    ScrollAction.NONE.value())));
            this.setPinchAction(PinchAction.valueOf(typedArray.getInt(R.styleable.ImageMatrixLayer_pinchAction,
                    PinchAction.NONE.value())));
            // Duration in milliseconds, 250 by default; a negative value is stored as 0.
            this.setAnimationDuration(typedArray.getInt(R.styleable.ImageMatrixLayer_animationDuration, 250));
            this.setDampingLevel(typedArray.getInt(R.styleable.ImageMatrixLayer_dampingLevel, 3));
            // getFraction with base and parent base 1 returns the fraction itself, so a value of
            // 300% gives a scale of 3.
            this.setMaxScale(typedArray.getFraction(R.styleable.ImageMatrixLayer_maxScale, 1, 1, 3.f));

            this.setMinScale(typedArray.getFraction(R.styleable.ImageMatrixLayer_minScale, 1, 1, 0.5f));
            this.setZoomInStep(typedArray.getFraction(R.styleable.ImageMatrixLayer_zoomInStepSize, 1, 1, 1.1f));
            this.setZoomOutStep(typedArray.getFraction(R.styleable.ImageMatrixLayer_zoomOutStepSize, 1, 1, 0.9f));

            // The per-axis attributes default to the value the uniform setter has just stored, so
            // they only change that axis when they are present.
            this.setMaxScaleX(typedArray.getFraction(R.styleable.ImageMatrixLayer_maxScaleX, 1, 1, maxScaleX));
            this.setMaxScaleY(typedArray.getFraction(R.styleable.ImageMatrixLayer_maxScaleY, 1, 1, maxScaleY));

            this.setMinScaleX(typedArray.getFraction(R.styleable.ImageMatrixLayer_minScaleX, 1, 1, minScaleX));
            this.setMinScaleY(typedArray.getFraction(R.styleable.ImageMatrixLayer_minScaleY, 1, 1, minScaleY));

            this.setZoomInStepX(typedArray.getFraction(R.styleable.ImageMatrixLayer_zoomInStepSizeX, 1, 1,
                    zoomInStepX));
            this.setZoomInStepY(typedArray.getFraction(R.styleable.ImageMatrixLayer_zoomInStepSizeY, 1, 1,
                    zoomInStepY));

            this.setZoomOutStepX(typedArray.getFraction(R.styleable.ImageMatrixLayer_zoomOutStepSizeX, 1, 1,
                    zoomOutStepX));
            this.setZoomOutStepY(typedArray.getFraction(R.styleable.ImageMatrixLayer_zoomOutStepSizeY, 1, 1,
                    zoomOutStepY));

            // A resource id of 0 means no interpolator, which is why only positive ids are loaded.
            final int animationInterpolatorId = typedArray.getResourceId(R.styleable.ImageMatrixLayer_animationInterpolator,
                    android.R.anim.decelerate_interpolator);
            if (animationInterpolatorId > 0) {
                this.loadAnimationInterpolator(context, animationInterpolatorId);
            }

            typedArray.recycle();
        } else {
            this.setDampingLevel(3);
            this.setMaxScale(3.f);
            this.setMinScale(0.5f);
            this.setZoomInStep(1.1f);
            this.setZoomOutStep(0.9f);
        }

        // Registering both listeners is what lets onAnimationStart capture the start matrix and
        // onAnimationUpdate apply each frame.
        zoomAnimator.addListener(this);
        zoomAnimator.addUpdateListener(this);
        zoomAnimator.setRepeatMode(ValueAnimator.RESTART);

        // From here on fitImage is allowed to lay out the image.
        initialized = true;
    }


    public void setSingleTapAction(SingleTapAction singleTapAction) {
        this.singleTapAction = singleTapAction;
    }

    public void setDoubleTapAction(DoubleTapAction doubleTapAction) {
        this.doubleTapAction = doubleTapAction;
    }

    public void setLongPressAction(LongPressAction longPressAction) {
        this.longPressAction = longPressAction;
    }

    public void setPinchAction(PinchAction pinchAction) {
        this.pinchAction = pinchAction;
    }

    public void setScrollAction(ScrollAction scrollAction) {
        this.scrollAction = scrollAction;
    }

    public void setInterpolator(Interpolator interpolator) {
        zoomAnimator.setInterpolator(interpolator);
    }

    public void setAnimationDuration(int duration) {
        // Negative durations are stored as 0.
        zoomAnimator.setDuration(duration >= 0 ? duration : 0);
    }


    /**
     * Loads an interpolator from an animation resource and installs it on the zoom animator.
     */
    public void loadAnimationInterpolator(Context context, int resId) {
        setInterpolator(AnimationUtils.loadInterpolator(context, resId));
    }

    /**
     * A view size change always forces a refit even when the image size is unchanged, because the
     * fit scale and centering depend on the view size.
     */
    @Override
    public void onSizeChanged(int newW, int newH, int oldW, int oldH) {
        // viewBounds is what correctBounds and scrollBy use as the allowed area.
        viewBounds.set(0, 0, newW, newH);
        final Drawable drawable = getContainer().getDrawable();
        if (drawable != null) {
            setImageSize(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            fitImage(true, newW, newH);
        }
    }

    /**
     * Not forced: replacing the bitmap with one of the same size keeps the current zoom and pan,
     * since sizeDirty stays false.
     */
    @Override
    public void onBitmapChanged(Bitmap bitmap) {
        if (bitmap != null) {
            setImageSize(bitmap.getWidth(), bitmap.getHeight());
            fitImage(false, getContainer().getWidth(), getContainer().getHeight());
        }
    }

    @Override
    public void onDrawableChanged(Drawable drawable) {
        // Same rule as onBitmapChanged: the image is refit only when the intrinsic size changes.
        if (drawable != null) {
            setImageSize(drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            fitImage(false, getContainer().getWidth(), getContainer().getHeight());
        }
    }

    /**
     * Returns true whenever the layer is enabled, even for NONE, so the double tap counts as
     * handled.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e, MotionEvent m1, MotionEvent m2) {
        if (isEnabled()) {
            switch (doubleTapAction) {
                default:
                case NONE:
                    break;
                case ZOOM_IN_TO_MAX_SCALE: {
                    zoomToMaxScale();
                    break;
                }
                case ZOOM_OUT_TO_MIN_SCALE: {
                    zoomToMinScale();
                    break;
                }
                case ZOOM_IN_STEP_BY_STEP: {
                    zoomInStep();
                    break;
                }
                case ZOOM_OUT_STEP_BY_STEP: {
                    zoomOutStep();
                    break;
                }
                case RESTORE: {
                    restoreScale();
                    break;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Runs the configured action without checking isEnabled, unlike onDoubleTap.
     */
    @Override
    public void onLongPress(MotionEvent e) {
        switch (longPressAction) {
            default:
            case NONE:
                break;
            case ZOOM_IN_TO_MAX_SCALE: {
                zoomToMaxScale();
                break;
            }
            case ZOOM_OUT_TO_MIN_SCALE: {
                zoomToMinScale();
                break;
            }
            case ZOOM_IN_STEP_BY_STEP: {
                zoomInStep();
                break;
            }
            case ZOOM_OUT_STEP_BY_STEP: {
                zoomOutStep();
                break;
            }
            case RESTORE: {
                restoreScale();
                break;
            }
        }
    }

    /**
     * Like onLongPress, the single-tap action runs without an isEnabled check.
     */
    @Override
    public void onSingleTap(MotionEvent e, MotionEvent m) {
        switch (singleTapAction) {
            default:
            case NONE:
                break;
            case ZOOM_IN_TO_MAX_SCALE: {
                zoomToMaxScale();
                break;
            }
            case ZOOM_OUT_TO_MIN_SCALE: {
                zoomToMinScale();
                break;
            }
            case ZOOM_IN_STEP_BY_STEP: {
                zoomInStep();
                break;
            }
            case ZOOM_OUT_STEP_BY_STEP: {
                zoomOutStep();
                break;
            }
            case RESTORE: {
                restoreScale();
                break;
            }
        }
    }

    /**
     * Accepting the pinch only when enabled; onScale checks isEnabled again for each step.
     */
    @Override
    public boolean onScaleBegin(GestureDetectorPro detectorProxy) {
        boolean handled = isEnabled();

        return handled;
    }

    @Override
    public boolean onScale(GestureDetectorPro detectorProxy) {
        if (isEnabled()) {
            switch (pinchAction) {
                default:
                case NONE:
                    break;
                // The same factor is used on both axes, so a pinch keeps the aspect ratio apart
                // from axis-specific damping in scaleBy.
                case SCALE: {
                    scaleBy(detectorProxy.getScaleFactor(),
                            detectorProxy.getScaleFactor());
                    break;
                }
            }

            return true;
        }

        return false;
    }

    /**
     * x and y are negated before being applied, so the image moves opposite to the sign of the
     * reported values.
     */
    @Override
    public boolean onScroll(MotionEvent e, MotionEvent m, float x, float y) {
        boolean handled = isEnabled();
        if (handled) {
            switch (scrollAction) {
                default:
                case NONE:
                    break;
                case SINGLE_POINTER_DRAG: {
                    // SINGLE_POINTER_DRAG moves only with exactly one pointer,
                    // MULTIPLE_POINTERS_DRAG only with two or more, and BOTH with any count.
                    if (m.getPointerCount() == 1) {
                        scrollBy(-x, -y);
                    }
                    break;
                }

                case MULTIPLE_POINTERS_DRAG: {
                    if (m.getPointerCount() > 1) {
                        scrollBy(-x, -y);
                    }
                    break;
                }

                case BOTH_SINGLE_AND_MULTIPLE: {
                    scrollBy(-x, -y);
                    break;
                }
            }
        }

        return handled;
    }

    /**
     * Starts the pending bounds correction when a new touch begins, unless an animation is already
     * playing.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        boolean handled = isEnabled();
        if (handled) {
            // Clearing the flag first means one pending correction animates at most once, even if
            // both onDown and onUp arrive.
            if (needsBoundsCheck && !zoomAnimator.isRunning()) {
                needsBoundsCheck = false;
                animateIfNeeded();
            }
        }

        return handled;
    }

    /**
     * Same deferred correction as onDown, so the image settles once the finger lifts after a
     * scroll or pinch.
     */
    @Override
    public boolean onUp(MotionEvent e) {
        boolean handled = isEnabled();
        if (handled) {
            if (needsBoundsCheck && !zoomAnimator.isRunning()) {
                needsBoundsCheck = false;
                animateIfNeeded();
            }
        }


        return handled;
    }

    /**
     * Values below 1 become 1 and above 5 become 5; level 1 means no damping.
     */
    public void setDampingLevel(int dampingLevel) {
        if (dampingLevel < 1) {
            dampingLevel = 1;
        } else if (dampingLevel > 5) {
            dampingLevel = 5;
        }

        this.dampingLevel = dampingLevel;
    }

    /**
     * Values under 1 become 1, so the image can always reach its fitted size.
     */
    public void setMaxScaleX(float maxScale) {
        if (maxScale < 1.f) {
            maxScale = 1.f;
        }

        maxScaleX = maxScale;
    }

    public void setMaxScaleY(float maxScale) {
        if (maxScale < 1) {
            maxScale = 1;
        }

        maxScaleY = maxScale;
    }

    public void setMaxScale(float maxScale) {
        setMaxScaleX(maxScale);
        setMaxScaleY(maxScale);
    }

    /**
     * Values outside (0, 1] are replaced by 1, not clamped; for example 1.5 and -0.2 both give 1.
     */
    public void setMinScaleX(float minScale) {
        if (minScale <= 0 || minScale > 1.f) {
            minScale = 1.f;
        }

        minScaleX = minScale;
    }

    public void setMinScaleY(float minScale) {
        if (minScale <= 0 || minScale > 1.f) {
            minScale = 1.f;
        }

        minScaleY = minScale;
    }

    public void setMinScale(float minScale) {
        setMinScaleX(minScale);
        setMinScaleY(minScale);
    }

    /**
     * Step factors under 1 become 1, which turns the step into no zoom.
     */
    public void setZoomInStepX(float zoomInStep) {
        if (zoomInStep < 1) {
            zoomInStep = 1;
        }

        zoomInStepX = zoomInStep;
    }

    public void setZoomInStepY(float zoomInStep) {
        if (zoomInStep < 1) {
            zoomInStep = 1;
        }

        zoomInStepY = zoomInStep;
    }

    public void setZoomInStep(float zoomInStep) {
        setZoomInStepX(zoomInStep);
        setZoomInStepY(zoomInStep);
    }

    /**
     * Values outside (0, 1] are replaced by 1, which makes a zoom-out step do nothing.
     */
    public void setZoomOutStepX(float zoomOutStep) {
        if (zoomOutStep <= 0 || zoomOutStep > 1.f) {
            zoomOutStep = 1.f;
        }

        zoomOutStepX = zoomOutStep;
    }

    public void setZoomOutStepY(float zoomOutStep) {
        if (zoomOutStep <= 0 || zoomOutStep > 1.f) {
            zoomOutStep = 1.f;
        }

        zoomOutStepY = zoomOutStep;
    }

    public void setZoomOutStep(float zoomOutStep) {
        setZoomOutStepX(zoomOutStep);
        setZoomOutStepY(zoomOutStep);
    }

    /**
     * Both dimensions are positive only after setImageSize has accepted a real size.
     */
    protected boolean isImageReady() {
        return imageHeight > 0 && imageWidth > 0;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    /**
     * Folds the finished scale change into the relative scale, then zeros every delta so the next
     * correctBounds starts from a clean state.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        // For example animScaleDeltaX 0.5 with currentScaleX 2 gives currentScaleX 3.
        updateCurrentScale(animScaleDeltaX + 1, animScaleDeltaY + 1);
        animDeltaX = 0;
        animDeltaY = 0;
        animScaleDeltaX = 0;
        animScaleDeltaY = 0;
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    /**
     * Taking the snapshot here means each frame is computed from the state at start, not from the
     * previous frame.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        startMatrix.set(imageMatrix);
        animating = true;
    }

    /**
     * Each frame applies progress times the deltas to startMatrix; with animScaleDeltaX 1 and
     * progress 0.5 the scale factor is 1.5 and the translation is half of animDeltaX.
     */
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        if (animating) {
            final float progress = animation.getAnimatedFraction();
            final float animProgressScaleX = 1 + (animScaleDeltaX * progress);
            final float animProgressScaleY = 1 + (animScaleDeltaY * progress);
            final float animProgressTranslateX = animDeltaX * progress;
            final float animProgressTranslateY = animDeltaY * progress;

            imageMatrix.set(startMatrix);
            imageMatrix.postTranslate(animProgressTranslateX,
                    animProgressTranslateY);

            // The pivot is shifted by the translation already applied in this frame, so the scale
            // is centered on the point that moved with the image.
            imageMatrix.postScale(animProgressScaleX,
                    animProgressScaleY,
                    pivotX + animProgressTranslateX,
                    pivotY + animProgressTranslateY);

            updateDisplayRect();
            getContainer().setImageMatrix(imageMatrix);
            listener.onImageMatrixChanged(this, imageMatrix);

            // Listener events marked true here mean animated changes; scrollBy and scaleBy report
            // the same events with false.
            if (animProgressTranslateX != 0.f || animProgressTranslateY != 0.f) {
                listener.onImageTranslated(this, animProgressTranslateX, animProgressTranslateY,
                        true);
            }

            if (animProgressScaleX != 1.f || animProgressScaleY != 1.f) {
                listener.onImageScaled(this, animProgressScaleX, animProgressScaleY, true);
            }
        }
    }

    /**
     * Multiplies rather than sets, since scale and zoom steps are relative to the current state.
     */
    private void updateCurrentScale(float scaleX, float scaleY) {
        currentScaleX *= scaleX;
        currentScaleY *= scaleY;
    }

    /**
     * Returns the factor that keeps currentScale times factor inside the limits; with
     * currentScaleX 2.8, step 1.1 and maxScaleX 3 the product 3.08 is too large, so the x factor
     * becomes 3 / 2.8, about 1.071.
     */
    private PointF clampScale(float scaleX, float scaleY) {
        final PointF scaleXY = new PointF(scaleX, scaleY);
        final float newScaleX = currentScaleX * scaleX;
        final float newScaleY = currentScaleY * scaleY;

        if (newScaleX < minScaleX) {
            scaleXY.x = minScaleX / currentScaleX;
        } else if (newScaleX > maxScaleX) {
            scaleXY.x = maxScaleX / currentScaleX;
        }

        if (newScaleY < minScaleY) {
            scaleXY.y = minScaleY / currentScaleY;
        } else if (newScaleY > maxScaleY) {
            scaleXY.y = maxScaleY / currentScaleY;
        }

        return scaleXY;
    }

    /**
     * Scales the image to fit inside the view and centers it, then resets currentScale to 1,
     * making this fitted state the reference for every limit.
     */
    private void fitImage(boolean force, final int viewW, final int viewH) {
        if (initialized) {
            if (sizeDirty || force) {
                sizeDirty = false;
                final int imageW = imageWidth;
                final int imageH = imageHeight;

                // For a 1000x500 view and a 400x400 image, the view ratio 2 is not below the image
                // ratio 1, so the scale is 500 / 400 = 1.25, the image becomes 500x500 and is
                // moved by (250, 0).
                baseScale = computeFitScale(viewW, viewH, imageW, imageH);
                final float scaledW = imageW * baseScale;
                final float scaledH = imageH * baseScale;
                imageMatrix.setScale(baseScale, baseScale);

                imageMatrix.postTranslate((viewW - scaledW) / 2.0f,
                        (viewH - scaledH) / 2.0f);

                getContainer().setImageMatrix(imageMatrix);
                listener.onImageMatrixChanged(this, imageMatrix);
                // imageRect keeps the fitted bounds; displayRect is then recomputed by
                // updateDisplayRect, which also notifies the listener.
                imageRect.set(0.f, 0.f, imageW, imageH);
                displayRect.set(0.f, 0.f, imageW, imageH);
                imageMatrix.mapRect(imageRect);
                imageMatrix.mapRect(displayRect);
                updateDisplayRect();
                currentScaleX = 1.f;
                currentScaleY = 1.f;

                // callback
                listener.onImageFitted(this, imageMatrix, baseScale);
            }
        }
    }

    /**
     * Works out the scale factor (the given one, or one that brings currentScale back into range)
     * and the translation that keeps the result in the view. It stores them in the anim fields and
     * returns whether anything needs to move.
     */
    private boolean correctBounds(float scaleX, float scaleY) {
        boolean needsAnim = false;
        if (isImageReady()) {
            // A scale already out of range overrides the caller's factor with the one that lands
            // exactly on the limit, for example currentScaleX 4 and max 3 gives 0.75.
            if (currentScaleX < minScaleX) {
                scaleX = minScaleX / currentScaleX;
                animScaleDeltaX = scaleX - 1;
                needsAnim = true;
            } else if (currentScaleX > maxScaleX) {
                scaleX = maxScaleX / currentScaleX;
                animScaleDeltaX = scaleX - 1;
                needsAnim = true;
            }

            if (currentScaleY < minScaleY) {
                scaleY = minScaleY / currentScaleY;
                animScaleDeltaY = scaleY - 1;
                needsAnim = true;
            } else if (currentScaleY > maxScaleY) {
                scaleY = maxScaleY / currentScaleY;
                animScaleDeltaY = scaleY - 1;
                needsAnim = true;
            }

            // The deltas always reflect the final scaleX and scaleY, including a caller's factor
            // that needed no clamping.
            animScaleDeltaX = scaleX - 1;
            animScaleDeltaY = scaleY - 1;

            // The image rect is mapped through the current matrix plus the pending scale to
            // predict where the image ends up, before any animation runs.
            RectF rect = new RectF();
            rect.set(0, 0, imageWidth, imageHeight);
            startMatrix.set(imageMatrix);
            startMatrix.postScale(scaleX, scaleY, pivotX, pivotY);
            startMatrix.mapRect(rect);

            // An image smaller than the view on both axes is centered; for an 800-wide image with
            // centerX 450 in a 1000-wide view, animDeltaX becomes 50.
            if ((rect.width() <= viewBounds.width()) && (rect.height() <=
                    viewBounds.height())) {
                if (rect.centerX() != viewBounds.centerX()
                        || rect.centerY() != viewBounds.centerY()) {
                    animDeltaX = viewBounds.centerX() - rect.centerX();
                    animDeltaY = viewBounds.centerY() - rect.centerY();
                    needsAnim = true;
                }
            } else if ((rect.width() <= viewBounds.width()) && (rect.height() >
                    viewBounds.height())) {
                if (rect.centerX() != viewBounds.centerX()) {
                    animDeltaX = viewBounds.centerX() - rect.centerX();
                    needsAnim = true;
                }

                if (rect.top > viewBounds.top) {
                    animDeltaY = viewBounds.top - rect.top;
                    needsAnim = true;
                } else if (rect.bottom < viewBounds.bottom) {
                    animDeltaY = viewBounds.bottom - rect.bottom;
                    needsAnim = true;
                }
            } else if ((rect.width() > viewBounds.width()) && (rect.height() <=
                    viewBounds.height())) {
                if (rect.centerY() != viewBounds.centerY()) {
                    animDeltaY = viewBounds.centerY() - rect.centerY();
                    needsAnim = true;
                }

                if (rect.left > viewBounds.left) {
                    animDeltaX = viewBounds.left - rect.left;
                    needsAnim = true;
                } else if (rect.right < viewBounds.right) {
                    animDeltaX = viewBounds.right - rect.right;
                    needsAnim = true;
                }
            } else if ((rect.width() > viewBounds.width()) && (rect.height() >
                    viewBounds.height())) {
                if (rect.left > viewBounds.left) {
                    animDeltaX += viewBounds.left - rect.left;
                    needsAnim = true;
                } else if (rect.right < viewBounds.right) {
                    animDeltaX += viewBounds.right - rect.right;
                    needsAnim = true;
                }

                if (rect.top > viewBounds.top) {
                    animDeltaY += viewBounds.top - rect.top;
                    needsAnim = true;
                } else if (rect.bottom < viewBounds.bottom) {
                    animDeltaY += viewBounds.bottom - rect.bottom;
                    needsAnim = true;
                }
            }
        }


        return needsAnim;
    }

    /**
     * A factor of 1 asks only for range and edge correction, with no extra zoom.
     */
    private void animateIfNeeded() {
        if (correctBounds(1, 1)) {
            zoomAnimator.start();
        }
    }

    /**
     * Applies a drag straight to the matrix while no animation runs; the bounds correction is left
     * for onDown or onUp.
     */
    private void scrollBy(float deltaX, float deltaY) {
        if (!zoomAnimator.isRunning()) {
            // Damping applies on an axis when the image is smaller than the view or an edge has
            // been pulled inside it; with dampingLevel 3, a 30 px drag moves 10 px.
            boolean needsDampingX = displayRect.width() < viewBounds.width()
                    || displayRect.left > viewBounds.left
                    || displayRect.right < viewBounds.right;

            boolean needsDampingY = displayRect.height() < viewBounds.height()
                    || displayRect.top > viewBounds.top
                    || displayRect.bottom < viewBounds.bottom;

            if (needsDampingX) {
                deltaX /= dampingLevel;
            }

            if (needsDampingY) {
                deltaY /= dampingLevel;
            }

            imageMatrix.postTranslate(deltaX, deltaY);
            updateDisplayRect();
            getContainer().setImageMatrix(imageMatrix);
            listener.onImageMatrixChanged(this, imageMatrix);
            needsBoundsCheck = true;

            listener.onImageTranslated(this, deltaX, deltaY, false);
        }
    }

    /**
     * Applies one pinch step at the gesture focus and updates currentScale right away, unlike the
     * animated zooms, which update it in onAnimationEnd.
     */
    private void scaleBy(float scaleX, float scaleY) {
        if (!zoomAnimator.isRunning()) {
            boolean needsDampingX = currentScaleX < minScaleX || currentScaleX >
                    maxScaleX;

            boolean needsDampingY = currentScaleY < minScaleY || currentScaleY >
                    maxScaleY;

            pivotX = getContainer().getGestureDetector().getFocusX();
            pivotY = getContainer().getGestureDetector().getFocusY();

            // Only the change is damped: a factor of 1.3 at dampingLevel 3 becomes 1 + 0.3 / 3 =
            // 1.1.
            if (needsDampingX) {
                scaleX = 1 + ((scaleX - 1) / dampingLevel);
            }

            if (needsDampingY) {
                scaleY = 1 + ((scaleY - 1) / dampingLevel);
            }

            imageMatrix.postScale(scaleX, scaleY, pivotX, pivotY);
            updateDisplayRect();
            updateCurrentScale(scaleX, scaleY);
            getContainer().setImageMatrix(imageMatrix);
            listener.onImageMatrixChanged(this, imageMatrix);
            needsBoundsCheck = true;

            listener.onImageScaled(this, scaleX, scaleY, false);
        }
    }

    /**
     * The factor brings currentScale exactly to the maximum; with maxScaleX 3 and currentScaleX
     * 1.5 it is 2.
     */
    private void zoomToMaxScale() {
        if (!zoomAnimator.isRunning()) {
            final float scaleX = maxScaleX / currentScaleX;
            final float scaleY = maxScaleY / currentScaleY;

            pivotX = getContainer().getGestureDetector().getFocusX();
            pivotY = getContainer().getGestureDetector().getFocusY();

            // correctBounds fills the scale and translation deltas; the animator is then started
            // whatever correctBounds returns.
            correctBounds(scaleX, scaleY);
            zoomAnimator.start();
        }
    }

    /**
     * The factor brings currentScale exactly to the minimum, animated around the gesture focus.
     */
    private void zoomToMinScale() {
        if (!zoomAnimator.isRunning()) {
            final float scaleX = minScaleX / currentScaleX;
            final float scaleY = minScaleY / currentScaleY;

            pivotX = getContainer().getGestureDetector().getFocusX();
            pivotY = getContainer().getGestureDetector().getFocusY();

            correctBounds(scaleX, scaleY);
            zoomAnimator.start();
        }
    }

    /**
     * clampScale keeps the stepped scale within the limits before correctBounds adds any edge
     * correction.
     */
    private void zoomInStep() {
        if (!zoomAnimator.isRunning()) {
            PointF clampedScaleXY = clampScale(zoomInStepX, zoomInStepY);

            pivotX = getContainer().getGestureDetector().getFocusX();
            pivotY = getContainer().getGestureDetector().getFocusY();

            correctBounds(clampedScaleXY.x, clampedScaleXY.y);
            zoomAnimator.start();
        }
    }

    /**
     * The zoom-out step is clamped the same way, so it stops at the minimum scale.
     */
    private void zoomOutStep() {
        if (!zoomAnimator.isRunning()) {
            PointF clampedScaleXY = clampScale(zoomOutStepX, zoomOutStepY);

            pivotX = getContainer().getGestureDetector().getFocusX();
            pivotY = getContainer().getGestureDetector().getFocusY();

            correctBounds(clampedScaleXY.x, clampedScaleXY.y);
            zoomAnimator.start();
        }
    }

    /**
     * Animates back to currentScale 1, the fitted size; the factor is the inverse of the current
     * scale, for example 0.5 from 2.
     */
    public void restoreScale() {
        if (!zoomAnimator.isRunning()) {
            final float scaleX = 1 / currentScaleX;
            final float scaleY = 1 / currentScaleY;

            pivotX = getContainer().getGestureDetector().getFocusX();
            pivotY = getContainer().getGestureDetector().getFocusY();

            correctBounds(scaleX, scaleY);
            zoomAnimator.start();
        }
    }

    /**
     * Recomputed from the image size on every change, not accumulated, so it cannot drift from the
     * matrix.
     */
    private void updateDisplayRect() {
        if (isImageReady()) {
            displayRect.set(0.0f, 0.0f, imageWidth, imageHeight);
            imageMatrix.mapRect(displayRect);
            listener.onDisplayRectChanged(this, displayRect);
        }
    }

    /**
     * Picks the axis that limits the fit: if the view is relatively wider than the image, height
     * decides, otherwise width does.
     */
    private float computeFitScale(final int viewW,
                                  final int viewH,
                                  final int imageW,
                                  final int imageH) {
        return ((float) viewW / viewH) < ((float) imageW / imageH) ?
                (float) viewW / (float) imageW :
                (float) viewH / (float) imageH;
    }

    /**
     * Non-positive sizes are ignored, such as the -1 a Drawable reports when it has no intrinsic
     * size, and so is a size equal to the stored one.
     */
    private void setImageSize(int imageWidth, int imageHeight) {
        if (imageWidth > 0
                && imageHeight > 0
                && (imageWidth != this.imageWidth
                || imageHeight != this.imageHeight)) {
            this.imageWidth = imageWidth;
            this.imageHeight = imageHeight;
            sizeDirty = true;
        }
    }

    /**
     * Each constant carries the integer used by the singleTapAction attribute; value() returns it
     * and valueOf maps it back.
     */
    public enum SingleTapAction {
        NONE(0x0),
        ZOOM_IN_TO_MAX_SCALE(0x1),
        ZOOM_OUT_TO_MIN_SCALE(0x2),
        ZOOM_IN_STEP_BY_STEP(0x3),
        ZOOM_OUT_STEP_BY_STEP(0x4),
        RESTORE(0x5);

        private int mAction;

        SingleTapAction(int action) {
            mAction = action;
        }

        /**
         * Unknown values fall through to default and return NONE, the same as 0.
         */
        public static SingleTapAction valueOf(int value) {
            switch (value) {
                case 0x1:
                    return ZOOM_IN_TO_MAX_SCALE;

                case 0x2:
                    return ZOOM_OUT_TO_MIN_SCALE;

                case 0x3:
                    return ZOOM_IN_STEP_BY_STEP;

                case 0x4:
                    return ZOOM_OUT_STEP_BY_STEP;

                case 0x5:
                    return RESTORE;

                default:
                case 0x0:
                    return NONE;
            }
        }

        public int value() {
            return mAction;
        }
    }

    /**
     * Uses the same integer codes as SingleTapAction, here for the doubleTapAction attribute.
     */
    public enum DoubleTapAction {
        NONE(0x0),
        ZOOM_IN_TO_MAX_SCALE(0x1),
        ZOOM_OUT_TO_MIN_SCALE(0x2),
        ZOOM_IN_STEP_BY_STEP(0x3),
        ZOOM_OUT_STEP_BY_STEP(0x4),
        RESTORE(0x5);

        private int mAction;

        DoubleTapAction(int action) {
            mAction = action;
        }

        public static DoubleTapAction valueOf(int value) {
            switch (value) {
                case 0x1:
                    return ZOOM_IN_TO_MAX_SCALE;

                case 0x2:
                    return ZOOM_OUT_TO_MIN_SCALE;

                case 0x3:
                    return ZOOM_IN_STEP_BY_STEP;

                case 0x4:
                    return ZOOM_OUT_STEP_BY_STEP;

                case 0x5:
                    return RESTORE;

                default:
                case 0x0:
                    return NONE;
            }
        }

        public int value() {
            return mAction;
        }
    }

    /**
     * Uses the same integer codes as SingleTapAction, here for the longPressAction attribute.
     */
    public enum LongPressAction {
        NONE(0x0),
        ZOOM_IN_TO_MAX_SCALE(0x1),
        ZOOM_OUT_TO_MIN_SCALE(0x2),
        ZOOM_IN_STEP_BY_STEP(0x3),
        ZOOM_OUT_STEP_BY_STEP(0x4),
        RESTORE(0x5);

        private int mAction;

        LongPressAction(int action) {
            mAction = action;
        }

        public static LongPressAction valueOf(int value) {
            switch (value) {
                case 0x1:
                    return ZOOM_IN_TO_MAX_SCALE;

                case 0x2:
                    return ZOOM_OUT_TO_MIN_SCALE;

                case 0x3:
                    return ZOOM_IN_STEP_BY_STEP;

                case 0x4:
                    return ZOOM_OUT_STEP_BY_STEP;

                case 0x5:
                    return RESTORE;

                default:
                case 0x0:
                    return NONE;
            }
        }

        public int value() {
            return mAction;
        }
    }

    /**
     * Codes for the scrollAction attribute; onScroll uses them to choose which pointer counts can
     * drag the image.
     */
    public enum ScrollAction {
        NONE(0x0),
        SINGLE_POINTER_DRAG(0x1),
        MULTIPLE_POINTERS_DRAG(0x2),
        BOTH_SINGLE_AND_MULTIPLE(0x3);

        private int mAction;

        ScrollAction(int action) {
            mAction = action;
        }

        /**
         * Any value other than 1 to 3 gives NONE, so dragging is then disabled.
         */
        public static ScrollAction valueOf(int value) {
            switch (value) {
                case 0x1:
                    return SINGLE_POINTER_DRAG;

                case 0x2:
                    return MULTIPLE_POINTERS_DRAG;

                case 0x3:
                    return BOTH_SINGLE_AND_MULTIPLE;

                default:
                case 0x0:
                    return NONE;
            }
        }

        public int value() {
            return mAction;
        }
    }

    /**
     * Codes for the pinchAction attribute; only SCALE lets onScale change the matrix.
     */
    public enum PinchAction {
        NONE(0x0),
        SCALE(0x1);

        private int mAction;

        PinchAction(int action) {
            mAction = action;
        }

        /**
         * Any value other than 1 gives NONE.
         */
        public static PinchAction valueOf(int value) {
            switch (value) {
                case 0x1:
                    return SCALE;

                default:
                case 0x0:
                    return NONE;
            }
        }

        public int value() {
            return mAction;
        }
    }
}
