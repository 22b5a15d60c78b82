/*
 * Runs the screen shown after a video is recorded: it saves the video or shows it as already
 * saved, offers sharing to Meipai, QQ Zone and Instagram, and reports each step to several
 * analytics libraries. onCreate restores the video path and the hasChangeFilter flag, binds the
 * views, starts an 800 ms timer that gates the back action, and then either starts a SaveVideoTask
 * or shows the saved state. The Instagram and QQ Zone shares run only while the saved tip is
 * visible, and they read the file path from SettingPreferences. The Meipai share sends videoPath
 * through the Meipai SDK, and its result comes back through onNewIntent and onResponse. Back, home
 * and continue each leave the screen, going to the video player, the home activity or the camera.
 */
package com.renvozo.media.editor;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.renvozo.ad.AdController;
import com.renvozo.flurry.FlurryHelper;
import com.renvozo.libmtsns.Tencent.ImageShareRequest;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.myxj.util.LanguageUtil;
import com.renvozo.media.editor.rule.VideoRuleRecord;
import com.renvozo.meipaimv.sdk.modelbase.BaseResponse;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiMessage;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageRequest;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiVideoObject;
import com.renvozo.meipaimv.sdk.openapi.IMeipaiAPIEventHandler;
import com.renvozo.meipaimv.sdk.openapi.MeipaiAPIFactory;
import com.renvozo.meipaimv.sdk.openapi.MeipaiApiImpl;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.event.GoHomeEvent;
import com.renvozo.myxj.log.TagHolder;
import com.renvozo.myxj.media.editor.CameraVideoActivity;
import com.renvozo.myxj.media.editor.VideoRestoreHelper;
import com.renvozo.myxj.recommend.RecommendUtil;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.mt.stats.MvMusicStatistics;
import com.myetueutu.meiamera.R;
import com.player.jni.PlayerJNI;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the click listener for the back, home, continue and save-to-album views, and as the
 * Meipai SDK event handler passed to handleIntent.
 */
public class VideoSaveActivity extends BaseActivity implements View.OnClickListener,  IMeipaiAPIEventHandler {

    private Button backButton;
    private Button homeButton;
    private TextView meipaiShareView;
    private TextView qzoneShareView;
    private TextView instagramShareView;

    private TextView continueVideoView;
    TextView savedTipView;
    TextView savingTipView;
    TextView savePathView;
    LinearLayout saveToAlbumLayout;//显示“保存到相册”按钮区域

    /**
     * 显示教程和联系我们的区域布局
     */
    private LinearLayout tipsLayout;
    /**
     * 视频路径
     */
    String videoPath;

    /**
     * 视频时长
     */
    int videoDuration;

    /**
     * 视频的宽高
     */
    int[] videoSize;

    /**
     * Created only on the onCreate path that keeps the screen open; while it is null,
     * shareToMeipai returns without doing anything.
     */
    private MeipaiApiImpl meipaiApi;
    /**
     * Set to true only after a Meipai request is actually sent. It is cleared at the start of
     * shareToMeipai, in onResume and in onResponse, and the Meipai click handler reads it.
     */
    boolean meipaiSharePending;

    /**
     * The message code that messageHandler turns into a network dialog; it is posted from the
     * install-Meipai dialog's positive button.
     */
    protected final int saveErrorMessageWhat = 0x106;// 网络不可用提示

    /**
     * 获取使用的mv、音乐、背景、水印资源
     */
    private VideoRuleRecord videoRuleRecord = null;

    // 可控制多次处理返回和返回首页点击事件
    private boolean hasFinished = false;
    // 延迟800ms后可以处理点击事件，解决保存后返回key
    boolean readyTimerElapsed = false;
    // 正在保存视频事件
    boolean hasChangeFilter = true;
    // 未安装美拍弹框状态
    boolean uninstallDialogShown = false;

    /**
     * 上报保存视频的时长与尺寸参数
     * @param timestamp 视频时长（毫秒）
     */
    final void reportSaveParams(long timestamp, int[] videoSize) {
        // Converts milliseconds to whole seconds with half-up rounding: 7400 ms gives 7.4, which
        // rounds to 7 and falls in the 6s-8s bucket; 2400 ms gives 2 and 20600 ms gives 21, so
        // both get no duration key.
        int videoDuration = new BigDecimal(timestamp / 1000.0f).setScale(0, BigDecimal.ROUND_HALF_UP).intValue();//秒
        Map<String, String> flurryMap = new HashMap<String, String>();

        if (videoDuration >= 3 && videoDuration <= 5) {
            flurryMap.put("视频时长", "3s-5s");
            Debug.info(TagHolder.TAG, "友盟统计：视频参数（savevdparam） -> 3s-5s");
        } else if (videoDuration >= 6 && videoDuration <= 8) {
            flurryMap.put("视频时长", "6s-8s");
            Debug.info(TagHolder.TAG, "友盟统计：视频参数（savevdparam） -> 6s-8s");
        } else if (videoDuration >= 9 && videoDuration <= 11) {
            flurryMap.put("视频时长", "9s-11s");
            Debug.info(TagHolder.TAG, "友盟统计：视频参数（savevdparam） -> 9s-11s");
        } else if(videoDuration >= 12 && videoDuration <= 14){
            flurryMap.put("视频时长", "12s-14s");
            Debug.info(TagHolder.TAG, "友盟统计：视频参数（savevdparam） -> 12s-14s");
        } else if (videoDuration >= 15 && videoDuration <= 17) {
            flurryMap.put("视频时长", "15s-17s");
            Debug.info(TagHolder.TAG, "友盟统计：视频参数（savevdparam） -> 15s-17s");
        }else if (videoDuration>= 18 && videoDuration <= 20){
            flurryMap.put("视频时长", "18s-20s");
            Debug.info(TagHolder.TAG, "友盟统计：视频参数（savevdparam） -> 18s-20s");
        }

        // The size is reported only for a two-element array; a null or differently sized array
        // leaves the size key out of both events.
        if (videoSize != null && videoSize.length == 2) {
            Debug.info(TagHolder.TAG, "友盟统计：视频尺寸（savevdparam） -> " + videoSize[0] + "x" + videoSize[1]);
            flurryMap.put("视频尺寸", videoSize[0] + "x" + videoSize[1]);
        }
        // 友盟统计
        MobclickAgent.onEvent(this, "savevdparam", flurryMap);

        //increase flurry report
        flurryMap.put("美颜级别", String.valueOf(getIntent().getIntExtra("beauty_level", 4) +1));
        flurryMap.put("比例", SettingPreferences.isVideoSquare() ? "正方形" : "全屏");
        if (videoSize != null && videoSize.length == 2) {
            // Overwrites the Umeng-style "WxH" value with "{W,H}" under the same key before the
            // map goes to AnalyticsAgent.
            flurryMap.put("视频尺寸", "{" + videoSize[0] + "," + videoSize[1] + "}");
        }
        AnalyticsAgent.logEvent("saveMV", flurryMap);
    }

    /**
     * 获取传递参数，在界面重建时恢复界面状态（savingtip/savedtip）
     * @param savedInstanceState 进程重建时数据
     */
    private void restoreVideoState(Bundle savedInstanceState){
        // A saved bundle takes priority over the launch intent, so after a process rebuild the
        // values written by onSaveInstanceState win. Without a bundle, hasChangeFilter defaults to
        // true, which means the video gets saved.
        if (savedInstanceState != null) {
            videoPath = savedInstanceState.getString("EXTRA_VIDEO_PATH");
            hasChangeFilter = savedInstanceState.getBoolean("EXTRA_HAS_CHANGE_FILTER");
        } else {
            videoPath = getIntent().getStringExtra("EXTRA_VIDEO_PATH");
            hasChangeFilter = getIntent().getBooleanExtra("EXTRA_HAS_CHANGE_FILTER", true);
        }
    }

    /**
     * 保存、分享界面事件上报
     * @param eventId 事件id
     * @param keyStr 事件key
     * @param valueStr 事件value
     */
    private void reportShareEvent(String eventId, String keyStr, String valueStr) {
        Map<String, String> flurryMap = new HashMap<String, String>();
        // Each call sends exactly one key/value pair under the given Umeng event id.
        flurryMap.put(keyStr, valueStr);
        Debug.info(TagHolder.TAG, "友盟统计：分享页分享情况（" + eventId + "） -> " + flurryMap.toString());
        MobclickAgent.onEvent(VideoSaveActivity.this, eventId, flurryMap);
    }
    /**
     * 分享到美拍统计
     */
    private void logMeipaiShare() {
        //FlurryAgent
        FlurryAgent.logEvent("视频自拍分享到美拍");
        Debug.debug("Flurry", ">>VideoSaveActivity video share to meipai = " + "视频自拍分享到美拍");
    }

    /**
     * flurry 上报视频时长与美颜程度
     */
    final void logVideoParams() {
        //保存"美颜级别"MAP
        Map<String, String> param_map = new HashMap<String, String>();
        // Uses the same plus-one offset as reportSaveParams, so the default beauty level 4 is
        // logged as 5.
        param_map.put("美颜程度", String.valueOf(getIntent().getIntExtra("beauty_level", 4) + 1));
        //保存"视频长度"MAP
        Map<String, String> duration_map = new HashMap<String, String>();
        DecimalFormat formater = new DecimalFormat("##0.0");
        // videoDuration is in milliseconds and is formatted to one decimal place in seconds, so
        // 7400 becomes "7.4".
        duration_map.put("duration", formater.format(videoDuration / 1000.0f));
        FlurryAgent.logEvent("视频自拍参数", param_map);
        FlurryAgent.logEvent("videoparam", duration_map);

        Debug.debug("Flurry", ">>VideoSaveActivity video length = " + duration_map.get("duration"));
        Debug.debug("Flurry", ">>>VideoSaveActivity beauty level = " + param_map.get("美颜程度"));
        Debug.debug("Flurry", ">>VideoSaveActivity video filterName = " + param_map.get("滤镜名称"));
    }

    /**
     *  美颜程度统计
     */
    final void reportBeautyEvent() {
        // The event id is the fixed prefix followed by level plus one; the default 4 gives
        // "06020305".
        int beautyLevel = getIntent().getIntExtra("beauty_level", 4);
        Debug.debug("SaveAndShareActivity", ">>>doMTMobclickEvent beautyLeven event=" + "0602030" + (beautyLevel+1));
        ClickStatistics.onEvent("0602030" + (beautyLevel+1));
        // 滤镜统计
        try {
            // Sends the filter event only when the intent carries a non-empty id. Any exception
            // here is logged, so the beauty event above has already been sent either way.
            String filterStaticId = getIntent().getStringExtra("FILTER_STATIC_ID");
            if (!TextUtils.isEmpty(filterStaticId)) {
                Debug.debug("SaveAndShareActivity", ">>>doMTMobclickEvent filter statics id=" + filterStaticId);
                ClickStatistics.onEvent(filterStaticId);
            }
        } catch (Exception e) {
            Debug.warn("SaveAndShareActivity", ">>>doMTMobclickEvent filter error = " + e.getMessage());
        }
    }

    /**
     * 保存视频统计（滤镜、音乐与画面比例）
     */
    final void reportSaveStatistics() {
        if (videoRuleRecord != null) {
            MvMusicStatistics.markMvUsed(String.valueOf(videoRuleRecord.mCurFilterId));
            // A music id of -1 is skipped, so only a real music choice is marked as used; the MV
            // filter id is always marked when a record exists.
            if (videoRuleRecord.mCurMusicId != -1L) {
                MvMusicStatistics.markMusicUsed(String.valueOf(videoRuleRecord.mCurMusicId));
            }
        }
        Debug.info(TagHolder.TAG, "自带统计：保存视频（060205）");
        ClickStatistics.onEvent("060205");
        // Exactly one of the two ratio events is sent, depending on the square-video preference.
        if (SettingPreferences.isVideoSquare()) {
            Debug.info(TagHolder.TAG, "自带统计：比例正方形（060206）");
            ClickStatistics.onEvent("060206");
        } else {
            Debug.info(TagHolder.TAG, "自带统计：比例全屏（060207）");
            ClickStatistics.onEvent("060207");
        }
    }

    /**
     * 分享到美拍
     */
    public void shareToMeipai() {
        // Cleared first so that an early return or the not-installed branch leaves no share marked
        // as pending.
        meipaiSharePending = false;
        if (meipaiApi == null) {
            return;
        }
        reportMeipaiShareClick();
        // A request is sent only when the Meipai app is installed and supports the API; otherwise
        // the install prompt is shown instead.
        if (meipaiApi.isMeipaiAppInstalled() && meipaiApi.isMeipaiAppSupportAPI()) {
            meipaiSharePending = true;
            MeipaiMessage meipaiMessage = new MeipaiMessage();
            MeipaiVideoObject videoObject = new MeipaiVideoObject();
            // Shares videoPath, which comes from the intent or the saved state, not the save path
            // in SettingPreferences used by the other shares.
            videoObject.videoPath = videoPath;
            meipaiMessage.setMediaObject(videoObject);

            MeipaiSendMessageRequest req = new MeipaiSendMessageRequest();
            req.setMessage(meipaiMessage);
            // The current time in milliseconds serves as the request's transaction string.
            req.setTransaction(String.valueOf(System.currentTimeMillis()));
            req.setScene(0);

            meipaiApi.sendRequest(this, req);
            logMeipaiShare();
            reportShareEvent("sharcallup", "分享页已安装APP调起", "美拍");
            Map<String, String> flurryMap = new HashMap<String, String>();
            flurryMap.put("分享页已安装APP调起", "美拍");
            AnalyticsAgent.logEvent("vidsharpgcaup", flurryMap);
        } else {
            showInstallMeipaiDialog();
        }
    }

    /**
     * 未安装美拍提示
     */
    public void showInstallMeipaiDialog() {
        try {
            // This flag stays true until one of the two buttons is pressed; the dialog is not
            // cancelable, so those buttons are the only way it is dismissed.
            uninstallDialogShown = true;
            new AlertDialogBuilder(this)
                    .setMessage(getString(R.string.video__not_install_meipai))
                    .setPositiveButton(getString(R.string.video__now_install),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MobclickAgent.onEvent(getApplicationContext(), "callapp_yes", "com.renvozo.meipaimv");
                                    reportShareEvent("shardown_yes", "分享页未安装APP下载", "美拍");
                                    Map<String, String> flurryMap = new HashMap<String, String>();
                                    flurryMap.put("分享页未安装APP下载", "美拍");
                                    AnalyticsAgent.logEvent("vidsharpgdlyes", flurryMap);
                                    uninstallDialogShown = false;
                                    Context context = getApplicationContext();
                                    int networkType = NetworkUtils.getNetworkType(context);
                                    // For any network type other than 1, the download does not
                                    // start; a message carrying the type is posted so the handler
                                    // can show the network dialog.
                                    if (networkType != 1) {
                                    	Message msg = new Message();
                                    	msg.what = saveErrorMessageWhat;
                                        msg.arg1 = networkType;
                                        messageHandler.sendMessage(msg);
                                    } else {
                                    	// The Google channel build opens the store listing with
                                    	// ACTION_VIEW and only logs a failure. Other builds
                                    	// download the APK into StorageUtil.downloadDir.
                                    	if(ApplicationConfigure.getInstance().isGoogleChannel()){
                                            try {
                                            	Intent intent = new Intent(Intent.ACTION_VIEW);
                                            	intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.renvozo.meipaimv"));
                                            	startActivity(intent);
                                            } catch (Exception e) {
                                                Debug.info(e);
                                            }
                                        } else {
                                            AppUtils.startDownload(VideoSaveActivity.this,"https://downloads.example/share_app.apk", StorageUtil.downloadDir + "/");
                                        }
                                    }
                                }
                            })
                    .setNegativeButton(getString(R.string.common__cancel),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    MobclickAgent.onEvent(getApplicationContext(), "callapp_no", "com.renvozo.meipaimv");
                                    reportShareEvent("shardown_no", "分享页未安装APP取消", "美拍");
                                    Map<String, String> flurryMap = new HashMap<String, String>();
                                    flurryMap.put("分享页未安装APP取消", "美拍");
                                    AnalyticsAgent.logEvent("vidsharpgdlno", flurryMap);
                                    uninstallDialogShown = false;
                                }
                            }).setCancelable(false).create().show();
        } catch (Exception e) {
            Debug.warn("SaveAndShareActivity", ">>>show uninstall meipai error = " + e.getMessage());
        }
    }

    /**
     * Built without a Looper argument, so it is bound to the thread that constructs the activity,
     * and the network dialog is shown there.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Only saveErrorMessageWhat has an action; every other code falls through to the
                // default handling.
                case saveErrorMessageWhat:
                    NetworkUtils.showNetworkDialog(VideoSaveActivity.this, msg.arg1);
                    break;
               default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 根据视频绝对路径得出视频时长（毫秒）
     *
     * @param videoPath  视频绝对路径
     * @return 视频时长（毫秒）
     */
    public static int readVideoDuration(String videoPath) {
        // Returns -1 both for a missing file and for a non-positive duration from PlayerJNI, so
        // callers only need to check for -1.
        int duration = -1;
        if (!FileUtils.isFileExist(videoPath)) {
            Debug.error("SaveAndShareActivity", "getBitmapFrameAtTimeFromVideo videoPath is null or file not exist!");
        } else {
            duration = (int) PlayerJNI.getVideoDuration(videoPath);
            if (duration <= 0) {
                Debug.error("SaveAndShareActivity", "get video duration error(" + duration + ")");
                duration = -1;
            }
        }
        return duration;
    }
    /**
     * 插入视频到系统的媒体库（Video）
     */
    public static Uri insertVideoMedia(String strPath, int duration, Context context) {
        try {
            // The title is the text after the last slash: "/dir/clip.mp4" gives "clip.mp4". A path
            // with no slash gives an index of 0, so the whole string is used.
            int index = strPath.lastIndexOf("/") + 1;
            String title = strPath.substring(index);
            ContentValues values = new ContentValues();
            values.put(MediaStore.Video.Media.TITLE, title);
            values.put(MediaStore.Video.Media.DISPLAY_NAME, title);
            values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
            values.put(MediaStore.Video.Media.DATA, strPath);
            values.put(MediaStore.Video.Media.DURATION, duration);
            values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
            // Registers the file under the external video collection with an mp4 MIME type and the
            // current time as DATE_TAKEN.
            return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        } catch (SQLiteException e) {
            Debug.error(">>>>insertMedia error SQLiteException");
            Debug.error(e);
        } catch (Exception e) {
            Debug.error(">>>>insertMedia error Exception");
            Debug.error(e);
        }
        // Reached only when an exception was caught; insert can also return its own result
        // directly from the try block.
        return null;
    }

    /**
     * 用当前的系统时间戳生成视频文件名
     */
    final String buildVideoFileName(long timestamp) {
        // The timestamp is formatted as 14 digits (year, month, day, hour, minute, second) in the
        // default time zone, between a fixed prefix and the .mp4 suffix.
        return "myxj_video_" + new SimpleDateFormat("yyyyMMddHHmmss").format(timestamp) + ".mp4";
    }


    /**
     * 延迟800ms后可以处理返回
     */
    private void startReadyTimer() {
        // Reset first, so back stays ignored for a full 800 ms after each start.
        readyTimerElapsed = false;
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread, not the UI thread; handleBack reads this
                // flag.
                readyTimerElapsed = true;
            }
        };
        Timer timer = new Timer();
        timer.schedule(timerTask, 800);
    }

    /**
     *  打开视频播放页
     */
    private void openVideoPlayer(){
        if(videoRuleRecord != null){
            Intent intent = new Intent(this.getApplicationContext(), com.renvozo.media.editor.VideoPlayerActivity.class);
            Bundle bundle = new Bundle();
            // Passes the rule record and the MV list and watermark extras on to the player,
            // together with the current videoPath and beauty level (default 4).
            bundle.putSerializable("VideoRuleRecord",videoRuleRecord);
            bundle.putSerializable("EXTRA_MV_LIST", getIntent().getExtras().getSerializable("EXTRA_MV_LIST"));
            bundle.putIntegerArrayList("EXTRA_MV_WATER_MARKER", getIntent().getExtras().getIntegerArrayList("EXTRA_MV_WATER_MARKER"));
            bundle.putString("EXTRA_VIDEO_PATH", videoPath);
            bundle.putInt("beauty_level", getIntent().getIntExtra("beauty_level",4));
            intent.putExtras(bundle);
            startActivity(intent);
        }else{
            Debug.warn("SaveAndShareActivity", "error ! video effect is null");
        }
        // Finishes in both branches, so the screen closes even when there is no record to open the
        // player with.
        finish();
    }

    /**
     * 点击Home按键事件处理
     */
    private void goHome() {
        // The GoHomeEvent is posted before HomeActivity starts; CLEAR_TOP removes activities above
        // an existing home instance.
        EventBus.getDefault().post(new GoHomeEvent());
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        // The ad state and the video restore state are cleared after finish is requested, so
        // nothing is restored after going home.
        AdController.clear();
        VideoRestoreHelper.clearRestoreState();
    }

    /**
     * 点击继续拍摄事件处理
     */
    private void goToCamera() {
        Intent intent = new Intent(this, CameraVideoActivity.class);
        // Passes isFromGuide through unchanged, marks the launch as coming from this screen, and
        // opens the camera on the side saved in the preferences.
        intent.putExtra("isFromGuide", getIntent().getBooleanExtra("isFromGuide", false));
        intent.putExtra("isFromVideoSave", true);
        intent.putExtra("CAMERA_FROM_FRONT", SettingPreferences.isVideoCameraFrontOpen());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 上报“点击分享美拍”事件
     */
    private void reportMeipaiShareClick() {
        Debug.info(TagHolder.TAG, "自带统计：点击分享美拍（060301）");
        ClickStatistics.onEvent("060301");
        Map<String, String> flurryMap = new HashMap<String, String>();
        flurryMap.put("保存分享页跳转", "其他APP");
        AnalyticsAgent.logEvent("afteract", flurryMap);
    }

    /**
     * 分享美拍成功统计
     */
    private void reportMeipaiShareSuccess() {
        // Called only from onResponse, when the Meipai error code is 0.
        Debug.info(TagHolder.TAG, "自带统计：分享美拍成功（060302）");
        ClickStatistics.onEvent("060302");
    }

    /**
     * 点击返回事件
     */
    final void reportBackClick() {
        Debug.info(TagHolder.TAG, "自带统计：点击返回（060304）");// 返回键
        ClickStatistics.onEvent("060304");
    }

    /**
     * SaveAndShareActivity界面显示模式采集
     */
    private void reportSharePageShown() {
        // Sent from onResume, so it fires each time the screen returns to the foreground, not only
        // the first time.
        Map<String, String> flurryMap = new HashMap<String, String>();
        flurryMap.put("功能分享页", "视频自拍分享页");
        AnalyticsAgent.logEvent("sharepageappr", flurryMap);
    }

    /**
     * 点击回首页事件
     */
    private void reportHomeClick() {
        Debug.info(TagHolder.TAG, "自带统计：点击首页（060303）");
        ClickStatistics.onEvent("060303");
    }

    /**
     * 点击继续拍摄事件
     */
    private void reportContinueClick() {
        Debug.info(TagHolder.TAG, "自带统计：点击继续拍摄（060305）");// 继续拍摄
        ClickStatistics.onEvent("060305");
        Map<String, String> flurryMap = new HashMap<String, String>();
        flurryMap.put("保存分享页跳转", "继续拍摄");
        AnalyticsAgent.logEvent("afteract", flurryMap);
    }

    /**
     * "分享Instagram" 事件统计
     */
    private void reportInstagramLaunched() {
        Debug.info(TagHolder.TAG, "自带统计：成功调起instagram（060309）");
        ClickStatistics.onEvent("060309");
        Map<String, String> param = new HashMap<String, String>();
        param.put("进入各分享平台", "instagram");
        AnalyticsAgent.logEvent("vidshar", param);
    }

    /**
     * "分享Instagram" 点击统计
     */
    private void reportInstagramShareClick() {
        Debug.info(TagHolder.TAG, "自带统计：点击分享instagram（060308）");
        ClickStatistics.onEvent("060308");
        Map<String, String> param = new HashMap<String, String>();
        param.put("保存分享页跳转", "其他APP");
        AnalyticsAgent.logEvent("afteract",param);
    }

    /**
     * 点击分享到QQ空间事件
     */
    private void reportQzoneShareClick() {
        Debug.info(TagHolder.TAG, "自带统计：点击分享QQ空间（060306）");
        ClickStatistics.onEvent("060306");
        Map<String, String> param = new HashMap<String, String>();
        param.put("保存分享页跳转", "其他APP");
        AnalyticsAgent.logEvent("afteract",param);
    }

    /**
     * 分享到QQ空间成功
     */
    final void reportQzoneShareSuccess() {
        // Called only from shareCallback, for the Tencent platform with action 1012 and result
        // code 0.
        Debug.info(TagHolder.TAG, "自带统计：分享空间成功（060307）");
        ClickStatistics.onEvent("060307");
        Map<String, String> projectionParams = new HashMap<String, String>();
        projectionParams.put("分享成功", "QQ空间");
        AnalyticsAgent.logEvent("vidsharsucc",projectionParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back is always consumed and returns true, even when handleBack ignores it, so the
            // system never closes the screen on its own.
            case android.view.KeyEvent.KEYCODE_BACK:
                // 快速点击只能触发一次
                handleBack();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理返回事件
     */
    public void handleBack() {
        // Does nothing until the 800 ms ready timer has elapsed, and acts only once because
        // hasFinished is never set back to false after this.
        if(!hasFinished && readyTimerElapsed) {
            hasFinished = true;
            // openVideoPlayer already calls finish; the delayed task then reports the back click
            // and calls finish again 200 ms later.
            openVideoPlayer();
            // 延迟200ms上报返回并关闭当前页
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    reportBackClick();
                    finish();
                }
            }, 200L);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (meipaiApi != null) {
            // Hands the returning intent to the SDK with this activity as the handler, so the
            // share result can reach onResponse.
            meipaiApi.handleIntent(intent, this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the same two keys that restoreVideoState reads. If hasChangeFilter is still true,
        // a rebuilt screen starts saving again.
        outState.putString("EXTRA_VIDEO_PATH", videoPath);
        outState.putBoolean("EXTRA_HAS_CHANGE_FILTER", hasChangeFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.media_save_and_share);//加载显示界面
        Bundle data = getIntent().getExtras();//传入的各项参数
        if (data != null && !data.isEmpty()){
            // The rule record is read before the branch below, so it is set even on the path that
            // goes straight home.
            videoRuleRecord = (VideoRuleRecord) data.getSerializable("VideoRuleRecord");
        }
        // The screen only runs when it is being rebuilt from saved state or was opened from the
        // video player with EXTRA_FROM_MYXJ_VIDEO_PLAY set; any other entry goes straight home.
        // The views must be bound by initViews before the visibility calls below, or
        // those fields are still null.
        if (savedInstanceState != null || getIntent().getBooleanExtra("EXTRA_FROM_MYXJ_VIDEO_PLAY", false)) {
            restoreVideoState(savedInstanceState);
            initViews();
            hasFinished = false;
            startReadyTimer();

            // When true, the saving tip is shown and the saved tip is hidden, so the Instagram and
            // QQ Zone shares do nothing until the saved tip becomes visible.
            if(hasChangeFilter) {
                savingTipView.setVisibility(View.VISIBLE);
                savedTipView.setVisibility(View.GONE);
                savePathView.setVisibility(View.GONE);
                saveToAlbumLayout.setVisibility(View.GONE);
                new SaveVideoTask(this).execute();
            } else {
                savingTipView.setVisibility(View.GONE);
                savedTipView.setVisibility(View.VISIBLE);
                String savePath = SettingPreferences.getInstance().getVideoSavePath();
                // The path label is shown only for a non-empty save path; otherwise it keeps
                // whatever visibility the layout gives it.
                if (!TextUtils.isEmpty(savePath)) {
                    savePathView.setVisibility(View.VISIBLE);
                    savePathView.setText(savePath);
                }
                saveToAlbumLayout.setVisibility(View.GONE);
                if (RecommendUtil.isStartRecommend()) {
                    RecommendUtil.maybeShowRecommend(this);
                }
            }
            FlurryHelper.startFlurrySession(this);//flurry report
            FlurryAgent.logEvent("视频保存与分享");
            Debug.debug("Flurry", "视频保存与分享");
            // The Meipai API is created only on this path, and the launch intent is handed to it
            // straight away.
            meipaiApi = MeipaiAPIFactory.createMeipaiApi(this, "YOUR_MEIPAI_APP_KEY");
            meipaiApi.handleIntent(getIntent(), this);
        } else {
            // goHome finishes the screen without binding views or creating the Meipai API.
            goHome();
        }
    }

    //flurry report
    @Override
    protected void onDestroy() {
        FlurryHelper.endFlurrySession(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All activity results are sent to PlatformManager, where the Tencent share result is
        // delivered to shareCallback.
        PlatformManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clearing the flag on every return to the foreground means a Meipai share that never
        // reports back cannot block the next tap.
        meipaiSharePending = false;
        reportSharePageShown();
    }

    PlatformListener shareCallback = new PlatformListener() {
        @Override
        public void onFinished(BasePlatform platform, int action, ShareResult shareResult, Object... customArgs) {
            Debug.debug("SaveAndShareActivity",
                    "platform:" + platform.getClass().getSimpleName() + " action:" + action + " resultCode:" + shareResult.getCode() + " resultMsg:" + shareResult.getMessage());
            // Matches the platform by simple class name, so results from any other platform are
            // ignored.
            if (platform.getClass().getSimpleName().equals(PlatformTencent.class.getSimpleName()))
                switch (action) {
                    // Only action 1012 is handled. Code 0 reports success, -1006 shows the QQ
                    // toast, -1001 logs the platform-entry event, and any other code does nothing.
                    case 1012:
                        switch (shareResult.getCode()) {
                            case 0:
                                reportQzoneShareSuccess();
                                break;
                            case -1006:
                            	ToastUtils.showToast(R.string.share_to_qzone_but_uninstall_qq);
                                break;
                            case -1001: {
                                Map<String, String> flurryMap = new HashMap<String, String>();
                                flurryMap.put("进入各分享平台", "QQ空间");
                                AnalyticsAgent.logEvent("vidshar", flurryMap);
                                break;
                            }
                        }
                        break;
                }
        }
    };

    @Override
    public void onResponse(BaseResponse response) {
        // Any response clears the pending flag, but only error code 0 records the success
        // statistics.
        meipaiSharePending = false;
        switch (response.errCode) {
            case 0:
                MobclickAgent.onEvent(getApplicationContext(), "callapp_success", "com.renvozo.meipaimv");
                reportMeipaiShareSuccess();
                break;
       }
    }

    /**
     * 保存、分享页面主要元素xml布局文件
     */
    public void initViews(){
        //Show custom view from source xml
        backButton = (Button) findViewById(R.id.btn_back);//返回键
        backButton.setOnClickListener(this);
        homeButton = (Button) findViewById(R.id.btn_home);//首页键
        homeButton.setOnClickListener(this);
        continueVideoView = (TextView) findViewById(R.id.tv_continue_video);//继续拍摄
        continueVideoView.setOnClickListener(this);
        savedTipView = (TextView)findViewById(R.id.tv_has_save);//保存完成提示语
        savingTipView = (TextView)findViewById(R.id.tv_saving);//保存中提示语
        savePathView = (TextView)findViewById(R.id.tv_save_path);//保存路径
        saveToAlbumLayout= (LinearLayout) findViewById(R.id.llayout_save_to_album);//保存到相册
        saveToAlbumLayout.setOnClickListener(this);
        qzoneShareView = (TextView)findViewById(R.id.tv_qzone_share);//分享到QQ空间
        View.OnClickListener qzoneClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each share view has its own listener with a 2000 ms repeat window, not the 500
                // ms window used in onClick.
                if(!isRepeatedWithin(2000L)) {
                	shareToQzone();
                }
            }
        };
        qzoneShareView.setOnClickListener(qzoneClick);
        meipaiShareView = (TextView)findViewById(R.id.tv_meipai_share);//分享到美拍
        View.OnClickListener meipaiClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share still runs on a repeated tap within 2000 ms as long as no Meipai
                // request is pending.
                if (!isRepeatedWithin(2000L) || !meipaiSharePending) {
                    //保存、分享-"点击分享到美拍"数据上报
                    FlurryAgent.logEvent("视频分享页点击分享到美拍");
                    Debug.debug("Flurry", ">>VideoSaveActivity video click share to meipai = " + "视频分享页点击分享到美拍");
                    shareToMeipai();
                }
            }
        };
        meipaiShareView.setOnClickListener(meipaiClick);
        instagramShareView = (TextView) findViewById(R.id.tv_instagram_share);
        View.OnClickListener instagramClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isRepeatedWithin(2000L)) {
                    shareToInstagram();
                }
            }
        };
        instagramShareView.setOnClickListener(instagramClick);
        tipsLayout = (LinearLayout)findViewById(R.id.llayout_tips);
        // The tips area is hidden when the app language is not supported. The Meipai check below
        // can also hide it.
        if (!LanguageUtil.isSupported(ApplicationConfigure.getInstance().getAppLanguage(this, true))) {
            tipsLayout.setVisibility(View.GONE);
        }
        // The Meipai button and the tips are hidden when jumping to Meipai is turned off, or when
        // third-party entries must be removed and the Meipai app is not installed.
        if (!SettingPreferences.getInstance().isJumpToMeipai() || (ApplicationConfigure.getInstance().isNeedDeleteThird() && !AppUtil.isAppInstalled("com.renvozo.meipaimv"))) {
            meipaiShareView.setVisibility(View.GONE);
            tipsLayout.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        // One 500 ms repeat window covers back, home, save-to-album and continue.
        if (!isRepeatedWithin(500L)) {
            switch (v.getId()) {
                case R.id.btn_back:
                    handleBack(); // 返回
                    break;
                case R.id.btn_home:
                    goHome();// 返回首页
                    // goHome calls finish before the home click is reported, so the event is sent
                    // while the activity is finishing.
                    reportHomeClick();
                    break;
                case R.id.llayout_save_to_album:
                    // Starts another SaveVideoTask each time it is tapped outside the repeat
                    // window.
                    new SaveVideoTask(this).execute();
                    break;
                case R.id.tv_continue_video:
                    // 上报"继续拍摄"相关数据
                    reportContinueClick();
                    // flurry report
                    FlurryAgent.logEvent("视频分享页点击继续拍摄");
                    Debug.debug("Flurry", ">>VideoSaveActivity video continue = " + "视频分享页点击继续拍摄");
                    goToCamera();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 分享到 Instagram
     */
    final void shareToInstagram() {
        // The visible saved tip marks that the video is ready to share; otherwise the tap is
        // silently ignored.
        if (savedTipView != null && savedTipView.getVisibility() == View.VISIBLE) {
            reportInstagramShareClick();
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setPackage("com.instagram.android");
            // Shares the file at the saved path from the preferences, as a file URI restricted to
            // the Instagram package.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SettingPreferences.getInstance().getVideoSavePath())));
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.common__application_name));
            shareIntent.setType("video/*");
            try {
                startActivity(shareIntent);
                // The launch event is reported only after startActivity returns; a missing app
                // shows a toast instead.
                reportInstagramLaunched();
            } catch (ActivityNotFoundException e) {
                ToastUtils.showToast(R.string.share_uninstalled_instagram);
            }
        }
    }

    /**
     * 分享到QQ空间
     */
    final void shareToQzone() {
        if (savedTipView != null && savedTipView.getVisibility() == View.VISIBLE) {
            reportQzoneShareClick();
            BasePlatform platform = PlatformManager.getPlatform(this, PlatformTencent.class);
            // Results of this share arrive through onActivityResult and PlatformManager at
            // shareCallback.
            platform.setListener(shareCallback);
            ImageShareRequest request = new ImageShareRequest();
            // The summary is the app name wrapped in # signs as a topic tag.
            request.summary = "#" + getString(R.string.common__application_name) + "#";//添加话题
            // No image is attached; the saved video is uploaded.
            request.videoPath = SettingPreferences.getInstance().getVideoSavePath();
            request.withImage = false;//有图没图
            platform.submit(request);
        }
    }
}
