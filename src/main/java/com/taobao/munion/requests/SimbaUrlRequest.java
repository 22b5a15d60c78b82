/*
 * Targets a URL given by the caller, returned unchanged by getUrl. initConfig sets
 * simba.taobao.com as host and applies the stored token through applyConfig, and the empty
 * prepareRequest override means no base preparation runs.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;
import com.taobao.munion.net.RequestConfig;

public class SimbaUrlRequest extends ApiRequest {

  String token;
  String url;
  public SimbaUrlRequest(String url, String token) {
    super();
    this.url = url;
    this.token = token;
  }

  @Override
    public String getUrl() {
        return url;
    }

  @Override
  protected void initConfig() {
    requestConfig =  new RequestConfig();
    requestConfig.setHost("simba.taobao.com");
    applyConfig(requestConfig, token);
  }

    @Override
   protected void prepareRequest() {

    }
}
