/*
 * Lays out a single SeparatorView child that draws group titles and separator lines, using the
 * same head and child widths as a fold list. Styling comes from the FoldView attributes and is
 * pushed to the child once at construction. bindNodes computes the total content width from the
 * group and child counts and hands the nodes to the child. The child gets zero size until
 * bindNodes runs; after that it spans the content width and this view's measured height.
 */
package com.renvozo.library.uxkit.widget.foldview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.ArrayList;

public class FoldTitleView extends ViewGroup {
    private static final String TAG = FoldTitleView.class.getSimpleName();

    private SeparatorView titleLine;

    private int headWidth;

    private int subWidth;

    private int extraSpace;

    private int contentWidth;

    public FoldTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public FoldTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs){
        titleLine = new SeparatorView(context);
        // The child always sits at index 0 and fills the parent by its layout params; adding it in
        // layout avoids requesting a layout during construction.
        this.addViewInLayout(titleLine, 0, new LayoutParams(-1, -1));
        // -1 marks that no nodes have been bound yet; onLayout checks for it.
        contentWidth = -1;

        TypedArray type = context.obtainStyledAttributes(attrs, R.styleable.FoldView);
        int lineHPadding = type.getDimensionPixelSize(R.styleable.FoldView_FV_TITLE_LINE_MARGIN, 3);
        int lineVPadding = type.getDimensionPixelSize(R.styleable.FoldView_FV_TITLE_TEXT_MARGIN, 3);
        int lineColor = type.getColor(R.styleable.FoldView_FV_TITLE_LINE_COLOR, Color.WHITE);
        float radius = type.getDimension(R.styleable.FoldView_FV_TITLE_LINE_WIDTH,1.0f);
        int textColor = type.getColor(R.styleable.FoldView_FV_TITLE_TEXT_COLOR, Color.WHITE);
        float textSize = type.getDimension(R.styleable.FoldView_FV_TITLE_TEXT_SIZE, 0.0f);
        headWidth = type.getDimensionPixelSize(R.styleable.FoldView_FV_HEAD_WIDTH, 0);
        subWidth = type.getDimensionPixelSize(R.styleable.FoldView_FV_SUB_WIDTH, 0);

        type.recycle();

        titleLine.setStyle(textColor,textSize,lineVPadding,lineColor,lineHPadding,radius);
    }



    public void refresh() {
        titleLine.invalidate();
    }


    /**
     * New widths take effect only at the next bindNodes call; the current content width and the
     * child's data are not recomputed.
     */
    public void setWidths(int head, int node) {
        headWidth = head;
        subWidth = node;
    }

    public void bindNodes(ArrayList<? extends TextGroupItem> nodes, boolean needFirstPadding, boolean needLastPadding) {
        int width = 0;
        for (int i = 0; i < nodes.size(); i++) {
            TextGroupItem head = nodes.get(i);
            // Each group adds one head width plus one sub width per child. For example, with head
            // 100 and sub 50, groups of 3 and 1 children give 100+150+100+50 = 400, and first
            // padding makes it 450.
            width += headWidth;
            for (int j = 0; j < head.children.size(); j++) {
                width += subWidth;
            }
        }
        if (needFirstPadding) {
            width += subWidth;
            // extraSpace is only assigned when first padding is requested, and it is passed to the
            // child as the leading offset.
            extraSpace = subWidth;
        }

        if (needLastPadding) {
            // Trailing padding widens the content but does not change the offset passed to the
            // child.
            width += subWidth;
        }

        contentWidth = width;

        titleLine.setData(nodes, headWidth, subWidth, extraSpace);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Before any bindNodes call, the child gets an empty rectangle.
        if(contentWidth == -1) {
            titleLine.layout(0, 0, 0, 0);
        }else {
            titleLine.layout(0, 0, contentWidth, getMeasuredHeight());
        }
    }
}
