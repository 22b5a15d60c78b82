/*
 * Shows or hides the ratio popup as the scale check box toggles; showing also logs a statistic and
 * moves the popup's arrow to sit under the box. Other classes close the popup by unchecking the
 * box, which lands here.
 */
package com.mt.mtxx.beauty;

import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.mt.stats.ClickStatistics;

//比例按钮
class CutScaleCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CutFragment fragment;

    CutScaleCheckListener(CutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // 统计
            ClickStatistics.recordEvent(fragment.getActivity(), "020104");// 点击
            // Density converts the dp offsets below into pixels.
            float widthPixel = DeviceUtil.getDensity();

            // 设置底下的指示箭头对准scaleCheckBox
            int left = fragment.scaleCheckBox.getLeft()
                    + fragment.scaleCheckBox.getWidth() / 2
                    - (int) (10 * widthPixel);
            // Puts the arrow's left margin at the box centre less 10 dp, e.g. left 200, width 120
            // and density 2 give 200 + 60 - 20 = 240.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) fragment.downArrowView.getLayoutParams();
            params.leftMargin = left;
            fragment.downArrowView.setLayoutParams(params);

            // The negative y offset of 130 dp lifts the popup up from its default drop-down spot
            // below the box.
            fragment.scalePopup.showAsDropDown(fragment.scaleCheckBox, (int) (0 * widthPixel),
                    (int) (-130 * widthPixel));
        } else {
            // Any exception from dismissing the popup is logged rather than thrown.
            try {
                fragment.scalePopup.dismiss();
            } catch (Exception e) {
                Debug.logException(e);
            }
        }
    }
}
