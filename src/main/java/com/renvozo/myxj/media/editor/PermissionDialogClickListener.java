/*
 * Records an analytics event when the OK button is pressed on the plain permission alert, which is
 * shown when no permission guide list loads.
 */
package com.renvozo.myxj.media.editor;

import android.content.DialogInterface;

import com.renvozo.myxj.permission.PermissionEventKeys;
import com.umeng.analytics.MobclickAgent;

class PermissionDialogClickListener implements DialogInterface.OnClickListener {

	final VideoRecordFragment outer;

	PermissionDialogClickListener(VideoRecordFragment fragment) {
		outer = fragment;
	}

	public void onClick(DialogInterface dialog, int which) {
		MobclickAgent.onEvent(outer.getActivity(), PermissionEventKeys.permissionClickOne);
	}
}
