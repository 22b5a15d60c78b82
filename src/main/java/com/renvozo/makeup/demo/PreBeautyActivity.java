/*
 * Intermediate screen that shows the image already loaded into MtImageControl and lets the user go
 * back or continue to MakeupOffscreenActivity.
 */
package com.renvozo.makeup.demo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.makeupeffect.R;

public class PreBeautyActivity extends Activity implements OnClickListener {

	private ImageView previewView = null;

	private Bitmap previewBitmap = null;

	private void bindViews() {
		previewView = (ImageView) findViewById(R.id.imgv_preview);

		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_next).setOnClickListener(this);
	}

	/**
	 * Reads the shared image that MainActivity loaded; if the result is null, onCreate leaves the
	 * ImageView empty.
	 */
	private void loadPreview() {
		this.previewBitmap = MtImageControl.instance().getShowImage(1);
	}

	private void openOffscreenActivity() {
		Intent intent = new Intent();
		intent.setClass(this, MakeupOffscreenActivity.class);
		startActivity(intent);
	}

	/**
	 * Back finishes this screen and returns to the caller; next starts the makeup screen on top,
	 * leaving this one in the stack.
	 */
	public void onClick(View v) {
		if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_back")) {
			finish();
		} else if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_next")) {
			openOffscreenActivity();
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.prebeauty_layout);
		bindViews();

		loadPreview();
		if (previewBitmap != null) {
			previewView.setImageBitmap(previewBitmap);
		}
	}
}
