package com.renvozo.ad;

import java.io.Serializable;

class AdShareInfo implements Serializable {
	final Ad ad;
	public String link;
	public String content;
	public String title;
	public String imageUrl;

	AdShareInfo(Ad ad) {
		this.ad = ad;
	}

}
