/*
 * Builds a non-cancelable prompt dialog on an ExceptionSafeDialog, with a rounded background
 * image, a confirm button and a close button. Confirm calls the optional listener with
 * BUTTON_POSITIVE and then dismisses the dialog. The close button dismisses the dialog without any
 * listener. If a particular app package is not installed, it also records a "pheditapp_no" event
 * through both MobclickAgent and AnalyticsAgent. Keys and outside taps cannot close the dialog.
 */
package com.renvozo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.myxj.util.BitmapUtils;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 马赛克使用的更多提示对话框
 *
 */
public class MasaikeDialogBuilder {

	Context context;
	DialogInterface.OnClickListener confirmListener;

	public MasaikeDialogBuilder(Context context) {
		this.context = context;
	}

	public ExceptionSafeDialog create() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final ExceptionSafeDialog dialog = new ExceptionSafeDialog(context, R.style.updateDialog);
		View layout = inflater.inflate(R.layout.masaike_use_layout, null);
		//设置背景
		final View background = layout.findViewById(R.id.rlayout_masaike_bg);
		// The corners are rounded with a radius of 13 passed through DeviceUtil.dip2px, and the
		// result becomes the background of the layout's root container.
		Bitmap bitmap = BitmapUtils.getRoundedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.dialog_masaike_bg), DeviceUtil.dip2px(13.0f), true);
		background.setBackgroundDrawable(new BitmapDrawable(bitmap));
		Button btnDownload = (Button) layout.findViewById(R.id.btn_sure);

		btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					// Called before dismiss, while the dialog is still showing. If the listener is
					// null, the dialog simply closes.
					confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
				dialog.dismiss();
			}
		});

		View btnClose = layout.findViewById(R.id.btn_close);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog closes first, and the analytics step that follows does not depend on
				// the dialog's state.
				dialog.dismiss();

				// The event is recorded only when the package is absent. The same key and value go
				// to both analytics services, each in its own map.
				if (!AppUtil.isAppInstalled("com.mt.mtxx.mtxx")) {
					Map<String, String> map = new HashMap<String, String>();
					String value = "高级美颜下载APP_取消";
					map.put(value, "美图秀秀马赛克");
					MobclickAgent.onEvent(context, "pheditapp_no", map);

					Map<String, String> pEvent = new HashMap<String, String>();
					pEvent.put("高级美颜下载APP_取消", "美图秀秀马赛克");
					AnalyticsAgent.logEvent("pheditapp_no", pEvent);
				}
			}
		});

		// With cancelling off and every key consumed below, the two buttons are the only way out.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
								 KeyEvent event) {
				return true;
			}
		});
		// The width is 300 converted by DeviceUtil.dip2px, and the height wraps the content.
		dialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dip2px(300.0f), ViewGroup.LayoutParams.WRAP_CONTENT)));
		return dialog;
	}

	public MasaikeDialogBuilder setConfirmListener(final DialogInterface.OnClickListener listener) {
		this.confirmListener = listener;
		return this;
	}
}
