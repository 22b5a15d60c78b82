/*
 * Runs the video-recording screen. It holds a top menu fragment, a bottom menu fragment and a
 * recording fragment, and passes callbacks between them, so no fragment here talks to another
 * except through this activity. Presses and releases of the record button queue numbered messages
 * on messageHandler. Their codes double as first-use guide step numbers, and the guide's progress
 * is kept as GuideTipUtil's tip state. A second handler runs the beauty-level tip timers. Back
 * asks the bottom menu whether the recording may be discarded, and leaving either simply finishes
 * or first brings HomeActivity back to the top.
 */
package com.renvozo.myxj.media.editor;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.core.NativeLibrary;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.media.editor.GuideTipUtil;
import com.renvozo.media.editor.VideoPlayerActivity;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.widget.CameraWelcomeView;
import com.renvozo.myxj.camera.widget.OnCameraActionListener;
import com.renvozo.myxj.log.TagHolder;
import com.renvozo.myxj.media.editor.adapter.AdapterManager;
import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;
import com.renvozo.myxj.permission.PermissionEventKeys;
import com.renvozo.myxj.event.FinishEvent;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.SafeUpdateDialog;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Each callback below forwards to one of the three fragments, which initFragments creates or
 * restores, and null-checks it first; the rest update the guide, tip and welcome views.
 */
public class CameraVideoActivity extends BaseActivity implements OnCameraActionListener
                                                              , VideoEditCallback
                                                              , VideoEditCallback2
                                                              , TopMenuListener {

    /**
     * When the screen was opened from the guide, CLEAR_TOP brings the existing HomeActivity back
     * to the top and drops the activities above it. In every case the activity then finishes, and
     * the finish override clears VideoEditSession.
     */
    final void exitActivity() {
        if (getIntent().getBooleanExtra("isFromGuide", false)) {
            Intent intent = new Intent(CameraVideoActivity.this, HomeActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }

    /**
     * All three outcomes (reject, accept, cancel) report one event under the comment category. The
     * map is shared, so each report carries only the last value written to its single key.
     */
    private void showCommentDialog() {
        Map<String, String> categoryMap = new HashMap<>();

        Dialog dialog = new AlertDialogBuilder(this)
                .setMessage(R.string.selfie__encourage_message)
                .setImageResource(R.drawable.common__drawable_meitu_family_like)
                .setNegativeButton(getString(R.string.selfie__encourage_reject), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        categoryMap.put("好评弹窗", PermissionEventKeys.rateSkip);
                        MobclickAgent.onEvent(CameraVideoActivity.this, "comment", categoryMap);
                    }
                })
                .setPositiveButton(getString(R.string.selfie__encourage_accept), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        categoryMap.put("好评弹窗", PermissionEventKeys.rateGood);
                        MobclickAgent.onEvent(CameraVideoActivity.this, "comment", categoryMap);
                        // Starting the market intent throws when no app can handle it; the catch
                        // turns that into a toast instead of a crash.
                        try {
                            Intent intent = new Intent("android.intent.action.VIEW");
                            intent.setData(Uri.parse("market://details?id=com.example.cameraapp"));
                            startActivity(intent);
                            return;
                        } catch (Exception e) {
                            ToastUtils.showToast(getString(R.string.save_share__not_install_market));
                        }
                    }
                }).create();

        // Touching outside cannot dismiss the prompt, but Back can still cancel it, and the cancel
        // listener records that as a skip.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                categoryMap.put("好评弹窗", PermissionEventKeys.rateSkip);
                MobclickAgent.onEvent(CameraVideoActivity.this, "comment", categoryMap);
            }
        });
        dialog.show();
        // The praise flag is cleared as soon as the prompt is shown, and onAction checks this flag
        // before offering the prompt again.
        SelfieSwitches.setNeedShowPraise(false);
    }

    /**
     * 关闭引导弹窗
     */
    public void dismissGuidePopup() {
        // Nothing is dismissed while the activity is finishing, and any exception thrown by
        // dismiss is only printed.
        if (guidePopup != null && guidePopup.isShowing() && !isFinishing()) {
            try {
                guidePopup.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Codes 2 to 6 are not handled by name in messageHandler; they fall through to showGuideStep
     * as step numbers. So MSG_UP_SHORT is step 2, MSG_RECORD_START step 3, MSG_RECORD_FINISHED
     * step 4, MSG_UP_LONG step 5 and MSG_ORDER_SHOW_STIP step 6. Step 1 is sent as a bare 1 from
     * initViews.
     */
    public final static int MSG_UP_SHORT = 2;
    public final static int MSG_RECORD_START = 3;
    public final static int MSG_RECORD_FINISHED = 4;
    public final static int MSG_UP_LONG = 5;
    public final static int MSG_FIRST_UP = 120;
    public final static int MSG_SHOW_TIP_VIEW = 8448;
    public final static int MSG_HIDE_TIP_VIEW = 8449;
    public final static int MSG_ORDER_SHOW_STIP = 6;

    /**
     * tipVisible is set here and never reset in this class, so onTouchEnd queues the tip at most
     * once for each activity instance.
     */
    final void showTipView() {
        if (tipView != null) {
            tipView.setVisibility(View.VISIBLE);
            tipVisible = true;
        }
    }

    final void hideTipView() {
        if (tipView != null) {
            tipView.setAnimation(null);
            tipView.setVisibility(View.GONE);
        }
    }

    final void showGuidePopup() {
        // The arrow popup hangs below the guide view, shifted 36 dp right and 12 dp up. Any
        // exception from showing it is only printed.
        int xOffset = DeviceUtil.dip2px(36);
        try {
            if (guideView != null && guidePopup != null) {
                guidePopup.showAsDropDown(guideView, xOffset, -DeviceUtil.dip2px(12));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 100 ms the beauty-level tip is shown if it has appeared fewer than three times, and
     * the stored count is then raised. For example, a stored count of 2 shows it once more and
     * stores 3, after which it stays hidden.
     */
    private void showTipAfterDelay() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int count = SettingPreferences.getInstance().getVideoBeautyLevelShowCount();
                if (count < 3) {
                    showBeautyLevelTip();
                    SettingPreferences.getInstance().setVideoBeautyLevelShowCount(count + 1);
                }
            }
        }, 100);
    }

    /**
     * Opens the beauty-level panel and its tip, then closes both 2 seconds later. The delayed
     * runnable checks both fields again, and because it is posted on uiHandler, onDestroy removes
     * it if it is still pending.
     */
    final void showBeautyLevelTip() {
        if (bottomMenuFragment != null && beautyLevelTips != null) {
            bottomMenuFragment.setBeautyLevelVisible(true);
            beautyLevelTips.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (bottomMenuFragment != null && beautyLevelTips != null) {
                        bottomMenuFragment.setBeautyLevelVisible(false);
                        beautyLevelTips.setVisibility(View.GONE);
                    }
                }
            }, 2000);
        }
    }

    /**
     * Called only from the positive button of the back dialog, once the user confirms the discard.
     * It records the event with both the click counter and AnalyticsAgent.
     */
    final void statDiscardVideo() {
        //视频拍摄-X确认放弃
        Debug.printTagged(TagHolder.TAG, "自带统计：视频拍摄X确认放弃（060105）");
        ClickStatistics.onEvent("060105");
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("视频拍摄下一步或放弃","视频拍摄X确认放弃");
        AnalyticsAgent.onEvent("tavid_nextorno", eventMap);
    }

    /**
     * The front camera always reports its flash as off, whatever flashOn holds; for the rear
     * camera, flashOn chooses on or off. The same map is sent to both analytics services.
     */
    private void statTakeVideoParam(boolean front, boolean flashOn) {
        Map<String, String> eventMap = new HashMap<>();
        String flash = front ? "前置关闭" : (flashOn ? "后置开启" : "后置关闭");
        eventMap.put("摄像头", front ? "前置" : "后置");
        eventMap.put("闪光灯", flash);
        Debug.printTagged(TagHolder.TAG, "友盟统计：统计视频拍摄参数（takevideoparam） -> " + eventMap.toString());
        MobclickAgent.onEvent(this, "takevideoparam", eventMap);
        AnalyticsAgent.onEvent("ntakevideo", eventMap);
    }

    /**
     * Moves the guide forward only. A step is acted on only when it is greater than the stored tip
     * state, and most cases also need one exact previous state, so late or out-of-order messages
     * are ignored. When the step is higher but its case declines, the guide view is still emptied.
     */
    private void showGuideStep(int step) {
        // Once the guide view is GONE, no later step shows it again in this activity instance.
        if (guideView.getVisibility() == View.GONE) {
            return;
        }
        // The guide runs only until onClipsReady sets the once flag, and only for the first three
        // sessions counted by incrementNewTips. In any other case it is hidden along with its
        // popup.
        if (!GuideTipUtil.isOnceTimeTips() && GuideTipUtil.getNewTipsCount() < 3) {
            Debug.print(">>>now step = " + step + ">> pre step = " + GuideTipUtil.getTipState());
            if (step > GuideTipUtil.getTipState()) {
                guideView.setVisibility(View.VISIBLE);
                guideView.removeAllViews();
                switch (step) {
                    case 1:
                        // Step 1 starts only from state 0, the value that initViews stores.
                        if (0 == GuideTipUtil.getTipState()) {
                            GuideTipUtil.setTipState(step);
                            guideView.addView(GuideTipUtil.createGuideView());
                        }
                        break;
                    case 2:
                        if (1 == GuideTipUtil.getTipState()) {
                            showGuideView(step);
                        }
                        break;
                    case 3:
                        // Step 3 is also accepted from state 1. If a press lasts past the 200 ms
                        // delay in onTouchStart, step 3 fires before the release and the guide
                        // never shows step 2.
                        if (2 == GuideTipUtil.getTipState() || 1 == GuideTipUtil.getTipState()) {
                            showGuideView(step);
                        }
                        break;
                    case 4:
                        if (3 == GuideTipUtil.getTipState()) {
                            showGuideView(step);
                        }
                        break;
                    // Step 5 needs no earlier state beyond being greater than the current one. A
                    // long release therefore reaches it from state 1, 2, 3 or 4.
                    case 5:
                        showGuideView(step);
                        break;
                    case 6:
                        // Step 6 shows its guide view, shows the arrow popup 100 ms later, and
                        // hides both 2 seconds after the step.
                        if (5 == GuideTipUtil.getTipState()) {
                            showGuideView(step);
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showGuidePopup();
                                }
                            }, 100);
                            messageHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    guideView.setVisibility(View.GONE);
                                    dismissGuidePopup();
                                }
                            }, 2000);
                        }
                        break;
                }
            }
        } else {
            guideView.setVisibility(View.GONE);
            dismissGuidePopup();
        }
    }

    /**
     * The step is stored as the tip state before the view is created, and it stays stored even
     * when no view comes back. A null view hides the whole guide, which in turn stops
     * showGuideStep from doing anything more.
     */
    private void showGuideView(int step) {
        GuideTipUtil.setTipState(step);
        View view = GuideTipUtil.createGuideView();
        if (view == null) {
            guideView.setVisibility(View.GONE);
        } else {
            guideView.addView(view);
        }
    }

    /**
     * Created during activity construction, so it runs on the main thread. Any code that has no
     * case of its own is treated as a guide step.
     */
    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SHOW_TIP_VIEW:
                    showTipView();
                    break;
                case MSG_HIDE_TIP_VIEW:
                    hideTipView();
                    break;
                // Sent on release while the recording fragment still needs a permission check,
                // instead of the short or long release step.
                case MSG_FIRST_UP:
                    guideView.addView(GuideTipUtil.inflateLayout(R.layout.camera_guide_1));
                    break;
                default:
                    showGuideStep(msg.what);
                    break;
            }
        }
    };

    /**
     * Carries only the beauty-level tip runnables. onDestroy removes all of its pending callbacks.
     */
    private Handler uiHandler = new Handler();

    /**
     * These are static, so every onCreate overwrites them through initLayoutHeights, and other
     * code can read them without an instance.
     */
    public static int topBarHeight;
    public static int contentHeight;

    protected RelativeLayout guideView, tipView;
    private CameraWelcomeView welcomeView;
    private PopupWindow guidePopup;
    TextView beautyLevelTips;
    private View beautyLevelBg;
    private TopMenuFragment topMenuFragment;
    private FrameLayout topMenuContainer;
    private FrameLayout bottomMenuContainer;
    VideoBottomMenuFragment bottomMenuFragment;
    private VideoRecordFragment cameraFragment;
    /**
     * Computed in updateLayoutByTheme and passed to showTopToast in onAction as the low-memory
     * toast position.
     */
    private int popupOffset = 0; // 提示的纵向偏移量

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        keepScreenOn();
        setDimBrightness();
        setContentView(R.layout.activity_camera_video);
        // The guide is made to run again when the screen is entered from home, or from the guide
        // unless it is coming back from a video save. fromHome also turns on the low-memory toast
        // in onAction.
        if (getIntent().getBooleanExtra("from_home", false)
                || (getIntent().getBooleanExtra("isFromGuide", false) && !getIntent().getBooleanExtra("isFromVideoSave", false))) {
            GuideTipUtil.setOnceTimeTips(false);
            fromHome = true;
        }
        NativeLibrary.ndkInit(this);
        initViews();
        initLayoutHeights();
        updateLayoutByTheme();
        // On recreation the welcome animation is skipped by hiding its view, and initFragments
        // finds the restored fragments by tag instead of adding new ones.
        if (savedInstanceState != null) {
            welcomeView.setVisibility(View.GONE);
        }
        initFragments();
        // Registering lets a posted FinishEvent close the screen through onEventMainThread;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * 根据获取的屏幕高度初始化布局
     */
    private void initLayoutHeights() {
        // The screen width is taken up by the camera area. Half of what is left after the bottom
        // bar goes to the top bar, but never less than the title height. For example, height 1920,
        // width 1080 and bottom bar 300 give (1920-1080-300)/2 = 270. Then contentHeight =
        // 1920-1080-270 = 570.
        topBarHeight = Math.max((DeviceUtil.getScreenHeight() - DeviceUtil.getScreenWidth() - getResources()
                .getDimensionPixelOffset(R.dimen.video__bottom_bg_height)) / 2
                , getResources().getDimensionPixelOffset(R.dimen.video__camera_title_height));
        contentHeight = DeviceUtil.getScreenHeight() - DeviceUtil.getScreenWidth() - topBarHeight;
        RelativeLayout.LayoutParams params = null;
        //设置topMenu高度
        FrameLayout topMenuFrameLayout = (FrameLayout) findViewById(R.id.fl_container_top_menu);
        params = (RelativeLayout.LayoutParams) topMenuFrameLayout.getLayoutParams();
        params.height = topBarHeight;
        topMenuFrameLayout.setLayoutParams(params);
        //设置bottomMenu高度
        FrameLayout bottomMenuFrameLayout = (FrameLayout) findViewById(R.id.fl_container_bottom_menu);
        // The bottom container gets new params copied from its old ones. They are pinned to the
        // parent's bottom edge with the full screen width and contentHeight.
        params = new RelativeLayout.LayoutParams(bottomMenuFrameLayout.getLayoutParams());
        params.width = DeviceUtil.getScreenWidth();
        params.height = contentHeight;
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        bottomMenuFrameLayout.setLayoutParams(params);
    }

    private void initViews() {
        welcomeView = (CameraWelcomeView) findViewById(R.id.camera_welcome);
        welcomeView.setListener(this);
        TransitionUtils.enableHardwareLayer(welcomeView);
        tipView = (RelativeLayout) findViewById(R.id.rLayout_tipview);
        guideView = (RelativeLayout) findViewById(R.id.guid_view);
        topMenuContainer = (FrameLayout) findViewById(R.id.fl_container_top_menu);
        bottomMenuContainer = (FrameLayout) findViewById(R.id.fl_container_bottom_menu);
        // Three counted sessions end the guide for good. Otherwise the tip state is reset to 0,
        // and message 1 asks showGuideStep for step 1.
        if (GuideTipUtil.getNewTipsCount() >= 3) {
            guideView.setVisibility(View.GONE);
        } else {
            guideView.setVisibility(View.VISIBLE);
            GuideTipUtil.setTipState(0); // 未开始
            messageHandler.sendEmptyMessage(1);
        }
        beautyLevelTips = (TextView) findViewById(R.id.tv_beauty_level_tips);

        beautyLevelBg = findViewById(R.id.beauty_level_bg);
        // Tapping the dimmed background behind the beauty panel closes the panel.
        beautyLevelBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != bottomMenuFragment) {
                    bottomMenuFragment.setBeautyLevelVisible(false);
                }
            }
        });

        // The arrow popup is inflated once, with no parent, and reused by each showGuidePopup
        // call.
        guidePopup = new PopupWindow(LayoutInflater.from(this).inflate(R.layout.popup_window_del_arrow, null),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
    }

    /**
     * Each fragment is first looked up by tag, so a recreated activity reuses the restored
     * instance; only missing fragments are added, each in its own transaction.
     * commitAllowingStateLoss lets a commit go through after state has been saved, but that change
     * is not kept if the activity is later restored.
     */
    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction;
        topMenuFragment = (TopMenuFragment) fragmentManager.findFragmentByTag(TopMenuFragment.TAG);
        if (topMenuFragment == null) {
            topMenuFragment = TopMenuFragment.newInstance();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_container_top_menu, topMenuFragment, TopMenuFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
        bottomMenuFragment = (VideoBottomMenuFragment) fragmentManager.findFragmentByTag(VideoBottomMenuFragment.TAG);
        if (bottomMenuFragment == null) {
            bottomMenuFragment = VideoBottomMenuFragment.newInstance();
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_container_bottom_menu, bottomMenuFragment, VideoBottomMenuFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
        cameraFragment = (VideoRecordFragment) fragmentManager.findFragmentByTag(VideoRecordFragment.TAG);
        if (cameraFragment == null) {
            // The intent's CAMERA_FROM_FRONT extra takes priority; the saved preference is only
            // the default.
            boolean front = getIntent().getBooleanExtra("CAMERA_FROM_FRONT",
                    SettingPreferences.isVideoCameraFrontOpen());
            cameraFragment = VideoRecordFragment.newInstance(front);
            transaction = fragmentManager.beginTransaction();
            transaction.replace(R.id.fl_container_main, cameraFragment, VideoRecordFragment.TAG);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Square mode paints both menu containers white; otherwise they take the other color resource.
     */
    private void updateLayoutByTheme() {
        boolean isSquare = SettingPreferences.isVideoSquare();
        if (topMenuContainer != null) {
            topMenuContainer.setBackgroundColor(getResources()
                    .getColor(isSquare ? R.color.white : R.color.transet));
        }
        if (bottomMenuContainer != null) {
            bottomMenuContainer.setBackgroundColor(getResources().getColor(isSquare ? R.color.white : R.color.transet));
        }
        if (isSquare) {
            // Square mode places the toast by the title bar: half the status bar height plus the
            // title height, minus half the toast height. Otherwise the toast is centred on the
            // screen: half the screen height minus half the toast height.
            popupOffset = (int) (DeviceUtil.getStatusBarHeight(this) / 2 + getResources().getDimension(R.dimen.video__camera_title_height)
                    - getResources().getDimension(R.dimen.video__player_toast_height) / 2);
        } else {
            popupOffset = (int) (DeviceUtil.getScreenHeight() / 2 - getResources().getDimension(R.dimen.video__player_toast_height) / 2);
        }
    }

    /**
     * Back exits immediately when there is no bottom menu. When the bottom menu exists but is not
     * idle, back does nothing at all.
     */
    private void handleBackPressed() {
        if (bottomMenuFragment != null) {
            if (bottomMenuFragment.isIdle()) {
                boolean[] ret = bottomMenuFragment.getDiscardState();
                // The discard state must have exactly two entries, or the activity exits without
                // asking. It exits at once when ret[0] is set, or when a video was already saved
                // and ret[1] is not set. In every other case the discard confirmation is shown.
                if (ret != null && ret.length == 2) {
                    if ((SettingPreferences.getInstance().isVideoHasSave() && !ret[1]) || ret[0]) {
                        exitActivity();
                    } else {
                        SafeUpdateDialog dialog = new AlertDialogBuilder(this)
                                .setMessage(R.string.video__camera_back_tip_message)
                                .setNegativeButton(R.string.video__button_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                })
                                .setPositiveButton(R.string.video__button_sure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        statDiscardVideo(); //X确认放弃
                                        exitActivity();
                                    }
                                }).setCancelable(false).setCanceledOnTouchOutside(false).create();
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            Debug.printException(e);
                        }
                    }
                } else {
                    exitActivity();
                }
            }
        } else {
            exitActivity();
        }
    }

    @Override
    public void onPositionSelected(int position) {
        if (cameraFragment != null) {
            cameraFragment.setFilter(position);
        }
    }

    @Override
    public void onFileSaved(File file) {
        if (bottomMenuFragment != null) {
            bottomMenuFragment.onVideoFileRecorded(file);
        }
    }

    @Override
    public void onFlashModeChanged(String flashMode) {
        // A null or empty flash mode is ignored, and the recording fragment keeps its current
        // mode.
        if (cameraFragment != null && !TextUtils.isEmpty(flashMode)) {
            cameraFragment.setFlashMode(flashMode);
        }
    }

    @Override
    public void onClipsReady(String filePath, long[] breakPoints, int beautyLevel) {
        // Passes the clip path, the segment break points and the beauty level to the player, and
        // carries the isFromGuide extra through.
        Intent intent = new Intent(CameraVideoActivity.this, VideoPlayerActivity.class);
        intent.putExtra("path", filePath);
        intent.putExtra("breakPoints", breakPoints);
        intent.putExtra("isFromGuide", getIntent().getBooleanExtra("isFromGuide", false));
        intent.putExtra("beauty_level", beautyLevel);
        startActivity(intent);
        // Reaching the player ends this session's guide. The once flag stops further steps, and
        // the session count moves toward its limit of three.
        if (!GuideTipUtil.isOnceTimeTips()) {
            guideView.setVisibility(View.GONE);
            GuideTipUtil.setOnceTimeTips(true);
            GuideTipUtil.incrementNewTips(); //新手提示次数加一
        }
    }

    @Override
    public void onFlashVisibleChanged(boolean visibility, boolean open) {
        if (topMenuFragment != null) {
            topMenuFragment.updateFlashVisibility(visibility, open);
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (bottomMenuFragment != null) {
            return bottomMenuFragment.shouldInterceptTouch(e1, e2, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public boolean shouldIntercept(boolean needPermissionCheck) {
        if (cameraFragment == null) return true;
        if (!needPermissionCheck || !cameraFragment.checkPermissionPending()) {
            return cameraFragment.isRecording();
        }
        return false;
    }

    /**
     * A press on the record button: the segment starts recording, the top menu hides and the
     * press guide steps are queued.
     */
    @Override
    public void onRecordButtonPressed() {
        if (cameraFragment != null) {
            cameraFragment.startRecording();
        }
        if (topMenuFragment != null) {
            topMenuFragment.hideMenu();
        }
        onTouchStart();
    }

    @Override
    public void onProgressChanged(int progress) {
        if (bottomMenuFragment != null) {
            bottomMenuFragment.onRecordEvent(progress);
        }
    }

    @Override
    public void onDurationChanged(long duration) {
        if (bottomMenuFragment != null) {
            bottomMenuFragment.onCursorChanged(duration);
        }
    }

    @Override
    public void setPlaying(boolean visible) {
        if (beautyLevelBg != null) {
            beautyLevelBg.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (beautyLevelTips != null && beautyLevelTips.isShown() && !visible) {
            beautyLevelTips.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRecordingChanged(boolean play) {
        if (welcomeView != null) {
            if (play) {
                if (welcomeView.getVisibility() == View.VISIBLE) {
                    welcomeView.startAnimation();
                    if (bottomMenuFragment != null) {
                        bottomMenuFragment.setBarVisible(false);
                    }
                    onFlashModeChanged(CameraVideoPrefs.getFlashMode());
                    showTipAfterDelay();
                }
            } else {
                welcomeView.setVisibility(View.GONE);
                if (bottomMenuFragment != null) {
                    bottomMenuFragment.setBarVisible(true);
                }
            }
        }
    }

    /**
     * A short tap leaves the segment recording; like a release, it drops the pending step 3 and
     * step 4 messages.
     */
    @Override
    public void onPause2() {
        messageHandler.removeMessages(MSG_RECORD_START);
        messageHandler.removeMessages(MSG_RECORD_FINISHED);
    }

    private boolean fromHome = false;

    @Override
    public void onPreviewChanged(boolean started) {
        if (bottomMenuFragment != null) {
            bottomMenuFragment.onMediaRecorderFinish(started);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter is swallowed on both key down and key up; every other key goes through the normal
        // dispatch.
        int code = event.getKeyCode();
        switch (code) {
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onFinish() {
        if (cameraFragment != null) {
            cameraFragment.pauseRecording();
        }
        if (topMenuFragment != null) {
            topMenuFragment.showMenu();
        }
        onTouchEnd();
        boolean front = (cameraFragment == null) ? false : cameraFragment.isFrontCameraOpen();
        // Any flash mode other than off counts as on.
        boolean open = !(CameraVideoPrefs.getFlashMode().equals(Camera.Parameters.FLASH_MODE_OFF));
        statTakeVideoParam(front, open);
    }

    private boolean tipVisible = false;

    @Override
    public void onSwitchChanged(boolean canSwitchCamera) {
        if (topMenuFragment != null) {
            topMenuFragment.setSwitchCameraVisible(canSwitchCamera);
        }
    }

    @Override
    public String getVideoDirPath() {
        if (cameraFragment != null) {
            return cameraFragment.getOutputPath();
        }
        return "";
    }

    @Override
    public void finish() {
        VideoEditSession.clear();
        super.finish();
    }

    @Override
    public void onUpdate() {
        messageHandler.removeMessages(MSG_SHOW_TIP_VIEW);
        messageHandler.removeMessages(MSG_HIDE_TIP_VIEW);
        hideTipView();
    }

    @Override
    public void onReset() {
        updateLayoutByTheme();
        if (cameraFragment != null) {
            cameraFragment.finishRecording();
        }
        if (topMenuFragment != null) {
            topMenuFragment.updateLayoutForSquare();
        }
    }

    @Override
    public void onRecordStart() {
        if (bottomMenuFragment != null) {
            bottomMenuFragment.resetBar();
        }
    }

    @Override
    public void onRecordStop() {
        if (bottomMenuFragment != null) {
            bottomMenuFragment.resetRecordState();
        }
    }

    @Override
    public boolean isRecording() {
        if (cameraFragment != null) {
            return cameraFragment.isEncoderReady();
        }
        return true;
    }

    @Override
    public void onAction() {
        if (!this.isFinishing() && bottomMenuFragment != null && bottomMenuFragment.isAdded()) {
            bottomMenuFragment.setBarVisible(true);
        }
        if (fromHome && AdapterManager.getTotalMemoryMb() <= 1024) {
            ToastUtils.showTopToast(R.string.video__video_caton_tips, popupOffset);
        }
        if (!NetworkUtils.isNetworkAvailable(this)) { // 无网络
            return;
        }
        if (!SelfieSwitches.isNeedShowPraise() || !SelfieSwitches.hasReachedSaveLimit()) {
            return;
        }
        boolean rst = SettingPreferences.getInstance().isOpenPraiseDialog();
        if (!rst || ApplicationConfigure.isBeta()) {
            return;
        }
        showCommentDialog();
    }

    @Override
    public void onBack() {
        handleBackPressed();
    }

    private long touchDownTime = 0;
    private long touchUpTime = 0;

    public void onEventMainThread(FinishEvent event) {
        // EventBus delivers this on the main thread; any non-null event finishes the screen.
        if (event != null) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed, even when handleBackPressed decides to do nothing.
        if (keyCode == KeyEvent.KEYCODE_BACK) { //返回键
            handleBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onSwitchCamera() {
        // When the rear camera is open, the flash is turned off in both the stored prefs and the
        // fragment before switching.
        if (cameraFragment != null) {
            if (!cameraFragment.isFrontCameraOpen()) {
                CameraVideoPrefs.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                cameraFragment.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            cameraFragment.switchCamera();
        }
    }

    @Override
    public boolean canSwitchCamera() {
        // True with no fragment, or when no permission check is pending and the fragment reports
        // isRecording; otherwise false.
        if (cameraFragment == null) return true;
        if (!cameraFragment.checkPermissionPending() && cameraFragment.isRecording()) {
            return true;
        }
        return false;
    }

    /**
     * Records the press time and queues step 3 at 200 ms and step 4 at 2 s; onTouchEnd removes
     * whichever of these has not fired yet. At tip state 5, step 6 is also queued at 200 ms.
     */
    public void onTouchStart() {
        touchDownTime = System.currentTimeMillis();
        messageHandler.sendEmptyMessageDelayed(MSG_RECORD_START, 200);
        messageHandler.sendEmptyMessageDelayed(MSG_RECORD_FINISHED, 2000);
        if (GuideTipUtil.getTipState() == 5) { //显示新手教程
            messageHandler.sendEmptyMessageDelayed(MSG_ORDER_SHOW_STIP, 200);
        }
    }

    /**
     * Removes any pending press steps, then picks a release message. While a permission check is
     * needed it sends MSG_FIRST_UP. Otherwise it sends step 5 if the press lasted more than 300 ms
     * or the state is past 1, and step 2 if not. For example, a 250 ms hold from state 1 has
     * already moved the state to 3 through step 3 at 200 ms, so the release sends 5.
     */
    public void onTouchEnd() {
        messageHandler.removeMessages(MSG_RECORD_START);
        messageHandler.removeMessages(MSG_RECORD_FINISHED);
        messageHandler.removeMessages(MSG_ORDER_SHOW_STIP);
        touchUpTime = System.currentTimeMillis();
        boolean needPermissionCheck = cameraFragment == null ? false : cameraFragment.needPermissionCheck;
        if (needPermissionCheck) {
            messageHandler.sendEmptyMessage(MSG_FIRST_UP);
        } else {
            if ((touchUpTime - touchDownTime) > 300 || (GuideTipUtil.getTipState() > 1)) {
                messageHandler.sendEmptyMessage(MSG_UP_LONG);
            } else {
                messageHandler.sendEmptyMessage(MSG_UP_SHORT);
            }
        }
        // The tip is queued only at tip state 6, the same value as MSG_ORDER_SHOW_STIP, and only
        // while the guide is still running. It also needs the tip not yet shown, the guide view
        // not visible and a bottom menu that cannot go on to the next step yet.
        if (MSG_ORDER_SHOW_STIP == GuideTipUtil.getTipState() && !GuideTipUtil.isOnceTimeTips()
                && GuideTipUtil.getNewTipsCount() < 3
                && !tipVisible
                && guideView.getVisibility() != View.VISIBLE    //引导见面在显示时不能显示tipView
                && bottomMenuFragment != null && !bottomMenuFragment.canGoNext()) {
            // sendEmptyMessageAtTime takes an uptime in milliseconds, and an uptime of 50 has
            // always passed, so the show message is delivered at once. The hide follows 3.5
            // seconds later.
            messageHandler.sendEmptyMessageAtTime(MSG_SHOW_TIP_VIEW, 50);
            messageHandler.sendEmptyMessageDelayed(MSG_HIDE_TIP_VIEW, 3500);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) uiHandler.removeCallbacksAndMessages(null);
        EventBus.getDefault().unregister(this);
    }
}
