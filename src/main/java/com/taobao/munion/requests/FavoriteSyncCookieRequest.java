/*
 * An ExchangeRequest whose onPrepare is overridden with an empty body, so no base onPrepare code
 * runs.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ExchangeRequest;

public class FavoriteSyncCookieRequest extends ExchangeRequest {

  @Override protected void onPrepare() {
  }
}
