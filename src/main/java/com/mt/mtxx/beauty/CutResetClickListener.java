/*
 * Undoes every on-screen crop: the working bitmap goes back to the original image, the crop view
 * gets its full bounds, free ratio and mode 0 again, cropValues returns to the full image, and the
 * ratio popup is closed and scrolled back to its start.
 */
package com.mt.mtxx.beauty;

import android.graphics.Rect;
import android.view.View;

import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

//重置按钮
class CutResetClickListener implements View.OnClickListener {
    final CutFragment fragment;

    CutResetClickListener(CutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        System.gc();
        //统计
        ClickStatistics.recordEvent(fragment.getActivity(), "020114");
        // Disabled until the next finish crop enables it again.
        fragment.resetButton.setEnabled(false);
        fragment.cutImageView.setVisibility(View.GONE);
        fragment.previewBottomView.setVisibility(View.VISIBLE);
        // The working image now points at the original bitmap again, so canCropImage and the
        // original-ratio button measure the full image.
        fragment.currentBitmap = fragment.originalBitmap;
        int imgWidth = fragment.originalBitmap.getWidth();
        int imgHeight = fragment.originalBitmap.getHeight();
        fragment.cutView.setClipImageRect(new Rect(0, 0, imgWidth, imgHeight));
        // Mode 0 lifts the mode 3 block set when the image was too small.
        fragment.cutView.setmMode(0);
        fragment.cutView.refreshClipRect();
        fragment.cutView.centerImage();

        fragment.cutView.initCropRatio(0, 0);
        fragment.cutView.resetCropBounds();
        fragment.cutView.invalidate();
        fragment.scaleCheckBox.setText(fragment.getString(R.string.beautify__cut_radio_auto));// 重置比例为自由

        // The same full-image values onCreateView starts with: edges 0, 1, 0, 1 and spans of 1.
        fragment.cropValues = new float[]{0, 1, 0, 1, 1, 1};
        // 重置后，如果比例菜单已展开，自动收起菜单
        if (fragment.scaleCheckBox.isChecked()) {
            fragment.scaleCheckBox.setChecked(false);
        }
        // 恢复到初始选择“自由”重置
        fragment.selectedRatioId = R.id.cut_free;
        // Marks the free button selected to match the free ratio set above.
        fragment.updateRatioSelection();
        try {
            if (fragment.ratioScrollView != null){
                fragment.ratioScrollView.scrollTo(0, 0);
            }
        } catch (Exception e) {
        }
    }
}
