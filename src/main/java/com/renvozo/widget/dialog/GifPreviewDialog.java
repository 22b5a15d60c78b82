/*
 * A dialog that plays a GIF preview and displays progress. GifPreviewDialogBuilder writes the
 * views, the music id and the path straight into the package-private fields before the dialog is
 * shown.
 */
package com.renvozo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ProgressBar;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.GifView;

/**
 * Gif效果预览页对话框
 */
public class GifPreviewDialog extends Dialog {

	ProgressBar progressBar;
	GifView gifView;
	
	long musicId;
	String gifPath;
	
	public GifPreviewDialog(Context context, int theme)
	{
		super(context, theme);		
	}

	private void playGif() {
		if (!TextUtils.isEmpty(gifPath) && gifView != null) {
			gifView.loadHtml(gifPath);
		}
	}
	
	public long getMusicId()
	{
		return musicId;
	}

	/**
	 * Does nothing until the builder has assigned progressBar.
	 */
	public void setProgress(int progress)
	{
		if (progressBar != null) {
			progressBar.setProgress(progress);
		}
	}
	
	@Override
	public void dismiss()
	{
		// Any exception from the framework's dismiss is logged rather than thrown.
		try {			
			super.dismiss();
		} catch (Exception e) {
			Debug.logException(e);
		}
	}
	
	@Override
	public void show(){
		// Playback starts only after super.show. It is skipped when gifPath is empty or gifView is
		// unset.
		super.show();
		playGif();
	}
}
