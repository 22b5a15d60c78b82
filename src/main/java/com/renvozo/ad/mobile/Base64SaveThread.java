/*
 * Handles the page's Base64 share image off the bridge thread. Under the fragment lock it records
 * the image and decodes it, then passes the bytes to saveShareBitmap if a share is pending.
 */
package com.renvozo.ad.mobile;

import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;

import com.renvozo.library.util.Debug.Debug;

class  Base64SaveThread extends Thread {
	
	final JsBridge bridge;
	
	final String base64Image;

	public Base64SaveThread(JsBridge b,String image) {
		bridge = b;
		base64Image = image;
	}

	@Override
    public void run() {
    	synchronized (bridge.fragment.lock) {
            try {
                Debug.b(">>>result=" + base64Image);
                // an empty result reuses the last image received
                if (!TextUtils.isEmpty(base64Image)) {
                    AppMobileFragment.lastBase64Image = base64Image;
                }

                // If no image was ever received, or the text is not valid Base64, decoding throws.
                // The catch then clears isSaving and posts the failure toast.
                byte[] bitmapArray = Base64.decode(AppMobileFragment.lastBase64Image, Base64.NO_WRAP);
                if (bridge.fragment.pendingShare) {
                    bridge.fragment.saveShareBitmap(bitmapArray);
                }
            } catch (Throwable t) {
                bridge.fragment.isSaving = false;
                Message msg = bridge.fragment.handler.obtainMessage();
                msg.what = MessageHandler.MESSAGE_SHOW_TOAST;
                bridge.fragment.handler.sendMessage(msg);
                Debug.b(t);
            } finally {
                // Both dialogs close whatever the outcome, even when no share was pending.
                bridge.fragment.dismissLoadingDialog();
                bridge.fragment.dismissSavingDialog();
            }
        }
    }

}
