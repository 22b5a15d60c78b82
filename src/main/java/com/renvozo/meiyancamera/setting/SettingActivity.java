/*
 * Main settings screen. Its rows open the camera, picture, video, language, quality, feedback and
 * about screens, and it also has an update row and a follow button. initUpdateRow decides the
 * update row: when configuration requires update checks, clicks go through UpdateController, which
 * reports back through the PushActionListener callbacks onIndexChanged (shows a no-update toast)
 * and onPushReceived (shows the update dialog). On the Google channel a click opens the Play Store
 * listing instead, and in any other case without update checks the row is hidden. The activity is
 * registered with EventBus from onCreate to onDestroy so onEvent(StateC) can mark new feedback,
 * and onResume refreshes the badges, language name and quality label on every return to the
 * screen.
 */
package com.renvozo.meiyancamera.setting;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.Weixin.WeixinShareTextRequest;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.media.editor.adapter.AdapterManager;
import com.renvozo.myxj.state.StateC;
import com.renvozo.myxj.util.PictureSizeUtil;
import com.renvozo.net.NetworkUtils;
import com.renvozo.push.PushData;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.util.app.TransitionUtils;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import de.greenrobot.event.EventBus;

public class SettingActivity extends BaseActivity implements
		View.OnClickListener, PushActionListener {
	final static String TAG = SettingActivity.class.getSimpleName();

	private Button cancelButton;
	private Button aboutButton;

	private ImageView feedbackNewIcon;

	private Button attentionButton; // 关注
	private RelativeLayout divisionLayout;
	private RelativeLayout updateLayout;
	private RelativeLayout feedbackLayout;
	private ImageView updateNewIcon;

	private TextView languageText;
	private TextView qualityText;

	/**
	 * Only created when ApplicationConfigure requires update checks, and checkUpdate relies on it.
	 */
	private UpdateController updateController;

	/**
	 * Reused for every screen launched from onClick.
	 */
	private Intent intent;

	private boolean feedbackNewFlag;
	private boolean updateNewFlag;

	/**
	 * Replaced on each showCheckingDialog call. Both update callbacks dismiss whichever instance
	 * is current.
	 */
	ProgressDialog2 checkingDialog;

	/**
	 * Set when a check starts and cleared by either update callback, so a second click during a
	 * pending check only shows a toast.
	 */
	private boolean checkingUpdate = false;

	/**
	 * Touches outside the dialog do not cancel it, so it stays up until an update callback
	 * dismisses it.
	 */
	private void showCheckingDialog(String msg) {
		checkingDialog = new ProgressDialog2(this);
		checkingDialog.setCanceledOnTouchOutside(false);
		if (checkingDialog != null && !checkingDialog.isShowing()) {
			checkingDialog.show();
		}
	}

	/**
	 * 初始化界面元素
	 */
	private void initViews() {
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		((TextView) findViewById(R.id.tv_title)).setText(this
				.getString(R.string.setting__setting));

		aboutButton = (Button) findViewById(R.id.setting_above);

		feedbackLayout = (RelativeLayout) findViewById(R.id.rlayout_feedback);
		feedbackNewIcon = (ImageView) findViewById(R.id.iv_feedback_new);

		updateLayout = (RelativeLayout) findViewById(R.id.setting_update);
		updateNewIcon = (ImageView) findViewById(R.id.iv_update_new);

		findViewById(R.id.rlayout_camera_setting).setOnClickListener(this);
		findViewById(R.id.rlayout_picture_setting).setOnClickListener(this);
		findViewById(R.id.rlayout_video_setting).setOnClickListener(this);
		findViewById(R.id.rlayout_language_setting).setOnClickListener(this);
		findViewById(R.id.rlayout_quality_setting).setOnClickListener(this);

		attentionButton = (Button) findViewById(R.id.btn_attention);
		attentionButton.setOnClickListener(this);

		divisionLayout = (RelativeLayout) findViewById(R.id.setting_division);

		languageText = (TextView) findViewById(R.id.tv_language);
		qualityText = (TextView) findViewById(R.id.tv_quality);

		// The video row and its divider line are hidden below API level 14 or when AdapterManager
		// reports the device model as unsupported.
		if (Build.VERSION.SDK_INT < 14 || !AdapterManager.isSupportedModel()) {
			findViewById(R.id.line_video).setVisibility(View.GONE);
			findViewById(R.id.rlayout_video_setting).setVisibility(View.GONE);
		}

		cancelButton.setOnClickListener(this);
		aboutButton.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}

	private void checkUpdate() {
		int networkType = NetworkUtils.getNetworkType(getApplicationContext());
		// only network type 1 goes on to check; otherwise NetworkUtils shows its dialog
		if (networkType != 1) {
			NetworkUtils.showNetworkDialog(this, networkType);
		} else {
			// Only starts a check when none is pending.
			if (!checkingUpdate) {
				checkingUpdate = true;
				showCheckingDialog(getResources().getString(
						R.string.common__setting_checking_update));
				updateController.checkUpdate();
			} else {
				ToastUtils.showToast(getString(R.string.setting__check_and_update_in_bg));
			}
		}
	}

	/**
	 * Index 0 maps to the lower-quality label and 1 to the normal label. Any other value, such as
	 * 2 or -1, maps to the higher-quality label.
	 */
	private void refreshQualityText() {
		int selectId = PictureSizeUtil.getPictureSizeIndex();
		if (selectId == 0) {
			qualityText.setText(R.string.setting__quality_lower);
		} else if (selectId == 1) {
			qualityText.setText(R.string.setting__quality_normal);
		} else {
			qualityText.setText(R.string.setting__quality_higher);
		}

	}

	/**
	 * The UI work is posted through runOnUiThread, while checkingUpdate is cleared right away on
	 * the calling thread. Dismissal is wrapped in try/catch so an exception from the dialog is
	 * only printed.
	 */
	@Override
	public void onIndexChanged(int msgId) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ToastUtils.showToast(getString(R.string.setting__no_update));
				try {
					if (checkingDialog != null) {
						checkingDialog.dismiss();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		checkingUpdate = false;
	}

	@Override
	public void onPushClicked(PushData data) {

	}

	@Override
	public void onPushDismissed(PushData data) {

	}

	@Override
	public void onPushReceived(final PushData pushData) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UpdateController.showUpdateDialog(SettingActivity.this,
						pushData, false);
				try {
					if (checkingDialog != null) {
						checkingDialog.dismiss();
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
		checkingUpdate = false;
	}

	/**
	 * 关注行为的监听器
	 */
	public PlatformListener shareListener = new PlatformListener() {

		@Override
		public void onFinished(BasePlatform platform, int action,
				ShareResult result, Object... arg3) {
			Debug.log(TAG, ">>>platform:" + platform.getClass().getSimpleName()
				+ " action:" + action + " resultCode:" + result.getCode()
				+ " resultMsg:" + result.getMessage());
			if (platform.getClass().getSimpleName().equals(PlatformWeixin.class.getSimpleName())) {
				if (result.getCode() == -1006) {
					ToastUtils.showToast(R.string.common_not_install_weixin);
				}
			}
		}
	};

	/**
	 * The Google-channel row is shown and made clickable only while the audit preference is on,
	 * and no UpdateController is created in that case.
	 */
	protected void initUpdateRow() {
		if (ApplicationConfigure.isNeedCheckUpdate(
				getResources())) {
			updateLayout.setOnClickListener(this);
			updateController = new UpdateController();
			updateController.setListener(this);
		} else {
			if (ApplicationConfigure.getInstance().isGoogleChannel()) {
				if (SettingPreferences.getInstance().isAuditOnOff()) {
					updateLayout.setVisibility(View.VISIBLE);
					updateLayout.setOnClickListener(this);
				}else {
					updateLayout.setVisibility(View.GONE);
				}
			} else {
				updateLayout.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to PlatformManager, and this screen handles no result of its own.
		PlatformManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View button) {
		switch (button.getId()) {
		case R.id.btn_cancel:
			finish();
			TransitionUtils.slideDownTransition(this);
			break;
		case R.id.rlayout_camera_setting:
			ClickStatistics.recordEvent(this, "5125");
			intent = new Intent(this, CameraSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayout_picture_setting:
			ClickStatistics.recordEvent(this, "5126");
			intent = new Intent(this, PictureSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayout_quality_setting:
			intent = new Intent(this, QualitySettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayout_video_setting:
			intent = new Intent(this, VideoSettingActivity.class);
			startActivity(intent);
			break;
		case R.id.rlayout_language_setting:
			intent = new Intent(this, SetLanguageActivity.class);
			startActivity(intent);
			break;
		case R.id.setting_update:
			ClickStatistics.recordEvent(this, "5110");
			// Clears the new-version badge and its stored flag before either update path runs.
			updateNewIcon.setVisibility(View.GONE);
			SettingPreferences.getInstance().setHasNewVersion(false);
			if (ApplicationConfigure.getInstance().isGoogleChannel()) {
				try {
					// If the store package is missing, getLaunchIntentForPackage returns null and
					// setComponent throws. The catch then opens the web listing through
					// ACTION_VIEW, assigning the intent field because the local intent is scoped
					// to the try block.
					Intent intent = getPackageManager().getLaunchIntentForPackage("com.android.vending");
					intent.setComponent(new ComponentName("com.android.vending",
							"com.google.android.finsky.activities.LaunchUrlHandlerActivity"));

					intent.setData(android.net.Uri.parse("market://details?id=com.example.selfiecamera"));
					startActivity(intent);
				} catch (Exception e) {
					intent = new Intent("android.intent.action.VIEW");
					intent.setData(android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.example.selfiecamera"));

					startActivity(intent);
				}
			} else {
				checkUpdate();
			}
			break;
		case R.id.rlayout_feedback:
			ClickStatistics.recordEvent(this, "5109");
			intent = new Intent(this, FeedbackActivityNew.class);
			startActivity(intent);
			break;
		case R.id.btn_attention:
			ClickStatistics.recordEvent(this, "5124");
			NetworkUtils.getNetworkType(getApplicationContext());
			// 关注
			platform = PlatformManager.getPlatform(this,
					PlatformWeixin.class);
			WeixinShareTextRequest localcustomShareRequest = new WeixinShareTextRequest();
			localcustomShareRequest.description = "example_official_account";
			localcustomShareRequest.sendWhenReady = false;
			platform.setListener(shareListener);
			platform.submit(localcustomShareRequest);
			break;
		case R.id.setting_above:
			ClickStatistics.recordEvent(this, "5111");
			intent = new Intent(this, AboutActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * Holds the PlatformWeixin instance fetched by the last follow-button click.
	 */
	private BasePlatform platform;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_setting);
		// Paired with unregister in onDestroy so EventBus holds no reference to a destroyed
		// activity.
		EventBus.getDefault().register(this);
		initViews();
		initUpdateRow();
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	public void onEvent(StateC state){
		// Acts only when this activity's class name appears in the top activity name. Otherwise
		// the event is dropped and nothing is stored.
		final String topActivityName = AppUtils.getTopActivityName(this);
		if(topActivityName != null && topActivityName.contains(getClass().getName())){
			SettingPreferences.getInstance().setFeedbackHasNewResponse(true);
			if(feedbackNewIcon != null){
				feedbackNewIcon.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes with the slide-down transition. Every key, back or not, returns false
		// without calling the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			TransitionUtils.slideDownTransition(this);
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The new-version badge is only ever made visible here, never hidden. The feedback badge
		// is toggled both ways, and INVISIBLE keeps its layout space.
		updateNewFlag = SettingPreferences.getInstance().isHasNewVersion();
		if (updateNewFlag) {
			updateNewIcon.setVisibility(View.VISIBLE);
		}

		feedbackNewFlag = SettingPreferences.getInstance().isFeedbackHasNewResponse();
		if (feedbackNewFlag) {
			feedbackNewIcon.setVisibility(View.VISIBLE);
		} else {
			feedbackNewIcon.setVisibility(View.INVISIBLE);
		}

		// Hidden on every resume even though initViews attaches a click listener to the button.
		attentionButton.setVisibility(View.GONE);
		divisionLayout.setVisibility(View.GONE);
		languageText.setText(ApplicationConfigure.getInstance().getLanguageName(
						this.getApplicationContext()));

		// Re-read on each resume, so the label reflects PictureSizeUtil's current index after
		// returning from QualitySettingActivity.
		refreshQualityText();
	}

}
