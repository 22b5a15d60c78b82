/*
 * Controls a camera preview drawn with OpenGL ES 2.0 into a GLSurfaceView or a GLTextureView, and
 * leaves all drawing to the GlConstants renderer built in the constructor. A caller attaches one
 * view, which installs the renderer, then calls setUpCamera. What setUpCamera does depends on the
 * static filter type: type 0 binds the camera to a SurfaceTexture whose frame callbacks request
 * renders, and type 1 renders continuously from raw bytes passed to onPreviewFrame. Filter, flip
 * and rotation changes go to the renderer and are followed by a render request, and the renderer's
 * FPS and frame-ready callbacks are relayed to listeners held here.
 */
package com.renvozo.realtime.engine;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.renvozo.camera.gl.GLTextureView;
import com.renvozo.realtime.camera.CameraProxy;
import com.renvozo.realtime.filter.GpuImageFilter;
import com.renvozo.realtime.param.FilterParamater;
import com.renvozo.realtime.render.BaseFlagConfig;
import com.renvozo.realtime.render.FpsListener;
import com.renvozo.realtime.render.FrameReadyListener;
import com.renvozo.realtime.render.GlConstants;
import com.renvozo.realtime.render.ParamListener;
import com.renvozo.realtime.shader.ShaderProgramLoader;
import com.renvozo.realtime.util.RealtimeLogger;
import com.renvozo.realtime.util.Rotation;

/**
 * @ClassName: GPUImage
 * @Description: GLSurfaceView 和 GLTextureView 的控制类
 */
public class GPUImage implements FrameReadyListener,ParamListener,FpsListener {

    /** How the frame is fitted into the view: cropped to fill it, or shown whole inside it. */
    public enum ScaleType {
        CENTER_CROP, CENTER_INSIDE
    }

    private GLSurfaceView surfaceView;
    private GLTextureView textureView;

    /**
     * Read by CameraFrameListener on every camera frame, which requests a render only while this
     * equals 3; setUpCamera and setFilter set it to 3.
     */
    int cameraState = 3; // 相机预览状态

    private GpuImageFilter filter;

    private final Context context;
    final GlConstants renderer;

    private CameraFrameListener frameListener = null;

    // 定义监听类并初始化
    private RenderStateListener renderStateListener = null;
    private FrameRateListener frameRateListener = null;
    private CompletionListener completionListener = null;

    /**
     * Static, so the mode chosen through setFilterType is shared by every GPUImage instance and
     * read by setUpCamera.
     */
    private static int filterType = 0;

    public GPUImage(Context context, GpuImageFilter filter) {
        RealtimeLogger.logWarn("lier", "GPUImage--->onCreate: filter = ");
        // Checked before any field is set, so an unsupported device gets an IllegalStateException
        // and no renderer.
        if (!isGlEs2Supported(context)) {
            RealtimeLogger.logInfo("lier", "GPUImage--->no support");
            throw new IllegalStateException("OpenGL ES 2.0 is not supported on this phone.");
        }

        this.context = context;

        // A null filter leaves the field null, and the renderer is then built without a filter.
        if (filter != null) {
            this.filter = filter;
        }

        renderer = new GlConstants(this.filter);
        // The renderer reports back through this object, which passes FPS and frame-ready events
        // on to the engine listeners.
        renderer.setParamListener(this);
        renderer.setFpsListener(this);
        renderer.setFrameReadyListener(this);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private void setUpCameraListener(final Camera camera, final CameraProxy cameraProxy) {
        frameListener = new CameraFrameListener(this);
        renderer.setUpSurface(camera, frameListener, cameraProxy);
    }

    // 是否支持GLES2版本
    public static boolean isGlEs2Supported(Context context) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
        // reqGlEsVersion keeps the major version in its upper 16 bits, so 0x20000 means 2.0, and a
        // 3.0 device (0x30000) also passes.
        return configurationInfo.reqGlEsVersion >= 0x20000;
    }

    /**
     * 停止渲染并释放 SurfaceTexture.
     */
    public void destroy() {
        renderer.release();
    }

    @Override
    public void onFpsUpdate(float fps) {
        if(frameRateListener != null){
        	frameRateListener.onFrameRate(fps);
        }
    }

    /**
     * 设置渲染方式
     */
    public void setFilterType(int filterType){
        GPUImage.filterType = filterType;
        // Only stored here and in the renderer's filter mode, which gates raw-byte handling and
        // filter init; the camera path follows it at the next setUpCamera.
        renderer.setFilterMode(filterType);
    }

    /**
     * 设置相机预览
     *
     * @param camera       需要显示的 Camera
     * @param rotation     旋转角度，default:0
     * @param flipVertical flip vertical
     * @param flipHorizon  flip horizontal
     */
    public void setUpCamera(final Camera camera, final int rotation, final boolean flipVertical, final boolean flipHorizon, CameraProxy cameraProxy) {
        cameraState = 3; // change the camera state

        RealtimeLogger.logInfo("lier", "GPUImage--->setUpCamera mFilterType = " + filterType);
        // Mode 0 uses a SurfaceTexture with a frame listener, and mode 1 uses continuous rendering
        // fed by onPreviewFrame; any other value sets up no camera path and only applies the
        // rotation.
        if (filterType == 0) {
            setUpCameraListener(camera,  cameraProxy);
        } else if (filterType == 1) {
            if (surfaceView != null) {
                surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            } else if(textureView != null){
                textureView.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
            }

            RealtimeLogger.logInfo("lier", "GPUImage--->setUpCamera mCameraState = " + cameraState);
            // setUpCamera之前，将渲染模式设置成连续渲染
            renderer.setUpPreview(camera, cameraProxy);
        }

        Rotation rotationEnum = Rotation.NORMAL;
        RealtimeLogger.logInfo("lier", "GPUImage--->rotation=" + rotation);
        // Only exactly 90, 180 and 270 map to a rotation; any other angle, such as 45 or -90,
        // falls back to NORMAL.
        switch (rotation) {
            case 90:

                rotationEnum = Rotation.ROTATION_90;
                break;
            case 180:
                rotationEnum = Rotation.ROTATION_180;
                break;
            case 270:
                rotationEnum = Rotation.ROTATION_270;
                break;
        }

        // Vertical comes before horizontal here, matching the parameter order of
        // GlConstants.setRotation.
        renderer.setRotation(rotationEnum, flipVertical, flipHorizon);
        requestRender();
    }

    // 设置使用 GLSurfaceView
    public void setSurfaceView(GLSurfaceView surfaceView) {
        this.surfaceView = surfaceView;
        // Following GLSurfaceView's rules, the client version and config chooser are set before
        // setRenderer and the render mode after it; WHEN_DIRTY draws a frame only on
        // requestRender.
        this.surfaceView.setEGLContextClientVersion(2);
        this.surfaceView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        this.surfaceView.setRenderer(renderer);
        this.surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        this.surfaceView.getHolder().setFormat(PixelFormat.RGBA_8888);
    }

    // 设置使用 GLTextureView
    public void setTextureView(GLTextureView textureView){
        // Mirrors setSurfaceView for a GLTextureView, but sets no surface pixel format.
        this.textureView = textureView;
        this.textureView.setEGLContextClientVersion(2);
        this.textureView.setEGLConfigChooser(8, 8, 8, 8, 0, 0);
        this.textureView.setRenderer(renderer);
        this.textureView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * set filter to GLsurfaceview
     * @param filter
     */
    public void setFilter(GpuImageFilter filter) {
        cameraState = 3; // change the camera state

        this.filter = filter;
        // The swap is only queued for the GL thread; requestRender makes sure a frame is drawn so
        // the queued swap runs.
        renderer.setFilter(this.filter);
        requestRender();
    }

    /**
     * 设置翻转选项
     * @param option
     */
    public void setFlipOptions(BaseFlagConfig option){
        renderer.setFlipOptions(option);
        requestRender();
    }

    public void setFilterParams(FilterParamater param){
        if(this.filter != null){
            // Applied straight to the current filter on the calling thread; nothing is queued and
            // no render is requested.
            this.filter.setParameter(param);
        }
    }

    /**
     * 设置图片最终显示状态 centerCrop or centerInside
     *
     * @param centerInside 是否是 centerInside 模式，default：false --- centerCrop
     */
    public void setScaleType(boolean centerInside) {
        renderer.setScaleType(centerInside);
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        if(renderer != null && camera != null){
            // The renderer uses these raw preview bytes only when its filter mode is nonzero.
            renderer.onPreviewFrame(data, camera);
        }
    }

    public void releaseRenderer(){
        if(surfaceView != null){
            // Queued onto the GL thread because the texture and the programs belong to its
            // context, and ProgramCache keys programs by thread, so releasePrograms finds them
            // only when run there.
            surfaceView.queueEvent(new Runnable() {

                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.deleteTexture();
                        ShaderProgramLoader.releasePrograms();
                    }
                }
            });
        }else if(textureView != null){
            textureView.queueEvent(new Runnable() {

                @Override
                public void run() {
                    if (renderer != null) {
                        renderer.deleteTexture();
                        ShaderProgramLoader.releasePrograms();
                    }
                }
            });
        }
    }

    public void requestRender() {
        // The surface view wins when both views are set; with neither attached, the request is
        // dropped.
        if(surfaceView != null){
            surfaceView.requestRender();
        }else if(textureView != null){
            textureView.requestRender();
        }
    }

    public GpuImageFilter getFilter(){
        return this.filter;
    }

    @Override
    public void onFrameReady() {
    	// Fired by the renderer after the first frame drawn following a filter swap.
    	if(completionListener != null){
    		completionListener.onComplete();
    	}
    }
}
