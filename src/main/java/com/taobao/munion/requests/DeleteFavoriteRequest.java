/*
 * Builds the deleteFavorite call, passing the itemIds string as given and type 1 as a long.
 */
package com.taobao.munion.requests;

import com.taobao.munion.net.ApiRequest;

public class DeleteFavoriteRequest extends ApiRequest{
  public DeleteFavoriteRequest(String itemIds){
    super();
    setApiName("com.taobao.alimama.favorite.deleteFavorite");
    addParam("itemIds", itemIds);
    addParam("type", 1L);
  }
}
