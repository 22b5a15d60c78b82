/*
 * Draws its text turned a quarter-turn counter-clockwise, so it reads from bottom to top.
 * onMeasure sets up the shared Paint from the view's text color and size and measures the text. It
 * reports the text's height as the view width and its advance as the view height. It also caches
 * textWidth, bottomGap and ascentOffset, which onDraw uses to place the rotated text, so drawing
 * depends on a measure pass made with the current text. setText requests a relayout only when the
 * text actually changes.
 */
package com.renvozo.library.net.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 为了兼容宽泛的Android版本，重写了TextView，在HTC Wildfire上旋转的文字同样美观
 */
public class RotationTextView extends TextView {

    private Paint paint;
    /**
     * Set only in the constructor from Build.MODEL; it switches onDraw to drawing one character at
     * a time and makes onMeasure compute ascentOffset.
     */
    private boolean htcWildfire = false;
    private int textWidth;
    private int textHeight;
    private int bottomGap;
    private int ascentOffset;
    private boolean pending = false;

    public RotationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public RotationTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // 主要是针对HTC Wildfire进行特别处理
        if (Build.MODEL.equals("HTC Wildfire")) {
            htcWildfire = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        // The translate applies to points first: a local point (x, y) becomes (x - textWidth, y)
        // and then, after the rotation, screen point (y, textWidth - x). So x from 0 to textWidth
        // runs up the view from its bottom edge, and the local baseline y becomes a horizontal
        // screen position.
        canvas.rotate(-90);
        canvas.translate(-textWidth, 0);
        if (htcWildfire) { //HTC Wildfire
            char[] textCharArr = getText().toString().toCharArray();
            int count = textCharArr.length;
            int x = 0;
            for (int pos = 0; pos < count; pos++) {
                char[] tmpCharArr = getText().toString().substring(pos, pos + 1).toCharArray();
                int charLen = (int) paint.measureText(tmpCharArr, 0, 1);
                // Characters with a code above 127 sit on a baseline of ascentOffset + 1, the gap
                // between the font's top and its ascent; other characters use the same baseline as
                // the single-call path below.
                if (tmpCharArr[0] > 127) {
                    canvas.drawText(tmpCharArr, 0, tmpCharArr.length, x, ascentOffset + 1, paint);
                } else {
                    canvas.drawText(tmpCharArr, 0, tmpCharArr.length, x, this.getMeasuredWidth() - bottomGap, paint);
                }
                x += charLen;
            }
        } else { // other devices
            canvas.drawText(getText().toString(), 0, getText().length(), 0, this.getMeasuredWidth() - bottomGap, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        paint.setColor(getCurrentTextColor());
        paint.setTextSize(getTextSize());
        Paint.FontMetrics fm = paint.getFontMetrics();
        textWidth = (int) Math.ceil(paint.measureText(getText(), 0, getText().length()));
        textHeight = (int) Math.ceil(fm.bottom - fm.top);
        if (htcWildfire) {
            ascentOffset = (int) Math.ceil(fm.ascent - fm.top);
        }
        bottomGap = (int) Math.ceil(fm.bottom - this.getBaseline());
        setMeasuredDimension(textHeight, textWidth);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        boolean textChanged = false;
        String thisText = this.getText().toString();
        String paramText = text == null ? "" : text.toString();
        // Any change in the text triggers a relayout. Identical text keeps the previous size
        // and is only redrawn.
        if (!thisText.equals(paramText)) {
            textChanged = true;
        }
        super.setText(text, type);
        if (textChanged) {
            // The relayout reruns onMeasure, which resizes the view for the new text and refreshes
            // the values onDraw reads.
            requestLayout();
        }
        invalidate();
    }

}
