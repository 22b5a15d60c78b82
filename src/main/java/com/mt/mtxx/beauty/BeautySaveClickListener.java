/*
 * Handles the save-and-share button. After two click statistics it calls saveAndShare(false) when
 * the engine needs no save and returnedFromMeihua is clear. Otherwise it counts a save, calls
 * saveAndShare(true) and clears returnedFromMeihua. Any exception is logged and swallowed.
 */
package com.mt.mtxx.beauty;

import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;

/**
 * 保存分享按钮点击事件
 */
class BeautySaveClickListener implements View.OnClickListener {
    final BeautyMainActivity activity;

    BeautySaveClickListener(BeautyMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            ClickStatistics.recordEvent(activity, "0261");
            ClickStatistics.recordEvent(activity, "52");
            final boolean needToBeauty = CosmesisControlHolder.getCosmesisControl().isNeedSaveImage() || activity.returnedFromMeihua;
            if (!needToBeauty) {
                activity.saveAndShare(false);
			} else {
            	SelfieSwitches.increaseSaveCount();
                activity.saveAndShare(true);
                // The flag is cleared after saving, so later back or save presses no longer take
                // the confirm or save path because of it.
                activity.returnedFromMeihua = false;
            }
        } catch (Exception e) {
            Debug.b(e);
        }
    }
}
