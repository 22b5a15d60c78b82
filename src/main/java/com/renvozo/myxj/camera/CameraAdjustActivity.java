/*
 * Runs a screen for correcting photo orientation: the user captures one photo through
 * CameraAdjustFragment, turns it in quarter-turn steps and saves the step count as a preference.
 * onCreate builds the views and the fragment. The start button asks the fragment to capture. The
 * fragment then calls back onPhotoReady or onCaptureFailed through CameraAdjustListener.
 * onPhotoReady loads the stored step, shows the rotated photo and switches to the second layout.
 * The rotate button advances the step, and the complete button writes it back. Both the read and
 * the write choose the rear or front preference by cameraFragment.isCameraPrepared(), so they use
 * the same key.
 */
package com.renvozo.myxj.camera;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.camera.selfie.TopMenuFragment;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

public class CameraAdjustActivity extends BaseActivity implements View.OnClickListener, CameraAdjustListener {

    private RelativeLayout firstLayout;
    /**
     * Becomes false once a photo is shown and true again after a failed capture. onPreviewRestored
     * reads it to decide whether to bring back the first layout.
     */
    private boolean firstLayoutVisible = true;
    private RelativeLayout secondLayout;
    private Button startCorrectButton, rotateButton, completeButton;
    private ImageButton firstCloseButton, secondCloseButton;
    private CameraAdjustFragment cameraFragment;
    private ImageView currentPictureView;

    /**
     * sourceBitmap is the decoded capture and is kept for re-rotating. rotatedBitmap is what the
     * ImageView shows: either sourceBitmap itself (step 0) or a rotated bitmap that this activity
     * recycles.
     */
    private Bitmap sourceBitmap, rotatedBitmap;
    private int rotation = 0;// 当前图像旋转步数（0-3，每步90度）

    private void initViews() {
        firstLayout = (RelativeLayout) findViewById(R.id.rlayout_myxj_camera_adjust_first);
        startCorrectButton = (Button) findViewById(R.id.btn_start_correct);
        startCorrectButton.setOnClickListener(this);
        firstCloseButton = (ImageButton) findViewById(R.id.btn_first_close);
        firstCloseButton.setOnClickListener(this);
        secondLayout = (RelativeLayout) findViewById(R.id.rlayout_myxj_camera_adjust_second);
        secondCloseButton = (ImageButton) findViewById(R.id.btn_second_close);
        secondCloseButton.setOnClickListener(this);
        completeButton = (Button) findViewById(R.id.btn_complete);
        completeButton.setOnClickListener(this);
        rotateButton = (Button) findViewById(R.id.btn_rotate);
        rotateButton.setOnClickListener(this);
        currentPictureView = (ImageView) findViewById(R.id.img_current_picture);
    }

    private void initFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A new fragment is created and added only when the lookup finds none.
        cameraFragment = (CameraAdjustFragment) fragmentManager.findFragmentByTag(CameraAdjustFragment.fragmentTag);
        if (cameraFragment == null) {
            // The CAMERA_FROM_FRONT extra defaults to true when the intent lacks it.
            cameraFragment = CameraAdjustFragment.newInstance(getIntent().getBooleanExtra(
                    "CAMERA_FROM_FRONT", true));
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.replace(R.id.fl_container_main, cameraFragment, TopMenuFragment.TAG);
            // commitAllowingStateLoss does not throw if the activity state has already been saved.
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Maps the step to degrees. Step 1 gives 90, or 270 when isCameraPrepared() and the
     * auto-mirror preference are both true. Step 3 is the reverse. Step 2 is always 180, and step
     * 0 reuses sourceBitmap with no rotation. Example: step 1, prepared, auto-mirror on gives 270.
     */
    private void applyRotation() {
        Bitmap oldBitmap = rotatedBitmap;
        boolean autoMirror = CameraPrefs.isAutoMirror();
        if (rotation == 1) {
            rotatedBitmap = BitmapUtil.rotate(sourceBitmap,
                    (float) ((cameraFragment.isCameraPrepared() && autoMirror) ? 270 : 90), false);
        } else if (rotation == 2) {
            rotatedBitmap = BitmapUtil.rotate(sourceBitmap, 180.0F, false);
        } else if (rotation == 3) {
            rotatedBitmap = BitmapUtil.rotate(sourceBitmap,
                    (float) ((cameraFragment.isCameraPrepared() && autoMirror) ? 90 : 270), false);
        } else if (rotation == 0) {
            rotatedBitmap = sourceBitmap;
        }
        currentPictureView.setImageBitmap(rotatedBitmap);
        // The previous bitmap is recycled only when it is neither the new display bitmap nor the
        // source. Going from step 0 to step 1, the old bitmap is the source, so it is kept.
        if (oldBitmap != rotatedBitmap && oldBitmap != sourceBitmap) {
            BitmapUtil.recycle(oldBitmap);
        }
    }

    private void completeCorrection() {
        // Chooses the key by the same test onPhotoReady used to read the step.
        if (!cameraFragment.isCameraPrepared()) {
            CameraPrefs.setRearImageOrientation(rotation);
        } else {
            CameraPrefs.setFrontImageOrientation(rotation);
        }
        ToastUtils.showToast(getString(R.string.setting__camera_direction_correct_sucessed));
    }

    @Override
    public void onPhotoReady(Bitmap bitmap) {
        sourceBitmap = bitmap;
        // A mutable ARGB_8888 copy. For any stored step from 0 to 3, applyRotation replaces this
        // copy right away and recycles it.
        rotatedBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);

        if (!cameraFragment.isCameraPrepared()) {
            // Starts from the last saved correction, so the user only rotates further from there.
            rotation = CameraPrefs.getRearImageOrientation();
        } else {
            rotation = CameraPrefs.getFrontImageOrientation();
        }
        applyRotation();
        secondLayout.setVisibility(View.VISIBLE);
        // Stops onPreviewRestored from covering the photo with the first layout.
        firstLayoutVisible = false;
    }

    @Override
    public void onCaptureFailed() {
        ToastUtils.showToast(getString(R.string.selfie__take_picture_fail));
        firstLayoutVisible = true;
        firstLayout.setVisibility(View.VISIBLE);
        secondLayout.setVisibility(View.GONE);
    }

    @Override
    public void onPreviewRestored() {
        // Only restores the capture layout when no captured photo is on screen.
        if (firstLayoutVisible) {
            firstLayout.setVisibility(View.VISIBLE);
            secondLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (this.isRepeatedWithin(300L)) {
            return;
        }

        switch (v.getId()) {
        case R.id.btn_start_correct:
            if (cameraFragment != null) {
                // onResumeHook returns the fragment's canTakePicture(). Only then is capture
                // requested and the first layout hidden. The result arrives later through
                // onPhotoReady or onCaptureFailed.
                if (cameraFragment.onResumeHook()) {
                    cameraFragment.onPauseHook();
                    firstLayout.setVisibility(View.GONE);
                }
            }
            break;
        case R.id.btn_first_close:
        case R.id.btn_second_close:
            finish();
            break;
        case R.id.btn_rotate:
            // Cycles 0→1→2→3→0. For example, (3 + 1) % 4 = 0.
            rotation = (rotation + 1) % 4;
            applyRotation();
            break;
        case R.id.btn_complete:
            // The step is saved before finish, so the preference is written even though the screen
            // closes at once.
            completeCorrection();
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        keepScreenOn();
        setDimBrightness();
        setContentView(R.layout.activity_camera_adjust);
        initViews();
        initFragment();
    }

    @Override
    protected void onDestroy() {
        // Detaches the bitmap from the view before recycling, so the view no longer holds a
        // recycled bitmap.
        currentPictureView.setImageBitmap(null);
        BitmapUtil.recycle(sourceBitmap);
        BitmapUtil.recycle(rotatedBitmap);
        super.onDestroy();
    }

}
