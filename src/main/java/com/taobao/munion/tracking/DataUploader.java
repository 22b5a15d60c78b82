/*
 * Sends one HTTP GET to the URL given at construction when run, with a new DefaultHttpClient each
 * time. The response is not read, and any failure is only logged under TrackingReporter's tag.
 */
package com.taobao.munion.tracking;

import android.util.Log;

import java.io.IOException;

import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;

/**
 * 数据内传接口
 * */
class DataUploader implements Runnable {

    final TrackingReporter reporter;

    private String url;

    public DataUploader(TrackingReporter reporter, String u) {
        this.reporter = reporter;
        this.url = u;
    }

    @Override
    public void run() {
        try {
            // 创建Http请求
            HttpClient hc = new DefaultHttpClient();
            HttpGet hp = new HttpGet(url);
             
            BasicHttpContext httpContext = new BasicHttpContext();
            // Client and context are both created in this call, so nothing from one upload carries
            // over to the next.
            hc.execute(hp, httpContext);
        } catch (ClientProtocolException e) {
            Log.e(TrackingReporter.TAG, "Failed on sending user datas, error code is: " + e.toString());
        } catch (IOException e) {
            Log.e(TrackingReporter.TAG, "Failed on sending user datas, error code is: " + e.toString());
        } catch (Exception e) {
            Log.e(TrackingReporter.TAG, "Failed on sending user datas, error code is: " + e.toString());
        }
    }
}
