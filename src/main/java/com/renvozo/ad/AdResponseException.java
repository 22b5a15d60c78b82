/*
 * A checked exception that carries a message and the AdClient whose response failed.
 */
package com.renvozo.ad;

class AdResponseException extends Exception {
	final AdClient client;

	public AdResponseException(AdClient client, String message) {
		super(message);
		this.client = client;
	}
}
