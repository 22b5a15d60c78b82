/*
 * Bottom bar made of a left label, a right label and a title, inflated from a layout into this
 * RelativeLayout. The attribute constructor reads XML attributes by index to set each label's
 * icon, text, visibility and outer margin. Most left and right label setters post their change to
 * the label's queue, so it takes effect on the UI thread after the call returns. The
 * click-listener, title and background setters act at once.
 */
package com.renvozo.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.library.util.device.DeviceUtil;
import com.myetueutu.meiamera.R;

public final class BottomBarView extends RelativeLayout {
    public static enum DrawableStyle {
        /** 图片左，文字右 */
        LEFT_OF_TEXT, /** 图片右，文字左 */
        RIGHT_OF_TEXT
    }

    TextView leftLabel, rightLabel;
    private TextView titleLabel;

    private View rootView;

    public BottomBarView(Context context) {
        this(context, null);
    }

    public BottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout, so the returned view is this bar and
        // the label lookups search inside it.
        rootView = View.inflate(context, R.layout.bottom_bar, this);
        if (rootView == null) {
            return;
        }

        leftLabel = (TextView) rootView.findViewById(R.id.bottom_bar_left_label);
        rightLabel = (TextView) rootView.findViewById(R.id.bottom_bar_right_label);
        titleLabel = (TextView) rootView.findViewById(R.id.bottom_bar_title);

        if (attrs != null) {
            // Attributes are read by position: 0 left icon, 1 left text, 2 title, 3 right text, 4
            // right icon, 5 and 6 label visibility, 7 and 8 left and right margins.
            TypedArray typedArray = context.obtainStyledAttributes(attrs,
                    com.renvozo.meiyancamera.R.styleable.TopBarView);
            // -1 marks an absent icon; the > -1 tests below skip it.
            int left_drawable = typedArray.getResourceId(0, -1);
            int right_drawable = typedArray.getResourceId(4, -1);

            String left_text = typedArray.getString(1);
            String right_text = typedArray.getString(3);
            String title_text = typedArray.getString(2);

            boolean is_show_left_label = typedArray.getBoolean(5, true);
            boolean is_show_right_label = typedArray.getBoolean(6, true);

            // Margins fall back to 15 through DeviceUtil.dip2px when the attribute is absent.
            int left_padding = typedArray.getDimensionPixelSize(7, DeviceUtil.dip2px(getContext(), 15.0F));
            int right_padding = typedArray.getDimensionPixelSize(8, DeviceUtil.dip2px(getContext(), 15.0F));
            // A hidden label gets no icon; a shown one keeps the layout's icon unless an attribute
            // supplies one.
            if (is_show_left_label) {
                if (left_drawable > -1) {
                    Drawable d = context.getResources().getDrawable(left_drawable);
                    leftLabel.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                }
            } else {
                leftLabel.setVisibility(View.GONE);
            }

            if (is_show_right_label) {
                if (right_drawable > -1) {
                    Drawable d = context.getResources().getDrawable(right_drawable);
                    // The right icon is also placed on the left side of its text.
                    rightLabel.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
                }
            } else {
                rightLabel.setVisibility(View.GONE);
            }

            // Empty or missing text leaves the layout's text in place.
            if (!TextUtils.isEmpty(left_text)) {
                leftLabel.setText(left_text);
            }
            if (!TextUtils.isEmpty(right_text)) {
                rightLabel.setText(right_text);
            }
            if (!TextUtils.isEmpty(title_text)) {
                titleLabel.setText(title_text);
            }

            // The cast needs the labels to sit directly in a RelativeLayout; margins are applied
            // even to a hidden label.
            RelativeLayout.LayoutParams left_params = (LayoutParams) leftLabel.getLayoutParams();
            left_params.leftMargin = left_padding;
            leftLabel.setLayoutParams(left_params);

            RelativeLayout.LayoutParams right_params = (LayoutParams) rightLabel.getLayoutParams();
            right_params.rightMargin = right_padding;
            rightLabel.setLayoutParams(right_params);

            // Recycled only after every attribute has been read.
            typedArray.recycle();
        }
    }

    /**
     * Clears any icon so only the background resource shows; the Integer is unboxed inside the
     * posted task, so a null id throws there, not at this call.
     */
    public final void setLeftBackground(final Integer backgroundId) {
        leftLabel.post(new Runnable() {
            @Override
            public void run() {
                leftLabel.setCompoundDrawables(null, null, null, null);
                leftLabel.setBackgroundResource(backgroundId);
            }
        });
    }

    /**
     * A null text keeps the current text but still makes the label visible, undoing a GONE set
     * from XML.
     */
    public final void setLeftText(final String text) {
        leftLabel.post(new Runnable() {
            @Override
            public void run() {
                if (text != null) {
                    leftLabel.setText(text);
                }
                leftLabel.setVisibility(View.VISIBLE);
            }
        });

    }

    public void setLeftAlpha(final float alpha) {
        leftLabel.post(new Runnable() {
            @Override
            public void run() {
                leftLabel.setAlpha(alpha);
            }
        });

    }

    public void setRightAlpha(final float alpha) {
        rightLabel.post(new Runnable() {
            @Override
            public void run() {
                rightLabel.setAlpha(alpha);
            }
        });
    }

    /**
     * Listeners are set at once rather than posted.
     */
    public final void setOnLeftClickListener(OnClickListener listener) {
        leftLabel.setOnClickListener(listener);
    }

    public final void setOnRightClickListener(OnClickListener listener) {
        rightLabel.setOnClickListener(listener);
    }

    public void setBgDrawable(int background) {
        if (rootView != null)
            rootView.findViewById(R.id.rLayout_bg).setBackgroundResource(background);
    }

    /**
     * Applied at once, unlike the posted label setters; null leaves the title unchanged.
     */
    public final void setTitle(String title) {
        if (title != null)
            titleLabel.setText(title);
    }

    public void setLeftTextColor(final ColorStateList color) {
        leftLabel.post(new Runnable() {
            @Override
            public void run() {
                leftLabel.setTextColor(color);
            }
        });
    }

    public void setRightTextColor(final ColorStateList color) {
        rightLabel.post(new Runnable() {
            @Override
            public void run() {
                rightLabel.setTextColor(color);
            }
        });
    }

    /**
     * size is taken in dp, so 14 becomes 28 px on a density-2 screen.
     */
    public void setLeftTextSize(final int size) {
        leftLabel.post(new Runnable() {
            @Override
            public void run() {
                leftLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }
        });
    }

    public void setRightTextSize(final int size) {
        rightLabel.post(new Runnable() {
            @Override
            public void run() {
                rightLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
            }
        });
    }

}
