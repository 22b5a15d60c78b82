/*
 * Fills a view group with a fixed number of star images and scatters them over its area. Both
 * constructors add the stars, measuring passes the parent's own specs to each one, and layout asks
 * a StarPlacer for each star's top-left corner.
 */
package com.renvozo.startup.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.myetueutu.meiamera.R;

import java.util.Random;

public class StarLayout extends ViewGroup {

    private StarPlacer placer;

    private Random random = null;

    /**
     * Static, so a change applies to every instance built after it.
     */
    private static int starCount = 8;

    public StarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        addStarViews();
    }

    public StarLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addStarViews();
    }

    private void addStarViews() {
        for (int i = 0; i < starCount; i++) {
            final ImageView star = new ImageView(getContext());
            star.setBackgroundResource(R.drawable.guide_3_star);
            addView(star);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // When the size is unchanged, stars keep their old positions and are not placed again.
        if (changed) {
            // A new placer for each new size, so every layout has its own free cells.
            placer = new StarPlacer(r - l, b - t, true);

            final Drawable starImage = getResources().getDrawable(
                    R.drawable.guide_3_star);

            final int count = getChildCount();
            for (int i = 0; i < count; i++) {
                final View child = getChildAt(i);
                // Bounds come from the drawable's intrinsic size, not the measured size: a 40x40
                // star at (100, 50) gets bounds 100, 50, 140, 90.
                final int w = starImage.getIntrinsicWidth();
                final int h = starImage.getIntrinsicHeight();
                int[] xy = placer.nextPosition();
                child.layout(xy[0], xy[1], w + xy[0], h + xy[1]);
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            // Children get the parent's specs unchanged, so their measured sizes can differ from
            // the bounds onLayout sets.
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
