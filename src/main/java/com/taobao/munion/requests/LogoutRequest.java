/*
 * Names the favorite logout API call and adds no parameters.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class LogoutRequest extends ApiRequest{
  public LogoutRequest(){
    super();
    setApiName("com.taobao.alimama.favorite.logout");
  }
}
