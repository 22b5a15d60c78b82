/*
 * An immutable pair built by NetRequestCallback: the response's status and body, or -1 with a
 * fixed message when execute returned null.
 */
package com.taobao.munion.net;

/**
 * Why a request failed: the HTTP status (or -1 when no answer came) and a message.
 */
public class NetError {

	private final int errorCode;
	private final String message;

	public NetError(int errorCode, String message) {
		this.errorCode = errorCode;
		this.message = message;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
