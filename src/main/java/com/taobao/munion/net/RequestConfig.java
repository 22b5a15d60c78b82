/*
 * The defaults, signed with no host, are what ApiRequest uses when no config was set; with
 * setSigned(false) the sign parameter is left out.
 */
package com.taobao.munion.net;

/**
 * Settings of an API request: whether it is signed (the default) and, if given, the host it
 * names in its Host header.
 */
public class RequestConfig {

	private boolean signed = true;
	private String host;

	public void setSigned(boolean signed) {
		this.signed = signed;
	}

	public boolean isSigned() {
		return signed;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getHost() {
		return host;
	}
}
