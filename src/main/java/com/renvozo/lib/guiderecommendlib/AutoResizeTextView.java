/*
 * Shrinks a TextView's text size so one line of its text fits the view's width, starting each time
 * from a maximum captured at construction. Size, width and text changes all run resizeText. It
 * measures with a private copy of the view's paint and, when the text is too wide, steps down
 * through calculateTextSize before applying the size in pixels.
 */
package com.renvozo.lib.guiderecommendlib;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;

public class AutoResizeTextView extends TextView {
    /**
     * Starting size in pixels, read from getTextSize after the superclass constructor has applied
     * any XML attributes.
     */
    private float           maxTextSize;
    private float           minTextSize;
    private Paint           textPaint;
    private float           precision;
    protected boolean       needsResize = false;

    public AutoResizeTextView(Context context) {
        super(context);
        initView();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Lowers the size by 2 per recursive call until the measured width fits or the size falls
     * below minTextSizeCur, which is then returned. Example with min 20: 24 too wide gives 22,
     * then 20, then 18; 18 still too wide recurses and, being under 20, returns 20. Starting at 21
     * gives 19, which is returned if it fits, so the result can end below the minimum.
     */
    private float calculateTextSize(Resources r, final String text, final float contentWidth,
            final float minTextSizeCur, float textSizeCur) {
        if (textSizeCur < minTextSizeCur) {
            textSizeCur = minTextSizeCur;
        } else {
            textSizeCur = textSizeCur - 2;
            // COMPLEX_UNIT_PX leaves the value unchanged, so the paint gets textSizeCur as pixels.
            textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSizeCur,
                    r.getDisplayMetrics()));

            float adjustTextSize = textPaint.measureText(text);

            Debug.a("adjustTextSize  text = " + text + " contentWidth = " + contentWidth
                    + " adjustTextSize");
            if (adjustTextSize > contentWidth) {
                textSizeCur = calculateTextSize(r, text, contentWidth,
                        minTextSizeCur, textSizeCur);
            }
        }
        return textSizeCur;
    }

    private void initView() {
        // Floor in pixels, since resizeText applies sizes with COMPLEX_UNIT_PX.
        minTextSize = 20;
        maxTextSize = getTextSize();
        precision = 0.5f;
        textPaint = new Paint();
        setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    private void resizeText(final String text, int width) {

        // Nothing can fit a zero or negative width, as reported before layout, so the size is left
        // as it is.
        if (width <= 0) {
            return;
        }

        // Get the context and it's resources.
        final Context context = getContext();
        final Resources r = context == null ? Resources.getSystem() : context.getResources();

        // Subtract padding.
        width -= getPaddingLeft() + getPaddingRight();
        float textSize = maxTextSize;
        // Copies the view's typeface and other settings, so measurement matches drawing without
        // altering the real paint.
        textPaint.set(getPaint());
        textPaint.setTextSize(textSize);

        // Starting from maxTextSize on every call lets the text grow back when it gets shorter or
        // the view gets wider.
        if (textPaint.measureText(text) > width) {
            textSize = calculateTextSize(r, text, width, minTextSize, textSize);
        }

        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    public float getMaxTextSize() {
        return this.maxTextSize;
    }

    public float getMinTextSize() {
        return this.minTextSize;
    }

    public float getPrecision() {
        return this.precision;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = getPaint();
        paint.setDither(true);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Uses the width offered by the parent, not the measured width; an UNSPECIFIED spec gives
        // 0 and skips resizing.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        resizeText(getText().toString(), widthSize);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width affects the fit, so changes to height alone skip the work.
        if (w != oldw) {
            resizeText(getText().toString(), w);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
            final int before, final int after) {

        super.onTextChanged(text, start, before, after);
        // getWidth is 0 until the view is laid out; resizeText then returns at once and onMeasure
        // resizes later.
        resizeText(text.toString(), getWidth());

    }

    public void setMaxTextSize(float maxTextSize) {
        this.maxTextSize = maxTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
    }

    public void setPrecision(float precision) {
        this.precision = precision;
    }

}
