/*
 * Live preview screen that reads a list of makeup effects from the MakingUp.plist asset and binds
 * a MakeupSurfaceView to the image already held by MtImageControl. The previous and next buttons
 * cycle through that list. Each step updates the name label and hands the chosen effect to the
 * view with setMuEffect. The save branch and the handler take no action.
 */
package com.renvozo.makeup.demo;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.renvozo.makeup.core.Debug;
import com.renvozo.makeup.core.MakeupSurfaceView;
import com.renvozo.makeup.core.MakingUpeffect;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.makeupeffect.R;
import com.renvozo.makeup.plist.MakeupConfigParser;

import java.io.InputStream;
import java.util.ArrayList;

public class MakeupActivity extends Activity implements OnClickListener, OnTouchListener {

	private MakeupSurfaceView surfaceView = null;
	private ArrayList<MakingUpeffect> effects;
	private int currentIndex = -1;
	private MakingUpeffect currentEffect = null;
	private TextView effectNameView = null;

	/**
	 * Opens the named asset and parses it with MakeupConfigParser. Any exception, including a
	 * missing asset, is logged and leaves the list null, which makes onCreate call finish.
	 */
	private ArrayList<MakingUpeffect> loadEffects(String fileNmae) {
		ArrayList<MakingUpeffect> effectList = null;
		try {
			AssetManager am = getAssets();
			InputStream inputStream = am.open(fileNmae);
			effectList = MakeupConfigParser.parseEffects(inputStream, fileNmae, null);
		} catch (Exception e) {
			Debug.e("MakeupActivity", "ERROR: loadMakeupEffects ");
		}
		return effectList;
	}

	private void bindViews() {
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_beauty_contrast).setOnTouchListener(this);
		surfaceView = (MakeupSurfaceView) findViewById(R.id.gl_makeup_view);

		findViewById(R.id.btn_prefilter).setOnClickListener(this);
		findViewById(R.id.btn_nextfilter).setOnClickListener(this);

		effectNameView = (TextView) findViewById(R.id.tvw_effect_name);
	}

	/**
	 * Returning false leaves the touch unconsumed, so the contrast button's normal handling still
	 * runs.
	 */
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	public void onClick(View v) {
		if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_save")) {
		} else if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_prefilter")) {
			// currentIndex starts at -1, so the first press on previous wraps to the last item:
			// with five effects, -1 becomes 4, and moving back from 0 also gives 4.
			if (currentIndex <= 0)
				currentIndex = effects.size() - 1;
			else
				currentIndex--;

			currentEffect = effects.get(currentIndex);
			effectNameView.setText(currentEffect.getName());

			surfaceView.setMuEffect(currentEffect);
		} else if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_nextfilter")) {
			// Next wraps the other way: from -1 it goes to 0, from the last index (4 of 5) back to
			// 0, and otherwise it adds one.
			if (currentIndex >= effects.size() - 1)
				currentIndex = 0;
			else
				currentIndex++;

			currentEffect = effects.get(currentIndex);
			effectNameView.setText(currentEffect.getName());

			surfaceView.setMuEffect(currentEffect);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		effects = loadEffects("MakingUp.plist");
		if (effects == null) {
			Debug.e("MakeupActivity", "ERROR: effect list is null");
			finish();
		}

		setContentView(R.layout.filter_layout);

		bindViews();

		// 视图绑定后才能加载图片
		this.surfaceView.loadImage(MtImageControl.instance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

}
