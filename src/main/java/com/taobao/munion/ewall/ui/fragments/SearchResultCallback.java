/*
 * Takes search replies for SearchDemo, logs the raw JSON, parses it into SearchItem objects and
 * logs each one. No result is passed back to the owner, and failures are ignored.
 */
package com.taobao.munion.ewall.ui.fragments;

import android.support.v4.app.Fragment;

import com.taobao.munion.model.SearchItem;
import com.taobao.munion.net.NetError;
import com.taobao.munion.net.NetResponse;
import com.taobao.munion.net.RequestHandler;
import com.taobao.munion.util.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class SearchResultCallback extends RequestHandler
{
    final SearchDemo owner;

    public SearchResultCallback(SearchDemo searchdemo, Fragment fragment)
    {
        super(fragment);

        owner = searchdemo;
    }

    @Override
    public void onFailure(int i, NetError error)
    {
    }

    @Override
    public void onSuccess(int i, NetResponse response)
    {
        // The whole response is logged before parsing, even when parsing later yields no list.
        Logger.debug((new StringBuilder("response = ")).append(response.getJson().toString()).toString());
        ArrayList<SearchItem> arraylist = SearchItem.parseList(response.getJson());
        // A null list skips the loop. Otherwise the iterator is walked until it runs out, logging
        // items in list order.
        if(arraylist != null)
        {
            Iterator<SearchItem> iterator = arraylist.iterator();
            do
            {
                if(!iterator.hasNext())
                    break;
                SearchItem searchResultBean = iterator.next();
                Logger.debug(searchResultBean.toString());
            } while(true);
        }
    }
}
