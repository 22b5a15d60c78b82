/*
 * Looks up one item with findFavorite, passing isSync as -1 and no page number, plus type 1 and
 * the ad image size.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;
import com.taobao.munion.util.ImageSizeUtil;

public class FindFavoriteRequest extends ApiRequest{
  public FindFavoriteRequest(String itemId){
    super();
    setApiName("com.taobao.alimama.favorite.findFavorite");
    addParam("itemId", itemId);
    addParam("type", 1L);
    addParam("isSync", -1L);
    addParam("imageSize", ImageSizeUtil.getAdSize());
  }

}
