/*
 * Shows a dialog listing the picture sizes for the front or back camera and remembers the user's
 * choice. show loads the sizes from CameraPrefs and turns each one into display text. It reads the
 * saved index from SettingPreferences and opens a SizeChoiceDialog. ItemSelectListener reads this
 * picker's package-private fields (dialog, cameraItems, isFrontCamera, textView) when an item is
 * picked, so show must have filled them before any selection arrives.
 */
package com.renvozo.camera.orientation;

import android.app.Activity;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.camera.PreviewSize;
import com.renvozo.camera.model.CameraPrefs;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.util.PictureSizeUtil;
import com.renvozo.widget.SizeChoiceDialog;

import java.util.ArrayList;

/**
 * 拍照尺寸选择弹窗
 */
public class CameraItemPicker {

	private String[] items;
	private static final String TAG = CameraItemPicker.class.getSimpleName();
	SizeChoiceDialog dialog;

	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	ArrayList<PreviewSize> cameraItems;

	private ItemSelectListener listener;

	int selectedIndex;
	TextView textView;

	boolean isFrontCamera = false;

	public void show(Activity activity, TextView view, boolean isFrontCamera) {
		this.isFrontCamera = isFrontCamera;
		cameraItems = CameraPrefs.getPictureSizeList(this.isFrontCamera);
		// With no size list, nothing is shown; isFrontCamera is already updated but textView and
		// dialog keep their earlier values.
		if (cameraItems == null) {
			return;
		}
		int length = cameraItems.size();
		items = new String[length];
		for (int i = 0; i < length; i++) {
			items[i] = PictureSizeUtil.getPictureSizeText(cameraItems.get(i));
		}
		this.textView = view;
		if (this.isFrontCamera) {
			selectedIndex = SettingPreferences.getInstance().getNewOriginalFrontImageSize();
		} else {
			selectedIndex = SettingPreferences.getInstance().getNewOriginalBackImageSize();
		}
		// A stored -1 falls back to the first entry of the list.
		if (selectedIndex == -1) {
			selectedIndex = 0;
		}

		// The listener keeps a reference to this picker, so one instance serves every later show
		// call.
		if (listener == null) {
			listener = new ItemSelectListener(this);
		}

		dialog = new SizeChoiceDialog(activity, R.style.dialog2, items, selectedIndex, listener);
		dialog.setCanceledOnTouchOutside(false);

		dialog.show();

	}

}
