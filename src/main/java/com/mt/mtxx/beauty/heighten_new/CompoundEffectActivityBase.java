/*
 * Base screen for effect editing that waits for two separate events before it hands the processed
 * image to the subclass: the preview getting a nonzero size and the image being fetched from the
 * tool. Preview callbacks and image loading post numbered messages to the handler, and its cases
 * change the applied, ready and loaded flags. Subclasses supply the tool through createTool in
 * onCreate and the preview through createPreview inside setContentView. setContentView must
 * therefore come after onCreate, or loadProcessedImage finds no tool and loads nothing.
 */
package com.mt.mtxx.beauty.heighten_new;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvozo.AppConfig;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.core.ToolBase;
import com.myetueutu.meiamera.R;

public abstract class CompoundEffectActivityBase extends BaseActivity implements PreviewListener {
	
	protected CompoundEffectPreview preview = null;
	protected boolean previewReady = false;
	protected Bitmap processedImage = null;
	protected boolean hasProcessedImage = false;
	protected boolean applied = false;
	/**
	 * Result code from the launching intent's "type" extra, -1 when absent, returned by
	 * finishWithResult on message 6.
	 */
	protected int type;
	ToolBase toolBase;
	
	protected abstract void applyBitmap(Bitmap bitmap);
	protected abstract @NonNull CompoundEffectPreview createPreview();
	private static final String TAG12 = CompoundEffectActivityBase.class
			.getSimpleName();
	
	public void finishWithResult(int type) {
		Intent intent = new Intent();
		setResult(type, intent);
		finish();
	}

	@Override
	public void onAttached(CompoundEffectPreview preview) {
		// Set before posting message 4, so canApplyProcessed sees the preview as ready when the
		// handler runs it.
		previewReady = true;
		Message msg = Message.obtain();
		msg.what = 4;
		handler.sendMessage(msg);
	}

	@Override
	public void onDetached(CompoundEffectPreview preview) {
		Message msg = Message.obtain();
		msg.what = 5;
		handler.sendMessage(msg);
	}

	/**
	 * Message codes: 1 means the picture could not be read, 2 reloads the image, 3 means the image
	 * has loaded, 4 means the preview has its first size, 5 means a later size change, and 6
	 * finishes with the result.
	 */
	Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
        	switch (msg.what) {
        	case 1:
        		AppConfig.appKey = null;
        		ToastUtils.showToast(R.string.common__picture_read_fail);
        		finish();
        		break;
        	case 2:
        		loadProcessedImage();
        		break;
        	case 3:
        	case 4:
        		// Messages 3 and 4 can arrive in either order; whichever comes second does the
        		// apply, and the applied flag stops it from running twice.
        		if (canApplyProcessed()) {
   					applyBitmap(processedImage);
   					applied = true;
        			preview.invalidate();
   				}
        		break;
        	case 5:
        		// A size change clears applied, so the same image is applied again and the preview
        		// is redrawn at the new size.
        		applied = false;
        		if (canApplyProcessed()) {
   					applyBitmap(processedImage);
   					applied = true;
        			preview.invalidate();
   				}
        		break;
        	case 6:
        		finishWithResult(type);
        		break;
        	}
        	super.handleMessage(msg);
        };
     };
     
	protected void loadProcessedImage() {
		if(toolBase != null){
			processedImage = toolBase.getShowProcImage();
			hasProcessedImage = true;
			Message msg = Message.obtain();
			msg.what = 3;
			handler.sendMessage(msg);
		}
	}
	
	/**
	 * True only after the image is loaded and the preview is sized, and only until the image has
	 * been applied; message 5 makes it true again.
	 */
	protected boolean canApplyProcessed() {
		return !applied && hasProcessedImage && previewReady;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		type = this.getIntent().getIntExtra("type", -1);
		// Must run before setContentView, whose loadProcessedImage call reads the image from
		// toolBase.
		toolBase = createTool();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back cancels the tool's work and closes without a result code; Menu is consumed and does
		// nothing.
		case KeyEvent.KEYCODE_BACK: {
			if (null != toolBase){
				toolBase.cancel();
			}
			finish();
			break;
		}
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		// A negative result or one below 20 * 1024 = 20480, in the units StorageUtil returns,
		// shows the storage-full toast and posts message 7 after 2000 ms.
		long availSize = StorageUtil.getAvailableSpace();
		if (availSize < 0) {
			ToastUtils.showToast(this.getString(R.string.setting__sd_card_full));
			Message msg = Message.obtain();
			msg.what = 7;
			handler.sendMessageDelayed(msg, 2000);
		} else if (availSize < 20*1024L) {
			ToastUtils.showToast(this.getString(R.string.setting__sd_card_full));
			Message msg = Message.obtain();
			msg.what = 7;
			handler.sendMessageDelayed(msg, 2000);
		}
	}

	@NonNull
	public abstract ToolBase createTool();
	
	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		preview= createPreview();
		// The activity is registered before loading, so the preview's size callbacks reach this
		// activity.
		preview.addListener(this);
		loadProcessedImage();
	}
	
	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		super.setContentView(view, params);
		preview= createPreview();
		preview.addListener(this);
		loadProcessedImage();
	}
}
