/*
 * Builds a GifPreviewDialog from a fixed layout. The music id, GIF path and button listener are
 * stored by the chained setters, and create copies them into the dialog. Each create call inflates
 * a new layout and returns a new dialog. The setters must run before create, because later changes
 * to the music id or path do not reach dialogs that already exist. The listener field, however, is
 * read at click time.
 */
package com.renvozo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.widget.GifView;
import com.myetueutu.meiamera.R;

/**
 * Gif预览对话框生成器
 */
public class GifPreviewDialogBuilder 
{
	private Context context;
	DialogInterface.OnClickListener useOrDownloadListener;
	
	private long musicId;
	private String gifPath;
		
	public GifPreviewDialogBuilder(Context context)
	{
		this.context = context;
	}
	
	public GifPreviewDialog create()
	{
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The music id and path are copied here, so setters called after create do not affect this
		// dialog.
		final GifPreviewDialog dialog = new GifPreviewDialog(context, R.style.updateDialog);
		dialog.musicId = musicId;
		dialog.gifPath = gifPath;
		View layout = inflater.inflate(R.layout.music_video_preview_layout, null);
		
		dialog.progressBar = (ProgressBar)layout.findViewById(R.id.pb_progress);
		dialog.gifView = (GifView) layout.findViewById(R.id.gifview_preview);
		
		Button btnUse = (Button)layout.findViewById(R.id.btn_use_or_download);
		
		btnUse.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (useOrDownloadListener != null) {
					// The dialog is passed along with BUTTON_POSITIVE but stays open. Closing it
					// is left to the listener. Because the field is read on each click, a listener
					// set after create still takes effect.
					useOrDownloadListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
				}				
			}
			
		});
		
		View btnCancel = layout.findViewById(R.id.btn_close);
		
		btnCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The close button is the only way out, since cancelling is disabled and every key
				// is consumed below.
				dialog.dismiss();
			}
		});
		
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		// Returning true marks every key event, including back, as handled, so the dialog never
		// reacts to keys.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				return true;
			}
		});		
		// The width is 350 converted by DeviceUtil.dip2px, and the height wraps the content.
		dialog.setContentView(layout, new ViewGroup.LayoutParams(new ViewGroup.LayoutParams(DeviceUtil.dip2px(350.0f), ViewGroup.LayoutParams.WRAP_CONTENT)));
		return dialog;
	}
	
    public GifPreviewDialogBuilder setMusicId(long musicId)
    {
    	this.musicId = musicId;
    	return this;
    }
    
    public GifPreviewDialogBuilder setUseOrDownloadListener(final DialogInterface.OnClickListener listener)
    {
    	this.useOrDownloadListener = listener;
    	return this;
    }
    
    public GifPreviewDialogBuilder setGifPath(String gifPath)
    {
    	this.gifPath = gifPath;
    	return this;
    }
    
}
