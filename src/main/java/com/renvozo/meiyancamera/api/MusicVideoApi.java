/*
 * Requests the music-video list with a plain GET and no parameters, choosing the test list URL
 * when ApplicationConfigure.isForTest is set.
 */
package com.renvozo.meiyancamera.api;

import android.content.Context;

import com.renvozo.meiyancamera.bean.MusicVideoCenterBean;
import com.renvozo.util.app.ApplicationConfigure;

public class MusicVideoApi extends BaseApi {

    private final String mvListUrl = "http://api.renvozo.com/meiyan/sucai/json/v1/androidmeiyan/mv/list.json";

    private String testUrl = "http://api.test.renvozo.com/meiyan/sucai/json/v1/androidmeiyan/mv/list_test.json";

    public MusicVideoApi() {
        super(null);
    }

    public void requestMusicVideoList(Context context, ApiCallback<MusicVideoCenterBean> callback) {
        String url = mvListUrl;
        if(ApplicationConfigure.isForTest){
            url=testUrl;
        }
        // With null params doRequest adds no common parameters, and the null oauth given to
        // BaseApi leaves no access token either.
        doRequest(url, null, "GET", callback);
    }
}
