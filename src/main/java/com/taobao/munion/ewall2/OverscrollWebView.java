/*
 * A web view that passes every overscroll to its PullToRefreshWebView while keeping the platform's
 * own scroll handling and return value.
 */
package com.taobao.munion.ewall2;

import android.content.Context;
import android.util.AttributeSet;
import android.util.FloatMath;

import com.umeng.newxp.view.widget.pulltorefresh.OverscrollHelper;

final class OverscrollWebView extends ObservableWebView {

	final PullToRefreshWebView pullRefresh;

	public OverscrollWebView(PullToRefreshWebView pull, Context context,
			AttributeSet attrs) {
		super(context, attrs);
		this.pullRefresh = pull;
	}

	/**
	 * Scaled content height, floored, minus the inner view height, never below 0. For example,
	 * content 1000 at scale 1.5 gives 1500; with a height of 800 and no padding the result is 700.
	 * Content shorter than the view gives 0.
	 */
	private int getOverscrollDistance() {
		float contentHeight = pullRefresh.getRefreshableView()
				.getContentHeight();
		return (int) Math.max(
				0.0F,
				FloatMath
						.floor(pullRefresh.getRefreshableView()
								.getScale()
								* contentHeight)
						- (getHeight() - getPaddingBottom() - getPaddingTop()));
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX,
			int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX,
			int maxOverScrollY, boolean isTouchEvent) {
		boolean moved = super.overScrollBy(deltaX, deltaY, scrollX,
				scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
				maxOverScrollY, isTouchEvent);

		// The helper receives the pull-refresh view, both deltas, the offsets and the overscroll
		// range. The return value still comes only from super.
		OverscrollHelper.a(pullRefresh,
				deltaX,
				scrollX,
				deltaY,
				scrollY,
				getOverscrollDistance(),
				2,
				1.5F,
				isTouchEvent);

		return moved;
	}
}
