/*
 * Hosts the video-recording camera preview on top of the base recorder: it picks preview and crop
 * sizes, supplies the output file and recorder listener, and drives face detection, a focus state
 * cycle and a camera permission guide. Face detection stays paused until 1.5 s after the preview
 * starts. After that, the first frame that finds no worker starts one, which loops until
 * stopFaceDetect pauses and joins it. The focus state goes to 1 on preview start, 2 when faces
 * appear, 3 when a focus starts, 4 when it ends and 5 three seconds later, which stops detection.
 * Pending handler work and dialogs are torn down in onPause.
 */
package com.renvozo.myxj.media.editor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.data.FrameMarker;
import com.renvozo.camera.mediaRecorder.config.BaseRecorderActivity;
import com.renvozo.camera.mediaRecorder.config.RecorderConfig;
import com.renvozo.camera.mediaRecorder.core.MediaRecorderConfig;
import com.renvozo.camera.mediaRecorder.core.RecorderEventListener;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.camera.model.CameraModel;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.camera.preview.DefaultEffectPreview;
import com.renvozo.camera.ui.FaceView;
import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.makeup.core.Debug;
import com.renvozo.meiyancamera.permission.CameraPermission;
import com.renvozo.meiyancamera.permission.PermissionLoader;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.widget.CameraFocusLayout;
import com.renvozo.myxj.media.editor.adapter.AdapterManager;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;
import com.renvozo.myxj.media.editor.adapter.FocusStateHelper;
import com.renvozo.myxj.permission.PermissionEventKeys;
import com.renvozo.myxj.state.FocusEndEvent;
import com.renvozo.realtime.param.EffectParam;
import com.renvozo.realtime.param.FilterParamater;
import com.renvozo.realtime.util.ExtendedFlagConfig;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.PermissionDialogBuilder;
import com.renvozo.widget.dialog.SafePermissionDialog;
import com.renvozo.widget.dialog.SafeUpdateDialog;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;

/**
 * Fragment-自拍
 */
public class VideoRecordFragment extends BaseRecorderActivity {

    public static final String TAG = VideoRecordFragment.class.getName();

    /**
     * Host activity's callback, set in onAttach and cleared in onDetach; every use checks it for
     * null.
     */
    VideoEditCallback2 listener;
    FaceView faceView;
    private PreviewFrameLayout previewFrameLayout;
    private CameraFocusLayout focusLayout;
    private SafeUpdateDialog permissionAlertDialog;
    private SafePermissionDialog permissionListDialog;
    /**
     * Created in onCreateView; GestureTouchListener skips events while it is null.
     */
    GestureDetector gestureDetector;
    /**
     * The single detection worker; only stopFaceDetect resets it to null, so detectFaces starts no
     * second worker before then.
     */
    private Thread faceDetectThread;
    /**
     * False until computeAspectRatio has read the preview and view sizes; stopFaceDetect resets it
     * so the next session reads them again.
     */
    private boolean aspectReady;
    /**
     * Output path, restored from saved state in onCreate and reused by createOutputFile while that
     * file still exists.
     */
    private String videoPath = null;
    /**
     * Requested facing, from arguments or saved state; createRecordConfig also copies it into
     * zoomSupported.
     */
    private boolean frontCameraOpen = true;
    /**
     * Size returned by selectPreviewSize; getCropRect falls back to it and checks it for the
     * 640x480 case.
     */
    private PreviewSize previewSize = null;

    /**
     * Loaded lazily by showPermissionDialogs and kept; its order matches the list dialog rows,
     * which PermissionItemClickListener indexes into.
     */
    ArrayList<CameraPermission> permissions;
    /**
     * Set on a recorder error or a non-null frame marker and cleared in onPause; while set,
     * checkPermissionPending shows the guide again.
     */
    public boolean needPermissionCheck = false;

    /**
     * True while a worker pass runs; detectFaces starts nothing meanwhile.
     */
    boolean faceDetecting = false;
    /**
     * Starts paused; enableFaceDetectRunnable clears it 1.5 s after the preview starts, and
     * stopFaceDetect sets it again.
     */
    boolean faceDetectPaused = true;
    /**
     * Preview size in pixels as passed to the detector, filled by computeAspectRatio.
     */
    int previewWidth;
    int previewHeight;
    /**
     * View pixels per preview pixel, used to scale detector boxes onto the face view.
     */
    float aspectRatio;

    /**
     * Handles FOCUS_RESET; onPause removes all its pending callbacks and messages.
     */
    private final Handler handler = new DelayedMessageHandler(this);

    private final Runnable enableFaceDetectRunnable = new EnableFaceDetectRunnable(this);

    /**
     * Same message code that DelayedMessageHandler turns from focus state 4 into 5.
     */
    private static final int FOCUS_RESET = 1;
    private static final long FOCUS_RESET_DELAY = 3000L;


    /**
     * The facing flag goes into the arguments under the key onCreate reads.
     */
    public static VideoRecordFragment newInstance(boolean isFrontCameraOpen) {
        VideoRecordFragment instance = new VideoRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("CURRENT_FRONT_CAMERA_OPEN", isFrontCameraOpen);
        instance.setArguments(bundle);
        return instance;
    }

    /**
     * Stores the video preview size, chosen from sizes both cameras share after filtering to about
     * 16:9. The 480p/720p choice decides. Choice 2 stores the first shared 720p size at once.
     * Choice 1 keeps the last shared 480p size found. Any other value, or no match, ends at
     * 640x480.
     */
    public static void chooseVideoPreviewSize() {
        //该机型固定使用 640x480 预览
        if ("Lenovo A788t".equals(Build.MODEL)) {
            CameraVideoPrefs.setPreviewSize(new PreviewSize(640, 480));
            return;
        }

        ArrayList<PreviewSize> frontList = CameraVideoPrefs.getPreviewSizeList(true);
        ArrayList<PreviewSize> backList = CameraVideoPrefs.getPreviewSizeList(false);
        // A null list means selectPreviewSize has not yet saved that camera's sizes, so nothing is
        // stored.
        if (frontList == null || backList == null) {
            return;
        }

        frontList = filterSizesByRatio(frontList, (double) (16f / 9));
        backList = filterSizesByRatio(backList, (double) (16f / 9));
        // If either camera has nothing left after filtering, 640x480 is stored without comparing.
        if (frontList == null || frontList.isEmpty() || backList == null || backList.isEmpty()) {
            CameraVideoPrefs.setPreviewSize(new PreviewSize(640, 480));
            return;
        }


        //前后摄像头都支持的尺寸中: 档位 2 取 720p 并立即生效, 档位 1 取 480p
        PreviewSize choosePreviewRet = null;
        for (int i = 0; i < frontList.size(); i++) {
            PreviewSize previewSize = frontList.get(i);
            if (previewSize == null) {
                continue;
            }

            for (int j = 0; j < backList.size(); j++) {
                PreviewSize previewSizeJ = backList.get(j);
                // Only sizes both cameras offer, matched by exact width and height, are
                // considered.
                if (previewSizeJ == null || previewSize.width != previewSizeJ.width || previewSize.height != previewSizeJ.height) {
                    continue;
                }
                // Any shared 720p size marks 720p as supported, whatever the choice is; this
                // method never sets it back to false.
                if (previewSizeJ.height == 720) {
                    CameraVideoPrefs.setSupport720p(true);
                    if (2 == CameraVideoPrefs.getVideoChoosePreview()) {
                        CameraVideoPrefs.setPreviewSize(previewSizeJ);
                        Debug.w(TAG, ">>>setCorrectCameraVideoPreviewSize preview width=" + previewSizeJ.width + " height=" + previewSizeJ.height);
                        return;
                    }
                } else if (1 == CameraVideoPrefs.getVideoChoosePreview() && previewSizeJ.height == 480) {
                    choosePreviewRet = previewSizeJ;
                    break;
                }
            }
        }

        // Choice 2 with no shared 720p size also ends here at 640x480.
        if (choosePreviewRet == null) {
            choosePreviewRet = new PreviewSize(640, 480);
        }
        CameraVideoPrefs.setPreviewSize(choosePreviewRet);
        Debug.w(TAG, ">>>setCorrectCameraVideoPreviewSize preview width=" + choosePreviewRet.width + " height=" + choosePreviewRet.height);
    }

    /**
     * Keeps sizes within 0.05 of the ratio whose height is 480, or 720 when canUseHigherPreview
     * allows it. For example, 1280x720 gives 1.7778 against 16/9 and passes, while 640x480 gives
     * 1.333 and is dropped. Returns a new list, empty when nothing matches.
     */
    public static ArrayList<PreviewSize> filterSizesByRatio(ArrayList<PreviewSize> list, double ratio) {
        if (list == null) {
            return null;
        }

        ArrayList<PreviewSize> sizes = new ArrayList<PreviewSize>();
        for (PreviewSize size : list) {
            double ratioSize = (double) size.width / size.height;
            double error = Math.abs(ratioSize - ratio);
            if (error > 0.05) {
                continue;
            }
            if (size.height == 480) {
                sizes.add(size);
            } else if (canUseHigherPreview() && size.height == 720) {
                sizes.add(size);
            }
        }
        return sizes;
    }

    /**
     * 屏幕尺寸不小于1080且内存不小于2048MB时允许使用更高分辨率的预览，MX4 Pro 除外
     */
    public static boolean canUseHigherPreview() {
        boolean hasHighPreviewTwo = DeviceUtil.getScreenHeight() >= 1080 && AdapterManager.getTotalMemoryMb() >= 2048;
        boolean b = !"MX4 Pro".equals(DeviceUtil.getDeviceModel()) && hasHighPreviewTwo;
        Debug.d(">>>chooseHigherPreview = " + b);
        return b;
    }

    @Override
    public EffectParam applyFocusMode() {
        // The first flag carries isDeviceSupported(); the other three are fixed false.
        ExtendedFlagConfig flagConfig = new ExtendedFlagConfig(isDeviceSupported(), false, false, false);
        return new EffectParam(0, 0, flagConfig, EffectParam.RealFilterTargetType.MT_TAKE_VIDEO);
    }

    @Override
    protected CameraModel createCameraModel() {
        return new DefaultEffectPreview();
    }

    @Override
    protected CameraConfig createRecordConfig() {
        SettingPreferences.isVideoSquare();

        RecorderConfig recorderConfig = new RecorderConfig();
        recorderConfig.flashEnabled = true;
        recorderConfig.focusMode = CameraVideoPrefs.getFlashMode();
        recorderConfig.previewMode = CameraConfig.PREVIEW_MODE.GL_SURFACE_VIEW;

        recorderConfig.orientation = R.id.focus_layout;
        recorderConfig.facing = R.id.previewFrameLayout;
        recorderConfig.displayRotation = R.id.face_view;

        // previewLayout and checkAudioPermission are static, so they apply to every config, not
        // only this one.
        RecorderConfig.previewLayout = CameraConfig.PREVIEW_LAYOUT.CROP;
        // Audio permission checking follows the saved setting each time a config is built.
        MediaRecorderConfig.checkAudioPermission = SettingPreferences.getInstance().isPermissionAudio();

        recorderConfig.zoomSupported = frontCameraOpen;
        return recorderConfig;
    }

    @Override
    protected File createOutputFile() {
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getBooleanExtra("EXTRA_CAMERA_FOR_RESTONRE", false)) {
            // videoPath keeps the restore path even when that file is missing, so the next check
            // fails too and a fresh path is taken.
            videoPath = CachePaths.getCacheRestorePath();
            if (!TextUtils.isEmpty(videoPath) && (new File(videoPath)).exists()) {
                return new File(videoPath);
            }
        }
        if (!TextUtils.isEmpty(videoPath) && (new File(videoPath)).exists()) {
            // Hands the reused path back to CachePaths as the save path.
            CachePaths.setVideoSavePath(videoPath);
            return new File(videoPath);
        }

        videoPath = CachePaths.getVideoSavePath(true);
        return new File(videoPath);
    }

    @Override
    protected RecorderEventListener createEncoderListener() {
        return new RecorderCallback(this);
    }

    @Override
    public int[] getCropRect() {
        // The camera's optimal size comes first; the size from selectPreviewSize is the fallback.
        PreviewSize optimalPreviewSize = CameraPrefs.getOptimalPreviewSize(isFrontCamera());
        if (optimalPreviewSize == null) {
	        if (previewSize == null) {
		        return null;
	        }
	        optimalPreviewSize = previewSize;
        }
        int[] region = null;
        if (SettingPreferences.isVideoSquare()) {
            // Scales the preview to cover the screen: 1280x720 on a 1080x1920 screen gives ratio
            // 1.778, and width 1080 yields height 607. That is too short, so height becomes 1920
            // and width 3413.
            float screenSizeRatio = (float) optimalPreviewSize.width / optimalPreviewSize.height;
            int actualWidth = DeviceUtil.getScreenWidth();
            int actualHeight = (int) (actualWidth / screenSizeRatio);
            if (actualHeight < DeviceUtil.getScreenHeight()) {
                actualHeight = DeviceUtil.getScreenHeight();
                actualWidth = (int) (actualHeight * screenSizeRatio);
            }
            int applyTopBarHeight = CameraVideoActivity.topBarHeight;
            // Half the height that overflows the screen; 0 in the example above.
            int redundantHeight = (actualHeight - DeviceUtil.getScreenHeight()) / 2;
            // Offset in scaled screen pixels. For the front camera it is scaled width minus screen
            // height minus top bar, except on two listed models; the back camera uses the top bar
            // height. With a 150-pixel top bar on the front camera the example gives 3413 - 1920 -
            // 150 = 1343.
            int offScreenLeft = isFrontCamera() ? "U9180".equals(Build.MODEL) || "Nexus 6".equals(Build.MODEL) ? applyTopBarHeight : actualWidth - DeviceUtil.getScreenHeight() - applyTopBarHeight : applyTopBarHeight;
            // When the scaled width past the top bar is shorter than the screen height, the offset
            // becomes the top bar minus that overflow.
            if (actualWidth - applyTopBarHeight < DeviceUtil.getScreenHeight()) {
                offScreenLeft = applyTopBarHeight - (actualWidth - DeviceUtil.getScreenHeight());
            }
            // Converts to preview pixels: 1343 / 3413 * 1280 truncates to 503, made even to 502,
            // so the example returns {502, 0, 720, 720}.
            offScreenLeft = (int) ((float) offScreenLeft / actualWidth * optimalPreviewSize.width);
            int left = makeEven(offScreenLeft);
            int top = (int) ((float) redundantHeight / actualHeight * optimalPreviewSize.height);
            top = makeEven(top);

            //从屏幕对应的region 再转回到实际预览图上
            region = new int[]{left, top, optimalPreviewSize.height - top * 2, optimalPreviewSize.height - top * 2};
        } else {
            // The 640x480 check reads the selected size, not the optimal one.
            if (previewSize != null && previewSize.width == 640 && previewSize.height == 480) {
                region = new int[]{0, 60, 640, 360};
            } else {
                region = new int[]{0, 0, optimalPreviewSize.width, optimalPreviewSize.height};
            }
        }
        return region;
    }

    @Override
    public PreviewSize selectPictureSize(ArrayList previewSizeList) {
        if (previewSizeList == null || previewSizeList.size() == 0) {
            return null;
        }

        PreviewSize videoPreviewSize = CameraVideoPrefs.getPreviewSize();
        if (videoPreviewSize == null || videoPreviewSize.height == 0) {
            videoPreviewSize = new PreviewSize(640, 480);
        }
        float videoPreviewRatio = (float) videoPreviewSize.width / videoPreviewSize.height;
        for (int i = 0; i < previewSizeList.size(); i++) {
            PreviewSize previewSize = (PreviewSize) previewSizeList.get(i);
            // Zero heights are skipped, as their ratio would be infinite.
            if (previewSize == null || previewSize.height == 0) {
                continue;
            }
            float ratioSize = (float) previewSize.width / previewSize.height;
            float error = Math.abs(ratioSize - videoPreviewRatio);
            if (error < 0.05) {
                return previewSize;
            }
        }
        return null;
    }

    @Override
    public PreviewSize selectPreviewSize(ArrayList sizes, PreviewSize optimal) {
        boolean isFront = isFrontCamera();
        CameraVideoPrefs.setPreviewSizeList(isFront, sizes);
        previewSize = CameraVideoPrefs.getPreviewSize();
        if (previewSize == null) {
            previewSize = new PreviewSize(640, 480);
        }

        return previewSize;
    }

    @Override
    protected void encodeFrame(byte[] data, int width, int height) {
    }

    @Override
    protected void onPictureData(byte[] data) {
        super.onPictureData(data);
        //开启人脸检测
        if (FocusStateHelper.getFocusState() != 5) {
            // detectFaces itself drops the frame while paused, busy or before the preview is
            // ready.
            detectFaces(data);
        } else {
            // Once focus state 5 is reached, every frame calls stopFaceDetect.
            stopFaceDetect();
        }
    }

    @Override
    public void onPreviewStarted() {
        super.onPreviewStarted();
        Debug.w(TAG, ">>>开启预览");
        if (listener != null) {
            listener.onRecordingChanged(true);
            listener.onFlashVisibleChanged(cameraConfig.flashEnabled, isFlashOn());
        }
        if (focusLayout != null) {
            focusLayout.setSupportAutoFocus(isFocusSupported());
        }
        // Restarts the focus cycle: faces found while in state 1 trigger the next focus.
        FocusStateHelper.setFocusState(1);
        if (faceView != null) {
            faceView.setFaceStyle(1);
        }
        SettingPreferences.setVideoCameraFrontOpen(isFrontCamera());

        // Detection stays paused for 1.5 s after the preview starts; onPause cancels this if it
        // has not yet run.
        handler.postDelayed(enableFaceDetectRunnable, 1500);
    }

    /**
     * False for a fixed list of device models, two compared ignoring case and the rest exactly;
     * feeds the flag built in applyFocusMode.
     */
    public boolean isDeviceSupported() {
        String model = DeviceUtil.getDeviceModel();
        return !("ZTE N983".equalsIgnoreCase(model) ||
                "ZTE U960E".equalsIgnoreCase(model) ||
                "GT-I8262D".equals(model) ||
                "HTC T329t".equals(model) ||
                "U9500".equals(model) ||
                "GT-S7562".equals(model) ||
                "GT-I8552".equals(model) ||
                "Lenovo A789".equals(model));
    }

    /**
     * Applies the current crop (square or full) to the recorder through the base class.
     */
    public void finishRecording() {
        refreshLayout();
    }

    /**
     * Shows the permission guide again while a recorder problem is pending, and returns the
     * pending flag.
     */
    public boolean checkPermissionPending() {
        if (needPermissionCheck) {
            showPermissionDialogs();
        }
        return needPermissionCheck;
    }

    public boolean isRecording() {
        return isPreviewReady();
    }

    public boolean isFrontCameraOpen() {
        return isFrontCamera();
    }

    /**
     * Only the filter id is set on a fresh parameter object before it is applied.
     */
    public void setFilter(int filterId) {
        FilterParamater paramater = new FilterParamater();
        paramater.filterId = filterId;
        updateFilter(paramater);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (VideoEditCallback2) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CameraInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            frontCameraOpen = savedInstanceState.getBoolean("CURRENT_FRONT_CAMERA_OPEN");
            videoPath = savedInstanceState.getString("EXTRA_VIDEO_PATH");
        } else {
            savedInstanceState = getArguments();
            if (savedInstanceState != null) {
                frontCameraOpen = savedInstanceState.getBoolean("CURRENT_FRONT_CAMERA_OPEN");
            }
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.myxj_video_layout, container, false);
        previewFrameLayout = (PreviewFrameLayout) rootView.findViewById(R.id.previewFrameLayout);
        faceView = (FaceView) rootView.findViewById(R.id.face_view);
        faceView.setDrawables(R.drawable.camera_face_rect_noraml, R.drawable.camera_face_rect);
        focusLayout = (CameraFocusLayout) rootView.findViewById(R.id.focus_layout);
        focusLayout.initFocusView(getActivity());

        // Touches on the touch view reach this detector through GestureTouchListener.
        gestureDetector = new GestureDetector(getActivity(), new EditorGestureListener(this));
        rootView.findViewById(R.id.view_touch).setOnTouchListener(new GestureTouchListener(this));
        // Tells the host whether a camera switch can be offered.
        if (listener != null) {
            listener.onSwitchChanged(hasMultipleCameras());
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Ends a focus. Only while detection runs and only from state 2 or 3, it moves to state 4 and
     * shows face style 4. Three seconds later DelayedMessageHandler moves 4 to 5, which stops
     * detection.
     */
    public void onEvent(FocusEndEvent event) {
        if (faceDetectPaused) {
            return;
        }
        Debug.d(TAG, ">>>focusState = " + FocusStateHelper.getFocusState());
        if (FocusStateHelper.getFocusState() == 3 ||
                FocusStateHelper.getFocusState() == 2) {
            FocusStateHelper.setFocusState(4);
            if (faceView != null) {
                faceView.setFaceStyle(4);
            }
            handler.sendEmptyMessageDelayed(FOCUS_RESET, FOCUS_RESET_DELAY);
        }
    }

    /**
     * Any frame marker reports recording stopped to the host; a non-null one also flags a
     * permission problem and shows the guide.
     */
    public void onEventMainThread(FrameMarker marker) {
        if (listener != null) {
            listener.onRecordingChanged(false);
        }

        if (marker == null) {
            return;
        }
        needPermissionCheck = true;
        showPermissionDialogs();
    }

    /**
     * Shows the camera permission guide, never twice at once: a list dialog with one row per
     * loaded permission title, or a plain alert when none load. Does nothing when the permission
     * setting is off or the activity is gone or finishing. Both dialogs are built on first use and
     * reused until dismissPermissionDialogs drops them.
     */
    final void showPermissionDialogs() {
        if (!SettingPreferences.getInstance().isPermissionCamera()) {
            return;
        }
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (permissionAlertDialog != null && permissionAlertDialog.isShowing()) {
            return;
        }
        if (permissionListDialog != null && permissionListDialog.isShowing()) {
            return;
        }
        // A null load is retried on the next call; any non-null list, even an empty one, is kept.
        if (permissions == null) {
            permissions = PermissionLoader.loadPermissions(getActivity());
        }

        if (permissions != null && !permissions.isEmpty()) {
            String[] permissionsItems = new String[permissions.size()];
            for (int i = 0; i < permissionsItems.length; i++) {
                permissionsItems[i] = permissions.get(i).title;
            }
            if (permissionListDialog == null) {
                permissionListDialog = new PermissionDialogBuilder(getActivity())
                    .setMessage(R.string.selfie__set_permission_tip1_2)
                    .setItems(permissionsItems)
                    .setItemClickListener(new PermissionItemClickListener(this))
                    .create();
            }
            if (!permissionListDialog.isShowing()) {
                permissionListDialog.show();
                // Each actual show is counted in analytics.
                MobclickAgent.onEvent(getActivity(), PermissionEventKeys.permissionShow);
                Debug.e("hsl", "Umeng===event:" + PermissionEventKeys.permissionShow);
            }
        } else {
            if (permissionAlertDialog == null) {
                permissionAlertDialog = new AlertDialogBuilder(getActivity())
                    .setTitle(R.string.selfie__set_permission)
                    .setMessage(R.string.selfie__set_permission_tip1_2)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setNegativeButton(R.string.common__ok, new PermissionDialogClickListener(this))
                    .create();
            }
            if (!permissionAlertDialog.isShowing()) {
                permissionAlertDialog.show();
                MobclickAgent.onEvent(getActivity(), PermissionEventKeys.permissionShowOne);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Passing null removes every pending message and runnable, including the delayed detection
        // enable and the focus reset, so neither fires while paused.
        handler.removeCallbacksAndMessages(null);
        // Pending permission state is dropped; the next recorder error or frame marker sets it
        // again.
        needPermissionCheck = false;
        dismissPermissionDialogs();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("CURRENT_FRONT_CAMERA_OPEN", frontCameraOpen);
        outState.putString("EXTRA_VIDEO_PATH", CachePaths.getVideoSavePath(false));
        Debug.w(TAG, ">>>onSaveInstanceState isFrontOpen=" + frontCameraOpen);

        super.onSaveInstanceState(outState);
    }

    /**
     * Dismisses whichever dialog is showing and drops both, so showPermissionDialogs builds them
     * again against the current activity.
     */
    private void dismissPermissionDialogs() {
        if (permissionAlertDialog != null && permissionAlertDialog.isShowing()) {
            permissionAlertDialog.dismiss();
        }

        permissionAlertDialog = null;

        if (permissionListDialog != null && permissionListDialog.isShowing()) {
            permissionListDialog.dismiss();
        }

        permissionListDialog = null;
    }

    @Override
    public void stopFocusCallbacks() {
        super.stopFocusCallbacks();
        // Face detection stops together with the focus callbacks.
        stopFaceDetect();
    }

    /**
     * Reads the optimal preview size for the current facing and the face view's height, pairing
     * that height with the preview width. For example, a 1920-pixel-high view over a 1280x720
     * preview gives 1.5.
     */
    private void computeAspectRatio() {
        PreviewSize previewSize = CameraPrefs.getOptimalPreviewSize(isFrontCamera());
        previewWidth = previewSize.width;
        previewHeight = previewSize.height;
        this.aspectRatio = (float) faceView.getHeight() / previewWidth;
        Debug.i(TAG, "width~~~~~~" + faceView.getWidth() + "  height=" + faceView.getHeight() + " --mAspectRadio" + this.aspectRatio);
        aspectReady = true;
    }

    /**
     * Pauses detection, empties the overlay and blocks until the worker's current pass ends, since
     * the pause flag only takes effect between passes. Clearing aspectReady makes the next session
     * read the sizes again.
     */
    private void stopFaceDetect() {
        faceDetectPaused = true;
        if (faceView != null) {
            faceView.clearFaces();
        }
        try {
            if (faceDetectThread != null) {
                faceDetectThread.join();
            }
            // Reset so detectFaces can start a new worker later.
            faceDetectThread = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        aspectReady = false;
    }

    /**
     * Called from the detection thread. It moves state 2 to 3 only while the preview is running
     * and starts a focus on the UI thread.
     */
    final void onFocusDone() {
        if (paused) {
            return;
        }
        if (FocusStateHelper.getFocusState() != 2
                || !isPreviewReady()) {
            return;
        }
        FocusStateHelper.setFocusState(3);
        // The focus itself starts on the UI thread through RestartPreviewRunnable.
        getActivity().runOnUiThread(new RestartPreviewRunnable(this));

    }

    /**
     * Starts the worker with this frame when detection is enabled, idle and the preview is ready.
     * While a worker exists, later frames are not handed to it; it keeps looping over the array it
     * was given. Exceptions are only logged.
     */
    private void detectFaces(byte[] data) {
        try {
            if (faceDetecting || faceDetectPaused || !isPreviewReady()) {
                return;
            }
            // Sizes are read once per detection session.
            if (!aspectReady) {
                computeAspectRatio();
            }
            if (faceDetectThread == null) {
                faceDetectThread = new Thread(new FaceDetectRunnable(this, data));
                faceDetectThread.start();
            }
        } catch (Exception e) {
            Debug.e(TAG, "preview thread has exception:" + e.getMessage());
        }
    }


    /**
     * Rounds odd values down to even: 503 becomes 502, and -3 becomes -4.
     */
    private static int makeEven(int value) {
        return value % 2 != 0 ? value - 1 : value;
    }
}
