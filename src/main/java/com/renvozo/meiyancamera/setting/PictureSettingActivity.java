/*
 * Shows and edits the picture options: a switch for saving the original image, the front and back
 * camera picture sizes, and the folder where pictures are saved. onCreate calls initViews and then
 * showPictureSizes, because showPictureSizes writes into the text views and layouts that initViews
 * finds. Each size row opens a CameraItemPicker dialog tied to that row's label. The save-path row
 * opens PictureSettingSavePathActivity with request code 281 and reads back its "PIC_SAVE_PATH"
 * extra. onResume reloads the stored path and sets the flag that lets switch changes reach
 * SettingPreferences, and leaving through cancel or the back key logs the save-original setting to
 * Flurry.
 */
package com.renvozo.meiyancamera.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.camera.orientation.CameraItemPicker;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.camera.util.PictureSizeUtil;
import com.renvozo.widget.SwitchButton;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PictureSettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	private SwitchButton saveOriginalSwitch;
	private RelativeLayout frontPictureSizeLayout;
	TextView frontPictureSizeText;
	private RelativeLayout backPictureSizeLayout;
	TextView backPictureSizeText;
	private RelativeLayout savePathLayout;
	private TextView savePathText;
	/**
	 * Path shown in the save-path row. onResume loads it from preferences, a chooser result
	 * replaces it, and it is sent as "curPath" when the chooser opens.
	 */
	private String savePath;
	/**
	 * 取消按钮
	 */
	private Button cancelButton;
	/**
	 * Set to true in onResume and never reset, so onCheckedChanged acts on every toggle after the
	 * first resume.
	 */
	private boolean resumed = false;
	/**
	 * Created in initViews. onPause calls dismissDialog on it so a picker left open does not
	 * outlive the paused screen.
	 */
	CameraItemPicker pictureSizeHelper;
	private static final String TAG = PictureSettingActivity.class.getSimpleName();

	/**
	 * Runs the same steps for the front camera (true) and then the back camera (false). A null or
	 * empty size list hides that row and its divider. A stored index of -1 means nothing has been
	 * chosen yet, so PictureSizeUtil picks a default index and it is saved, and later visits read
	 * that saved index directly.
	 */
	private void showPictureSizes() {
		ArrayList<PreviewSize> chooseSizearray = null;
		ArrayList<PreviewSize> sizeListFront = CameraPrefs.getPictureSizeList(true);
		if (sizeListFront != null && sizeListFront.size() > 0) {
			int selectId = SettingPreferences.getInstance().getNewOriginalFrontImageSize();
			if (selectId == -1) {
				selectId = PictureSizeUtil.getSelectPictureIndex(true, sizeListFront);
				SettingPreferences.getInstance().setNewOriginalFrontImageSize(selectId);
			}
			// An out-of-range stored index falls back to the first size without changing the
			// stored value. For example, a stored 5 with a three-entry list shows entry 0.
			if (selectId >= sizeListFront.size()) {
				chooseSizearray = sizeListFront;
				frontPictureSizeText.setText(PictureSizeUtil.getPictureSizeText(chooseSizearray.get(0)));
			} else {
				frontPictureSizeText.setText(PictureSizeUtil.getPictureSizeText(sizeListFront.get(selectId)));
			}
		} else {
			this.findViewById(R.id.setting_division_front).setVisibility(View.GONE);
			frontPictureSizeLayout.setVisibility(View.GONE);
		}

		ArrayList<PreviewSize> sizeListBack = CameraPrefs.getPictureSizeList(false);
		if (sizeListBack != null && sizeListBack.size() > 0) {
			int selectId = SettingPreferences.getInstance().getNewOriginalBackImageSize();
			Debug.log("setting selectId = " + selectId);
			if (selectId == -1) {
				selectId = PictureSizeUtil.getSelectPictureIndex(false, sizeListBack);
				SettingPreferences.getInstance().setNewOriginalBackImageSize(selectId);
			}
			if (selectId >= sizeListBack.size()) {
				chooseSizearray = sizeListBack;
				backPictureSizeText.setText(PictureSizeUtil.getPictureSizeText(chooseSizearray.get(0)));
			} else {
				backPictureSizeText.setText(PictureSizeUtil.getPictureSizeText(sizeListBack.get(selectId)));
			}
		} else {
			this.findViewById(R.id.setting_division_back).setVisibility(View.GONE);
			backPictureSizeLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		// Must run before showPictureSizes and onResume, which write to frontPictureSizeText,
		// backPictureSizeText and savePathText.
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		((TextView) findViewById(R.id.tv_title)).setText(this.getString(R.string.setting__picture_setting));
		cancelButton.setOnClickListener(this);
		pictureSizeHelper = new CameraItemPicker();

		saveOriginalSwitch = (SwitchButton) findViewById(R.id.setting_if_save_ori);
		saveOriginalSwitch.setOnCheckedChangeListener(this);
		// The listener is already attached, so this call can fire onCheckedChanged, but resumed is
		// still false at this point and nothing is written.
		saveOriginalSwitch.setChecked(SettingPreferences.getInstance().isSaveOriginalImage());

		frontPictureSizeLayout = (RelativeLayout) findViewById(R.id.rlayout_front_pic_size);
		frontPictureSizeLayout.setOnClickListener(this);
		frontPictureSizeText = (TextView) findViewById(R.id.tv_front_picture_size);

		backPictureSizeLayout = (RelativeLayout) findViewById(R.id.rlayout_back_pic_size);
		backPictureSizeLayout.setOnClickListener(PictureSettingActivity.this);
		backPictureSizeText = (TextView) findViewById(R.id.tv_back_picture_size);

		savePathLayout = (RelativeLayout) findViewById(R.id.setting_pic_save_path);
		savePathLayout.setOnClickListener(PictureSettingActivity.this);
		savePathText = (TextView) findViewById(R.id.tv_pic_save_path);

	}

	/**
	 * Reads the stored preference, not the switch, and sends it as "1" or "0" under a single
	 * Flurry event.
	 */
	private void logSettingEvent() {
		Map<String, String> flurryMap = new HashMap<String, String>();
		flurryMap.put("自动保存原图",
				SettingPreferences.getInstance().isSaveOriginalImage() ? "1" : "0");
		FlurryAgent.logEvent("自拍设置", flurryMap);
		Debug.log("Flurry", ">>>PictureSettingActivity 自动保存原图 = " + flurryMap.get("自动保存原图"));
	}

	@Override
	protected boolean isFlurrySessionEnabled() {
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 281: request code used when opening the save path screen
		if (requestCode == 281) {
			// Only result code 4096 with non-null data changes the path. Android delivers this
			// before onResume, which then sets savePath and the label again from
			// SettingPreferences.
			if (resultCode == 4096) {
				if (data != null) {
					savePath = data.getStringExtra("PIC_SAVE_PATH");
					savePathText.setText(savePath);
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// ignore the initial setChecked call made before the first resume
		if (resumed) {
			switch (buttonView.getId()) {
			case R.id.setting_if_save_ori:
				// Records event 5102 when the switch is turned on and 5103 when it is turned off,
				// then stores the new value.
				ClickStatistics.recordEvent(this, isChecked ? "5102" : "5103");
				SettingPreferences.getInstance().setSaveOriginalImage(isChecked);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.btn_cancel:
			logSettingEvent();
			finish();
			break;
		case R.id.rlayout_front_pic_size:
			// The boolean passed to show matches getPictureSizeList: true for the front camera,
			// false for the back. Both size rows record the same event, 5114.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pictureSizeHelper.show(PictureSettingActivity.this, frontPictureSizeText, true);
				}
			});
			ClickStatistics.onEvent("5114");
			break;
		case R.id.rlayout_back_pic_size:
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					pictureSizeHelper.show(PictureSettingActivity.this, backPictureSizeText, false);
				}
			});
			ClickStatistics.onEvent("5114");
			break;
		case R.id.setting_pic_save_path: {
			ClickStatistics.recordEvent(this, "5107");
			// "mounted" is the value of Environment.MEDIA_MOUNTED. When storage is in any other
			// state, a toast is shown and the chooser is not opened.
			if (!Environment.getExternalStorageState().equals("mounted")) {
				ToastUtils.showToast(getApplicationContext().getString(R.string.setting__no_exist_SD));
				break;
			}
			Intent intent = new Intent(this, PictureSettingSavePathActivity.class);
			intent.putExtra("curPath", savePath);
			// "path_pic_type" makes the chooser load and hint for the picture path rather than the
			// video path.
			intent.putExtra("path", "path_pic_type");
			startActivityForResult(intent, 281);
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_setting_activity);
		initViews();
		showPictureSizes();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Logs the setting before the superclass handles the key.
			logSettingEvent();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		pictureSizeHelper.dismissDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		savePath = SettingPreferences.getInstance().getPicSavePath();
		savePathText.setText(savePath);
	}
}
