/*
 * Drives the screen where a just-captured or album photo is edited, saved and shared. onCreate
 * reads the shared capture state from the CameraController singleton, and initViews then sizes the
 * preview area and bottom bars from the picture's aspect ratio. The back, share and next buttons,
 * hardware keys and remote-capture events all lead to hook methods such as onSave, onShareClick
 * and onMenuToggled, which subclasses override. A save is blocked while isSaving is set, the
 * window lacks focus or canTriggerSave returns false; showBlingEffect sets isSaving and onPause
 * clears it. Results go back to a calling app either directly or through a system crop activity
 * whose reply arrives with request code 17.
 */
package com.renvozo.myxj.camera.activity;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.AppConfig;
import com.renvozo.MyxjApplication;
import com.renvozo.camera.orientation.CameraStorage;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.makeup.HomeLauncher;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.meiyancamera.share.SaveAndShareActivity;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.nativecontroller.CameraDataBean;
import com.renvozo.myxj.camera.util.CameraStatistics;
import com.renvozo.myxj.camera.util.ThirdAppJumpUtil;
import com.renvozo.myxj.share.SelfieShareFragment;
import com.renvozo.myxj.share.SelfieShareListener;
import com.renvozo.myxj.state.HomeCloseEvent;
import com.renvozo.myxj.state.RemoteCaptureEvent;
import com.renvozo.myxj.util.SoundUtil;
import com.renvozo.widget.BlingEffectView;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.mtxx.engine.StorageUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * Listens for clicks on the four buttons wired in initViews and takes share-panel callbacks; most
 * hooks are empty here, so subclasses decide what saving, sharing and random filtering do.
 */
public class BeautyBaseActivity extends BaseActivity implements View.OnClickListener, SelfieShareListener {

    private static final String TAG = BeautyBaseActivity.class.getName();
    /**
     * 背景
     */
    FrameLayout showArea;
    /**
     * 声音提示
     */
    TextView soundTipView;
    /**
     * 拍照
     */
    AnimationDrawable bling;
    /**
     * Resource ids of the shutter animation frames, read from a typed array. The first ten become
     * frames of bling on the calling thread and the rest are added on blingThread.
     */
    int[] blingFrameIds;
    /**
     * Running total of bling's frame time in ms, growing by 40 per added frame. showBlingEffect
     * uses it as the delay before the overlay is removed.
     */
    int blingDuration;
    /**
     * Background thread that appends frames from the eleventh onward to bling; it is started in
     * initBlingAnimation.
     */
    private Thread blingThread;
    /**
     * 调节值
     */
    TextView adjustValueView;
    /**
     * 滤镜名称
     */
    TextView filterNameView;
    /**
     * Receives the text passed to showFilterName and fades out; initViews places it 40dp above the
     * taller bottom bar.
     */
    TextView blurDarkTipView;
    /**
     * 数据
     */
    public CameraController cameraController;
    /**
     * Shared capture state taken from CameraController in onCreate; initViews, onBackAction and
     * onSelfieSelected dereference it, so onCreate must run first.
     */
    public CameraDataBean cameraData;
    /**
     * 当前模式
     */
    public int mode;
    /**
     * 是否来自相册
     */
    public boolean fromAlbum;
    /**
     * 是否需要存原图
     */
    protected boolean isPreviewSave;
    /**
     * 是否全屏显示
     */
    public boolean isFullScreen;
    /**
     * 底部菜单
     */
    protected RelativeLayout bottomMenu;
    /**
     * Operator bar that toggleBottomMenu slides in and out; its visibility is what decides whether
     * a toggle request does anything.
     */
    public FrameLayout bottomOperatorBar;
    /**
     * 处理器
     */
    public ActivityHandler uiHandler;
    /**
     * 是否正在保存图片
     */
    public boolean isSaving = false;
    /**
     * 保存图片对话框
     */
    public ProgressDialog2 loadingDialog;
    /**
     * 是否已经播放过照相动画
     */
    public boolean hasShownBling;

    /**
     * 快门音等
     */
    protected SoundUtil effectHelper;
    /**
     * 底部操作按钮
     */
    public ImageButton backButton, shareButton, nextButton, toolButton, funcByModeButton;
    /**
     * 是否需要显示声音提示
     */
    private static final int MAX_SOUND_COUNT = 3;
    /**
     * The sound tip shows only while the persisted show count is below this value, so with 3 it
     * appears at most three times across launches.
     */
    private int maxSoundTipCount = MAX_SOUND_COUNT;
    /**
     * 显示声音提示toast的延时
     */
    private int soundTipDelay = 5000;
    /**
     * 是否正在操作关闭开启底部操作按钮
     */
    public boolean isMenuAnimating = false;
    /**
     * 是否已经获得窗口焦点
     */
    private boolean hasWindowFocus = false;

    /**
     * 调用了第三应用
     */
    protected Uri outputFileUri;
    /**
     * Crop mode taken from the capture request; null makes attachImage reply at once, while
     * "circle" adds circleCrop to the crop request.
     */
    protected String cropValue;
    /**
     * 分享
     */
    protected SelfieShareFragment shareManager;

    /**
     * 显示声音提示toast
     */
    private void showSoundTipIfNeeded() {
        // The count is persisted, so the limit holds across launches; it is written back
        // incremented only when the tip is actually shown.
        int showSoundTipCount = SettingPreferences.getInstance().getCameraSoundSettingTipShowCount();
        if (!isFinishing() && !fromAlbum && SettingPreferences.getInstance().isSound() && showSoundTipCount < maxSoundTipCount && soundTipView != null) {
            soundTipView.setVisibility(View.VISIBLE);
            soundTipView.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fade_in));
            SettingPreferences.getInstance().setCameraSoundSettingTipShowCount(++showSoundTipCount);
            // The tip hides itself after soundTipDelay ms (5000) through the activity handler.
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hideSoundTip();
                }
            }, soundTipDelay);
        }
    }

    /**
     * Fades out the tip only if it is currently shown; the view turns GONE when the fade ends, so
     * it stays drawn until the animation completes.
     */
    private void hideSoundTip() {
        if (soundTipView != null && soundTipView.isShown()) {
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            animation.setAnimationListener(
                    new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            // Null-checked again because the fade ends asynchronously.
                            if (soundTipView != null) {
                                soundTipView.setVisibility(View.GONE);
                            }
                        }
                    });
            soundTipView.startAnimation(animation);
        }
    }

    /**
     * The save toast and the sound tip exclude each other. While the flag is set, the toast shows
     * if the stored counter is below 3, and the flag is cleared on every pass through that branch.
     * So each time the flag is set, at most one toast shows, and none once the counter reaches 3;
     * later calls fall through to the sound tip.
     */
    void showCaptureTip() {
        if (SettingPreferences.isMtRecShowTip()) {
            int showCount = SettingPreferences.getMtRecShowTipTimes();
            if (showCount < 3) {
                showCount++;
                SettingPreferences.setMtRecShowTipTimes(showCount);
                // The toast is offset by the bottom menu's current height passed through dip2px.
                ToastUtils.showToastWithOffset(getString(R.string.selfie__mt_rec_save_pic), DeviceUtil.dip2px(bottomMenu.getHeight()));
            }
            SettingPreferences.setMtRecShowTip(false);
        } else {
            showSoundTipIfNeeded();
        }
    }

    /**
     * Hook called by toggleBottomMenu with isChanged true as a slide starts and false when it
     * ends; show gives the direction.
     */
    protected void onMenuToggled(boolean isChanged, boolean show) {
    }

    /**
     * 隐藏调节值
     */
    protected void hideAdjustValue() {
        // The text is cleared only after the fade ends, so the value stays readable while it fades
        // out.
        if (adjustValueView != null) {
            Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
            animation.setAnimationListener(
                    new Animation.AnimationListener() {

                        @Override
                        public void onAnimationStart(Animation arg0) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation arg0) {
                        }

                        @Override
                        public void onAnimationEnd(Animation arg0) {
                            adjustValueView.setVisibility(View.GONE);
                            adjustValueView.setText("");
                        }
                    });
            adjustValueView.startAnimation(animation);
        }
    }

    /**
     * 显示调节值
     */
    protected void showAdjustValue(int value) {
        if (adjustValueView != null) {
            // Positive values get a "+ " prefix, e.g. 15 shows "+ 15"; zero and negatives print as
            // they are, e.g. -8 shows "-8".
            if (value > 0) {
                adjustValueView.setText("+ " + value);
            } else {
                adjustValueView.setText(String.valueOf(value));
            }
            // Appears without animation; hideAdjustValue is what fades it out.
            adjustValueView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes into blurDarkTipView, not filterNameView. Clearing the running animation first
     * restarts the fade, so on repeated calls the latest text gets the full fade before the view
     * goes GONE.
     */
    protected void showFilterName(String filterName) {
        blurDarkTipView.setText(filterName);
        blurDarkTipView.clearAnimation();
        blurDarkTipView.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.selfie_filter_name_alpha_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                blurDarkTipView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        blurDarkTipView.startAnimation(animation);
    }

    /**
     * Hands the save outcome and both image paths to SaveAndShareActivity, along with which camera
     * took the shot and the remote-control capture flag this activity was started with.
     */
    protected void startSaveAndShare(boolean saveResult, String savePicPath, String shareImagePath) {
        // Also stores the saved path in the static AppConfig.appSecret field, where other code can
        // read it.
        AppConfig.appSecret = savePicPath;
        Intent intent = new Intent(this, SaveAndShareActivity.class);
        intent.putExtra("EXTRA_NEED_SAVE_PIC", false);
        intent.putExtra("EXTRA_SHARE_PIC_FROM", 1);
        intent.putExtra("ARG_SAVE_RESULT", saveResult);
        intent.putExtra("ARG_SAVE_IMAGE_PATH", savePicPath);
        intent.putExtra("ARG_SHARE_IMAGE_PATH", shareImagePath);
        // When cameraData is null, the front-camera extra is left out entirely.
        if (cameraData != null) {
            if (cameraData.isFrontCamera()) {
                intent.putExtra("EXTRA_FRONT_CAMERA", true);
            } else {
                intent.putExtra("EXTRA_FRONT_CAMERA", false);
            }
        }
        // Passes on the remote-control capture flag from the launching intent, or false when it is
        // absent.
        intent.putExtra("com.renvozo.ble.intent.capture_with_rc",
                getIntent().getBooleanExtra("com.renvozo.ble.intent.capture_with_rc", false));
        startActivity(intent);
    }

    /**
     * Returns the picture to the app that asked for it. Without a crop request, it replies at once
     * with result code 101 and finishes. With a crop request, it starts the system crop activity
     * with request 17, and onActivityResult completes the reply.
     */
    public void attachImage(String tempfile) {
        if (cropValue == null) {
            Intent intent = new Intent();
            // If the caller supplied an output Uri, the image is written there; otherwise it is
            // inserted into the gallery, and the new Uri becomes the result data.
            if (outputFileUri != null) {
                Debug.d(TAG, "doAttach mOutputFileUri = " + outputFileUri);
                ThirdAppJumpUtil.saveBitmapToUri(tempfile, outputFileUri);
            } else {
                // If tempfile does not exist, outputFileUri stays null and the result carries no
                // data Uri.
                if (FileUtils.isFileExist(tempfile)) {
                    // Takes the text after the last slash, e.g. /sdcard/DCIM/a.jpg gives a.jpg; a
                    // path with no slash yields the whole string, because lastIndexOf returns -1.
                    String picName = tempfile.substring(tempfile.lastIndexOf("/") + 1);
                    Debug.d(TAG, "doAttachByThird picName = " + picName + " path = " + tempfile);
                    //写入图片地址到系统
                    outputFileUri = ThirdAppJumpUtil.insertImageToGallery(picName, tempfile);
                    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + tempfile));
                    //通知媒体库更新图片
                    StorageUtils.broadcastMediaScan(tempfile, MyxjApplication.getApplication());
                }
            }
            // Data and type are set in one call because setData and setType each clear the other.
            intent.setDataAndType(outputFileUri, "image/jpeg");
            setResult(101, intent);
            finish();
        } else {
            Uri uri;
            try {
                // Any exception while resolving the private crop-temp path sets result 0 and
                // returns without finishing the activity.
                File file = getFileStreamPath("crop-temp");
                file.delete();
                uri = Uri.fromFile(file);
            } catch (Exception e) {
                setResult(0);
                return;
            }
            Bundle bundle = new Bundle();
            if (cropValue.equals("circle")) {
                bundle.putString("circleCrop", "true");
            }
            // With an output Uri, the crop writes to it; otherwise the cropped bitmap is requested
            // back in the returned data.
            if (outputFileUri != null) {
                bundle.putParcelable(MediaStore.EXTRA_OUTPUT, outputFileUri);
            } else {
                bundle.putBoolean("return-data", true);
            }
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setData(uri);
            cropIntent.putExtras(bundle);
            startActivityForResult(cropIntent, 17);
        }
    }

    /**
     * Slides the operator bar in or out. It acts only when the bar's current visibility differs
     * from the request and no slide is running. For example, show=true with the bar already
     * VISIBLE does nothing, and so does show=false with it GONE. isMenuAnimating then blocks
     * further toggles until the animation ends.
     */
    public void toggleBottomMenu(boolean show) {
        if ((bottomOperatorBar != null || bottomMenu != null) && ((!show || bottomOperatorBar.getVisibility() != View.VISIBLE) && (show || bottomOperatorBar.getVisibility() == View.VISIBLE)) && !isMenuAnimating) {
            isMenuAnimating = true;
            onMenuToggled(isMenuAnimating, show);
            if (show) {
                // In full-screen mode, the bottom menu fades out as the bar slides in, and it
                // fades back in when the bar slides out.
                if (isFullScreen) {
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.selfie_bottom_menu_fade_out);
                    bottomMenu.startAnimation(animation);
                }
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.selfie_effect_menu_bottom_in);
                animation.setAnimationListener(
                        new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                isMenuAnimating = false;
                                onMenuToggled(isMenuAnimating, true);
                            }
                        });
                // The bar is made VISIBLE before its slide-in starts so the animation is drawn.
                bottomOperatorBar.setVisibility(View.VISIBLE);
                bottomOperatorBar.startAnimation(animation);
            } else {
                // This hook is called only on the hide path, before the slide-out begins.
                onMenuVisibilityChanged(false);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.selfie_effect_menu_bottom_out);
                animation.setAnimationListener(
                        new Animation.AnimationListener() {

                            @Override
                            public void onAnimationStart(Animation animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // The bar turns GONE only when the slide-out ends, so during the
                                // slide it still reads VISIBLE; isMenuAnimating is what stops a
                                // second hide.
                                bottomOperatorBar.setVisibility(View.GONE);
                                isMenuAnimating = false;
                                onMenuToggled(isMenuAnimating, false);
                            }
                        });
                bottomOperatorBar.startAnimation(animation);
                if (isFullScreen) {
                    Animation animation2 = AnimationUtils.loadAnimation(this, R.anim.selfie_bottom_menu_fade_in);
                    bottomMenu.startAnimation(animation2);
                }
            }
        }
    }

    public void onMenuVisibilityChanged(boolean visible) {
    }

    /**
     * Needs cameraData from onCreate and the layout's views to be present. It decides full-screen
     * mode from the picture's aspect ratio, sizes the bottom menu and the operator bar, then
     * places the tip texts above the taller of the two.
     */
    public void initViews() {
        bottomMenu = (RelativeLayout) findViewById(R.id.rl_bottom_menu);
        soundTipView = (TextView) findViewById(R.id.tv_selfie_camera_sound_setting_tip);
        showArea = (FrameLayout) findViewById(R.id.fl_selfie_show_area);
        bottomOperatorBar = (FrameLayout) findViewById(R.id.fl_selfie_operator_bar);
        adjustValueView = (TextView) findViewById(R.id.tv_selfie_adjust_value);
        filterNameView = (TextView) findViewById(R.id.tv_filter_name);
        blurDarkTipView = (TextView) findViewById(R.id.tv_selfie_blur_dark_tip);

        int defaultBarHeight = getResources().getDimensionPixelOffset(R.dimen.selfie_picture_beauty_filter_bar_height);
        int[] showBitmapSize = cameraData.getShowBitmapWidthAndHeight();
        // Sizing is skipped when the size is missing or a side is zero, so the layout's own
        // heights are kept.
        if (showBitmapSize != null && showBitmapSize.length == 2 && showBitmapSize[0] != 0 && showBitmapSize[1] != 0) {
            // scale is the second entry over the first, e.g. 1280/720 gives about 1.778.
            float scale = (float) showBitmapSize[1] / showBitmapSize[0];
            // Full screen applies when the picture ratio is within 0.1 of the screen's
            // height/width. For example, a 720x1280 picture on a 1080x1920 screen compares 1.778
            // with 1.778.
            if (Math.abs(scale - (float) DeviceUtil.getScreenHeight() / (float) DeviceUtil.getScreenWidth()) <= 0.1f) {
                isFullScreen = true;
                RelativeLayout.LayoutParams showLayoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
                showArea.setLayoutParams(showLayoutParams);

                int fullScreenBarHeight = getResources().getDimensionPixelOffset(R.dimen.selfie_picture_beauty_bottom_full_screen_mode_height);
                RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomMenu.getLayoutParams();
                bottomLayoutParams.height = fullScreenBarHeight;
                bottomMenu.setLayoutParams(bottomLayoutParams);

                bottomMenu.setBackgroundColor(getResources().getColor(R.color.selfie_picture_beauty_bottom_menu_full_bg));

                bottomOperatorBar.setBackgroundColor(getResources().getColor(R.color.selfie_picture_beauty_bottom_menu_full_bg));
            } else {
                // Otherwise, the picture scaled to screen width takes width*scale pixels, and the
                // rest becomes the candidate menu height. For example, 1080 wide at scale 1.333
                // gives 1440, leaving 480 of a 1920 screen.
                int bottomMenuHeight = (int) (DeviceUtil.getScreenWidth() * scale);
                int tmpHeight = DeviceUtil.getScreenHeight() - bottomMenuHeight;

                int defaultHeight = getResources().getDimensionPixelOffset(R.dimen.selfie_picture_beauty_bottom_max_height);
                int minHeight = getResources().getDimensionPixelOffset(R.dimen.selfie_picture_beauty_bottom_min_height);

                // A remainder below the minimum, or at or above the maximum, falls back to the
                // minimum height, never to the maximum.
                if (tmpHeight < minHeight || tmpHeight >= defaultHeight) {
                    bottomMenuHeight = minHeight;
                } else {
                    bottomMenuHeight = tmpHeight;
                }
                // Near-square camera shots, with a ratio within 0.1 of 1, instead get the screen
                // height minus the width minus twice the stored camera top height, floored at
                // minHeight. For example, 1920-1080-2*100 gives 640.
                if (!fromAlbum && Math.abs(scale - 1) <= 0.1f) {
                    int h = DeviceUtil.getScreenHeight() - DeviceUtil.getScreenWidth();
                    h = h - SettingPreferences.getInstance().getCameraTopHeight() * 2;
                    bottomMenuHeight = h >= minHeight ? h : minHeight;
                }

                RelativeLayout.LayoutParams bottomLayoutParams = (RelativeLayout.LayoutParams) bottomMenu.getLayoutParams();
                bottomLayoutParams.height = bottomMenuHeight;
                bottomMenu.setLayoutParams(bottomLayoutParams);

                // The operator bar takes this height only when it exceeds the default filter-bar
                // height.
                if (bottomMenuHeight > defaultBarHeight) {
                    bottomOperatorBar.getLayoutParams().height = bottomMenuHeight;
                    bottomOperatorBar.setLayoutParams(bottomLayoutParams);
                }
            }
        }

        // Tip texts sit above whichever bottom bar is taller: the filter name and adjust value
        // 73dp above it, the blur tip 40dp.
        int maxHeight = Math.max(bottomMenu.getLayoutParams().height,
                bottomOperatorBar.getLayoutParams().height);
        //滤镜名称
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) filterNameView.getLayoutParams();
        layoutParams.bottomMargin = maxHeight + DeviceUtil.dip2px(73);
        filterNameView.setLayoutParams(layoutParams);
        //调节值显示
        layoutParams = (RelativeLayout.LayoutParams) adjustValueView.getLayoutParams();
        layoutParams.bottomMargin = maxHeight + DeviceUtil.dip2px(73);
        adjustValueView.setLayoutParams(layoutParams);
        layoutParams = (RelativeLayout.LayoutParams) blurDarkTipView.getLayoutParams();
        layoutParams.bottomMargin = maxHeight + DeviceUtil.dip2px(40);
        blurDarkTipView.setLayoutParams(layoutParams);

        //返回按钮
        backButton = (ImageButton) findViewById(R.id.ibtn_selfie_back);
        backButton.setOnClickListener(this);
        //分享按钮
        shareButton = (ImageButton) findViewById(R.id.ibtn_selfie_share);
        shareButton.setOnClickListener(this);
        //下一步
        nextButton = (ImageButton) findViewById(R.id.ibtn_selfie_next);
        nextButton.setOnClickListener(this);
        //功能按钮
        funcByModeButton = (ImageButton) findViewById(R.id.ibtn_selfie_func_by_mode);
        funcByModeButton.setOnClickListener(this);
    }

    /**
     * Volume, enter and headset-hook keys are always consumed, returning true on both press and
     * release. They trigger a save only on release, and only when no save is running, the window
     * has focus and canTriggerSave allows it. All other keys go to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean bRet = true;
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_HEADSETHOOK://支持通话耳机重拍(任意一个按键)
                if (event.getAction() == KeyEvent.ACTION_UP && !isSaving && hasWindowFocus && canTriggerSave()) {
                    // Records the save source in the shared statistics before onSave runs; the
                    // next button and remote capture set "1" and "4" instead.
                    CameraStatistics.statsData.mSaveImageValue = "2";
                    onSave();
                }
                break;
            default:
                bRet = super.dispatchKeyEvent(event);
        }
        return bRet;
    }

    public void onRandomFilter() {

    }

    public void onSave() {

    }

    /**
     * Every finish, including those from attachImage, onDataLost and the event handlers, releases
     * the shared CameraController.
     */
    @Override
    public void finish() {
        super.finish();
        CameraController.getInstance().release();
    }

    /**
     * Subclasses return false to block saves from keys and remote events; the next button calls
     * onSave without this check.
     */
    public boolean canTriggerSave() {
        return true;
    }

    /**
     * Only records statistics and does not close the screen. The selfie mode type, read fresh from
     * preferences rather than from the mode field, picks the click event and the key's first
     * digit. Album versus front or rear camera picks the second digit; e.g. mode 0 with the rear
     * camera gives key "22". A mode other than 0 to 3 logs nothing to AnalyticsAgent.
     */
    protected void onBackAction() {
        // cameraData must be non-null here.
        final boolean isFrontCamera = cameraData.isFrontCamera();
        int mode = SettingPreferences.getInstance().getSelfModeType();
        String key = null;
        if (mode == 1) {
            //点击返回
            ClickStatistics.onEvent("01140602");
            if (fromAlbum) {//来自相册
                key = "13";
            } else {
                if (isFrontCamera) {//前置摄像头，非相册图片
                    key = "11";
                } else {//后置摄像头，非相册图片
                    key = "12";
                }
            }
        } else if (mode == 0) {
            ClickStatistics.onEvent("010905");
            if (fromAlbum) {//来自相册
                key = "23";
            } else {
                if (isFrontCamera) {//前置摄像头，非相册图片
                    key = "21";
                } else {//后置摄像头，非相册图片
                    key = "22";
                }
            }
        } else if (mode == 3) {
            ClickStatistics.onEvent("012603");
            if (fromAlbum) {//来自相册
                key = "33";
            } else {
                if (isFrontCamera) {//前置摄像头，非相册图片
                    key = "31";
                } else {//后置摄像头，非相册图片
                    key = "32";
                }
            }
        } else if (mode == 2) {
            ClickStatistics.onEvent("01150102");
            if (fromAlbum) {//来自相册
                key = "23";
            } else {
                if (isFrontCamera) {//前置摄像头，非相册图片
                    key = "41";
                } else {//后置摄像头，非相册图片
                    key = "42";
                }
            }
        }
        // The key is sent with value "1" under one of two event names, chosen by isNewStatEnabled.
        if (key != null) {
            Map<String, String> data = new HashMap<>();
            data.put(key, "1");
            if (isNewStatEnabled()) {//新的自拍统计
                AnalyticsAgent.logEvent("zp_ht_pzqry", data);
            } else {
                AnalyticsAgent.logEvent("zp_ht_pzqry2", data);
            }
        }
    }

    /***
     * 是否开启最新的统计
     */
    protected boolean isNewStatEnabled() {
        // Returns false here, so the second event name is used unless a subclass overrides this.
        return false;
    }

    protected void onShareClick() {

    }

    /**
     * Shows the data-lost toast and closes the screen, which also releases CameraController
     * through finish.
     */
    public void onDataLost() {
        ToastUtils.showToast(R.string.selfie__data_lost);
        finish();
    }

    /**
     * Creates the dialog once and reuses it, so repeated calls do not stack dialogs. It cannot be
     * dismissed by touching outside or pressing back.
     */
    public void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog2(this);
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setCancelable(false);
        }
        // Skipped while the activity is finishing; it is also not shown a second time while
        // already visible.
        if (!isFinishing()) {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    /**
     * Every result is passed to the share panel first, when one exists, before the crop reply is
     * handled.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareManager != null) {
            shareManager.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 17) {
            Debug.d(TAG, "onActivityResult MSG_CROP");
            Intent result = new Intent();
            // Whatever the crop returns, the caller gets code 101, carrying the crop's extras when
            // present and no data otherwise.
            if (data != null) {
                Bundle extrax = data.getExtras();
                if (extrax != null) {
                    result.putExtras(extrax);
                    setResult(101, result);
                } else {
                    setResult(101, null);
                }
            } else {
                setResult(101, null);
            }
            // The temp crop file is deleted and the activity finishes on every crop reply.
            getFileStreamPath("crop-temp").delete();
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // While the share panel is showing, Back only hides it and does not go on to the back
        // statistics.
        if (shareManager != null && shareManager.isShowing()) {
            shareManager.hide();
        } else {
            onBackAction();
        }
    }

    @Override
    public void onClick(View v) {
        if (isRepeatedWithin(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.ibtn_selfie_back:
                onBackAction();
                break;
            case R.id.ibtn_selfie_share:
                //点击分享按钮
                CameraStatistics.statsData.mSaveImageValue = "3";
                onShareClick();
                break;
            case R.id.ibtn_selfie_next:
                //点击下一步按钮
                CameraStatistics.statsData.mSaveImageValue = "1";
                onSave();
                break;
            case R.id.ibtn_selfie_filter_random:
                onRandomFilter();
                break;
            case R.id.ibtn_selfie_func_by_mode:
                // The mode button only opens the bar; closing is left to toggleBottomMenu(false)
                // callers such as hideMenuTask.
                toggleBottomMenu(true);
                break;
        }
    }

    /**
     * Reads the capture state before any view setup, because initViews and the back path depend on
     * cameraData set here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        setDimBrightness();
        isSaving = false;
        if (savedInstanceState != null) {
            // Restores whether the shutter animation already played, using the key written in
            // onSaveInstanceState.
            hasShownBling = savedInstanceState.getBoolean("HAS_SHOW_BLING_ANIMATION");
        }
        //初始化相机数据
        cameraController = CameraController.getInstance();
        cameraData = cameraController.getCameraData();
        // The output Uri and crop mode are read only when the capture flag is set; otherwise both
        // stay null, and attachImage takes the no-crop path.
        if (cameraData.isCameraCapture()) {
            outputFileUri = cameraData.getOutputFileUri();
            cropValue = cameraData.getCropValue();
        }
        mode = SettingPreferences.getInstance().getSelfModeType();
        fromAlbum = cameraData.isFromAlbum();
        // The original image is kept only when the preference is on and the picture comes neither
        // from the album nor from a capture request.
        isPreviewSave = SettingPreferences.getInstance().isSaveOriginalImage() && !fromAlbum && !cameraData.isCameraCapture();
        uiHandler = new ActivityHandler(this);
        // The frame animation is built only when storage allows it; showBlingEffect checks the
        // same condition and falls back to BlingEffectView, because bling is null otherwise.
        if (CameraStorage.canSaveToStorage()) {
            initBlingAnimation();
        }
        effectHelper = new SoundUtil();
    }

    /**
     * Any non-null home-close event closes this screen.
     */
    public void onEventMainThread(HomeCloseEvent state) {
        Debug.i(">>>onEvent home close");
        if (state != null) {
            finish();
        }
    }

    public void onEventMainThread(RemoteCaptureEvent state) {
        // Remote capture uses the same guards as the hardware keys plus the paused flag, and it
        // tags the save source "4".
        if (state != null && !paused && !isSaving && hasWindowFocus && canTriggerSave()) {
            CameraStatistics.statsData.mSaveImageValue = "4";
            onSave();
            ClickStatistics.onEvent("090202");
            Debug.d(TAG, ">>>click remote rec savePic = 090202");
        }
    }

    /**
     * Clears isSaving so an interrupted save does not block later ones. It also cancels the tip
     * animations and hides the tips so none is left half-faded when the screen returns.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isSaving = false;
        if (filterNameView != null) {
            filterNameView.clearAnimation();
            filterNameView.setVisibility(View.GONE);
        }
        if (blurDarkTipView != null) {
            blurDarkTipView.clearAnimation();
            blurDarkTipView.setVisibility(View.GONE);
        }
        if (soundTipView != null && soundTipView.isShown()) {
            soundTipView.clearAnimation();
            soundTipView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("HAS_SHOW_BLING_ANIMATION", hasShownBling);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Stored for the key and remote-capture guards, which ignore triggers while the window
        // lacks focus, e.g. while a dialog holds it.
        this.hasWindowFocus = hasFocus;

    }


    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Expects at least ten ids in the array. It adds the first ten frames at 40 ms each on the
     * calling thread, and a background thread appends the rest, extending both bling and
     * blingDuration.
     */
    public void initBlingAnimation() {
        TypedArray blingIds = getResources().obtainTypedArray(R.array.selfie_bling_frames_res_id);
        blingFrameIds = new int[blingIds.length()];
        for (int i = 0; i < blingFrameIds.length; i++) {
            blingFrameIds[i] = blingIds.getResourceId(i, 0);
        }
        int duration = 40;
        bling = new AnimationDrawable();
        // For example, 25 frames give 10*40 = 400 ms here and 1000 ms once the thread has run.
        for (int i = 0; i < 10; i++) {
            bling.addFrame(getResources().getDrawable(blingFrameIds[i]), duration);
            blingDuration += duration;
        }
        blingThread = new Thread(new Runnable() {

            @Override
            public void run() {
                for (int i = 10; i < blingFrameIds.length; i++) {
                    bling.addFrame(getResources().getDrawable(blingFrameIds[i]), duration);
                    blingDuration += duration;
                }
            }
        });
        blingThread.start();
    }

    /**
     * 照相动画
     */
    public void showBlingEffect() {
        // Marks a save as running and the animation as played. It plays the shutter sound when
        // sound is on and the screen is not paused, overlays an animation on showArea, and posts
        // its removal after blingDuration ms.
        isSaving = true;
        hasShownBling = true;
        if (SettingPreferences.getInstance().isSound() && !paused) {
            effectHelper.playSound(3);
        }

        View blingAnimationView;
        ViewGroup.LayoutParams blingAnimationParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        if (CameraStorage.canSaveToStorage()) {
            if (blingThread.isAlive()) {
                try {
                    blingThread.interrupt();
                } catch (Exception e) {
                    Debug.e(TAG, e);
                }
            }
            ImageView blingImageView = new ImageView(this);
            blingImageView.setBackgroundDrawable(bling);
            blingAnimationView = blingImageView;
            showArea.addView(blingImageView, blingAnimationParams);
            bling.setOneShot(true);
            bling.start();
            // For a total over 1000 ms, the overlay is removed 300 ms early, e.g. 1200 ms becomes
            // 900; the field keeps the reduced value.
            if (blingDuration > 1000) {
                blingDuration -= 300;
            }
        } else {
            BlingEffectView blingEffectView = new BlingEffectView(this, true);
            blingAnimationView = blingEffectView;
            showArea.addView(blingEffectView, blingAnimationParams);
            blingEffectView.setHandler(uiHandler);
            // The drawn effect gets a fixed 2000 ms and also receives uiHandler.
            blingDuration = 2000;
        }
        // FilterViewRemover is given the overlay view and the frame drawable to handle once the
        // delay ends.
        uiHandler.postDelayed(new FilterViewRemover(this, blingAnimationView, bling), blingDuration);

    }

    /**
     * Hook returning the current filter's name; null or empty makes showFilterNameTip show
     * nothing.
     */
    protected String getFilterName() {
        return null;
    }

    /**
     * 显示默认的滤镜名称
     */
    protected void showFilterNameTip() {
        // Same restart-and-fade pattern as showFilterName, but applied to filterNameView with the
        // subclass's filter name.
        if (!TextUtils.isEmpty(getFilterName())) {
            filterNameView.setText(getFilterName());
            filterNameView.clearAnimation();
            filterNameView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.selfie_filter_name_alpha_out);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    filterNameView.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            filterNameView.startAnimation(animation);
        }
    }

    @Override
    public void onHomeSelected() {
        HomeLauncher.launchHome(this);
    }

    @Override
    public void onMakeupSelected() {

    }

    @Override
    public void onBeautySelected() {

    }

    /**
     * Posts HomeCloseEvent, then opens CameraActivity with CLEAR_TOP, passing the camera used, the
     * remote flag and a marker for this path, and finishes this screen.
     */
    @Override
    public void onSelfieSelected() {
        EventBus.getDefault().post(new HomeCloseEvent());
        Intent intent = new Intent(this, CameraActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("CAMERA_FROM_FRONT", cameraData.isFrontCamera());
        intent.putExtra("com.renvozo.ble.intent.capture_with_rc",
                getIntent().getBooleanExtra("com.renvozo.ble.intent.capture_with_rc", false));
        intent.putExtra("EXTRA_FROM_SAVE_SHARE", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onShareClosed() {

    }

    /**
     * 自动显示底部tab
     */
    public void autoShowMenu() {
        // In mode 3 or mode 0, it opens the bar if the matching SelfieSwitches quota call returns
        // true, then posts hideMenuTask to close it after 3 seconds. Other modes do nothing.
        if (mode == 3 && SelfieSwitches.tryConsumeQuota("SELFIE_AUTO_SHOW_MAKEUP", "SELFIE_AUTO_SHOW_MAKEUP_COUNT")) {
            toggleBottomMenu(true);
            uiHandler.postDelayed(hideMenuTask, 3000);
        } else if (mode == 0 && SelfieSwitches.tryConsumeQuota("SELFIE_AUTO_SHOW_BEAUTY", "SELFIE_AUTO_SHOW_BEAUTY_COUNT")) {
            toggleBottomMenu(true);
            uiHandler.postDelayed(hideMenuTask, 3000);
        }
    }

    /**
     * Kept as a field so the same Runnable is posted each time. It closes the bar, which
     * toggleBottomMenu ignores if a slide is still running or the bar is already hidden.
     */
    public Runnable hideMenuTask = new Runnable() {

        @Override
        public void run() {
            toggleBottomMenu(false);
        }
    };

}
