/*
 * Shows the camera settings screen, where each switch is filled from SettingPreferences or
 * CameraPrefs when the views are built and writes back through onCheckedChanged only after the
 * activity has resumed. Most toggles also record a statistics event. The correction button opens a
 * dialog that picks the front or back camera and starts CameraAdjustActivity for a result, which
 * is acknowledged with a toast. Leaving through the cancel button or the back key sends a Flurry
 * event with a snapshot of the current settings. The resumed flag, set in onResume and read in
 * onCheckedChanged, keeps the initial setChecked calls from being treated as user changes.
 */
package com.renvozo.meiyancamera.setting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.camera.orientation.DeviceUtils;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.camera.CameraAdjustActivity;
import com.renvozo.widget.SwitchButton;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CameraSettingActivity extends BaseActivity implements View.OnClickListener,
		CompoundButton.OnCheckedChangeListener {
	private static final String TAG = CameraSettingActivity.class.getSimpleName();
	private Button correctButton;
	private Button cancelButton;
	/**
	 * Stays false from onCreate until the first onResume, so every onCheckedChanged call made
	 * while initViews sets the stored values returns without saving anything or recording
	 * statistics.
	 */
	private boolean resumed = false;
	private SwitchButton soundSwitch;
	private SwitchButton frontFlipAutoSwitch;
	private SwitchButton beautySwitch;
	private SwitchButton removeBlackEyesSwitch;
	private SwitchButton acneSwitch;
	private SwitchButton realPreviewSwitch;
	private SwitchButton movieSwitch;
	private SwitchButton smartyMouthSwitch;
	/**
	 * Set at the start of onClick and cleared at its end, so a nested onClick made while a click
	 * is being handled returns at once.
	 */
	private boolean clicking = false;

	/**
	 * True means the front camera and travels as the CAMERA_FROM_FRONT extra. The preference flag
	 * is set before the activity starts, and request code 101 pairs with onActivityResult.
	 */
	private void launchCameraAdjust(boolean curCameraId) {
		SettingPreferences.getInstance().setFromFunctionInline(true);
		Intent intent = new Intent(this, CameraAdjustActivity.class);
		intent.putExtra("CAMERA_FROM_FRONT", curCameraId);
		startActivityForResult(intent, 101);
	}

	private void initViews() {
		correctButton = (Button) findViewById(R.id.setting_camera_correct);
		cancelButton = (Button) findViewById(R.id.btn_cancel);

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.setting__setting_camera));
		correctButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		soundSwitch = (SwitchButton) findViewById(R.id.setting_sound);

		frontFlipAutoSwitch = (SwitchButton) findViewById(R.id.togbtn_front_flip_auto);
		// With zero or one camera the mirror row and its divider are hidden, and logSettings
		// leaves out the mirror key in the same case.
		if (Camera.getNumberOfCameras() <= 1) {
			findViewById(R.id.rlayout_front_flip_auto).setVisibility(View.GONE);
			findViewById(R.id.rlayout_setting_division_1).setVisibility(View.GONE);
		}
		beautySwitch = (SwitchButton) findViewById(R.id.togbtn_beauty);
		beautySwitch.setOnCheckedChangeListener(this);
		removeBlackEyesSwitch = (SwitchButton) findViewById(R.id.togbtn_remove_blackeyes);
		removeBlackEyesSwitch.setOnCheckedChangeListener(this);
		acneSwitch = (SwitchButton) findViewById(R.id.togbtn_qudou);
		acneSwitch.setOnCheckedChangeListener(this);
		// These setChecked calls run from onCreate while resumed is still false, so they only show
		// the stored values and do not write them back, even on switches whose listener is already
		// attached.
		frontFlipAutoSwitch.setChecked(CameraPrefs.isAutoMirror());
		beautySwitch.setChecked(SettingPreferences.getInstance().isAutoBeauty());
		acneSwitch.setChecked(SettingPreferences.getInstance().isAutoQudou());
		removeBlackEyesSwitch.setChecked(SettingPreferences.getInstance().isAutoRemoveBlackEyes());

		soundSwitch.setOnCheckedChangeListener(this);
		frontFlipAutoSwitch.setOnCheckedChangeListener(this);
		soundSwitch.setChecked(SettingPreferences.getInstance().isSound());

		realPreviewSwitch = (SwitchButton) findViewById(R.id.real_preview_setting);
		// Below API level 11 only the preview row and its divider are hidden. The switch is still
		// wired and set from preferences.
		if (!(DeviceUtil.hasApiLevel(11))) {
			findViewById(R.id.rlayout_preview).setVisibility(View.GONE);
			findViewById(R.id.rlayout_setting_division).setVisibility(View.GONE);
		}
		realPreviewSwitch.setOnCheckedChangeListener(this);
		realPreviewSwitch.setChecked(SettingPreferences.getInstance().isRealBeautyPreview());

		movieSwitch = (SwitchButton) findViewById(R.id.togbtn_movie);
		movieSwitch.setOnCheckedChangeListener(this);
		movieSwitch.setChecked(SettingPreferences.getInstance().isSelfMovie());
		
		smartyMouthSwitch = (SwitchButton) findViewById(R.id.togbtn_smarty_mouth);
		smartyMouthSwitch.setOnCheckedChangeListener(this);
		smartyMouthSwitch.setChecked(SettingPreferences.getInstance().isSmartyMouth());
	}


	/**
	 * Builds the camera picker dialog. The back and front buttons each record a click, close the
	 * dialog and call launchCameraAdjust with false or true, and cancel only records and closes.
	 */
	private void showCorrectDialog() {
		AlertDialog dlg = new AlertDialog.Builder(this).create();
		View view = LayoutInflater.from(this).inflate(R.layout.camera_correct_multiple_dialog, null);
		dlg.show();
		// The content view is set after show(), because AlertDialog installs its own layout when
		// it is first shown and would replace a view set earlier. Touches outside the dialog do
		// not close it.
		dlg.setContentView(view);
		dlg.setCanceledOnTouchOutside(false);

		Button frontBtn = (Button) view.findViewById(R.id.btn_correct_front_camera);
		Button backBtn = (Button) view.findViewById(R.id.btn_correct_back_camera);

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickStatistics.recordEvent(CameraSettingActivity.this, "510602");
				// A failed dismiss is only logged, and the adjustment screen is launched anyway.
				try {
					dlg.dismiss();
				} catch (Exception e) {
					Debug.printException(e);
				}
				launchCameraAdjust(false);
			}
		});

		frontBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickStatistics.recordEvent(CameraSettingActivity.this, "510601");
				try {
					dlg.dismiss();
				} catch (Exception e) {
					Debug.printException(e);
				}
				launchCameraAdjust(true);
			}
		});
		// On a device without multiple cameras only one button stays. For example, a phone with
		// just a front camera hides the back button, and a phone with just a back camera hides the
		// front button.
		if (!DeviceUtils.hasMultipleCameras()) {
			if (DeviceUtils.hasFrontCamera()) {
				backBtn.setVisibility(View.GONE);
			} else {
				frontBtn.setVisibility(View.GONE);
			}
		}

		view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ClickStatistics.recordEvent(CameraSettingActivity.this, "510603");
				try {
					dlg.dismiss();
				} catch (Exception e) {
					Debug.printException(e);
				}
			}
		});
	}

	/**
	 * Each boolean setting becomes the string "1" or "0". When the mirror key is skipped on a
	 * single-camera device, data.get returns null and its log line prints "null".
	 */
	private void logSettings() {
		// FlurryAgent
		Map<String, String> data = new HashMap<String, String>();
		data.put("智能美型", SettingPreferences.getInstance().isAutoBeauty() ? "1" : "0");
		data.put("淡化黑眼圈", SettingPreferences.getInstance().isAutoRemoveBlackEyes() ? "1" : "0");
		data.put("祛斑祛痘", SettingPreferences.getInstance().isAutoQudou() ? "1" : "0");
		if(Camera.getNumberOfCameras() > 1) data.put("前置镜像", CameraPrefs.isAutoMirror() ? "1" : "0");
		data.put("音效", SettingPreferences.getInstance().isSound() ? "1" : "0");
		data.put("实时预览", SettingPreferences.getInstance().isRealBeautyPreview() ? "1" : "0");
		FlurryAgent.logEvent("自拍设置", data);
		Debug.logMessage("Flurry", ">>>CameraSettingActivity 智能美型" + " = " + data.get("智能美型"));
		Debug.logMessage("Flurry", ">>>CameraSettingActivity 淡化黑眼圈" + " = " + data.get("淡化黑眼圈"));
		Debug.logMessage("Flurry", ">>>CameraSettingActivity 祛斑祛痘" + " = " + data.get("祛斑祛痘"));
		Debug.logMessage("Flurry", ">>>CameraSettingActivity 前置镜像" + " = " + data.get("前置镜像"));
		Debug.logMessage("Flurry", ">>>CameraSettingActivity 音效" + " = " + data.get("音效"));
		Debug.logMessage("Flurry", ">>>CameraSettingActivity 实时预览" + " = " + data.get("实时预览"));
	}

	@Override
	protected boolean isFlurrySessionEnabled() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked, not the request code. The success toast appears when
		// CameraAdjustActivity finishes with result code 101.
		if (resultCode == 101) {
			ToastUtils.showToast(R.string.setting__camera_direction_correct_sucessed);
		}
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// changes made while the switches are initialized are ignored
		if (!resumed) return;
		// Each case saves the new value through the matching preference setter. The smarty mouth
		// and movie switches save without recording a statistics event.
		final int id = buttonView.getId();
		switch (id) {
		case R.id.togbtn_beauty:{
			ClickStatistics.onEvent(isChecked ? "5112" : "5113");
			SettingPreferences.getInstance().setAutoBeauty(isChecked);
			break;
		}
		
		case R.id.togbtn_remove_blackeyes:
			ClickStatistics.onEvent(isChecked ? "5116" : "5117");
			SettingPreferences.getInstance().setAutoRemoveBlackEyes(isChecked);
			break;
		case R.id.togbtn_qudou:
			ClickStatistics.onEvent(isChecked ? "5120" : "5121");
			SettingPreferences.getInstance().setAutoQudou(isChecked);
			break;
		case R.id.togbtn_smarty_mouth:
			SettingPreferences.getInstance().setSmartyMouth(isChecked);
			break;
		case R.id.togbtn_movie:
			
			SettingPreferences.getInstance().setSelfMovie(isChecked);
			break;
		case R.id.togbtn_front_flip_auto:
			ClickStatistics.onEvent(isChecked ? "5118" : "5119");
			CameraPrefs.setAutoMirror(isChecked);
			break;
		case R.id.setting_sound:
			ClickStatistics.recordEvent(this, isChecked ? "5104" : "5105");
			SettingPreferences.getInstance().setSound(isChecked);
			// Turning sound off still saves false, and a toast warns that muting may not work on
			// every device.
			if (!isChecked) {
				ToastUtils.showToast(R.string.setting__mute_function_may_invalid_in_some_models);
			}
			break;
		case R.id.real_preview_setting:
			ClickStatistics.onEvent(isChecked ? "5122" : "5123");
			SettingPreferences.getInstance().setRealBeautyPreview(isChecked);
			// The preference is saved before the warning dialog appears, so closing the dialog
			// does not undo the change. An analytics event with device info is sent for both the
			// on and off states.
			if (isChecked) {
				Dialog dialog = new AlertDialogBuilder(this)
						.setTitle(getString(R.string.network__warn_prompt))
						.setMessage(getString(R.string.setting__real_preview_may_cause_camera_error))
						.setPositiveButton(getString(R.string.common__ok), null).setCancelable(true).create();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
					}
				});
				dialog.show();
				MobclickAgent.onEvent(BaseApplication.getApplication(), "real_filter_open", DeviceUtil.getDeviceInfo());
			} else {
				MobclickAgent.onEvent(BaseApplication.getApplication(), "real_filter_close", DeviceUtil.getDeviceInfo());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (clicking) return;
		clicking = true;
		final int id = v.getId();
		switch (id) {
		case R.id.setting_camera_correct:
			ClickStatistics.recordEvent(this, "5106");
			showCorrectDialog();
			break;
		case R.id.btn_cancel:
			// Cancel logs the settings snapshot before finish(), so it records the values as they
			// are when the screen closes.
			logSettings();
			finish();
			break;
		default:
			break;
		}
		clicking = false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_setting_activity);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key logs the same snapshot as cancel and then defers to the superclass for
			// the key's normal handling.
			logSettings();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// From here on, switch changes are treated as user input and saved.
		resumed = true;
	}
}
