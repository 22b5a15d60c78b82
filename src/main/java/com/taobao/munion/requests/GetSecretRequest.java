/*
 * Names the getSecret API call and adds no parameters.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class GetSecretRequest extends ApiRequest{
  public GetSecretRequest(){
    super();
    setApiName("com.taobao.alimama.favorite.getSecret");
  }
}
