/*
 * Holds one immutable analytics report and turns it into JSON text with the keys app_key,
 * session_start and time, or into that text's UTF-8 bytes. BaseTaskManager builds one per upload
 * tick, and UploadValidator reads getAppKey to decide whether it is sent.
 */
package com.renvozo.library.analytics.data;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * One report of an analytics session: the app key, when the session started and when the report
 * was made. It is sent as JSON text.
 */
public class PayloadData {
    private final String appKey;
    private final long sessionStart;
    private final long time;

    public PayloadData(String appKey, long sessionStart, long time) {
        this.appKey = appKey;
        this.sessionStart = sessionStart;
        this.time = time;
    }

    public String getAppKey() {
        return appKey;
    }

    public byte[] toBytes() throws IOException {
        // The JSON text from toString, encoded as UTF-8; the IOException is the
        // UnsupportedEncodingException that getBytes(String) declares.
        return toString().getBytes("UTF-8");
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("app_key", appKey);
            json.put("session_start", sessionStart);
            json.put("time", time);
        } catch (JSONException e) {
            // only thrown for a null name; the names above are constants
        }
        return json.toString();
    }
}
