/*
 * Lets the user frame a picture in a square view and hands the framed result to Instagram.
 * onCreate reads the source path from the intent, fixes the output path and starts a task that
 * decodes the picture. That task reports back only through handler messages, and handleMessage
 * puts the bitmap into adjustView. The OK button starts a second task that writes adjustView to
 * outputPath and posts msgSaveDone, whose branch builds InstagramImageParams and submits them with
 * shareListener attached. shareListener finishes the activity on result code -1001, and onDestroy
 * sets a null listener on the Instagram platform again.
 */
package com.renvozo.meiyancamera.share;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.flurry.android.FlurryAgent;
import com.renvozo.libmtsns.Instagram.InstagramImageParams;
import com.renvozo.libmtsns.Instagram.PlatformInstagram;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.util.FilePathUtil;
import com.renvozo.widget.InstagramAdjustView;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

/**
 * Instagram截取分享
 *
 */
public class ShareInstagramActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message.what codes passed from the two tasks to handleMessage; each value must stay distinct
     * because the switch there dispatches on it.
     */
    public final int msgFinish = 0x01;
    public final int msgLoadFailed = 0x02;
    public final int msgShowBitmap = 0x03;
    public final int msgCutError = 0x04;
    public final int msgSaveDone = 0x05;

    /**
     * Source picture path; stays empty until onCreate reads the intent extra, and a null or empty
     * value makes the load task post msgFinish.
     */
    public String sharedPicPath = "";
    /**
     * Target file built in onCreate from the camera directory and the Instagram share file name;
     * startShare writes to it and the msgSaveDone branch submits the same path.
     */
    public String outputPath = "";
    public Bitmap bitmap;

    /**
     * Built with the no-argument constructor while the activity is constructed, so it runs on that
     * thread's looper; the tasks only post what codes, leaving view updates, toasts and finish to
     * handleMessage.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case msgFinish:
                    finish();
                    break;
                case msgLoadFailed:
                    ToastUtils.showToast(R.string.save_share__load_picture_failed);
                    finish();
                    break;
                case msgShowBitmap:
                    adjustView.setBitmap(bitmap);
                    break;
                case msgCutError:
                    ToastUtils.showToast(R.string.save_share__instagram_cut_error);
                    break;
                case msgSaveDone:
                    // The caption comes from the private "share" preferences; a missing or empty
                    // value falls back to the save_share__instagram_default_text resource.
                    SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
                    String cache_instagram_text = preferences.getString("spkey_instagram_default_text", "");

                    BasePlatform platform = PlatformManager.getPlatform(ShareInstagramActivity.this,
                            PlatformInstagram.class);
                    // Attaches shareListener before submitting; onDestroy sets a null listener on
                    // the platform obtained the same way.
                    platform.setListener(shareListener);
                    InstagramImageParams params = new InstagramImageParams();
                    params.imagePath = outputPath;
                    if (TextUtils.isEmpty(cache_instagram_text)) {
                        cache_instagram_text = getString(R.string.save_share__instagram_default_text);
                        params.description = cache_instagram_text;
                    } else {
                        params.description = cache_instagram_text;
                    }
                    // showToast is turned off; the user messages for these results come from
                    // shareListener.
                    params.showToast = false;
                    platform.submit(params);

                    break;
            }
            super.handleMessage(msg);
        }
    };
    InstagramAdjustView adjustView;
    private LinearLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_instagram);

        // Null when the extra is absent; the load task treats null and empty alike.
        sharedPicPath = getIntent().getStringExtra("EXTRA_SHARE_PIC_PATH");

        outputPath = FilePathUtil.getCameraDirectory() + "/" + FilePathUtil.getInstagramShareFileName();
        initViews();
        loadBitmapAsync();

    }

    /**
     * 控件加载
     */
    private void initViews() {

        adjustView = (InstagramAdjustView) findViewById(R.id.intagramAdjustView);
        container = (LinearLayout) findViewById(R.id.llayoutIntagram);

        // Sets width and height to the screen width, giving a square crop area; the cast needs the
        // container's parent to be a RelativeLayout, or a ClassCastException is thrown.
        RelativeLayout.LayoutParams mLayoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        mLayoutParams.width = DeviceUtil.getScreenWidth(getApplicationContext());
        mLayoutParams.height = DeviceUtil.getScreenWidth(getApplicationContext());
        container.setLayoutParams(mLayoutParams);

        findViewById(R.id.imgBtn_smaller).setOnClickListener(this);
        findViewById(R.id.imgBtn_bigger).setOnClickListener(this);
        findViewById(R.id.btn_cancel).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);

    }

    /**
     * Decodes with both limits at 1200 and posts msgShowBitmap; any Exception posts msgLoadFailed,
     * which toasts and finishes, while OutOfMemoryError finishes without a toast.
     */
    private void loadBitmapAsync() {
        new TaskWithProgress(this) {

            @Override
            public void runTask() {
                try {
                    if (sharedPicPath == null || "".equals(sharedPicPath)) {
                        handler.sendEmptyMessage(msgFinish);
                    }
                    Debug.debug(">>>>>mSharedPicPath = " + sharedPicPath);

                    bitmap = BitmapUtil.decodeFileByArea(sharedPicPath, 1200, 1200);
                    handler.sendEmptyMessage(msgShowBitmap);
                } catch (Exception e) {
                    Debug.error("ShareInstagramActivity", e);
                    handler.sendEmptyMessage(msgLoadFailed);
                } catch (OutOfMemoryError e) {
                    handler.sendEmptyMessage(msgFinish);
                }
            }
        }.execute();
    }

    /**
     * 保存文件
     */
    private void startShare() {

        FileUtils.createNewFile(outputPath);

        new TaskWithProgress(this) {
            @Override
            public void runTask() {
                try {
                    // With a null adjustView nothing is saved and no message is posted, so no
                    // share is submitted.
                    if (adjustView != null) {
                        adjustView.saveToFile(outputPath);
                        handler.sendEmptyMessage(msgSaveDone);
                    }
                } catch (Exception e) {
                    Debug.error("ShareInstagramActivity", e);
                    // A save exception only shows the cut-error toast, and the activity stays
                    // open.
                    handler.sendEmptyMessage(msgCutError);
                } catch (OutOfMemoryError e) {
                    handler.sendEmptyMessage(msgFinish);
                }
            }
        }.execute();
    }


    @Override
    public void onClick(View v) {
        // Clicks for which isRepeatedWithin(500L) returns true are dropped before any button is
        // handled.
        if (isRepeatedWithin(500L)) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;

            case R.id.btn_ok:
                startShare();
                break;

            // The zoom buttons differ only in the flag given to resetImage: true for the smaller
            // button, false for the bigger one.
            case R.id.imgBtn_smaller:
                if (adjustView != null)
                    adjustView.resetImage(true);
                break;

            case R.id.imgBtn_bigger:
                if (adjustView != null)
                    adjustView.resetImage(false);
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Sets a null listener on the Instagram platform from PlatformManager, replacing the
        // shareListener attached in the msgSaveDone branch when both lookups return the same
        // instance.
        BasePlatform platform = PlatformManager.getPlatform(this,
                PlatformInstagram.class);
        platform.setListener((PlatformListener) null);
    }

    /**
     * Acts only on results from PlatformInstagram, matched by simple class name; codes other than
     * -1006 and -1001 are ignored and the activity stays open.
     */
    PlatformListener shareListener = new PlatformListener() {

        @Override
        public void onFinished(BasePlatform platform, int action, ShareResult result, Object... params) {
            Debug.debug("ShareInstagramActivity", ">>>platform:" + platform.getClass().getSimpleName() + " action:" + action + " resultCode:" + result.getCode()
                    + " resultMsg:" + result.getMessage());

            String platformClass = platform.getClass().getSimpleName();
            if (platformClass.equals(PlatformInstagram.class.getSimpleName())) {
                // -1006: Instagram is not installed, -1001: Instagram was launched
                if (result.getCode() == -1006) {
                    ToastUtils.showToast(R.string.common_not_install_instagram);
                } else if (result.getCode() == -1001) {
                    FlurryAgent.logEvent("分享成功调起Instagram");
                    Debug.debug("Flurry", "分享成功调起Instagram");
                    Debug.debug("TAG", "shareSuccessEvent 成功调起instagram=524201");
                    ClickStatistics.onEvent("524201");
                    Debug.debug("TAG", "shareSuccessEvent =分享成功调起Instagram");
                    FlurryAgent.logEvent("分享成功调起Instagram");

                    // Ends this activity after the launch statistics above have been recorded.
                    ShareInstagramActivity.this.finish();
                }
            }
        }
    };
}
