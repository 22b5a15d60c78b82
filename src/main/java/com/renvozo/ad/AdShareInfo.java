/*
 * A serializable holder of share data for an Ad: link, text, title, image and one string per
 * network.
 */
package com.renvozo.ad;

import java.io.Serializable;

class AdShareInfo implements Serializable {
	final Ad ad;
	public String link;
	public String content;
	public String title;
	public String imageUrl;
	public String sina;
	public String tencent;
	public String qzone;
	public String renren;

	AdShareInfo(Ad ad) {
		this.ad = ad;
	}

}
