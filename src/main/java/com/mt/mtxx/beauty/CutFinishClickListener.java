/*
 * Applies the crop rectangle on screen to the working bitmap when the crop tick is pressed. It
 * maps the rectangle into the fragment's cropValues fractions, crops currentBitmap to that
 * rectangle, shows the result, and resets the crop view's clip to the new bitmap's bounds. Later
 * crops start from this result, and CutFragment.applyCrop hands the accumulated fractions to the
 * native tool.
 */
package com.mt.mtxx.beauty;

import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

//勾选按钮
class CutFinishClickListener implements View.OnClickListener {
    /**
     * The fragment whose views, bitmaps and cropValues this listener reads and changes.
     */
    final CutFragment fragment;

    CutFinishClickListener(CutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Mode 3 is set when the image has shrunk below the size canCropImage requires, so both
        // checks block another crop and fall through to the failure toast.
        if (fragment.cutView.getmMode() != 3
                && fragment.canCropImage()) {
            // A click with an unchanged crop rectangle does nothing at all, not even the toast.
            if (fragment.cutView.isCropRectChanged()) {
                ClickStatistics.recordEvent(fragment.getActivity(), "020115");
                // The reset button is enabled by the first real crop; the reset listener disables
                // it again.
                if (!fragment.resetButton.isEnabled()) {
                    fragment.resetButton.setEnabled(true);
                }
                // The cropped result is shown in cutImageView in place of the untouched preview;
                // reset swaps these two views back.
                fragment.cutImageView.setVisibility(View.VISIBLE);
                fragment.previewBottomView.setVisibility(View.GONE);

                // realRect is in the pixel coordinates of currentBitmap, since the same values are
                // passed straight to BitmapUtil.crop below.
                RectF realRect = fragment.cutView.getRealRect();
                // 具体裁剪操作

                fragment.cropValues[0] += (realRect.left / fragment.currentBitmap.getWidth()) * fragment.cropValues[4];
                // Each edge is moved by its share of the current span, so the fractions stay
                // relative to the original image; e.g. on a 1000 px bitmap with spans of 1, a rect
                // from 100 to 600 gives left 0.1 and right 0.6, and a later 50 to 450 crop of the
                // 500 px result gives left 0.1 + 0.1 * 0.5 = 0.15 and right 0.6 - 0.1 * 0.5 =
                // 0.55.
                fragment.cropValues[1] -= (1 - (realRect.right / fragment.currentBitmap.getWidth()))
                        * fragment.cropValues[4];
                fragment.cropValues[2] += (realRect.top / fragment.currentBitmap.getHeight()) * fragment.cropValues[5];
                fragment.cropValues[3] -= (1 - (realRect.bottom / fragment.currentBitmap.getHeight()))
                        * fragment.cropValues[5];
                // 后续裁剪基于本次裁剪结果，用该值做新的裁剪比例
                fragment.cropValues[4] = fragment.cropValues[1] - fragment.cropValues[0];
                fragment.cropValues[5] = fragment.cropValues[3] - fragment.cropValues[2];

                // The width and height are clamped so the crop never runs past the bitmap edge;
                // e.g. left 300.4 and width 200 on a 500 px bitmap give 500 - 300.4 = 199.6, cast
                // to 199.
                int realWidth = (realRect.left + realRect.width() > fragment.currentBitmap
                        .getWidth()) ? (int) (fragment.currentBitmap.getWidth() - realRect.left)
                        : (int) realRect.width();
                int realHeight = (realRect.top + realRect.height() > fragment.currentBitmap
                        .getHeight()) ? (int) (fragment.currentBitmap.getHeight() - realRect.top)
                        : (int) realRect.height();
                // The cropped bitmap becomes currentBitmap, so the next crop, the size check and
                // the original-ratio button all measure this smaller image.
                fragment.currentBitmap  = BitmapUtil.crop(
                		fragment.currentBitmap, (int) realRect.left,
                        (int) realRect.top, realWidth, realHeight, false);
                fragment.cutImageView.setImageBitmap(fragment.currentBitmap);
                int imgWidth = fragment.currentBitmap.getWidth();
                int imgHeight = fragment.currentBitmap.getHeight();
                Debug.log("cpy", "width:" + imgWidth + " height:" + imgHeight);
                // The clip bounds are reset to the whole new bitmap, so the crop view's next
                // rectangle is measured in the cropped image's own pixels.
                fragment.cutView.setClipImageRect(new Rect(0, 0, imgWidth, imgHeight));
                fragment.cutView.refreshClipRect();
                fragment.cutView.normalizeCropBounds();
                // After a crop that leaves the image too small, mode 3 blocks further crops and
                // ratio changes until reset sets mode 0 again.
                if (!fragment.canCropImage()) {
                    fragment.cutView.setmMode(3);// 图片缩小后，置成无法点击第二打勾，无法拖动
                }
                //裁剪结束后，如果比例菜单已展开，自动收起菜单
                if(fragment.scaleCheckBox.isChecked()){
                    fragment.scaleCheckBox.setChecked(false);
                }
            }

        } else {
            // Shown both when the image is too small and when the view is in mode 3.
            ToastUtils.showToast(fragment.getString(R.string.beautify__cut_fail));
        }
    }
}
