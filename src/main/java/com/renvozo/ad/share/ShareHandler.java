package com.renvozo.ad.share;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.StoragePathUtils;
import com.renvozo.net.NetworkUtils;
import com.renvozo.widget.dialog.TaskWithProgress;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.mtxx.engine.StorageUtils;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.io.IOException;

public class ShareHandler {

	ShareCallback callback;
	public ShareHandler(ShareCallback callback){
		this.callback = callback;
	}

	String shareTarget = "";
	String imageUrl;
	String content;
	String link;
	Context context;





	/**
	 *  是否为分享操作
	 */
	public static boolean isShareUri(Uri uri){
		boolean ret = false;
		if(uri != null) {

			String scheme = uri.getScheme();
			String host = uri.getHost();
			Debug.log("cpy", "urlString=" + uri.toString() + " scheme=" + scheme + " host=" + host);
			if ("mtcommand".equals(scheme)) {
				if ("share".equals(host)) {
					ret = true;
				}
			}
		}

		return ret;
	}



	/**
	 *  处理分享操作， 参数示例：
	 *  mtcommand://share?content=...&imageurl=...&link=...&type=sina
	 */
	public void handleShare(final Uri uri, final Activity activity){
		context = activity;

		//网络检测（1 与 -5 为可继续分享的网络状态）
		int networkType = NetworkUtils.getNetworkType(activity);
		// Any other network type shows the network dialog and stops the share.
		if (networkType != 1 && networkType != -5) {
			NetworkUtils.showNetworkDialog(activity, networkType);
			return;
		}

		//SD卡空间检测
		if (!StorageUtils.checkSdCardSpace(StoragePathUtils.getCacheDir(MyxjApplication.getApplication()).getAbsolutePath())) {
			return;
		}

		String type = uri.getQueryParameter("type");
		content = uri.getQueryParameter("content");
		imageUrl = uri.getQueryParameter("imageurl");
		link = uri.getQueryParameter("link");
		Debug.log("cpy", "localUri="+uri.toString()+ " content="+content+" imageUrl="+imageUrl +" link:"+link);

		// A type not listed here leaves shareTarget unchanged: empty on first use, or the previous
		// call's target.
		if("sina".equals(type)){
			shareTarget = "sina";
		} else if("qqzone".equals(type)){
			shareTarget = "qqzone";
		} else if("weixin".equals(type) || "weixincircle".equals(type)){
			if("weixin".equals(type)) {
				shareTarget = "weixin";
			} else {
				shareTarget = "weixincircle";
			}
		} else if("qq".equals(type)){
			shareTarget = "qq_friend";
		} else if("facebook".equals(type)){
			shareTarget = "facebook";
		} else if("ins".equals(type)){
			shareTarget = "instagram";
		} else if("line".equals(type)) {
			shareTarget = "line";
		}

		new TaskWithProgress(activity) {

			@Override
			public void runTask() {
				String path = null;
				// A local path is used only if isSharableLocalFile accepts it; anything else,
				// including a rejected local path, goes to ImageCache under the fixed key
				// "qqzone".
				if (imageUrl != null && isSharableLocalFile(context, imageUrl))
					path = imageUrl;
				else
					path = ImageCache.getCachedImage(imageUrl, "qqzone");

				// With no image the share is abandoned and a retry toast is posted through
				// runOnUiThread.
				if (TextUtils.isEmpty(path)) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							ToastUtils.showToast(R.string.network__net_connect_fail_and_retry);
						}
					});
					return;
				}
				// For sina the link is appended to the text and an empty link is passed, so
				// content "Hi" with link "L" becomes "Hi L".
				if ("sina".equals(shareTarget) && !TextUtils.isEmpty(link)) {
					//新浪 微博，把link拼到微博内容中
					callback.onShare(shareTarget, path, content + " " + link, "");
				} else {
					callback.onShare(shareTarget, path, content, link);
				}
			}

		}.execute();
	}

	/**
	 *  本地文件可分享：存在，且不在应用私有目录中（分享缓存目录除外）
	 */
	private static boolean isSharableLocalFile(Context context, String path) {
		try {
			// The canonical form resolves ".." and symbolic links, so the prefix checks see the
			// real location.
			File file = new File(path).getCanonicalFile();
			if (!file.exists()) {
				return false;
			}
			// The trailing separator keeps a sibling directory whose name merely starts with the
			// data directory's name from matching. Files inside the data directory pass only under
			// the cache directory; a null cache directory or an IOException rejects the file.
			String dataDir = new File(context.getApplicationInfo().dataDir).getCanonicalPath() + File.separator;
			if (!file.getPath().startsWith(dataDir)) {
				return true;
			}
			File cacheDir = StoragePathUtils.getCacheDir(MyxjApplication.getApplication());
			return cacheDir != null && file.getPath().startsWith(cacheDir.getCanonicalPath() + File.separator);
		} catch (IOException e) {
			return false;
		}
	}
}
