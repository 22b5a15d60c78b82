/*
 * Measures the grid with an AT_MOST height far larger than any screen, so it takes the full height
 * of all its rows; the shift keeps the value within MeasureSpec's size bits.
 */
package com.renvozo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NScrollGridView extends GridView {

    public NScrollGridView(Context context) {
        super(context);
    }

    public NScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
