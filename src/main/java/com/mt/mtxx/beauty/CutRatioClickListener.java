/*
 * Applies the ratio chosen from the crop popup. Unless the view is in mode 3, it records the
 * button's id and stat code, sets the crop view's width-to-height ratio and the box label, closes
 * the popup and refreshes which button looks selected.
 */
package com.mt.mtxx.beauty;

import android.view.View;

import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

//裁剪比例按钮
class CutRatioClickListener implements View.OnClickListener {
    final CutFragment fragment;

    CutRatioClickListener(CutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        float width, height;
        width = 0;
        height = 0;
        String str = "";
        // Mode 3 means the image is too small to crop, so the click only shows a toast and leaves
        // the ratio, label and selection unchanged.
        if (fragment.cutView.getmMode() == 3) {
            ToastUtils.showToast(fragment.getString(R.string.beautify__cut_picture_small));
        } else {

            int viewId = v.getId();
            // Stored before the switch, so even an id that matches no case is kept as the selected
            // one.
            fragment.selectedRatioId = viewId;
            switch (viewId) {
            // Uses the current working bitmap, so after a crop the original ratio means the
            // cropped image's proportions, e.g. 800 by 600 gives 800:600.
            case R.id.cut_yuanshi:
                fragment.statCode = "020113";
                str = fragment.getString(R.string.beautify__cut_radio_original);
                width = fragment.currentBitmap.getWidth();
                height = fragment.currentBitmap.getHeight();
                break;
            // Free ratio is 0 by 0, the same pair initCutBitmap and reset pass to initCropRatio.
            case R.id.cut_free:
                fragment.statCode = "020105";
                str = fragment.getString(R.string.beautify__cut_radio_auto);
                width = 0;
                height = 0;
                break;
            case R.id.cut_1_1:
                fragment.statCode = "020106";
                str = fragment.getString(R.string.beautify__cut_radio_square);
                width = 1;
                height = 1;
                break;
            case R.id.cut_2_3:
                fragment.statCode = "020110";
                str = fragment.getString(R.string.beautify__cut_radio_2_3);
                width = 2;
                height = 3;
                break;
            case R.id.cut_3_2:
                fragment.statCode = "020109";
                str = fragment.getString(R.string.beautify__cut_radio_3_2);
                width = 3;
                height = 2;
                break;
            case R.id.cut_3_4:
                fragment.statCode = "020108";
                str = fragment.getString(R.string.beautify__cut_radio_3_4);
                width = 3;
                height = 4;
                break;
            case R.id.cut_4_3:
                fragment.statCode = "020107";
                str = fragment.getString(R.string.beautify__cut_radio_4_3);
                width = 4;
                height = 3;
                break;
            case R.id.cut_9_16:
                fragment.statCode = "020112";
                str = fragment.getString(R.string.beautify__cut_radio_9_16);
                width = 9;
                height = 16;
                break;
            case R.id.cut_16_9:
                fragment.statCode = "020111";
                str = fragment.getString(R.string.beautify__cut_radio_16_9);
                width = 16;
                height = 9;
                break;
            // An unknown id leaves width and height at 0 and the label empty, so the view gets the
            // free pair with a blank label.
            default:
                break;
            }
            fragment.cutView.setCropRatio(width, height,true);
            fragment.scaleCheckBox.setText(str);
            // Unchecking the box dismisses the popup through CutScaleCheckListener.
            fragment.scaleCheckBox.setChecked(false);
            fragment.updateRatioSelection();
        }
    }

}
