/*
 * Runs fragment UI work on the handler's thread for messages posted by worker threads. This covers
 * the dialogs, the save-failed toast, the error callback, the share hand-off and telling the page
 * its images are ready.
 */
package com.renvozo.ad.mobile;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class  MessageHandler extends Handler {
	
	static final int MESSAGE_SHOW_TOAST = 2;
	
	static final int MESSAGE_SHARE = 4;
	
	static final int MESSAGE_SHOW_ERROR = 5;
	
	static final int MESSAGE_SHOW_PROCESSING_DIALOG = 1001;

    static final int MESSAGE_DISMISS_PROCESSING_DIALOG = 1002;

	final AppMobileFragment fragment;
	
	MessageHandler(AppMobileFragment f){
		fragment = f;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case MESSAGE_SHOW_PROCESSING_DIALOG:
			fragment.showProcessingDialog();
			break;
		case MESSAGE_SHOW_ERROR:
			fragment.dismissProcessingDialog();
			if (fragment.errorListener != null) {
				fragment.errorListener.errorNetwor();
			}
			break;
		case MESSAGE_SHOW_TOAST:
			ToastUtils.showToast(fragment.getString(R.string.common_save_failed));
			break;
		case MESSAGE_SHARE:
			Debug.a("jdoe", "shareUrl:" + fragment.shareUrl);
			fragment.shareHelper.handleShare(Uri.parse(fragment.shareUrl), fragment.getActivity());
			// Clearing both after the hand-off means the next share needs a new command from the
			// page, and a late Base64 result is not saved.
			fragment.pendingShare = false;
			fragment.shareUrl = null;

			break;
        case MESSAGE_DISMISS_PROCESSING_DIALOG:
            fragment.dismissProcessingDialog();
            // Only ImageSaveThread sends this, and only after loading.js is written, so the page
            // can read the image paths.
            fragment.webView.loadUrl("javascript:clientReadyToShow()");
            break;
		}
		super.handleMessage(msg);
	}

}
