/*
 * execute runs the two hooks in order, then builds the URL from getUrl plus params in insertion
 * order. It opens an HttpURLConnection with 15-second timeouts and the request's headers, and
 * reads the whole body as UTF-8. Any IOException, including a bad URL, is logged and gives null.
 * An HTTP error status still gives a response, carrying the error body. params and headers persist
 * across calls, so executing again re-adds the same keys and overwrites their values.
 */
package com.taobao.munion.net;

import com.taobao.munion.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A GET request: getUrl() followed by the parameters, URL-encoded as UTF-8.
 */
public abstract class NetRequest {

	protected RequestOptions options;

	/**
	 * LinkedHashMap keeps insertion order, which is the order the parameters appear in the URL.
	 */
	protected final Map<String, String> params = new LinkedHashMap<String, String>();

	private final Map<String, String> headers = new LinkedHashMap<String, String>();

	/**
	 * Sets the default options unless options were already set; runs when the request is executed.
	 */
	protected void initOptions() {
		if (options == null) {
			setOptions(new RequestOptions());
		}
	}

	/**
	 * Adds the parameters that every request of a kind carries; runs when the request is
	 * executed, after initOptions.
	 */
	protected void initExtras() {
	}

	public void setOptions(RequestOptions options) {
		this.options = options;
	}

	public void addParam(String key, String value) {
		params.put(key, value);
	}

	protected void addHeader(String name, String value) {
		headers.put(name, value);
	}

	/**
	 * The address the parameters are appended to.
	 */
	public abstract String getUrl();

	/**
	 * Sends the request on the calling thread. Returns null when no answer came.
	 */
	public NetResponse execute() {
		initOptions();
		initExtras();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(buildUrl()).openConnection();
			// Both timeouts are in milliseconds, 15 seconds each.
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setUseCaches(options.isCacheEnabled());
			for (Map.Entry<String, String> header : headers.entrySet()) {
				conn.setRequestProperty(header.getKey(), header.getValue());
			}
			// getResponseCode sends the request and waits for the status line.
			int code = conn.getResponseCode();
			// A status of 400 or more reads the error stream, which may be null; the body is then
			// null.
			InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
			return new NetResponse(code, in == null ? null : read(in));
		} catch (IOException e) {
			Logger.error("request failed: " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private String buildUrl() throws UnsupportedEncodingException {
		StringBuilder url = new StringBuilder(getUrl());
		String separator;
		if (url.length() > 0 && (url.charAt(url.length() - 1) == '?' || url.charAt(url.length() - 1) == '&')) {
			separator = "";
		} else {
			separator = url.indexOf("?") < 0 ? "?" : "&";
		}
		for (Map.Entry<String, String> param : params.entrySet()) {
			// Null values are skipped, and the separator becomes "&" only after a parameter has
			// been written.
			if (param.getValue() != null) {
				// URLEncoder uses form encoding, so a space becomes "+" and "&" becomes "%26".
				url.append(separator).append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(param.getValue(), "UTF-8"));
				separator = "&";
			}
		}
		return url.toString();
	}

	private static String read(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			// The whole body is decoded once at the end, so a multi-byte character split across
			// two buffers stays intact.
			return out.toString("UTF-8");
		} finally {
			// The stream is closed even when a read throws; execute then disconnects.
			in.close();
		}
	}
}
