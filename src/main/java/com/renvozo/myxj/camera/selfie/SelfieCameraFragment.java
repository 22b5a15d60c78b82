/*
 * Runs the selfie camera screen: it configures preview and effect parameters, sizes the top and
 * bottom bars, and drives capture. startCapture calls doCapture at once or through CountdownTask.
 * processFrame receives the shot, pauses face detection, fills the shared CameraDataBean with
 * crop, rotation and path, and starts SaveImageTask or LoadCaptureTask on a new thread. Both call
 * decodeAndProcess and post sticky IntBoolState events, 1 after decoding and 2 after loading. The
 * capturing flag blocks overlapping shots, and the delayed UI tasks run on one Handler that
 * onPause clears.
 */
package com.renvozo.myxj.camera.selfie;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.data.CameraEvent;
import com.renvozo.camera.data.FloatValue;
import com.renvozo.camera.data.FrameMarker;
import com.renvozo.camera.data.PairInt;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.camera.model.CameraModel;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.camera.orientation.CameraUtil;
import com.renvozo.camera.preview.DefaultEffectPreview;
import com.renvozo.camera.ui.FaceView;
import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.core.processor.ImageEditProcessor;
import com.renvozo.core.types.FaceData;
import com.renvozo.core.types.NativeBitmap;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.meiyancamera.permission.CameraPermission;
import com.renvozo.meiyancamera.permission.PermissionLoader;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.CameraFragment;
import com.renvozo.myxj.camera.face.FaceDataListener;
import com.renvozo.myxj.camera.face.FaceDetectionThread;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.nativecontroller.CameraDataBean;
import com.renvozo.myxj.camera.util.CameraModeUtil;
import com.renvozo.myxj.camera.util.CameraPermissionDialogs;
import com.renvozo.myxj.camera.util.CameraSettingUtil;
import com.renvozo.myxj.camera.util.CameraSizeUtil;
import com.renvozo.myxj.camera.util.CameraStatistics;
import com.renvozo.myxj.camera.util.ScreenSizeUtil;
import com.renvozo.myxj.camera.widget.CameraFocusLayout;
import com.renvozo.myxj.camera.widget.CameraZoomSeekBar;
import com.renvozo.myxj.camera.widget.CameraZoomSeekBarListener;
import com.renvozo.myxj.camera.widget.SwitchModeView;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;
import com.renvozo.myxj.permission.PermissionEventKeys;
import com.renvozo.myxj.state.IntBoolState;
import com.renvozo.myxj.util.CaptureSizeUtil;
import com.renvozo.myxj.util.FilePathUtil;
import com.renvozo.myxj.util.SoundUtil;
import com.renvozo.myxj.widget.GestureListenerView;
import com.renvozo.realtime.param.EffectFilterInfo;
import com.renvozo.realtime.param.EffectParam;
import com.renvozo.realtime.param.FilterParamater;
import com.renvozo.realtime.plist.PlistParser;
import com.renvozo.realtime.util.ExtendedFlagConfig;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.renvozo.widget.dialog.SafePermissionDialog;
import com.renvozo.widget.dialog.SafeUpdateDialog;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Face data from FaceDetectionThread arrives through onFaceData; the host activity must implement
 * CameraPanelListener.
 */
public class SelfieCameraFragment extends CameraFragment implements FaceDataListener {
    public static final String TAG = SelfieCameraFragment.class.getName();

    /**
     * True while the zoom bar is being touched; ZoomSeekBarListener sets and clears it.
     */
    boolean zoomDragging;
    /**
     * The host activity, cast in onAttach and nulled in onDetach; each use checks for null.
     */
    CameraPanelListener interactionListener;
    CameraZoomSeekBar zoomSeekBar;
    /**
     * Zoom level last passed to setZoom; it is reset to 0 when preview starts, so the next change
     * is applied.
     */
    int lastZoom;
    /**
     * 0 means not yet known; it is filled on preview start or lazily by ZoomSeekBarListener.
     */
    int maxZoom;
    /**
     * Created in onActivityCreated, paused during capture and on resource release, resumed by
     * DelayedStartTask, and released and nulled in onDestroy.
     */
    FaceDetectionThread cameraManager;
    /**
     * Bean held by the CameraController singleton; processFrame writes it and the background
     * capture tasks read it.
     */
    CameraDataBean cameraData;
    CameraController cameraController;
    TextView timingText;
    /**
     * Bound to the thread that constructs the fragment; it runs the countdown, zoom-hide,
     * delayed-start, fill-light and dismiss tasks.
     */
    Handler handler = new Handler();
    /**
     * Seconds left in a timed capture. startCapture sets 3 or 6, and CountdownTask decrements it
     * once per tick down to -1.
     */
    int countdown = 3;

    /**
     * Restored from saved state or arguments in onCreate and written in onSaveInstanceState;
     * scheduleResumePreview copies it into zoomSupported.
     */
    private boolean frontCameraOpen = true;
    /**
     * Created on the first timed capture and reused afterwards, so it keeps that first restart
     * flag and animation.
     */
    private Runnable countdownTask = null;

    /**
     * Plays the countdown tick sound; created in onCreate and released in onDestroy.
     */
    protected SoundUtil memoryMonitor = null;
    /**
     * Set when a capture starts, and canCapture refuses while it is true. It is cleared on decode
     * or save failure, null data, onResume, and FrameMarker and CameraEvent events.
     */
    private boolean capturing = false;
    /**
     * Mode index 0 to 3. Modes 0 and 3 use no effect, 1 uses the effect index, 2 the dream index
     * with particle data, and 3 saves through LoadCaptureTask and shows face tips.
     */
    private int cameraMode = 0;

    private View fillLightTip;
    private CameraZoomSeekBarListener zoomListener = new ZoomSeekBarListener(this);

    /**
     * Vertical offset of the save-original progress dialog: the stored bottom height plus 100 dp.
     */
    private int topOffset;
    /**
     * Loaded from the asset plist in onCreate; stays null if parsing fails.
     */
    private ArrayList<EffectFilterInfo> realFilters;
    private EffectParam effectParam;
    private ExtendedFlagConfig effectConfig;
    private FilterParamater filterParamater;
    private ImageView converImage;
    private FaceView faceView;
    private PreviewFrameLayout previewFrame;
    private RelativeLayout topLayout;
    private RelativeLayout bottomLayout;
    private RelativeLayout bottomBgLayout;
    private RelativeLayout coverLayout;

    /**
     * Statistics label for the source of the last timed capture; defaults to the button.
     */
    private String clickSource = "clickbuttom";

    private Runnable hideZoomBarTask = new HideZoomBarTask(this);
    /**
     * Kept so dismissProgress can close it; each showProgress replaces it.
     */
    private ProgressDialog2 progressDialog;

    public SelfieCameraFragment() {
    }

    /**
     * Stores the front-camera flag under the key that onCreate reads and onSaveInstanceState
     * writes.
     */
    public static SelfieCameraFragment newInstance(boolean isFrontOpen) {
        SelfieCameraFragment fragment = new SelfieCameraFragment();
        Bundle args = new Bundle();
        args.putBoolean("CURRENT_FRONT_CAMERA_OPEN", isFrontOpen);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each call returns a new effect preview model.
     */
    @Override
    protected CameraModel startPreviewInternal() {
        return new DefaultEffectPreview();
    }

    /**
     * previewLayout is a static field, so this choice applies to CameraConfig as a whole:
     * full-screen selfie mode crops the preview, and other ratios fit it inside.
     */
    @Override
    protected CameraConfig scheduleResumePreview() {
        CameraConfig config = new CameraConfig();
        config.mirrorEnabled = false;
        config.focusMode = CameraSettingUtil.getFlashModeName(SettingPreferences.getInstance().getSelfFlashMode());
        config.previewMode = CameraConfig.PREVIEW_MODE.GL_SURFACE_VIEW;
        config.orientation = R.id.focus_layout;
        config.facing = R.id.previewFrameLayout;
        config.zoomSupported = frontCameraOpen;
        CameraConfig.previewLayout = CameraSettingUtil.isSelfCameraFull() ? CameraConfig.PREVIEW_LAYOUT.CROP : CameraConfig.PREVIEW_LAYOUT.INSIDE;
        config.displayRotation = R.id.face_view;
        config.continuousFocus = true;
        return config;
    }

    /**
     * Parses the real-time filter list from assets. Any exception is printed and leaves
     * realFilters unchanged, and the stream is closed in finally.
     */
    private void loadRealFilters() {
        InputStream istr = null;
        try {
            istr = getActivity().getAssets().open("style/filter/realfilter.plist");
            realFilters = PlistParser.parseStyleItems(istr, null, null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (istr != null) {
                try {
                    istr.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Builds the shared filterParamater and effectConfig, fills the config flags, then creates
     * EffectParam and picks the effect id by mode: 0 for modes 0 and 3, the dream index for 2, the
     * effect index otherwise, each with the matching filter.
     */
    @Override
    public EffectParam applyFocusMode() {
        filterParamater = new FilterParamater();
        int previewFilterId = 0;
        int filterType = 0;
        effectConfig = new ExtendedFlagConfig(false, false, false, false);
        cameraMode = SettingPreferences.getInstance().getSelfModeType();
        // Passing false only updates effectConfig, which the next line hands to the new
        // EffectParam.
        refreshEffectParam(false);
        effectParam = new EffectParam(previewFilterId, filterType, effectConfig, EffectParam.RealFilterTargetType.MT_TAKE_PHOTO);
        cameraMode = SettingPreferences.getInstance().getSelfModeType();
        if (cameraMode == 0 || cameraMode == 3) {
            effectParam.setEffectId(0);
        } else if (cameraMode == 2) {
            effectParam.setEffectId(SettingPreferences.getInstance().getCameraDreamResIndex());
            effectParam.setFilterInfo(findCurrentFilter());
        } else {
            effectParam.setEffectId(SettingPreferences.getInstance().getCameraEffectResIndex());
            effectParam.setFilterInfo(findCurrentFilter());
        }
        Debug.info(TAG, ">>>defaultFilterId = " + effectParam.getEffectId());
        return effectParam;
    }

    /**
     * Linear search of realFilters for the current effect id; returns null when nothing matches.
     * realFilters must be loaded, because iterating a null list throws.
     */
    private EffectFilterInfo findCurrentFilter() {
        for (EffectFilterInfo info : realFilters) {
            if (info.getId() == effectParam.getEffectId()) {
                return info;
            }
        }
        return null;
    }

    /**
     * Always recomputes the bar layout, and restarts the camera only for the 4:3 and full-screen
     * ratios.
     */
    public void refreshOnConfigChange() {
        resetLayout();
        String ratio = SettingPreferences.getInstance().getSelfCameraRatio();
        if ("SELF_RATIO_43".equals(ratio) || "SELF_CAMERA_FULL".equals(ratio)) {
            onStartCamera();
        }
    }

    /**
     * Mode 0 uses the saved beauty level; other modes use level 4, which applyBeautyLevel turns
     * into filter type 3.
     */
    public void applyDefaultBeautyLevel() {
        if (cameraMode == 0) {
            applyBeautyLevel(SelfieSwitches.getBeautyLevel());
        } else {
            applyBeautyLevel(4);
        }
    }

    /**
     * Removing first means repeated calls push the hide back, so the bar hides 3 s after the last
     * call.
     */
    public void scheduleHideZoom() {
        handler.removeCallbacks(hideZoomBarTask);
        handler.postDelayed(hideZoomBarTask, 3000);
    }

    public boolean canCapture() {
        return isPreviewReady() && !capturing;
    }

    /**
     * While a permission problem is pending, each capture attempt reshows the permission dialogs
     * and returns true, which makes startCapture do nothing.
     */
    public boolean consumePendingPhoto() {
        if (photoPending) {
            showPermissionDialogs();
        }
        return photoPending;
    }

    @Override
    public PreviewSize selectPictureSize(ArrayList<PreviewSize> sizeSet) {
        boolean rearCamera = isRearCamera();
        return CameraSizeUtil.choosePictureSize(sizeSet, rearCamera);
    }

    /**
     * Stores the size list in CameraVideoPrefs, and also writes it to a file in test builds. It
     * then picks the size closest to the preferred ratio; 1280x720 gives about 1.78. Returns null
     * without a preferred size or with zero height.
     */
    @Override
    public PreviewSize selectPreviewSize(ArrayList<PreviewSize> sizeSet, PreviewSize preferred) {
        ApplicationConfigure.getInstance();
        if (ApplicationConfigure.isForTest) {
            CameraSizeUtil.writeSizesToFile(isRearCamera(), sizeSet);
        }
        CameraVideoPrefs.setPreviewSizeList(isRearCamera(), sizeSet);

        PreviewSize result = null;
        if (preferred != null && preferred.height != 0) {
            double ratio = (double) preferred.width / preferred.height;
            result = CameraSizeUtil.chooseBestPreviewSize(sizeSet, ratio, isRearCamera());
        }
        return result;
    }

    /**
     * Builds a fresh FilterParamater per frame, separate from the field used for beauty levels.
     * With faces it fills count, face bounds, camera side, rotation and preview size; without
     * faces the count is 0. Type is 4 in both cases.
     */
    @Override
    public void onFaceData(FaceData faceData, float ratio, RectF bounds) {
        FilterParamater filterParamater = new FilterParamater();
        if (faceData != null && faceData.getFaceCount() > 0) {
            filterParamater.faceCount = faceData.getFaceCount();
            if (bounds != null) {
                filterParamater.faceLeft = bounds.left;
                filterParamater.faceTop = bounds.top;
                filterParamater.faceWidth = bounds.width();
                filterParamater.faceHeight = bounds.height();
            }
            filterParamater.frontCamera = isFrontCamera();
            // The display rotation is shifted by 90 degrees and wrapped: 0 gives 90, and 270 gives
            // 0.
            filterParamater.rotation = (getDisplayRotation() + 90) % 360;
            filterParamater.previewWidth = previewWidth;
            filterParamater.previewHeight = previewHeight;
            // The face tip shows a toast, so it is posted to the UI thread.
            getActivity().runOnUiThread(new CheckFaceTipTask(this));
        } else {
            filterParamater.faceCount = 0;
        }
        filterParamater.type = 4;
        updateFilter(filterParamater);
        // An average brightness below 70 counts as dark and may schedule the fill-light hint.
        if (faceData != null && faceData.getAvgBright() < 70) {
            Debug.warn(">>>onDarkDected");
            scheduleFillLightHint();
        }
    }

    /**
     * Stores the new mode and swaps the effect when the support check passes and effectParam
     * exists. It then reapplies the config flags and the mode's default beauty level. Modes 0 and
     * 3 clear the effect; mode 2 uses a different availability check than mode 1.
     */
    public void onModeChanged(SwitchModeView.Mode oldMode, SwitchModeView.Mode newMode, int showType) {
        cameraMode = newMode.getIndex();
        if (newMode.getIndex() == 0) {
            if (CameraModeUtil.isEffectModeSupported() && effectParam != null) {
                effectParam.setEffectId(0);
                effectParam.setFilterInfo(null);
                updateEffect(effectParam);
            }
        } else if (newMode.getIndex() == 3) {
            if (CameraModeUtil.isEffectModeSupported() && effectParam != null) {
                effectParam.setEffectId(0);
                effectParam.setFilterInfo(null);
                updateEffect(effectParam);
            }
        } else if (newMode.getIndex() == 1) {
            if (CameraModeUtil.isEffectModeSupported() && effectParam != null) {
                effectParam.setEffectId(SettingPreferences.getEffectResIndex());
                effectParam.setFilterInfo(findCurrentFilter());
                updateEffect(effectParam);
            }
        } else if (newMode.getIndex() == 2) {
            if (CameraModeUtil.isEffectModeAvailable() && effectParam != null) {
                effectParam.setEffectId(SettingPreferences.getDreamResIndex());
                effectParam.setFilterInfo(findCurrentFilter());
                updateEffect(effectParam);
            }
        }
        refreshEffectParam(true);
        applyDefaultBeautyLevel();
    }

    /**
     * from chooses the statistics label: 1 is the button, 2 the touch screen, other values the
     * volume label; only 3 leaves the panel shown. Photo type 0 captures at once, type 1 counts 3
     * s, and other types count 6 s.
     */
    public void startCapture(boolean restart, int from) {
        if (from != 3 && interactionListener != null) {
            interactionListener.onPanelHidden();
        }

        if (!consumePendingPhoto()) {
            if (canCapture()) {
                // Set before the capture begins, so further presses fail canCapture until a result
                // or failure clears it.
                capturing = true;
                if (SettingPreferences.getInstance().getSelfPhotoType() == 0) {
                    if (SettingPreferences.getInstance().isSelfTouchPhoto()) {
                        doCapture(false);
                    } else {
                        doCapture(restart);
                    }
                    ClickStatistics.onEvent("0118");
                    CameraStatistics.statsData.mTimingCaptureValue = "1";

                } else {
                    if (SettingPreferences.getInstance().getSelfPhotoType() == 1) {
                        countdown = 3;
                        CameraStatistics.statsData.mTimingCaptureValue = "2";
                    } else {
                        countdown = 6;
                        CameraStatistics.statsData.mTimingCaptureValue = "3";
                    }
                    Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.timing_hint);
                    if (countdownTask == null) {
                        countdownTask = new CountdownTask(this, anim, restart);
                    }
                    // The first tick runs right away and shows the starting number.
                    handler.post(countdownTask);
                    ClickStatistics.onEvent("0119");
                    if (from == 1) {
                        clickSource = "clickbuttom";
                    } else if (from == 2) {
                        clickSource = "touchscreen";
                    } else {
                        clickSource = "volumbuttom";
                    }
                    CameraStatistics.reportTakePhotoEvent(clickSource);
                    CameraStatistics.reportTakePhotoFlurry(clickSource, isFlashOn() && isFrontCamera());
                }
                CameraStatistics.reportTakePictureStatics();
            }
        }
    }

    /**
     * After the base handling, each frame also goes to the face detector.
     */
    @Override
    protected void onPictureData(byte[] data) {
        super.onPictureData(data);
        cameraManager.submitFrame(data);
    }

    /**
     * Records the id in savedFilterId so onResume can tell whether the stored effect index
     * changed. Does nothing before applyFocusMode creates effectParam.
     */
    public void applyFilterId(int filterId) {
        if (effectParam != null) {
            savedFilterId = filterId;
            effectParam.setEffectId(filterId);
            effectParam.setFilterInfo(findCurrentFilter());
            updateEffect(effectParam);
        }
    }

    /**
     * Beauty levels are 1-based and filter types 0-based. Example: level 4 becomes type 3. This
     * reuses the filterParamater created in applyFocusMode.
     */
    public void applyBeautyLevel(int beautyLevel) {
        filterParamater.type = beautyLevel - 1;
        updateFilter(filterParamater);
    }

    /**
     * The horizontal flip follows the real-beauty-preview setting. Modes 1 and 2 take the vertical
     * flip from their dark switch and the swapped flag from their blur switch; other modes clear
     * both. With needApply the flags are pushed into effectParam.
     */
    public void refreshEffectParam(boolean needApply) {
        effectConfig.setHorizontalFlip(SettingPreferences.getInstance().isRealBeautyPreview());
        if (cameraMode == 1) {
            effectConfig.setVerticalFlip(SelfieSwitches.isEffectDarkOn());
            effectConfig.setSwapped(SelfieSwitches.isEffectBlurOn());
        } else if (cameraMode == 2) {
            effectConfig.setVerticalFlip(SelfieSwitches.isDreamDarkOn());
            effectConfig.setSwapped(SelfieSwitches.isDreamBlurOn());
        } else {
            effectConfig.setVerticalFlip(false);
            effectConfig.setSwapped(false);
        }
        if (needApply && effectParam != null) {
            effectParam.setExtras(effectConfig);
        }
    }

    /**
     * The fill-light overlay is shown first, so it is visible when the picture is taken; the
     * shutter sound follows the sound setting.
     */
    public void doCapture(boolean restartPreview) {
        showFillLightView();
        super.takePicture(restartPreview, SettingPreferences.getInstance().isSound());
    }

    /**
     * Covers the preview until onPreviewStarted hides it, unless a capture is in progress.
     */
    @Override
    public void onResumeBeforeSuper() {
        super.onResumeBeforeSuper();
        if (coverLayout != null) {
            if (!capturing) {
                coverLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Re-reads the config flags and applies them; isFirst does not change the result.
     */
    public void reloadEffectForMode(boolean isFirst) {
        refreshEffectParam(true);
    }

    public void reloadEffectForFlag(boolean isFirst) {
        refreshEffectParam(true);
    }


    /**
     * Hides the cover, resets zoom, mirrors the front camera, passes the preview size to
     * detection, schedules detection to resume after 1500 ms, and queries the GL texture limit
     * once.
     */
    @Override
    public void onPreviewStarted() {
        super.onPreviewStarted();
        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }
        if (interactionListener != null) {
            interactionListener.setRatioEnabled(true);
        }
        if (isZoomSupported()) {
            zoomSeekBar.setProgress(0);
            lastZoom = 0;
            maxZoom = getMaxZoom();
        }
        // The zoom bar starts hidden whether or not zoom is supported.
        zoomSeekBar.setVisibility(View.GONE);
        if (interactionListener != null) {
            interactionListener.onPanelStateChanged(isFlashOn(), isFrontCamera());
        }
        if (isFrontCamera()) {
            setMirrorEnabled(true);
        }
        Debug.debug(TAG, ">>>afterStartPreview");
        if (cameraData != null) {
            cameraData.setFrontCamera(isFrontCamera());
        }
        if (cameraManager != null) {
            cameraManager.setPreviewSize(CameraPrefs.getOptimalPreviewSize(isFrontCamera()), isFrontCamera());
        }
        // previewWidth and previewHeight feed onFaceData; a failure keeps the old values.
        try {
            PreviewSize previewSize = CameraPrefs.getOptimalPreviewSize(isFrontCamera());
            previewWidth = previewSize.width;
            previewHeight = previewSize.height;
        } catch (Exception e) {
            Debug.logException(e);
        }

        // processFrame pauses detection during capture; this task resumes it once preview has run
        // for 1.5 s.
        handler.postDelayed(delayedStartTask, 1500);

        // query the GL maximum texture size once, on the GL thread
        try {
            // The array is allocated before queueing, so GlQueryTask has a slot to write into.
            // Once it is non-null, no later query runs, even when no surface view was found.
            if (cameraController.glMaxSize == null) {
                GLSurfaceView glsv = null;
                if (previewFrame != null) {
                    glsv = previewLayout.getGLSurfaceView();
                }
                cameraController.glMaxSize = new int[1];
                if (glsv != null) {
                    glsv.queueEvent(new GlQueryTask(this));
                }
            }
        } catch (Exception e) {
            Debug.logException(e);
        }
    }

    private Runnable delayedStartTask = new DelayedStartTask(this);

    /**
     * Detection needs faceView from onCreateView, so the thread is created here, and it reports
     * back through onFaceData.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        cameraManager = new FaceDetectionThread(getActivity(), faceView, new RotationProvider(this));
        cameraManager.setCallback(this);
        cameraManager.initDetector();
    }

    /**
     * The host must implement CameraPanelListener; otherwise a ClassCastException with a message
     * is thrown.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            interactionListener = (CameraPanelListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CameraInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Filters must be loaded before super.onCreate, which can lead into applyFocusMode, and
        // that needs realFilters.
        loadRealFilters();
        if (savedInstanceState != null) {
            frontCameraOpen = savedInstanceState.getBoolean("CURRENT_FRONT_CAMERA_OPEN");
        } else {
            // without saved state the arguments bundle is read and also handed to super
            savedInstanceState = getArguments();
            if (savedInstanceState != null) {
                frontCameraOpen = savedInstanceState.getBoolean("CURRENT_FRONT_CAMERA_OPEN");
            }
        }
        // Receives either the saved state or the arguments bundle.
        super.onCreate(savedInstanceState);
        memoryMonitor = new SoundUtil();
        // Both fill-light tip flags are reset on each creation, so the hint can show once more per
        // camera side.
        SettingPreferences.getInstance().setShowFillLightTipBack(true);
        SettingPreferences.getInstance().setShowFillLightTipFront(true);
        // cameraData is the controller singleton's bean, so it is shared with other users of the
        // controller.
        cameraController = CameraController.getInstance();
        cameraData = cameraController.getCameraData();
    }

    /**
     * Binds the views and sizes the bars. resetLayout needs topLayout, bottomLayout,
     * bottomBgLayout and converImage, so it runs after all the lookups.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.selfie_main_fragment, container, false);
        previewFrame = (PreviewFrameLayout) v.findViewById(R.id.previewFrameLayout);
        CameraFocusLayout focusLayout = (CameraFocusLayout) v.findViewById(R.id.focus_layout);
        focusLayout.initFocusView(getActivity());
        topLayout = (RelativeLayout) v.findViewById(R.id.rlayout_top);
        topLayout.setBackgroundColor(getResources().getColor(R.color.white));
        bottomLayout = (RelativeLayout) v.findViewById(R.id.rlayout_bottom);
        bottomBgLayout = (RelativeLayout) v.findViewById(R.id.rlayout_bottom_bg);
        timingText = (TextView) v.findViewById(R.id.tv_timing);
        faceView = (FaceView) v.findViewById(R.id.face_view);
        faceView.setDrawables(R.drawable.face_rect, R.drawable.face_rect);
        coverLayout = (RelativeLayout) v.findViewById(R.id.rlayout_cover);
        converImage = (ImageView) v.findViewById(R.id.imgView_conver);
        resetLayout();
        resetBottomHeight();
        cameraMode = SettingPreferences.getInstance().getSelfModeType();

        if (interactionListener != null) {
            // The filter control is enabled according to hasMultipleCameras.
            interactionListener.setFilterEnabled(hasMultipleCameras());
        }

        GestureListenerView viewTouch = (GestureListenerView) v.findViewById(R.id.view_touch);
        viewTouch.setOnGestureListener(new ProgressGestureListener(this));

        zoomSeekBar = (CameraZoomSeekBar) v.findViewById(R.id.sb_selfie_zoom);
        zoomSeekBar.setOnCameraZoomSeekBarListener(zoomListener);
        fillLightTip = v.findViewById(R.id.fill_light_tip);
        float density = DeviceUtil.getDensity(); //获取屏幕密度
        // Uses the bottom height that resetLayout just stored, which 1:1 leaves unchanged. With a
        // bottom of 600 px and density 3 this gives 900 px.
        topOffset = (int) (SettingPreferences.getCameraBottomHeight() + 100 * density);
        return v;
    }

    /**
     * Releases detection before clearing its callback and reference; expects cameraManager from
     * onActivityCreated.
     */
    @Override
    public void onDestroy() {
        if (memoryMonitor != null) {
            memoryMonitor.release();
        }
        if (converImage != null) {
            converImage.setImageBitmap(null);
        }
        cameraManager.release();
        cameraManager.setCallback(null);
        cameraManager = null;
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        interactionListener = null;
    }

    /**
     * Handles a taken picture: it clears stale sticky events and pauses detection. It then records
     * exif, crop, rotation, bytes, shown size and a new file path in cameraData, and starts
     * background saving. Any exception or out-of-memory error shows the failure toast and clears
     * capturing.
     */
    @Override
    protected void processFrame(byte[] data, int exif, int rotation) {
        // Removing sticky events first keeps listeners from reading the previous shot's
        // IntBoolState.
        EventBus.getDefault().removeAllStickyEvents();
        if (cameraManager != null && !cameraManager.isReleased() && !cameraManager.isPaused()) {
            cameraManager.pause();
        }
        cameraController.setCameraData(cameraData);
        if (data != null) {
            try {
                int[] previewTakePhotoSize = CaptureSizeUtil.decodeCaptureSize(data, !isRearCamera(), rotation, false, ScreenSizeUtil.getLimitedScreenHeight());
                float[] cutRect = new float[]{0, 0, 1, 1};
                // A crop is computed only when the decoded size is positive; otherwise the full
                // frame 0,0,1,1 is kept.
                if ((previewTakePhotoSize[0] > 0 && previewTakePhotoSize[1] > 0)) {
                    // The preview frame's top margin, set by onEvent(PairInt), is the offset of
                    // the preview below the top bar.
                    int layoutHeight = ((RelativeLayout.LayoutParams) previewFrame.getLayoutParams()).topMargin;
                    // Non-full ratios crop relative to the top bar and the screen size; full
                    // screen crops by previewRatio.
                    if (!CameraSettingUtil.isSelfCameraFull()) {
                        cutRect = CameraUtil.getCropRegionWithTop(rotation, isRearCamera(), CameraPrefs.isAutoMirror(), layoutHeight, topLayout.getHeight(), previewTakePhotoSize, CameraSettingUtil.getSelfRatio(), new int[]{screenWidth, screenHeight});
                    } else {
                        cutRect = CameraUtil.getCropRegion(rotation, isRearCamera(), CameraPrefs.isAutoMirror(), previewRatio, layoutHeight, previewTakePhotoSize, CameraSettingUtil.getSelfRatio());
                    }
                }
                if (cutRect == null) {
                    cutRect = new float[]{0, 0, 1, 1};
                }
                cameraData.setExif(exif);
                cameraData.setCutRect(cutRect);
                cameraData.setScreenRotation(rotation);
                cameraData.setCameraData(data);
                // The shown size is the decoded size times the crop fractions: 1080x1920 with cut
                // 0,0.1,1,0.85 gives 1080x1440.
                cameraData.setShowBitmapWidthAndHeight(new int[]{(int) (previewTakePhotoSize[0] * (cutRect[2] - cutRect[0])), (int) (previewTakePhotoSize[1] * (cutRect[3] - cutRect[1]))});
                String picturePath = SettingPreferences.getInstance().getPicSavePath();
                FileUtils.createDir(picturePath);
                // The file name is appended directly to the save directory string.
                picturePath += FilePathUtil.createOrgFileName();
                cameraData.setPicturePath(picturePath);

                // Only mode 2 passes its preview filter (with the particle effect) on with the
                // captured picture.
                if (cameraMode == 2 && initOrientationListener() != null) {
                    cameraController.setParticleData(initOrientationListener().getFilter());
                }
                saveCapturedBytes(data);

                // The progress dialog appears only when originals are saved and the bean does not
                // mark a camera capture.
                if (SettingPreferences.getInstance().isSaveOriginalImage() && !cameraData.isCameraCapture()) {
                    showProgress(getString(R.string.selfie__ori_picture_save_2_album), topOffset);
                }

                if (interactionListener != null) {
                    interactionListener.setRandomFilterVisible(false);
                }
            } catch (OutOfMemoryError | Exception e) {
                Debug.logTaggedException(TAG, e);
                ToastUtils.showCenteredToast(getString(R.string.selfie__take_picture_fail));
                capturing = false;
            }
        } else {
            capturing = false;
        }
    }

    /**
     * Modes 0 to 2 save through SaveImageTask. Mode 3 needs non-empty bytes in cameraData and uses
     * LoadCaptureTask. Any other mode starts nothing and leaves capturing set.
     */
    private void saveCapturedBytes(byte[] data) {
        int modeType = SettingPreferences.getInstance().getSelfModeType();
        if (modeType == 0 || modeType == 1 || modeType == 2) {
            new Thread(new SaveImageTask(this, data)).start();
        } else if (modeType == 3) {
            if (cameraData.getCameraData() != null && cameraData.getCameraData().length != 0) {
                new Thread(new LoadCaptureTask(this, data)).start();
            } else {
                ToastUtils.showCenteredToast(getString(R.string.selfie__take_picture_fail));
                capturing = false;
            }
        }
    }

    /**
     * Runs on the capture threads. It decodes with the rotation stored by processFrame, copies the
     * result into a NativeBitmap, applies the crop if required and hands it to the controller. On
     * success it posts sticky state 1 as true; on failure it posts it as false, clears capturing
     * and shows a toast on the UI thread.
     */
    boolean decodeAndProcess(byte[] data) {
        long start = System.currentTimeMillis();
        Bitmap bitmap = CameraUtil.decodeCapturedBitmap(data, !isRearCamera(), cameraData.getScreenRotation(), false, ScreenSizeUtil.getLimitedScreenHeight());
        if (BitmapUtil.isAvailable(bitmap)) {
            NativeBitmap nativeBitmap = NativeBitmap.createBitmap();
            nativeBitmap.setImage(bitmap);
            // The Java bitmap is recycled right after copying, so only the native copy remains.
            BitmapUtil.recycle(bitmap);
            if (cameraData.isNeedCutRect()) {
                ImageEditProcessor.cut(nativeBitmap, cameraData.getCutRect());
            }
            cameraController.setDisplayBitmap(nativeBitmap);
            reportShotEvent();
            EventBus.getDefault().postSticky(new IntBoolState(1, true));
            Debug.debug("LogTime", "create bitmap time = " + (System.currentTimeMillis() - start));
            return true;
        } else {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new ShowFailToastTask(this));
            }
            capturing = false;
            EventBus.getDefault().postSticky(new IntBoolState(1, false));
        }
        return false;
    }


    /**
     * Logs two click events: the camera side and whether fill light is on.
     */
    private void reportShotEvent() {
        ClickStatistics.onEvent(isRearCamera() ? "010401" : "010402");
        ClickStatistics.onEvent(SettingPreferences.getInstance().isFillLight() ? "011101" : "011201");
    }

    /**
     * Stores a nonzero reported size, then for non-full ratios places the preview below the top
     * bar. The top margin is device height minus reported height minus bottom bar, clamped to 0
     * through the top bar height. Height 2000, reported 1440 and bottom 300 give 260, which a 200
     * top bar clamps to 200.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onEvent(PairInt pair) {
        if (pair != null) {
            if (pair.first != 0 && pair.second != 0) {
                screenWidth = pair.first;
                screenHeight = pair.second;
            }
            if (!CameraSettingUtil.isSelfCameraFull()) {
                int topHeight = getResources().getDimensionPixelSize(R.dimen.selfie_top_height);
                int bottomHeight = getResources().getDimensionPixelSize(R.dimen.selfie_bottom_height);
                int top = DeviceUtil.getScreenHeight() - screenHeight - bottomHeight;
                top = top > 0 ? (top > topHeight ? topHeight : top) : 0;
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) previewFrame.getLayoutParams();
                lp.topMargin = top;
                lp.bottomMargin = -top;
                previewFrame.setLayoutParams(lp);
            }
            Debug.verbose(TAG, ">>>>preview width=" + previewFrame.getWidth() + "  height=" + previewFrame.getHeight());
            resetLayout();
            resetBottomHeight();
        }
    }

    /**
     * Sizes the top and bottom bars from the screen and stores them in preferences. For 1:1, the
     * height left below a square preview goes to the bottom up to the filter-bottom maximum, and
     * any excess goes to the top. Height 2000, width 1080, bars 150 and 300 and a maximum of 250
     * give 370 and 550.
     */
    private void resetLayout() {
        if (screenWidth == 0) {
            screenWidth = DeviceUtil.getScreenWidth();
        }
        if (screenHeight == 0) {
            screenHeight = DeviceUtil.getScreenHeight();
        }
        RelativeLayout.LayoutParams topLp = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        int topHeight = getResources().getDimensionPixelSize(R.dimen.selfie_top_height);
        int bottomHeight = getResources().getDimensionPixelSize(R.dimen.selfie_bottom_height);

        if (CameraSettingUtil.isRatio11()) {
            int top = DeviceUtil.getScreenHeight() - screenWidth - topHeight - bottomHeight;
            int maxBottmoHeight = getResources().getDimensionPixelOffset(R.dimen.selfie_filter_bottom_height);
            if (top > maxBottmoHeight) {
                topHeight += (top - maxBottmoHeight);
                bottomHeight += maxBottmoHeight;
            } else {
                // All of the remaining height goes to the bottom, even when it is negative.
                bottomHeight += top;
            }
        } else {
            // A 4:3 preview is width*4/3 tall: 1920 - 1440 - 150 - 300 leaves 30, so the bottom
            // becomes 330; a negative remainder adds nothing.
            int top = (int) (DeviceUtil.getScreenHeight() - screenWidth * 4 / 3f) - topHeight - bottomHeight;
            bottomHeight += (top >= 0 ? top : 0);
        }

        if (!"SELF_RATIO_11".equals(SettingPreferences.getInstance().getSelfCameraRatio())) { // 1:1时底部不需要修改高度
            SettingPreferences.setCameraBottomHeight(bottomHeight);
        }
        // The top height is stored for every ratio.
        SettingPreferences.setCameraTopHeight(topHeight);
        topLp.height = topHeight;
        topLayout.setLayoutParams(topLp);
        bottomLp.height = bottomHeight;
        bottomLayout.setLayoutParams(bottomLp);
        Debug.verbose(TAG, ">>>resetCameraBottomView topHeight=" + topHeight + " bottomHeight=" + bottomHeight);
        // 全面屏顶部处理
        if (CameraSettingUtil.isSelfCameraFull()) {
            topLayout.setBackgroundColor(getResources().getColor(R.color.selfie_full_top_bg));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.transet));
            bottomBgLayout.setBackgroundColor(getResources().getColor(R.color.transet));
        } else {
            topLayout.setBackgroundColor(getResources().getColor(R.color.white));
            bottomLayout.setBackgroundColor(getResources().getColor(R.color.white));
            bottomBgLayout.setBackgroundColor(getResources().getColor(R.color.selfie_bottom_menu_bg));
        }

        adjustConverPosition(topHeight, bottomHeight);
    }

    /**
     * Centers the 60 dp cover image between the bars, with the top bar taken as at least its
     * default height. Height 2000, top 150, bottom 550 and a 180 px image give a top margin of
     * 710.
     */
    private void adjustConverPosition(int topHeight, int bottomHeight) {
        int height = getResources().getDimensionPixelSize(R.dimen.selfie_top_height);
        topHeight = topHeight >= height ? topHeight : height;
        int top = (DeviceUtil.getScreenHeight() - topHeight - bottomHeight) / 2 + topHeight - DeviceUtil.dip2px(60) / 2;
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) converImage.getLayoutParams();
        lp.topMargin = top;
        converImage.setLayoutParams(lp);
    }

    /**
     * previewRatio feeds the full-screen crop in processFrame; it stays 0 until this event
     * arrives.
     */
    @Override
    public void onEvent(FloatValue value) {
        super.onEvent(value);
        if (value != null) {
            if (value.getValue() != previewRatio)
                previewRatio = value.getValue();
        }
        Debug.verbose(TAG, ">>>RequestLayoutCameraPreviewEvent = " + previewRatio);
    }

    /**
     * A non-null event marks a photo as pending and shows the permission dialogs; until onPause
     * clears photoPending, startCapture only reshows them. In every case capturing is cleared and
     * the cover is hidden.
     */
    public void onEventMainThread(FrameMarker event) {
        if (interactionListener != null) {
            interactionListener.setRatioEnabled(false);
        }
        if (event != null) {
            photoPending = true;
            showPermissionDialogs();
        }
        capturing = false;
        if (coverLayout != null) {
            coverLayout.setVisibility(View.GONE);
        }
    }

    /**
     * A camera failure event ends the capture, so the next press can start a new one.
     */
    public void onEventMainThread(CameraEvent cameraEvent) {
        ToastUtils.showToast(R.string.selfie__take_picture_fail);
        capturing = false;
    }

    @Override
    public void onPause() {
        // Clearing every pending task first stops the countdown, zoom hide, delayed start and
        // fill-light hint. The dismiss task is posted afterwards so it is not removed.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new DismissProgressTask(this), 200);
        super.onPause();

        // Only the countdown display is hidden; countdown keeps its value, and startCapture resets
        // it.
        if (countdownTask != null) {
            timingText.clearAnimation();
            timingText.setVisibility(View.GONE);

        }
        photoPending = false;
        dismissPermissionDialogs();
        // Face tips may show again after resume.
        SettingPreferences.setShowFaceTips(true);
        ToastUtils.cancelToast();
        if (fillLightTip != null) {
            fillLightTip.setVisibility(View.GONE);
        }
    }

    /**
     * Effect index last applied through applyFilterId; starts at the stored index.
     */
    private int savedFilterId = SettingPreferences.getEffectResIndex();

    /**
     * If a capture was running, the cover hides the preview until it restarts, and capturing is
     * then cleared. In mode 1, a stored effect index that changed elsewhere is applied.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (capturing && coverLayout != null) {
            coverLayout.setVisibility(View.VISIBLE);
        }
        capturing = false;
        if (cameraMode == 1 && savedFilterId != SettingPreferences.getEffectResIndex()) {
            applyFilterId(SettingPreferences.getEffectResIndex());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("CURRENT_FRONT_CAMERA_OPEN", frontCameraOpen);
        Debug.info(TAG, ">>>onSaveInstanceState isFrontOpen=" + frontCameraOpen);
        super.onSaveInstanceState(outState);
    }

    /**
     * Pauses detection when the base class releases camera resources.
     */
    @Override
    public void onReleaseResources() {
        super.onReleaseResources();
        if (cameraManager != null && !cameraManager.isReleased() && !cameraManager.isPaused()) {
            cameraManager.pause();
        }
    }

    private float lastFloat = 0;
    private int lastInt = 0;
    private float previewRatio = 0;
    /**
     * Screen size starts at the device size and is replaced by nonzero values from
     * onEvent(PairInt).
     */
    private int screenWidth = DeviceUtil.getScreenWidth();
    private int screenHeight = DeviceUtil.getScreenHeight();
    private int previewWidth;
    private int previewHeight;
    /**
     * Set by a FrameMarker event and cleared in onPause; while it is true, capture attempts show
     * permission dialogs.
     */
    public boolean photoPending = false;
    private SafeUpdateDialog permissionDialog;
    /**
     * Loaded once from PermissionLoader; null or empty selects the generic settings dialog.
     */
    private ArrayList<CameraPermission> permissions;
    private SafePermissionDialog permissionListDialog;

    /**
     * Uses the stored bottom height. resetLayout does not update it for 1:1, so that ratio keeps
     * the previous value.
     */
    private void resetBottomHeight() {
        RelativeLayout.LayoutParams bottomLp = (RelativeLayout.LayoutParams) bottomBgLayout.getLayoutParams();
        int bottomHeight = SettingPreferences.getCameraBottomHeight();
        bottomLp.height = bottomHeight;
        bottomBgLayout.setLayoutParams(bottomLp);
    }

    /**
     * Shows at most one permission dialog, and only when the permission setting is on and the
     * activity is alive. An empty list gets the settings dialog, otherwise a list of permission
     * titles, and each show logs an analytics event. The dialogs are cached until
     * dismissPermissionDialogs clears them.
     */
    private void showPermissionDialogs() {
        if (SettingPreferences.getInstance().isPermissionCamera() && getActivity() != null && !getActivity().isFinishing()) {

            if (permissionDialog != null && permissionDialog.isShowing() || (permissionListDialog != null && permissionListDialog.isShowing())) {
                return;
            }

            if (permissions == null) {
                permissions = PermissionLoader.loadPermissions(getActivity());
            }

            if (permissions == null || permissions.isEmpty()) {
                if (permissionDialog == null) {
                    permissionDialog = CameraPermissionDialogs.createSetPermissionDialog(getActivity());
                }
                if (!permissionDialog.isShowing()) {
                    permissionDialog.show();
                    MobclickAgent.onEvent(getActivity(), PermissionEventKeys.permissionShowOne);
                }
                return;
            }

            final String[] permissionStrs = new String[permissions.size()];
            for (int i = 0; i < permissionStrs.length; i++) {
                permissionStrs[i] = permissions.get(i).title;
            }
            if (permissionListDialog == null) {
                permissionListDialog = CameraPermissionDialogs.createPermissionListDialog(getActivity(), permissionStrs, permissions);
            }
            if (!permissionListDialog.isShowing()) {
                permissionListDialog.show();
                MobclickAgent.onEvent(getActivity(), PermissionEventKeys.permissionShow);
                Debug.debug("hsl", "Umeng===event:" + PermissionEventKeys.permissionShow);
            }
        }
    }

    private void dismissPermissionDialogs() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
        permissionDialog = null;

        if (permissionListDialog != null && permissionListDialog.isShowing()) {
            permissionListDialog.dismiss();
        }
        permissionListDialog = null;
    }

    /**
     * Compares the device model without regard to case.
     */
    final boolean isMx4Device() {
        return "MX4".equalsIgnoreCase(DeviceUtil.getDeviceModel());
    }

    /**
     * Posts the hint 700 ms later, only when fill light is off and the tip flag for the current
     * side is still set.
     */
    private void scheduleFillLightHint() {
        if (!SettingPreferences.getInstance().isFillLight() && (!isFrontCamera() && SettingPreferences.getInstance().isShowFillLightTipBack() || isFrontCamera() && SettingPreferences.getInstance().isShowFillLightTipFront())) {
            handler.postDelayed(new FillLightHintTask(this), 700);
        }
    }

    /**
     * Only in mode 3, and once until onPause sets the flag again.
     */
    final void showFaceTips() {
        if (SettingPreferences.isShowFaceTips() && cameraMode == 3) {
            ToastUtils.showCenteredToast(getString(R.string.selfie__face_tips));
            SettingPreferences.setShowFaceTips(false);
        }
    }

    /**
     * Only for the rear camera with fill light on; onPause hides it again.
     */
    private void showFillLightView() {
        if (!isFrontCamera() && SettingPreferences.getInstance().isFillLight() && fillLightTip != null) {
            fillLightTip.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a non-cancelable dialog whose key events are all consumed, anchored bottom center with
     * y as the vertical offset.
     */
    private void showProgress(String progressMessage, int topHeight) {
        progressDialog = new ProgressDialog2(getActivity());
        progressDialog.updateMessage(progressMessage);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setOnKeyListener(new KeyBlocker(this));
        WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.y = topHeight;
        progressDialog.show();
    }

    /**
     * 隐藏进度条dialog。
     */
    final void dismissProgress() {
        // Dismisses and drops the dialog only when it is showing and the activity is alive;
        // otherwise the reference is kept. Exceptions from dismissing are printed.
        try {
            if (progressDialog != null && progressDialog.isShowing() && getActivity() != null && !getActivity().isFinishing()) {
                progressDialog.dismiss();
                progressDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
