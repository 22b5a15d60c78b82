/*
 * Builds a non-cancelable prompt dialog with a rounded background image, a confirm button and a
 * close button. The listeners set through the chained setters are read when a button is clicked.
 * Each button first calls its listener with the dialog and a button constant, then dismisses the
 * dialog. The close button also sends a "moreapp_no" analytics event to Umeng. Since all keys are
 * consumed and outside taps are ignored, the two buttons are the only way to close the dialog.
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

import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.myxj.util.BitmapUtils;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 美妆使用的更多提示对话框
 */
public class MakeupDialogBuilder 
{
	Context context;
	DialogInterface.OnClickListener confirmListener;
	DialogInterface.OnClickListener cancelListener;
	
	public MakeupDialogBuilder(Context context)
	{
		this.context = context;
	}
	
	public SafeDialog create()
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final SafeDialog dialog = new SafeDialog(context, R.style.updateDialog);
		View layout = inflater.inflate(R.layout.makeup_use_layout, null);
		//设置背景
		final View background = layout.findViewById(R.id.rlayout_makeup_bg);
		// The background resource is decoded and its corners are rounded with a radius of 13
		// passed through DeviceUtil.dip2px. It is then set as the background of the layout's root
		// container.
		Bitmap bitmap = BitmapUtils.getRoundedBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.dialog_makeup_bg), DeviceUtil.dip2px(13.0f), true);
		background.setBackgroundDrawable(new BitmapDrawable(bitmap));
        Button btnDownload = (Button)layout.findViewById(R.id.btn_sure);
		
        btnDownload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (confirmListener != null) {
					// The listener runs before dismiss, so it receives the dialog while it is
					// still showing.
					confirmListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}
				dialog.dismiss();
			}
		});
        
		
		View btnCancel = layout.findViewById(R.id.btn_close);

        btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (cancelListener != null) {
					// The order is listener, then dismiss, then the analytics event. The event is
					// sent even when no cancel listener is set.
					cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
				}
				dialog.dismiss();
				Map<String, String> map1 = new HashMap<String, String>();
				map1.put("更多素材下载APP_取消","美妆相机");
				MobclickAgent.onEvent(context, "moreapp_no", map1);
			}
		});
		
		// Cancelling is turned off, and the key listener below swallows the back key, so only the
		// two buttons can close the dialog.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				// Returning true consumes every key event, so the back key has no effect.
				return true;
			}
		});
		// The width is 300 converted by DeviceUtil.dip2px, and the height wraps the content.
		dialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dip2px(300.0f), ViewGroup.LayoutParams.WRAP_CONTENT)));
		return dialog;
	}
    
    public MakeupDialogBuilder setConfirmListener(final DialogInterface.OnClickListener listener)
    {
    	this.confirmListener = listener;
    	return this;
    }
    
    public MakeupDialogBuilder setCancelListener(final DialogInterface.OnClickListener listener)
    {
    	this.cancelListener = listener;
    	return this;
    }
    
}
