/*
 * Shows the URL from the launching intent in a web view with a cancel button, a loading dialog per
 * page, back-key history navigation and cookie clearing on exit. The WebViewClient shows
 * ProgressDialog2 when a page starts and dismisses it when the page finishes; links with
 * unsupported schemes go to other apps, and any other load error closes the activity. Downloads
 * the page triggers reach startDownloadService through WebDownloadListener, which binds the
 * download service with the URL and savePath.
 */
package com.renvozo.push;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.renvozo.ad.AdWebView;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

public class CommonWebviewActivity extends Activity {

	public static String EXTRA_URL = "linkurl";

	public AdWebView webView;
	Resources resources;
	/**
	 * static, so ids keep increasing across all instances in the process and each download gets
	 * its own notification id.
	 */
	private static int notificationId;
	/**
	 * Read by onPageStarted to decide whether the existing dialog is reused.
	 */
	boolean paused;
	public String savePath = null;

	WebViewClient webViewClient = new WebViewClient() {

		// 缓冲对话框
		private ProgressDialog2 progressDialog = null;

		private void dismissProgressDialog() {
			// Nothing happens when there is no dialog, it is hidden, or the activity is finishing;
			// otherwise the dismiss is posted through runOnUiThread.
			if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						progressDialog.dismiss();
					}
				});
			}
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				Debug.d("ad", "WebView onPageFinished url is "+url);
				dismissProgressDialog();
				super.onPageFinished(view, url);
			} catch (Exception e) {
				Debug.logException(e);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			//已有对话框且正在显示或页面暂停过时直接show，否则重新new
			Debug.d("ad", "WebView onPageStarted->url="+url);
			// An existing dialog is shown again when it is still showing or the activity has
			// paused; otherwise a new one replaces it.
			if (progressDialog!=null && (progressDialog.isShowing() || paused)) {
				progressDialog.show();
			} else {
				progressDialog = new ProgressDialog2(CommonWebviewActivity.this);
				progressDialog.show();
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			Debug.d("ad", "WebView onReceivedError errorCode is "+
						errorCode+
						" failingUrl="+failingUrl+
						" description="+description);
			// A scheme the web view can't load is stepped back out of history and offered to other
			// apps via ACTION_VIEW; if no app takes it, a toast says the link can't be opened.
			if (errorCode == ERROR_UNSUPPORTED_SCHEME) {
				webView.goBack();
				try {
				Uri uri = Uri.parse(failingUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
				} catch(Exception e) {
					Debug.logException(e);
					ToastUtils.showToast(R.string.common__does_not_support_link_and_check_install_app);
				}
			} else {
				// Any other load error clears the page, shows a retry toast and closes the
				// activity.
				super.onReceivedError(view, errorCode, description, failingUrl);
				webView.clearView();
				ToastUtils.showToast(R.string.network__net_connect_fail_and_retry);
				CommonWebviewActivity.this.finish();
			}
		}
	};
	public Intent downloadIntent;

	final void startDownloadService(String url) {
		// No download is started when ApplicationConfigure.isGoogleChannel() is true.
		if (ApplicationConfigure.isGoogleChannel()) {
			return;
		}
		
		// A previous binding is released first, so the activity holds at most one connection at a
		// time.
		if (downloadIntent != null) {
			unbindService(serviceConnection);
		}
		downloadIntent = new Intent("com.renvozo.net.DownloadService");
		downloadIntent.setPackage(getPackageName());

		downloadIntent.putExtra("url", url);
		// The post-increment gives this download the current id and advances the counter for the
		// next one.
		downloadIntent.putExtra("notificationId", notificationId++);
		downloadIntent.putExtra("savePath", savePath);
		downloadIntent.putExtra("autoOpenDownloadedFile", true);
		// BIND_AUTO_CREATE starts the service if needed; the connection callbacks are empty, so
		// the intent extras are all the service receives.
		bindService(downloadIntent, serviceConnection, BIND_AUTO_CREATE);
	}

	private Button cancelButton;

	private ServiceConnection serviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_PROGRESS);// 设置进度条
		
		resources=getResources();
		setContentView(R.layout.activity_common_webivew);
		cancelButton=(Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Downloads are saved under a download folder at the external storage root; the trailing
		// slash lets file names be appended directly.
		savePath = Environment.getExternalStorageDirectory() + "/download/";
		webView = (AdWebView) findViewById(R.id.web);
		webView.setWebViewClient(webViewClient);
		
		webView.setDownloadListener(new WebDownloadListener(this));

		String url = getIntent().getStringExtra(EXTRA_URL);

		webView.loadUrl(url);

	}

	@Override
	protected void onDestroy() {
		// Unbinds only when startDownloadService has bound the service.
		if (downloadIntent != null) {
			unbindService(serviceConnection);
		}
		//清空cookie
		CookieSyncManager.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first; the activity closes only when there is no earlier
		// page.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		} 
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		paused = true;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		paused = true;
	}
}
