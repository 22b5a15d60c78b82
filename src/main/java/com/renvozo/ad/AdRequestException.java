/*
 * A checked exception that carries a message and the AdClient whose request failed.
 */
package com.renvozo.ad;

class AdRequestException extends Exception {
	final AdClient client;

	public AdRequestException(AdClient client, String message) {
		super(message);
		this.client = client;
	}
}
