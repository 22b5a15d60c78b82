package com.renvozo.myxj.camera.activity;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.renvozo.library.util.file.FileUtils;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.state.IntBoolState;
import com.renvozo.myxj.util.ExifUtil;
import com.renvozo.myxj.util.FilePathUtil;
import com.renvozo.myxj.widget.RealtimeFilterImageView;
import com.mt.mtxx.engine.StorageUtils;
import com.myetueutu.meiamera.R;

import de.greenrobot.event.EventBus;

/**
 * Post-capture screen of the makeup mode (3). Shows the image that MtImageControl loaded from the
 * capture or from the album, and saves it; built like PictureBeautyActivity.
 */
public class MakeupPictureBeautyActivity extends BeautyBaseActivity {

    RealtimeFilterImageView imageView;

    /**
     * 保存后是否直接关闭页面
     */
    boolean fromExternal;

    /**
     * Shows the makeup image, or treats the data as lost when the engine has none.
     */
    final void showImage() {
        Bitmap image = MtImageControl.instance().getShowImage();
        if (image == null) {
            onDataLost();
            return;
        }
        imageView.setImageBitmap(image);
        uiHandler.obtainMessage(hasShownBling ? 2 : 3).sendToTarget();
    }

    /**
     * Saves the image at its real size off the UI thread, then returns it to the calling app, or
     * closes the screen, or opens the share screen.
     */
    private void saveImage(boolean fromExternal) {
        this.fromExternal = fromExternal;
        final String savePath = SettingPreferences.getInstance().getPicSavePath();
        FileUtils.createDir(savePath);
        final String picturePath = savePath + FilePathUtil.createFastFileName();
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean success = MtImageControl.instance().saveCurrentImage(picturePath,
                        MtImageControl.DEFAULT_SAVE_SCALE, MtImageControl.DEFAULT_SAVE_LEVEL, 1,
                        MtImageControl.DEFAULT_FILTER_ALPHA);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        if (cameraData != null && cameraData.isCameraCapture()) {
                            attachImage(picturePath);
                            return;
                        }
                        if (success) {
                            ExifUtil.writeSoftwareTag(picturePath);
                            StorageUtils.insertImage(picturePath, getApplicationContext());
                            StorageUtils.broadcastMediaScan(picturePath, getApplicationContext());
                        }
                        if (MakeupPictureBeautyActivity.this.fromExternal) {
                            finish();
                        } else {
                            startSaveAndShare(success, picturePath, null);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The load result is posted as a sticky event with count 2, possibly before this screen
     * registers.
     */
    public void onEventMainThread(IntBoolState state) {
        if (state == null || state.getCount() != 2) {
            return;
        }
        if (state.getEnabled()) {
            showImage();
        } else {
            dismissLoadingDialog();
            onDataLost();
        }
    }

    @Override
    protected void onBackAction() {
        super.onBackAction();
        if (isSaving) {
            return;
        }
        if (cameraData != null && cameraData.isCameraCapture()) {
            setResult(RESULT_CANCELED, null);
        }
        finish();
    }

    @Override
    protected void onShareClick() {
        saveImage(false);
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
        imageView = (RealtimeFilterImageView) findViewById(R.id.rliv_filter_show);
        if (savedInstanceState == null) {
            showLoadingDialog();
        } else {
            showImage();
        }
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
