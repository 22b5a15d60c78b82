/*
 * Shows a web page inside a dialog with a close button and a loading progress bar, and turns links
 * whose host is camera, video, beautify or miji into a numeric type. When the page navigates to
 * such a link, the listener receives the type, the link is handed to the system as an ACTION_VIEW
 * intent, and the dialog closes. Any other link falls back to WebViewClient's default handling.
 * Cancelling the dialog, for example with the close button or the back key, reports onCancel to
 * the listener.
 */
package com.renvozo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.renvozo.ad.AdWebView;
import com.renvozo.library.util.Debug.Debug;
import com.myetueutu.meiamera.R;

public class AdDialog extends Dialog {

    AdDialogListener listener;
    ProgressBar progressBar;
    private AdWebView webView;
    int adType;
    
	/**
	 * Private, so callers go through showAdDialog, which builds the dialog and shows it in one
	 * step.
	 */
	private AdDialog(final Context context, String url, AdDialogListener listener) {
		super(context, R.style.OperateAdDialog);
		this.listener = listener;
		View v = LayoutInflater.from(context).inflate(R.layout.dialog_operate_ad, null);
        
        v.findViewById(R.id.dialog_operate_close).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// Goes through cancel rather than dismiss so the OnCancelListener below fires
					// and the listener hears onCancel.
					cancel();
				} catch (Exception e) {
					Debug.logException(e);
				}
			}
		});
        progressBar = (ProgressBar) v.findViewById(R.id.dialog_operate_progressbar);
        webView = (AdWebView) v.findViewById(R.id.dialog_operate_webview);
        webView.loadUrl(url);
        webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// A result of -1 means the host is none of the four known ones. For example, a
				// link whose host is video gives 2, while an ordinary web page host gives -1.
				final int type = parseAdType(adType, url);
				boolean hasAction = false;
				if (type != -1) {
					hasAction = true;
					if (AdDialog.this.listener != null) {
						AdDialog.this.listener.onTypeSelected(type);
					}
					// The intent start is wrapped because no activity may handle the URI. The
					// dialog is dismissed even when the start fails.
					try {
						Intent it = new Intent(Intent.ACTION_VIEW,
								Uri.parse(url));
						context.startActivity(it);
					} catch (Exception e) {
						e.printStackTrace();
					}
					dismiss();
				} else {
					// The base WebViewClient returns false here, so the WebView loads the page
					// itself.
					hasAction = super.shouldOverrideUrlLoading(view, url);
				}
				return hasAction;
			}
			
		});
        webView.setWebChromeClient(new WebChromeClient() {
			
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// A value of 100 hides the bar, and any lower value shows it again, so a later
				// navigation brings the bar back.
				if (newProgress == 100) {
					progressBar.setVisibility(View.INVISIBLE);// 加载完网页进度条消失
				} else {
					if (View.INVISIBLE == progressBar.getVisibility()) {
						progressBar.setVisibility(View.VISIBLE);
					}
					progressBar.setProgress(newProgress);// 设置进度值
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		setContentView(v);
		// Outside taps do not cancel the dialog, but the back key still does, which triggers
		// onCancel.
		setCanceledOnTouchOutside(false);
		setOnCancelListener(new OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (AdDialog.this.listener != null) {
					AdDialog.this.listener.onCancel();
				}
			}
		});
	}

    /**
     * 
     * @param type 未使用
     * @param uri
     * @return 1 camera，2 video，3 beautify，4 miji，其他 -1
     */
    final int parseAdType(int type, String uri)
	{
		// Only the host is compared, case-sensitively. A null or empty uri, or any other host,
		// leaves the value at -1.
		int adType = -1;
		if (!TextUtils.isEmpty(uri)) {
			Uri parsedUri = Uri.parse(uri);
			if (parsedUri != null) {
				String scheme = parsedUri.getScheme();
				String adValue = parsedUri.getHost();

                if ("camera".equals(adValue))
				{
					adType = 1;
				} else if ("video".equals(adValue))
				{
					adType = 2;
				}else if("beautify".equals(adValue))
				{
					adType = 3;
				} else if("miji".equals(adValue))
				{
					adType = 4;
				}
			}
		}
		return adType;
	}
	
	/**
	 * Returns the shown dialog so the caller can dismiss it later.
	 */
	public static Dialog showAdDialog(Context context, String url, AdDialogListener listener) {
		Dialog dialog = new AdDialog(context, url, listener);
		dialog.show();
		return dialog;
	}
	
	/**
	 * Logs the exception that super.dismiss can throw when the window is already gone, instead of
	 * crashing. The link handler above relies on this.
	 */
	@Override
	public void dismiss()
	{
		try
		{
			super.dismiss();
		} catch (Exception e)
		{
			Debug.logException(e);
		}
	}
}
