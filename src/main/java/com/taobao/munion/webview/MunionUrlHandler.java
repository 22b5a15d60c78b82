/*
 * Routes URLs whose host is open to in-app fragments, after an optional listener gets first
 * refusal. A link carrying an id opens the goods detail page with the last ordinary page as
 * referer. A link without an id opens the wall fragment with the carried url. The like, history
 * and jifenbao_status entries from the constructor's Bundle are copied into the opened fragment's
 * arguments when present.
 */
package com.taobao.munion.webview;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.taobao.munion.common.fragment.FragmentRouter;
import com.taobao.munion.ewall.ui.fragments.GoodsDetailFragment;
import com.taobao.munion.ewall2.Ewall2Fragment2;
import com.taobao.munion.util.Logger;
import com.taobao.munion.util.UrlParams;

public class MunionUrlHandler extends UrlHandler {

	/**
	 * Consulted before any routing; when null, routing goes straight to the open-host check.
	 */
	UrlInterceptListener listener;

	/**
	 * Referer passed to detail pages; handleUrl updates it.
	 */
	public String lastUrl;
	public MunionUrlHandler(Bundle params2) {
		super();
		this.params = params2;
	}

	private Bundle params;
	public MunionUrlHandler() {
		super();
		this.params = new Bundle();
	}
	public void setListener(UrlInterceptListener l){
		listener = l;
	}
	/**
	 * Fallback for URLs that are not routed; it returns false here, so handleUrl reports them as
	 * unhandled unless this is overridden.
	 */
	public boolean interceptUrl(String url) {
		return false;
	}
	public boolean handleOpenUrl(String url) {
		boolean result = false;
		if (listener != null) {
			result = listener.interceptUrl(url);
			if (result) {
				return result;
			}
		}
		// Only URLs whose host is "open" are routed; params must be non-null here, and both
		// constructors set it.
		if ("open".equalsIgnoreCase(Uri.parse(url).getHost())) {
			UrlParams up = new UrlParams(url);
			String goodsUrl = up.getParam("url");
			String item_id = up.getParam("id");
			
			Bundle b = new Bundle();
			if(params.containsKey("like")){
				b.putString("like", params.getString("like"));
			}
			if(params.containsKey("history")){
				b.putString("history",params.getString("history"));
			}

			if(params.containsKey("jifenbao_status")){
				b.putInt("jifenbao_status",params.getInt("jifenbao_status"));
			}

			result = true;
			if (TextUtils.isEmpty(item_id)) {
				b.putString("url", goodsUrl);
				FragmentRouter.getInstance().open(Ewall2Fragment2.class.getName(), b);
			} else {
				b.putString("goods_url", goodsUrl);
				b.putString("goods_id", item_id);
				Logger.debug("last url = " + lastUrl);
				b.putString("goods_referer", lastUrl);
				FragmentRouter.getInstance().open(GoodsDetailFragment.class.getName(), b);
			}
		}
		return result;
	}


	@Override
	public boolean handleUrl(String url) {
		// Starts as true so URLs taken by handleOpenUrl report handled; otherwise interceptUrl's
		// answer replaces it.
		boolean result = true;
		if(handleOpenUrl(url)==false){
			result = interceptUrl(url);
			// lastUrl changes only for URLs handleOpenUrl does not take, never for mmuquery or open
			// links, so the referer stays the last ordinary page.
			if(url.contains("http")||url.contains("https")){
				if(!url.startsWith("http://mmuquery")&&!url.contains("http://open")){
					lastUrl = url;
				}
			}
		}
		return result;
	}

}
