/*
 * Opens the help page for the tapped row of the permission guide list in a web view activity and
 * logs the choice to analytics. The row index maps straight into the fragment's cached permission
 * list, whose titles fill the dialog in the same order.
 */
package com.renvozo.myxj.media.editor;

import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.makeup.core.Debug;
import com.renvozo.meiyancamera.permission.CameraPermission;
import com.renvozo.myxj.permission.PermissionEventKeys;
import com.renvozo.push.CommonWebviewActivity;
import com.renvozo.widget.dialog.ItemClickListener;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

class PermissionItemClickListener implements ItemClickListener {

	final VideoRecordFragment outer;

	PermissionItemClickListener(VideoRecordFragment fragment) {
		outer = fragment;
	}

	public void onItemClick(int which) {
		// Ignores taps when the list was never loaded or the index is past its end.
		if (outer.permissions == null || which >= outer.permissions.size()) {
			return;
		}
		try {
			CameraPermission permission = outer.permissions.get(which);
			String url = "http://api.vendor.example/camera/setting/" + permission.type + "/" + permission.id;
			// An anchor of -1 means none; any other value is appended after '#' so the page opens
			// at that section.
			if (permission.anchor != -1) {
				url = url + "#" + permission.anchor;
			}
			Debug.e(">>>permission url = " + url);
			Intent intent = new Intent(outer.getActivity(), CommonWebviewActivity.class);
			intent.putExtra(CommonWebviewActivity.EXTRA_URL, url);
			outer.startActivity(intent);
			// Only entries with an id are reported.
			if (!TextUtils.isEmpty(permission.id)) {
				String event = PermissionEventKeys.permissionClick;
				String key = PermissionEventKeys.cameraPermissionDialogClick;
				String value = permission.id;
				HashMap<String, String> map = new HashMap<String, String>();
				map.put(key, value);
				MobclickAgent.onEvent(outer.getActivity(), event, map);
				Debug.d("hsl", "umeng===event:" + event + "==key:" + key + "===value=" + value);
			}
		} catch (Exception exception){
			Debug.e(exception);
		}
	}
}
