/*
 * Keeps page loads inside the WebView and hands link clicks to a UrlHandler first; links it leaves
 * unhandled are reloaded here with page-mode query flags appended. On each finished page it
 * re-enables network images, caches login cookies and fires a scroll update.
 */
package com.taobao.munion.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.munion.util.LoginManager;
import com.taobao.munion.util.Logger;

public class MunionWebViewClient extends WebViewClient{

	private String appendPageMode(String url) {
		if(!url.contains("pagemode=1&mmusdk=1")){
			if(!url.contains("?")){
				url = url + "?" + "pagemode=1&mmusdk=1";
			}else{
				url = url + "&" + "pagemode=1&mmusdk=1";
			}
		}
		return url;
	}

	private UrlHandler handler = null;
	public void setHandler(UrlHandler handler){
		this.handler = handler;
	}
	@Override
	public void onPageFinished(WebView view, String url) {
		view.getSettings().setBlockNetworkImage(false);
		LoginManager.cacheLoginCookie(url);
		super.onPageFinished(view, url);
		try{
			((MunionWebview)view).onScrollChanged(view.getScrollX(), view.getScrollY(), view.getScrollX(), view.getScrollY());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
		// handler here is the SslErrorHandler parameter, not the field; cancel stops loading the
		// page.
		if(handler!=null){
			handler.cancel();
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Logger.debug("shouldOverrideUrlLoading " + url);
		boolean result = true;
		if(handler == null || handler.handleUrl(url)==false){
			// On API 11 and above, simba click links return false so WebView loads them itself,
			// and other links are loaded here with page mode and return true; below 11 WebView
			// loads the original URL.
			if(Build.VERSION.SDK_INT>=11){
				if(url.contains("mclick.simba.taobao.com")){
					return false;
				}
				view.loadUrl(appendPageMode(url));
			}else{
				result = false;
			}
		}
		return result;
	}

}
