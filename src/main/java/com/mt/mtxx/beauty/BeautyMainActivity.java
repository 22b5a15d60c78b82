/*
 * Hosts the main editing screen: it loads one picture into the CosmesisControl obtained from
 * CosmesisControlHolder, shows the control's current bitmap, and opens each tool's own activity
 * according to an integer button id. Loading runs inside a TaskWithProgress, and its result
 * reaches the UI through the handler, which then refreshes the view and the undo/redo buttons.
 * Tool screens are started for result, and onResume refreshes the image when they return;
 * meanwhile isProcessing stops a second click from opening another screen. Saving, sharing,
 * passing the picture to two external packages, and leaving the screen all use the same control,
 * with static AppConfig fields carrying the working and saved image paths between steps.
 */
package com.mt.mtxx.beauty;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.renvozo.AppConfig;
import com.renvozo.MyxjApplication;
import com.renvozo.ad.AdController;
import com.renvozo.album.AlbumActivity;
import com.renvozo.flurry.FlurryHelper;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.file.UriPathUtil;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.meiyancamera.share.SaveAndShareActivity;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.event.FinishEvent;
import com.renvozo.myxj.share.BeautyShareFragment;
import com.renvozo.myxj.share.BeautyShareListener;
import com.renvozo.myxj.util.DisplayUtil;
import com.renvozo.myxj.util.ExifUtil;
import com.renvozo.myxj.util.FilePathUtil;
import com.renvozo.myxj.util.NdkCheckUtil;
import com.renvozo.myxj.util.PictureSizeUtil;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.ExceptionSafeDialog;
import com.renvozo.widget.dialog.MakeupDialogBuilder;
import com.renvozo.widget.dialog.MasaikeDialogBuilder;
import com.renvozo.widget.dialog.SafeDialog;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.core.CosmesisControl;
import com.mt.core.ImageStateStack;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.mtxx.engine.StorageUtils;
import com.mt.mtxx.image.JNI;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeautyMainActivity extends BaseActivity implements
        BeautyShareListener {

    /**
     * Cleared by onShareClosed; when non-null, it is offered every activity result and handles
     * back presses while it is showing.
     */
    private BeautyShareFragment shareController;

    ImageView mainImageView;
    private ImageView starImageView;
    private ImageView starImageView2;
    private Animation starAnimation;
    private Animation starAnimation2;
    private Button lastButton;
    private Button nextButton;

    private Button contrastButton;
    /**
     * Lets the first onResume skip refreshImage, because onCreate has only started the
     * asynchronous load and the control may not have a bitmap yet.
     */
    private boolean isFirstResume = true;

    static final String logTag = BeautyMainActivity.class.getSimpleName();

    /**
     * True when the activity was started by one of the actions hasEditAction accepts;
     * initFromIntent then copies the incoming picture, and the flag is passed on to
     * SaveAndShareActivity.
     */
    boolean fromExternalAction = false;
    /**
     * Re-entry guard for openFeature and onMakeupSelected: the first click sets it and later
     * clicks return at once. It is cleared in onResume, after an exception, by the makeup dialog's
     * dismiss listener, when the 1613 case runs, or when the saved file is missing.
     */
    boolean isProcessing = false;

    /**
     * Read from the FROM_STYPE extra with a default of 1; only the value 2 keeps the control's
     * existing content in initFromIntent.
     */
    private int fromStype;
    /**
     * Cached from CosmesisControlHolder in onCreate and used by the load task, refreshImage,
     * openFeature and launchMeihuaApp; the other methods ask the holder each time.
     */
    CosmesisControl cosmesisControl;
    /**
     * The bitmap last placed in mainImageView; refreshImage replaces it, releaseMainImage checks
     * it, and onDestroy recycles it.
     */
    Bitmap currentBitmap;
    /**
     * Fixed file that launchMeihuaApp writes the current image to before handing it to the
     * external package, and that restartBeautyEdit loads back after request 8193 returns
     * RESULT_OK.
     */
    final static String masaikePicPath = StorageUtil.hiddenThumbDir
            + "masaike.jpg";
    /**
     * Built on first use and then kept, so repeated taps show the same dialog again rather than
     * creating new ones.
     */
    private ExceptionSafeDialog appDownloadDialog;
    private SafeDialog makeupDownloadDialog;
    /**
     * Receives the load task's result. Because it is created in a field initializer, it binds to
     * the looper of the thread that constructs the activity, which is the main thread, so
     * handleMessage can safely touch views even though the message is sent from inside the task.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 3 means initWithImagePath returned 0. The load flag must then be checked:
                // if the load failed, AppConfig.appKey is cleared, a toast is shown and the screen
                // closes before any refresh.
                case 3:
                    if (!CosmesisControlHolder.getCosmesisControl()
                            .m_bIsLoadPic) {
                        AppConfig.appKey = null;
                        ToastUtils.showToast(R.string.common__picture_read_fail);
                        finish();
                        return;
                    }

                    refreshImage();
                    updateUndoRedoButtons();
                    break;
                // what 4 covers every non-zero result, including the default 1 left when
                // initWithImagePath threw. The view and buttons are refreshed without checking the
                // load flag.
                case 4:
                    refreshImage();
                    updateUndoRedoButtons();
                    break;
                // Shows msg.obj as a toast; the object must be a String or the cast throws
                // ClassCastException.
                case 5:
                    String msg1 = (String) msg.obj;
                    ToastUtils.showToast(msg1);
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_main);
        // Native setup runs before the views are wired and before the control is fetched, so it
        // comes before any image work started below.
        JNI.ndkInit(MyxjApplication.getAppContext());
        initViews();

        cosmesisControl = CosmesisControlHolder.getCosmesisControl();
        // Must be set before initFromIntent, which branches on it to decide whether to copy an
        // external picture.
        fromExternalAction = hasEditAction();
        NdkCheckUtil.checkNdkSupport(this);

        // On a fresh start the picture is loaded from the intent. After recreation nothing is
        // reloaded: refreshImage shows whatever bitmap the control returns now, and closes the
        // screen if there is none.
        if (savedInstanceState == null) {
            initFromIntent();
        } else {
            refreshImage();
            updateUndoRedoButtons();
        }
        // The Flurry session opened here is closed in onDestroy, so every created instance logs
        // exactly one session.
        FlurryHelper.startFlurrySession(this);
        Debug.log("Flurry", ">>>>BeautyMain flurry");
        FlurryAgent.logEvent("高级美颜");
        // Registering here lets onEventMainThread receive the FinishEvent that onHomeSelected
        // posts; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }
    @Override
    protected void onDestroy() {
        FlurryHelper.endFlurrySession(this);
        super.onDestroy();
        // Recycled after the activity is torn down; refreshImage treats a recycled bitmap the same
        // as a missing one.
        BitmapUtil.recycle(currentBitmap);
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread for each posted FinishEvent, including the one this
     * activity posts itself in onHomeSelected, so any open instance of this screen closes.
     */
    public void onEventMainThread(FinishEvent event) {
        if (event != null)
            finish();
    }

    /**
     * Five actions count as an external start: view, send, edit and two custom actions. Any other
     * action, or no action at all, counts as an in-app start.
     */
    private boolean hasEditAction() {
        String action = getIntent().getAction();
        if (Intent.ACTION_VIEW.equals(action) || Intent.ACTION_SEND.equals(action)
                || Intent.ACTION_EDIT.equals(action)
                || "com.mt.myxj.intent.action.EDIT".equals(action)
                || "com.mt.myxj.intent.action.BEAUTY".equals(action)) {
            return true;
        }
        return false;
    }

    private void initViews() {
        // Each tool button gets a debounce listener carrying an integer id; these ids are the
        // values openFeature switches on and then uses as request codes.
        findViewById(R.id.btn_menu_smart_beautify).setOnClickListener(
                new BeautyClickDebounceListener(this, 1608));
        findViewById(R.id.btn_menu_edit).setOnClickListener(
                new BeautyClickDebounceListener(this, 1606));
        findViewById(R.id.btn_menu_effect).setOnClickListener(
                new BeautyClickDebounceListener(this, 1607));
        findViewById(R.id.btn_menu_white).setOnClickListener(
                new BeautyClickDebounceListener(this, 1600));
        findViewById(R.id.btn_menu_qudou).setOnClickListener(
                new BeautyClickDebounceListener(this, 1601));
        findViewById(R.id.btn_menu_shoulian).setOnClickListener(
                new BeautyClickDebounceListener(this, 1602));
        findViewById(R.id.btn_menu_enlargeeyes).setOnClickListener(
                new BeautyClickDebounceListener(this, 1603));
        findViewById(R.id.btn_menu_removeblackeye).setOnClickListener(
                new BeautyClickDebounceListener(this, 1604));
        findViewById(R.id.btn_menu_brighteyes).setOnClickListener(
                new BeautyClickDebounceListener(this, 1605));
        findViewById(R.id.btn_menu_heighten).setOnClickListener(
                new BeautyClickDebounceListener(this, 1609));
        findViewById(R.id.btn_menu_skin).setOnClickListener(
                new BeautyClickDebounceListener(this, 1610));
        findViewById(R.id.btn_menu_stereoscopic).setOnClickListener(
                new BeautyClickDebounceListener(this, 1611));

        findViewById(R.id.btn_menu_teeth).setOnClickListener(
                new BeautyClickDebounceListener(this, 1612));

        findViewById(R.id.btn_menu_masaike).setOnClickListener(
                new BeautyClickDebounceListener(this, 1613));
        // 初始化美图秀秀入口
        if (!AppUtil.isAppInstalled("com.mt.mtxx.mtxx")) {
            // Reached only when the external package is not installed; the 1613 button is then
            // hidden if isNeedDeleteThird is true and stays visible otherwise.
            ApplicationConfigure.getInstance();
            if (ApplicationConfigure.isNeedDeleteThird()) {
                findViewById(R.id.btn_menu_masaike).setVisibility(View.GONE);
            }
        }

        findViewById(R.id.btn_save)
                .setOnClickListener(new BeautySaveClickListener(this));
        findViewById(R.id.btn_return).setOnClickListener(
                new BeautyBackHomeClickListener(this));

        // 　原图对比
        contrastButton = (Button) findViewById(R.id.pic_contrast);
        // Stays disabled until refreshImage finds that the control no longer reports the original
        // image.
        contrastButton.setEnabled(false);
        contrastButton
                .setOnTouchListener(new BeautyOralCompareTouchListener(this));

        mainImageView = (ImageView) findViewById(R.id.ImageViewMain);

        // The undo/redo buttons are enabled only by updateUndoRedoButtons, which runs after each
        // load and after most activity results.
        lastButton = (Button) findViewById(R.id.btn_last);
        nextButton = (Button) findViewById(R.id.btn_next);
        lastButton.setOnClickListener(new BeautyUndoClickListener(this));
        nextButton.setOnClickListener(new BeautyRedoClickListener(this));

        starImageView = (ImageView) findViewById(R.id.imgv_beauty_star);
        starImageView2 = (ImageView) findViewById(R.id.imgv_beauty_star2);
        // Loaded once here; startStarAnimations reloads them if either is null.
        loadAnimations();

    }

    private void loadAnimations() {
        starAnimation = AnimationUtils.loadAnimation(this,
                R.anim.beauty_main_anim);
        starAnimation2 = AnimationUtils.loadAnimation(this,
                R.anim.beauty_main_anim2);
    }

    /**
     * Clearing each view first restarts its animation from the beginning on every resume, instead
     * of leaving an earlier run in place.
     */
    private void startStarAnimations() {
        if (starAnimation == null || starAnimation2 == null) {
            loadAnimations();
        }
        starImageView.clearAnimation();
        starImageView.startAnimation(starAnimation);
        starImageView2.clearAnimation();
        starImageView2.startAnimation(starAnimation2);
    }

    /**
     * A FROM_STYPE of 2 keeps the control's current content; any other value, including the
     * default 1, clears it before loading. For external starts, a null path means resolveImagePath
     * has already shown a toast and finished, so nothing is loaded.
     */
    protected void initFromIntent() {
        fromStype = getIntent()
                .getIntExtra("FROM_STYPE", 1);
        if (fromStype != 2) {
            CosmesisControlHolder.getCosmesisControl().clearMemory();
        }
        if (fromExternalAction) {
            AppConfig.appKey = resolveImagePath();
            if (AppConfig.appKey == null) {
                return;
            }

            // Only external starts change the return button, setting its label to the back string
            // and putting the left arrow icon on its left side.
            Button button = (Button) findViewById(R.id.btn_return);
            button.setText(getString(R.string.common__back));
            button.setCompoundDrawablesWithIntrinsicBounds(getResources()
                            .getDrawable(R.drawable.common__icon_to_left), null, null,
                    null);
        }

        initImage();
    }

    /**
     * Always returns true; success or failure is reported only by the handler message sent in
     * finally.
     */
    private boolean initImage() {

        new TaskWithProgress(this) {

            @Override
            public void runTask() {
                Message msg = new Message();
                msg.what = 4;
                // Starts at 1, so an exception leaves the result non-zero and leads to message 4
                // instead of the load check.
                int result = 1;

                try {
                    int pictureSize = PictureSizeUtil.getPictureSize();
                    // Screens wider than 720 pixels are capped at 720 by 1280; otherwise the real
                    // screen size is passed. For example, a 1080-wide screen gives 720 and 1280,
                    // and a 480 by 800 screen gives 480 and 800; pictureSize is used for both of
                    // the last two arguments.
                    if (DisplayUtil.getScreenWidth() > 720) {
                        result = cosmesisControl.initWithImagePath(
                                AppConfig.appKey, 720, 1280, pictureSize,
                                pictureSize);
                    } else {
                        result = cosmesisControl.initWithImagePath(
                                AppConfig.appKey, DisplayUtil.getScreenWidth(),
                                DisplayUtil.getScreenHeight(), pictureSize, pictureSize);
                    }
                } catch (Exception e) {
                    Debug.printException(e);
                } finally {
                    // 返回0时需检查图片是否加载成功
                    if (result == 0) {
                        msg.what = 3;
                    }
                    // Sent from finally, so the handler always hears back and refreshes or closes
                    // the screen, even when the load threw.
                    handler.sendMessage(msg);
                }
            }
        }.execute();

        return true;
    }

    /**
     * Returns the path of the temp copy when the incoming stream was copied; otherwise it returns
     * null after showing a toast and finishing. SEND reads EXTRA_STREAM and stops early when that
     * extra is missing; EDIT and the two custom actions read the intent data.
     */
    private String resolveImagePath() {
        String filepath = null;
        Intent intent = getIntent();

        String action = intent.getAction();
        Uri uri = null;
        if (Intent.ACTION_VIEW.equals(action)) {
            uri = null;
        } else if (Intent.ACTION_SEND.equals(action)) {
            uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            if (uri == null) {
                ToastUtils.showToast(R.string.common__picture_path_invalid);
                finish();
                return filepath;
            }
        } else if (Intent.ACTION_EDIT.equals(action)
                || "com.mt.myxj.intent.action.EDIT".equals(action)
                || "com.mt.myxj.intent.action.BEAUTY".equals(action)) {
            uri = intent.getData();
        }
        // 查询Uri对应的物理路径，仅用于日志
        String realPath = UriPathUtil.getPath(this, uri);
        // The resolved path is used only in these log lines; the copy below reads the content
        // stream directly, so URIs without a file path can still be copied.
        Debug.log("filepath = " + realPath);
        Debug.log("filepath = " + (realPath == null && uri != null && uri.getScheme().equals("file")
                ? uri.getPath() : realPath));
        // 将uri里的流写到临时文件中去
        String tempPath = StorageUtil.hiddenTempDir + "/uri.tmp";

        // Every external picture is copied to the same uri.tmp, overwriting the previous one, and
        // AppConfig.appKey then points to this copy rather than to the source.
        if (copyUriToFile(this, uri, tempPath)) {
            File file = new File(tempPath);
            if (!file.exists()) {
                ToastUtils.showToast(R.string.common__file_not_exist);
                // The copy call can report success while the file is still absent; that case gets
                // its own toast and also closes the screen, leaving filepath null.
                finish();
            } else {
                filepath = tempPath;
            }
        } else {
            ToastUtils.showToast(R.string.common__file_style_error);
            finish();
        }
        return filepath;
    }

    /**
     * 分段写入，防OOM
     */
    public static boolean copyUriToFile(Context context, Uri uri,
                                        String filepath) {
        // Reads the content behind uri through the ContentResolver and writes it to filepath in 8
        // KB chunks, so any scheme the resolver can open is accepted. A null uri returns false
        // without touching storage; otherwise the result is true when the target file exists once
        // the attempt ends, and IOExceptions are only printed.
        boolean flag = false;
        if (uri != null) {
            File file = null;
            FileOutputStream fos = null;
            BufferedOutputStream bos = null;
            BufferedInputStream bis = null;
            InputStream is = null;
            try {
                file = new File(filepath);

                is = context.getContentResolver().openInputStream(uri);
                byte[] tmp = new byte[8 * 1024];
                // Opening with append set to false truncates whatever an earlier copy left at this
                // path.
                fos = new FileOutputStream(file, false);
                bos = new BufferedOutputStream(fos);
                bis = new BufferedInputStream(is);

                int len = 0;
                while ((len = bis.read(tmp, 0, tmp.length)) != -1) {
                    bos.write(tmp, 0, len);
                }
                // Flushing the buffered stream before closing pushes the last partial chunk to the
                // file.
                bos.flush();
                bos.close();
                bis.close();
                is.close();
                fos.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (file != null && file.exists()) {
                    flag = true;
                }
            }
        }
        return flag;
    }

    /**
     * Enables the before/after button only when the control reports an edited image, then shows
     * the control's current bitmap. A null or recycled bitmap means the image state is gone, so
     * the screen shows a toast and closes instead of showing an empty view.
     */
    public void refreshImage() {
        if (cosmesisControl.isOriginalImage()) {
            contrastButton.setEnabled(false);
        } else {
            contrastButton.setEnabled(true);
        }

        currentBitmap = CosmesisControlHolder.getCosmesisControl()
                .getCurrentShowImage();
        if (currentBitmap != null && !currentBitmap.isRecycled()) {
            mainImageView.setImageBitmap(currentBitmap);
        } else {
            ToastUtils.showToast(R.string.common__data_lost_and_return);
            finish();
        }
    }

    /**
     * Mirrors the control's undo and redo availability; it runs after each load and after every
     * activity result except an OK return for request 8193.
     */
    final void updateUndoRedoButtons() {
        lastButton.setEnabled(CosmesisControlHolder.getCosmesisControl()
                .isCanUndo());
        nextButton.setEnabled(CosmesisControlHolder.getCosmesisControl()
                .isCanRedo());
    }

    /**
     * With flag true, the image is rendered and saved before the share screen opens; with flag
     * false, the share screen opens at once with EXTRA_NEED_SAVE_PIC set to false. Both paths
     * first require a mounted card and space in the save folder, and both pass the same two paths:
     * the saved file and the temporary share copy in the camera folder.
     */
    void saveAndShare(boolean flag) {

        if (!StorageUtils.isSdCardMounted()) {
            ToastUtils.showToastWithOffset(
                    getString(R.string.setting__sd_card_full),
                    DeviceUtil.dip2px(150.0F));
            return;
        }

        // 空间检查
        final String savePath = SettingPreferences.getInstance().getPicSavePath();
        // The space check runs on the user's chosen save folder with 25 as the threshold; failing
        // it shows the same card toast as an unmounted card.
        if (StorageUtils.hasEnoughSpace(savePath, 25)) {
            final String imgName = FilePathUtil.createSaveFileName();
            final String filePath = savePath + imgName;
            // The share copy always uses the same temporary name in the camera folder, while the
            // saved file gets a fresh name from createSaveFileName on each call.
            final String picPath = FilePathUtil.getCameraDirectory() + "/" + FilePathUtil.getTempShareFileName();

            if (flag) {
                TaskWithProgress task = new TaskWithProgress(this) {
                    @Override
                    public void runTask() {
                        // The full image is written to filePath, then a second copy goes to
                        // picPath through saveImageWithUpload with the values 1200 and 95; the
                        // share screen receives both paths.
                        CosmesisControlHolder.getCosmesisControl().saveImage(
                                filePath, true);

                        CosmesisControlHolder.getCosmesisControl()
                                .saveImageWithUpload(
                                        picPath,
                                        1200, 95);

                        // onMakeupSelected and launchMakeupApp later read this saved path to
                        // hand the picture to the makeup app.
                        AppConfig.appSecret = filePath;
                        // Tagging, media-store insertion and the scan broadcast run only after
                        // both images are written, and the share screen starts only after all of
                        // these return.
                        ExifUtil.writeSoftwareTag(filePath);
                        StorageUtils.insertImage(filePath,
                                BeautyMainActivity.this.getApplicationContext());
                        StorageUtils.broadcastMediaScan(filePath,
                                BeautyMainActivity.this.getApplicationContext());
                        // Starting an activity has to happen on the UI thread, so the start is
                        // posted back from inside the task.
                        BeautyMainActivity.this.runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Intent intent = new Intent(
                                        BeautyMainActivity.this,
                                        SaveAndShareActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("EXTRA_SHARE_PIC_FROM", SaveAndShareActivity.FROM_ADV_BEAUTIFY);
                                bundle.putBoolean("isFromExternalAction",
                                        fromExternalAction);
                                bundle.putBoolean("EXTRA_NEED_SAVE_PIC", true);
                                bundle.putBoolean("ARG_SAVE_RESULT", true);
                                bundle.putString("ARG_SHARE_IMAGE_PATH",
                                        picPath);

                                bundle.putString("ARG_SAVE_IMAGE_PATH", filePath);

                                intent.putExtras(bundle);
                                BeautyMainActivity.this.startActivity(intent);
                            }
                        });
                    }
                };
                task.execute();
            } else {
                Intent intent = new Intent(this, SaveAndShareActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("EXTRA_SHARE_PIC_FROM", SaveAndShareActivity.FROM_ADV_BEAUTIFY);
                bundle.putBoolean("isFromExternalAction", fromExternalAction);
                bundle.putBoolean("EXTRA_NEED_SAVE_PIC", false);
                bundle.putString("ARG_SHARE_IMAGE_PATH", picPath);

                bundle.putString("ARG_SAVE_IMAGE_PATH", filePath);

                bundle.putBoolean("ARG_SAVE_RESULT", true);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } else {
            ToastUtils.showToastWithOffset(
                    getString(R.string.setting__sd_card_full),
                    DeviceUtil.dip2px(150.0F));
        }
    }

    /**
     * Set once the external edit returns RESULT_OK; from then on the back key always asks for
     * confirmation.
     */
    boolean returnedFromMeihua = false;

    /**
     * Confirming releases the view's image and clears the control before finishing. The dialog is
     * not cancelable, so only its two buttons close it.
     */
    void showExitConfirm() {

        new AlertDialogBuilder(this).setTitle(R.string.common__alert_dialog_img_edit_back_title)
                .setPositiveButton(R.string.common__ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        releaseMainImage();
                        clearAndFinish();
                    }
                }).setNegativeButton(R.string.common__cancel, null).setCancelable(false).setCanceledOnTouchOutside(false)
                .create().show();
    }

    /**
     * Detaches the bitmap and drops the view reference only when the current bitmap is null or
     * already recycled; a live bitmap is left in place. Both callers run clearAndFinish right
     * afterwards, so the view is not used again.
     */
    final void releaseMainImage() {
        if (currentBitmap == null || currentBitmap.isRecycled()) {
            mainImageView.setImageBitmap(null);
            mainImageView = null;
        }
    }

    /**
     * Clears the control's memory before finishing, so the next screen that uses the holder does
     * not see this session's image; System.gc only requests a collection.
     */
    final void clearAndFinish() {
        CosmesisControlHolder.getCosmesisControl().clearMemory();
        finish();
        System.gc();
    }

    /**
     * Set when the external editor has been started for result; the next onResume consumes it and
     * skips its refresh, its isProcessing reset and its star animations.
     */
    boolean waitingForResult = false;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareController != null) {
            shareController.onActivityResult(requestCode, resultCode, data);
        }
        // The share controller sees every result first. Request 8193 with RESULT_OK reloads the
        // image the external editor wrote; any other result only updates undo/redo before the base
        // class handles it, and onResume then refreshes the image itself.
        if (requestCode == 8193 && resultCode == RESULT_OK) {
            restartBeautyEdit();
            returnedFromMeihua = true;
        } else {
            updateUndoRedoButtons();
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Loads masaikePicPath into a cleared control. FROM_STYPE is set back to 1 both on the intent
     * and in the field, matching a normal start.
     */
    private void restartBeautyEdit() {
        AppConfig.appKey = masaikePicPath;
        CosmesisControlHolder.getCosmesisControl().clearMemory();
        // 重置main界面image
        getIntent().putExtra("FROM_STYPE", 1);
        fromStype = 1;
        initImage();
    }

    /**
     * Tears down the control and posts FinishEvent, which this registered activity also receives.
     * It then opens HomeActivity with CLEAR_TOP, so the activities above it in the task are
     * removed.
     */
    @Override
    public void onHomeSelected() {
        ClickStatistics.recordEvent(this, "5230");
        releaseResources();
        EventBus.getDefault().post(new FinishEvent());
        // When isFromFunctionInline is true, finish and AdController.clear also run here, before
        // HomeActivity is started.
        if (SettingPreferences.getInstance().isFromFunctionInline()) {
            finish();
            AdController.clear();
        }
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
        AdController.clear();
    }

    /**
     * Cancels work on the object returned by createToolMYXJCamera first, then clears the control's
     * memory and that tool. The order means nothing is still running on the tool when its memory
     * is released.
     */
    private void releaseResources() {
        CosmesisControlHolder.getCosmesisControl().createToolMYXJCamera()
                .cancel();
        CosmesisControlHolder.getCosmesisControl().clearMemory();
        CosmesisControlHolder.getCosmesisControl().clearToolMYXJCamera();
        System.gc();
    }

    /**
     * 根据按钮id跳转，马赛克特效不跳转
     */
    @SuppressWarnings("null")
    public void openFeature(int id) {
        // Only the first click gets through until isProcessing is reset, so a double tap cannot
        // open two tool screens.
        if (!isProcessing) {
            isProcessing = true;
        } else {
            return;
        }
        try {
            Intent intent = null;
            // Every case except 1613 builds an explicit intent for one tool activity. After the
            // switch, the id is added as the "type" extra and used as the request code, so
            // onActivityResult receives the same id back.
            switch (id) {
                case 1601:
                    ClickStatistics.recordEvent(this, "0204");
                    intent = new Intent();
                    intent.setClass(this, RemoveBeverageActivity.class);
                    break;
                case 1602:
                    ClickStatistics.recordEvent(this, "0205");
                    intent = new Intent();
                    intent.setClass(this, SlimFaceActivity.class);
                    break;
                case 1604:
                    ClickStatistics.recordEvent(this, "0206");
                    intent = new Intent();
                    intent.setClass(this, RemoveBlackEyesActivity.class);
                    break;
                case 1603:
                    ClickStatistics.recordEvent(this, "0207");
                    intent = new Intent();
                    intent.setClass(this, ZoomEyesActivity.class);
                    break;
                case 1605:
                    ClickStatistics.recordEvent(this, "0208");
                    intent = new Intent();
                    intent.setClass(this, BrightEyesActivity.class);
                    break;
                case 1606:
                    ClickStatistics.recordEvent(this, "0201");
                    intent = new Intent();
                    intent.setClass(this, EditActivity.class);
                    break;
                case 1607:
                    ClickStatistics.recordEvent(this, "0202");
                    intent = new Intent();
                    intent.setClass(this, IMGFilterActivity.class);
                    break;
                case 1600:
                    intent = new Intent();
                    intent.setClass(this, ColorOfSkinActivity.class);
                    ClickStatistics.onEvent("0213");
                    Debug.log(logTag, ">>>click fuse id = 0213");
                    break;
                case 1608:
                    ClickStatistics.recordEvent(this, "0209");
                    intent = new Intent();
                    intent.setClass(this, SmartBeautyActivity.class);
                    break;
                case 1609:
                    ClickStatistics.recordEvent(this, "0210");
                    intent = new Intent();
                    intent.setClass(this, ActivityHeighten.class);
                    break;
                case 1610:
                    intent = new Intent();
                    intent.setClass(this, BeautySkinActivity.class);
                    ClickStatistics.onEvent("0212");
                    Debug.log(logTag, ">>>click mopi id = 0212");
                    break;
                case 1612:
                    ClickStatistics.recordEvent(this, "0215");
                    intent = new Intent();
                    intent.setClass(this, BeautyTeethActivity.class);
                    break;
                case 1611:
                    ClickStatistics.recordEvent(this, "0214");
                    // The 1611 case records one of two extra events, depending on whether
                    // detectFaceCount finds at least one face; the tool screen opens either way.
                    if (cosmesisControl.detectFaceCount() <= 0) {
                        ClickStatistics.recordEvent(this, "021404");
                    } else {
                        ClickStatistics.recordEvent(this, "021403");
                    }
                    intent = new Intent();
                    intent.setClass(this, StereoscopicFeaturesActivity.class);
                    break;
                case 1613:
                    // Cleared at once because this case returns before the shared start code and
                    // never reaches an onResume that would clear it.
                    isProcessing = false;
                    ClickStatistics.recordEvent(this, "0216");
                    // 检查该apk是否存在

                    boolean isInstalled = AppUtil.isAppInstalled("com.mt.mtxx.mtxx");
                    // The condition reduces to "not installed, or the saved flag is false".
                    // Traced: when not installed, the flag is cleared and the dialog is shown;
                    // when installed with the flag false, the dialog is shown once and the flag is
                    // then set; when installed with the flag true, the dialog is skipped and the
                    // package is launched directly.
                    if (isInstalled
                            && !SettingPreferences.isXiuxiuShowDialog()
                            || !isInstalled) {
                        if (!isInstalled) {
                            SettingPreferences.setXiuxiuShowDialog(false);
                        }
                        if (appDownloadDialog == null) {
                            appDownloadDialog = new MasaikeDialogBuilder(
                                    this)
                                    .setConfirmListener(
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which) {
                                                    // Installation is checked again when the button is
                                                    // clicked, because the same dialog instance is kept
                                                    // and shown on later taps.
                                                    if (AppUtil.isAppInstalled("com.mt.mtxx.mtxx")) {
                                                        Map<String, String> map = new HashMap<String, String>();
                                                        map.put("高级美颜调起其他APP",
                                                                "美图秀秀马赛克");
                                                        MobclickAgent
                                                                .onEvent(
                                                                        BeautyMainActivity.this,
                                                                        "pheditapp_start",
                                                                        map);

                                                        Map<String, String> mapFlurry = new HashMap<String, String>();
                                                        mapFlurry
                                                                .put("高级美颜调起其他APP",
                                                                        "美图秀秀马赛克");
                                                        AnalyticsAgent
                                                                .logEvent("pheditapp_start",
                                                                        mapFlurry);

                                                        // 调起美化功能
                                                        if (AppUtil
                                                                .getPackageInfo6("com.mt.mtxx.mtxx") != null) {
                                                            // When getPackageInfo6 finds the package and
                                                            // canHandleIntent resolves the custom action, the
                                                            // current image is handed over through
                                                            // launchMeihuaApp; otherwise the package is simply
                                                            // launched without a picture.
                                                            if (canHandleIntent("com.renvozo.intent.action.MEIHUA")) {
                                                                launchMeihuaApp();
                                                            } else {
                                                                AppUtils.launchApp(
                                                                        MyxjApplication
                                                                                .getAppContext(),
                                                                        "com.mt.mtxx.mtxx");
                                                            }
                                                        } else {
                                                            AppUtils.launchApp(
                                                                    MyxjApplication
                                                                            .getAppContext(),
                                                                    "com.mt.mtxx.mtxx");
                                                        }
                                                    } else {
                                                        Map<String, String> map = new HashMap<String, String>();
                                                        map.put("高级美颜下载APP_确定",
                                                                "美图秀秀马赛克");
                                                        MobclickAgent
                                                                .onEvent(
                                                                        BeautyMainActivity.this,
                                                                        "pheditapp_yes",
                                                                        map);

                                                        Map<String, String> mapFlurry = new HashMap<String, String>();
                                                        mapFlurry
                                                                .put("高级美颜下载APP_确定",
                                                                        "美图秀秀马赛克");
                                                        AnalyticsAgent
                                                                .logEvent("pheditapp_yes",
                                                                        mapFlurry);
                                                        ApplicationConfigure
                                                                .getInstance();
                                                        // When isGoogleChannel is true, the store page opens
                                                        // through ACTION_VIEW and a failure is only logged;
                                                        // otherwise the package file is downloaded into
                                                        // StorageUtil.downloadDir.
                                                        if (ApplicationConfigure
                                                                .isGoogleChannel()) {
                                                            try {
                                                                Intent it = new Intent(
                                                                        Intent.ACTION_VIEW,
                                                                        Uri.parse("https://play.google.com/store/apps/details?id=com.mt.mtxx.mtxx"));
                                                                startActivity(it);
                                                            } catch (Exception e) {
                                                                Debug.logError(e);
                                                            }
                                                        } else {
                                                            AppUtils.startDownload(
                                                                    BeautyMainActivity.this,
                                                                    "https://downloads.example/editor_app.apk",
                                                                    StorageUtil.downloadDir
                                                                            + "/");
                                                        }
                                                    }
                                                }
                                            }).create();
                        }
                        if (appDownloadDialog != null
                                && !appDownloadDialog.isShowing()) {
                            appDownloadDialog.show();
                        }
                        // The flag is set after the first dialog shown while the package is
                        // installed, so the next tap skips the dialog and launches directly.
                        if (isInstalled) {
                            // 下次不在提示下载美图秀秀apk
                            SettingPreferences.setXiuxiuShowDialog(true);
                        }
                        return;
                    } else {
                        Map<String, String> mapFlurry = new HashMap<String, String>();
                        mapFlurry.put("高级美颜调起其他APP",
                                "美图秀秀马赛克");
                        AnalyticsAgent
                                .logEvent("pheditapp_start",
                                        mapFlurry);

                        // 调起美化功能
                        if (AppUtil
                                .getPackageInfo6("com.mt.mtxx.mtxx") != null) {
                            // Same launch choice as in the dialog's confirm handler, reached when
                            // the dialog is skipped; the Umeng event is not sent on this path.
                            if (canHandleIntent("com.renvozo.intent.action.MEIHUA")) {
                                launchMeihuaApp();
                            } else {
                                AppUtils.launchApp(MyxjApplication.getAppContext(),
                                        "com.mt.mtxx.mtxx");
                            }
                        } else {
                            AppUtils.launchApp(MyxjApplication.getAppContext(),
                                    "com.mt.mtxx.mtxx");
                        }
                        return;
                    }
                default:
                    break;
            }
            // The request code equals the button id; onActivityResult handles only 8193 specially,
            // so every tool result just updates undo/redo.
            intent.putExtra("type", id);
            startActivityForResult(intent, id);
            TransitionUtils.slideUpTransition(this);
        } catch (Exception e) {
            Debug.printException(e);
            isProcessing = false;
        }
    }

    /**
     * Fixes the component to the package's entry activity, so the result is true only when that
     * exact activity accepts the given action under MATCH_DEFAULT_ONLY.
     */
    public boolean canHandleIntent(String action) {
        PackageManager manager = getPackageManager();
        Intent i = new Intent(action);
        i.setComponent(new ComponentName("com.mt.mtxx.mtxx", "com.renvozo.mtxx.img.JumpActivity"));
        List<ResolveInfo> list = manager.queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * Writes the current image to masaikePicPath inside the task, then, on the UI thread, starts
     * the external entry activity with that path, function code 10017 and request code 8193.
     */
    final void launchMeihuaApp() {

        new TaskWithProgress(BeautyMainActivity.this) {

            @Override
            public void runTask() {
                // The hidden thumb folder is created if needed, so saveImageForce has a folder to
                // write into.
                if (!FileUtils.isFileExist(StorageUtil.hiddenThumbDir)) {
                    FileUtils.createDir(StorageUtil.hiddenThumbDir);
                }

                if (cosmesisControl != null
                        && cosmesisControl.m_imageStateStack != null) {
                    ImageStateStack mImageStateStack = cosmesisControl.m_imageStateStack;
                    Debug.trace(logTag, ">>>lastBeautyStackCount = "
                            + lastBeautyStackPosition + " currentPostion="
                            + mImageStateStack.getCurrentStackPosition());
                    // The image is saved again only when the undo stack position has changed since
                    // the last export or the file is gone. lastBeautyStackPosition starts at -1,
                    // so the first export writes whenever the position is not -1; after that, an
                    // unchanged stack reuses the existing file.
                    if (lastBeautyStackPosition != mImageStateStack
                            .getCurrentStackPosition() || !FileUtils.isFileExist(masaikePicPath)) {
                        CosmesisControlHolder.getCosmesisControl().saveImageForce(
                                masaikePicPath);
                        lastBeautyStackPosition = mImageStateStack
                                .getCurrentStackPosition();
                    }

                }

                BeautyMainActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        try {
                            Intent intent = new Intent("com.renvozo.intent.action.MEIHUA");
                            intent.setComponent(new ComponentName("com.mt.mtxx.mtxx", "com.renvozo.mtxx.img.JumpActivity"));
                            intent.putExtra("extra_src_image_filepath", masaikePicPath);
                            intent.putExtra("extra_function_code", 10017);
                            BeautyMainActivity.this.startActivityForResult(intent, 8193);
                            // Set only after a successful start, so the following onResume is
                            // skipped; a failed start leaves it false and resume proceeds
                            // normally.
                            waitingForResult = true;
                        } catch (Exception e) {
                            Debug.logError(e);
                            waitingForResult = false;
                        }
                    }
                });
            }
        }.execute();
    }

    @Override
    public void onMakeupSelected() {
        if (!isProcessing) {
            isProcessing = true;
        } else {
            return;
        }
        try {
            // 进入美妆相机
            File file = new File(AppConfig.appSecret);
            // The path in AppConfig.appSecret is written by saveAndShare when it saves. A missing
            // file shows a toast and resets the guard; a null path makes new File throw
            // NullPointerException, which the catch turns into a guard reset.
            if (file.exists()) {

                checkMakeupApp();

            } else {
                ToastUtils.showToast(getString(R.string.save_share__save_to_album_fail));
                isProcessing = false;
                return;
            }
        } catch (Exception e) {
            Debug.logError(logTag, e);
            isProcessing = false;
        }
    }

    /**
     * -1 before any export; launchMeihuaApp compares it with the current undo stack position and
     * updates it after each forced save.
     */
    int lastBeautyStackPosition = -1;

    /**
     * Uses the same dialog rule as the 1613 case: the dialog shows when the makeup package is
     * absent or its flag is false, and is skipped once the flag has been set while installed.
     * Dismissing the dialog resets isProcessing; the direct-launch path leaves the guard set until
     * the next onResume.
     */
    private void checkMakeupApp() {

        boolean isInstalled = AppUtil.isAppInstalled("com.renvozo.makeup");
        if (isInstalled
                && !SettingPreferences.isMakeupShowDialog() || !isInstalled) {
            if (!isInstalled) {
                SettingPreferences.setMakeupShowDialog(false);
            }
            if (makeupDownloadDialog == null) {
                makeupDownloadDialog = new MakeupDialogBuilder(BeautyMainActivity.this)
                        .setConfirmListener(new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Checked again when the button is clicked because the dialog is
                                // reused; the install flag is cleared before the download starts,
                                // so the dialog shows again next time.
                                if (AppUtil.isAppInstalled("com.renvozo.makeup")) {
                                    launchMakeupApp();
                                } else {
                                    SettingPreferences.setMakeupShowDialog(false);
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("高级美颜分享页下载APP确定",
                                            "美妆相机");
                                    AnalyticsAgent
                                            .logEvent("mbeatsharpgdlyes",
                                                    map);
                                    // 下载美妆相机apk
                                    ApplicationConfigure
                                            .getInstance();
                                    if (ApplicationConfigure
                                            .isGoogleChannel()) {
                                        try {
                                            Intent intent = new Intent(
                                                    Intent.ACTION_VIEW,
                                                    Uri.parse("https://play.google.com/store/apps/details?id=com.renvozo.makeup"));
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            Debug.logError(e);
                                        }
                                    } else {
                                        AppUtils.startDownload(
                                                BeautyMainActivity.this,
                                                "https://downloads.example/makeup_app.apk",
                                                StorageUtil.downloadDir
                                                        + "/");
                                    }

                                }

                            }
                        }).setCancelListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The cancel event is logged only when the package is still
                                // absent.
                                if (!AppUtil.isAppInstalled("com.renvozo.makeup")) {
                                    Map<String, String> map = new HashMap<String, String>();
                                    map.put("高级美颜分享页下载APP取消", "美妆相机");
                                    AnalyticsAgent.logEvent(
                                            "mbeatsharpgdlno", map);
                                }
                            }
                        }).create();
                // The dismiss listener is attached only when the dialog is first built; that is
                // enough because the same instance is reused.
                makeupDownloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isProcessing = false;
                    }
                });
            }
            if (makeupDownloadDialog != null && !makeupDownloadDialog.isShowing()) {
                makeupDownloadDialog.show();
            }
            // Setting the flag after the dialog has been shown once while installed makes later
            // calls launch the app directly.
            if (isInstalled) {
                // 下次不在提示下载美妆相机apk
                SettingPreferences.setMakeupShowDialog(true);
            }
        } else {
            launchMakeupApp();
        }
    }

    final void launchMakeupApp() {
        // 判断能否import图片
        if (isMakeupAppInstalled()) {
            Intent intent = new Intent();
            intent.setPackage("com.renvozo.makeup");
            intent.setAction("com.renvozo.makeup.intent.action.MAKEUPBEAUTY");
            intent.setDataAndType(Uri.fromFile(new File(AppConfig.appSecret)),
                    "image/*");
            startActivity(intent);
        } else {
            AppUtils.launchApp(getApplicationContext(), "com.renvozo.makeup");
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("高级美颜分享页调起APP", "美妆相机");
        AnalyticsAgent.logEvent("mbeatsharpgcaup", map);
    }

    /**
     * Asks the package manager whether the makeup package has any activity matching the action
     * with an image MIME type under MATCH_DEFAULT_ONLY; true when at least one resolves.
     */
    public boolean isMakeupAppInstalled() {
        PackageManager manager = getPackageManager();
        Intent theIntent = new Intent();
        theIntent.setPackage("com.renvozo.makeup");
        theIntent.setAction("com.renvozo.makeup.intent.action.MAKEUPBEAUTY");
        theIntent.setType("image/*");
        List<ResolveInfo> results = manager.queryIntentActivities(theIntent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return results.size() > 0;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On return from the external editor, only the flag is cleared, and the reload is left to
        // onActivityResult, which runs before onResume. Otherwise every resume after the first
        // refreshes the image to pick up changes from tool screens, resets isProcessing and
        // restarts the star animations.
        if (!waitingForResult) {
            Debug.log(logTag, "beauty main onResume");
            if (!isFirstResume) {
                refreshImage();
            } else {
                isFirstResume = false;
            }
            isProcessing = false;

            // 星星动画
            startStarAnimations();
        } else {
            waitingForResult = false;
        }

    }

    @Override
    protected void onPause() {
        // The animations are stopped here and restarted by the next resume; the null checks cover
        // a pause before the views were found.
        super.onPause();
        if (starImageView != null) {
            starImageView.clearAnimation();
        }
        if (starImageView2 != null) {
            starImageView2.clearAnimation();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Opens the album to choose another picture without closing this screen, and records the click
     * under two analytics systems.
     */
    @Override
    public void onBeautySelected() {
        startActivity(new Intent(this, AlbumActivity.class));
        ClickStatistics.onEvent("5246");
        Debug.log(logTag, ">>>click beauty next id = 5246");
        Map<String, String> mapFlurry = new HashMap<String, String>();
        mapFlurry.put("高级美颜分享页跳转点击", "美颜下一张");
        AnalyticsAgent.logEvent("mbeatsharpgto", mapFlurry);
    }

    @Override
    public void onShareClosed() {
        shareController = null;
    }

    /**
     * The back key is always consumed. A visible share panel is hidden first. Otherwise a
     * confirmation appears when the control reports isBackHomeNeedTip or an external edit has been
     * loaded; if neither applies, the image is released and the screen finishes directly.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (shareController != null && shareController.isShowing()) {
                shareController.hide();
            } else {
                if (CosmesisControlHolder.getCosmesisControl()
                        .isBackHomeNeedTip() || returnedFromMeihua) {
                    // 需要提示
                    showExitConfirm();
                } else {
                    releaseMainImage();
                    clearAndFinish();
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
