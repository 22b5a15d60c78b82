/*
 * Shows web content in a TransparentWebView that fills this FrameLayout, either by loading a URL
 * directly or by wrapping an image URL in a minimal HTML page. The WebView is created in the
 * constructor, destroyed and dropped when the view leaves its window, and rebuilt on the next load
 * call. A registered ActionCallback hears page-finished and load-error events from the WebView's
 * client.
 */
package com.renvozo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public class GifView extends FrameLayout {

    private TransparentWebView webView;

    public GifView(Context context) {
        super(context);
        init();
    }

    public GifView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The WebView is built on the application context, so it does not keep the view's own
        // context.
        webView = new TransparentWebView(getContext().getApplicationContext());
        webView.setWebViewClient(webViewClient);

        FrameLayout.LayoutParams mGifLayout = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mGifLayout.gravity = Gravity.CENTER;
        this.addView(webView, mGifLayout);
    }

    private String buildHtml(String url) {
        StringBuilder sb = new StringBuilder();
        sb.append("<HTML><body leftmargin=0 topmargin=0>");
        // htmlEncode escapes quotes and angle brackets, so the URL cannot end the src attribute
        // early; String.valueOf turns a null URL into the text null.
        sb.append("<IMG src=\"" + TextUtils.htmlEncode(String.valueOf(url)) + "\" width=\"100%\" height=\"100%\" />");
        sb.append("</body></html>");
        return sb.toString();
    }

    public void loadUrl(String url) {
        if (webView == null) {
            init();
        }
        webView.loadUrl(url);
    }

    public void loadHtml(String url) {
        if (webView == null) {
            init();
        }
        // The image fills the WebView because buildHtml gives it 100% width and height, and the
        // same URL serves as the page's base URL.
        webView.loadDataWithBaseURL(url, buildHtml(url), "text/html", "utf-8", null);
    }

    /**
     * Returns null after a detach until a load call recreates the WebView.
     */
    public TransparentWebView getGifWebview() {
        if (null != webView) {
            return webView;

        }

        return null;
    }

    /**
     * Field initializers run before the constructor body, so this client already exists when init
     * hands it to the WebView.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageFinished(WebView view, String url) {
            if (null != statusListener) {
                statusListener.onFinish();
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (null != statusListener) {
                // A load error is reported through onStart, while a finished page goes to
                // onFinish.
                statusListener.onStart();
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The WebView is destroyed and dropped on detach; a later loadUrl or loadHtml makes a new
        // one.
        super.onDetachedFromWindow();
        if (null != webView) {
            removeView(webView);
            webView.destroy();
            webView = null;
        }
    }

    ActionCallback statusListener;

    public void setOnGifviewStatusListener(ActionCallback callback) {

        statusListener = callback;

    }

}
