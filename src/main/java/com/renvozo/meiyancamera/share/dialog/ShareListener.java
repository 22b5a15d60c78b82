/*
 * Receives the chosen platform name or a cancel from the share dialog.
 */
package com.renvozo.meiyancamera.share.dialog;

public interface ShareListener {
    void onPlatformSelected(String platform);

    void onCancel();
}
