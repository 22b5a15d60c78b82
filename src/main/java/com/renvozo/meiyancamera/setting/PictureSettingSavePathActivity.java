/*
 * Shows the current save path for either pictures or videos, chosen by the "path" intent extra,
 * and lets the user pick a new folder through ChooseFolderActivity. onCreate resolves pathType
 * first and falls back to "path_pic_type" when the extra is missing or empty, because initViews,
 * loadSavePath and showHintIfNeeded all branch on it. A "PIC_SAVE_PATH" extra returned by the
 * folder chooser replaces the displayed path.
 */
package com.renvozo.meiyancamera.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.myetueutu.meiamera.R;

public class PictureSettingSavePathActivity extends BaseActivity implements View.OnClickListener {
	private String savePath;
	private TextView savePathText;
	private TextView hintText;
	/**
	 * loadSavePath and initViews treat any value other than "path_pic_type" as video, while
	 * showHintIfNeeded matches "path_video_type" exactly.
	 */
	private String pathType = "path_pic_type";
	
	private void loadSavePath() {
		if ("path_pic_type".equals(pathType)) {
			savePath = SettingPreferences.getInstance().getPicSavePath();
		} else {
			savePath = SettingPreferences.getInstance().getVideoSavePath();
		}
		savePathText.setText(savePath);
	}
	
	/**
	 * The one-time flag is saved before the dialog is built, so each type's hint appears at most
	 * once, even if it is dismissed at once. A type that matches neither string shows no dialog.
	 */
	private void showHintIfNeeded() {
		boolean toShowHint = false;
		String hint = getString(R.string.setting__save_path_hint);
		if ("path_pic_type".equals(pathType)
			  && !SettingPreferences.getInstance().isShowHintDialog()) {
			toShowHint = true;
			SettingPreferences.getInstance().setShowHintDialog(true);
		}
		if ("path_video_type".equals(pathType)
				&& !SettingPreferences.getInstance().isShowVideoHintDialog()) {
			toShowHint = true;
			SettingPreferences.getInstance().setShowVideoHintDialog(true);
			hint = getString(R.string.video__save_video_path_hint);
		}
		
		if (toShowHint) {
			new AlertDialogBuilder(this).setMessage(hint)
			.setPositiveButton(R.string.common__ok, null).create().show();
		}
	}
	
	private void chooseFolder() {
		Intent intent = new Intent(this, ChooseFolderActivity.class);
		intent.putExtra("curPath", savePath);
		intent.putExtra("path", pathType);
		// Uses the same request code that onActivityResult checks.
		startActivityForResult(intent, 281);
	}
	
	public void initViews() {
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.btn_set_save_path).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.setting__set_savePath);
		savePathText = (TextView) findViewById(R.id.tv_save_path);
		hintText = (TextView) findViewById(R.id.tv_hint);
		if ("path_pic_type".equals(pathType)) {
			hintText.setText(R.string.setting__save_path_hint);
		} else {
			hintText.setText(R.string.video__save_video_path_hint);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 281: request code used when opening the folder chooser
		if (requestCode == 281) {
			// Only result code 4096 with non-null data updates the path. Any other result leaves
			// the current path shown.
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
	public void onClick(View button) {
		switch (button.getId()) {
		
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_set_save_path:
			chooseFolder();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picture_setting_save_path);
		pathType = getIntent().getStringExtra("path");
		if (TextUtils.isEmpty(pathType)) {
			pathType = "path_pic_type";
		}
		initViews();
		loadSavePath();
		showHintIfNeeded();
	}
}
