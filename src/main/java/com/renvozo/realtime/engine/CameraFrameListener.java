/*
 * Turns camera frames arriving on a SurfaceTexture into render requests on the owning GPUImage.
 */
package com.renvozo.realtime.engine;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.os.Build;

import com.renvozo.realtime.util.RealtimeLogger;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class CameraFrameListener implements SurfaceTexture.OnFrameAvailableListener {
    final GPUImage gpuImage;

    public CameraFrameListener(GPUImage gpuImage) {
        this.gpuImage = gpuImage;
    }

    @Override
    public void onFrameAvailable(SurfaceTexture st) {
        // A frame triggers a render only while cameraState is 3; otherwise the frame is logged and
        // skipped.
        if(gpuImage.cameraState == 3){
            gpuImage.requestRender();
        }else{
            RealtimeLogger.logInfo("lier", "GPUImage--->the camera stop");
        }
    }
}
