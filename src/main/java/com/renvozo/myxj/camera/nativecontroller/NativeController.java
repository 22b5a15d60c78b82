/*
 * Receives image-save notifications and passes them to a weakly held PictureCallback. The saves
 * themselves go through the shared CameraController on a new background thread. A single-path
 * notification saves the source image. A two-path notification saves only when the controller
 * reports changes; otherwise it tells the callback directly on the calling thread.
 */
package com.renvozo.myxj.camera.nativecontroller;

import com.renvozo.myxj.camera.activity.PictureCallback;
import com.renvozo.myxj.camera.data.SelfieSwitches;

import java.lang.ref.WeakReference;

public class NativeController implements ImageSaveCallback {

    /**
     * The reference is weak so this controller does not keep the callback alive; once the callback
     * is collected, every notification is dropped.
     */
    private WeakReference<PictureCallback> activityRef;
    CameraController cache;

    public NativeController(PictureCallback activity) {
        this.activityRef = new WeakReference<PictureCallback>(activity);
        cache = CameraController.getInstance();
    }

    @Override
    public void onPathReady(final String path) {
        final PictureCallback callback = activityRef.get();
        if (callback != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    boolean saveSuccess = cache.saveSourceImage(path);
                    callback.onSaveResult(saveSuccess, path);
                }
            }).start();
        }
    }

    @Override
    public void onPathsReady(final String sourcePath, final String destPath) {
        final PictureCallback callback = activityRef.get();
        if (callback != null) {
            if (cache.isModified()) {
                SelfieSwitches.increaseSaveCount();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // onReload and both save results are called on the worker thread, not on
                        // the thread that delivered the notification.
                        callback.onReload();
                        boolean saveSuccess = cache.saveImage(sourcePath, destPath);
                        callback.onImageSaved(saveSuccess, sourcePath, destPath);
                    }
                }).start();
            } else {
                callback.onImageUnmodified();
            }
        }
    }
}
