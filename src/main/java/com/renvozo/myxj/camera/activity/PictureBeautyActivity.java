/*
 * Shows a captured or imported photo, lets the user apply beauty levels, filters, blur and dark
 * effects, and saves or shares the result. Filter and beauty settings build up in one
 * FilterProcessorData, which worker threads pass to cameraController before updateImageView pushes
 * the processed bitmaps to the view on the UI thread. Startup waits for a sticky IntBoolState
 * event that reports whether the image data is ready, and the mode then decides which menu
 * fragment is added. Saving builds file paths and hands them to a NativeController, and
 * onImageSaved records the file, reports statistics and either finishes or opens save-and-share.
 */
package com.renvozo.myxj.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.renvozo.AppConfig;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.uxkit.widget.foldview.ChildItem;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.data.EffectItemData;
import com.renvozo.myxj.camera.data.FilterProcessorData;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.nativecontroller.ImageSaveCallback;
import com.renvozo.myxj.camera.nativecontroller.NativeController;
import com.renvozo.myxj.camera.selfie.BeautyLevelFragment;
import com.renvozo.myxj.camera.selfie.BeautyMenuFragment;
import com.renvozo.myxj.camera.selfie.PanelListener;
import com.renvozo.myxj.camera.util.CameraStatistics;
import com.renvozo.myxj.camera.util.PlistFilterLoader;
import com.renvozo.myxj.state.IntBoolState;
import com.renvozo.myxj.state.OpenBeautyEvent;
import com.renvozo.myxj.util.ExifUtil;
import com.renvozo.myxj.util.FilePathUtil;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.myxj.widget.FilterTouchListener;
import com.renvozo.myxj.widget.RealtimeFilterImageView;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.mtxx.beauty.BeautyMainActivity;
import com.mt.mtxx.engine.StorageUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import de.greenrobot.event.EventBus;

public class PictureBeautyActivity extends BeautyBaseActivity
        implements View.OnClickListener, PictureCallback, PanelListener, FilterTouchListener {

    /**
     * Fixed file in the hidden thumbnail directory; onCreate deletes it each time the screen is
     * created.
     */
    public static final String SELFIE_CITY_PATH = StorageUtil.hiddenThumbDir + "selfiecity.jpg";

    /**
     * Filter last picked from the fold menu, null until the first pick; its endX holds the alpha
     * as a percentage, width the dark type and height the dark alpha as a percentage.
     */
    EffectItemData selectedFilter;

    /**
     * One settings object, changed by the seek bar, the fold menu and the blur and dark toggles,
     * and passed whole to cameraController on each change.
     */
    FilterProcessorData filterData = new FilterProcessorData();

    BeautyMenuFragment beautyFragment;
    BeautyLevelFragment filterBarFragment;

    RealtimeFilterImageView filterImageView;
    SeekBar alphaSeekBar;
    /**
     * Set once the display bitmap has been given to filterImageView, so updateImageView does that
     * only the first time.
     */
    boolean bitmapLoaded;
    /**
     * Filter-group loader started in mode 1; the ready event joins it before adding the beauty
     * fragment.
     */
    Thread loadThread;

    /**
     * True until the first menu toggle, which triggers a one-time sync of the beauty fragment's
     * selection.
     */
    private boolean firstShow = true;

    /**
     * 保存后是否直接关闭页面
     */
    boolean fromExternal;

    /**
     * 保存的图片路径
     */
    String picturePath;

    /**
     * 分享用图片路径
     */
    String extraPath;

    /**
     * 存图回调
     */
    private ImageSaveCallback nativeController;

    /**
     * Only user drags count here: setProgress calls from onFoldStateChanged arrive with fromUser
     * false and so do not reprocess the image.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Progress is divided by 100, e.g. 75 gives 0.75; writing it into
                // selectedFilter.endX lets a later pick of the same filter restore that alpha.
                float filterAlpha = progress / 100f;
                selectedFilter.endX = progress;
                filterImageView.setFilterAlpha(filterAlpha);
                filterData.mFilterAlpha = filterAlpha;
                // The view takes the alpha directly and the controller only gets the new data; no
                // worker thread is started here, unlike applyFilterData.
                cameraController.updateFilterData(filterData);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            hideAdjustValue();
        }
    };

    /**
     * Loads the selfie filter groups from the plist on a separate thread so onCreate does not
     * wait; the thread is kept in loadThread for a later join.
     */
    private void showSoundTipIfNeeded() {
        loadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PlistFilterLoader.loadFilterGroups("selfie/selfie_filter_effects.plist");
            }
        });
        loadThread.start();
    }

    /**
     * Puts the controller's display bitmap into the view; any exception, including one from a
     * missing bitmap, is logged instead of thrown.
     */
    final void hideSoundTip() {
        try {
            filterImageView.setImageBitmap(cameraController.getDisplayBitmap().getImage());
        } catch (Exception e) {
            Debug.logException(e);
        }
    }

    /**
     * Reuses a fragment already registered under its tag, so a recreated activity does not add a
     * second copy; commitAllowingStateLoss lets the commit go through even after state has been
     * saved, as this runs from event callbacks too.
     */
    final void addBeautyFragment() {
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        beautyFragment = (BeautyMenuFragment) fragmentManager.findFragmentByTag(BeautyMenuFragment.TAG);
        if (beautyFragment == null) {
            beautyFragment = BeautyMenuFragment.newInstance(false);
        }
        if (!beautyFragment.isAdded()) {
            // Shares container fl_selfie_operator_bar with the filter fragment; the mode decides
            // which of the two is added.
            ft.add(R.id.fl_selfie_operator_bar, beautyFragment, BeautyMenuFragment.TAG);
            ft.commitAllowingStateLoss();
        }
    }

    final void addFilterFragment() {
        if (isFinishing()) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        filterBarFragment = (BeautyLevelFragment) fragmentManager.findFragmentByTag(BeautyLevelFragment.TAG);
        if (filterBarFragment == null) {
            filterBarFragment = BeautyLevelFragment.newInstance();
        }
        if (!filterBarFragment.isAdded()) {
            ft.add(R.id.fl_selfie_operator_bar, filterBarFragment, BeautyLevelFragment.TAG);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Passes the saved picture path on through AppConfig.appKey and an OpenBeautyEvent, then
     * replaces this screen with BeautyMainActivity, sending FROM_STYPE 1 as an extra.
     */
    private void goToBeautyMain() {
        AppConfig.appKey = picturePath;
        System.gc();
        EventBus.getDefault().post(new OpenBeautyEvent());
        Intent intent = new Intent(this, BeautyMainActivity.class);
        // With CLEAR_TOP, if BeautyMainActivity is already in the task, the activities above it
        // are closed instead of a second copy being stacked.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new Bundle();
        bundle.putInt("FROM_STYPE", 1);
        intent.putExtras(bundle);
        startActivity(intent);
        this.finish();
    }

    /**
     * Runs the beauty pass off the UI thread and drives the dialog through uiHandler: message 1
     * shows it, 3 hides it and plays the one-time bling, 2 only hides it. Nothing happens when no
     * controller exists.
     */
    private void applyBeautyLevel(final float level) {
        if (cameraController != null) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    uiHandler.obtainMessage(1).sendToTarget();
                    try {
                        cameraController.applyBeauty(level);
                    } catch (final Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onDataLost();
                            }
                        });
                        Debug.logException(e);
                        return;
                    }
                    // Called from the worker; updateImageView posts its own work to the UI thread.
                    updateImageView(false, true);
                    if (!hasShownBling) {
                        uiHandler.obtainMessage(3).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(2).sendToTarget();
                    }
                }
            }).start();
        }
    }

    /**
     * Same flow as applyBeautyLevel but runs the filter pass; a null data object or a missing
     * controller does nothing.
     */
    private void applyFilterData(final FilterProcessorData data) {

        if (cameraController != null && data != null) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    uiHandler.obtainMessage(1).sendToTarget();
                    try {
                        cameraController.applyFilter(data);
                    } catch (final Throwable e) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onDataLost();
                            }
                        });
                        Debug.logException(e);
                        return;
                    }
                    updateImageView(false, true);
                    if (!hasShownBling) {
                        uiHandler.obtainMessage(3).sendToTarget();
                    } else {
                        uiHandler.obtainMessage(2).sendToTarget();
                    }
                }
            }).start();
        }
    }

    private void saveImage(boolean fromExternal) {
        // Without a mounted card or enough free space at the save path, a toast reports a full
        // card and, for an external caller, the screen closes with nothing saved.
        if (!StorageUtils.isSdCardMounted()
                || !StorageUtils.hasEnoughSpace(SettingPreferences.getInstance().getPicSavePath(), 25)) {
            // The toast offset defaults to 150dp, or the bottom menu's height when that menu
            // exists.
            int margin = DeviceUtil.dip2px(150.0F);
            if (bottomMenu != null) {
                margin = bottomMenu.getHeight();
            }
            ToastUtils.showToastWithOffset(getString(R.string
                    .setting__sd_card_full), margin);
            if (fromExternal) {
                finish();
            }
            return;
        }

        // A non-zero effect index (mode 1) or dream index (mode 2) becomes the camera's stored
        // default; zero leaves the previous default alone.
        if (mode == 1) {
            if (SettingPreferences.getEffectResIndex() != 0) {
                SettingPreferences.getInstance().setCameraEffectResIndex(SettingPreferences.getEffectResIndex());
            }
        } else if (mode == 2) {
            if (SettingPreferences.getDreamResIndex() != 0) {
                SettingPreferences.getInstance().setCameraDreamResIndex(SettingPreferences.getDreamResIndex());
            }
        }

        if (nativeController != null) {
            // onImageSaved and onImageUnmodified later read this field to choose between finishing
            // and save-and-share.
            this.fromExternal = fromExternal;
            final String savePath = SettingPreferences.getInstance().getPicSavePath();
            FileUtils.createDir(savePath);

            String normalPicPath = savePath + FilePathUtil.createFastFileName();
            String shareSimpalPath = null;

            // A share copy path is made only for in-app saves; external callers pass null.
            if (!this.fromExternal) {
                shareSimpalPath = FilePathUtil.getCameraDirectory() + "/" + FilePathUtil.getTempShareFileName();
            }
            nativeController.onPathsReady(normalPicPath, shareSimpalPath);
        }
    }

    /**
     * Pushes the controller's bitmaps to filterImageView on the UI thread, so workers may call it.
     * Bitmaps are reloaded only when isAlphaChanged is true; isCompareMode always sets whether the
     * original is shown.
     */
    final void updateImageView(final boolean isCompareMode, final boolean isAlphaChanged) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (isAlphaChanged && cameraController != null && filterImageView != null) {
                    // The base image is set only once per activity instance; later calls change
                    // only the overlay bitmaps.
                    if (!bitmapLoaded && cameraController.getDisplayBitmap() != null) {
                        filterImageView.setImageBitmap(cameraController.getDisplayBitmap().getImage());
                        bitmapLoaded = true;
                    }
                    // Mode 1 puts the backup bitmap under the preview drawn at the current filter
                    // alpha; other modes set the preview as the compare bitmap.
                    if (mode == 1) {
                        if (cameraController.getBackupBitmap() != null) {
                            filterImageView.setFilterBitmap(cameraController.getBackupBitmap().getImage(), true);
                        }
                        if (cameraController.getPreviewBitmap() != null) {
                            filterImageView.setFilterBitmapWithAlpha(cameraController.getPreviewBitmap().getImage(),
                                    filterData.mFilterAlpha);
                        }
                    } else {
                        if (null != cameraController.getPreviewBitmap()) {
                            filterImageView.setCompareBitmap(cameraController.getPreviewBitmap().getImage(), true);
                        }
                    }

                }
                filterImageView.setShowOriginalBitmap(isCompareMode);
            }
        });
    }

    @Override
    public void onScrollStart() {

    }


    @Override
    public void onScrollEnd() {

    }

    /**
     * Releasing a touch switches the view to the original bitmap, and onTouchDown switches it back
     * to the processed one.
     */
    @Override
    public void onTouchUp() {
        if (filterImageView != null) {
            filterImageView.setShowOriginalBitmap(true);
        }
    }

    @Override
    public void onTouchDown() {
        if (filterImageView != null) {
            filterImageView.setShowOriginalBitmap(false);
        }
    }

    @Override
    public void onReload() {
        // Posting through runOnUiThread lets callers on other threads use this too.
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                showLoadingDialog();
            }
        });
    }

    @Override
    public void onBeautyLevelChanged(int viewId, float value) {
        // viewId is ignored; the level is stored in filterData so later filter passes carry it,
        // then the beauty pass runs.
        filterData.mBeautyLevel = value;
        applyBeautyLevel(value);
    }

    @Override
    public void onFoldStateChanged(ChildItem item, boolean onLongClick, boolean isFolded) {
        // A long click only toggles the alpha seek bar; a normal click makes the item the current
        // filter and reprocesses the image.
        if (item instanceof EffectItemData) {
            EffectItemData filter = (EffectItemData) item;

            if (onLongClick) {
                // The bar opens only if it is hidden, the item is folded and its sortOrder is not
                // 0; every other long click hides it.
                if ((alphaSeekBar.getVisibility() == View.GONE) && filter.sortOrder != 0 && isFolded) {
                    alphaSeekBar.setVisibility(View.VISIBLE);
                } else {
                    alphaSeekBar.setVisibility(View.GONE);
                }
            } else {
                selectedFilter = filter;
                // sortOrder serves as the filter id and endX as the alpha percentage, e.g. endX 60
                // gives 0.6.
                filterData.mFilterId = selectedFilter.sortOrder;
                filterData.mFilterAlpha = ((float) filter.endX) / 100;
                filterData.mIsBlur = beautyFragment.isBlurSelected();
                // Dark settings are reset first so an unselected dark toggle leaves type 0 and
                // alpha 0; when it is selected, width becomes the dark type and height/100 the
                // alpha, e.g. height 40 gives 0.4.
                filterData.mDarkType = 0;
                filterData.mDarkAlpha = 0f;
                if (beautyFragment.isDarkSelected()) {
                    filterData.mDarkType = selectedFilter.width;
                    filterData.mDarkAlpha = ((float) selectedFilter.height / 100);
                }
                alphaSeekBar.setProgress(filter.endX);
                showFilterNameTip();
                applyFilterData(filterData);
                // Filter sortOrder 0 never shows the alpha bar.
                if (selectedFilter.sortOrder == 0) {
                    alphaSeekBar.setVisibility(View.GONE);
                }
                // startY is stored as the effect index that saveImage later copies into the camera
                // default in mode 1.
                SettingPreferences.setEffectResIndex(selectedFilter.getStartY());
            }
        }
    }

    @Override
    public void onSaveResult(boolean success, String path) {
        // On success the file gets device EXIF data and goes to the media scanner; a failure does
        // nothing here.
        if (success) {
            ExifUtil.writeDeviceExif(path);
            StorageUtils.scanMedia(path);
        }
    }

    @Override
    public void onImageSaved(final boolean success, final String normalPath, final String sharePath) {
        // The body always runs on the UI thread. A third-party capture request gets the file
        // attached and returns early, skipping the bookkeeping and statistics.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();

                if (cameraData != null && cameraData.isCameraCapture()) {
                    Debug.e(">>>fromThird>>>");
                    attachImage(normalPath);
                    return;
                }

                // On failure picturePath and extraPath keep their earlier values, which still go
                // to startSaveAndShare below.
                if (success) {
                    picturePath = normalPath;
                    extraPath = sharePath;
                    ExifUtil.writeSoftwareTag(picturePath);
                    StorageUtils.insertImage(picturePath, getApplicationContext());
                    StorageUtils.broadcastMediaScan(picturePath, getApplicationContext());
                }

                if (fromExternal) {
                    finish();
                } else {
                    startSaveAndShare(success, picturePath, extraPath);
                }

                //保存图片才上报
                int modeType = SettingPreferences.getInstance().getSelfModeType();
                if (modeType == 1) {
                    if (alphaSeekBar != null) {
                        int alphaValue = alphaSeekBar.getProgress();
                        CameraStatistics.statsData.mFliterAlphaValue = String.valueOf(alphaValue);
                    }
                    // Blur is reported as 1 when the effect switch is on, 2 when only the operator
                    // switch is on (set by setTouchPhotoState), otherwise 3; dark follows the same
                    // scheme.
                    if (SelfieSwitches.isEffectBlurOn()) {
                        CameraStatistics.statsData.mBlurValue = "1";
                    } else if (SelfieSwitches.isEffectBlurOperatorOn()) {
                        CameraStatistics.statsData.mBlurValue = "2";
                    } else {
                        CameraStatistics.statsData.mBlurValue = "3";
                    }
                    if (SelfieSwitches.isEffectDarkOn()) {
                        CameraStatistics.statsData.mDarkValue = "1";
                    } else if (SelfieSwitches.isEffectDarkOperatorOn()) {
                        CameraStatistics.statsData.mDarkValue = "2";
                    } else {
                        CameraStatistics.statsData.mDarkValue = "3";
                    }
                    // The event name is PFI followed by the stored effect index, e.g. PFI5 for
                    // index 5.
                    AnalyticsAgent.logEvent("PFI" + SettingPreferences
                            .getEffectResIndex());

                    if ("1".equals(CameraStatistics.statsData.mSaveImageValue)) {
                        ClickStatistics.onEvent("01140601");
                    } else if ("2".equals(CameraStatistics.statsData.mSaveImageValue)) {
                        ClickStatistics.onEvent("01141102");
                    } else if ("3".equals(CameraStatistics.statsData.mSaveImageValue)) {
                        ClickStatistics.onEvent("01141101");
                    }
                } else if (modeType == 0 || (modeType == 2 && fromAlbum)) {
                    if ("1".equals(CameraStatistics.statsData.mSaveImageValue)) {
                        ClickStatistics.onEvent("010902");
                    } else if ("2".equals(CameraStatistics.statsData.mSaveImageValue)) {
                        ClickStatistics.onEvent("011303");
                    } else if ("3".equals(CameraStatistics.statsData.mSaveImageValue)) {
                        ClickStatistics.onEvent("011302");
                    }

                } else if (modeType == 2 && !fromAlbum) {
                    if ("1".equals(CameraStatistics.statsData.mSaveImageValue)) {
                        ClickStatistics.onEvent("01150101");
                    } else if ("2".equals(CameraStatistics.statsData.mSaveImageValue)) {
                        ClickStatistics.onEvent("01150104");
                    } else if ("3".equals(CameraStatistics.statsData.mSaveImageValue)) {
                        ClickStatistics.onEvent("01150103");
                    }
                    AnalyticsAgent.logEvent("MFI" + SettingPreferences
                            .getDreamResIndex());
                }
                // Sent after every branch, including a mode type that matched none.
                CameraStatistics.reportSaveImageStatics();
            }
        });
    }

    /**
     * Registered as a sticky subscriber, so an event posted before onCreate registers is still
     * delivered at registration. EventBus calls this on the posting thread, so UI work goes
     * through runOnUiThread. A disabled state means the image data is gone, count 1 only refreshes
     * the displayed bitmap, and any other count completes startup.
     */
    public void onEvent(IntBoolState state) {
        if (state == null) {
            dismissLoadingDialog();
            return;
        }
        if (state.getEnabled()) {
            if (state.getCount() == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (cameraController.getDisplayBitmap() != null && !cameraController.getDisplayBitmap()
                                .isRecycled()) {
                            hideSoundTip();
                        } else {
                            onDataLost();
                        }
                    }
                });
            } else {
                // With preview save, the picture path from cameraData goes to nativeController on
                // the calling thread, before the UI steps.
                if (isPreviewSave) {
                    nativeController.onPathReady(cameraData.getPicturePath());
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing controller, or a missing or recycled display bitmap, stops
                        // startup through onDataLost.
                        if (cameraController == null || cameraController.getDisplayBitmap() == null || cameraController
                                .getDisplayBitmap()
                                .isRecycled()) {
                            Debug.logMessage("getOrignalNativeBitmap is un available");
                            onDataLost();
                            return;
                        }
                        hideSoundTip();
                        if (mode == 1) {
                            // Blocks the UI thread until the filter-group loader from onCreate
                            // finishes, before the beauty fragment is added; an interrupt is only
                            // printed.
                            if (loadThread != null && loadThread.isAlive()) {
                                try {
                                    loadThread.join();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            addBeautyFragment();
                        } else if (mode == 0 || (mode == 2
                                && fromAlbum)) {
                            addFilterFragment();
                        } else {
                            updateImageView(false, true);
                            if (!hasShownBling) {
                                uiHandler.obtainMessage(3).sendToTarget();
                            } else {
                                uiHandler.obtainMessage(2).sendToTarget();
                            }
                        }
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onDataLost();
                }
            });
        }
    }

    @Override
    protected void onMenuToggled(boolean show, boolean anim) {
        super.onMenuToggled(show, anim);
        // Only the first toggle syncs the fold selection; firstShow stays false afterwards even if
        // beautyFragment was still null then.
        if (firstShow) {
            firstShow = false;
            if (beautyFragment != null) {
                beautyFragment.syncFoldSelection();
            }
        }
    }

    @Override
    protected void onBackAction() {
        super.onBackAction();

        // Back is ignored during a save; otherwise an open bottom bar closes first, and only then
        // does back leave, with RESULT_CANCELED for a third-party capture request.
        if (isSaving) {
            return;
        }

        if (bottomOperatorBar != null && bottomOperatorBar.getVisibility() == View.VISIBLE) {
            toggleBottomMenu(false);
        } else {
            if (cameraData != null && cameraData.isCameraCapture()) {
                setResult(RESULT_CANCELED, null);
            }
            finish();
        }
    }

    @Override
    public void onTouchDown2() {
        // Removes a pending hideMenuTask so the menu is not hidden while the user is touching.
        this.uiHandler.removeCallbacks(this.hideMenuTask);
    }

    @Override
    protected void onShareClick() {
        saveImage(false);
    }

    @Override
    public void onPanelDown() {
        toggleBottomMenu(false);
    }

    @Override
    protected boolean isNewStatEnabled() {
        // Without a controller the image counts as unmodified.
        return cameraController == null ? false : cameraController.isModified();
    }

    @Override
    public void onImageUnmodified() {

        // Nothing new is written: the paths from the last successful save, possibly null, go to
        // save-and-share, or the screen closes for external callers.
        if (fromExternal) {
            finish();
        } else {
            startSaveAndShare(true, picturePath, extraPath);
        }
    }

    @Override
    protected String getFilterName() {
        if (selectedFilter != null) {
            return selectedFilter.getLocalizedName();
        }

        return null;
    }

    @Override
    public void setTouchPhotoState(boolean isBlur, boolean isTouchBlue) {

        // Shows the blur on or off label, stores the flag and reruns the filter pass; in mode 1 it
        // sets the blur operator switch that onImageSaved reports as value 2.
        if (isBlur) {
            showFilterName(getString(R.string.selfie_blur_open));
        } else {
            showFilterName(getString(R.string.selfie_blur_close));
        }
        filterData.mIsBlur = isBlur;
        applyFilterData(filterData);
        if (mode == 1) {
            SelfieSwitches.setEffectBlurOperatorSwitch(true);
        }
    }

    @Override
    public void onMenuVisibilityChanged(boolean visible) {
        if (alphaSeekBar != null) {
            alphaSeekBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void setFillLightState(boolean isDark, boolean isTouchDark) {
        if (isDark) {
            showFilterName(getString(R.string.selfie_dark_open));
        } else {
            showFilterName(getString(R.string.selfie_dark_close));
        }
        // Dark parameters are recomputed only when a filter is selected, since type and alpha come
        // from its width and height; otherwise only the label and the switch change.
        if (selectedFilter != null) {
            filterData.mDarkType = 0;
            filterData.mDarkAlpha = 0f;
            if (isDark) {
                filterData.mDarkType = selectedFilter.width;
                filterData.mDarkAlpha = ((float) selectedFilter.height / 100);
            }
            applyFilterData(filterData);
        }
        if (mode == 1) {
            SelfieSwitches.setEffectDarkOperatorSwitch(true);
        }
    }

    @Override
    public void initViews() {
        super.initViews();

        filterImageView = (RealtimeFilterImageView) findViewById(R.id.rliv_filter_show);
        filterImageView.setFilterListener(this);

        // alphaSeekBar and the random tool button are bound only in mode 1, so alphaSeekBar stays
        // null in other modes.
        if (mode == 0 || (mode == 2 && fromAlbum)) {
            funcByModeButton.setImageResource(R.drawable.selfie_beauty_level_btn_ic_sel);
            if (isFullScreen) {
                funcByModeButton.setImageResource(R.drawable.selfie_beauty_level_full_btn_ic_sel);
            }
        } else if (mode == 1) {
            alphaSeekBar = (SeekBar) findViewById(R.id.sb_selfie_filter_alpha);
            alphaSeekBar.setOnSeekBarChangeListener(seekBarListener);
            toolButton = (ImageButton) findViewById(R.id.ibtn_selfie_filter_random);
            toolButton.setVisibility(View.VISIBLE);
            toolButton.setOnClickListener(this);
            funcByModeButton.setImageResource(R.drawable.selfie_filter_btn_ic_sel);
            if (isFullScreen) {
                toolButton.setImageResource(R.drawable.selfie_filter_random_full_btn_ic_sel);
                funcByModeButton.setImageResource(R.drawable.selfie_filter_full_btn_ic_sel);
            }
        } else if (mode == 2) {
            // Mode 2 outside the album hides the mode button and removes its click handler.
            funcByModeButton.setVisibility(View.INVISIBLE);
            funcByModeButton.setOnClickListener(null);
        }
    }

    @Override
    public void onRandomFilter() {
        if (beautyFragment != null) {
            beautyFragment.refreshSelection();
        }
    }

    @Override
    public void onSave() {
        saveImage(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selfie_picture_beauty_activity);

        initViews();

        // A fresh start shows the loading dialog and waits for the IntBoolState event; a restored
        // instance checks that the controller and its work, preview and display bitmaps survived,
        // or calls onDataLost and stops.
        if (savedInstanceState == null) {
            showLoadingDialog();
        } else {
            if (cameraController == null) {
                onDataLost();
                return;
            }

            if (cameraController.getWorkBitmap() == null || cameraController.getPreviewBitmap() == null
                    || cameraController.getDisplayBitmap() == null) {
                onDataLost();
                return;
            }
            // On restore the fragment is added without the event: beauty for mode 1, filter for
            // mode 0, none for mode 2.
            if (mode == 1) {
                addBeautyFragment();
            } else if (mode == 0) {
                addFilterFragment();
            }
            updateImageView(false, true);
        }
        FileUtils.deleteFile(SELFIE_CITY_PATH);

        if (mode == 1) {
            showSoundTipIfNeeded();
        }

        // Created before registerSticky because a sticky event delivered during registration may
        // already use nativeController.
        nativeController = new NativeController(this);
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes sticky events of every type from the default bus, so a later instance does not
        // start from this one's state.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onBeautySelected() {
        // Choosing beauty leaves this screen for BeautyMainActivity.
        goToBeautyMain();
    }
}
