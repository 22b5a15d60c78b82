/*
 * Tracks the fragment's SurfaceTexture through its lifecycle. When a texture becomes available, it
 * is stored and the preview is started only if the fragment is active and the camera state is
 * PREVIEW_STOPPED. When the texture is destroyed, the reference is cleared.
 */
package com.renvozo.camera;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

/**
 * Keeps the fragment's SurfaceTexture and starts the preview when one becomes available, as
 * surfaceChanged does for a SurfaceView.
 */
final class TextureListener implements TextureView.SurfaceTextureListener {
    final CameraFragmentBase fragment;

    TextureListener(CameraFragmentBase fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Stored before the pause check, so a preview started later, for example by WorkerThread,
        // can still find the surface.
        fragment.surfaceTexture = surface;
        if (fragment.paused || fragment.isDetached()) {
            return;
        }
        if (fragment.cameraModel.getCameraState() == CameraState.PREVIEW_STOPPED) {
            fragment.startPreviewInternal();
        }
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        fragment.surfaceTexture = null;
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
