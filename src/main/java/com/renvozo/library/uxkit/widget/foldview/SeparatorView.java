/*
 * Draws each expanded TextGroupItem's title centred in a band, with a horizontal line on each side
 * at mid-height. Bands are laid end to end starting at startY, each as long as measureGroupHeight,
 * and that running offset is used as the x coordinate. Collapsed groups still advance the offset
 * but draw nothing. setData provides the groups and sizes, setStyle provides colours and insets,
 * and onSizeChanged applies the text size and colour and computes the baseline.
 */
package com.renvozo.library.uxkit.widget.foldview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.view.View;

import java.util.ArrayList;

class SeparatorView extends View {

    /**
     * Offset of the first band; onDraw adds each group's measured height to it.
     */
    private int startY;
    /**
     * Extra length a visible group adds to its band, also skipped at the band's start when
     * fullWidth is false.
     */
    private int indent;
    /**
     * Length each child adds to an expanded group's band.
     */
    private int itemHeight;

    // style configuration
    private float textSize;
    /**
     * Y position for every title, computed in onSizeChanged so text sits vertically centred.
     */
    private float textBaseline;

    /**
     * Inset of both lines from the band's ends; setStyle fills it from its indent argument.
     */
    private int paddingStart = 0;
    /**
     * Gap between each line and the title.
     */
    private int linePadding = 0;

    private int defaultLineColor = 0xFFFFFFFF;
    private int textColor = 0xFFFFFFFF;

    private float lineWidth = 1f;

    private TextPaint textPaint;
    private Paint linePaint;

    private ArrayList<? extends TextGroupItem> items;

    public SeparatorView(Context context) {
        super(context);

        textPaint = new TextPaint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = startY;
        if (items != null) {
            for (int i = 0; i < items.size(); ++i) {
                TextGroupItem item = items.get(i);

                int h = measureGroupHeight(item);

                // A collapsed group still takes its indent if visible, so later bands stay
                // aligned.
                if (!item.expanded) {
                    // collapsed groups draw nothing
                    top += h;
                    continue;
                }

                int width;
                int left;
                // fullWidth groups and invisible ones use the whole band; others start indent
                // further in and are indent shorter.
                if (item.fullWidth) {
                    width = h;
                    left = top;
                } else {
                    if (item.visible) {
                        width = h - indent;
                        left = top + indent;
                    } else {
                        width = h;
                        left = top;
                    }
                }

                String title = item.getTitle();
                float titleWidth = textPaint.measureText(title);

                int middle = (int) (getHeight() / 2f);
                float textCenterX = left + width / 2f;

                // A zero textColor keeps the paint's current colour, which may be the one set for
                // an earlier group.
                if (item.textColor != 0) {
                    textPaint.setColor(item.textColor);
                }
                // draw title
                canvas.drawText(title, textCenterX, textBaseline, textPaint);

                if (item.lineColor != 0) {
                    linePaint.setColor(item.lineColor);
                } else {
                    linePaint.setColor(defaultLineColor);
                }
                linePaint.setStrokeWidth(lineWidth);

                // draw start
                float halfLineWidth = (width - titleWidth - paddingStart - paddingStart - linePadding - linePadding) / 2;
                canvas.drawLine(left + paddingStart, middle, left + paddingStart + halfLineWidth, middle, linePaint);

                // draw end
                canvas.drawLine(left + titleWidth + paddingStart + linePadding + linePadding + halfLineWidth, middle,
                        left + width - paddingStart, middle, linePaint);
                top += h;
            }
        }
    }

    /**
     * containerHeight becomes the per-child length used by measureGroupHeight.
     */
    public void setData(ArrayList<? extends TextGroupItem> items, int indent, int containerHeight, int startY) {
        this.items = items;
        this.indent = indent;
        this.itemHeight = containerHeight;
        this.startY = startY;
    }

    /**
     * Example: a visible, expanded group with indent 10, itemHeight 40 and 3 children measures 10
     * + 3×40 = 130.
     */
    public int measureGroupHeight(GroupItem item) {
        int total = 0;
        // only visible group takes the indent
        if (item.visible) {
            total += indent;
        }
        // only expanded group has children
        if (item.expanded) {
            // child item has the same height
            for (int i = 0; i < item.children.size(); ++i) {
                total += itemHeight;
            }
        }
        return total;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // default text size is three quarters of the height
        textSize = textSize > 0 ? textSize : h / 4f * 3f;
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);

        // calculate text baseline to make text vertical center.
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // Puts the centre of the font's top-to-bottom box at h/2 (integer division).
        textBaseline = h / 2 + (fm.bottom - fm.top) / 2f - fm.bottom;
    }

    public void setStyle(int textColor, float textSize, int padding, int color, int indent, float lineWidth) {
        // Text size and colour reach the paint only in onSizeChanged, so values set here apply
        // from the next size change.
        this.paddingStart = indent;
        this.defaultLineColor = color;
        this.textSize = textSize;
        this.lineWidth = lineWidth;
        this.linePadding = padding;
        this.textColor = textColor;
    }
}
