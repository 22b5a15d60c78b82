/*
 * An ExchangeRequest with only an empty no-argument constructor, adding no parameters.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ExchangeRequest;

public class FavoriteSyncRequest extends ExchangeRequest {

  public FavoriteSyncRequest() {
  }

}
