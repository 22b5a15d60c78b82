/*
 * Connects the camera fragment lifecycle to a GPUImage renderer that draws the preview through
 * effect filters. onGlSurfaceCreated builds the renderer from the EffectParam that subclasses
 * supply through applyFocusMode, then attaches it to a texture view or a surface view. After that,
 * the renderer receives camera setup on preview restart, picture and event frame bytes, filter and
 * effect updates, and release at teardown. Model and config creation are delegated to subclass
 * hooks, and raw preview frames go to processFrame. Most methods dereference gpuImage without a
 * null check, so they require onGlSurfaceCreated to have run first.
 */
package com.renvozo.camera.preview;

import android.os.Bundle;

import com.renvozo.camera.CameraApp;
import com.renvozo.camera.CameraFragmentBase;
import com.renvozo.camera.CameraManager;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.camera.model.CameraConfig.PREVIEW_LAYOUT;
import com.renvozo.camera.model.CameraConfig.PREVIEW_MODE;
import com.renvozo.camera.model.CameraModel;
import com.renvozo.camera.orientation.DeviceUtils;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.realtime.engine.GPUImage;
import com.renvozo.realtime.param.EffectParam;
import com.renvozo.realtime.param.FilterParamater;
import com.renvozo.realtime.util.FilterGroupFactory;

import java.security.InvalidParameterException;

public abstract class BaseEffectPreviewFragment<T extends CameraModel, V extends CameraConfig>
        extends CameraFragmentBase<T, V>
{
    private GPUImage gpuImage = null;

    // get the gpuImage instance
    public GPUImage initOrientationListener()
    {
        // Returns null until the GL surface has been created.
        return gpuImage;
    }

    /**
     * Must return a non-null EffectParam; onGlSurfaceCreated throws InvalidParameterException when
     * it gets null.
     */
    public abstract EffectParam applyFocusMode();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    protected abstract void processFrame(byte frame[], int frameWidth, int frameHeight);

    public void updateEffect(EffectParam param)
    {
        // Does nothing for a non-GL preview; otherwise it rebuilds the whole filter group from
        // param and installs it on the renderer.
        if (!isGlPreview())
        {
            return;
        }
        gpuImage.setFilter(FilterGroupFactory.buildFilterGroup(CameraApp.getApplication(), param));
    }

    public void updateFilter(FilterParamater filter)
    {
        // A null filter is ignored. Unlike updateEffect, there is no isGlPreview check here.
        if (filter != null)
        {
            gpuImage.setFilterParams(filter);
        }
    }

    @Override
    protected T createModel()
    {
        // Model creation is delegated to the subclass through startPreviewInternal.
        return startPreviewInternal();
    }

    protected abstract T startPreviewInternal();

    @Override
    protected V createConfig()
    {
        // Config creation is delegated to the subclass through scheduleResumePreview.
        return scheduleResumePreview();
    }

    protected abstract V scheduleResumePreview();

    @Override
    protected void onPreviewRestart()
    {
        // Gives the renderer the current facing, display orientation and camera orientation, plus
        // a new PreviewCallback so it can reach this fragment's camera model.
        gpuImage.setUpCamera(CameraManager.getInstance().getCameraFacing(), displayOrientation, false,
                CameraManager.getInstance().getCameraOrientation(), new PreviewCallback(this));
    }

    @Override
    protected void onPreInit()
    {
        // CameraConfig.previewLayout is a static field, separate from the previewLayout view used
        // in onGlSurfaceCreated. CROP passes false to setScaleType and any other layout passes
        // true.
        if (CameraConfig.previewLayout == PREVIEW_LAYOUT.CROP)
        {
            gpuImage.setScaleType(false);
        } else
        {
            gpuImage.setScaleType(true);
        }
    }

    @Override
    protected void onPreviewFrame(byte data[], int width, int height)
    {
        processFrame(data, width, height);
    }

    @Override
    protected void onPrepareCapture()
    {
        // The renderer is released before capture only on the listed models, and only if it
        // exists.
        if (gpuImage != null && 
                ("U707T".equals(DeviceUtil.getDeviceModel()) ||
                "MI 1S".equals(DeviceUtil.getDeviceModel()) ||
                "HTC Sensation XE with Beats Audio Z715e".equals(DeviceUtil.getDeviceModel()) ||
                "HUAWEI C8813Q".equals(DeviceUtil.getDeviceModel()) ||
                "GT-I8558".equals(DeviceUtil.getDeviceModel()) ||
                "M040".equals(DeviceUtil.getDeviceModel())))
        {
            gpuImage.releaseRenderer();
        }
    }

    @Override
    protected void onGlSurfaceCreated()
    {
        EffectParam param = applyFocusMode();
        // The param is checked before anything is built, so a null param leaves gpuImage unset.
        if (param == null)
            throw new InvalidParameterException("initEffectParam return null");
        gpuImage = new GPUImage(CameraApp.getApplication(),
            FilterGroupFactory.buildFilterGroup(CameraApp.getApplication(), param));
        // Models flagged by DeviceUtils.needsPreviewFix get filter type 1; all others get 0.
        if (DeviceUtils.needsPreviewFix())
        {
            gpuImage.setFilterType(1);
        } else
        {
            gpuImage.setFilterType(0);
        }
        // The previewMode of the instance config decides which view the renderer draws into.
        if (cameraConfig.previewMode == PREVIEW_MODE.GL_TEXTURE_VIEW)
        {
            gpuImage.setTextureView(previewLayout.getGLTextureView());
        } else
        {
            gpuImage.setSurfaceView(previewLayout.getGLSurfaceView());
        }

        // Repeats the scale choice from onPreInit, so the new renderer starts with the layout's
        // scaling.
        if (CameraConfig.previewLayout == PREVIEW_LAYOUT.CROP)
        {
            gpuImage.setScaleType(false);
        } else
        {
            gpuImage.setScaleType(true);
        }
    }

    @Override
    protected void onPictureData(byte[] data)
    {
        // The superclass handles the picture first; the same bytes then go to the renderer with
        // the current facing.
        super.onPictureData(data);
        gpuImage.onPreviewFrame(data, CameraManager.getInstance().getCameraFacing());
    }

    @Override
    protected void onReleaseResources()
    {
        // The renderer is released only when the preview is GL-based.
        if (isGlPreview())
        {
            gpuImage.releaseRenderer();
        }
    }

    public void onEvent(com.renvozo.camera.data.FrameData frame)
    {
        // Unlike most hooks here, this handler drops frames that arrive before the renderer exists
        // instead of failing.
        if (gpuImage != null)
        {
            gpuImage.onPreviewFrame(frame.getData(), CameraManager.getInstance().getCameraFacing());
        }
    }
}
