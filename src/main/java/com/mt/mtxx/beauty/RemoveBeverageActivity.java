/*
 * Runs an Android screen that removes spots and acne from the current photo, either with a native
 * automatic pass or by the user brushing areas in a magnifier view. All edits go through one
 * ToolRemoveBeverageAndAcne instance. TaskWithProgress jobs call the tool, store its preview in
 * showBitmap, then post a message to the handler, which redraws and refreshes the undo and compare
 * buttons. The asyncTask reference and the isApplying, isCancelling and isProcessing flags
 * together keep a second job from starting while one is pending. Confirm and cancel both end by
 * sending message 2, which closes the screen.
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
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.ChooseThumbView;
import com.renvozo.widget.SwitchButton;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.core.ToolRemoveBeverageAndAcne;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

/**
 * 祛斑祛痘
 *
 */
public class RemoveBeverageActivity extends BaseActivity implements View.OnClickListener,
		OnToggleListener, OnBitmapReadyListener {

	private static final String TAG18 = RemoveBeverageActivity.class
			.getSimpleName();

	private TextView titleText;
	private TextView nameText; // "斑点颗粒大小"
	private ChooseThumbView penSizeThumb;
	
	MagnifierView magnifierView;

	private ImageButton undoButton;// 撤销
	private Button contrastButton; // 点击看原图

	Bitmap showBitmap; // 用来显示的bitmap

	ToolRemoveBeverageAndAcne tool; // 去斑祛痘工具
	HelpFragment helpFragment = null;
	FragmentTransaction transaction = null;
	
	/**
	 * Non-null while a job is pending, which makes isBusy report busy; every job clears it in its
	 * finally block.
	 */
	TaskWithProgress asyncTask;
	
	boolean isApplying = false;
	private boolean isCancelling = false;
	boolean isProcessing = false;
	boolean faceDetected = false;	//人脸检测结果
	/**
	 * While true, toggling the auto switch does not run the auto pass, and returning to auto mode
	 * unchecks the switch before clearing this flag.
	 */
	boolean hasManualResult = false;//已绘制点祛斑
	boolean tipShown = false;		//已给过操作提示
	/**
	 * Set by undoEdit just before it unchecks the switch, so the resulting callback skips
	 * reprocessing.
	 */
	boolean ignoreCheckChange = false;
	/**
	 * False until the first entry into auto mode, which runs initAutoMode instead of only
	 * re-enabling the switch.
	 */
	boolean autoReady = false;
	private boolean analyticsReported = false;
	boolean isReady = false;
	
	RadioGroup modeGroup;			//模式选择按钮组
	SwitchButton autoSwitch;		//自动祛斑开关
	
	ViewGroup autoLayout;			//自动操作控件容器 
	ViewGroup manualLayout;			//手动操作控件容器
	
	OperateMode operateMode;		//当前模式(自动|手动)
	
	
	/**
	 * Consumes every touch on the control containers so touches on their empty areas do not fall
	 * through to views behind them.
	 */
	private View.OnTouchListener touchBlocker = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			//消费容器上的触摸事件
			return true;
		}
	};

	private CompoundButton.OnCheckedChangeListener checkedChangeListener
									= new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// The flag is cleared on every call, so one undoEdit suppresses exactly one callback.
			if(!hasManualResult && !ignoreCheckChange) {
				runAutoBeautify(isChecked);
			}
			ignoreCheckChange = false;
		}
	};
	
	private RadioGroup.OnCheckedChangeListener radioChangeListener
									= new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			RadioButton rbtn = (RadioButton) group.findViewById(checkedId);
			//只处理选中状态的回调
			if(null == rbtn || rbtn.isChecked()) {
				switch (checkedId) {
				case R.id.rbtn_auto:
					// Without a detected face, auto mode is refused; the return keeps the rest of
					// this branch from running after the nested manual selection has already set
					// up manual mode.
					if(!faceDetected) {
						ToastUtils.showCenteredToast(getString(R.string.beautify__beauty_auto_fail));
						//the line below will cause a recursive call of this routine
						group.check(R.id.rbtn_manual);
						return;
					}
					
					operateMode = OperateMode.AUTO;
					magnifierView.setOperateEnable(false);
					manualLayout.setVisibility(View.GONE);
					autoLayout.setVisibility(View.VISIBLE);
					
					if(!autoReady) {
						initAutoMode();
					}else {
						//非初次切换到自动模式
						autoSwitch.setEnabled(true);
						if(hasManualResult) {
							//有手工操作
							autoSwitch.setChecked(false);
							hasManualResult = false;
						}
					}
					break;
				case R.id.rbtn_manual:
					if(!tipShown) {
						ToastUtils.showCenteredToast(getString(R.string.beautify__qudou_tip));
						tipShown = true;
					}
					operateMode = OperateMode.MANUAL;
					magnifierView.setOperateEnable(true);
					autoLayout.setVisibility(View.GONE);
					manualLayout.setVisibility(View.VISIBLE);
					
					break;
				}
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: initData uses the views found first, bindListeners needs the helpFragment
		// created in initData, and detectFaces must run before the init message reads
		// faceDetected.
		setContentView(R.layout.beauty_qudou);
		Debug.d(TAG18, "onCreate");
		findViews();
		initData();
		bindListeners();
		detectFaces();
		sendInitMessage();
	}

	/**
	 * 找自己的定制view
	 */
	protected void findViews() {
		titleText = (TextView) findViewById(R.id.tv_title);
		nameText = (TextView) findViewById(R.id.txt_name);
		magnifierView = (MagnifierView) findViewById(R.id.imageview_qudou);
		magnifierView.setChangeViewListener(this);
		penSizeThumb = (ChooseThumbView) findViewById(R.id.sb_penSize);
		undoButton = (ImageButton) findViewById(R.id.btn_undo);
		
		modeGroup = (RadioGroup) findViewById(R.id.radiogroup);
		autoSwitch = (SwitchButton) findViewById(R.id.tglbtn_yijianqudou);
		manualLayout = (ViewGroup) findViewById(R.id.layout_manual);
		autoLayout = (ViewGroup) findViewById(R.id.layout_auto);
		titleBg = findViewById(R.id.title_bg);
	}

	@Override
	protected String getFlurryEvent() {
		return "祛斑祛痘";
	}

	protected void initData() {
		tool = new ToolRemoveBeverageAndAcne();
		// The tool is bound to the shared native environment before its first preview image is
		// read.
		tool.init(CosmesisControlHolder.nativeEnvironment.getJni());
		showBitmap = tool.getShowProcImage();
		magnifierView.setBitmap(showBitmap);
		titleText.setText(getString(R.string.beautify__qudou));
		nameText.setText(getString(R.string.beautify__doudou_size));
		// Position 0 gives the smallest brush, a radius of 12.
		setBrushSize(0f);
		penSizeThumb.setmPosition(0);
		updateUndoButton();
		helpFragment = HelpFragment.newInstance(1601);
	}
	
	/**
	 * 绑定各种监听器
	 */
	protected void bindListeners() {
		undoButton.setOnClickListener(this);
		this.findViewById(R.id.btn_ok).setOnClickListener(this);
		this.findViewById(R.id.btn_cancel).setOnClickListener(this);
		this.findViewById(R.id.btn_help).setOnClickListener(this);
		penSizeThumb.setOnCheckedPositionListener(new RemoveBeverageSeekListener(this));
		magnifierView.setOnQuDouListener(this);
		contrastButton = (Button) findViewById(R.id.pic_contrast);
		contrastButton.setOnTouchListener(new RemoveBeverageTouchListener(this)); 
		contrastButton.setEnabled(false);
		helpFragment.setListener(new RemoveBeverageFragmentListener(this));
		showHelpOnFirstRun();
		modeGroup.setOnCheckedChangeListener(radioChangeListener);
		autoSwitch.setOnCheckedChangeListener(checkedChangeListener);
		autoLayout.setOnTouchListener(touchBlocker);
		manualLayout.setOnTouchListener(touchBlocker);
	}
	
	void setBrushSize(float pos) {
	    // The radius grows linearly: pos 0 gives 12, pos 0.5 gives 18 and pos 1 gives 24; the int
	    // cast truncates fractions.
	    float radius = 12.0f + 12 * pos;
		magnifierView.penSize = (int) radius;
		magnifierView.invalidate();
	}

	final void updateUndoButton() {
		if (tool.isCanUndo()) {
			undoButton.setEnabled(true);
		} else {
			undoButton.setEnabled(false);
		}
	}
	
	final void exitActivity() {
	    // finish is called first, then the slide-down exit animation is applied.
	    finish();
	    TransitionUtils.slideDownTransition(RemoveBeverageActivity.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
		    ClickStatistics.recordEvent(this, "020401");
			cancelEdit();
			break;
		case R.id.btn_ok:
		    ClickStatistics.recordEvent(this, "020402");
			confirmEdit();
			break;
		case R.id.btn_undo:
			ClickStatistics.recordEvent(this, "020407");
			undoEdit();
			break;
		case R.id.btn_help:
			ClickStatistics.recordEvent(this, "020405");
			toggleHelpView();
			break;
		}
	}

	/**
	 * 手动涂抹后的回调，在后台对传入的bitmap做祛斑处理
	 */
	@Override
	public void onBitmap(final Bitmap bitmap) {
		// A stroke arriving while busy is dropped, not queued.
		if (isBusy() || isProcessing) {
			return;
		}
		
		isProcessing = true;
		
		// The first-brush event is recorded only once per screen.
		if(!analyticsReported) {
			analyticsReported = true;
	        ClickStatistics.recordEvent(this, "020404");
		}
		asyncTask = new TaskWithProgress(this) {
			@Override
			public void runTask() {
				try {
					tool.procImage(bitmap);
					showBitmap = tool.getShowProcImage();
					magnifierView.resetBitmap();
					// A result counts as manual only if manual mode is active when the job runs.
					if(operateMode == OperateMode.MANUAL) {
						hasManualResult = true;
					}
				} catch (Exception e) {
					e.printStackTrace();
					// Even after this return, the finally block still resets isProcessing, posts
					// message 1 and clears asyncTask, so a failure never leaves the screen locked.
					return;
				}finally {
					isProcessing = false;
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					asyncTask = null;
				}
			}
		};
		asyncTask.execute();
	}

	/**
	 * 异步执行自动祛斑
	 */
	private void runAutoBeautify(final boolean isChecked) {
		if (isBusy() || isProcessing) {
			return;
		}
		
		isProcessing = true;
		
		asyncTask = new TaskWithProgress(this) {
			@Override
			public void runTask() {
				try {
					//结果最后由handler上屏
					tool.procImageAuto(isChecked); 
					showBitmap = tool.getShowProcImage();
					magnifierView.resetBitmap();
					
				} catch (Exception e) {
					e.printStackTrace();
					return;
				} finally{
					isProcessing = false;
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
					asyncTask = null;
				}
			}
		};
		
		asyncTask.execute();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Every message first syncs the compare button. Code 0 only redraws, 1 redraws and
			// refreshes undo, 2 exits, and 3 records the face result and selects manual mode.
			updateContrastButton();
			if (msg.what == 0) {
				if(showBitmap != null) {
					magnifierView.setBitmap(showBitmap);
				}
				
				magnifierView.invalidate();
			} else if (msg.what == 1) {
				if(showBitmap != null) {
					magnifierView.setBitmap(showBitmap);
				}
				magnifierView.invalidate();
				updateUndoButton();
			} else if (msg.what == 2) {
				exitActivity();
			} else if (msg.what == 3) {
			    //统计人脸检测结果，并默认切换到手动模式
			    ClickStatistics.onEvent(faceDetected ? 
			            "020408" : 
		                "020409");
			    // If this changes the selection, radioChangeListener runs its manual branch, which
			    // shows the tip and enables brushing.
			    modeGroup.check(R.id.rbtn_manual);
			}
			super.handleMessage(msg);
		}
	};

	final void updateContrastButton() {
		// The compare button is usable only while the tool reports a result that differs from the
		// original.
		if(tool.isOriginalImage()) {
			contrastButton.setEnabled(false);
		}
		else {
			contrastButton.setEnabled(true);
		}
	}
	
	private void sendInitMessage() {
		// Posting rather than calling directly makes the init step run on the main looper after
		// onCreate has returned.
		Message message = handler.obtainMessage(3);
		handler.sendMessage(message);
	}
	
	final void initAutoMode() {
		// If checking the switch already started a job through its listener, the runAutoBeautify
		// call below returns at the isBusy check.
		autoSwitch.setChecked(faceDetected);
		modeGroup.check(faceDetected ? R.id.rbtn_auto : R.id.rbtn_manual);
		if(faceDetected) {
			runAutoBeautify(true);
		}
		// autoReady is set only after the first setup, so any re-entry through the radio listener
		// during setup still sees false.
		autoReady = true;
		hasManualResult = false;
	}

	// 取消
	private void cancelEdit() {
		if (isBusy() || isCancelling) {
			return;
		}
		// isCancelling stays true until onResume, so repeated cancel taps or back presses are
		// ignored.
		this.isCancelling = true;
		magnifierView.setEnabled(false);
		asyncTask = new TaskWithProgress(this) {
			@Override
			public void runTask() {
				try {
					tool.cancel();
				} finally {
					// With no catch block, an exception from tool.cancel still posts message 2
					// before propagating, so the screen still closes.
					handler.sendEmptyMessage(2);
					asyncTask = null;
				}
			}
		};
		
		asyncTask.execute();
	}

	// 确定
	private void confirmEdit() {
		if (isBusy() || isApplying) {
			return;
		}
		this.isApplying = true;
		magnifierView.setEnabled(false);
		asyncTask = new TaskWithProgress(this) {
			@Override
			public void runTask() {
				try {
					// Without any processing there is nothing to commit, so the edit is cancelled
					// instead of pushed to the shared control.
					if (tool.isProcessed()) {
						tool.ok();
						CosmesisControlHolder.getCosmesisControl().pushImage();

						//统计
						if(faceDetected) {
						    // Statistics separate auto and manual confirms only when a face was
						    // found.
						    ClickStatistics.onEvent(
						            operateMode == OperateMode.AUTO ? 
						                    "020410" : 
						                        "020411");
						}
						else {
						    ClickStatistics.onEvent("020412");
						}
					}
					else {
						tool.cancel();
					}
				} catch(Exception e) {
					e.printStackTrace();
					return;
				} finally {
					isApplying = false;
					handler.sendEmptyMessage(2);
					asyncTask = null;
				}
			}
		};
		asyncTask.execute();
	}

	private void undoEdit() {
		// Runs directly on the calling thread instead of through a TaskWithProgress. Any Throwable
		// is caught and only printed, leaving the screen as it was.
		try {
			tool.undo();
			showBitmap = tool.getShowProcImage();
			if(autoSwitch.isChecked()) {
				// Undo invalidates an auto result, so the switch is unchecked without letting its
				// listener start a new pass.
				ignoreCheckChange = true;
				autoSwitch.setChecked(false);
			}
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}
	
	private void showHelpOnFirstRun() {
		if(SettingPreferences.getInstance().isFirstRunRemoveBeverage()) {
            transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
            transaction.add(R.id.qudou_helpView, helpFragment);
            transaction.commit();
			// The first-run flag is cleared right after the help is added, so the help appears
			// automatically only once.
			SettingPreferences.getInstance().setFirstRunRemoveBeverage(false);
		}
	}
	
	/**
	 * 切换显示/隐藏帮助界面
	 */
	private void toggleHelpView() {
		
	    // Returns early when isRepeatedWithin reports a repeat inside the 500L window, so quick
	    // taps do not stack add and remove transactions.
	    if (isRepeatedWithin(500L))
            return;
	    
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
		
		// isAdded decides the direction, so each accepted tap flips the help between shown and
		// hidden.
		if(helpFragment.isAdded()) {
			transaction.remove(helpFragment);
			transaction.commit();
		}
		else {
			transaction.add(R.id.qudou_helpView, helpFragment);
			transaction.commit();
		}
	}
	
	/**
	 * 做一次人脸检测
	 */
	private void detectFaces() {
		// Any nonzero count counts as detected; for example, 2 faces sets true and 0 sets false.
		faceDetected = CosmesisControlHolder.getCosmesisControl().detectFaceCount() != 0;
	}
	
	/**
	 * 检测主线程是否繁忙
	 * @return true：繁忙，false：空闲
	 */
	private boolean isBusy() {
		// Busy means the screen is finishing, a job is pending, or a confirm or cancel has begun.
		return isFinishing() || asyncTask != null || isApplying || isCancelling;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Lets cancel work again if the screen comes back to the foreground.
		this.isCancelling = false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The view drops its bitmap reference before the displayed bitmap is recycled.
		magnifierView.setBitmap(null);
		magnifierView.recycle();
		magnifierView = null;
		BitmapUtil.recycle(showBitmap);
	}

	/**
	 * 标题背景控件
	 */
	private View titleBg;
	@Override
	public void onToggle(int pos, boolean isSelected) {
		// When the position is not selected, the title background is hidden regardless of space.
		if(isSelected) {
			int titleBgHeight = (int) getResources().getDimension(R.dimen.beautify__edit_bottom_height);
			// The title background is shown when lacksRoomForTitle reports too little space above
			// the picture at this position.
			boolean hasRoom = BeautyLayoutUtils.lacksRoomForTitle(pos, titleBgHeight);
			titleBg.setVisibility(hasRoom ? View.VISIBLE : View.GONE);
		}
		else {
			titleBg.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		
		// Back first closes an open help page, otherwise it cancels the edit; returning true in
		// both cases stops the default back handling from finishing the screen directly.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(helpFragment.isAdded()) {
				transaction = getSupportFragmentManager().beginTransaction();
				transaction.setCustomAnimations(R.anim.fadedin_to_left_up, R.anim.fadedout_to_right_down);
				transaction.remove(helpFragment);
				transaction.commit();
			}
			else{
				cancelEdit();
			}
			
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}
}
