/*
 * A two-slot slider that switches between a full and a square camera type. Swipes and taps on
 * either label arrive through GestureTextListener, and flings on the whole view arrive through a
 * GestureDetector and SwitchGestureListener. All of them end in slideBy, which flips isSquareType,
 * starts a 100 ms translate animation, restyles the labels and tells the CameraTypeChangeListener.
 * The animating flag blocks further slides until the animation ends, when applyPadding leaves the
 * container at its new offset. setInitType places the slider without animation in a task posted to
 * the indexer.
 */
package com.renvozo.myxj.media.editor.widget;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewDebug;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.makeup.core.Debug;
import com.renvozo.myxj.base.BaseActivity;
import com.myetueutu.meiamera.R;

public class SwitchCameraTypeView extends LinearLayout implements GestureTextListener {
    /**
     * This row holds both labels. Its left padding puts the selected label under the indexer, and
     * the slide animation moves it.
     */
    LinearLayout sliderContainer;
    /**
     * This is the fixed marker whose on-screen horizontal center the selected label is aligned to.
     */
    private ImageView indexer;
    private GestureTextView fullTypeView;
    private GestureTextView squareTypeView;
    private GestureDetector gestureDetector;
    CameraTypeChangeListener changeListener;
    /**
     * This is the width in pixels of one label slot, read from a dimension resource. One slide
     * step moves the container by this amount.
     */
    private int itemWidth = 0;
    /**
     * This is true when square type is selected. Only slideBy and the task posted by setInitType
     * change it.
     */
    boolean isSquareType = false;
    private boolean enabled = true;
    /**
     * It is set from outside through setOnDoing. While it is true, slideBy ignores every request.
     */
    private boolean doing = false;
    /**
     * This is true from the start of a slide until its animation ends, so overlapping swipes are
     * dropped.
     */
    boolean animating = false;
    private int touchSlop = 40;
    /**
     * This buffer is reused by every getLocationOnScreen call.
     */
    private int[] indexerLocation = new int[2];

    public SwitchCameraTypeView(Context context) {
        super(context);
        init(context);
    }

    public SwitchCameraTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Positive steps select square type, and zero or negative steps select full type. A request
     * for the type already shown, or any call while disabled, doing or animating, does nothing.
     * Example: with full type shown, slideBy(1) sets isSquareType to true and animates the
     * container by -itemWidth pixels, that is, one slot to the left.
     */
    private void slideBy(int steps) {
        boolean leftScroll = true;
        if (!this.enabled) {
            return;
        }
        if (!this.doing && !this.animating) {
            this.animating = true;
            if (steps > 0) {
                leftScroll = true;
            } else {
                leftScroll = false;
            }
            if (leftScroll) {
                if (this.isSquareType) {
                    // The type is already square, so the flag set above is cleared here because no
                    // animation will run to clear it.
                    this.animating = false;
                    return;
                }
                this.isSquareType = true;
            } else if (this.isSquareType) {
                this.isSquareType = false;
            } else {
                this.animating = false;
                return;
            }
            // A duration of 100 marks a user slide, the only case in which animateTo reports
            // onSwitchStart and onSwitchEnd.
            animateTo(steps, 100, this.isSquareType, false);
            setTvTypeStyle(this.isSquareType);
            if (this.changeListener != null) {
                // The listener learns the new type at once, before the animation finishes, and
                // onSwitchEnd follows when it does.
                this.changeListener.onCameraTypeChanged(this.isSquareType, true);
            }
        }
    }

    /**
     * With noAnim, the slider jumps straight to its final padding. Otherwise the container is
     * translated by -steps * itemWidth pixels, and the padding is set only when the animation
     * ends. Example: an itemWidth of 120 and steps of 1 give an offset of -120, one slot to the
     * left.
     */
    private void animateTo(int steps, final int duration, final boolean squareType, boolean noAnim) {
        if (this.sliderContainer != null) {
            int offset = (-steps) * this.itemWidth;
            if (noAnim) {
                // This path returns without touching animating or calling the listener.
                applyPadding(squareType);
                return;
            }
            TranslateAnimation animation = createTranslateAnimation(offset, duration);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (duration == 100 && SwitchCameraTypeView.this.changeListener != null) {
                        SwitchCameraTypeView.this.changeListener.onSwitchStart();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (SwitchCameraTypeView.this.sliderContainer != null) {
                        // The padding now holds the moved position, so clearing the translation
                        // leaves the labels where the animation ended.
                        SwitchCameraTypeView.this.applyPadding(squareType);
                        SwitchCameraTypeView.this.sliderContainer.clearAnimation();
                        // This releases slideBy for the next slide.
                        SwitchCameraTypeView.this.animating = false;
                        if (duration == 100 && SwitchCameraTypeView.this.changeListener != null) {
                            SwitchCameraTypeView.this.changeListener.onSwitchEnd();
                        }
                    }
                }
            });
            this.sliderContainer.startAnimation(animation);
        }
    }

    // Places the selected type label centered under the indexer
    private void applyPadding(boolean squareType) {
        if (this.sliderContainer != null) {
            int marginLeft;
            if (squareType) {
                // Square is the second slot, so the container starts one and a half slots left of
                // the indexer center. Example: a center of 540 and an itemWidth of 120 give 540 -
                // 180 = 360 for square, and 540 - 60 = 480 for full.
                marginLeft = getCenterOfIndexerPointX() - ((this.itemWidth * 3) >> 1);
            } else {
                marginLeft = getCenterOfIndexerPointX() - (this.itemWidth >> 1);
            }
            Debug.w("SwitchCameraTypeView", ">>>marginLeft=" + marginLeft);
            this.sliderContainer.setPadding(marginLeft, 0, 0, 0);
        }
    }

    /**
     * Returns the indexer's horizontal center in screen coordinates, or 0 when the indexer or the
     * buffer is missing.
     */
    private int getCenterOfIndexerPointX() {
        if (this.indexer == null || this.indexerLocation == null) {
            return 0;
        }
        this.indexer.getLocationOnScreen(this.indexerLocation);
        return this.indexerLocation[0] + (this.indexer.getMeasuredWidth() >> 1);
    }

    /**
     * The chosen label becomes selected and fake-bold, and the other becomes unselected and
     * regular, so the two labels always hold opposite states.
     */
    final void setTvTypeStyle(boolean squareType) {
        boolean fullBold;
        boolean squareBold = true;
        this.fullTypeView.setSelected(!squareType);
        GestureTextView gestureTextView = this.fullTypeView;
        Paint paint = gestureTextView.getPaint();
        if (squareType) {
            fullBold = false;
        } else {
            fullBold = true;
        }
        paint.setFakeBoldText(fullBold);
        this.squareTypeView.setSelected(squareType);
        gestureTextView = this.squareTypeView;
        Paint paint2 = gestureTextView.getPaint();
        if (!squareType) {
            squareBold = false;
        }
        paint2.setFakeBoldText(squareBold);
    }

    /**
     * Builds a horizontal-only move from 0 to value pixels over ms milliseconds that eases in and
     * out. Fill-after is not set, so the view returns to its laid-out place when the animation
     * ends unless its padding is changed.
     */
    public TranslateAnimation createTranslateAnimation(int value, int ms) {
        TranslateAnimation ta = new TranslateAnimation(0.0f, (float) value, 0.0f, 0.0f);
        ta.setDuration((long) ms);
        ta.setInterpolator(new AccelerateDecelerateInterpolator());
        return ta;
    }

    /**
     * Inflates the slider layout, wires both labels to report gestures to this view and installs
     * the detector for flings on the view itself. Both label ids must exist in the layout, since
     * their listeners are set without a null check. A missing slider or indexer is tolerated by
     * the null checks elsewhere.
     */
    public void init(Context context) {
        this.touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        this.itemWidth = context.getResources().getDimensionPixelOffset(R.dimen.common__camera_type_width);
        // The layout is inflated with no parent, so the layout params of its root are not applied
        // before addView.
        View parentView = LayoutInflater.from(context).inflate(R.layout.switch_camera_type_layout, null);
        this.sliderContainer = (LinearLayout) parentView.findViewById(R.id.llayout_switch);
        this.indexer = (ImageView) parentView.findViewById(R.id.imgView_camera_tab);
        this.fullTypeView = (GestureTextView) parentView.findViewById(R.id.camera_type_video_full);
        this.squareTypeView = (GestureTextView) parentView.findViewById(R.id.camera_type_video_square);
        this.fullTypeView.setGuesterListener(this);
        this.squareTypeView.setGuesterListener(this);
        addView(parentView);
        this.gestureDetector = new GestureDetector(context, new SwitchGestureListener(this));
    }

    @Override
    public void onSwipeLeft(GestureTextView view) {
        slideBy(1);
    }

    public boolean isAnimating() {
        return this.animating;
    }

    /**
     * SwitchGestureListener calls this for flings on the view itself. A right-moving fling past
     * the touch slop selects full type, a left-moving one selects square type, and null events are
     * ignored. It always returns false.
     */
    public final boolean handleFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!(e1 == null || e2 == null)) {
            if (e2.getX() - e1.getX() > ((float) this.touchSlop)) {
                slideBy(-1);
            } else if (e1.getX() - e2.getX() > ((float) this.touchSlop)) {
                slideBy(1);
            }
        }
        return false;
    }

    @Override
    public void onSwipeRight(GestureTextView view) {
        slideBy(-1);
    }

    /**
     * Tapping the unselected label slides to it. Taps on the selected label, taps while disabled
     * and taps rejected by BaseActivity.isRepeatedWithin(500L) do nothing.
     */
    @Override
    public void onTap(GestureTextView view) {
        // isEnabled is overridden to return the same field, so both checks test enabled.
        if (!BaseActivity.isRepeatedWithin(500L) && this.enabled && isEnabled()) {
            switch (view.getId()) {
                case R.id.camera_type_video_full:
                    if (this.isSquareType) {
                        slideBy(-1);
                        return;
                    }
                    return;
                case R.id.camera_type_video_square:
                    if (!this.isSquareType) {
                        slideBy(1);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    @ViewDebug.ExportedProperty
    public boolean isEnabled() {
        return this.enabled;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (this.gestureDetector != null) {
            this.gestureDetector.onTouchEvent(event);
        }
        return true;
    }

    public void setChangeCameraTypeListener(CameraTypeChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            setVisibility(0);
        } else {
            setVisibility(4);
        }
    }

    /**
     * The work is posted to the indexer, so the indexer's location and width are read on a later
     * UI pass rather than during this call. The task sets the padding directly, with no animation
     * and no listener calls, then restyles the labels and records the type.
     */
    public void setInitType(final boolean initCameraType) {
        if (this.indexer != null) {
            Debug.w("SwitchCameraTypeView", ">>>initCameraType = " + initCameraType);
            this.indexer.post(new Runnable() {
                @Override
                public void run() {
                    // The steps value is unused on the noAnim path, so only initCameraType decides
                    // the padding.
                    animateTo(initCameraType ? -1 : 1, 0, initCameraType, true);
                    SwitchCameraTypeView.this.setTvTypeStyle(initCameraType);
                    // The type changes only inside the posted task, so a slideBy call before the
                    // task runs still sees the old type.
                    SwitchCameraTypeView.this.isSquareType = initCameraType;
                }
            });
        }
    }

    /**
     * While this is true, slideBy ignores swipes and taps, so the caller must clear it to allow
     * switching again.
     */
    public void setOnDoing(boolean onDoing) {
        this.doing = onDoing;
    }
}
