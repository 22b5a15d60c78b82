/*
 * Immutable value read by the share grid: the key picks the platform, and the two resource ids
 * fill its cell.
 */
package com.renvozo.meiyancamera.share.sharemenu;

/**
 * One platform of the share grid: its key (as ShareManager compares it), label and icon.
 */
public class ShareItem {
    private String shareId;
    private int nameRes;
    private int iconRes;

    public ShareItem(String shareId, int nameRes, int iconRes) {
        this.shareId = shareId;
        this.nameRes = nameRes;
        this.iconRes = iconRes;
    }

    public String getShareId() {
        return shareId;
    }

    /**
     * String resource id of the label.
     */
    public int getNameRes() {
        return nameRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
