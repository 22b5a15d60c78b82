/*
 * Abstract camera screen that drives one camera through the CameraManager and CameraHolder
 * singletons, plus a model and config built by the subclass (createModel, createConfig). onCreate
 * builds these, onViewCreated installs the preview view chosen by previewMode, and a surface
 * callback such as surfaceChanged starts preview through startPreviewInternal, which sets up the
 * camera in startPreview. takePicture either captures at once or focuses first, leaving
 * snapshotInProgress so that resetSnapshotState schedules the capture later. The flags checked by
 * canTakePicture are reset by Runnables posted on handler, and releaseCamera drops all of them.
 * onStartCamera and switchCamera reopen the camera by replaying the pause and resume halves.
 */
package com.renvozo.camera;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.renvozo.camera.data.CameraEvent;
import com.renvozo.camera.data.FrameMarker;
import com.renvozo.camera.data.FloatValue;
import com.renvozo.camera.data.PairInt;
import com.renvozo.camera.focus.FocusCallback;
import com.renvozo.camera.focus.FocusManager;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.camera.model.CameraModel;
import com.renvozo.camera.model.SizeSelector;
import com.renvozo.camera.orientation.ApiCompat;
import com.renvozo.camera.orientation.CameraUtil;
import com.renvozo.camera.orientation.DeviceUtils;
import com.renvozo.camera.sensor.ShakeDetectorProvider;
import com.renvozo.camera.sensor.shake.ShakeDetectorBase;
import com.renvozo.camera.sensor.shake.ShakeListener;
import com.renvozo.camera.ui.FocusIndicator;
import com.renvozo.camera.ui.FocusLayout;
import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * T and V are fixed by the subclass through createModel and createConfig; both SizeSelector
 * methods forward to cameraConfig.cameraInfo and return null when it is absent.
 */
public abstract class CameraFragmentBase<T extends CameraModel, V extends CameraConfig> extends
        BaseFragment implements SurfaceHolder.Callback, FocusCallback, ShakeListener, SizeSelector {
    /**
     * Passed to CameraManager.autoFocus in onFocusStart.
     */
    private final AutoFocusCallback focusCallback;
    public T     cameraModel;
    protected FocusManager      focusManager;
    protected V        cameraConfig;
    protected PreviewFrameLayout previewLayout;
    protected int                displayOrientation;
    OrientationTracker orientationListener;
    GestureDetector    gestureDetector;
    /**
     * Set in surfaceChanged, cleared in surfaceDestroyed, and used as the preview target in
     * SURFACE_VIEW mode; volatile so a write is seen by other threads.
     */
    volatile SurfaceHolder  surfaceHolder;
    /**
     * Preview target in TEXTURE_VIEW mode; null until assigned.
     */
    volatile SurfaceTexture surfaceTexture;
    /**
     * A single instance, so the object that onFocusStart posts is the same one that
     * onFocusCancel's removeCallbacks removes.
     */
    AutoFocusTimeoutTask autoFocusTimeout;
    /**
     * Chosen by getDefaultCameraId or restored from the saved bundle, toggled by switchCamera, and
     * fed into the display orientation.
     */
    int                          cameraId;
    /**
     * Required by canTakePicture; in this class only EnablePreviewTask sets it true, while
     * onResume and scheduleResumePreview clear it.
     */
    boolean                      previewStarted;
    /**
     * Set when a capture begins and cleared by a CameraEvent, by onResume and by StopPreviewTask;
     * while set, canTakePicture refuses.
     */
    boolean                      focusLocked;
    /**
     * Set during switchCamera to block capture and keep onResumeBeforeSuper from showing the
     * cover; onPreviewStarted and the preview failure paths clear it.
     */
    boolean                      snapshotFailed;
    /**
     * Marks a capture that waits for focus to finish; resetSnapshotState consumes it and onPause
     * drops it.
     */
    boolean                      snapshotInProgress;
    /**
     * Cleared at each preview start; StopPreviewTask does nothing while it is set.
     */
    boolean                      pauseFlag;
    /**
     * Built with the no-argument constructor, so it posts to the Looper of the thread that
     * constructs the fragment.
     */
    Handler                      handler;
    /**
     * Starts as the config's focusMode or "auto", is saved and restored across instance state, and
     * is applied in startPreview when flash is supported.
     */
    private String       flashMode;
    /**
     * Set when the cover is shown; the next onPictureData hides the cover once and clears it.
     */
    private boolean      coverPending;
    private ShakeDetectorBase pipeline;
    private int          cameraRotation;
    private WorkerThread workerThread;
    private PreviewFrameCallback previewCallback;
    /**
     * Copied from takePicture's second argument; when false, takePictureInternal silences the
     * ringer around the capture.
     */
    private boolean              autoMuteEnabled;

    public CameraFragmentBase( ) {
        surfaceHolder = null;
        surfaceTexture = null;
        autoFocusTimeout = new AutoFocusTimeoutTask(this);
        focusCallback = new AutoFocusCallback(this);
        cameraId = 0;
        previewStarted = false;
        focusLocked = false;
        snapshotFailed = false;
        snapshotInProgress = false;
        coverPending = false;
        pauseFlag = false;
        handler = new Handler();
        workerThread = null;
        previewCallback = new PreviewFrameCallback(this);
        autoMuteEnabled = true;
    }

    /**
     * Synchronized on the fragment, the same lock as canTakePicture. It returns at once unless the
     * model reports the camera ready. After startPreview configures the camera, a GL preview that
     * is PREVIEW_STOPPED goes to the onPreviewRestart hook, while any other preview is started on
     * the model and reported through onPreviewStarted.
     */
    synchronized void startPreviewInternal() {
        Debug.logDebug("Camera_CameraFragment", (new StringBuilder()).append("startPreview mCameraModel.getCameraState() = ").append(cameraModel.getCameraState()).toString());
        if (!cameraModel.isCameraReady()) return;
        startPreview();
        try {
            if (isGlPreview() && cameraModel.getCameraState() == CameraState.PREVIEW_STOPPED) {
                onPreviewRestart();
            } else {
                cameraModel.startPreview();
                onPreviewStarted();
            }
            pauseFlag = false;
            // Each successful start posts a new StopPreviewTask; earlier ones stay queued until
            // they run or releaseCamera removes them.
            handler.postDelayed(new StopPreviewTask(this), 3500L);
        } catch (Exception exception) {
            // On failure snapshotFailed is cleared, and the FrameMarker reaches onEvent, which
            // forwards it to cameraInfo.onPreviewUpdated.
            exception.printStackTrace();
            snapshotFailed = false;
            EventBus.getDefault().post(new FrameMarker());
        }
    }

    /**
     * Capture is blocked right away and re-enabled when EnablePreviewTask sets previewStarted
     * again.
     */
    void scheduleResumePreview( ) {
        previewStarted = false;
        // The delay is 200 ms, except on a "GT-S7562" model, where it is 1800 ms.
        int delay = !"GT-S7562".equals(DeviceUtil.getDeviceModel()) ? 200 : 1800;
        handler.postDelayed(new EnablePreviewTask(this), delay);
    }

    /**
     * Creates the tracker only once; later calls keep the existing tracker and its enabled state.
     */
    private void initOrientationListener( ) {
        if (orientationListener == null) {
            orientationListener = new OrientationTracker(getActivity(), CameraUtil.getActivityRotation(getActivity()));
            setOrientationEnabled(true);
        }
    }

    private void applyFocusMode( ) {
        focusManager.setParameters(cameraModel.getParameters());
    }

    /**
     * Pushes the model's parameters into the focus manager and applies window brightness; the
     * focus indicator is attached only when the current previewMode yields a view.
     */
    private void prepareCameraFocus( ) {
        applyFocusMode();
        applyScreenBrightness(getActivity().getWindow(), getActivity().getContentResolver());
        setOrientationEnabled(true);
        CameraManager.getInstance().isFrontCamera();
        View view = getPreviewView();
        if (view != null) {
            focusManager.attach(previewLayout.getFocusIndicator(), view, this);
        }
    }

    private void onPauseHook( ) {
    }

    private void onResumeHook( ) {
    }

    /**
     * Returns -1 if the lookup throws. With one camera it takes the back id if there is one,
     * otherwise the front. With more than one camera, zoomSupported selects the front id and its
     * absence selects the back id; for example, two cameras with zoomSupported false give the back
     * id.
     */
    private int getDefaultCameraId( ) {
        int i = -1;

        try {
            if (CameraHolder.getInstance().getNumberOfCameras() == 1) {
                if (CameraHolder.getInstance().getBackCameraId() != -1) {
                    i = CameraHolder.getInstance().getBackCameraId();
                } else {
                    i = CameraHolder.getInstance().getFrontCameraId();
                }
            } else if (cameraConfig.zoomSupported) {
                i = CameraHolder.getInstance().getFrontCameraId();
            } else {
                i = CameraHolder.getInstance().getBackCameraId();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            EventBus.getDefault().post(new FrameMarker());
        }
        return i;
    }

    /**
     * If CameraUtil throws, rotation is forced to 90, a FrameMarker is posted, and refreshAll is
     * skipped.
     */
    private void updateDisplayOrientation( ) {
        cameraRotation = CameraUtil.getActivityRotation(getActivity());

        try {
            displayOrientation = CameraUtil.getDisplayOrientation(cameraRotation, cameraId);
        } catch (Exception exception) {
            Debug.printThrowable(exception);
            cameraModel.setRotation(90);
            EventBus.getDefault().post(new FrameMarker());
            return;
        }

        // Folds a result of 360 or more back into range; for example, 450 becomes 90.
        displayOrientation = displayOrientation % 360;
        Debug.logInfo("Camera_CameraFragment", (new StringBuilder()).append("mDisplayOrientation: ").append(displayOrientation).toString());
        cameraModel.setRotation(displayOrientation);
        cameraModel.refreshAll();
    }

    /**
     * Acts only while a capture is waiting for focus: it keeps the state at SNAPSHOT_IN_PROGRESS
     * so nothing else can start, then ResumeCaptureTask captures 200 ms later. Every path that
     * ends focusing in this document calls it.
     */
    void resetSnapshotState( ) {
        if (snapshotInProgress) {
            cameraModel.setCameraState(CameraState.SNAPSHOT_IN_PROGRESS);
            handler.postDelayed(new ResumeCaptureTask(this), 200L);
        }
    }

    /**
     * With no camera open, the state becomes PREVIEW_STOPPED, and the CameraEvent clears
     * focusLocked so a later capture can run.
     */
    void takePictureInternal( ) {
        if (CameraHolder.getInstance().getCamera() == null) {
            cameraModel.setCameraState(CameraState.PREVIEW_STOPPED);
            EventBus.getDefault().post(new CameraEvent());
        } else {
            int i = 0;
            if (orientationListener != null) {
                Debug.logDebug("Camera_CameraFragment", (new StringBuilder()).append("getOrientation mOrientation:").append(orientationListener.getOrientation()).toString());
                // The tracker's device orientation is handed to CameraManager before capture;
                // without a tracker, the previous rotation stays.
                CameraManager.getInstance().setRotation(orientationListener.getOrientation());
            } else {
                Debug.logDebug("Camera_CameraFragment", "getOrientation mOrientation is null");
            }

            Object audioService = null;
            // With autoMute off, the current ringer mode is saved and set to 0
            // (RINGER_MODE_SILENT), then restored after takePicture returns.
            if (!autoMuteEnabled) {
                AudioManager audiomanager = (AudioManager) getActivity().getSystemService("audio");
                i = audiomanager.getRingerMode();
                audiomanager.setRingerMode(0);
                audioService = audiomanager;
            }


            Object pictureCallback;
            try {
                // On a "vivo X3t" model the boolean passed to takePicture is forced to false
                // whatever autoMuteEnabled says.
                int soundFlag = "vivo X3t".equals(DeviceUtil.getDeviceModel()) ? 0 : 1;
                if (!cameraConfig.mirrorEnabled) {
                    onPrepareCapture();
                }

                pictureCallback = new PictureCallback(this);
                boolean flag = autoMuteEnabled;
                if (soundFlag == 0) flag = false;
                CameraManager.getInstance().takePicture(((PictureCallback) (pictureCallback)), flag);
            } catch (Exception exception) {
                exception.printStackTrace();
                restartPreviewInternal();
                EventBus.getDefault().post(new CameraEvent());
            }

            if (autoMuteEnabled) return;
            if (audioService == null) return;
            ((AudioManager) audioService).setRingerMode(i);
        }
    }

    /**
     * Reads displayOrientation, so it only gives current values once updateDisplayOrientation has
     * run inside startPreview.
     */
    private void updateViewOrientation( ) {
        boolean flag = CameraManager.getInstance().isFrontCamera();
        View view = getPreviewView();
        focusManager.configureMatrix(view, flag, displayOrientation);
    }

    /**
     * On model "M040" the preview is stopped first. The preview callback is cleared before
     * startPreview registers it again, and a failure is handled the same way as in
     * startPreviewInternal.
     */
    void restartPreviewInternal( ) {
        if ("M040".equals(Build.MODEL)) {
            cameraModel.stopPreview();
        }
        CameraManager.getInstance().setPreviewCallback((Camera.PreviewCallback) null);
        startPreview();

        try {
            cameraModel.restartPreview();
        } catch (Exception exception) {
            exception.printStackTrace();
            snapshotFailed = false;
            EventBus.getDefault().post(new FrameMarker());
        }
    }

    public boolean canUseCamera( ) {
        return CameraManager.getInstance().isZoomAvailable(isGlPreview());
    }

    public boolean isFocusSupported( ) {
        return CameraManager.getInstance().isFocusSupported();
    }

    public boolean hasMultipleCameras( ) {
        return CameraHolder.getInstance().getNumberOfCameras() > 1;
    }

    public boolean isCameraPrepared( ) {
        return CameraManager.getInstance().isFrontCamera();
    }

    /**
     * startPreview uses this to choose between the stored flashMode and "off".
     */
    public boolean isFlashOn( ) {
        return CameraManager.getInstance().isFlashSupported();
    }

    public int getDisplayRotation() {
        return orientationListener != null ? orientationListener.getOrientation() : 0;
    }

    /**
     * Rebuilds the config, then runs the full pause sequence followed by the resume sequence,
     * which closes and reopens the camera.
     */
    public void onStartCamera( ) {
        cameraConfig = createConfig();
        onPreInit();
        onPauseBeforeSuper();
        onPauseAfterSuper();
        coverPending = true;
        onResumeBeforeSuper();
        onResumeAfterSuper();
    }

    protected void onGlSurfaceCreated( ) {
    }

    protected void onPreInit( ) {
    }

    protected void onPreviewRestart( ) {
    }

    /**
     * Posting defers onPreviewStarted to a later turn of the handler's Looper instead of running
     * it inside this call.
     */
    protected void onGlPreviewStarted( ) {
        Debug.logDebug("Camera_CameraFragment", "glAfterStartPreview");
        handler.post(new PostPreviewTask(this));
    }

    protected void onReleaseResources( ) {
    }

    protected void onPrepareCapture( ) {
    }

    @Override
    public PreviewSize selectPictureSize(ArrayList<PreviewSize> arraylist) {
        if (cameraConfig.cameraInfo != null) return cameraConfig.cameraInfo.selectPictureSize(arraylist);
        return null;
    }

    @Override
    public PreviewSize selectPreviewSize(ArrayList<PreviewSize> arraylist, PreviewSize current) {
        if (cameraConfig.cameraInfo != null) return cameraConfig.cameraInfo.selectPreviewSize(arraylist, current);
        return null;
    }

    protected abstract T createModel( );

    /**
     * Forwards the touch point only when preview capture is enabled, the model is idle and focus
     * is supported.
     */
    public void onFocusTouch(MotionEvent motionevent, boolean flag) {
        if (isPreviewReady() && cameraModel.isIdle() && CameraManager.getInstance().isFocusSupported()) {
            focusManager.startFocus(motionevent.getX(), motionevent.getY(), flag, true);
        }
    }

    /**
     * Mode value 1 is SCREEN_BRIGHTNESS_MODE_AUTOMATIC; only then is the window pinned to 0.7
     * brightness, and with manual brightness the window is left as it is.
     */
    public void applyScreenBrightness(Window window, ContentResolver contentresolver) {
        if (Settings.System.getInt(contentresolver, "screen_brightness_mode", 0) == 1) {
            android.view.WindowManager.LayoutParams layoutparams = window.getAttributes();
            layoutparams.screenBrightness = 0.7F;
            window.setAttributes(layoutparams);
        }
    }

    public void setFlashMode(String s) {
        // Null or empty values are ignored, so the previous mode stays.
        if (!TextUtils.isEmpty(s)) {
            flashMode = s;
            CameraManager.getInstance().setFlashMode(s);
        }
    }

    /**
     * Does nothing until initOrientationListener has created the tracker.
     */
    protected void setOrientationEnabled(boolean flag) {
        if (orientationListener != null) {
            if (flag) {
                orientationListener.enable();
            } else {
                orientationListener.disable();
            }
        }
    }

    public void takePicture(boolean flag, boolean flag1) {
        // Without continuous focus, a running autofocus is cancelled first; onFocusCancel sets
        // IDLE (unless paused), which lets canTakePicture pass.
        if (!cameraConfig.continuousFocus && CameraManager.getInstance().isFocusSupported() && cameraModel.getCameraState() == CameraState.FOCUSING) {
            onFocusCancel();
            CameraManager.getInstance().cancelAutoFocus();
        }

        if (!canTakePicture()) return;

        autoMuteEnabled = flag1;
        focusLocked = true;
        cameraModel.setCameraState(CameraState.SNAPSHOT_IN_PROGRESS);
        // True only on a Nexus 6 whose stored flash mode is "auto".
        boolean autoFlashOff = DeviceUtils.isNexus6() && flashMode != null && flashMode.equals("auto");

        // With flash supported and either continuous focus or the Nexus 6 case, it focuses first
        // and lets focus completion trigger the capture; otherwise it captures now. For example,
        // flash supported, no continuous focus and not a Nexus 6 leads straight to
        // takePictureInternal.
        if (CameraManager.getInstance().isFlashSupported() && (cameraConfig.continuousFocus || autoFlashOff)) {
            snapshotInProgress = true;
            startFocus(flag);
        } else {
            takePictureInternal();
        }
    }

    protected void onPictureData(byte[] data) {
        if (coverPending) {
            // 8 is View.GONE; the cover is hidden on the first picture data after it was shown.
            previewLayout.getCoverView().setVisibility(8);
            coverPending = false;
        }

        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onPictureData(data);
        }
    }

    protected abstract void onPreviewFrame(byte[] data, int width, int height);

    public void setZoom(int i) {
        if (!canTakePicture() || !canUseCamera()) {
            return;
        }

        // On an MX4 device a request for 9 is sent as 10; every other value is passed on
        // unchanged.
        int target = DeviceUtils.isMx4Device() && i == 9 ? 10 : i;
        CameraManager.getInstance().setZoom(target);
    }

    protected abstract V createConfig( );

    /**
     * Passes true for autoMute, so takePictureInternal leaves the ringer alone.
     */
    public void takePictureDefault(boolean flag) {
        takePicture(flag, true);
    }

    /**
     * Restarts frames on the model, marks IDLE and schedules onPreviewStarted; a failure clears
     * snapshotFailed and posts a FrameMarker.
     */
    public void cancelPreview( ) {
        try {
            cameraModel.startPreview();
            cameraModel.setCameraState(CameraState.IDLE);
            onGlPreviewStarted();
        } catch (Exception exception) {
            snapshotFailed = false;
            EventBus.getDefault().post(new FrameMarker());
        }
    }

    public void startFocus(boolean flag) {
        View view = getPreviewView();

        if (view != null) {
            // Focuses on the view's centre; for example, a 1080x1920 view gives (540, 960).
            int i = view.getWidth() / 2;
            int j = view.getHeight() / 2;
            focusManager.startFocus(i, j, flag, false);
        }

        // When autofocus is unsupported, FocusResetTask ends the cycle after 1 s as a failure, so
        // a pending capture still happens.
        if (!focusManager.autoFocusSupported) {
            handler.postDelayed(new FocusResetTask(this), 1000L);
        }
    }

    public boolean isGlPreview( ) {
        return cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.GL_SURFACE_VIEW
                || cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.GL_TEXTURE_VIEW;
    }

    public boolean isPreviewReady( ) {
        return previewStarted;
    }

    /**
     * Interrupts the worker and waits for it to end before the camera is released; a failed join
     * is only logged. The field is nulled because a started Thread can't be started again, so
     * resume creates a new one.
     */
    public void onPauseBeforeSuper() {
        Debug.logDebug("Camera_CameraFragment", "onPauseBeforeSuper");
        try {
            if (workerThread != null) {
                workerThread.interrupt();
                workerThread.join();
            }
        } catch (Exception exception) {
            Debug.logThrowable(exception);
        }

        workerThread = null;
        focusManager.stop();
    }

    /**
     * Order matters: focus and frame callbacks stop first, then subclass resources, preview, the
     * camera (along with every pending handler task), the error callback and the model, and
     * finally cameraInfo is told the camera is done.
     */
    public void onPauseAfterSuper( ) {
        Debug.logDebug("Camera_CameraFragment", "onPauseAfterSuper");
        stopFocusCallbacks();
        onReleaseResources();
        cameraModel.stopPreview();
        releaseCamera();
        onCameraError();
        cameraModel.closeCamera();
        onCameraDone();
    }

    public void onResumeBeforeSuper( ) {
        Debug.logDebug("Camera_CameraFragment", "onResumeBeforeSuper");

        // Skipped during switchCamera, which has already made the cover visible.
        if (!snapshotFailed) {
            previewLayout.showCover();
            coverPending = true;
        }
    }

    public void onResumeAfterSuper( ) {
        Debug.logDebug("Camera_CameraFragment", "onResumeAfterSuper");

        if (workerThread == null) {
            workerThread = new WorkerThread(this);
        }

        try {
            // Start failures, such as starting a thread that has already run, are logged rather
            // than thrown.
            workerThread.start();
        } catch (Exception exception) {
            Debug.logError("Camera_CameraFragment", exception);
        }

        onResumeHook();

        if (previewLayout.getSurfaceView() != null) {
            previewLayout.getSurfaceView().setVisibility(4);
            previewLayout.getSurfaceView().setVisibility(0);
        }

        // Rebuilds GL texture setup when the texture is already available, then makes sure the
        // orientation tracker exists.
        refreshGlTexture();
        initOrientationListener();
    }

    public void notifyStart( ) {
        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onStart();
        }
    }

    public void notifyStop( ) {
        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onStop();
        }
    }

    /**
     * Detaches the camera error callback before telling cameraInfo.
     */
    public void onCameraError() {
        CameraManager.getInstance().setErrorCallback((Camera.ErrorCallback) null);
        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onCameraError();
        }
    }

    public void onCameraDone() {
        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onCameraDone();
        }
    }

    /**
     * Configures the camera without starting frames; callers start them afterwards on the model.
     * The preview target is chosen by previewMode: a holder for SURFACE_VIEW, a texture for
     * TEXTURE_VIEW, and neither for the GL modes. Orientation comes before refreshAll, flash falls
     * back to "off" when unsupported, and the error and preview-frame callbacks are registered
     * last.
     */
    public void startPreview( ) {
        prepareCameraFocus();

        focusManager.resetTouchFocus();
        CameraManager.getInstance().initParameters();

        if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.SURFACE_VIEW) {
            cameraModel.setPreviewDisplay(surfaceHolder);
        } else if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.TEXTURE_VIEW) {
            cameraModel.setPreviewTexture(surfaceTexture);
        }

        updateDisplayOrientation();

        if (isFlashOn()) {
            CameraManager.getInstance().setFlashMode(flashMode);
        } else {
            CameraManager.getInstance().setFlashMode("off");
        }

        if (CameraManager.getInstance().isFocusSupported()) {
            focusManager.clearFocusModeOverride();
            CameraManager.getInstance().setFocusMode(focusManager.getFocusMode());
        }

        cameraModel.refreshAll();
        CameraManager.getInstance().setErrorCallback(new StateCallback());
        CameraManager.getInstance().setPreviewCallback(previewCallback);
        focusManager.onPreviewReady();

        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onStartPreview();
        }
    }

    /**
     * Clearing snapshotFailed here lifts the block that switchCamera set.
     */
    public void onPreviewStarted() {
        updateViewOrientation();
        snapshotFailed = false;

        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onPreviewStarted();
            cameraConfig.cameraInfo.onPreviewUpdated();
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // On a fresh start the camera comes from getDefaultCameraId and the flash from the
        // config's focusMode or "auto"; on restore the saved values are used, with
        // getDefaultCameraId as the fallback id.
        if (bundle == null) {
            cameraId = getDefaultCameraId();
            flashMode = cameraConfig.focusMode != null ? cameraConfig.focusMode : "auto";
        } else {
            cameraId = bundle.getInt("EXTRA_CURRENT_CAMERA_ID", getDefaultCameraId());
            flashMode = bundle.getString("EXTRA_CURRENT_FLASH_MODE");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // EventBus delivers the onEvent methods below by parameter type; unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Model and config must exist before anything else here uses them; FocusManager reads
        // CameraApp.getApplication, which must already be set.
        cameraModel = createModel();
        cameraConfig = createConfig();
        focusManager = new FocusManager(CameraApp.getApplication());
        gestureDetector = new GestureDetector(getActivity(), new GestureListener(this));
        cameraModel.setSizeSelector(this);
        ShakeDetectorProvider provider = new ShakeDetectorProvider();
        pipeline = provider.createDetector();
        // The fragment is the shake listener, and the detector is started with the config's
        // maxFps.
        pipeline.start(this, cameraConfig.maxFps);

        // On a "MI 3" model continuous focus is forced on.
        if ("MI 3".equals(DeviceUtil.getDeviceModel())) {
            cameraConfig.continuousFocus = true;
        }
    }

    /**
     * Undoes onCreate's EventBus registration, detector start and focus manager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        pipeline.stop();
        focusManager.release();
    }

    /**
     * FrameMarker is posted after preview failures and by StopPreviewTask; it is forwarded as a
     * preview update.
     */
    public void onEvent(FrameMarker framemarker) {
        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onPreviewUpdated();
        }
    }

    /**
     * CameraEvent is posted when a capture fails or finds no camera; clearing focusLocked allows
     * capture again.
     */
    public void onEvent(CameraEvent cameraevent) {
        focusLocked = false;
    }

    public void onEvent(PairInt pairint) {
        if (pairint != null && cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onPairEvent(pairint.first, pairint.second);
        }
    }

    /**
     * Applies a posted aspect ratio to the preview layout; null is ignored.
     */
    public void onEvent(FloatValue floatvalue) {
        if (floatvalue != null) {
            previewLayout.setAspectRatio(floatvalue.getValue());
        }
    }

    @Override
    public void onPause() {
        onPauseBeforeSuper();
        super.onPause();
        onPauseAfterSuper();
        // Drops any capture that was waiting for focus, so resetSnapshotState won't schedule it
        // after resume.
        snapshotInProgress = false;
    }

    @Override
    public void onResume() {
        // Capture stays blocked after resume until EnablePreviewTask sets previewStarted.
        previewStarted = false;
        onResumeBeforeSuper();
        super.onResume();
        onResumeAfterSuper();
        focusLocked = false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putInt("EXTRA_CURRENT_CAMERA_ID", cameraId);
        bundle.putString("EXTRA_CURRENT_FLASH_MODE", flashMode);
    }

    @Override
    @TargetApi(14)
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Views are found by ids stored in the config. With an orientation id of 0 the built-in
        // FocusLayout gets the fpsRangeLimit drawables; otherwise the indicator is looked up by
        // that id.
        previewLayout = (PreviewFrameLayout) view.findViewById(cameraConfig.facing);

        if (cameraConfig.orientation == 0) {
            ((FocusLayout) previewLayout.getFocusIndicator()).setDrawables(cameraConfig.fpsRangeLimit);
        } else {
            previewLayout.setFocusIndicator((FocusIndicator) view.findViewById(cameraConfig.orientation));
        }

        // Below API 14 the mode is forced to SURFACE_VIEW, since TextureView needs API 14.
        if (!ApiCompat.hasApi14) {
            cameraConfig.previewMode = CameraConfig.PREVIEW_MODE.SURFACE_VIEW;
        }

        if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.TEXTURE_VIEW) {
            previewLayout.addTextureView();
            previewLayout.getTextureView().setSurfaceTextureListener(new TextureListener(this));
        } else if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.GL_SURFACE_VIEW) {
            // GL_SURFACE_VIEW mode also adds a 1x1 SurfaceView that receives the surface
            // callbacks, and 3 is SURFACE_TYPE_PUSH_BUFFERS; the GL view is the one getPreviewView
            // returns.
            previewLayout.addSurfaceView();
            previewLayout.addGLSurfaceView();
            RelativeLayout.LayoutParams layoutparams = (RelativeLayout.LayoutParams) previewLayout.getSurfaceView().getLayoutParams();
            layoutparams.width = 1;
            layoutparams.height = 1;
            previewLayout.getSurfaceView().setLayoutParams(layoutparams);
            SurfaceHolder surfaceholder = previewLayout.getSurfaceView().getHolder();
            surfaceholder.addCallback(this);
            surfaceholder.setType(3);
            onGlSurfaceCreated();
        } else if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.GL_TEXTURE_VIEW) {
            previewLayout.addGLTextureView();
            previewLayout.getGLTextureView().setMtSurfaceTextureListener(new TextureListener(this));
            onGlSurfaceCreated();
        } else {
            previewLayout.addSurfaceView();
            SurfaceHolder surfaceholder1 = previewLayout.getSurfaceView().getHolder();
            surfaceholder1.addCallback(this);
            surfaceholder1.setType(3);
        }

        previewLayout.setOnTouchListener(new PreviewTouchListener(this));

        // A non-zero displayRotation is treated as a view id, and that view is raised above the
        // preview.
        if (cameraConfig.displayRotation != 0) {
            View displayrotation = view.findViewById(cameraConfig.displayRotation);
            displayrotation.bringToFront();
        }
    }

    /**
     * Cancels autofocus if supported, stops frames, detaches the preview-frame callback, then
     * tells cameraInfo.
     */
    public void stopFocusCallbacks( ) {
        if (CameraManager.getInstance().isFocusSupported()) {
            CameraManager.getInstance().cancelAutoFocus();
        }

        CameraManager.getInstance().stopPreview();
        CameraManager.getInstance().setPreviewCallback((Camera.PreviewCallback) null);

        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onStopFocusCallbacks();
        }
    }

    public void releaseCamera( ) {
        focusManager.clearPendingReset();
        onPauseHook();
        // Removes every pending task at once (focus timeout, StopPreviewTask, EnablePreviewTask,
        // ResumeCaptureTask and the rest), so none of them runs against a released camera.
        handler.removeCallbacksAndMessages(null);
        CameraManager.getInstance().release();

        if (cameraConfig.cameraInfo != null) {
            cameraConfig.cameraInfo.onReleaseCamera();
        }
    }

    @Override
    public void onShake( ) {
        // A shake refocuses at the centre only when capture is allowed, focus is supported, the
        // fragment isn't paused and focus isn't continuous.
        if (canTakePicture() && isFocusSupported() && !paused && !cameraConfig.continuousFocus) {
            startFocus(false);
        }
    }

    @Override
    public void onFocusStart( ) {
        if (!CameraManager.getInstance().isFocusSupported()) {
            return;
        }

        // Sets FOCUSING and arms the 6000 ms timeout after autoFocus is called. If that call
        // throws, the cycle ends at once as a failed focus with state IDLE, but only when not
        // paused.
        try {
            CameraManager.getInstance().autoFocus(focusCallback);
            cameraModel.setCameraState(CameraState.FOCUSING);
            handler.postDelayed(autoFocusTimeout, 6000L);
        } catch (Exception exception) {
            if (!paused) {
                resetSnapshotState();
                cameraModel.setCameraState(CameraState.IDLE);
                focusManager.onAutoFocusComplete(false);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceholder, int i, int j, int k) {
        // Ignores a change with no surface, or while the fragment is paused or detached.
        if(surfaceholder.getSurface() == null){
            Debug.logDebug("Camera_CameraFragment", "holder.getSurface() == null");
            return;
        }

        if(paused || isDetached())
            return;

        Debug.logDebug("Camera_CameraFragment", (new StringBuilder()).append("surfaceChanged mCameraModel.getCameraState() = ").append(cameraModel.getCameraState()).toString());
        surfaceHolder = surfaceholder;
        // Starts preview only from PREVIEW_STOPPED; surface changes during a running preview don't
        // restart it.
        if(cameraModel.getCameraState() == CameraState.PREVIEW_STOPPED)
            startPreviewInternal();
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceholder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        surfaceHolder = null;
    }

    @Override
    public void onFocusCancel( ) {
        // While not paused: a "MI 3" model also cancels on the camera, the state becomes IDLE and
        // the pending timeout is removed; any exception is swallowed.
        if (!paused) {
            Debug.logDebug("Camera_CameraFragment", "cancelAutoFocus");

            try {
                if ("MI 3".equals(DeviceUtil.getDeviceModel())) {
                    CameraManager.getInstance().cancelAutoFocus();
                }

                cameraModel.setCameraState(CameraState.IDLE);
                handler.removeCallbacks(autoFocusTimeout);
            } catch (Exception exception1) {
            }
        }
    }

    /**
     * Capture needs all of the following: not capturing, not focusing, not locked, not switching,
     * and preview enabled.
     */
    protected synchronized boolean canTakePicture( ) {
        return cameraModel.getCameraState() != CameraState.SNAPSHOT_IN_PROGRESS
                && cameraModel.getCameraState() != CameraState.FOCUSING
                && !focusLocked && !snapshotFailed && previewStarted;
    }

    /**
     * Returns null for a previewMode not listed here; callers check for null.
     */
    public View getPreviewView( ) {
        View view = null;

        if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.GL_SURFACE_VIEW) {
            view = previewLayout.getGLSurfaceView();
        } else if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.SURFACE_VIEW) {
            view = previewLayout.getSurfaceView();
        } else if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.TEXTURE_VIEW) {
            view = previewLayout.getTextureView();
        } else if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.GL_TEXTURE_VIEW) {
            view = previewLayout.getGLTextureView();
        }

        return view;
    }

    @TargetApi(14)
    public void refreshGlTexture( ) {
        // When the GL texture view already has its texture, onSurfaceTextureAvailable is replayed
        // with the current texture and size.
        if (cameraConfig.previewMode == CameraConfig.PREVIEW_MODE.GL_TEXTURE_VIEW) {
            if (previewLayout.getGLTextureView() != null && previewLayout.getGLTextureView().isAvailable()) {
                SurfaceTexture surfacetexture = previewLayout.getGLTextureView().getSurfaceTexture();
                int i = previewLayout.getGLTextureView().getWidth();
                int j = previewLayout.getGLTextureView().getHeight();
                previewLayout.getGLTextureView().onSurfaceTextureAvailable(surfacetexture, i, j);
            }
        }
    }

    public void switchCamera( ) {
        if (!canTakePicture()) {
            return;
        }

        snapshotFailed = true;
        CameraHolder cameralist = CameraHolder.getInstance();
        int i = cameraId;
        // With one camera the id stays the same. If the current id is the front id it becomes the
        // back id, otherwise the front id; for example, with back 0 and front 1, camera 0 switches
        // to 1.
        cameraId = cameralist.getNumberOfCameras() == 1 ? i : (i == cameralist.getFrontCameraId() ? cameralist.getBackCameraId() : cameralist.getFrontCameraId());

        // 0 is View.VISIBLE; the cover hides the preview while the camera closes and reopens.
        previewLayout.getCoverView().setVisibility(0);
        onPauseBeforeSuper();
        onPauseAfterSuper();
        coverPending = true;
        onResumeBeforeSuper();
        onResumeAfterSuper();
    }

    public int getMaxZoom( ) {
        return CameraManager.getInstance().getMaxZoom();
    }

    public boolean isZoomSupported( ) {
        return CameraManager.getInstance().isZoomSupported();
    }
}
