/*
 * Shares plain text through the Weixin platform of the sns library, with WeixinShareListener
 * receiving the outcome.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.content.Context;

import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.Weixin.WeixinShareTextRequest;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;

public class WeixinShareHelper {
	public Context context;
	public BasePlatform platform = null;

	public PlatformListener listener = new WeixinShareListener(this);

	public WeixinShareHelper(Context context) {
		this.context = context;
	}

	/**
	 * Does nothing unless the context is an activity that is not finishing. The platform is
	 * fetched on every call and kept in platform, and the request is submitted with sendWhenReady
	 * false.
	 */
	public void share(String content) {
		if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
			return;
		}

		platform = PlatformManager.getPlatform((Activity) context, PlatformWeixin.class);
		platform.setListener(listener);

		WeixinShareTextRequest request = new WeixinShareTextRequest();
		request.description = content;
		request.sendWhenReady = false;

		platform.submit(request);
	}
}
