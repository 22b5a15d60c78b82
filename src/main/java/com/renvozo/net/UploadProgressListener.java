/*
 * Progress listener that only logs the cumulative upload byte count under the "httpclient" tag.
 */
package com.renvozo.net;

import com.renvozo.library.util.Debug.Debug;

class UploadProgressListener implements ProgressListener {
    final HttpEngine engine;
    UploadProgressListener(HttpEngine engine){
        this.engine = engine;
    }

    public void onProgress(long num) {
        Debug.log("httpclient","upload content length="+num);
    }
}
