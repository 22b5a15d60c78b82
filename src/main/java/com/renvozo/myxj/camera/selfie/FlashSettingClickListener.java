/*
 * Handles taps on the flash options in the top menu's flash window by turning the tapped id into a
 * mode number, then updating the flash icon, closing the popups, saving the mode and reporting its
 * name. It reaches into TopMenuFragment's package-private flashButton and menuListener.
 */
package com.renvozo.myxj.camera.selfie;

import android.view.View;

import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.util.CameraSettingUtil;
import com.myetueutu.meiamera.R;

/**
 * 闪光灯 设置 点击事件处理 统一监听类<br>
 * 将闪光灯自动，打开，关闭，常亮 处理在一起
 */
class FlashSettingClickListener implements View.OnClickListener {
    final TopMenuFragment selfieTopMenu;

    FlashSettingClickListener(TopMenuFragment selfieTopMenu){
        this.selfieTopMenu = selfieTopMenu;
    }

    @Override
    public void onClick(View v) {
        // 默认 2: 自动
        int mode = 2;
        // Modes: 0 off, 1 on, 2 auto, 3 always-on; any other id, including auto, keeps 2. The
        // number indexes FLASH_ICON_RES, so that array must follow this order.
        switch (v.getId()) {
            case R.id.ibtn_flash_on:
                mode = 1;
                break;
            case R.id.ibtn_flash_off:
                mode = 0;
                break;
            case R.id.ibtn_flash_light:
                mode = 3;
                break;
            default:
                break;
        }

        selfieTopMenu.flashButton.setImageResource(CameraSettingUtil.FLASH_ICON_RES[mode]);

        selfieTopMenu.dismissPopupWindows();

        if(SettingPreferences
                .getInstance().getSelfFlashMode()!=mode){
            SettingPreferences
                    .getInstance().setSelfFlashMode(mode);
        }

        if (selfieTopMenu.menuListener != null)
            selfieTopMenu.menuListener.onTopMenuTextChanged(
                    CameraSettingUtil.getFlashModeName(mode));

    }
}
