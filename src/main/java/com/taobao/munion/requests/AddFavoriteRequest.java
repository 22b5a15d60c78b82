/*
 * Builds the addFavorite API call for one item id, always sending type 1 as a long.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class AddFavoriteRequest extends ApiRequest{
  public AddFavoriteRequest(String itemId){
    super();
      setApiName("com.taobao.alimama.favorite.addFavorite");
      addParam("itemId", itemId);
      addParam("type", 1L);
  }
}
