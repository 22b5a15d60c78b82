/*
 * Lightens dark circles under the eyes on the shared image, either automatically with an intensity
 * slider when a face is detected or by the user painting over areas in RemoveBlackEyesView.
 * onCreate binds views, creates the native ToolRemoveBlackCircle, attaches listeners, detects
 * faces and then posts message 3 so that the handler picks the starting mode. Each edit runs as a
 * TaskWithProgress that calls the tool, stores its new display image in bitmap and posts message
 * 1, which redraws the view and refreshes the undo and compare buttons. OK and cancel end by
 * posting message 2, which closes the screen. currentTask, is_ok_pressed and isCancelAsync
 * together form a busy gate, checked by isAprogressFinishing, so a new task starts only when none
 * is running.
 */
package com.mt.mtxx.beauty;

import android.content.res.Resources;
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
import com.mt.core.ToolRemoveBlackCircle;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.math.BigDecimal;

public class RemoveBlackEyesActivity extends BaseActivity implements View.OnClickListener, OnToggleStateListener, OnBitmapChangedListener
{
    final static String TAG = RemoveBlackEyesActivity.class.getSimpleName();
    HelpFragment helpFragment = null;
    FragmentTransaction fragmentTransaction = null;
    Bitmap bitmap;
    private Button picContrast;
    RemoveBlackEyesView removeBlackEyesView;
    private TextView title;
    private TextView txt_name;
    private ChooseThumbView sb_penSize;
    private ImageButton btn_undo;
    /**
     * Cleared in the finally block of ok()'s task, so it stays set for the whole commit.
     */
    boolean is_ok_pressed = false;//加锁，保证只允许点击一次
    /**
     * Cleared only in onResume; after one cancel, any later cancel on the same visible screen
     * returns early.
     */
    private boolean isCancelAsync = false;//加锁，保证只允许点击一次

    /**
     * Blocks onBitmapChanged from starting a second stroke task; it is cleared in that task's
     * finally block.
     */
    boolean processingBitmap = false;
    /**
     * Makes sure the first-stroke statistics event is recorded only once per activity instance.
     */
    boolean isFirstProcImage = false;
    boolean isFirstRunMode = false;
    ToolRemoveBlackCircle tool;
    /**
     * Stays null until a radio button is checked; ok() compares it with AUTO, and MANUAL strokes
     * set isResetNeeded.
     */
    OperateMode operateMode;
    RadioGroup rgMode;
    /**
     * Pen size range in density-independent units; changePenSize scales it by the device density.
     */
    private static final int PEN_SIZE_MIN = 10;
    private static final int PEN_SIZE_MAX = 26;
    // 吞掉触摸事件
    private View.OnTouchListener layerTouchListener = new View.OnTouchListener()
    {
        @Override
        public boolean onTouch(View arg0, MotionEvent arg1)
        {
            // Returning true consumes the touch, so touches on autoLayer and manualLayer do not
            // reach the views underneath.
            return true;
        }
    };
    private int progressValue = 0;
    TextView sizeText = null;
    PopupWindow seekBarPopup;
    /**
     * Non-null while a task runs; each task sets it back to null in its finally block.
     */
    TaskWithProgress currentTask;
    /**
     * The manual-mode tip toast is shown only the first time manual mode is chosen.
     */
    boolean hasShowTip = false;
    /**
     * Ensures the title strip's visibility is set from the image height only on the first initTool
     * call.
     */
    private boolean isInited = false;

    /**
     * Must run before initTool and bindListeners, which use these fields.
     */
    protected void bindViews()
    {
        title = (TextView) this.findViewById(R.id.tv_title);
        txt_name = (TextView) this.findViewById(R.id.txt_name);
        removeBlackEyesView = (RemoveBlackEyesView) this.findViewById(R.id.imageview_removeBlackEye);
        removeBlackEyesView.setChangeViewListener(this);
        sb_penSize = (ChooseThumbView) this.findViewById(R.id.sb_penSize);
        btn_undo = (ImageButton) this.findViewById(R.id.btn_undo);


        rgMode = (RadioGroup) findViewById(R.id.radiogroup);
        seekBarAuto = (SeekBar) findViewById(R.id.seekbar_intensity);
        manualLayer = (ViewGroup) findViewById(R.id.layout_manual);
        autoLayer = (ViewGroup) findViewById(R.id.layout_auto);

        title_bg = findViewById(R.id.title_bg);
    }

    @Override
    protected String getFlurryEvent()
    {
        return "淡化黑眼圈";
    }

    protected void initTool()
    {
        // The tool is bound to the shared native environment; its first display image becomes the
        // view's bitmap.
        tool = new ToolRemoveBlackCircle();
        tool.init(CosmesisControlHolder.nativeEnvironment.getJni());
        bitmap = tool.getShowProcImage();

        removeBlackEyesView.setBitmap(bitmap);
        title.setText(getString(R.string.beautify__removeblackeye));
        txt_name.setText(getString(R.string.beautify__removeblackeye_paint_size));
        // A scale of 0 gives the minimum pen size, PEN_SIZE_MIN times the density.
        changePenSize(0);
        sb_penSize.setmPosition(1);
        updateUndo();

        helpFragment = HelpFragment.newInstance(1604);

        // The popup is built once and reused by sbChangexListener to show the slider value while
        // dragging.
        if (seekBarPopup == null)
        {
            View v = View.inflate(this, R.layout.seekbar_popupview, null);
            sizeText = (TextView) v.findViewById(R.id.txt_size);
            seekBarPopup = new PopupWindow(v, BeautyLayoutUtils.ARROW_WIDTH, BeautyLayoutUtils.ARROW_OFFSET);
        }

        if (!isInited)
        {
            isInited = true;

            if (bitmap != null)
            {
                // The strip is shown only when BeautyLayoutUtils finds too little room for the
                // title above an image of this height.
                boolean showTitleBar = BeautyLayoutUtils.lacksRoomForTitle(bitmap.getHeight(), (int) getResources().getDimension(R.dimen.beautify__normal_edit_height));
                title_bg.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
            }
            else
            {
                title_bg.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Linear map from a 0..1 scale to pixels. For example, scale 0.5 on a density-2 screen gives
     * ((26-10)*0.5+10)*2 = 36 px, and the result is truncated to an int.
     */
    void changePenSize(float _scale)
    {
        float size = ((PEN_SIZE_MAX - PEN_SIZE_MIN) * _scale + PEN_SIZE_MIN) * DeviceUtil.getDensity();
        removeBlackEyesView.penSize = (int) size;
        removeBlackEyesView.invalidate();
    }

    /**
     * 设置监听器
     */
    protected void bindListeners()
    {
        btn_undo.setOnClickListener(this);
        this.findViewById(R.id.btn_ok).setOnClickListener(this);
        this.findViewById(R.id.btn_cancel).setOnClickListener(this);
        this.findViewById(R.id.btn_help).setOnClickListener(this);

        // The activity receives painted bitmaps through onBitmapChanged.
        removeBlackEyesView.setOnRemoveBlackEyesListener(this);
        picContrast = (Button) findViewById(R.id.pic_contrast);
        picContrast.setOnTouchListener(new RemoveBlackEyesTouchListener(this));
        // The compare button stays disabled until updateContrast finds that the image differs from
        // the original.
        picContrast.setEnabled(false);

        sb_penSize.setOnCheckedPositionListener(new RemoveBlackEyesSeekListener(this));

        // helpFragment is created in initTool, so initTool must run before this method.
        helpFragment.setListener(new RemoveBlackEyesFragmentListener(this));

        showHelpIfNeeded();

        rgMode.setOnCheckedChangeListener(rgCheckListener);
        seekBarAuto.setOnSeekBarChangeListener(sbChangexListener);
        autoLayer.setOnTouchListener(layerTouchListener);
        manualLayer.setOnTouchListener(layerTouchListener);
    }

    /**
     * 更新图片对比按钮状态的方法
     */
    final void updateContrast()
    {
        boolean isStatus = false;

        isStatus = tool.isOriginalImage();

        if (isStatus)
        {
            picContrast.setEnabled(false);
        }
        else
        {
            picContrast.setEnabled(true);
        }
    }


    /**
     * Message codes: 0 redraws, 1 redraws and refreshes undo, 2 closes the screen, 3 checks the
     * starting mode radio button from hasFace. updateContrast runs first for every code.
     */
    Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            updateContrast();

            if (msg.what == 0)
            {
                removeBlackEyesView.setBitmap(bitmap);
                removeBlackEyesView.invalidate();
            }
            else if (msg.what == 1)
            {
                //每步操作都需要更新撤销按钮的状态
                removeBlackEyesView.setBitmap(bitmap);
                removeBlackEyesView.invalidate();
                updateUndo();
            }
            else if (msg.what == 2)
            {
                closeActivity();
            }
            else if (msg.what == 3)
            {
                ClickStatistics.onEvent(hasFace ? "020608" : "020609");
                if (hasFace)
                {
                    // Checking the button fires rgCheckListener, and the first auto selection
                    // calls reset().
                    rgMode.check(R.id.rbtn_auto);
                }
                else
                {
                    rgMode.check(R.id.rbtn_manual);
                }

            }
            super.handleMessage(msg);
        }
    };

    /**
     * The message is queued on the handler's looper, so the mode is chosen after onCreate has
     * finished and detectFaceCount has set hasFace.
     */
    private void sendCheckBtnCheckMsg()
    {
        Message message = handler.obtainMessage(3);
        handler.sendMessage(message);
    }

    /**
     * Set after a manual stroke. The next switch to auto mode then zeroes the slider, because its
     * old value no longer matches the image.
     */
    boolean isResetNeeded = false;

    /**
     * Does nothing without a face. The scale is rounded half-up to one decimal: with a max of 100,
     * progress 37 gives 0.37, which becomes 0.4, so only eleven levels reach the tool.
     */
    private void applyProgress(SeekBar seekBar)
    {
        if (hasFace)
        {
            progressValue = seekBar.getProgress();
            float scale = progressValue / (float) seekBar.getMax();
            BigDecimal bg = new BigDecimal(scale);
            scale = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            startAutoProcess(scale);
        }
    }

    final void reset()
    {
        // A programmatic change reports fromUser as false and does not pass through
        // onStopTrackingTouch, so applyProgress is called explicitly below.
        seekBarAuto.setProgress(60);
        rgMode.check(hasFace ? R.id.rbtn_auto : R.id.rbtn_manual);
        applyProgress(seekBarAuto);
        rgAutoIsInited = true;
        isResetNeeded = false;
    }

    /**
     * If the busy gate is set, the request is dropped, not queued. The finally block posts message
     * 1 and clears currentTask even when the tool throws.
     */
    private void startAutoProcess(final float scale)
    {
        if (!isAprogressFinishing())
        {
            currentTask = new TaskWithProgress(this)
            {
                @Override
                public void runTask()
                {
                    try
                    {
                        tool.procImageAuto(scale);
                        bitmap = tool.getShowProcImage();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    finally
                    {
                        Message message = new Message();
                        message.what = 1;
                        handler.sendMessage(message);
                        currentTask = null;

                    }
                }
            };
            currentTask.execute();
        }

    }

    /**
     * 更新撤销按钮状态的方法
     */
    final void updateUndo()
    {
        boolean isStatus = false;

        isStatus = tool.isCanUndo();
        if (isStatus)
            btn_undo.setEnabled(true);
        else
        {
            btn_undo.setEnabled(false);
        }
    }

    final void closeActivity()
    {
        // The slide transition is applied right after finish so that the closing animation matches
        // the screen.
        finish();
        TransitionUtils.slideDownTransition(this);
    }

    /**
     * 点击确定按钮后执行的方法
     */
    private void ok()
    {
        if (isAprogressFinishing() || is_ok_pressed)
        {
            return;
        }
        is_ok_pressed = true;
        // Disabling the view stops new strokes while the commit runs.
        removeBlackEyesView.setEnabled(false);
        currentTask = new TaskWithProgress(this)
        {
            @Override
            public void runTask()
            {
                try
                {
                    if (tool.isProcessed())
                    {
                        tool.ok();
                        CosmesisControlHolder.getCosmesisControl().pushImage();
                        if (hasFace)
                        {
                            // The statistics event depends on whether a face was found and which
                            // mode was used.
                            ClickStatistics.onEvent(operateMode == OperateMode.AUTO ? "020610" : "020611");
                        }
                        else
                        {
                            ClickStatistics.onEvent("020612");
                        }
                    }
                    else
                    {
                        tool.cancel();
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    is_ok_pressed = false;
                    handler.sendEmptyMessage(2);
                    currentTask = null;
                }
            }
        };
        currentTask.execute();
    }

    /**
     * 取消后执行的方法
     */
    private void cancel()
    {
        if (isAprogressFinishing() || isCancelAsync)
        {
            return;
        }
        isCancelAsync = true;
        removeBlackEyesView.setEnabled(false);

        currentTask = new TaskWithProgress(this)
        {
            @Override
            public void runTask()
            {
                try
                {
                    tool.cancel();
                }
                finally
                {
                    handler.sendEmptyMessage(2);
                    currentTask = null;
                }
            }
        };
        currentTask.execute();

    }

    /**
     * 撤销后执行的方法
     */
    private void undo()
    {
        try
        {
            tool.undo();
            bitmap = tool.getShowProcImage();
            seekBarAuto.setProgress(0);

            Message m = new Message();
            m.what = 1;
            handler.sendMessage(m);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 显示帮助界面的方法
     */
    private void showHelp()
    {
        if (isRepeatedWithin(500L))
        {
            return;
        }
        fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
        if (helpFragment.isAdded())
        {
            fragmentTransaction.remove(helpFragment);
            fragmentTransaction.commit();
        }
        else
        {
            fragmentTransaction.add(R.id.removeBlackEye_helpView, helpFragment);
            fragmentTransaction.commit();
        }
    }

    private void showHelpIfNeeded()
    {
        // The first-run flag is cleared right after the fragment is added, so help appears
        // automatically only once.
        if (SettingPreferences.getInstance().isFirstRunRemoveBlackEyes())
        {
            fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
            fragmentTransaction.add(R.id.removeBlackEye_helpView, helpFragment);
            fragmentTransaction.commit();
            SettingPreferences.getInstance().setFirstRunRemoveBlackEyes(false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.beauty_removeblackeye);
        // The order matters: views, then the tool and helpFragment, then listeners that use them,
        // then face detection before the mode message reads hasFace.
        bindViews();
        initTool();
        bindListeners();
        detectFaceCount();
        sendCheckBtnCheckMsg();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The view's bitmap is detached before its bitmaps and the activity's display bitmap are
        // recycled.
        removeBlackEyesView.setBitmap(null);
        removeBlackEyesView.recycleBitmaps();
        removeBlackEyesView = null;
        BitmapUtil.recycle(bitmap);
    }

    boolean hasFace = false;

    private void detectFaceCount()
    {
        // Any non-zero face count enables auto mode.
        hasFace = CosmesisControlHolder.getCosmesisControl().detectFaceCount() != 0;
    }

    SeekBar seekBarAuto;
    ViewGroup autoLayer;
    ViewGroup manualLayer;
    private View title_bg;

    /**
     * True while the activity is finishing, a task is running, or an OK or cancel is in progress.
     */
    private boolean isAprogressFinishing()
    {
        return this.isFinishing() || currentTask != null || is_ok_pressed == true || isCancelAsync == true;
    }

    /**
     * In beauty mode, the title bar strip shows over the picture only when the height left above the
     * picture lacks room for it. Otherwise it is hidden.
     */
    @Override
    public void onToggleState(int toolHeight, boolean toBeautyMode)
    {
        if (toBeautyMode)
        {
            Resources resources = getResources();
            int height2Remove = (int) (resources.getDimension(R.dimen.beautify__edit_bottom_height));
            boolean showTitleBar = BeautyLayoutUtils.lacksRoomForTitle(toolHeight, height2Remove);
            title_bg.setVisibility(showTitleBar ? View.VISIBLE : View.GONE);
        }
        else
        {
            title_bg.setVisibility(View.GONE);
        }
    }

    /**
     * False until the first auto selection, which then calls reset() to apply the default
     * intensity.
     */
    boolean rgAutoIsInited = false;

    /**
     * Called by the view with the painted bitmap. A stroke that arrives while the gate or
     * processingBitmap is set is ignored.
     */
    @Override
    public void onBitmapChanged(Bitmap curBitmap)
    {
        if (isAprogressFinishing())
            return;
        if (processingBitmap)
            return;
        processingBitmap = true;

        final Bitmap _bitmap = curBitmap;
        currentTask = new TaskWithProgress(this)
        {
            @Override
            public void runTask()
            {
                try
                {
                    if (!isFirstProcImage)
                    {
                        isFirstProcImage = true;
                        ClickStatistics.recordEvent(RemoveBlackEyesActivity.this, "020604");
                    }
                    tool.procImage(_bitmap);
                    bitmap = tool.getShowProcImage();
                    // Clears the view's stroke result after the tool has taken it in, so the next
                    // stroke starts from the new image.
                    removeBlackEyesView.resetResultBitmap();
                    if (operateMode == OperateMode.MANUAL)
                        isResetNeeded = true;
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    processingBitmap = false;
                    Message m = new Message();
                    m.what = 1;
                    handler.sendMessage(m);
                    currentTask = null;
                }
            }
        };
        currentTask.execute();

    }

    /**
     * Ignores callbacks for a button that is not checked. Choosing auto without a face shows a
     * toast and checks manual instead, which calls this listener again for manual.
     */
    private RadioGroup.OnCheckedChangeListener rgCheckListener = new RadioGroup.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(RadioGroup _group, int checkedId)
        {
            RadioButton btn = (RadioButton) _group.findViewById(checkedId);
            if (btn != null && btn.isChecked() == false)
                return;
            switch (checkedId)
            {
                case R.id.rbtn_auto:
                {
                    if (hasFace)
                    {
                        operateMode = OperateMode.AUTO;
                        removeBlackEyesView.setOperateEnable(false);
                        manualLayer.setVisibility(View.GONE);
                        autoLayer.setVisibility(View.VISIBLE);
                        if (!rgAutoIsInited)
                        {
                            reset();
                        }
                        else
                        {
                            seekBarAuto.setEnabled(true);
                            if (isResetNeeded)
                            {

                                // The slider is only zeroed here, not applied, so the manual
                                // result stays on screen.
                                seekBarAuto.setProgress(0);
                                isResetNeeded = false;
                            }
                        }
                    }
                    else
                    {
                        ToastUtils.showCenteredToast(getString(R.string.beautify__beauty_auto_fail));
                        _group.check(R.id.rbtn_manual);
                    }
                    break;
                }
                case R.id.rbtn_manual:
                {
                    if (hasShowTip == false)
                    {
                        ToastUtils.showCenteredToast(getString(R.string.beautify__removeblackeye_tip));
                        hasShowTip = true;
                    }
                    operateMode = OperateMode.MANUAL;
                    removeBlackEyesView.setOperateEnable(true);
                    // The view's listener is set again each time manual mode is chosen.
                    removeBlackEyesView.setOnRemoveBlackEyesListener(RemoveBlackEyesActivity.this);
                    autoLayer.setVisibility(View.GONE);
                    manualLayer.setVisibility(View.VISIBLE);

                    break;
                }

                default:
                    break;
            }
        }
    };

    /**
     * The intensity is applied only when the drag ends, so one drag starts at most one task. The
     * popup appears only for user-driven changes.
     */
    private SeekBar.OnSeekBarChangeListener sbChangexListener = new SeekBar.OnSeekBarChangeListener()
    {
        @Override
        public void onStopTrackingTouch(SeekBar arg0)
        {
            applyProgress(arg0);
            BeautyLayoutUtils.dismissPopup(seekBarPopup);
        }

        @Override
        public void onStartTrackingTouch(SeekBar arg0)
        {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
        {
            if (fromUser)// 进度条被拖动
            {
                BeautyLayoutUtils.showProgressPopup(seekBarPopup, sizeText, seekBar);
            }
        }
    };

    @Override
    protected void onResume()
    {
        super.onResume();
        // Lets cancel work again after the activity returns to the foreground.
        isCancelAsync = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        boolean bool = false;
        switch (keyCode)
        {

            // Back closes the help fragment if it is shown and otherwise cancels. In both cases
            // the slide transition runs and the key is consumed.
            case KeyEvent.KEYCODE_BACK:
            {
                if (helpFragment.isAdded())
                {
                    fragmentTransaction = this.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
                    fragmentTransaction.remove(helpFragment);
                    fragmentTransaction.commit();
                }
                else
                {
                    cancel();
                }

                TransitionUtils.slideDownTransition(this);
                bool = true;

                break;
            }
            default:
            {
                bool = super.onKeyDown(keyCode, event);
                break;
            }

        }

        return bool;
    }

    @Override
    public void onClick(View v)
    {
        // Each button records its statistics event before its action runs.
        int id = v.getId();
        switch (id)
        {

            // 返回
            case R.id.btn_cancel:
            {
                ClickStatistics.recordEvent(this, "020601");
                cancel();
                break;
            }
            // 撤销
            case R.id.btn_undo:
            {
                ClickStatistics.recordEvent(this, "020607");
                undo();
                break;
            }
            // 应用
            case R.id.btn_ok:
            {
                ClickStatistics.recordEvent(this, "020602");
                ok();
                break;
            }
            // 帮助
            case R.id.btn_help:
            {
                ClickStatistics.recordEvent(this, "020605");
                showHelp();
                break;
            }

            default:
            {
                break;
            }
        }
    }
}
