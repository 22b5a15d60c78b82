/*
 * Handles a tap on one filter row. Taps are ignored while processing is set, during a fling, or
 * within 500 ms of the previous one. If the row is already selected, the tap toggles the strength
 * seek bar; otherwise it moves the selection and starts applying the new filter. The processing
 * flag is cleared here only on the reselect path; on the new-selection path it is still set when
 * applyEffectAsync is called.
 */
package com.mt.mtxx.beauty;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.widget.scroll.RecyclerScrollHelper;

/**
 * 下方效果列表item点击处理
 * 
 */
class FilterClickListener implements View.OnClickListener {
	final IMGFilterActivity activity;

	FilterClickListener(IMGFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.processing || activity.isFlinging()
				|| BaseActivity.isRepeatedWithin(500L)) {
			return;
		}
		activity.processing = true;
		// The position comes from the tapped view, so one listener class serves every row.
		int idx = activity.recyclerView.getChildPosition(v);
		final FilterItem item = activity.filterAdapter.getFilter(idx);
		if (activity.isFilterEnabled(item)) {
			PreferenceUtils.putBoolean("IMG_SP_TABLE",
					String.valueOf(item.filterId), false);
		}

		// Tapping the selected row again: row 0 always hides the bar, while other rows toggle it,
		// and seekbarAllowed records whether the bar was opened.
		if (activity.selectedIndex == idx) {
			if (activity.seekbarLayout.getVisibility() == View.VISIBLE
					|| idx == 0) {
				if(idx != 0){
					activity.seekbarAllowed = false;
				}
				activity.showSeekBar(false);
			} else {
				activity.seekbarAllowed = true;
				activity.showSeekBar(true);
			}
			RecyclerScrollHelper.nudgeToPosition(
					(LinearLayoutManager) activity.recyclerView.getLayoutManager(),
					activity.recyclerView, activity.selectedIndex);
			activity.processing = false;
			activity.filterAdapter.notifyItemChanged(activity.selectedIndex);
			return;
		}

		activity.selectedKind = item.filterId;
		// The old row is notified before selectedIndex changes so its overlay clears, and the new
		// row afterwards so its overlay appears.
		activity.filterAdapter.notifyItemChanged(activity.selectedIndex);
		activity.selectedIndex = idx;
		activity.filterAdapter.notifyItemChanged(activity.selectedIndex);
		activity.updateSeekBar(activity.selectedIndex);

		activity.hasToScrollToSelectedPosition = true;
		activity.applyEffectAsync();
	}
}
