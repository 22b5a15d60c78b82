package com.renvozo.ad.share;

/**
 * 分享回调的接口
 *
 */
public interface ShareCallback {
	/**
	 * imageUrl carries a local file path, not a URL.
	 */
	public void onShare(String target, String imageUrl,String content,String link);
}
