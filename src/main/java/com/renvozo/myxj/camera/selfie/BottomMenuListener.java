/*
 * Callbacks the activity hosting BottomMenuFragment must implement: mode changes and shutter,
 * album and ratio taps are forwarded, and buttons may respond only with its permission.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.myxj.camera.widget.SwitchModeView.Mode;

public interface BottomMenuListener {

    void onModeChanged(Mode from, Mode to, int direction);

    boolean shouldHideAlbumThumb();

    /** 点击拍照按钮 */
    void onTakePhoto();

    /** 点击相册缩率图 */
    void onAlbumThumbClicked();

    /** 点击相机比例按钮 */
    void onCameraRatioChanged();

    /** 判断当前是否允许响应按钮操作 */
    boolean checkInteractionAllowed(boolean show);
}
