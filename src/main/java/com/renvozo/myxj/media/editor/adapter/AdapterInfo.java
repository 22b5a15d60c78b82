/*
 * Holds one device's camera preview rotations and editor feature flags; the field defaults apply
 * when no adapter entry lists the current model.
 */
package com.renvozo.myxj.media.editor.adapter;

/**
 * 适配信息描述类
 *
 * @see DevicePreviewPresets
 */

public class AdapterInfo {
    public int frontPreviewRotation = 0;
    public int backPreviewRotation = 0;
    public int frontPreviewDataRotation = 270;
    public int backPreviewDataRotation = 90;
    public boolean needFlip = true;
    public boolean mvPlayAfterSave = false;
    public boolean onlyFilterMode = false;
    public boolean canUseSubTexture = true;
    public String deviceMode;//对应设备型号，可为多个，由；分隔
    public String allowedDeviceModes;
}
