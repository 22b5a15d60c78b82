/*
 * Adapts the fragment to the renderer's CameraProxy interface. The preview size comes from the
 * CameraManager singleton, the preview texture goes to the fragment's camera model, and
 * startPreview calls the fragment's cancelPreview.
 */
package com.renvozo.camera.preview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.renvozo.camera.CameraManager;
import com.renvozo.realtime.camera.CameraProxy;

final class PreviewCallback implements CameraProxy
{
    /**
     * Set once by the constructor; BaseEffectPreviewFragment.onPreviewRestart creates a new
     * instance on every restart.
     */
    final BaseEffectPreviewFragment fragment;

    @Override
    public final Camera.Size getPreviewSize()
    {
        return CameraManager.getInstance().getPreviewSize();
    }

    @Override
    public final void setPreviewTexture(SurfaceTexture surfacetexture)
    {
        fragment.cameraModel.setPreviewTexture(surfacetexture);
    }

    @Override
    public final void startPreview()
    {
        fragment.cancelPreview();
    }

    PreviewCallback(BaseEffectPreviewFragment fragment)
    {
        this.fragment = fragment;
    }
}
