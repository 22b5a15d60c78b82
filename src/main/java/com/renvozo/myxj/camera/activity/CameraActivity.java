/*
 * Runs the selfie camera screen. It builds the top-menu, bottom-menu and camera fragments and
 * reads capture parameters from the launching intent into the shared CameraController data. It
 * passes callbacks from each fragment on to the others. onCreate must call readIntentExtras before
 * the fragments are created, and it registers with EventBus only after posting CloseCameraEvent.
 * For remote-control launches it registers a Bluetooth link receiver in onCreate and a button
 * receiver in onResume, and releases both in onDestroy. Hardware keys, the remote button and the
 * on-screen shutter all end in cameraFragment.startCapture, each writing its own capture value
 * into CameraStatistics first.
 */
package com.renvozo.myxj.camera.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.renvozo.MyxjApplication;
import com.renvozo.album.AlbumActivity;
import com.renvozo.camera.orientation.CameraKeyCode;
import com.renvozo.core.DreamFilterJNI;
import com.renvozo.core.NativeLibrary;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.uxkit.widget.foldview.ChildItem;
import com.renvozo.makeup.core.MakeupJNIConfig;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.camera.data.EffectItemData;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.selfie.BottomMenuFragment;
import com.renvozo.myxj.camera.selfie.BottomMenuListener;
import com.renvozo.myxj.camera.selfie.CameraPanelListener;
import com.renvozo.myxj.camera.selfie.PanelListener;
import com.renvozo.myxj.camera.selfie.SelfieCameraFragment;
import com.renvozo.myxj.camera.selfie.TopMenuFragment;
import com.renvozo.myxj.camera.selfie.TopMenuListener;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.nativecontroller.CameraDataBean;
import com.renvozo.myxj.camera.util.CameraModeUtil;
import com.renvozo.myxj.camera.util.CameraStatistics;
import com.renvozo.myxj.camera.widget.CameraWelcomeView;
import com.renvozo.myxj.camera.widget.OnCameraActionListener;
import com.renvozo.myxj.camera.widget.SwitchModeView;
import com.renvozo.myxj.state.CloseCameraEvent;
import com.renvozo.myxj.state.ExternalCaptureEvent;
import com.renvozo.myxj.state.OpenFromAlbumEvent;
import com.renvozo.myxj.state.RemoteCaptureEvent;
import com.renvozo.myxj.permission.PermissionEventKeys;
import com.renvozo.myxj.util.NdkCheckUtil;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.mtxx.engine.StorageUtils;
import com.mt.mtxx.image.JNI;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * 相机主界面的activity.
 */
public class CameraActivity extends BaseActivity implements
        BottomMenuListener,
        CameraPanelListener,
        TopMenuListener,
        PanelListener,
        OnCameraActionListener {

    static final String TAG = CameraActivity.class.getSimpleName();
    private TopMenuFragment topMenuFragment;
    private BottomMenuFragment bottomMenuFragment;
    /**
     * Set by initFragments, either reused from the FragmentManager or newly created; every use in
     * this class checks it for null first.
     */
    SelfieCameraFragment cameraFragment;
    private CameraWelcomeView welcomeView;

    /**
     * Last EffectItemData seen by onFoldStateChanged; it is stored here and in cameraController
     * even when the fold did not change.
     */
    private EffectItemData currentEffect;

    /**
     * Filled from the "crop" extra by readIntentExtras; stays null when the intent has no extras.
     */
    protected String cropValue = null;
    /**
     * MediaStore.EXTRA_OUTPUT from the launching intent, copied into CameraDataBean so the rest of
     * the capture flow can write there.
     */
    protected Uri saveUri = null;
    /**
     * True only when launched with ACTION_IMAGE_CAPTURE; then onGoHome returns RESULT_CANCELED and
     * editing goes through startActivityForResult with request 101.
     */
    private boolean isImageCapture = false;

    private CameraController cameraController = null;

    /**
     * Mirrors window focus so remote and hardware-key captures are skipped while a dialog or
     * another window holds focus.
     */
    boolean hasWindowFocus = false;

    /**
     * Refetched from the controller in setRandomFilterVisible before the album flag is written.
     */
    private CameraDataBean cameraDataBean;


    /**
     * Decided once in onCreate; it controls receiver registration, the exit path in onGoHome and
     * the flag forwarded to the editor and album screens.
     */
    private boolean captureWithRc = false;
    /**
     * Both filters are built lazily by initReceiverFilters, which runs only for remote-control
     * launches; onResume uses rcIntentFilter only in that case, so it is never null there.
     */
    private IntentFilter rcIntentFilter = null;
    private IntentFilter bleIntentFilter = null;

    /**
     * Set while the disconnect dialog is shown; the next remote release clears it instead of
     * taking a photo.
     */
    boolean disconnectTipsShown = false;
    /**
     * Starts true so the first onResume shows the remote as connected until a disconnect broadcast
     * says otherwise.
     */
    private boolean gattConnected = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetched before readIntentExtras writes the capture flags into the same shared data.
        cameraController = CameraController.getInstance();
        cameraDataBean = cameraController.getCameraData();

        keepScreenOn();

        setDimBrightness();

        // Runs before the fragments are created, so the capture flag, output URI and crop value
        // are already in CameraDataBean when they start.
        readIntentExtras();

        // Must precede initWelcomeView, whose findViewById needs this layout inflated.
        setContentView(R.layout.selfie_main_activity);

        {
            // Reset fold control effect state
            SettingPreferences.setEffectResIndex(SettingPreferences.getInstance().getCameraEffectResIndex());
            // Each line copies a stored camera index into its working value; the dream and makeup
            // lines repeat this for their modes.
            SettingPreferences.getInstance().setEffectDefaultIndex(SettingPreferences.getInstance().getEffectDefaultIndex());
            SettingPreferences.setDreamResIndex(SettingPreferences.getInstance().getCameraDreamResIndex());
            SettingPreferences.getInstance().setDreamDefaultIndex(SettingPreferences.getInstance().getDreamDefaultIndex());
            SettingPreferences.setMakeupResIndex(SettingPreferences.getInstance().getCameraMakeupResIndex());
        }
        initWelcomeView();

        // The welcome view shows only on a fresh launch whose CAMERA_SHOW_WELCOME extra is absent
        // or true; a recreated activity hides it.
        if (savedInstanceState != null || !getIntent().getBooleanExtra("CAMERA_SHOW_WELCOME", true)) {
            welcomeView.setVisibility(View.GONE);
        }

        String action = getIntent().getAction();
        // Either the boolean extra or an intent action of the same name turns on remote-control
        // capture.
        captureWithRc = getIntent().getBooleanExtra("com.renvozo.ble.intent.capture_with_rc", false) ||
                (action != null && action.equals("com.renvozo.ble.intent.capture_with_rc"));
        if (captureWithRc) {
            Debug.a(TAG, "### Capture with RC.");
            // The link-state receiver stays registered for the whole activity lifetime; the flag
            // guards against registering twice. The button receiver waits for onResume.
            initReceiverFilters();
            if (!bleReceiverRegistered) {
                registerReceiver(bleStateReceiver, bleIntentFilter);
                bleReceiverRegistered = true;
            }

            // When returning from save/share, the stored tip flag is left as it was.
            if (!getIntent().getBooleanExtra("EXTRA_FROM_SAVE_SHARE", false)) {
                //需要MT蓝牙拍照时，显示tips条.
                SettingPreferences.setMtRecShowTip(true);
            }
        } else {
            Debug.a(TAG, "### Not Capture with RC.");
            if (!getIntent().getBooleanExtra("EXTRA_FROM_SAVE_SHARE", false)) {
                SettingPreferences.setMtRecShowTip(false);
            }
        }
        // Posted before this page registers, so only other camera pages receive it
        EventBus.getDefault().post(new CloseCameraEvent());

        // Posted for both remote-control and ACTION_IMAGE_CAPTURE launches.
        if (captureWithRc || isImageCapture) {
            EventBus.getDefault().post(new ExternalCaptureEvent());
        }

        // 清空ToolMYXJCamera
        CosmesisControlHolder.getCosmesisControl().createToolMYXJCamera().cancel();
        CosmesisControlHolder.getCosmesisControl().clearToolMYXJCamera();
        CosmesisControlHolder.getCosmesisControl().clearMemory();

        NdkCheckUtil.checkNdkSupport(this);

        JNI.ndkInit(MyxjApplication.getApplication());
        // Makeup native setup and its material directory are set only when CameraModeUtil reports
        // Ice Cream Sandwich or later; otherwise both are skipped here.
        if (CameraModeUtil.isIceCreamSandwichOrLater()) {
            MakeupJNIConfig.instance().ndkInit(this, StorageUtil.hiddenTempDir);
            MakeupJNIConfig.instance().setMaterialDir(StorageUtil.getLocalDir());
        }
        DreamFilterJNI.ndkInit(this);
        NativeLibrary.ndkInit(this);

        // 初始化Fragment
        initFragments();
        // Paired with the unregister in onDestroy; the event handlers below can only fire after
        // this point.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Each flag is cleared after unregistering, because unregisterReceiver throws
        // IllegalArgumentException for a receiver that is not registered.
        if (rcReceiverRegistered) {
            unregisterReceiver(rcReceiver);
            rcReceiverRegistered = false;
        }
        if (bleReceiverRegistered) {
            unregisterReceiver(bleStateReceiver);
            bleReceiverRegistered = false;
        }
    }

    /**
     * Opens the beauty editor through setRandomFilterVisible(true), which also marks the shared
     * data as coming from the album.
     */
    public void onEventMainThread(OpenFromAlbumEvent event) {
        if (event != null) {
            setRandomFilterVisible(true);
        }
    }

    /**
     * Another camera instance posts this from its onCreate, so an older instance finishes here.
     */
    public void onEventMainThread(CloseCameraEvent event) {
        //终止当前页面的所有操作
        if (event != null) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_CAMERA) {
            if (cameraFragment != null) {
                CameraStatistics.statsData.mCaptureValue = "1";
                // Capture value "1" with mode 3, the same mode the remote and volume keys use.
                cameraFragment.startCapture(true, 3);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isCaptureBlocked()) {
                result = false;
            } else if (bottomMenuFragment != null && bottomMenuFragment.isBottomMenuShowing()) {
                bottomMenuFragment.animateBottomMenu(false);
                result = false;
            } else {
                onGoHome();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The button receiver is registered here but never unregistered in onPause, so it keeps
        // running while paused; that is why rcReceiver checks the paused flag.
        if (captureWithRc) {
            if (!rcReceiverRegistered) {
                registerReceiver(rcReceiver, rcIntentFilter);
                rcReceiverRegistered = true;
            }
            if (topMenuFragment != null) {
                // Redraws the remote icon from gattConnected with state code 0, catching any link
                // change that happened while in the background.
                topMenuFragment.setRemoteControlState(gattConnected, 0);
            }
        } else {
            Debug.b(TAG, "### Not register receiver for foreground receiver.");
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**********************************
     * Event handlers.
     ********************************/

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Read by rcReceiver and dispatchKeyEvent before they start a capture.
        this.hasWindowFocus = hasFocus;
    }

    /**
     * Only the release broadcast acts; a press is only logged. The filter also contains
     * passive_disconnected, which matches neither branch here.
     */
    private final BroadcastReceiver rcReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Debug.b(TAG, "onReceive intent action: " + action);
            if ("com.renvozo.android.intent.ble.rc_pressed".equals(action)) {
                Debug.b(TAG, "Pressed.");
            } else if ("com.renvozo.android.intent.ble.rc_released".equals(action)) {
                Debug.b(TAG, "Released.");
                // The first release after the disconnect dialog only clears the flag, so
                // dismissing that dialog never also fires the shutter.
                if (disconnectTipsShown) {
                    disconnectTipsShown = false;
                } else if (paused) {
                    EventBus.getDefault().post(new RemoteCaptureEvent());
                } else if (hasWindowFocus && !isCaptureBlocked() && CameraActivity.this.cameraFragment != null) {
                    // Capture value "4" marks a remote capture, followed by the click event.
                    CameraStatistics.statsData.mCaptureValue ="4";
                    CameraActivity.this.cameraFragment.startCapture(true, 3);

                    ClickStatistics.onEvent("090201");
                    Debug.a(TAG, ">>>click remote rec capture = 090201");
                }
            }
        }
    };
    private boolean rcReceiverRegistered = false;

    /**
     * bluetooth_off is handled as a GATT disconnect. Battery and service-failure actions in the
     * filter match no branch and are only logged.
     */
    private final BroadcastReceiver bleStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Debug.b(TAG, "onReceive intent action: " + action);
            if (action.equals("com.renvozo.android.intent.ble.gatt_connected")) {
                onGattConnected();
            } else if (action.equals("com.renvozo.android.intent.ble.gatt_disconnected")) {
                onGattDisconnected();
            } else if (action.equals("com.renvozo.android.intent.ble.bluetooth_off")) {
                onGattDisconnected();
            } else if (action.equals("com.renvozo.intent.ble.rc.passive_disconnected")) {
                onPassiveDisconnected();
            } else if (action.equals("com.renvozo.intent.ble.rc.initiative_disconnected")) {
                onInitiativeDisconnected();
            }
        }
    };

    /**
     * Called when the remote control has been passively disconnected.
     */
    final void onPassiveDisconnected() {
        // Unlike onGattDisconnected, this leaves the top-menu icon and dialog alone; the icon
        // catches up at the next onResume.
        gattConnected = false;
    }

    final void onInitiativeDisconnected() {
        // Uses state code 4 instead of 0 and shows no dialog.
        if (topMenuFragment != null) {
            topMenuFragment.setRemoteControlState(false, 4);
        }
        gattConnected = false;
    }

    private void showRcDisconnectedTips() {
        // Shows at most one dialog at a time. The flag is cleared by the next remote release, not
        // by the OK button, which leaves through onGoHome.
        if (!disconnectTipsShown) {
            disconnectTipsShown = true;
            new AlertDialogBuilder(this)
                    .setMessage(R.string.selfie__mt_rec_disconnected_tips)
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .setPositiveButton(R.string.common__ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            onGoHome();
                        }
                    })
                    .create().show();
        }
    }

    /**
     * Initialize welcome view
     */
    private void initWelcomeView() {
        welcomeView = (CameraWelcomeView) findViewById(R.id.camera_welcome);
        welcomeView.setListener(this);
        // Enables a hardware layer for the welcome view, which setRatioEnabled animates.
        TransitionUtils.enableHardwareLayer(welcomeView);
    }

    /**
     * Initialize fragments
     */
    private void initFragments() {
        // Each fragment is looked up by tag first, so ones the FragmentManager restored after
        // recreation are reused, and new ones are added only when missing. commitAllowingStateLoss
        // lets the commit go through even after state has been saved.
        final FragmentManager fragmentManager = getSupportFragmentManager();
        {   // Initialize top menu fragment
            topMenuFragment = (TopMenuFragment) fragmentManager.findFragmentByTag(TopMenuFragment.TAG);
            if (topMenuFragment == null) {
                topMenuFragment = TopMenuFragment.newInstance();
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fl_container_top_menu, topMenuFragment, TopMenuFragment.TAG);
                ft.commitAllowingStateLoss();
            }
        }
        {   // Initialize bottom menu fragment
            bottomMenuFragment = (BottomMenuFragment) fragmentManager.findFragmentByTag(BottomMenuFragment.TAG);
            if (bottomMenuFragment == null) {
                bottomMenuFragment = BottomMenuFragment.newInstance();
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fl_container_bottom_menu, bottomMenuFragment, BottomMenuFragment.TAG);
                ft.commitAllowingStateLoss();
            }
        }
        {   // Initialize camera fragment
            cameraFragment = (SelfieCameraFragment) fragmentManager.findFragmentByTag(SelfieCameraFragment.TAG);
            if (cameraFragment == null) {
                // CAMERA_FROM_FRONT defaults to true, so the front camera is used unless the
                // caller asks otherwise.
                cameraFragment = SelfieCameraFragment.newInstance(getIntent().getBooleanExtra("CAMERA_FROM_FRONT", true));
                final FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.fl_container_main, cameraFragment, SelfieCameraFragment.TAG);
                ft.commitAllowingStateLoss();
            }
        }
    }

    private void refreshTopMenu() {
        if (topMenuFragment != null) {
            // Only dismisses the top menu's popup windows.
            topMenuFragment.dismissPopupWindows();
        }
    }

    private void resetBottomMenu() {
        if (bottomMenuFragment != null) {
            // Hides the bottom menu with its collapse animation.
            bottomMenuFragment.animateBottomMenu(false);
        }
    }

    /**
     * Read intent extras
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        String action = intent.getAction();
        Bundle myExtras = intent.getExtras();
        // With no extras, saveUri and cropValue keep their null defaults and are written to
        // CameraDataBean as null.
        if (myExtras != null) {
            saveUri = myExtras.getParcelable(MediaStore.EXTRA_OUTPUT);
            cropValue = myExtras.getString("crop");
        }
        Debug.f(TAG, "mSaveUri = " + saveUri + "  isImageCaptureIntent=" + isImageCapture);
        // Any other action, including null, leaves image-capture mode off.
        isImageCapture = MediaStore.ACTION_IMAGE_CAPTURE.equals(action);
        CameraDataBean cameraDataBean = CameraController.getInstance().getCameraData();

        cameraDataBean.setIsCameraCapture(isImageCapture);
        cameraDataBean.setOutputFileUri(saveUri);
        cameraDataBean.setCropValue(cropValue);
    }

    final boolean isCaptureBlocked() {
        return false;
    }

    private void showEncourageDialog() {
        // One map is shared by every listener, and each writes the same key, so each report
        // carries only the choice just made.
        final HashMap<String, String> map = new HashMap<>();

        final Dialog d = new AlertDialogBuilder(this)
                .setMessage(R.string.selfie__encourage_message)
                .setImageResource(R.drawable.common__drawable_meitu_family_like)
                .setNegativeButton(getString(R.string.selfie__encourage_reject), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        map.put("\u597d\u8bc4\u5f39\u7a97", PermissionEventKeys.rateSkip);
                        MobclickAgent.onEvent(CameraActivity.this,
                                "comment", map);
                    }
                })
                .setPositiveButton(getString(R.string.selfie__encourage_accept), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        map.put("\u597d\u8bc4\u5f39\u7a97",
                                PermissionEventKeys.rateGood);
                        MobclickAgent.onEvent(CameraActivity.this,
                                "comment", map);

                        // Opening the store page can throw, for example ActivityNotFoundException
                        // when no store app handles market URIs; the catch shows a toast instead.
                        try {
                            Intent localIntent = new Intent(Intent.ACTION_VIEW);
                            localIntent.setData(Uri.parse("market://details?id=com.renvozo.meiyancamera"));
                            startActivity(localIntent);
                        } catch (Exception e) {
                            ToastUtils.showToast(getString(R.string.save_share__not_install_market));
                        }
                    }
                }).create();

        // An outside tap does nothing, but back still cancels, and a cancel is reported as a skip
        // just like the reject button.
        d.setCanceledOnTouchOutside(false);
        d.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                map.put("\u597d\u8bc4\u5f39\u7a97", PermissionEventKeys.rateSkip);
                MobclickAgent.onEvent(CameraActivity.this,
                        "comment", map);
            }
        });
        d.show();

        // Cleared right after showing, whatever the user picks, so onAction will not show the
        // dialog again.
        SelfieSwitches.setNeedShowPraise(false);
    }


    private boolean bleReceiverRegistered = false;

    /**
     * Idempotent: each filter is built once. The button filter holds press, release and passive
     * disconnect; the link filter holds link, disconnect, failure and battery actions.
     */
    private void initReceiverFilters() {
        if (rcIntentFilter == null) {
            rcIntentFilter = new IntentFilter();
            rcIntentFilter.addAction("com.renvozo.android.intent.ble.rc_pressed");
            rcIntentFilter.addAction("com.renvozo.android.intent.ble.rc_released");
            rcIntentFilter.addAction("com.renvozo.intent.ble.rc.passive_disconnected");
        }
        if (bleIntentFilter == null) {
            bleIntentFilter = new IntentFilter();
            bleIntentFilter.addAction("com.renvozo.android.intent.ble.bluetooth_off");
            bleIntentFilter.addAction("com.renvozo.android.intent.ble.gatt_connected");
            bleIntentFilter.addAction("com.renvozo.android.intent.ble.gatt_disconnected");
            bleIntentFilter.addAction("com.renvozo.intent.ble.rc.initiative_disconnected");
            bleIntentFilter.addAction("com.renvozo.intent.ble.rc.passive_disconnected");
            bleIntentFilter.addAction("com.renvozo.android.intent.ble.battery_service_failed");
            bleIntentFilter.addAction("com.renvozo.android.intent.ble.rc_service_failed");
            bleIntentFilter.addAction("com.renvozo.android.intent.ble.battery_characteristic_failed");
            bleIntentFilter.addAction("com.renvozo.android.intent.ble.rc_characteristic_failed");
            bleIntentFilter.addAction("com.renvozo.android.intent.ble.notify_ble_device_battery_level");
        }
    }

    final void onGattConnected() {
        Debug.b(TAG, "onGattConnected.");
        if (topMenuFragment != null) {
            // Updates the icon before the flag; state code 0 is also what onResume passes.
            topMenuFragment.setRemoteControlState(true, 0);
        }
        gattConnected = true;
    }

    final void onGattDisconnected() {
        Debug.b(TAG, "onGattDisconnected.");
        // Marks the icon disconnected and shows the disconnect dialog, which sets
        // disconnectTipsShown.
        if (topMenuFragment != null) {
            topMenuFragment.setRemoteControlState(false, 0);
        }
        showRcDisconnectedTips();
        gattConnected = false;
    }

    /*---========================================================================================---*
     *    Listeners
     *---========================================================================================---*/

    @Override
    public void onBeautyLevelChanged(int camMode, float beautyLevelValue) {
        // Only the mode is forwarded; beautyLevelValue is not passed on.
        if (cameraFragment != null) {
            cameraFragment.applyBeautyLevel(camMode);
        }

    }

    @Override
    public void onFoldStateChanged(ChildItem childItem, boolean notChanged, boolean expand) {
        if (childItem != null && childItem instanceof EffectItemData) {
            currentEffect = (EffectItemData) childItem;
            cameraController.setEffectData(currentEffect);
            if (!expand || notChanged) {
                Debug.e(">>>doChangeEffect same = " + notChanged);
            } else {
                if (CameraModeUtil.isEffectModeSupported()) {
                    EffectItemData effect = (EffectItemData) childItem;
                    // 1: effect mode, 2: dream mode, 3: makeup mode
                    int mode = SettingPreferences.getInstance().getSelfModeType();
                    if (mode == 2) {
                        SettingPreferences.setDreamResIndex(effect.getStartY());
                    } else if (mode == 1) {
                        SettingPreferences.setEffectResIndex(effect.getStartY());
                    } else if (mode == 3) {
                        SettingPreferences.setMakeupResIndex(effect.getStartY());
                    }
                    if (bottomMenuFragment != null) {
                        bottomMenuFragment.showFilterName(childItem);
                    }
                    if (cameraFragment != null) {
                        cameraFragment.applyFilterId(effect.getStartY());
                    }
                }

            }
        }
    }

    @Override
    public void onModeChanged(SwitchModeView.Mode from, SwitchModeView.Mode to, int type) {
        // The fragment is told first, then one click event is logged. Type 0 and other types use
        // separate codes, and any index of 3 or more takes the last code of each group.
        Debug.a(TAG, "Switch camera mode: " + from.toString() + " -> " + to.toString());
        if (cameraFragment != null) {
            cameraFragment.onModeChanged(from, to, type);
        }
        if (type == 0) {
            if (to.getIndex() == 0) {
                ClickStatistics.onEvent("0113");
            } else if (to.getIndex() == 1) {
                ClickStatistics.onEvent("0114");
            } else if (to.getIndex() == 2) {
                ClickStatistics.onEvent("0115");
            } else {
                ClickStatistics.onEvent("0126");
            }
        } else {
            if (to.getIndex() == 0) {
                ClickStatistics.onEvent("0122");
            } else if (to.getIndex() == 1) {
                ClickStatistics.onEvent("0123");
            } else if (to.getIndex() == 2) {
                ClickStatistics.onEvent("0124");
            } else {
                ClickStatistics.onEvent("0127");
            }
        }
    }

    @Override
    public void onTopMenuTextChanged(String text) {
        // Empty or null text, or a missing camera fragment, shows no toast.
        if (cameraFragment != null && !TextUtils.isEmpty(text)) {
            ToastUtils.showCenteredToast(text);
        }
    }

    @Override
    public void onPanelStateChanged(boolean open, boolean changed) {
        // The flash button follows the panel's open state.
        if (topMenuFragment != null) {
            topMenuFragment.setFlashButtonVisible(open, changed);
        }
    }

    @Override
    public boolean canRunAction(boolean action) {
        // Collapses the bottom menu first, whatever the result. With no fragment the action is
        // allowed. When action is true and the fragment consumes a pending photo, this action is
        // refused; otherwise canCapture decides.
        resetBottomMenu();
        if (cameraFragment == null) {
            return true;
        }
        if (action && cameraFragment.consumePendingPhoto()) {
            return false;
        }
        return cameraFragment.canCapture();
    }

    @Override
    public void onSwitchCamera() {
        if (cameraFragment != null) {
            cameraFragment.switchCamera();
            // After switching, the fill-light tips for both cameras and the face tip are turned
            // back on.
            SettingPreferences.getInstance().setShowFillLightTipBack(true);
            SettingPreferences.getInstance().setShowFillLightTipFront(true);
            SettingPreferences.setShowFaceTips(true);
        }
    }

    /**
     * 虚化
     */
    @Override
    public void setTouchPhotoState(boolean isOn, boolean isShowSubTitle) {
        // The tip is shown only when isShowSubTitle is true; the effect reload runs either way.
        if (bottomMenuFragment != null && isShowSubTitle) {
            if (isOn) {
                bottomMenuFragment.showBlurTip(getString(R.string.selfie_blur_open));
            } else {
                bottomMenuFragment.showBlurTip(getString(R.string.selfie_blur_close));
            }
        }
        if (cameraFragment != null) {
            cameraFragment.reloadEffectForMode(isOn);
        }

        int opertionMode = SettingPreferences.getInstance().getSelfModeType();
        // Records the blur switch for mode 1 or 2 only; mode 3 and others record nothing.
        if (opertionMode == 1) {
            SelfieSwitches.setEffectBlurOperatorSwitch(true);
        } else if (opertionMode == 2) {
            SelfieSwitches.setDreamBlurOperatorSwitch(true);
        }
    }

    /**
     * 是否支持手势触屏拍照
     */
    @Override
    public boolean checkInteractionAllowed(boolean isTap) {
        // Follows canRunAction but dismisses the top popups instead of collapsing the bottom menu,
        // and uses isTap to decide whether a pending photo is consumed.
        refreshTopMenu();
        if (cameraFragment == null) {
            return true;
        }

        if (isTap && cameraFragment.consumePendingPhoto()) {
            return false;
        }
        return cameraFragment.canCapture();
    }

    @Override
    public void setFilterEnabled(boolean visible) {
        if (topMenuFragment != null) {
            // Drives the top menu's face-button visibility.
            topMenuFragment.setCameraFaceVisible(visible);
        }
    }

    /**
     * 补光
     */
    @Override
    public void setFillLightState(boolean isOn, boolean isShowSubTitle) {
        // 显示提示文字

        if (bottomMenuFragment != null && isShowSubTitle) {
            // Same pattern as setTouchPhotoState, with the dark tips and a flag-based reload in
            // place of the blur ones.
            if (isOn) {
                bottomMenuFragment.showBlurTip(getString(R.string.selfie_dark_open));
            } else {
                bottomMenuFragment.showBlurTip(getString(R.string.selfie_dark_close));
            }
        }
        if (cameraFragment != null) {
            cameraFragment.reloadEffectForFlag(isOn);
        }

        int opertionMode = SettingPreferences.getInstance().getSelfModeType();
        // Records the dark switch for mode 1 or 2 only.
        if (opertionMode == 1) {
            SelfieSwitches.setEffectDarkOperatorSwitch(true);
        } else if (opertionMode == 2) {
            SelfieSwitches.setDreamDarkOperatorSwitch(true);
        }
    }

    @Override
    public void onTakePhoto() {
        if (cameraFragment != null) {
            // Capture value "1" with mode 1, unlike the key and remote paths, which use mode 3.
            CameraStatistics.statsData.mCaptureValue ="1";
            cameraFragment.startCapture(true, 1);
        }
    }

    @Override
    public void setBeautyLevelVisible(boolean visible) {
        if (bottomMenuFragment != null) {
            // Despite the listener's name, this toggles the bottom menu's mode switch.
            bottomMenuFragment.setModeSwitchShown(visible);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();

        boolean result = true;

        // Volume, enter and headset-hook keys are consumed on both down and up, so the system
        // never sees them and volume does not change.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // fall through
            case KeyEvent.KEYCODE_VOLUME_DOWN:

            case KeyEvent.KEYCODE_ENTER:
                // fall through
            case KeyEvent.KEYCODE_HEADSETHOOK: {
                // Only the up event captures, and only with window focus when
                // isRepeatedWithin(500L) reports no repeat.
                if (action == KeyEvent.ACTION_UP && !isRepeatedWithin(500L) && hasWindowFocus) {
                    if (isCaptureBlocked()) {
                        result = false;
                    } else if (cameraFragment != null) {
                        // Capture value "3" for hardware-key captures.
                        CameraStatistics.statsData.mCaptureValue ="3";
                        cameraFragment.startCapture(true, 3);

                    }
                }
                break;
            }
            default:
                // Key codes are saved except for back, unless this is a test build; the framework
                // then handles the event, which sends KEYCODE_CAMERA to onKeyDown.
                if ((ApplicationConfigure.isForTest || keyCode != KeyEvent.KEYCODE_BACK)) {
                    CameraKeyCode.saveCameraKeyCode(keyCode);
                }
                result = super.dispatchKeyEvent(event);
                break;
        }

        return result;
    }

    @Override
    public void onGoHome() {
        ClickStatistics.onEvent("0116");
        // In remote mode it starts the first activity that resolves the connect_rc action, if
        // there is one, then finishes without setting a result.
        if (captureWithRc) {
            Debug.b(TAG, "#### doReturnAction ");
            Intent connectRc = new Intent("com.renvozo.intent.ble.connect_rc", null);
            List<ResolveInfo> ris = getPackageManager().queryIntentActivities(connectRc, 0);
            if (ris != null && ris.size() > 0) {
                ResolveInfo ri = ris.get(0);
                String pkgName = ri.activityInfo.packageName;
                String clsName = ri.activityInfo.name;
                Intent intent = new Intent("com.renvozo.intent.ble.connect_rc");
                intent.setComponent(new ComponentName(pkgName, clsName));
                startActivity(intent);
            }
            finish();
        } else {
            // A capture caller is told the capture was cancelled.
            if (isImageCapture) {
                setResult(Activity.RESULT_CANCELED, null);
            }

            // Goes to HomeActivity with CLEAR_TOP only for normal launches not opened from an
            // inline function.
            if (!isImageCapture && !SettingPreferences.getInstance().isFromFunctionInline()) {
                Intent intent = new Intent(this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
            finish();
        }

    }

    @Override
    public void setRandomFilterVisible(boolean show) {
        // Writes the album flag into the shared data before the editor opens, so the editor can
        // read it.
        cameraDataBean = cameraController.getCameraData();
        cameraDataBean.setIsFromAlbum(show);
        int opertionMode = SettingPreferences.getInstance().getSelfModeType();
        Intent intent = new Intent();
        // 3: makeup mode
        if (opertionMode == 3) {
            intent.setClass(this, MakeupPictureBeautyActivity.class);
        } else {
            intent.setClass(this, PictureBeautyActivity.class);
        }
        if (captureWithRc) {
            intent.putExtra("com.renvozo.ble.intent.capture_with_rc", true);
        }
        // For capture launches, request 101 lets onActivityResult pass the edited result back to
        // the caller.
        if (isImageCapture) {
            startActivityForResult(intent, 101);
        } else {
            startActivity(intent);
        }
    }

    @Override
    public void onAlbumThumbClicked() {
        // Without mounted storage a toast is shown and the album is not opened.
        if (!StorageUtils.isSdCardMounted()) {
            ToastUtils.showToast(BaseApplication.getApplication().getString(R.string.common__storage_error));
            return;
        }

        ClickStatistics.onEvent("0117");
        Intent intent = new Intent(this, AlbumActivity.class);
        intent.putExtra("KEY_ARG_FROM_TO", 0);
        // The remote-control flag is forwarded so the album can keep that mode.
        intent.putExtra("com.renvozo.ble.intent.capture_with_rc", captureWithRc);
        startActivity(intent);
    }

    @Override
    public void setRatioEnabled(boolean enabled) {
        if (welcomeView != null) {
            // Enabling starts the welcome animation only if the view is still visible; disabling
            // hides it for good.
            if (enabled) {
                if (welcomeView.getVisibility() == View.VISIBLE) {
                    welcomeView.startAnimation();
                }
            } else {
                welcomeView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void finish() {
        try {
            // Any Throwable while destroying the orientation listener is logged and swallowed, so
            // super.finish always runs.
            if (cameraFragment != null) {
                if (cameraFragment.initOrientationListener() != null) {
                    cameraFragment.initOrientationListener().destroy();
                }
            }
        } catch (Throwable e) {
            Debug.c(TAG, e);
        }

        super.finish();
    }

    @Override
    public boolean shouldHideAlbumThumb() {
        // The thumbnail is hidden for normal launches and shown for capture or remote-control
        // launches.
        return !(isImageCapture || captureWithRc);
    }

    @Override
    public void onCameraRatioChanged() {
        // Popups are dismissed before the fragment refreshes for the new ratio.
        refreshTopMenu();
        if (cameraFragment != null) {
            cameraFragment.refreshOnConfigChange();
        }
    }

    @Override
    public void onTouchDown2() {
        // A touch stops the bottom menu's auto-hide timer.
        if (bottomMenuFragment != null) {
            bottomMenuFragment.cancelAutoHide();
        }
    }

    @Override
    public void onPanelHidden() {
        // Hiding the panel closes the top popups and collapses the bottom menu.
        refreshTopMenu();
        resetBottomMenu();
    }

    @Override
    public void onPanelDown() {
        resetBottomMenu();
    }

    @Override
    public void onAction() {
        // The first shutter action hides the welcome view for good.
        if (welcomeView != null && welcomeView.getVisibility() == View.VISIBLE) {
            welcomeView.setVisibility(View.GONE);
        }

        // The praise dialog needs all five conditions: network available, save limit reached,
        // praise still pending, praise dialog enabled in settings, and not a beta build.
        if (NetworkUtils.isNetworkAvailable(this)
            && SelfieSwitches.hasReachedSaveLimit() && SelfieSwitches.isNeedShowPraise()
            && SettingPreferences.getInstance().isOpenPraiseDialog()
                && !ApplicationConfigure.isBeta()) {
            showEncourageDialog();
        }
        if (bottomMenuFragment != null) {
            // The bottom panel is reset on every action, whether or not the dialog is shown.
            bottomMenuFragment.resetPanel();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 101: {//返回给其他应用
                // When the editor is cancelled, this screen stays open so the user can retake.
                // Otherwise the editor's data URI, or null if it has none, becomes this activity's
                // result and the activity finishes.
                if (resultCode != RESULT_CANCELED) {
                    if (data != null && data.getData() != null) {
                        setResult(RESULT_OK, data);
                        Debug.f(TAG, " RESULT_OK data.getData() = " + data.getData());
                    } else {
                        Debug.f(TAG, "RESULT_OK data.getData() = null");
                        setResult(RESULT_OK, null);
                    }
                    finish();
                }
                break;
            }
            default:
                break;
        }
    }

}
