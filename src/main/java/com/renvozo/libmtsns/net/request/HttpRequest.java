/*
 * Holder of one address and its optional parameter map, read by HttpFacade.perform.
 */
package com.renvozo.libmtsns.net.request;

import java.util.HashMap;

/**
 * A request of HttpFacade: a GET of url when params is null, else a POST of params, sent as
 * multipart when one of the values is a File.
 */
public class HttpRequest {
    private final String url;
    private final HashMap<String, Object> params;

    public HttpRequest(String url, HashMap<String, Object> params) {
        this.url = url;
        // The map is kept by reference, so changes made after construction alter what is sent.
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public HashMap<String, Object> getParams() {
        return params;
    }
}
