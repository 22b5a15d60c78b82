/*
 * Supplies the camera preview, capture handling and bar layout for the orientation-correction
 * screen on top of BaseEffectPreviewFragment. The base class gets a DefaultEffectPreview model, a
 * config and effect parameters from the overrides. Captured frame data comes back in processFrame
 * and is decoded and passed to the host as a bitmap or a failure. Layout runs in onCreateView with
 * screen-size defaults and again in onEvent once a real preview size arrives. resetSnapshotState
 * must run before takePictureInternal because the second reads the bottom height the first saves.
 * A FrameMarker event marks camera permission as pending and shows a non-cancelable dialog whose
 * only button finishes the activity.
 */
package com.renvozo.myxj.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.renvozo.camera.data.CameraEvent;
import com.renvozo.camera.data.FrameMarker;
import com.renvozo.camera.data.PairInt;
import com.renvozo.camera.model.CameraConfig;
import com.renvozo.camera.model.CameraConfig.PREVIEW_LAYOUT;
import com.renvozo.camera.model.CameraConfig.PREVIEW_MODE;
import com.renvozo.camera.model.CameraModel;
import com.renvozo.camera.orientation.CameraUtil;
import com.renvozo.camera.preview.BaseEffectPreviewFragment;
import com.renvozo.camera.preview.DefaultEffectPreview;
import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.util.CameraSettingUtil;
import com.renvozo.myxj.camera.widget.CameraFocusLayout;
import com.renvozo.realtime.param.EffectParam;
import com.renvozo.realtime.param.EffectParam.RealFilterTargetType;
import com.renvozo.realtime.util.ExtendedFlagConfig;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.SafeUpdateDialog;
import com.myetueutu.meiamera.R;

public class CameraAdjustFragment extends BaseEffectPreviewFragment {
    public static final String fragmentTag = CameraAdjustFragment.class.getName();

    /**
     * Set in onAttach. The host activity must implement CameraAdjustListener.
     */
    private CameraAdjustListener listener;
    private boolean cameraFromFront = true;

    private RelativeLayout topLayout, bottomLayout, bottomBackgroundLayout;
    private PreviewFrameLayout previewFrame;
    /**
     * Set to true only by a FrameMarker event. While true, onPauseHook shows the permission dialog
     * instead of capturing.
     */
    private boolean permissionPending = false;
    private SafeUpdateDialog permissionDialog;
    /**
     * Starts at the screen size. onEvent replaces it only with a size whose two parts are both
     * nonzero.
     */
    private int previewWidth = DeviceUtil.getScreenWidth();
    private int previewHeight = DeviceUtil.getScreenHeight();

    @Override
    protected CameraModel startPreviewInternal() {
        return new DefaultEffectPreview();
    }

    @Override
    protected CameraConfig scheduleResumePreview() {
        // Mirroring is off, focus mode is "off" and the preview uses a GL surface view.
        // zoomSupported follows cameraFromFront. orientation, facing and displayRotation are
        // filled with the view ids shown.
        com.renvozo.camera.model.CameraConfig conf = new CameraConfig();

        conf.mirrorEnabled = false;
        conf.focusMode = "off";
        conf.previewMode = PREVIEW_MODE.GL_SURFACE_VIEW;
        conf.orientation = R.id.focus_layout;
        conf.facing = R.id.previewFrameLayout;
        conf.zoomSupported = cameraFromFront;
        // previewLayout is a static field, so this sets it for the whole CameraConfig class, not
        // just conf.
        CameraConfig.previewLayout = PREVIEW_LAYOUT.INSIDE;
        conf.displayRotation = R.id.face_view;

        return conf;
    }

    @Override
    public EffectParam applyFocusMode() {
        // Only the first flag follows the real-beauty-preview setting. The other three are false,
        // and the EffectParam targets MT_TAKE_PHOTO.
        ExtendedFlagConfig extendedFlagConfig = new ExtendedFlagConfig(
                SettingPreferences.getInstance().isRealBeautyPreview(), false, false, false);
        return new EffectParam(0, 0, extendedFlagConfig, RealFilterTargetType.MT_TAKE_PHOTO);
    }

    /**
     * Shows the permission dialog only when the isPermissionCamera() setting is on and the
     * activity exists and is not finishing. The dialog is built once and reused, and it is not
     * shown twice.
     */
    private void getDefaultCameraId() {
        if (SettingPreferences.getInstance().isPermissionCamera() && getActivity() != null && !getActivity().isFinishing()) {
            if (permissionDialog == null) {
                permissionDialog = new AlertDialogBuilder(getActivity()).setTitle(R.string.selfie__set_permission)
                        .setMessage(R.string.selfie__set_permission_tip2_1).setCancelable(false)
                        .setCanceledOnTouchOutside(false)
                        .setNegativeButton(R.string.common__ok, new FinishActivityListener(this)).create();
            }
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
    }

    /**
     * Dismisses and drops the dialog. A later permission check builds a fresh one.
     */
    private void updateDisplayOrientation() {
        if (permissionDialog != null) {
            if (permissionDialog.isShowing()) {
                permissionDialog.dismiss();
            }
        }
        permissionDialog = null;
    }

    /**
     * Sizes the top and bottom bars around a preview as wide as previewWidth. In 4:3 mode, with a
     * 1080x1920 screen, a 100 px top bar and a 200 px bottom bar, the preview is 1440 and the
     * leftover is 1920-1440-100-200=180, so the bottom bar becomes 380. A negative leftover is
     * clamped to 0 there.
     */
    private void resetSnapshotState() {
        if (previewWidth == 0)previewWidth = DeviceUtil.getScreenWidth();
        if (previewHeight == 0)previewHeight = DeviceUtil.getScreenHeight();
        RelativeLayout.LayoutParams topLayParams = null, bottomlLayParams = null;
        topLayParams = (RelativeLayout.LayoutParams) topLayout.getLayoutParams();
        bottomlLayParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        int tempTopHeight = getResources().getDimensionPixelSize(R.dimen.selfie_top_height);
        int tempPreviewHeight = 0;
        int topHeight = tempTopHeight;
        int bottomHeight = getResources().getDimensionPixelSize(R.dimen.selfie_bottom_height);
        if (CameraSettingUtil.isRatio11()) {
            // In 1:1 mode the preview is square. Leftover height above the filter-bottom height
            // goes to the top bar. With a 540 leftover and 150 for filters, the top bar gets 490
            // and the bottom bar 350. A smaller leftover, even a negative one, is added to the
            // bottom bar as is.
            tempPreviewHeight = previewWidth;
            int tempHeight = DeviceUtil.getScreenHeight() - tempPreviewHeight - tempTopHeight - bottomHeight;
            int tempBottomHeight = getResources().getDimensionPixelOffset(R.dimen.selfie_filter_bottom_height);
            if (tempHeight > tempBottomHeight) {
                topHeight = topHeight + tempHeight - tempBottomHeight;
                bottomHeight = bottomHeight + tempBottomHeight;
            } else {
                bottomHeight = bottomHeight + tempHeight;
            }
        } else {
            tempPreviewHeight = previewWidth * 4 / 3;
            int tempHeight = DeviceUtil.getScreenHeight() - tempPreviewHeight - tempTopHeight - bottomHeight;
            tempHeight = tempHeight < 0 ? 0 : tempHeight;
            bottomHeight = bottomHeight + tempHeight;
        }
        if (!CameraSettingUtil.isRatio11()) {
            // Only the 4:3 bottom height is persisted. takePictureInternal reads it back.
            SettingPreferences.setCameraBottomHeight(bottomHeight);
        }
        topLayParams.height = topHeight;
        topLayout.setLayoutParams(topLayParams);
        bottomlLayParams.height = bottomHeight;
        bottomLayout.setLayoutParams(bottomlLayParams);
        Debug.debug(">>>resetCameraBottomView topHeight=" + topHeight + " bottomHeight=" + bottomHeight);
    }

    /**
     * Matches the bottom background to the saved bottom height. In 1:1 mode that is the last value
     * saved in 4:3 mode.
     */
    private void takePictureInternal() {
        RelativeLayout.LayoutParams bottomLayParams = null;
        bottomLayParams = (RelativeLayout.LayoutParams) bottomBackgroundLayout.getLayoutParams();
        bottomLayParams.height = SettingPreferences.getCameraBottomHeight();
        bottomBackgroundLayout.setLayoutParams(bottomLayParams);
    }

    public static CameraAdjustFragment newInstance(boolean cameraFromFront) {

        CameraAdjustFragment fragment = new CameraAdjustFragment();
        Bundle args = new Bundle();
        // Stored under the key that onCreate reads.
        args.putBoolean("CAMERA_FROM_FRONT", cameraFromFront);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Re-shows the dialog while permission is pending and returns the pending flag.
     */
    public boolean checkPermissionPending() {
        if (permissionPending) {
            getDefaultCameraId();
        }
        return permissionPending;
    }

    /**
     * Captures only when no permission is pending and canTakePicture() holds. It passes false for
     * flipHorizontal.
     */
    public void onPauseHook() {
        if (!checkPermissionPending()) {

            if (!canTakePicture())
                return;

            takePictureDefault(false);
        }
    }

    public boolean onResumeHook() {
        return canTakePicture();
    }

    @Override
    public void takePictureDefault(boolean flipHorizontal) {
        // The sound flag comes from the isSound() setting.
        super.takePicture(flipHorizontal, com.renvozo.meiyancamera.settings.SettingPreferences.getInstance().isSound());
    }

    @Override
    protected void processFrame(byte[] data, int format, int width) {
        if (data != null) {
            // Mirroring is applied when isCameraPrepared() is false. Null data or an unavailable
            // decoded bitmap is reported as onCaptureFailed.
            boolean mirror = !isCameraPrepared();
            Bitmap source = CameraUtil.decodeCapturedBitmap(data, mirror, width, true, 300);
            if (!BitmapUtil.isAvailable(source)) {
                listener.onCaptureFailed();
            } else {
                listener.onPhotoReady(source);
            }
        } else {
            listener.onCaptureFailed();
        }
    }

    @Override
    public void onPreviewStarted() {
        // Lets the host bring back its capture layout each time the preview restarts.
        super.onPreviewStarted();
        if (listener != null) {
            listener.onPreviewRestored();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the listener fails here with a descriptive
        // ClassCastException.
        try {
            listener = (CameraAdjustListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement CameraAdjustInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The flag is read before super.onCreate. It requires arguments set through newInstance,
        // because getArguments() is null otherwise.
        Bundle args = getArguments();
        cameraFromFront = args.getBoolean("CAMERA_FROM_FRONT");

        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.myxj_camera_adjust_layout, container, false);
        previewFrame = (PreviewFrameLayout) view.findViewById(R.id.previewFrameLayout);
        CameraFocusLayout cameraFocusLayout = (CameraFocusLayout) view.findViewById(R.id.focus_layout);
        cameraFocusLayout.initFocusView(getActivity());
        topLayout = (RelativeLayout) view.findViewById(R.id.rlayout_top);
        bottomLayout = (RelativeLayout) view.findViewById(R.id.rlayout_bottom);
        bottomBackgroundLayout = (RelativeLayout) view.findViewById(R.id.rlayout_bottom_bg);
        // First layout pass uses the screen-size defaults. onEvent repeats it with the real
        // preview size.
        resetSnapshotState();
        takePictureInternal();
        return view;
    }

    @Override
    public void onEvent(PairInt set) {
        if (set == null) {
            return;
        }
        // A pair with a zero in either part keeps the previous size and still re-lays out.
        if (set.first != 0 && set.second != 0) {
            previewWidth = set.first;
            previewHeight = set.second;
        }
        int tempTopHeight = getResources().getDimensionPixelSize(R.dimen.selfie_top_height);
        int tempBottomHeight = getResources().getDimensionPixelSize(R.dimen.selfie_bottom_height);
        // The preview is pushed down by the space left above the bottom bar, capped at the top-bar
        // height. With a 1920 screen, a 1440 preview and a 200 bottom bar, the space is 280,
        // capped to a 100 top bar. A zero or negative space gives 0.
        int offsetY = DeviceUtil.getScreenHeight() - previewHeight - tempBottomHeight;
        if (offsetY > 0) {
            offsetY = offsetY > tempTopHeight ? tempTopHeight : offsetY;
        } else {
            offsetY = 0;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) previewFrame.getLayoutParams();
        params.topMargin = offsetY;
        // The top margin is matched by an equal negative bottom margin.
        params.bottomMargin = -offsetY;
        previewFrame.setLayoutParams(params);
        resetSnapshotState();
        takePictureInternal();
    }

    /**
     * A non-null FrameMarker marks permission as pending and shows the dialog at once.
     */
    public void onEventMainThread(FrameMarker fm) {
        if (fm != null) {
            permissionPending = true;
            getDefaultCameraId();
        }
    }

    public void onEventMainThread(CameraEvent event) {
        // Any CameraEvent is reported to the host as a failed capture.
        if (listener != null)
            listener.onCaptureFailed();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears any permission dialog on resume. A pending state shows a new one on the next
        // capture attempt.
        updateDisplayOrientation();
    }
}
