/*
 * Web view that, whichever of its three constructors creates it, hands page scripts a
 * WebViewHolder wrapping itself under the name TB_API, on Android 4.2 (API 17) or later only.
 */
package com.taobao.munion.ewall2;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.taobao.munion.webview.MunionWebview;

public class Ewall2WebView extends MunionWebview {
    public Ewall2WebView(Context context) {
        super(context);
        initJsBridge();
    }

    public Ewall2WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initJsBridge();
    }

    public Ewall2WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initJsBridge();
    }

    /**
     * Called once from every constructor. Below API 17 it adds nothing, so pages there get no
     * TB_API object.
     */
    private void initJsBridge() {
        // Before API 17 a page's script could reach any public method through the bridge object.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            addJavascriptInterface(new WebViewHolder(this), "TB_API");
        }
    }

}
