/*
 * Static helpers that place a seek bar's value popup above its thumb, dismiss popups without
 * throwing, and test whether the space above the edited image can hold a title. The pixel sizes
 * come from screen density and from the seek bar thumb drawable, and are read once when the class
 * loads.
 */
package com.mt.mtxx.beauty;

import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.myetueutu.meiamera.R;

/**
 * 美化模块弹窗定位显示工具类
 */
public class BeautyLayoutUtils {
    /**
     * Width of the popup arrow in pixels (27 dp). Half of it is subtracted so the arrow centres on
     * the thumb.
     */
    public static final int ARROW_WIDTH = (int) (27.0f * com.renvozo.library.util.device.DeviceUtil.getDensity());

    /**
     * Extra lift in pixels (33 dp). It is added to the seek bar height so the popup sits above the
     * bar rather than over it.
     */
    public static final int ARROW_OFFSET = (int) (33.0f * com.renvozo.library.util.device.DeviceUtil.getDensity());
	
    /**
     * Intrinsic width of the shared thumb drawable. It is used to find the usable track and to
     * centre the popup on the thumb.
     */
    public static int thumbWidth = BaseApplication.getApplication().getResources().getDrawable(R.drawable.common__seek_bar_thumb)
            .getIntrinsicWidth();

    public static void dismissPopup(PopupWindow pop) {
        try {
            pop.dismiss();
        } catch (Exception e) {
            Debug.c(e);
        }
    }

    public static void showProgressPopup(PopupWindow pop, TextView textView, SeekBar seekBar) {
        // Example with width 600, no padding, thumb width 40, thumb offset 20, ARROW_WIDTH 27 and
        // progress 50 of 100. The track is 600-40+40=600, and 600*0.5=300. Then 300-13+20 gives an
        // offset of 307 px from the bar's left.
        int progress = seekBar.getProgress();
        // offset = seekWidth * progress / seekMax - arrowWidth / 2 + thumbWidth / 2
        int offset = (int) ((seekBar.getWidth() - seekBar.getPaddingLeft() - seekBar.getPaddingRight() - thumbWidth + seekBar
                .getThumbOffset() * 2) * ((float) progress / seekBar.getMax()))
                - ARROW_WIDTH / 2 + thumbWidth / 2;

        // A popup that is already showing is moved with update (size -1 keeps it) instead of being
        // shown again. The negative y of bar height plus ARROW_OFFSET lifts it above the bar.
        if (pop.isShowing()) {
            pop.update(seekBar, offset, -(seekBar.getHeight() + ARROW_OFFSET), -1, -1);
        } else {
            pop.showAsDropDown(seekBar, offset, -(seekBar.getHeight() + ARROW_OFFSET));
        }

        // textView may be null, in which case only the popup position changes.
        if (textView != null) {
            textView.setText(progress + "");
        }
    }

    /**
     * 判断顶部剩余空间是否不足以显示调节标题
     */
    public static boolean lacksRoomForTitle(int relativeBitmapHeight, int bottomHeight) {
        // The space above the image is half of what remains after the bottom bar and the image.
        // For example, screen 1920, bottom 300 and image 1400 give 110, so any title taller than
        // 110 px returns true.
        int restHeight =
                (com.renvozo.library.util.device.DeviceUtil.getScreenHeight() - bottomHeight - relativeBitmapHeight) / 2;

        int titleHeight = (int)BaseApplication.getApplication().getResources().
                getDimension(R.dimen.beautify__edit_title_height);

        Debug.b("SHOW_TITLE", ">>>>bitmapHeight = " + relativeBitmapHeight + "  bottomHeight = " + bottomHeight
                + "  screenHeight = " + com.renvozo.library.util.device.DeviceUtil.getScreenHeight() + "  titleHeight = " + titleHeight
                + "  topHeight = " + restHeight);

        if (restHeight < titleHeight) {
            return true;
        } else {
            return false;
        }
    }
}
