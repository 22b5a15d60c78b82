/*
 * Builds an unsigned call to a fixed data URL under the API name loginService. The constructor
 * saves a session Bundle holding the utdid with TrackingHub. When isNeedSent is set, it adds the
 * encoded event data as data parameter a. If encoding fails, the trace is printed and the request
 * is built without that parameter.
 */
package com.taobao.munion.requests;

import android.content.Context;
import android.os.Bundle;

import com.taobao.munion.net.ApiRequest;
import com.taobao.munion.net.RequestConfig;
import com.taobao.munion.tracking.TrackingHub;
import com.taobao.munion.tracking.model.EventEncoder;
import com.taobao.munion.util.UtdidManager;

import java.io.UnsupportedEncodingException;

public class PointsRequest extends ApiRequest {

  public PointsRequest(Context context,boolean isNeedSent) {
    super();
    setApiName("loginService");
    Bundle bundle = new Bundle();
    bundle.putString("utdid",UtdidManager.getInstance().getUtdid());
    TrackingHub.getInstance().saveSession(bundle);
    if(isNeedSent){
      try {
        addDataParam("a", EventEncoder.create(null).encode(context));
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
  }
  
  @Override
  public String getUrl(){
    return "http://re.m.taobao.com/data.htm?";
  }
  
  @Override
  protected void initConfig() {
    requestConfig =  new RequestConfig();
    requestConfig.setSigned(false);
    setConfig(requestConfig);
  }
}
