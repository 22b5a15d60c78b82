/*
 * Starts behind a loading dialog and waits for the sticky load event; on success applyMakeup finds
 * the chosen makeup and renders it on a MakeupSurface, whose completion callback shows the result.
 * Saving runs on a worker thread and ends on the UI thread by returning the image, closing or
 * opening sharing. The hand-locate button leads to MakeupAdjustActivity, whose BoolState answer
 * reapplies the makeup. The MtImageControl singleton holds the image through all these steps.
 */
package com.renvozo.myxj.camera.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.makeup.MakeupAdjustActivity;
import com.renvozo.makeup.core.MakeupRender;
import com.renvozo.makeup.core.MakeupSurface;
import com.renvozo.makeup.core.MakingUpeffect;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.makeup.plist.MakeupConfigParser;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.state.BoolState;
import com.renvozo.myxj.state.IntBoolState;
import com.renvozo.myxj.util.ExifUtil;
import com.renvozo.myxj.util.FilePathUtil;
import com.renvozo.myxj.widget.RealtimeFilterImageView;
import com.mt.mtxx.engine.StorageUtils;
import com.myetueutu.meiamera.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Post-capture screen of the makeup mode (3). Puts the chosen makeup on the image that
 * MtImageControl loaded from the capture or from the album, shows it and saves it; built like
 * PictureBeautyActivity.
 */
public class MakeupPictureBeautyActivity extends BeautyBaseActivity implements MakeupRender.OnGLRunListener {

    /** The makeup engine's list of makeups, in assets; their IDs are the makeup panel's indexes. */
    static final String MAKEUP_CONFIG = "MakingUp.plist";

    RealtimeFilterImageView imageView;

    /** Renders the makeup on the loaded image; made on the first makeup. */
    MakeupSurface makeupSurface;

    /**
     * 保存后是否直接关闭页面
     */
    boolean fromExternal;

    /**
     * Renders the makeup chosen in the camera's makeup panel (SettingPreferences' makeup index) on
     * the loaded image; the result shows when the render completes. Without a matching makeup the
     * image shows as loaded.
     */
    final void applyMakeup() {
        // The list is parsed again on every call, so a changed makeup index is picked up each
        // time.
        MakingUpeffect makeup = null;
        try {
            ArrayList<MakingUpeffect> makeups = MakeupConfigParser.parseEffects(getAssets().open(MAKEUP_CONFIG),
                    MAKEUP_CONFIG, null);
            for (int i = 0; makeups != null && i < makeups.size(); i++) {
                // The loop does not stop on a match, so with repeated IDs the last one wins.
                if (makeups.get(i).getID() == SettingPreferences.getMakeupResIndex()) {
                    makeup = makeups.get(i);
                }
            }
        } catch (Exception e) {
            // A failure to open or parse the asset is only logged; makeup stays null and the image
            // is shown without makeup.
            Debug.logException(e);
        }
        if (makeup == null) {
            showImage();
            return;
        }
        // The surface and its listener are set up once and reused by later calls, such as the
        // reapply after hand locating.
        if (makeupSurface == null) {
            makeupSurface = new MakeupSurface();
            makeupSurface.setOnGLRunListener(this);
        }
        // The image is loaded before the effect is set; the result arrives later through
        // onMuEffectRenderCompleted, not from this method.
        makeupSurface.loadImage(MtImageControl.instance());
        makeupSurface.setMuEffect(makeup);
    }

    /**
     * Shows the makeup image, or treats the data as lost when the engine has none.
     */
    final void showImage() {
        Bitmap image = MtImageControl.instance().getShowImage(MtImageControl.TYPE_IMAGE_RESULT);
        // A null result image, which can also be met from onCreate after a restore, goes to
        // onDataLost instead of an empty view.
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
        // Kept in the field because the UI-thread runnable below reads
        // MakeupPictureBeautyActivity.this.fromExternal, not the parameter.
        this.fromExternal = fromExternal;
        final String savePath = SettingPreferences.getInstance().getPicSavePath();
        FileUtils.createDir(savePath);
        // The file name from FilePathUtil is appended straight to the save path, whose directory
        // is made first.
        final String picturePath = savePath + FilePathUtil.createFastFileName();
        showLoadingDialog();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The save runs on this worker thread while the loading dialog stays up;
                // everything that touches views is posted back with runOnUiThread.
                final boolean success = MtImageControl.instance().saveCurrentImage(picturePath,
                        MtImageControl.DEFAULT_SAVE_SCALE, MtImageControl.DEFAULT_SAVE_LEVEL, 1,
                        MtImageControl.DEFAULT_FILTER_ALPHA);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // For a camera capture the path is handed back through attachImage
                        // whatever success is, and the gallery steps below are skipped.
                        if (cameraData != null && cameraData.isCameraCapture()) {
                            attachImage(picturePath);
                            return;
                        }
                        // Only a written file gets the software tag, a media store entry and a
                        // scan broadcast.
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
        // A null event or one with any other count is ignored.
        if (state == null || state.getCount() != 2) {
            return;
        }
        // true means the image loaded, so the makeup goes on; false dismisses the waiting dialog
        // and leaves through onDataLost.
        if (state.getEnabled()) {
            applyMakeup();
        } else {
            dismissLoadingDialog();
            onDataLost();
        }
    }

    /** The answer of MakeupAdjustActivity: true once the face is located by hand, so the makeup goes on again. */
    public void onEventMainThread(BoolState state) {
        if (state != null && state.getEnabled()) {
            applyMakeup();
        }
    }

    @Override
    public void onClick(View v) {
        // The hand-locate button is handled here; every other click goes to the base class.
        if (v.getId() == R.id.btn_makeup_hand_locate) {
            startActivity(new Intent(this, MakeupAdjustActivity.class));
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void onBackAction() {
        super.onBackAction();
        // While a save is running the back press goes no further than the base action, so the
        // screen stays until the save ends.
        if (isSaving) {
            return;
        }
        // A camera capture returns RESULT_CANCELED so the caller gets no image.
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
        View handLocateButton = findViewById(R.id.btn_makeup_hand_locate);
        handLocateButton.setVisibility(View.VISIBLE);
        handLocateButton.setOnClickListener(this);
        // A fresh start waits for the load event behind the loading dialog; after a restore the
        // engine's image is shown at once.
        if (savedInstanceState == null) {
            showLoadingDialog();
        } else {
            showImage();
        }
        // Registered last, because a sticky load event already posted is delivered during
        // registration and its handlers need the views set up above.
        EventBus.getDefault().registerSticky(this);
    }

    /** Called on the render thread once the makeup is on the image. */
    @Override
    public void onMuEffectRenderCompleted(long ms) {
        // showImage touches views, so it is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showImage();
            }
        });
    }

    @Override
    public void onChangeBeautyAlphaEnd(long ms) {
    }

    @Override
    public void onChangeMuEffectAlphaEnd(long ms) {
    }

    @Override
    public void onError(int errorType) {
    }

    @Override
    public void onFaceChangedCompleted(long ms) {
    }

    @Override
    public void onFocusChangedCompleted(long ms) {
    }

    @Override
    public void onGLRelease() {
    }

    @Override
    public void onLoadImageEnd(boolean success, long ms) {
    }

    @Override
    public void onLoadImageStart() {
    }

    @Override
    public void onPartFeatureRenderCompleted(long ms) {
    }

    @Override
    public void onSurfaceCreated() {
    }

    @Override
    public void onSwitchEffectEnd(boolean success, long ms) {
    }

    @Override
    public void onSwitchEffectStart() {
    }

    @Override
    public void onWaterMarkCompleted(long ms) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (makeupSurface != null) {
            makeupSurface.onDestroy();
        }
        // All sticky events are dropped, the load result among them, so a later screen does not
        // receive them when it registers.
        EventBus.getDefault().removeAllStickyEvents();
        EventBus.getDefault().unregister(this);
    }
}
