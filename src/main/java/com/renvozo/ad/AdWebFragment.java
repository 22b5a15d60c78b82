/*
 * Shows an ad page in a WebView and reports loading, full-screen custom views, downloads and
 * shares to the host activity, which must implement AdCallback2. Navigation runs through
 * webViewClient. Web URLs load in place. Store and payment links open other activities. Other
 * schemes go to gotoExternal, which sends share links to ShareHandler, mtcommand links to
 * handleUrlScheme and anything else to a VIEW intent. Page commands are answered by loading
 * javascript: URLs that call WebviewJsBridge.postMessage, a script injected from assets after
 * every page finishes. pendingUrl ties a share or pay request to the result event that arrives
 * later.
 */
package com.renvozo.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.MimeTypeMap;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.ad.share.ShareCallback;
import com.renvozo.ad.share.ShareHandler;
import com.renvozo.lib.guiderecommendlib.RecommendUtils;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.net.NetworkUtils;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.state.BoolHolder;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import org.apache.http.util.EncodingUtils;

import de.greenrobot.event.EventBus;

/**
 * Lifecycle order matters: onAttach sets adCallback, onCreate reads the arguments and registers
 * the share receiver and EventBus, and onCreateView wires the WebView; onDestroy undoes the
 * registrations.
 */
public class AdWebFragment extends Fragment implements ShareCallback {
	private ShareResultReceiver shareResultReceiver;

	boolean isPaused;
	public static final String TAG = AdWebFragment.class.getName();

	/**
	 * onCreate reads these arguments back. showContent makes onCreateView load the ad URL at once,
	 * and callBack enables the onDownloadRequested and onOpenDetail reports to the host.
	 */
	public static AdWebFragment newInstance(Ad ad, boolean showContent, boolean callBack, boolean isKoudai) {
		AdWebFragment f = new AdWebFragment();

		Bundle args = new Bundle();
		args.putBoolean("showContent", showContent);
		args.putBoolean("callBack", callBack);
		args.putSerializable("ad", ad);
		args.putSerializable("isKoudai", isKoudai);
		f.setArguments(args);

		return f;
	}

	/**
	 * Returns null when the URL is empty or RecommendUtils builds no file name; otherwise returns
	 * a file named from the URL inside the picture save folder from SettingPreferences.
	 */
	public static File getDownloadFile(Context context, String downloadUrl) {
		File file = null;
		if (!TextUtils.isEmpty(downloadUrl)) {
			String fileName = RecommendUtils.buildFileName(downloadUrl);
			if (!TextUtils.isEmpty(fileName)) {
				String picSavePath = SettingPreferences.getInstance().getPicSavePath();

				if (!TextUtils.isEmpty(fileName)) {
					file = new File(picSavePath, fileName);
				}
			}
		}

		return file;
	}

	public Intent serviceIntent;
	private static final String[] QUERY_MARKERS = new String[] { "?mtadvertise", "&mtadvertise" };

	/**
	 * Set in onCreate to the external storage download folder and passed to the download service
	 * with every request.
	 */
	public String savePath = null;
	public AdWebView webView;
	Ad ad = null;
	ShareHandler jsBridge;
	private boolean showContent;
	boolean callBack;
	/**
	 * Held from openFileChooser until onActivityResult sees request 10001, then cleared, so each
	 * chooser delivers exactly one value.
	 */
	private ValueCallback<Uri> fileChooserCallback;
	private ProgressDialog2 loadingDialog = null;

	boolean customViewShowing = false;

	private BroadcastReceiver downloadReceiver = null;

	public LinearLayout networkErrorLayout;
	ImageView imageView;
	View contentView;

	protected boolean isLoading;
	boolean loadError;

	/**
	 * The host activity, cast in onAttach; the chrome client calls it without a null check, so it
	 * must be set before the WebView reports events.
	 */
	AdCallback2 adCallback = null;

	@SuppressLint("NewApi")
	WebChromeClient webChromeClient = new WebChromeClient() {

		@Override
		public void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback callback) {
			Debug.verbose(TAG, ">>onShowCustomView");
			customViewShowing = true;
			adCallback.onShowCustomView(view, callback);
		}

		@Override
		public void onHideCustomView() {
			Debug.verbose(TAG, ">>>onHideCustomView");
			customViewShowing = false;
			adCallback.onHideCustomView();
			// imageView is null until getVideoLoadingProgressView has run, and its background may
			// not be an AnimationDrawable; either failure is only logged.
			try {
				((AnimationDrawable) imageView.getBackground()).stop();
			} catch (Exception e) {
				Debug.w(e);
			}
		}

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			Debug.verbose(TAG, ">>>>onProgressChanged=" + newProgress);
			// Only progress 100 counts as finished; every other value, including 0, marks the page
			// as loading, and each change is reported to the host.
			if (newProgress == 100) {
				isLoading = false;
			} else {
				isLoading = true;
			}

			adCallback.onLoadingChanged(isLoading);
		}

		@Override
		public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
			// Returning true marks every page console message as handled.
			return true;
		}

		@Override
		public View getVideoLoadingProgressView() {
			Debug.i(TAG, ">>>getVideoLoadingProgressView");
			// The progress view is inflated once and reused. Without a connection the method shows
			// a toast and returns no view.
			if (NetworkUtils.isConnected(getActivity())) {
				if (contentView == null) {
					contentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_progress, null);
					imageView = (ImageView) contentView.findViewById(R.id.imgv_dialog);
				}
				try {
					((AnimationDrawable) imageView.getBackground()).start();
				} catch (Exception e) {
					Debug.w(e);
				}
				return contentView;
			}
			ToastUtils.showCenteredToast(getString(R.string.common__error_network_1));
			return null;
		}

		// All three chooser signatures ignore the accept type and capture hints and route to the
		// fragment's openFileChooser.
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			AdWebFragment.this.openFileChooser(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
			openFileChooser(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			openFileChooser(uploadMsg);
		}
	};

	WebViewClient webViewClient = new WebViewClient() {

		// Hands a link the page can't load on: share and mtcommand links to their handlers, any
		// other (myxj://, tel:, ...) to the screen that takes it.
		public boolean gotoExternal(String url) {
			try {
				Debug.d(TAG, ">>>gotoExternal url = " + url);
				// While the fragment is paused nothing is dispatched, yet true is still returned,
				// so the WebView does not load the link either.
				if (!isPaused) {
					if (adCallback != null && callBack) {
						adCallback.onDownloadRequested(ad, url);
					}
					Uri uri = Uri.parse(url);
					if (ShareHandler.isShareUri(uri)) {
						// Stored so the result that later arrives in onEventMainThread is reported
						// back against this link.
						pendingUrl = url;
						jsBridge.handleShare(uri, getActivity());
					} else if ("mtcommand".equals(Uri.parse(url).getScheme())) {
						try {
							handleUrlScheme(url);
						} catch (Exception e) {
							Debug.w(e);
						}
					} else {
						Intent intent = new Intent("android.intent.action.VIEW", uri);
						if (url.startsWith("myxj://")) {
							Bundle bundle = new Bundle();
							bundle.putSerializable("mtAd", ad);
							intent.putExtras(bundle);
						}
						startActivity(intent);
					}
				}
			} catch (Exception e2) {
				// Any failure here, such as no activity accepting the intent, ends in a toast
				// rather than a crash.
				Debug.e(e2);
				ToastUtils.showToast(getString(R.string.ad__no_support_connect));
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			Debug.d(TAG, "WebView onReceivedError errorCode is " + errorCode + " failingUrl=" + failingUrl + " description=" + description);
			try {
				// Callbacks can arrive after the fragment has left its activity, so errors are
				// ignored in that case.
				if (getActivity() != null && !isDetached()) {
					// For error code -10 the view steps back off the failed entry and hands the
					// URL to gotoExternal, without showing the error layout.
					if (errorCode == -10) {
						webView.goBack();
						gotoExternal(failingUrl);
						return;
					}
					super.onReceivedError(view, errorCode, description, failingUrl);
					// For every other error the page is cleared, the network error layout is made
					// visible and loadError is recorded.
					webView.clearView();
					networkErrorLayout.setVisibility(0);
					loadError = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Debug.verbose(TAG, ">>>>shouldOverrideUrlLoading:" + url);
			// An empty URL returns false, so the WebView handles it itself.
			if (TextUtils.isEmpty(url)) {
				return false;
			}

			// On the Google channel a weixin pay link is kept in pendingUrl and opens
			// WXPayEntryActivity; the outcome comes back later through onEventMainThread.
			if (ApplicationConfigure.isGoogleChannel()) {
				if (url.toLowerCase().indexOf("weixin://wap/pay") != -1) {
					pendingUrl = url;
					startActivity(new Intent(getActivity(), WXPayEntryActivity.class));
					return true;
				}
			}

			// The match is a substring test on the lowercased URL, so even an http URL that
			// contains one of these words leaves the WebView.
			if (url.toLowerCase().contains("market") || url.toLowerCase().contains("play.google.com") || url.toLowerCase().contains("plain-text")
					|| url.toLowerCase().contains("koudail")) {
				try {
					if (url.toLowerCase().indexOf("weixin://wap/pay") != -1) {
						if (ApplicationConfigure.isGoogleChannel()) {
							Intent intent = new Intent();
							String requestUri = URLDecoder.decode(url, "utf-8");
							String[] array = requestUri.split("placeOrder/");
							if (array != null && array.length > 1) {
								String[] array1 = array[1].split("[/]");
								if (array1 != null && array1.length > 1) {
									intent.putExtra("weixinOrderId", array1[1]);
									pendingUrl = url;
									startActivityForResult(intent, 10002);
								}
							}
						}
					} else {
						// Matching links open with a VIEW intent and return true; if that throws,
						// the exception is reported and false is returned, so the WebView loads
						// the URL itself.
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setData(Uri.parse(url));
						startActivity(intent);
					}
					return true;
				} catch (Exception e) {
					Debug.reportException(e);
				}

				return false;
			}

			// Loading is shown before the scheme is checked; the branches that leave the WebView
			// dismiss it again.
			showLoading();
			if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url) || URLUtil.isJavaScriptUrl(url)) {
				if (url.indexOf("assets://") >= 0) {
					dismissLoading();
					return gotoExternal(url);
				}
				// The default returns false, so the WebView loads the URL itself.
				return super.shouldOverrideUrlLoading(view, url);
			}
			dismissLoading();
			// Every other scheme, for example mtcommand or tel:, goes to gotoExternal.
			return gotoExternal(url);
		}

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				Debug.d(TAG, "WebView onPageFinished url is " + url);
				dismissLoading();
				super.onPageFinished(view, url);
				customViewShowing = false;
				// Each new page starts without the bridge script, so it is injected again after
				// every finish. readAssetFile returns an empty string on failure, which makes this
				// an empty javascript: load.
				webView.loadUrl("javascript:" + readAssetFile("WebviewJsBridge.js"));
			} catch (Exception e) {
				Debug.e(e);
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			Debug.d(TAG, "WebView onPageStarted->url=" + url);
			showLoading();
		}
	};

	// URL whose JS callback receives the result delivered through onEventMainThread
	String pendingUrl = "";

	/**
	 * Launched from the activity with request code 10001, which onActivityResult matches; only
	 * images are offered.
	 */
	public void openFileChooser(ValueCallback<Uri> uploadMsg) {
		fileChooserCallback = uploadMsg;

		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");

		getActivity().startActivityForResult(Intent.createChooser(i, "File Chooser"), 10001);
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9') || c == '/' || c == ':' || c == '.' || c == '-' || c == '_') {
				sb.append(c);
			} else {
				sb.append(String.format("\\u%04x", (int) c));
			}
		}
		return sb.toString();
	}

	private String buildJsCallback(String cmd, String networkType) {
		if (TextUtils.isEmpty(networkType)) {
			networkType = "0";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("javascript:WebviewJsBridge.postMessage({");
		sb.append("cmd:'").append(escapeJsString(cmd)).append("',");
		sb.append("result:").append("{platform:'android',type:'");
		sb.append(networkType).append("'").append("}});");

		return sb.toString();
	}

	/**
	 * Arrays.toString forms the JS array, so flags 1 and 0 give apps:[1, 0].
	 */
	private String buildJsCallbackApps(String cmd, ArrayList<Integer> flags) {
		StringBuffer sb = new StringBuffer();
		sb.append("javascript:WebviewJsBridge.postMessage({");
		sb.append("cmd:'").append(escapeJsString(cmd)).append("',");
		sb.append("result:").append("{platform:'android',apps:");
		sb.append(Arrays.toString(flags.toArray())).append("}});");

		return sb.toString();
	}

	/**
	 * The boolean is sent as the string '1' or '0'.
	 */
	private String buildJsCallbackResult(String cmd, boolean result) {
		StringBuffer sb = new StringBuffer();
		sb.append("javascript:WebviewJsBridge.postMessage({");
		sb.append("cmd:'").append(escapeJsString(cmd)).append("',");
		sb.append("result:").append("{platform:'android',result:'");
		sb.append(result ? "1" : "0").append("'").append("}});");

		return sb.toString();
	}

	/**
	 * Gives one flag per package, in the same order: 1 if installed, 0 if not.
	 */
	private ArrayList<Integer> getInstalledFlags(String[] packages) {
		ArrayList<Integer> flags = new ArrayList<Integer>();

		for (String packageName : packages) {
			flags.add(AppUtil.isAppInstalled(packageName) ? 1 : 0);
		}

		return flags;
	}

	// Handles a command sent by the page; the URL host names the command
	final void handleUrlScheme(String url) {
		Uri uri = Uri.parse(url);
		String cmd = uri.getHost();
		if ("isappinstalled".equals(cmd)) {
			String pkgNames = uri.getQueryParameter("packages");
			if (pkgNames != null) {
				String[] packages = pkgNames.split(",");
				if (packages != null && packages.length > 0) {
					ArrayList<Integer> flags = getInstalledFlags(packages);
					webView.loadUrl(buildJsCallbackApps(url, flags));
				}
			}

		} else if ("openapp".equals(cmd)) {
			String pkgName = uri.getQueryParameter("package");
			if (pkgName != null) {
				if (AppUtil.isAppInstalled(pkgName)) {
					AppUtil.launchApp(getActivity(), pkgName);
				}
				else {
					ToastUtils.showToast(getString(R.string.ad__no_support_connect));
				}
			}
		} else if ("getNetwork".equals(cmd)) {
			String networkType = getNetworkType();

			webView.loadUrl(buildJsCallback(url, networkType));
		} else if ("download".equals(cmd)) {
			String pkgName = uri.getQueryParameter("package");
			String downloadUrl = uri.getQueryParameter("url");
			// Both package and url must be present. The Google channel opens the store page for
			// the package; other channels download the url into StorageUtil.downloadDir.
			if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(downloadUrl)) {
				if (ApplicationConfigure.getInstance().isGoogleChannel()) {
					try {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkgName)));
					} catch (Exception e) {
						Debug.printException(e);
					}
				} else {
					AppUtils.startDownload(getActivity(), downloadUrl, StorageUtil.downloadDir + "/");
				}
			}
		}
	}

	/**
	 * Static, so the counter grows across all instances and every service start gets a new
	 * notification id.
	 */
	private static int notificationId = 0;

	private ServiceConnection serviceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};

	/**
	 * Message 1 shows the loading dialog and message 2 dismisses it, both on the main thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					showLoading();
					break;
				case 2:
					dismissLoading();
					break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Does nothing when detached or on the Google channel. Each call builds a new intent limited
	 * to this app's package, carrying the URL, a fresh notification id, savePath and the auto-open
	 * flag.
	 */
	final void startDownloadService(String url) {
		if (getActivity() == null || isDetached() || ApplicationConfigure.isGoogleChannel()) {
			return;
		}

		try {
			serviceIntent = new Intent("com.renvozo.meiyancamera.DownloadService");
			serviceIntent.setPackage(getActivity().getPackageName());
			serviceIntent.putExtra("url", url);
			serviceIntent.putExtra("notificationId", notificationId++);
			serviceIntent.putExtra("savePath", savePath);
			serviceIntent.putExtra("autoOpenDownloadedFile", true);
			getActivity().startService(serviceIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shared between startDownloadManager and its completion receiver: the receiver acts only on
	 * downloadId and opens downloadedFilePath.
	 */
	String downloadedFilePath = null;
	long downloadId = 0;

	/**
	 * Runs only when getDownloadFile yields a file. The download is saved there, hidden from the
	 * downloads UI, with a MIME type guessed from the URL's extension.
	 */
	@SuppressLint("NewApi")
	final void startDownloadManager(String source) {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(source));

		File file = getDownloadFile(getActivity().getApplicationContext(), source);

		if (file != null) {
			downloadedFilePath = file.getAbsolutePath();
			request.setDestinationUri(Uri.fromFile(file));
			request.setVisibleInDownloadsUi(false);

			String fileExtName = MimeTypeMap.getFileExtensionFromUrl(source);
			String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtName);
			request.setMimeType(mimeType);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				request.allowScanningByMediaScanner();
			}

			DownloadManager dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
			// A download that is still tracked is removed first, so only the newest image download
			// is followed.
			if (downloadId > 0) {
				dm.remove(downloadId);
				downloadId = 0;
			}

			downloadId = dm.enqueue(request);

			// The receiver is registered once and unregisters itself after its matching
			// completion, so the next call registers it again.
			if (downloadReceiver == null) {
				downloadReceiver = new BroadcastReceiver() {
					@Override
					public void onReceive(Context context, Intent intent) {
						if (intent != null && DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
							long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
							// Completions of other downloads, and a missing id of -1, are ignored.
							if (id > 0 && id == downloadId) {
								ToastUtils.showToast(R.string.ad__download_complete);
								AppUtils.openFile(getActivity(), downloadedFilePath);
								getActivity().unregisterReceiver(downloadReceiver);
								downloadReceiver = null;
							}
						}
					}
				};

				getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
			}

		}
	}

	/**
	 * Does nothing while paused, which is why onPause calls it before setting isPaused.
	 */
	final void dismissLoading() {
		try {
			if (!isPaused && loadingDialog != null) {
				loadingDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A non-network link, such as a custom scheme, is returned as is, and so is a MIJI ad space
	 * link. Other links get platform=android, an install flag when a package is named, and an info
	 * parameter built from "m=<mac>&i=<imei>" or either part alone and passed through
	 * AdUtils.desEncrypt. A network link while detached gives null; a null ad finishes the
	 * activity and returns null.
	 */
	public String getDetailUrl(Ad ad) {
		String url = null;

		if (ad != null) {
			if (!URLUtil.isNetworkUrl(ad.linkUrl)) {
				url = ad.linkUrl;
			} else if (getActivity() != null && !isDetached()) {

				if (ad.adSpace == Ad.AdSpace.MIJI) {
					url = ad.linkUrl;
				} else {
					String mac = AdUtils.getMacAddress(getActivity());
					String imei = AdUtils.getDeviceId2(getActivity());

					Debug.debug(TAG, "mac" + mac + " imei=" + imei);

					url = AdUtils.appendParam(ad.linkUrl, "platform=" + "android");

					if (!TextUtils.isEmpty(ad.packageName)) {
						url = AdUtils.appendParam(url, "install=" + AdUtils.isPackageInstalled(getActivity(), ad.packageName));
					}

					String info = "";
					if (!TextUtils.isEmpty(mac)) {
						info = "m=" + mac;
					}
					if (!TextUtils.isEmpty(imei)) {
						if (!TextUtils.isEmpty(info)) {
							info += "&i=" + imei;
						} else {
							info += "i=" + imei;
						}
					}

					if (!TextUtils.isEmpty(info)) {
						info = AdUtils.desEncrypt(info);
						url = AdUtils.appendParam(url, "info=" + info);
					}
				}
			}
		} else {
			getActivity().finish();
			ToastUtils.showToast(getString(R.string.ad__can_not_open_detail));
		}

		return url;
	}

	/**
	 * Reads the whole asset with one read sized by available() and returns an empty string on any
	 * failure.
	 */
	public String readAssetFile(String fileName) {
		String result = "";
		InputStream in = null;
		try {
			//得到资源路径
			in = getResources().getAssets().open(fileName);
			//创建byte数组
			byte[] buffer = new byte[in.available()];
			//将文件中的数据写到byte数组中
			in.read(buffer);
			result = EncodingUtils.getString(buffer, "UTF-8");

		} catch (Exception e) {
			Debug.printException(e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					Debug.printException(e);
				}
			}
		}

		return result;
	}

	/**
	 * A new dialog is made only when none is showing, so repeated calls during a page reuse the
	 * visible one. Nothing is shown while paused or without an activity.
	 */
	public void showLoading() {
		if (getActivity() == null || isPaused) {
			return;
		}

		if (loadingDialog == null || !loadingDialog.isShowing()) {
			loadingDialog = new ProgressDialog2(getActivity());
			loadingDialog.setCanceledOnTouchOutside(false);
		}

		try {
			loadingDialog.show();
		} catch (Exception e) {
			Debug.reportException(e);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		try {
			// A host that does not implement AdCallback2 fails here with a ClassCastException.
			adCallback = (AdCallback2) activity;
		} catch (final ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement OnbtnSendClickListener");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		jsBridge = new ShareHandler(this);

		savePath = Environment.getExternalStorageDirectory() + "/download/";
		showContent = getArguments().getBoolean("showContent", false);
		callBack = getArguments().getBoolean("callBack", false);

		ad = (Ad) getArguments().getSerializable("ad");
		// After recreation the saved ad replaces the one in the arguments.
		if (savedInstanceState != null) {
			ad = (Ad) savedInstanceState.getSerializable("ad");
		}

		shareResultReceiver = new ShareResultReceiver(this);
		IntentFilter filter = new IntentFilter("com.renvozo.libmtsns.Weixin.MessageFilter");
		// Listens for Weixin message results; onDestroy unregisters this receiver.
		getActivity().registerReceiver(shareResultReceiver, filter);

		// Lets BoolHolder events reach onEventMainThread; onDestroy unregisters it again.
		EventBus.getDefault().register(this);
	}

	/**
	 * On a long press over an image, adds a save-to-album item that downloads the image URL
	 * through DownloadManager. A malformed URL adds no item.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);

		if (v instanceof WebView) {
			final WebView webView = (WebView) v;
			WebView.HitTestResult reslut = webView.getHitTestResult();

			if (reslut != null) {
				int type = reslut.getType();

				if (type == WebView.HitTestResult.IMAGE_TYPE || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

					try {
						URL imageUrl = new URL(reslut.getExtra());
						final String url = imageUrl.toString();

						OnMenuItemClickListener saveToAlbumListener = new OnMenuItemClickListener() {
							@Override
							public boolean onMenuItemClick(MenuItem item) {
								startDownloadManager(url);
								return true;
							}
						};

						menu.add(Menu.NONE, v.getId(), 0, getString(R.string.selfie__share_2savetoalbum)).setOnMenuItemClickListener(saveToAlbumListener);
					} catch (MalformedURLException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_ad_webview, container, false);

		webView = (AdWebView) view.findViewById(R.id.web);
		webView.setWebViewClient(webViewClient);
		webView.setDownloadListener(new WebDownloadListener(this));

		// With showContent the ad URL starts loading as soon as the WebView has its client and
		// download listener.
		if (showContent) {
			loadContentIfNeeded();
		}

		networkErrorLayout = (LinearLayout) view.findViewById(R.id.llayout_network_error);

		webView.setWebChromeClient(webChromeClient);

		registerForContextMenu(webView);

		return view;
	}

	/**
	 * Loads only while the WebView has no URL yet, so repeated calls never reload the page.
	 */
	public void loadContentIfNeeded() {
		if (webView != null && TextUtils.isEmpty(webView.getUrl())) {
			String url = getDetailUrl(ad);

			Debug.debug(TAG, "showContent loadUrl=" + url);
			if (!TextUtils.isEmpty(url)) {
				webView.loadUrl(url);
			}
		}
	}

	/**
	 * Returns "wifi" when the network type name contains wifi. Otherwise it checks the extra info
	 * for 4g, 3g or 2g, in that order. It returns "0" when there is no connection, no match or an
	 * error; for example, extra info "cmnet" gives "0".
	 */
	public String getNetworkType() {
		String networkType = "0";

		try {
			ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connManager.getActiveNetworkInfo();

			if (networkInfo != null && networkInfo.isConnected()) {
				if (networkInfo.getTypeName().toLowerCase().contains("wifi")) {
					networkType = "wifi";
				} else if (networkInfo.getExtraInfo() != null) {
					String extraStr = networkInfo.getExtraInfo().toLowerCase();

					if (extraStr.contains("4g")) {
						networkType = "4g";
					} else if (extraStr.contains("3g")) {
						networkType = "3g";
					} else if (extraStr.contains("2g")) {
						networkType = "2g";
					}
				}
			}
		} catch (Exception e) {
			Debug.logException(e);
		}

		return networkType;
	}

	@Override
	public void onDestroy() {
		try {
			if (serviceIntent != null) {
				getActivity().unbindService(serviceConnection);
			}

			if (shareResultReceiver != null) {
				getActivity().unregisterReceiver(shareResultReceiver);
			}

			if (downloadReceiver != null) {
				getActivity().unregisterReceiver(downloadReceiver);
				downloadReceiver = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (webView != null) {

			// The WebView is paused before it is destroyed.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				webView.onPause();
			}
			webView.destroy();
		}

		super.onDestroy();

		EventBus.getDefault().unregister(this);
	}

	/**
	 * Returns true when back was consumed: by closing a custom view the host reports, or by
	 * stepping back in history with the error layout hidden. On the first page it clears
	 * AdController and returns false so the activity handles back.
	 */
	public boolean handleBackPressed() {
		customViewShowing = true;
		if (adCallback != null && adCallback.isCustomViewShowing()) {
			webChromeClient.onHideCustomView();
			return true;
		}

		if (webView.canGoBack()) {
			networkErrorLayout.setVisibility(View.GONE);
			webView.goBack();
		} else {
			AdController.clear();
			return false;
		}
		return true;
	}

	/**
	 * Only an enabled result is answered, so the page always receives result '1'. pendingUrl is
	 * not cleared, so a later event answers the same URL again.
	 */
	public void onEventMainThread(BoolHolder result) {
		if (result != null && result.getEnabled()) {
			if (!TextUtils.isEmpty(pendingUrl)) {
				webView.loadUrl(buildJsCallbackResult(pendingUrl, result.getEnabled()));
			}

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 10001 && fileChooserCallback != null) {
			// The Uri is null when the result code is not -1 or there is no data; either way the
			// callback receives exactly one value.
			Uri result = data == null || resultCode != -1 ? null : data.getData();
			fileChooserCallback.onReceiveValue(result);
			fileChooserCallback = null;
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Dismissing before isPaused is set is needed, since dismissLoading ignores calls once
		// paused.
		dismissLoading();
		isPaused = true;
		if (adCallback != null && adCallback.isCustomViewShowing()) {
			// A full-screen view is closed when the fragment pauses.
			webChromeClient.onHideCustomView();
		}

		if (webView != null) {
			webView.onPause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		isPaused = false;

		if (webView != null) {
			webView.onResume();
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Restored in onCreate, where it replaces the argument's ad.
		outState.putSerializable("ad", ad);
	}

	/**
	 * Called by ShareHandler; passes the share on to the host, with heads given as the host's url
	 * parameter.
	 */
	@Override
	public void onShare(String shareId, String heads, String content, String link) {
		Debug.verbose(TAG, ">>>shareId=" + shareId + " url = " + heads + " content=" + content + "  link =" + link);

		if (adCallback != null) {
			adCallback.onShare(shareId, heads, content, link);
		}
	}
}
