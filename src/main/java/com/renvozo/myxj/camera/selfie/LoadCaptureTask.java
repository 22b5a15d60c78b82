/*
 * Background work for capture mode 3. It decodes the shot through decodeAndProcess, then loads the
 * stored capture bytes, exif, cut rects and path into the image control and posts a sticky state 2
 * event.
 */
package com.renvozo.myxj.camera.selfie;

import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.myxj.camera.util.MakeupConfigurator;
import com.renvozo.myxj.state.IntBoolState;
import com.renvozo.myxj.util.PictureSizeUtil;

import de.greenrobot.event.EventBus;

class LoadCaptureTask implements Runnable {
    final SelfieCameraFragment owner;
    final byte[] bytes;

    LoadCaptureTask(SelfieCameraFragment owner, byte[] bytes) {
        this.owner = owner;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        // If decoding fails, nothing more is posted here; decodeAndProcess has already posted
        // state 1 as false.
        if (owner.decodeAndProcess(bytes)) {
            MakeupConfigurator.applyMakeupConfig();
            int cameraPictureSize = PictureSizeUtil.getPictureSize();
            MtImageControl.instance().loadFromCaptureWithCut(owner.cameraData.getCameraData(), owner.cameraData.getExif(), cameraPictureSize, owner.cameraData.getCutRectArray(), false, owner.cameraData.getPicturePath());
            EventBus.getDefault().postSticky(new IntBoolState(2, true));
        }
    }
}
