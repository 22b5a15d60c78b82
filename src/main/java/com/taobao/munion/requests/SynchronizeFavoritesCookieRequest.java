/*
 * Builds the synchronizeFavoritesCookie call, sending the given itemIds string unchanged with type
 * 1 as a long.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class SynchronizeFavoritesCookieRequest extends ApiRequest {
  public SynchronizeFavoritesCookieRequest(String itemIds){
    super();
    setApiName("com.taobao.alimama.favorite.synchronizeFavoritesCookie");
    addParam("itemIds", itemIds);
    addParam("type", 1L);
  }
}
