/*
 * A serializable label tied to an Ad that pairs display text with a value; toString shows the
 * text.
 */
package com.renvozo.ad;

import java.io.Serializable;

class AdLabel implements Serializable {
	final Ad ad;
	public String text;
	public String value;

	public AdLabel(Ad ad, String text, String value) {
		this.ad = ad;
		this.text = text;
		this.value = value;
	}

	@Override
	public String toString() {
		return text;
	}
}
