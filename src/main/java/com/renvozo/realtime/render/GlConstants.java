/*
 * Renders camera frames through a GpuImageFilter on the GL thread of the view that owns this
 * renderer. Other threads enqueue work with runOnDraw, and onDrawFrame drains that queue, latches
 * any SurfaceTexture frame, then draws textureId. The draw uses vertex and texture-coordinate
 * buffers that updateBuffers recomputes from frame size, view size, rotation, flips and scale
 * type. Frames arrive either through a SurfaceTexture bound to the camera (setUpSurface) or as raw
 * preview bytes converted and uploaded per frame (setUpPreview plus onPreviewFrame, when
 * filterMode is nonzero). Frames are counted for FPS reports, and a filter swap is signalled once.
 */
package com.renvozo.realtime.render;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.camera.CameraProxy;
import com.renvozo.realtime.engine.GPUImage;
import com.renvozo.realtime.filter.GpuImageFilter;
import com.renvozo.realtime.util.RealtimeLogger;
import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * GLSurfaceView 渲染器：负责每帧的渲染处理
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class GlConstants implements GLSurfaceView.Renderer {

    public static final float CUBE_VERTICES[] = TextureCoordUtil.VERTEX_COORDINATES;


    /**
     * Filled by runOnDraw from any thread and run on the GL thread at the start of the next
     * onDrawFrame; every access locks the queue itself.
     */
    private final Queue<Runnable> runQueue;
    GpuImageFilter filter = null;
    IntBuffer rgbaBuffer;
    /**
     * -1 marks no texture; setUpSurface and deleteTexture reset it to -1 after deleting a texture.
     */
    int textureId = -1;

    SurfaceTexture surfaceTexture = null;
    private final FloatBuffer vertexBuffer;
    private final FloatBuffer textureBuffer;
    private float[] textureTransform = null;

    /**
     * The frame size is the camera preview size and the view size comes from onSurfaceChanged; all
     * four start at 0 and feed updateBuffers.
     */
    int viewWidth, viewHeight, frameWidth, frameHeight;
    private GPUImage.ScaleType scaleType = GPUImage.ScaleType.CENTER_CROP;

    private float red, green, blue, alpha;

    private Rotation rotation;
    private boolean flipHorizontal;
    private boolean flipVertical;
    /**
     * Copy of flipHorizontal that is passed to the filter's draw call as its texture flip.
     */
    private boolean flipTexture;

    // 0: SurfaceTexture 预览，非 0: 在 onPreviewFrame 中由预览数据生成纹理
    int filterMode = 1;

    /**
     * Set by release and cleared by setUpSurface or setUpPreview; while it is set, onDrawFrame
     * neither latches a frame nor draws.
     */
    private boolean released = false;
    /**
     * Set after a queued filter swap so that the next drawn frame fires onFrameReady exactly once.
     */
    boolean filterChanged = false;

    /**
     * setUpSurface attaches the frame listener to the SurfaceTexture only while this is true.
     */
    boolean frameListenerEnabled = true;

    BaseFlagConfig flipOptions;

    //Fps related
    private FpsListener fpsListener = null;
    private ParamListener paramListener = null;
    private FrameReadyListener frameReadyListener = null;
    /**
     * Counter and window start are shared by onPreviewFrame and onDrawFrame for the FPS estimate.
     */
    long lastFpsTime = System.currentTimeMillis();
    int frameCount = 0;


    public GlConstants(final GpuImageFilter filter) {
        this.filter = filter;
        this.runQueue = new LinkedList<Runnable>();

        // Direct, native-order buffers at 4 bytes per float so GL can read them; the vertex buffer
        // starts with the shared vertex coordinates.
        vertexBuffer = ByteBuffer
                .allocateDirect(CUBE_VERTICES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        vertexBuffer.put(CUBE_VERTICES).position(0);
        // Only sized here; its contents come from updateBuffers, called through applyRotation just
        // below.
        textureBuffer = ByteBuffer.allocateDirect(TextureCoordUtil.TEXTURE_COORDINATES.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        applyRotation(Rotation.NORMAL, false, false);

        // Opaque black, used as the clear color in onSurfaceCreated.
        red = 0.0f;
        green = 0.0f;
        blue = 0.0f;
        alpha = 1.0f;
    }

    final void updateBuffers() {
        float[][] tmpBuffers = TextureCoordUtil.computeCoordinates(frameWidth, frameHeight, viewWidth, viewHeight, rotation, flipHorizontal, flipVertical, scaleType, true);

        // Index 0 holds the screen positions and index 1 the texture coordinates; a null result
        // leaves both buffers with their current contents.
        if (tmpBuffers != null) {
            float[] TEX_VERTICES = tmpBuffers[1];
            float[] TEX_VERTICES_UI = tmpBuffers[0];

            try {
                // clear resets position and limit so put writes from the start, and position(0)
                // rewinds the buffer for GL to read.
                vertexBuffer.clear();
                vertexBuffer.put(TEX_VERTICES_UI).position(0);
            } catch (Exception e) {
                vertexBuffer.clear();
                vertexBuffer.put(TEX_VERTICES_UI).position(0);
            }
            try {
                textureBuffer.clear();
                textureBuffer.put(TEX_VERTICES).position(0);
            } catch (Exception e) {
                textureBuffer.clear();
                textureBuffer.put(TEX_VERTICES).position(0);
            }

        }
    }

    public void release() {
        // Detaching the listener stops render requests from the camera; only on API 21 and later
        // is the SurfaceTexture also released and dropped.
        if (surfaceTexture != null){
            surfaceTexture.setOnFrameAvailableListener(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                surfaceTexture.release();
                surfaceTexture = null;
            }
        }
        released = true;
    }


    public void setFilterMode(int mode) {
        this.filterMode = mode;
    }


    /**
     * setup the camera so that the onFrameAvailableListener works
     */
    public void setUpSurface(final Camera camera, final SurfaceTexture.OnFrameAvailableListener listener, final CameraProxy cameraProxy) {
        released = false;

        // Without a proxy or a preview size, no sizes are set and no task is queued.
        if (cameraProxy != null && cameraProxy.getPreviewSize() != null) {
            frameWidth = cameraProxy.getPreviewSize().width;
            frameHeight = cameraProxy.getPreviewSize().height;

            if (this.filter != null) {
                // The filter input is resized only when the preview size differs, for example
                // 1280x720 arriving after 640x480.
                if (filter.getInputWidth() != frameWidth || filter.getInputHeight() != frameHeight) {
                    filter.setInputSize(frameWidth, frameHeight);
                }

                if (!filter.isInitialized()) {
                    // Queued before the texture task, so the filter is initialised on the GL
                    // thread in the same drain, ahead of the camera binding.
                    runOnDraw(new Runnable() {
                        @Override
                        public void run() {
                            filter.init(filterMode);
                        }
                    });
                }
            }

            runOnDraw(new Runnable() {

                @Override
                public void run() {
                    // A new texture and SurfaceTexture are made when none exists yet or when an
                    // earlier texture is still valid; in the latter case the old texture is
                    // deleted first.
                    if (GLES20.glIsTexture(textureId) || surfaceTexture == null) {
                        if (GLES20.glIsTexture(textureId)) {
                            /* Delete texture */
                            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);

                            textureId = -1;
                        }

                        int[] textures = new int[1];
                        GLES20.glGenTextures(1, textures, 0);
                        textureId = textures[0];
                        surfaceTexture = new SurfaceTexture(textureId);
                    }

                    if (cameraProxy != null) {
                        try {
                            // The camera gets the texture and preview starts before the listener
                            // is attached; any exception is printed and logged, and the task ends.
                            cameraProxy.setPreviewTexture(surfaceTexture);
                            cameraProxy.startPreview();

                            if (frameListenerEnabled)
                                surfaceTexture.setOnFrameAvailableListener(listener);

                        } catch (Exception ex) {
                            ex.printStackTrace();
                            RealtimeLogger.logDebug("lier", "GPUImageRender--->setUpTexture error");
                        }
                    }
                }
            });
        }

    }

    /**
     * Serves the raw-bytes path: the preview size is read from the camera parameters and given to
     * the filter, and a SurfaceTexture is created once as the camera's preview target.
     */
    public void setUpPreview(final Camera camera, final CameraProxy cameraProxy) {
        if (camera != null) {
            released = false;

            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            if (size != null) {
                frameWidth = size.width;
                frameHeight = size.height;
                if (this.filter != null) {
                    this.filter.setInputSize(frameWidth, frameHeight);
                }
            }

            runOnDraw(new Runnable() {

                @Override
                public void run() {
                    if (cameraProxy != null) {
                        if (surfaceTexture == null) {
                            int[] textures = new int[1];
                            GLES20.glGenTextures(1, textures, 0);
                            // This texture name is not stored in textureId; drawing uses the
                            // texture that onPreviewFrame uploads.
                            surfaceTexture = new SurfaceTexture(textures[0]);
                        }
                        cameraProxy.setPreviewTexture(surfaceTexture);
                        cameraProxy.startPreview();
                    }
                }
            });
        }
    }

    public void setFilter(final GpuImageFilter filter) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                // Runs on the GL thread: the old filter is destroyed and the new one is
                // initialised with the current frame size and mode, and filterChanged makes the
                // next drawn frame report onFrameReady.
                final GpuImageFilter oldFilter = GlConstants.this.filter;
                if (oldFilter != null) {
                    GlConstants.this.filter = filter;
                    oldFilter.destroy();
                    if (!GlConstants.this.filter.isInitialized()) {
                        GlConstants.this.filter.setInputSize(frameWidth, frameHeight);
                    }
                    GlConstants.this.filter.init(filterMode);
                    filterChanged = true;
                }
                GlConstants.this.filter.setOutputSize(viewWidth, viewHeight);
            }
        });
    }

    /**
     * 设置控制视图边框翻转
     *
     * @param option 翻转选项
     */
    public void setFlipOptions(final BaseFlagConfig option) {
        runOnDraw(new Runnable() {

            @Override
            public void run() {
                // Ignored if no filter exists when the task runs; otherwise the options are stored
                // and handed to the filter.
                if (filter != null) {
                    flipOptions = option;
                    filter.setListener(flipOptions);
                }
            }
        });
    }

    /**
     * Takes vertical before horizontal, then passes them to applyRotation in its horizontal-first
     * order.
     */
    public void setRotation(final Rotation rotation, boolean flipVertical, boolean flipHorizontal) {

        applyRotation(rotation, flipHorizontal, flipVertical);
    }

    /**
     * Queued tasks run only when a frame is drawn, so when the view renders on demand a caller
     * must request a render for the work to execute.
     */
    public void runOnDraw(final Runnable runnable) {
        synchronized (runQueue) {
            runQueue.add(runnable);
        }
    }

    public void setScaleType(boolean centerInside) {
        if (centerInside) {
            scaleType = GPUImage.ScaleType.CENTER_INSIDE;
        } else {
            scaleType = GPUImage.ScaleType.CENTER_CROP;
        }

        // Only the mode is stored; it takes effect the next time updateBuffers runs, on a size
        // change or in applyRotation.
        RealtimeLogger.logInfo("lier", "GPUImageRender--->setScaleType" + scaleType.name());
    }


    public void onPreviewFrame(final byte[] data, Camera camera) {

        // 计算Camera的preview尺寸
        if (filterMode != 0 && camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            final Camera.Size previewSize = parameters.getPreviewSize();
            final int width = previewSize.width;
            final int height = previewSize.height;
            // Allocated for the first preview size and grown when a larger one arrives: 640x480
            // gives 307,200 ints, one per pixel.
            if (rgbaBuffer == null || rgbaBuffer.capacity() < width * height)
                rgbaBuffer = IntBuffer.allocate(width * height);

            // A new upload is queued only while the queue is empty, so a preview frame that
            // arrives while one is still pending is dropped and not counted.
            if (runQueue.isEmpty()) {
                runOnDraw(new Runnable() {

                    @Override
                    public void run() {
                        // On the GL thread the bytes are converted into rgbaBuffer's backing array
                        // and handed to TextureUtils.loadTexture with the current id, whose
                        // returned id is kept; coordinates are recomputed when the preview size
                        // changes.
                        NativeLibrary.YUVtoRBGA(data, width, height, rgbaBuffer.array());

                        textureId = TextureUtils.loadTexture(rgbaBuffer, previewSize,
                                textureId);
                        if (frameWidth != width || frameHeight != height) {
                            frameWidth = width;
                            frameHeight = height;
                            updateBuffers();
                        }

                    }
                });

                ++frameCount;

                long curTime = System.currentTimeMillis();
                long deltaTime = curTime - lastFpsTime;
                // FPS is frames over elapsed time once more than a second has passed: 45 frames in
                // 1500 ms gives 45 * 1000 / 1500 = 30.
                if (deltaTime > 1000) {
                    float curFPS = (frameCount * 1000.0f) / deltaTime;

                    lastFpsTime = System.currentTimeMillis();
                    frameCount = 0;

                    if (fpsListener != null) {
                        fpsListener.onFpsUpdate(curFPS);
                    }
                }
            }
        }
    }

    /**
     * Must run on the GL thread, as releaseRenderer arranges; it destroys the filter and deletes
     * the uploaded texture.
     */
    public void deleteTexture() {
        if (filter != null)
            filter.destroy();

        if (GLES20.glIsTexture(textureId)) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = -1;
        }
    }

    public void applyRotation(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        this.rotation = rotation;
        this.flipHorizontal = flipHorizontal;
        this.flipVertical = flipVertical;
        // Only the horizontal flag reaches the draw call as its texture flip.
        flipTexture = flipHorizontal;
        updateBuffers();
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT
        );
        // The queue is drained under its lock; a task that throws has already been removed, and
        // the tasks after it stay queued until the next frame.
        synchronized (runQueue) {
            try {
                while (!runQueue.isEmpty()) {
                    runQueue.poll().run();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        try {
            if (!released && surfaceTexture != null) {
                //request the image again, when the image is ready
                try {
                    // Latches the newest camera image into the SurfaceTexture's texture before the
                    // filter samples it.
                    surfaceTexture.updateTexImage();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }


            if (!released) {
                filter.draw(textureId, vertexBuffer, textureBuffer, null, textureTransform, flipTexture);

                //Check FPS every render performed
                ++frameCount;
                long curTime = System.currentTimeMillis();
                long deltaTime = curTime - lastFpsTime;
                if (deltaTime > 1000) {
                    float curFPS = (frameCount * 1000.0f) / deltaTime;

                    lastFpsTime = System.currentTimeMillis();
                    frameCount = 0;

                    if (fpsListener != null) {
                        fpsListener.onFpsUpdate(curFPS);
                    }
                }

                // Reset before the callback so each filter swap reports only once.
                if (filterChanged && frameReadyListener != null) {
                    filterChanged = false;
                    frameReadyListener.onFrameReady();
                }

            }
        } catch (Throwable e) {

        }
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        RealtimeLogger.logInfo("lier", "GPUImageRender--->onSurfaceChanged: width = " + width + "; height = " + height);
        // The filter gets every new output size, but the coordinates are recomputed only when the
        // size differs, for example 1920x1080 after 1080x1920.
        GLES20.glViewport(0, 0, width, height);
        filter.setOutputSize(width, height);
        if (this.viewWidth != width || this.viewHeight != height) {
            this.viewWidth = width;
            this.viewHeight = height;

            updateBuffers();
        }


    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        RealtimeLogger.logWarn("lier", "GPUImageRender--->onSurfaceCreated");
        // Runs when the GL context is created, so the filter is initialised here with the current
        // mode for the new context.
        GLES20.glClearColor(red, green, blue, alpha);
        GLES20.glDisable(GLES20.GL_DEPTH_TEST);

        filter.init(filterMode);
    }

	/*
     * Methods for fps
	 */

    public void setFpsListener(FpsListener listener) {
        fpsListener = listener;
    }

    public void setParamListener(ParamListener listener) {
        paramListener = listener;
    }

    public void setFrameReadyListener(FrameReadyListener listener) {
        frameReadyListener = listener;
    }
}
