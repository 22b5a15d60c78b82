/*
 * Hosts an ad page. onCreate reads the Ad from the intent, sets up the title and a share fragment,
 * then either shows an AppMobileFragment built from the held AppInfo or starts LoadAppInfoTask.
 * The content fragment reports shares and network errors back here. onShare sends Instagram shares
 * to ShareInstagramActivity and every other target to the ShareFragment, and errorNetwor reveals
 * the network error layout. Activity results are forwarded to both fragments, and onDestroy
 * cancels any pending load.
 */
package com.renvozo.ad.mobile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.ad.Ad;
import com.renvozo.ad.AdCallback2;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.ui.activity.BaseFragmentActivity;
import com.renvozo.meiyancamera.share.ShareFragment;
import com.renvozo.meiyancamera.share.ShareInstagramActivity;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.myetueutu.meiamera.R;

public class AppMobileActivity extends BaseFragmentActivity implements View.OnClickListener, NetworkErrorListener, AdCallback2 {
	Ad ad;
	AppInfo appInfo;
	private TextView titleView;
	LinearLayout networkErrorView;

	private void initViews() {
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tv_title);
		// The title comes from the Ad extra and keeps the layout default when the intent carries
		// none.
		if (ad != null) {
			titleView.setText(ad.title);
		}
		networkErrorView = ((LinearLayout)findViewById(R.id.llayout_network_error));

		//初始化分享Fragment
		getSupportFragmentManager().beginTransaction();
		// The share fragment is only added when none is tagged yet, so a recreated activity does
		// not stack a second one; the tagged one is reused instead.
		shareFragment = (ShareFragment) getSupportFragmentManager().findFragmentByTag(ShareFragment.TAG);
		if(shareFragment == null) {
			shareFragment = ShareFragment.newInstance();
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(R.id.share_content, shareFragment, ShareFragment.TAG);
			transaction.commit();
		}
	}

	private void loadAppInfo() {
		// A load starts only when no AppInfo is held yet; the task is kept in loadTask so
		// onDestroy can cancel it.
		if(appInfo == null) {
			loadTask = new LoadAppInfoTask(this);
			loadTask.execute();
		}else {
			showContent();
		}
	}

	private void cancelLoad() {
		if(loadTask!=null && !loadTask.isCancelled())
			loadTask.cancel(true);
	}

	private ProgressDialog2 progressDialog;
	LoadAppInfoTask loadTask;
	ShareFragment shareFragment = null;

	/**
	 * Reuses a fragment already in R.id.fragment, as after recreation; otherwise it creates one
	 * from the intent extras, with the share source defaulting to 1 and the album flag to false.
	 * Listeners are set on every call so a reused fragment reports to this instance. initViews
	 * must have run first, since networkErrorView is hidden without a null check.
	 */
	final void showContent() {

		if(appInfo == null){
			showNetworkError();
		}else {
			contentFragment = (AppMobileFragment) getSupportFragmentManager().findFragmentById(R.id.fragment);
			if (contentFragment == null) {
				contentFragment = AppMobileFragment.newInstance(appInfo,
						getIntent().getIntExtra("EXTRA_SHARE_PIC_FROM", 1),
						getIntent().getBooleanExtra("EXTRA_FROM_SELECT_ALBUM",false));

				getSupportFragmentManager().beginTransaction().replace(R.id.fragment, contentFragment)
						.commit();
			}
			contentFragment.setShareListener(this);
			contentFragment.setErrorListener(this);
			networkErrorView.setVisibility(View.GONE);
		}
	}

	final void showNetworkError(){
		if(networkErrorView != null){
			// Posted through runOnUiThread so the method can be called from any thread.
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					networkErrorView.setVisibility(View.VISIBLE);
				}
			});
		}

	}

	final void showProgress(){
		progressDialog = new ProgressDialog2(this);
		progressDialog.updateMessage(this.getString(R.string.beautify__is_processing));

		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			// Cancelling the dialog closes it and also finishes the activity.
			@Override
			public void onCancel(final DialogInterface di) {
				hideProgress();
				finish();
			}
		});
		// Any Throwable from show is logged, not rethrown.
		try {
			progressDialog.show();
		} catch (final Throwable exception) {
			Debug.printThrowable(exception);
		}
	}
	final void hideProgress(){
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	private AppMobileFragment contentFragment;

	@Override
	public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {

	}

	@Override
	public void onOpenDetail(Ad ad, String refer) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(contentFragment!=null){
			contentFragment.onActivityResult(requestCode, resultCode, data);
		}
		if(shareFragment!=null){
			shareFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onShare(final String target, final String imagePath, final String content, final String link) {
		try {
			this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Only the exact string "instagram" opens ShareInstagramActivity with the
					// image path; other targets need shareFragment and are dropped when it is
					// null.
					if ("instagram".equals(target)) {
						Intent shareIntent = new Intent(AppMobileActivity.this, ShareInstagramActivity.class);
						shareIntent.putExtra("EXTRA_SHARE_PIC_PATH", imagePath);
						startActivity(shareIntent);
					} else if (shareFragment != null) {
						shareFragment.share(imagePath, content, target, link, 800, false);
					}
				}
			});
		} catch (Exception e) {
			Debug.printException(e);
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks repeated within 500 ms are ignored, so a double tap cannot finish twice.
		if (!BaseActivity.isRepeatedWithin(500L)) {
			switch (v.getId()) {
				case R.id.btn_cancel:
					finish();
					break;

				default:
					break;
			}
		}
	}
	@Override
	public void onLoadingChanged(boolean isLoading) {

	}

	@Override
	public void onDownloadRequested(Ad ad, String refer) {

	}

	@Override
	public boolean isCustomViewShowing() {
		return false;
	}

	@Override
	public void onHideCustomView() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.app_mobile_activity);
		ad = (Ad) getIntent().getSerializableExtra("ad");
		// initViews must run before loadAppInfo because showContent may use networkErrorView right
		// away.
		initViews();
		loadAppInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a running load, interrupting it, if one was started and not already cancelled.
		cancelLoad();
	}

	@Override
	public void errorNetwor() {
		showNetworkError();
	}
}
