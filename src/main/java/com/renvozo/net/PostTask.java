/*
 * Runnable that carries one post request's arguments and, when run, passes them with the callback
 * to HttpEngine.doPost, so a post can be handed to another thread.
 */
package com.renvozo.net;

import com.renvozo.net.callback.DownloadCallback;

import java.util.HashMap;

class PostTask implements Runnable {
    final HttpEngine engine;
    final String url;
    final HashMap params;
    final HashMap files;
    final DownloadCallback callback;
    PostTask(HttpEngine httpEngine,String url,HashMap params,HashMap files,DownloadCallback uploadCallback) {
        this.engine = httpEngine;
        this.url = url;
        this.params = params;
        this.files = files;
        this.callback = uploadCallback;
    }
    public void run() {
        engine.doPost(url,params,files,callback);
    }
}
