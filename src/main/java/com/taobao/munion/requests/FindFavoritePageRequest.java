/*
 * Builds paged findFavorite calls, sending the page number, sync flag, type 1 and the ad image
 * size.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;
import com.taobao.munion.util.ImageSizeUtil;

public class FindFavoritePageRequest extends ApiRequest {
  public FindFavoritePageRequest(int page,int sync){
    super();
    setApiName("com.taobao.alimama.favorite.findFavorite");
    addParam("toPage", page);
    addParam("isSync", sync);
    addParam("type", 1L);
    addParam("imageSize", ImageSizeUtil.getAdSize());
  }

  /**
   * Sends the same fields as the two-argument form plus orderStr, which falls back to
   * modified_time when null, so this form always sends an order while the other sends none.
   */
  public FindFavoritePageRequest(int page,int sync, String order){
    super();
    setApiName("com.taobao.alimama.favorite.findFavorite");
    addParam("toPage", page);
    addParam("isSync", sync);
    addParam("type", 1L);
    addParam("imageSize", ImageSizeUtil.getAdSize());
    if(order == null){
      order = "modified_time";
    }
    addParam("orderStr",order);
  }
}
