/*
 * Makeup screen that renders effects through a MakeupSurface created in code rather than taken
 * from the layout, and shows the results as a bitmap in an ImageView. onCreate parses the
 * NudeLook.plist effect list and binds the views. It then creates the surface, registers this
 * activity as its OnGLRunListener and loads the MtImageControl image. Switching effects or
 * releasing a seek bar starts work on the surface and shows a progress dialog. The listener
 * callbacks then clear busy and post refreshPreview or syncSeekBars to handler, so view updates
 * happen there. Save writes the current image and a contrast picture into resultDir.
 */
package com.renvozo.makeup.demo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.makeup.core.Debug;
import com.renvozo.makeup.core.MakeupRender;
import com.renvozo.makeup.core.MakeupSurface;
import com.renvozo.makeup.core.MakingUpeffect;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.makeup.core.MtImageNode;
import com.renvozo.makeupeffect.R;
import com.renvozo.makeup.plist.MakeupConfigParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

public class MakeupOffscreenActivity extends Activity implements OnClickListener, OnTouchListener,
		MakeupRender.OnGLRunListener, OnSeekBarChangeListener {

	private MakeupSurface surface = null;
	private ArrayList<MakingUpeffect> effects;
	private int currentIndex = -1;
	private MakingUpeffect currentEffect = null;
	private TextView effectNameView = null;
	ImageView previewView = null;

	SeekBar beautySeekBar = null;
	SeekBar muSeekBar = null;

	TextView alphaValueView;

	int beautyAlpha = 100;
	int muAlpha = 100;

	/**
	 * busy becomes true when the surface starts loading the image and goes back to false in each
	 * completion callback that follows.
	 */
	private boolean busy = false;
	private ProgressDialog progressDialog = null;

	private String resultDir = Environment.getExternalStorageDirectory() + "/MtDemo/result";

	private String effectFile = "NudeLook.plist";

	/**
	 * Only IO failures are caught here; parser configuration errors just print a trace, and other
	 * exceptions propagate. The elapsed time is logged unless the asset cannot be opened.
	 */
	private ArrayList<MakingUpeffect> loadEffects(String fileNmae) {
		ArrayList<MakingUpeffect> effectList = null;
		try {
			AssetManager am = getAssets();
			long beginTime = System.currentTimeMillis();
			InputStream inputStream = am.open(fileNmae);
			try {
				effectList = MakeupConfigParser.parseEffects(inputStream, fileNmae, null);
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			}
			long endTime = System.currentTimeMillis();
			Debug.e(Debug.TAG, "Parse plist use " + (endTime - beginTime) + "ms");
		} catch (IOException e) {
			Debug.e("MakeupActivity", "ERROR: loadMakeupEffects ");
		}
		return effectList;
	}

	private void bindViews() {
		findViewById(R.id.btn_save).setOnClickListener(this);

		findViewById(R.id.btn_prefilter).setOnClickListener(this);
		findViewById(R.id.btn_nextfilter).setOnClickListener(this);

		effectNameView = (TextView) findViewById(R.id.tvw_effect_name);

		previewView = (ImageView) findViewById(R.id.imgv_preview);
		// The preview starts with the image from getShowImage(1), which refreshPreview replaces
		// with getShowImage(2) after each render.
		previewView.setImageBitmap(MtImageControl.instance().getShowImage(1));

		beautySeekBar = (SeekBar) findViewById(R.id.seek_beauty_alpha);
		beautySeekBar.setOnSeekBarChangeListener(this);
		// Only the makeup-strength bar is visible; the beauty bar is hidden but still has the
		// listener and is kept in sync.
		beautySeekBar.setVisibility(View.GONE);

		muSeekBar = (SeekBar) findViewById(R.id.seek_mu_alpha);
		muSeekBar.setOnSeekBarChangeListener(this);

		alphaValueView = (TextView) findViewById(R.id.tv_alpha_value);

		progressDialog = new ProgressDialog(MakeupOffscreenActivity.this);
		// The user cannot dismiss the dialog; hideProgress cancels it once the work finishes.
		progressDialog.setCancelable(false);
	}

	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.cancel();
		}
	}

	private void showProgress(String title) {
		if (progressDialog != null) {
			progressDialog.setTitle(title);
			progressDialog.show();
		}
	}

	public void onClick(View v) {
		if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_save")) {
			showProgress("正在保存");
			// The file is named after the current time in milliseconds, so each save gets a new
			// name in resultDir.
			String path = resultDir + "/" + System.currentTimeMillis() + ".jpg";
			Bitmap bitmap = BitmapFactory.decodeFile("/storage/sdcard0/MtDemo/piclogo.png");
			Bitmap newBitmap = BitmapFactory.decodeFile("/storage/sdcard0/MtDemo/new.png");
			Bitmap oldBitmap = BitmapFactory.decodeFile("/storage/sdcard0/MtDemo/old.png");

			MtImageControl.instance().saveCurrentImage(path, 1f, 100, 2, 1f);

			// The contrast image is built from five nodes. Each takes a full 0–1 first rectangle,
			// and a second rectangle places it: the two MtImageControl images at x 0–0.4 and
			// 0.5–0.9, and the three bitmaps in smaller boxes at higher y values.
			MtImageNode originNode = new MtImageNode();
			originNode.addImage(MtImageControl.instance(), 0, new RectF(0.0f, 0.0f, 1.0f,
					1.0f), new RectF(0.0f, 0.0f, 0.4f, 1.0f));

			MtImageNode resultNode = new MtImageNode();
			resultNode.addImage(MtImageControl.instance(), 2, new RectF(0.0f, 0.0f, 1.0f,
					1.0f), new RectF(0.5f, 0.0f, 0.9f, 1.0f));

			MtImageNode oldLabelNode = new MtImageNode();
			oldLabelNode.addImage(oldBitmap, new RectF(0.0f, 0.0f, 1.0f, 1.0f), new RectF(0.023333333f, 0.77555555f,
					0.29f, 0.86444443f));

			MtImageNode newLabelNode = new MtImageNode();
			newLabelNode.addImage(newBitmap, new RectF(0.0f, 0.0f, 1.0f, 1.0f), new RectF(0.71f, 0.77555555f,
					0.9766667f, 0.86444443f));

			MtImageNode logoLabelNode = new MtImageNode();
			logoLabelNode.addImage(bitmap, new RectF(0.0f, 0.0f, 1.0f, 1.0f), new RectF(0.39333335f, 0.9f, 0.6066667f,
					0.96444446f));
			ArrayList<MtImageNode> list = new ArrayList<MtImageNode>();
			list.add(originNode);
			list.add(resultNode);
			list.add(oldLabelNode);
			list.add(newLabelNode);
			list.add(logoLabelNode);
			MtImageControl.puzzleImage(list, resultDir + "/makeupContrast.jpg", 600, 450, 0xFFFFFF);
			hideProgress();
			Toast.makeText(this, "已保存到:" + path, 1).show();
		} else if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_prefilter")) {
			// Previous and next wrap around the list the same way as in MakeupActivity. The
			// progress dialog shown after setMuEffect stays up until a callback hides it.
			if (currentIndex <= 0)
				currentIndex = effects.size() - 1;
			else
				currentIndex--;

			currentEffect = effects.get(currentIndex);
			effectNameView.setText(currentEffect.getName());
			surface.getDefaultAlpha();

			surface.setMuEffect(currentEffect);
			showProgress("切换妆容");
		} else if (v.getId() == ResourceUtils.getIdentifier(this, "id", "btn_nextfilter")) {
			if (currentIndex >= effects.size() - 1)
				currentIndex = 0;
			else
				currentIndex++;

			currentEffect = effects.get(currentIndex);
			effectNameView.setText(currentEffect.getName());

			surface.setMuEffect(currentEffect);
			showProgress("切换妆容");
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
		setContentView(R.layout.layout_offscreen_activity);
		effects = loadEffects(effectFile);
		if (effects == null) {
			Debug.e("MakeupActivity", "ERROR: effect list is null");
			finish();
		}

		bindViews();

		surface = new MakeupSurface();
		surface.setOnGLRunListener(this);
		surface.loadImage(MtImageControl.instance());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		surface.onDestroy();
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

	/**
	 * Posted from the render callbacks, so the ImageView is only touched through handler.
	 */
	Runnable refreshPreview = new Runnable() {
		public void run() {
			long enterTime = System.currentTimeMillis();
			previewView.setImageBitmap(MtImageControl.instance().getShowImage(2));
			long costTime = System.currentTimeMillis() - enterTime;
		}
	};

	/**
	 * Pushes the alphas read in onLoadImageEnd into both seek bars. It is posted through handler
	 * so the bars are set from the handler's thread rather than the callback's.
	 */
	Runnable syncSeekBars = new Runnable() {
		public void run() {
			muSeekBar.setProgress(muAlpha);
			beautySeekBar.setProgress(beautyAlpha);
		}
	};

	public void onSurfaceCreated() {

	}

	public void onSwitchEffectStart() {
	}

	public void onSwitchEffectEnd(boolean success, long useTime) {
		Debug.d(Debug.TAG, "onSwitchEffectEnd use " + useTime);
		busy = false;
		handler.post(refreshPreview);
	}

	public void onFaceChangedCompleted(long useTime) {
	}

	public void onFocusChangedCompleted(long useTime) {
	}

	/**
	 * Among the listener callbacks, only this one hides the progress dialog opened by
	 * showProgress.
	 */
	public void onMuEffectRenderCompleted(long useTime) {
		Debug.d(Debug.TAG, "onMuEffectRenderCompleted use " + useTime);
		busy = false;
		handler.post(refreshPreview);
		hideProgress();
	}

	public void onChangeMuEffectAlphaEnd(long useTime) {
		Debug.d(Debug.TAG, "onChangeMuEffectAlphaEnd use " + useTime);
		busy = false;
		handler.post(refreshPreview);
	}

	public void onChangeBeautyAlphaEnd(long useTime) {
		Debug.d(Debug.TAG, "onChangeBeautyAlphaEnd use " + useTime);
		busy = false;
		handler.post(refreshPreview);
	}

	public void onPartFeatureRenderCompleted(long useTime) {
	}

	public void onWaterMarkCompleted(long useTime) {
	}

	public void onLoadImageStart() {
		busy = true;
	}

	public void onLoadImageEnd(boolean success, long useTime) {
		// The surface's current alphas are cast to int for the seek bars, so 80.0 becomes 80.
		beautyAlpha = (int) surface.getBeautyAlpha();

		muAlpha = (int) surface.getMuEffectAlpha();

		handler.post(syncSeekBars);
		busy = false;
	}

	public void onError(int error) {
	}

	public void onGLRelease() {
	}

	/**
	 * Dragging only records the value and updates the label; nothing is sent to the surface until
	 * the touch ends in onStopTrackingTouch.
	 */
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (seekBar.getId() == R.id.seek_beauty_alpha) {
			beautyAlpha = progress;
		} else if (seekBar.getId() == R.id.seek_mu_alpha) {
			muAlpha = progress;
			runOnUiThread(new Runnable() {
				public void run() {
					alphaValueView.setText(String.valueOf(muSeekBar.getProgress()));
				}
			});
		}
	}

	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	public void onStopTrackingTouch(SeekBar seekBar) {
		// Applying the stored alpha on release means one render per drag rather than one per
		// progress step.
		if (seekBar.getId() == R.id.seek_beauty_alpha) {
			surface.setBeautyAlpha(beautyAlpha);
		} else if (seekBar.getId() == R.id.seek_mu_alpha) {
			surface.setMuEffectAlpha(muAlpha);
		}
		showProgress("正在渲染");
	}

}
