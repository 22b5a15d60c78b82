/*
 * Lazily created singleton that forwards every download and post to one static NetRequest
 * delegate. The delegate is taken from HttpEngine.getInstance with the first context that
 * constructs the client; getInstance() with no argument passes null for it. fetch is a download
 * with no offset or length, and the two-argument post sends no files.
 */
package com.renvozo.net;

import android.content.Context;

import com.renvozo.net.callback.NetRequest;

import java.io.File;
import java.util.HashMap;

public class NetworkClient implements NetRequest{
    static NetRequest delegate;
    private NetworkClient(){

    }
    private NetworkClient(Context context){
        // The delegate is static and set only once, so later contexts never replace it.
        if(delegate == null){
            delegate = HttpEngine.getInstance(context);
        }
    }
    static volatile NetworkClient instance = null;
    public static NetworkClient getInstance(){
        return getInstance(null);
    }
    public static NetworkClient getInstance(Context context){
        if(instance==null){
            instance = new NetworkClient(context);
        }
        return instance;
    }
    public String fetch(String url,String path){
        return download(url,path,null,null);
    }

    @Override
    public String download(String url, String path, Long offset, Long length) {
        return delegate.download(url,path,offset,length);
    }

    public String post(String url,HashMap<String,Object> params){
        return post(url, params, null);
    }

    @Override
    public String post(String url, HashMap<String, Object> params, HashMap<String, File> files) {
        return delegate.post(url,params,files);
    }
}
