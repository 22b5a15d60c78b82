/*
 * Skin tone screen with three sliders (whitening, skin colour, wheat colour) over a native
 * ToolSkinColorAdjust. onCreate restores the slider levels, connects the listener classes and
 * shows the adjuster's preview image. onStart then starts one ProcessImageTask. OK commits through
 * ok() and pushes the image to the shared CosmesisControlHolder only when the adjuster reports it
 * has processed something. Cancel and back call cancel(). Both paths disable the sliders first and
 * close with a slide-down transition.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.TransitionUtils;
import com.mt.core.ToolSkinColorAdjust;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

/**
 * 肤色
 */
public class ColorOfSkinActivity extends BaseActivity
{

	static final String TAG = ColorOfSkinActivity.class.getName();

	/**
	 * Kept so onDestroy can cancel the task if it is still running.
	 */
	private ProcessImageTask skinTask;

	ToolSkinColorAdjust colorAdjust;

	PopupWindow popupWindow;

	ImageView imageView;

	TextView sizeText;

	Bitmap originalBitmap;

	/**
	 * 美白程度
	 */
	SeekBar whiteningSeekBar;

	/**
	 * 肤色程度
	 */
	SeekBar colorSeekBar;

	/**
	 * 小麦肤色程度
	 */
	SeekBar wheatSeekBar;

	/**
	 * Index 0 is not read here. The array is saved and restored under "SaveEditSet", so the
	 * sliders keep their positions across recreation.
	 */
	int[] levels = { 0, 50, 50, 0 };// 下标1~3：美白、肤色、小麦色

	/**
	 * onStart runs on every return to the foreground. This flag limits the activity to a single
	 * processing task.
	 */
	boolean started;

	/**
	 * Sliders are disabled first so that no change arrives while the result is committed.
	 */
	final void applyAndFinish() {
		if (whiteningSeekBar != null) {
			whiteningSeekBar.setEnabled(false);
		}
		if (colorSeekBar != null) {
			colorSeekBar.setEnabled(false);
		}
		if (wheatSeekBar != null) {
			wheatSeekBar.setEnabled(false);
		}
		if (colorAdjust.isProcessed()) {
			colorAdjust.ok();

			CosmesisControlHolder.getCosmesisControl().pushImage();
		}
		closeActivity();
	}

	/**
	 * Discards the adjustment whether or not anything was processed.
	 */
	final void cancelAndFinish() {
		if (whiteningSeekBar != null) {
			whiteningSeekBar.setEnabled(false);
		}
		if (colorSeekBar != null) {
			colorSeekBar.setEnabled(false);
		}
		if (wheatSeekBar != null) {
			wheatSeekBar.setEnabled(false);
		}
		colorAdjust.cancel();

		closeActivity();
	}

	private void closeActivity() {
		finish();
		TransitionUtils.slideDownTransition(this);
	}

	final void startProcessing() {
		if (!started) {
			started = true;
			skinTask = new ProcessImageTask(ColorOfSkinActivity.this);
			skinTask.execute();
		}

	}

	@Override
	public void onBackPressed() {
		// Records a click event for the cancel action before discarding.
		ClickStatistics.onEvent("021301");
		Debug.log(TAG, ">>>click cancel id = 021301");
		cancelAndFinish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_color_of_skin);
		if (savedInstanceState != null) {
			levels = savedInstanceState.getIntArray("SaveEditSet");
		}

		View popupView = View.inflate(this, R.layout.seekbar_popupview, null);
		sizeText = (TextView) popupView.findViewById(R.id.txt_size);
		// Popup that shows a size value next to a slider, sized by the layout constants.
		popupWindow = new PopupWindow(popupView, BeautyLayoutUtils.ARROW_WIDTH, BeautyLayoutUtils.ARROW_OFFSET);

		whiteningSeekBar = (SeekBar) findViewById(R.id.sb_whitening_level);
		colorSeekBar = (SeekBar) findViewById(R.id.sb_color_level);
		wheatSeekBar = (SeekBar) findViewById(R.id.sb_wheat_level);

		whiteningSeekBar.setProgress(levels[1]);
		colorSeekBar.setProgress(levels[2]);
		wheatSeekBar.setProgress(levels[3]);

		whiteningSeekBar.setOnSeekBarChangeListener(new SkinSeekListenerFirst(this));
		colorSeekBar.setOnSeekBarChangeListener(new ColorOfSkinSeekListener(this));
		wheatSeekBar.setOnSeekBarChangeListener(new SkinSeekListenerThird(this));

		Button btnOk = (Button) findViewById(R.id.btn_ok);
		Button btnCancel = (Button) findViewById(R.id.btn_cancel);
		Button btnContrast = (Button) findViewById(R.id.btn_contrast);
		btnOk.setOnClickListener(new SaveClickListener(this));
		btnCancel.setOnClickListener(new ColorOfSkinCancelListener(this));
		btnContrast.setOnTouchListener(new SkinContrastTouchListener(this));

		colorAdjust = new ToolSkinColorAdjust();
		// The adjuster must be initialised with the native environment before it can give the
		// preview image below.
		colorAdjust.init(CosmesisControlHolder.nativeEnvironment.getJni());

		imageView = (ImageView) findViewById(R.id.img_content);
		originalBitmap = colorAdjust.getShowOralImage();
		imageView.setImageBitmap(originalBitmap);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (skinTask != null && !skinTask.isCancelled()) {
			// Passing true lets a running task be interrupted.
			skinTask.cancel(true);
		}
		// The image is detached before its bitmap is recycled, so the ImageView never draws a
		// recycled bitmap.
		imageView.setImageBitmap(null);
		BitmapUtil.recycle(originalBitmap);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putIntArray("SaveEditSet", levels);
	}

	@Override
	protected void onStart() {
		super.onStart();
		startProcessing();
	}

}
