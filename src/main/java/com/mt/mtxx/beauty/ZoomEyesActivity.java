/*
 * Enlarges eyes in one of two modes: automatically, with an intensity slider that needs a detected
 * face, or manually, from points chosen in a magnifier view. Every native edit runs in a
 * TaskWithProgress held in processingDialog. Each task's finally block clears that field and posts
 * a handler message, so view refreshes, button states and leaving happen on the main thread. A new
 * task is only started while isBusy is false, and isBusy combines processingDialog with the
 * applying and cancelling flags. onCreate must run findViews, initData and initListeners in that
 * order, then detect faces and post message 3 to choose the starting mode.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.ChooseThumbView;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.core.ToolZoomEyes;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.math.BigDecimal;

public class ZoomEyesActivity
extends BaseActivity
implements View.OnClickListener,
OnToggleListener,
OnPointsChangedListener {
    private static final String TAG = ZoomEyesActivity.class.getSimpleName();
    /**
     * applying and cancelling each stop their own action from starting twice, and both make isBusy
     * report true.
     */
    boolean applying;
    /**
     * False until resetAutoMode first runs on entering auto mode.
     */
    boolean autoInitialized;
    /**
     * Consumes every touch, so taps on the mode panels do not reach the views underneath.
     */
    private View.OnTouchListener blockTouchListener = new View.OnTouchListener(){

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            return true;
        }
    };
    private Button contrastButton;
    /**
     * Reset to false in onResume.
     */
    private boolean cancelling;
    private RadioGroup.OnCheckedChangeListener checkListener;
    private View titleBar;
    private int progress;
    private TextView titleText;
    private TextView nameText;
    /**
     * Keeps the manual-mode tip toast to at most one showing per activity instance.
     */
    boolean manualTipShown;
    /**
     * Set by a manual edit made in manual mode; the next switch back to auto then puts the
     * intensity slider at 0.
     */
    boolean needsReset;
    private ChooseThumbView thumbView;
    private ImageButton undoButton;
    boolean locked;
    Handler handler;
    HelpFragment helpFragment;
    MagnifierView magnifier;
    boolean faceDetected;
    ViewGroup manualLayout;
    boolean manualEventSent;
    /**
     * Set by checkListener, and read when committing to choose the statistic and by manual tasks
     * to set needsReset.
     */
    OperateMode operateMode;
    FragmentTransaction transaction;
    boolean manualProcessing;
    /**
     * Written by worker tasks and by undoEdit, then read on the main thread when the handler
     * refreshes the magnifier.
     */
    Bitmap processedBitmap;
    ToolZoomEyes tool;
    ViewGroup autoLayout;
    RadioGroup modeGroup;
    SeekBar intensitySeekBar;
    TextView popupText;
    PopupWindow seekBarPopup;
    private SeekBar.OnSeekBarChangeListener seekListener;
    /**
     * Non-null while a task is pending; each task's finally block sets it back to null.
     */
    TaskWithProgress processingDialog;

    public ZoomEyesActivity() {
        this.helpFragment = null;
        this.transaction = null;
        this.applying = false;
        this.cancelling = false;
        this.manualProcessing = false;
        this.manualEventSent = false;
        this.locked = false;
        this.faceDetected = false;
        this.needsReset = false;
        this.progress = 0;
        this.popupText = null;
        this.manualTipShown = false;
        this.autoInitialized = false;
        this.checkListener = new RadioGroup.OnCheckedChangeListener(){

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton button = (RadioButton)radioGroup.findViewById(checkedId);
                // Only a checked button is acted on. If the id has no view, the switch still runs,
                // and an id matching neither mode reaches default and returns.
                if (button == null || button.isChecked()) {
                    switch (checkedId) {
                        default: {
                            return;
                        }
                        case R.id.rbtn_auto: {
                            // Auto mode needs a face. Without one, a toast is shown and the group
                            // is switched to manual, which calls this listener again with the
                            // manual id.
                            if (!ZoomEyesActivity.this.faceDetected) {
                                ToastUtils.showCenteredToast(ZoomEyesActivity.this.getString(R.string.beautify__beauty_auto_fail));
                                radioGroup.check(R.id.rbtn_manual);
                                return;
                            }
                            ZoomEyesActivity.this.operateMode = OperateMode.AUTO;
                            ZoomEyesActivity.this.magnifier.setOperateEnable(false);
                            // Visibility 8 is GONE and 0 is VISIBLE, so only the active mode's
                            // panel shows.
                            ZoomEyesActivity.this.manualLayout.setVisibility(8);
                            ZoomEyesActivity.this.autoLayout.setVisibility(0);
                            // The first entry into auto applies the default intensity via
                            // resetAutoMode. Later entries re-enable the slider and, if a manual
                            // edit happened meanwhile, set it to 0.
                            if (!ZoomEyesActivity.this.autoInitialized) {
                                ZoomEyesActivity.this.resetAutoMode();
                                return;
                            }
                            ZoomEyesActivity.this.intensitySeekBar.setEnabled(true);
                            if (!ZoomEyesActivity.this.needsReset) return;
                            ZoomEyesActivity.this.intensitySeekBar.setProgress(0);
                            ZoomEyesActivity.this.needsReset = false;
                            return;
                        }
                        // The manual case falls out of the switch to the code below.
                        case R.id.rbtn_manual: 
                    }
                    if (!ZoomEyesActivity.this.manualTipShown) {
                        ToastUtils.showCenteredToast(ZoomEyesActivity.this.getString(R.string.beautify__enlargeeyes_tip));
                        ZoomEyesActivity.this.manualTipShown = true;
                    }
                    ZoomEyesActivity.this.operateMode = OperateMode.MANUAL;
                    ZoomEyesActivity.this.magnifier.setOperateEnable(true);
                    ZoomEyesActivity.this.autoLayout.setVisibility(8);
                    ZoomEyesActivity.this.manualLayout.setVisibility(0);
                }
            }

        };
        this.seekListener = new SeekBar.OnSeekBarChangeListener(){

            @Override
            public void onProgressChanged(SeekBar seekBar, int value, boolean fromUser) {
                // The popup only follows user drags, so programmatic setProgress calls, such as
                // those in resetAutoMode and undoEdit, do not show it.
                if (fromUser) {
                    BeautyLayoutUtils.showProgressPopup(ZoomEyesActivity.this.seekBarPopup, ZoomEyesActivity.this.popupText, seekBar);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Processing runs once per drag, when the finger lifts, rather than on every
                // progress step.
                ZoomEyesActivity.this.applyIntensity(seekBar);
                BeautyLayoutUtils.dismissPopup(ZoomEyesActivity.this.seekBarPopup);
            }
        };
        // 0: refresh image, 1: refresh image and undo state, 2: leave, 3: pick mode from face detection
        this.handler = new Handler(){

            @Override
            public void handleMessage(Message message) {
                // Every message, whatever its code, refreshes the contrast button first.
                ZoomEyesActivity.this.updateContrastButton();
                if (message.what == 0) {
                    ZoomEyesActivity.this.magnifier.setBitmap(ZoomEyesActivity.this.processedBitmap);
                    ZoomEyesActivity.this.magnifier.invalidate();
                } else if (message.what == 1) {
                    ZoomEyesActivity.this.magnifier.setBitmap(ZoomEyesActivity.this.processedBitmap);
                    ZoomEyesActivity.this.magnifier.invalidate();
                    ZoomEyesActivity.this.updateUndoButton();
                } else if (message.what == 2) {
                    ZoomEyesActivity.this.exitActivity();
                } else if (message.what == 3) {
                    // Both the statistic and the checked radio button follow the face-detection
                    // result; checking the button triggers checkListener, which sets up the chosen
                    // mode.
                    ClickStatistics.onEvent(ZoomEyesActivity.this.faceDetected ? "020708" : "020709");
                    if (ZoomEyesActivity.this.modeGroup != null) {
                        if (ZoomEyesActivity.this.faceDetected) {
                            ZoomEyesActivity.this.modeGroup.check(R.id.rbtn_auto);
                        } else {
                            ZoomEyesActivity.this.modeGroup.check(R.id.rbtn_manual);
                        }
                    }
                }
                super.handleMessage(message);
            }

        };
    }

    void setMagnifierRadius(float size) {
        // Maps the chooser value to a pen size in pixels. For 0.25 this gives 0.25 × 40 + 20 = 30,
        // times density 2 = 60 px, so penSize becomes 30.
        size = (size * 40.0f + 20.0f) * DeviceUtil.getDensity();
        this.magnifier.penSize = (int)size / 2;
        this.magnifier.invalidate();
    }

    private void applyIntensity(SeekBar seekBar) {
        if (this.faceDetected) {
            this.progress = seekBar.getProgress();
            // Progress is scaled to 0..1 and rounded half-up (mode 4) to one decimal. With a max
            // of 100, progress 25 gives 0.25 and then level 0.3; nothing runs without a face.
            final float ratio = (float)this.progress / (float)seekBar.getMax();
            BigDecimal bigDecimal = new BigDecimal(ratio);
            this.runAutoProcessing(bigDecimal.setScale(1, 4).floatValue());
        }
    }

    private void runAutoProcessing(final float level) {
        // Skipped while busy, so a slider release during another task applies nothing, and the
        // slider keeps its new position.
        if (!this.isBusy()) {
            this.processingDialog = new TaskWithProgress(this){

                @Override
                public void runTask() {
                    // The finally block runs on success and failure alike. Message 1 therefore
                    // always refreshes the view and undo button, and clearing processingDialog
                    // lets the next task start.
                    try {
                        ZoomEyesActivity.this.tool.procImageAuto(level);
                        ZoomEyesActivity.this.processedBitmap = ZoomEyesActivity.this.tool.getShowProcImage();
                        return;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    finally {
                        ZoomEyesActivity.this.handler.sendEmptyMessage(1);
                        ZoomEyesActivity.this.processingDialog = null;
                    }
                }
            };
            this.processingDialog.execute();
        }
    }

    final void updateContrastButton() {
        // Enabled whenever the tool's current image differs from its original.
        if (this.tool.isOriginalImage()) {
            this.contrastButton.setEnabled(false);
            return;
        }
        this.contrastButton.setEnabled(true);
    }

    private void sendModeSync() {
        // Posting the message, rather than choosing the mode directly, makes mode selection run on
        // a later handler pass after onCreate returns.
        Message message = this.handler.obtainMessage(3);
        this.handler.sendMessage(message);
    }

    final void resetAutoMode() {
        // Starts auto mode at an intensity of 50 and applies it at once, then marks auto as set up
        // with no pending reset.
        this.intensitySeekBar.setProgress(50);
        this.modeGroup.check(this.faceDetected ? R.id.rbtn_auto : R.id.rbtn_manual);
        this.applyIntensity(this.intensitySeekBar);
        this.autoInitialized = true;
        this.needsReset = false;
    }

    private void confirmEdit() {
        // Guarded by isBusy and applying, so repeated OK taps start only one commit. The magnifier
        // is disabled so no manual points arrive meanwhile.
        if (!this.isBusy() && !this.applying) {
            this.applying = true;
            this.magnifier.setEnabled(false);
            this.processingDialog = new TaskWithProgress(this){

                @Override
                public void runTask() {
                    try {
                        // Only a processed result is committed and pushed, with a statistic for
                        // auto, manual or no-face edits; an unprocessed session is cancelled
                        // instead.
                        if (ZoomEyesActivity.this.tool.isProcessed()) {
                            ZoomEyesActivity.this.tool.ok();
                            CosmesisControlHolder.getCosmesisControl().pushImage();
                            if (ZoomEyesActivity.this.faceDetected) {
                                String event = ZoomEyesActivity.this.operateMode == OperateMode.AUTO ? "020710" : "020711";
                                ClickStatistics.onEvent(event);
                            } else {
                                ClickStatistics.onEvent("020712");
                            }
                        } else {
                            ZoomEyesActivity.this.tool.cancel();
                        }
                        return;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    finally {
                        // Message 2 closes the activity even when the commit threw.
                        ZoomEyesActivity.this.applying = false;
                        ZoomEyesActivity.this.handler.sendEmptyMessage(2);
                        ZoomEyesActivity.this.processingDialog = null;
                    }
                }
            };
            this.processingDialog.execute();
        }
    }

    private void cancelEdit() {
        // Like confirmEdit, but this always discards the session. Exceptions from cancel are not
        // caught here, yet the finally block still posts message 2 to leave.
        if (!this.isBusy() && !this.cancelling) {
            this.cancelling = true;
            this.magnifier.setEnabled(false);
            this.processingDialog = new TaskWithProgress(this){

                @Override
                public void runTask() {
                    try {
                        ZoomEyesActivity.this.tool.cancel();
                    } finally {
                        ZoomEyesActivity.this.handler.sendEmptyMessage(2);
                        ZoomEyesActivity.this.processingDialog = null;
                    }
                }
            };
            this.processingDialog.execute();
        }
    }

    /**
     * Runs on the main thread, not in a task, and resets the intensity slider to 0. If undo
     * throws, no message is sent and the screen stays as it was.
     */
    private void undoEdit() {
        try {
            this.tool.undo();
            this.processedBitmap = this.tool.getShowProcImage();
            this.intensitySeekBar.setProgress(0);
            Message message = new Message();
            message.what = 1;
            this.handler.sendMessage(message);
            return;
        }
        catch (Throwable e) {
            e.printStackTrace();
            return;
        }
    }

    private void showHelp() {
        // Toggles the help fragment, so a second tap removes it. Calls that isRepeatedWithin(500L)
        // flags do nothing.
        if (!isRepeatedWithin(500L)) {
            this.transaction = this.getSupportFragmentManager().beginTransaction();
            this.transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
            if (this.helpFragment.isAdded()) {
                this.transaction.remove(this.helpFragment);
                this.transaction.commit();
                return;
            }
            this.transaction.add(R.id.zoomeyes_helpView, this.helpFragment);
            this.transaction.commit();
        }
    }

    private void restoreHelpView() {
        // Shows help automatically only on the first run, then clears the preference so later runs
        // skip it; helpFragment must already exist from initData.
        if (SettingPreferences.getInstance().isFirstRunZoomEyes()) {
            this.transaction = this.getSupportFragmentManager().beginTransaction();
            this.transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
            this.transaction.add(R.id.zoomeyes_helpView, this.helpFragment);
            this.transaction.commit();
            SettingPreferences.getInstance().setFirstRunZoomEyes(false);
        }
    }

    final void updateUndoButton() {
        if (this.tool.isCanUndo()) {
            this.undoButton.setEnabled(true);
            return;
        }
        this.undoButton.setEnabled(false);
    }

    final void exitActivity() {
        this.finish();
        TransitionUtils.slideDownTransition(this);
    }

    private void detectFaces() {
        // Any non-zero face count counts as a face; the result decides whether auto mode can be
        // chosen and whether auto processing runs.
        boolean hasFace = CosmesisControlHolder.getCosmesisControl().detectFaceCount() != 0;
        this.faceDetected = hasFace;
    }

    private boolean isBusy() {
        // True while finishing, while a task is pending, or while a commit or cancel is in
        // progress.
        if (!this.isFinishing() && this.processingDialog == null && !this.applying && !this.cancelling) {
            return false;
        }
        return true;
    }

    @Override
    public void onToggle(int height, boolean shown) {
        int gone = 8;
        if (shown) {
            // The title background is shown only when the toggled panel leaves no room for the title.
            this.titleBar.setVisibility(BeautyLayoutUtils.lacksRoomForTitle(height, (int)this.getResources().getDimension(R.dimen.beautify__edit_bottom_height)) ? 0 : gone);
            return;
        }
        this.titleBar.setVisibility(8);
    }

    @Override
    public void onPointsChanged(final float[] points) {
        // Points outside the unit square, such as (1.2, 0.5), are ignored, as are taps while busy
        // or while a manual task runs.
        if (!(points[0] < 0.0f) && !(points[1] < 0.0f) && !(points[0] > 1.0f) && !(points[1] > 1.0f) && !this.isBusy() && !this.manualProcessing) {
            this.manualProcessing = true;
            this.processingDialog = new TaskWithProgress(this){

                @Override
                public void runTask() {
                    try {
                        // The manual statistic is recorded only for the first manual edit of this
                        // activity instance.
                        if (!ZoomEyesActivity.this.manualEventSent) {
                            ZoomEyesActivity.this.manualEventSent = true;
                            ClickStatistics.recordEvent(ZoomEyesActivity.this, "020704");
                        }
                        ZoomEyesActivity.this.tool.procImage(points, 4);
                        ZoomEyesActivity.this.processedBitmap = ZoomEyesActivity.this.tool.getShowProcImage();
                        // Only edits made in manual mode set needsReset, so the next return to
                        // auto sets the slider to 0.
                        if (ZoomEyesActivity.this.operateMode == OperateMode.MANUAL) {
                            ZoomEyesActivity.this.needsReset = true;
                        }
                        return;
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    finally {
                        ZoomEyesActivity.this.manualProcessing = false;
                        ZoomEyesActivity.this.handler.sendEmptyMessage(1);
                        ZoomEyesActivity.this.processingDialog = null;
                    }
                }
            };
            this.processingDialog.execute();
            return;
        }
    }

    /**
     * Must run before initData and initListeners, which both use the views found here.
     */
    protected void findViews() {
        this.titleText = (TextView)this.findViewById(R.id.tv_title);
        this.nameText = (TextView)this.findViewById(R.id.txt_name);
        this.magnifier = (MagnifierView)this.findViewById(R.id.imageview_enlargeeyes);
        this.magnifier.setChangeViewListener(this);
        this.thumbView = (ChooseThumbView)this.findViewById(R.id.sb_penSize);
        this.undoButton = (ImageButton)this.findViewById(R.id.btn_undo);
        this.modeGroup = (RadioGroup)this.findViewById(R.id.radiogroup);
        this.intensitySeekBar = (SeekBar)this.findViewById(R.id.seekbar_intensity);
        this.manualLayout = (ViewGroup)this.findViewById(R.id.layout_manual);
        this.autoLayout = (ViewGroup)this.findViewById(R.id.layout_auto);
        this.titleBar = this.findViewById(R.id.title_bg);
    }

    @Override
    protected String getFlurryEvent() {
        return "\u773c\u775b\u653e\u5927";
    }

    protected void initData() {
        this.tool = new ToolZoomEyes();
        this.tool.init(CosmesisControlHolder.nativeEnvironment.getJni());
        this.processedBitmap = this.tool.getShowProcImage();
        this.magnifier.setBitmap(this.processedBitmap);
        this.titleText.setText(this.getString(R.string.beautify__enlargeeyes));
        this.nameText.setText(this.getString(R.string.beautify__enlargeeyes_rect));
        this.setMagnifierRadius(0.25f);
        this.thumbView.setmPosition(1);
        this.updateUndoButton();
        // helpFragment is created here because initListeners and restoreHelpView both use it.
        this.helpFragment = HelpFragment.newInstance(1603);
        // The seek-bar popup is built only if it does not already exist.
        if (this.seekBarPopup == null) {
            View view = View.inflate(this, R.layout.seekbar_popupview, null);
            this.popupText = (TextView)view.findViewById(R.id.txt_size);
            this.seekBarPopup = new PopupWindow(view, BeautyLayoutUtils.ARROW_WIDTH, BeautyLayoutUtils.ARROW_OFFSET);
        }
    }

    protected void initListeners() {
        this.findViewById(R.id.btn_ok).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
        this.findViewById(R.id.btn_help).setOnClickListener(this);
        this.undoButton.setOnClickListener(this);
        this.thumbView.setOnCheckedPositionListener(new ZoomEyesSeekListener(this));
        // contrastButton is found here, not in findViews, so updateContrastButton can only run
        // after initListeners; it starts disabled until the image changes.
        this.contrastButton = (Button)this.findViewById(R.id.pic_contrast);
        this.contrastButton.setOnTouchListener(new ZoomEyesTouchListener(this));
        this.contrastButton.setEnabled(false);
        this.magnifier.setOnZoomEyesListener(this);
        this.helpFragment.setListener(new ZoomEyesFragmentRemover(this));
        this.restoreHelpView();
        // The mode listener is attached before sendModeSync posts message 3, so that message's
        // check call reaches it.
        this.modeGroup.setOnCheckedChangeListener(this.checkListener);
        this.intensitySeekBar.setOnSeekBarChangeListener(this.seekListener);
        this.autoLayout.setOnTouchListener(this.blockTouchListener);
        this.manualLayout.setOnTouchListener(this.blockTouchListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel: {
                ClickStatistics.recordEvent(this, "020701");
                this.cancelEdit();
                return;
            }
            case R.id.btn_ok: {
                ClickStatistics.recordEvent(this, "020702");
                this.confirmEdit();
                return;
            }
            case R.id.btn_undo: {
                ClickStatistics.recordEvent(this, "020707");
                this.undoEdit();
                return;
            }
            case R.id.btn_help: {
                ClickStatistics.recordEvent(this, "020705");
                this.showHelp();
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setContentView(R.layout.beauty_enlargeeyes);
        this.findViews();
        this.initData();
        this.initListeners();
        this.detectFaces();
        this.sendModeSync();
    }

    @Override
    protected void onDestroy() {
        // Releases the magnifier's bitmap and the last processed bitmap after the base teardown.
        super.onDestroy();
        this.magnifier.setBitmap(null);
        this.magnifier.recycle();
        this.magnifier = null;
        BitmapUtil.recycle(this.processedBitmap);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Key code 4 is BACK. It closes an open help panel or otherwise starts cancelEdit, and in
        // both cases plays the slide-down transition and consumes the key.
        if (keyCode == 4) {
            if (this.helpFragment.isAdded()) {
                this.transaction = this.getSupportFragmentManager().beginTransaction();
                this.transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
                this.transaction.remove(this.helpFragment);
                this.transaction.commit();
            } else {
                this.cancelEdit();
            }
            TransitionUtils.slideDownTransition(this);
            return true;
        }
        return super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears cancelling when the activity resumes, so a cancel can be started again.
        this.cancelling = false;
    }

}
