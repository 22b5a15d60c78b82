/*
 * Exports the page's image specs one after another in the background, stopping at the first
 * failure. On success it writes loading.js and posts MESSAGE_DISMISS_PROCESSING_DIALOG, which
 * tells the page to show; otherwise it posts MESSAGE_SHOW_ERROR.
 */
package com.renvozo.ad.mobile;

import com.renvozo.library.util.Debug.Debug;

import java.util.List;

class  ImageSaveThread extends Thread {
	
	final AppMobileFragment fragment;
	
	/**
	 * Raw list; every element must be a ShareImage or the cast in run throws.
	 */
	final List imageList;

	public ImageSaveThread(AppMobileFragment f,List images) {
		fragment = f;
		imageList = images;
	}

	@Override
    public void run() {
        boolean result = true;
        for (int i = 0; i < imageList.size(); i++) {
            ShareImage image = (ShareImage) imageList.get(i);
            if (!AppImageHelper.exportImage(image, fragment.from,fragment.fromSelectAlbum,fragment.appInfo)) {
                result = false;
                break;
            }
        }

        if(result){
            Debug.b(">>>createPathJS");
            fragment.generateLoadingJs();
            fragment.handler.sendEmptyMessage(MessageHandler.MESSAGE_DISMISS_PROCESSING_DIALOG);
        }else {
            fragment.handler.sendEmptyMessage(MessageHandler.MESSAGE_SHOW_ERROR);
        }
    }
}
