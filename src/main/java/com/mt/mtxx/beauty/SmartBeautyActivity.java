/*
 * Screen that applies one-tap beauty effects through ToolCosmeticSelector; the user picks an
 * effect by swiping the preview and a strength level by tapping an icon. Each choice sets effectId
 * or beautyLevel and calls processImage. Its background task stores a new procImage and hands
 * display back to the UI thread, and processing blocks further choices until then. The first
 * result is revealed with a frame animation or a BlingEffectView preview, and animating blocks
 * input until that ends. Confirm runs the apply task and cancel runs the cancel task, and each
 * then closes the screen.
 */
package com.mt.mtxx.beauty;

import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.renvozo.camera.orientation.CameraStorage;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.library.util.storage.StoragePathUtils;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.util.SoundUtil;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.BlingEffectView;
import com.renvozo.widget.FlingImageView;
import com.renvozo.widget.OnSwipeListener;
import com.renvozo.widget.scroll.SpeedLayoutManager;
import com.mt.core.ToolCosmeticSelector;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implements OnSwipeListener so fling gestures on the effect preview switch effects.
 */
public class SmartBeautyActivity extends BaseActivity implements
		View.OnClickListener, OnSwipeListener {

	private RelativeLayout rootLayout;
	private ImageView levelImage;
	private TextView levelText;
	private FlingImageView effectPreview = null;
	/**
	 * The image task moves the previous value to lastBitmap before replacing it, so refreshPreview
	 * can recycle the old bitmap.
	 */
	Bitmap procImage = null;// 处理的图片
	/* Cosmestic select */
	ToolCosmeticSelector selector = null;
	/* 素材集合 */
	ArrayList<EffectItem> filters = null;
	/* 效果级别 */
	private int[] levels = new int[20];
	/**
	 * Strength level 1, 2 or 3; toggleLevel cycles 2, 1, 3, 2, and the apply task offsets the
	 * statistics id by it.
	 */
	int beautyLevel = 2;
	/* 是否第一次加载 */
	boolean initialLoad = true;
	/**
	 * Plays the effect sound and is released in onDestroy.
	 */
	SoundUtil statistics = null;
	/* 原图/效果图对比按钮 */
	private Button contrastButton = null;
	/**
	 * True between onPause and onResume; it suppresses sound and the BlingEffectView preview, and
	 * makes the result step only refresh the image.
	 */
	boolean paused2 = false;
	RecyclerView recyclerView;
	EffectListAdapter adapter;
	/**
	 * Set by onSwipe so the result step scrolls the list to the new selection;
	 * SmartBeautyActivity$4$2$1 clears it 50 ms later.
	 */
	boolean scrolling;
	ImageLoaderManager scrollHelper;
	private SpeedLayoutManager layoutManager;
	/**
	 * Adapter position of the highlighted effect; selectFilter and onSwipe notify both the old and
	 * the new row when it changes.
	 */
	int selectedIndex = 0;
	int effectId = 0;// 当前使用的效果
	/**
	 * Input lock set by toggleLevel, onSwipe and the image task; it is cleared by the result step,
	 * or by the task when it throws.
	 */
	boolean processing = false;// 是否在处理图片
	Bitmap thumbBitmap;
	/**
	 * While null, the image task writes and decodes a thumbnail before processing, so this happens
	 * once per activity if it succeeds.
	 */
	BitmapDrawable thumbDrawable;
	String thumbPath;
	private BlingEffectView previewView;
	/**
	 * Bitmap replaced by the latest task run; the next refreshPreview recycles it.
	 */
	Bitmap lastBitmap;
	ImageView beautyImageView;
	RelativeLayout animLayout;
	ImageView animView;
	/**
	 * Load animation with 40 ms frames: 1 to 10 are added in initViews, and 11 to 48 by the
	 * background loader.
	 */
	AnimationDrawable frameAnimation = new AnimationDrawable();
	/**
	 * Kept so the result step can interrupt a loader that has not finished.
	 */
	Thread animThread;
	/**
	 * True while the load animation or the preview runs; onClick, onSwipe and cancelEffect ignore
	 * input meanwhile.
	 */
	boolean animating;
	/**
	 * Total frame time in ms, 40 per added frame; all 48 frames give 1920.
	 */
	int animDuration;
	/**
	 * Created on the thread running field initialisation, the UI thread for an activity, so its
	 * posted runnables touch views safely.
	 */
	Handler handler = new SmartBeautyActivity$3(this);
	private CommonFlingAnimation tipAnimation;
	private int[] enabledIds = new int[0];

	/**
	 * Level 3 maps to the mid string and 1 to the extreme string; any other value, including 2,
	 * gets the normal string.
	 */
	private int getLevelStringId(int level) {
		int stringId = R.string.beautify__auto_beauty_level_nor;
		if (level == 3) {
			stringId = R.string.beautify__auto_beauty_level_mid;
		} else if (level == 1) {
			stringId = R.string.beautify__auto_beauty_level_extr;
		}
		return stringId;
	}

	/**
	 * True only when the item's id is listed in enabledIds and its CAMERA_SP_TABLE flag, keyed by
	 * the id and defaulting to true, is still set; a null item or an empty list gives false.
	 */
	boolean isFilterEnabled(EffectItem item) {
		boolean result = false;
		if (item == null || enabledIds == null || enabledIds.length <= 0) {
			return result;
		}
		for (int i = 0; i < enabledIds.length; i++) {
			if (item.id == enabledIds[i]
					&& PreferenceUtils.getBoolean("CAMERA_SP_TABLE",
							String.valueOf(item.id), true)) {
				return true;
			}
		}
		return result;
	}

	/**
	 * Rebuilds filters from an XML resource. Each filter tag becomes an EffectItem whose first
	 * three attributes are read by position as name, icon name and id (default 0). Parse errors
	 * are printed and keep the items read so far.
	 */
	private void loadFilters(int resId) {
		if (filters == null) {
			filters = new ArrayList<EffectItem>(20);
		} else {
			filters.clear();
		}

		XmlResourceParser xmlParser = getResources().getXml(resId);
		EffectItem entry = null;
		try {
			while (xmlParser.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (xmlParser.getEventType() == XmlPullParser.START_TAG) {
					String name = xmlParser.getName();
					if (name.equals("filter")) {
						entry = new EffectItem(SmartBeautyActivity.this);
						entry.name = xmlParser.getAttributeValue(0);
						entry.iconName = xmlParser.getAttributeValue(1);
						entry.id = xmlParser.getAttributeIntValue(2, 0);

						int count = xmlParser.getAttributeCount();
						// Later attributes are matched by name in any order, and unknown names are
						// ignored.
						for (int i = 3; i != count; i++) {
							if (xmlParser.getAttributeName(i).equals(
									"statisticsId")) {
								entry.statisticsId = xmlParser
										.getAttributeIntValue(i, 0);
							} else if (xmlParser.getAttributeName(i).equals(
									"isNewFilter")) {
								entry.isNew = xmlParser.getAttributeBooleanValue(
										i, false);
							} else if (xmlParser.getAttributeName(i).equals(
									"statisticsName")) {
								entry.statisticsName = xmlParser
										.getAttributeValue(i);
							} else if (xmlParser.getAttributeName(i).equals(
									"bgColor")) {
								entry.bgColor = xmlParser.getAttributeValue(i);
							}
						}
						filters.add(entry);
					}
				} else if (xmlParser.getEventType() == XmlPullParser.END_TAG) {
				} else if (xmlParser.getEventType() == XmlPullParser.TEXT) {
				}
				// Advances on every event, including the ignored end and text events, so the loop
				// reaches END_DOCUMENT.
				xmlParser.next();
			}
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void selectFilter(int index) {
		// An out-of-range index is ignored; otherwise both rows are notified so the highlight
		// moves.
		if (index >= 0 && index < adapter.getItemCount()) {
			adapter.notifyItemChanged(selectedIndex);
			selectedIndex = index;
			adapter.notifyItemChanged(selectedIndex);
		}
	}

	/**
	 * Builds a fresh view that fills the root layout; only showPreview adds it to the layout.
	 */
	private void initPreview() {
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		previewView = new BlingEffectView(this, true);
		previewView.setLayoutParams(layoutParams);
	}

	/**
	 * 显示预览
	 */
	final void showPreview() {
		// When paused, animating is not set and nothing is shown.
		if (!paused2) {
			animating = true;
			if (SettingPreferences.getInstance().isSound()) {
				handler.post(new SmartBeautyActivity$1(this));

			}
			rootLayout.addView(previewView);
			previewView.setHandler(handler);
			// After 2 s, SmartBeautyActivity$2 removes the view and releases animating.
			handler.postDelayed(new SmartBeautyActivity$2(this), 2000);

		}

	}

	/**
	 * 隐藏预览
	 */
	final void hidePreview() {
		if (rootLayout != null) {
			rootLayout.removeView(previewView);
		}
		// Nulled after removal, so another showPreview needs initPreview to run first.
		previewView = null;
	}

	private void saveBeautyLevel() {
		PreferenceUtils.putInt("SP_NAME_SMART_BEAUTY",
				"BEAUTY_LEVEL_KEY", beautyLevel);
	}

	/**
	 * Lazily creates the selector and binds it to the shared engine on first use.
	 */
	final ToolCosmeticSelector getSelector() {
		if (selector == null) {
			selector = new ToolCosmeticSelector();
			selector.init(CosmesisControlHolder.nativeEnvironment.getJni());
		}
		return selector;
	}

	private void initViews() {
		// 确认按钮
		findViewById(R.id.btn_ok).setOnClickListener(this);
		// 取消按钮
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		// 设置Title
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.beautify__auto_beauty_effect);
		// 效果预览
		effectPreview = (FlingImageView) findViewById(R.id.effect_preview);
		effectPreview.setOnFlingGestureListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.recycleview_effect);
		recyclerView.setSaveEnabled(false);
		layoutManager = new SpeedLayoutManager(this);
		layoutManager.setOrientation(SpeedLayoutManager.HORIZONTAL);
		layoutManager.setScrollSpeed(500.0F); // scroll speed
		recyclerView.setLayoutManager(layoutManager);
		// Always starts at level 2; the value saved by saveBeautyLevel is not read here.
		beautyLevel = 2;
		levelImage = (ImageView) findViewById(R.id.imgv_level);
		levelImage.setImageLevel(beautyLevel);
		levelImage.setOnClickListener(this);
		levelText = (TextView) findViewById(R.id.tv_level);
		levelText.setText(getLevelStringId(beautyLevel));
		rootLayout = (RelativeLayout) findViewById(R.id.rlayout_root);
		// 原图对比按钮
		contrastButton = (Button) findViewById(R.id.pic_contrast);
		contrastButton.setOnTouchListener(new BeautyTouchListenerHolder(this));
		tipAnimation = (CommonFlingAnimation) findViewById(R.id.fling_tip_animation);
		tipAnimation.setRepeatTime(3);
		beautyImageView = (ImageView) findViewById(R.id.imgView_beauty);
		animLayout = (RelativeLayout) findViewById(R.id.rlayout_anim);
		animView = (ImageView) findViewById(R.id.anim_view);
		// When CameraStorage allows saving, the beauty view gets a 3:4 box from the screen width
		// (720 px wide gives 720 * 320 / 240 = 960 px tall). Frames 1 to 10 load here and the rest
		// on a background thread; otherwise the BlingEffectView preview is built.
		if (CameraStorage.canSaveToStorage()) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) beautyImageView
					.getLayoutParams();
			layoutParams.height = DeviceUtil.getScreenWidth() * 320 / 240;
			beautyImageView.setLayoutParams(layoutParams);
			for (int i = 1; i <= 10; i++) {
				int id = getResources().getIdentifier("beauty_" + i,
						"drawable", this.getPackageName());
				frameAnimation.addFrame(getResources().getDrawable(id), 40);
				animDuration += 40;
			}
			loadAnimFrames();
		} else {
			initPreview();
		}
	}

	/**
	 * 更新图片预览
	 */
	final void refreshPreview() {
		// Recycles the bitmap replaced by the last task run before showing the current procImage.
		BitmapUtil.recycle(lastBitmap);
		effectPreview.setImageBitmap(procImage);
		effectPreview.invalidate();
	}

	final void processImage() {
		// Each call starts a new task; toggleLevel and onSwipe set processing first, and the task
		// sets it again itself.
		new SmartBeautyActivity$4(this, this).execute();
	}

	private void toggleLevel() {
		if (processing) {
			return;
		}
		processing = true;
		int newLevel = 2;
		// Cycles 2, 1, 3, 2; any other value falls back to 2.
		if (beautyLevel == 1) {
			newLevel = 3;
		} else if (beautyLevel == 2) {
			newLevel = 1;
		}
		beautyLevel = newLevel;
		saveBeautyLevel();
		levelImage.setImageLevel(beautyLevel);
		levelText.setText(getLevelStringId(beautyLevel));
		processImage();
	}

	private void cancelEffect() {
		// Back and cancel are ignored while a task, animation or tip runs, so the screen does not
		// close mid-task.
		if (processing || animating || isTipShowing()) {
			return;
		}
		new SmartBeautyActivity$6(this, this).execute();
	}

	final void exitWithEvent() {
		ClickStatistics.onEvent("020901");
		finish();
		TransitionUtils.slideDownTransition(this);
	}

	private void confirmEffect() {
		// Ignored until the current task's result has been shown.
		if (processing) {
			return;
		}
		ClickStatistics.onEvent("020902");
		reportFlurry();
		applyEffect();
	}

	/**
	 * Report the beauty parameters to Flurry.
	 */
	private void reportFlurry() {
		Map<String, String> params = new HashMap<String, String>();

		params.put("一键美颜效果",
				adapter.getItem(selectedIndex).statisticsName);
		FlurryAgent.logEvent("高级美颜参数", params);
		Debug.print("Flurry",
				">>>SmartBeautyActivity 一键美颜效果 = "
						+ params.get("一键美颜效果"));
	}

	/**
	 * Clears the FilterCacheImgs cache and asks the engine to write a JPEG thumbnail, passing 100
	 * dp converted to pixels and 100. It then decodes the file into thumbBitmap and thumbDrawable;
	 * if no file was written, message 5 makes the handler show a toast and finish.
	 */
	final void saveThumbnail() {
		String tmpDirPath = StoragePathUtils
				.getCacheDir(getApplicationContext())
				+ "/FilterCacheImgs/";
		File temp = new File(tmpDirPath);
		if (temp != null && temp.exists()) {
			FileUtils.deleteDirectory(temp, true);
		}
		// The timestamp gives each thumbnail a new file name.
		thumbPath = tmpDirPath + "myxj_thumb" + System.currentTimeMillis()
				+ ".jpg";
		File f = new File(thumbPath);
		if (f.exists()) {
			f.delete();
		} else {
			// The directory was deleted just above, so it is recreated before the engine writes
			// into it.
			f.getParentFile().mkdirs();
		}
		CosmesisControlHolder.nativeEnvironment.getJni().saveImageWithPath(thumbPath,
				DeviceUtil.dip2px(getApplicationContext(), 100f), 100);
		Debug.trace("IMGFilterActivity", ">>>saveImageWidthPath=" + f.exists());
		if (!f.exists()) {
			handler.sendEmptyMessage(5);
		} else {
			thumbBitmap = BitmapUtil.decodeFile(thumbPath);
			Debug.trace("IMGFilterActivity", ">>>saveImageWidthPath thumb end");
			thumbDrawable = new BitmapDrawable(thumbBitmap);
		}
	}

	final void playAnimation() {
		animating = true;
		if (SettingPreferences.getInstance().isSound()) {
			if (!paused2) {
				statistics.playSound(3);
			}
		}
		// The overlay shows the processed image and fades in while the frames play behind it.
		if (BitmapUtil.isAvailable(procImage)) {
			animView.setImageBitmap(procImage);
		}
		animView.setVisibility(View.VISIBLE);
		Animation fadeInAniamtion = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.anim_fade_in);
		animView.startAnimation(fadeInAniamtion);
		animLayout.setVisibility(View.VISIBLE);
		if (frameAnimation != null) {
			frameAnimation.start();
		}
		Debug.print("IMGFilterActivity", ">>>animTime=" + animDuration);
		// Runs longer than 1 s end 300 ms early: 48 frames give 1920 - 300 = 1620 ms, and the
		// reduced value is stored back in animDuration.
		if (animDuration > 1000) {
			animDuration -= 300;
		}
		handler.postDelayed(new SmartBeautyActivity$7(this), animDuration);
	}

	boolean animLoaded = false;

	private void loadAnimFrames() {
		// Kept in animThread so the result step can interrupt it if the animation must play first.
		animThread = new Thread(new SmartBeautyActivity$8(this));
		animThread.start();
	}

	final void showTip() {
		// Shown once only: the preference is cleared after the first display.
		if (tipAnimation != null && SettingPreferences.isShowSmartyFlingTips()) {
			tipAnimation.setVisibility(View.VISIBLE);
			tipAnimation.start();
			SettingPreferences.setShowSmartyFlingTips(false);
		}
	}

	@Override
	public void onSwipe(boolean rightToLeft) { // 响应左右滑动切换效果
		// Ignored while busy, while the tip or animation runs, or when isRepeatedWithin(500)
		// reports a repeat.
		if (processing || isTipShowing() || isRepeatedWithin(500) || animating) {
			return;
		}
		processing = true;
		int index = selectedIndex;
		if (rightToLeft) {
			index += 1;
		} else {
			index -= 1;
		}
		// Wraps around: going back from 0 gives size - 1, and going forward from the last item
		// wraps by modulo; with 5 filters, index 4 moving right gives 5 % 5 = 0.
		if (index < 0) {
			index = filters.size() - 1;
		}
		index = index % filters.size();
		EffectItem entry = adapter.getItem(index);
		boolean isEnabled = isFilterEnabled(entry);
		// Clears an enabled item's flag the first time it is swiped to.
		if (isEnabled) {
			PreferenceUtils.putBoolean("CAMERA_SP_TABLE",
					String.valueOf(entry.id), false);
		}
		effectId = entry.id;
		adapter.notifyItemChanged(selectedIndex);
		selectedIndex = index;
		adapter.notifyItemChanged(selectedIndex);
		// Makes the result step scroll the list to the new selection.
		scrolling = true;
		processImage();
		ClickStatistics.onEvent("020917");
		Debug.print("IMGFilterActivity",
				">>>click smarty fling id = 020917");
	}

	protected void initLevels() {
		// Resets the first-load flag and fills every entry of levels with 100.
		initialLoad = true;
		Arrays.fill(levels, 100);
	}

	@Override
	public synchronized void onClick(View v) {
		// All three buttons are ignored while a repeat is detected, an animation runs or the tip
		// shows.
		if (isRepeatedWithin(500) || animating || isTipShowing()) {
			return;
		}
		switch (v.getId()) {
		case R.id.btn_ok:
			confirmEffect();
			break;
		case R.id.btn_cancel:
			cancelEffect();
			break;
		case R.id.imgv_level:
			toggleLevel();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.smart_beauty);
		statistics = new SoundUtil();
		initViews();
		initLevels();
		// Order matters: the views and the selector must exist before procImage is read, filters
		// must be loaded before the adapter and selectFilter, and the default effect id comes from
		// item 0 before the first processImage.
		scrollHelper = ImageLoaderManager.attachTo(recyclerView, this);
		selector = getSelector();
		procImage = selector.getShowProcImage();
		// 加载素材
		int listId = R.xml.plist_auto_beauty;
		loadFilters(listId);
		refreshPreview();
		adapter = new EffectListAdapter(this);
		recyclerView.setAdapter(adapter);
		recyclerView.setSaveEnabled(false);
		selectFilter(selectedIndex);
		EffectItem defaultEffectItem = adapter.getItem(selectedIndex);
		effectId = defaultEffectItem.id;
		// Builds the BlingEffectView in both storage cases, so showPreview has one for the first
		// result.
		initPreview();
		processImage();
	}

	@Override
	public void onDestroy() {
		// Detaches the bitmap from the view before recycling it.
		effectPreview.setImageBitmap(null);
		BitmapUtil.recycle(procImage);
		statistics.release();
		if (scrollHelper != null) {
			scrollHelper.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through cancelEffect and is ignored while busy; Menu is consumed and does
		// nothing.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: // 退出此界面
			cancelEffect();
			break;
		case KeyEvent.KEYCODE_MENU: // 屏蔽掉menu键，防止多次弹出菜单
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	@Override
	protected void onPause() {
		// Stops the tip so isTipShowing no longer blocks input after returning.
		paused2 = true;
		if (tipAnimation != null) {
			tipAnimation.stop();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		paused2 = false;
		super.onResume();
	}

	public boolean isTipShowing() {

		return tipAnimation != null ? tipAnimation.isRunning() : false;
	}

	/**
	 * Applies the processed effect, or cancels when nothing was processed.
	 */
	public void applyEffect() {
		// If nothing was processed, the screen closes through the cancel path instead of pushing
		// an image.
		if (!getSelector().isProcessed()) {
			cancelEffect();
			return;
		}
		new SmartBeautyActivity$5(this, this).execute();
	}

	@Override
	protected boolean isFlurrySessionEnabled() {
		return true;
	}

	@Override
	protected String getFlurryEvent() {
		return "一键美颜";
	}

}
