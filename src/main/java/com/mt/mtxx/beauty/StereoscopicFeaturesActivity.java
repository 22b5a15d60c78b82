/*
 * Runs a ToolFacialFeature3D effect at a level taken from a seek bar; the level defaults to 60 and
 * is kept across recreation under "SaveEditSet". onCreate builds the tool and the views, shows the
 * tool's getShowOralImage bitmap and checks for a face. onStart then starts a single background
 * task, but only if a face exists and the level is non-zero. OK commits through the shared
 * cosmesis control only when the tool reports a processed result, while cancel and back always
 * discard. Both paths disable the seek bar and leave with a slide-down transition.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.mt.core.ToolFacialFeature3D;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.myetueutu.meiamera.R;

public class StereoscopicFeaturesActivity
extends BaseActivity {
    private Button contrastButton;
    private final int defaultLevel = 60;
    boolean hasFace;
    int level;
    ImageView contentImage;
    ToolFacialFeature3D tool;
    SeekBar levelSeekBar;
    Bitmap sourceBitmap;
    private ProcessImageTask2 processTask;
    PopupWindow popupWindow;
    TextView sizeText;
    /**
     * Set once by startProcessing, so repeated onStart calls never launch a second task in this
     * instance.
     */
    boolean taskStarted;

    public StereoscopicFeaturesActivity() {
        this.level = 60;
        this.taskStarted = false;
        this.tool = null;
        this.sourceBitmap = null;
        this.hasFace = true;
    }

    final void updateContrastButton() {
        // The button is enabled exactly when the tool reports a processed result.
        if (this.tool.isProcessed()) {
            this.contrastButton.setEnabled(true);
            return;
        }
        this.contrastButton.setEnabled(false);
    }

    final void confirmEdit() {
        // Disabling the seek bar first stops further level changes while the activity is closing.
        if (this.levelSeekBar != null) {
            this.levelSeekBar.setEnabled(false);
        }
        // Only a processed result is committed and pushed through the shared control; otherwise
        // the activity just exits.
        if (this.tool.isProcessed()) {
            this.tool.ok();
            CosmesisControlHolder.getCosmesisControl().pushImage();
        }
        this.exitActivity();
    }

    final void cancelEdit() {
        if (this.levelSeekBar != null) {
            this.levelSeekBar.setEnabled(false);
        }
        this.tool.cancel();
        this.exitActivity();
    }

    final void startProcessing() {
        if (!this.taskStarted) {
            this.taskStarted = true;
            this.processTask = new ProcessImageTask2(this);
            this.processTask.execute(new Void[0]);
        }
    }

    private void exitActivity() {
        this.finish();
        TransitionUtils.slideDownTransition(this);
    }

    @Override
    public void onBackPressed() {
        this.cancelEdit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.stereoscopic_feature_activity);
        this.level = 60;
        if (bundle != null) {
            // getInt returns 0 when the key is absent, and a restored level of 0 makes onStart
            // skip processing.
            this.level = bundle.getInt("SaveEditSet");
        }
        this.tool = new ToolFacialFeature3D();
        this.tool.init(CosmesisControlHolder.nativeEnvironment.getJni());
        View view = View.inflate(this, R.layout.seekbar_popupview, null);
        this.sizeText = (TextView)view.findViewById(R.id.txt_size);
        this.popupWindow = new PopupWindow(view, BeautyLayoutUtils.ARROW_WIDTH, BeautyLayoutUtils.ARROW_OFFSET);
        this.levelSeekBar = (SeekBar)this.findViewById(R.id.sb_stereoscopic_level);
        this.levelSeekBar.setProgress(this.level);
        this.levelSeekBar.setOnSeekBarChangeListener(new StereoscopicSeekBarListener(this));
        Button okButton = (Button)this.findViewById(R.id.btn_ok);
        Button button = (Button)this.findViewById(R.id.btn_cancel);
        this.contrastButton = (Button)this.findViewById(R.id.btn_contrast);
        okButton.setOnClickListener(new StereoscopicSaveListener(this));
        button.setOnClickListener(new StereoscopicClickListener(this));
        this.contrastButton.setOnTouchListener(new StereoscopicTouchListener(this));
        this.contentImage = (ImageView)this.findViewById(R.id.img_content);
        // This bitmap stays owned by the activity and is recycled in onDestroy.
        this.sourceBitmap = this.tool.getShowOralImage();
        this.contentImage.setImageBitmap(this.sourceBitmap);
        // With no face, hasFace stops onStart from ever processing. A non-cancellable dialog,
        // whose button has no listener, tells the user.
        if (CosmesisControlHolder.getCosmesisControl().detectFaceCount() <= 0) {
            this.hasFace = false;
            this.contrastButton.setEnabled(false);
            new AlertDialogBuilder(this).setMessage(R.string.selfie__face_fail_tip).setNeutralButton(R.string.common__ok, null).setCancelable(false).setCanceledOnTouchOutside(false).create().show();
        }
    }

    @Override
    protected void onDestroy() {
        // A pending task is cancelled first. The view is then cleared before sourceBitmap is
        // recycled, so it never draws a recycled bitmap.
        if (this.processTask != null && !this.processTask.isCancelled()) {
            this.processTask.cancel(true);
        }
        this.contentImage.setImageBitmap(null);
        BitmapUtil.recycle(this.sourceBitmap);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("SaveEditSet", this.level);
        super.onSaveInstanceState(bundle);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (this.hasFace) {
            // A level of 0 means nothing runs, and the contrast button is left disabled.
            if (this.level != 0) {
                this.startProcessing();
                return;
            }
            this.contrastButton.setEnabled(false);
        }
    }
}
