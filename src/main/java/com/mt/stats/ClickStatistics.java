/*
 * Counts named click events on the device and uploads the totals. Each recorded click appends one
 * marker to a per-event string in one preference file, and adds the event name, once, to a comma
 * list kept in a second file. sendEvents starts a background thread, guarded by the sending flag,
 * that turns the name list and counts into one content string and posts it. Both files are wiped
 * only when the server answers exactly ok; any other answer leaves the counts in place to be sent
 * next time.
 */
package com.mt.stats;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.net.HttpEngine;
import com.renvozo.util.app.ApplicationConfigure;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Obtain point statistics and upload
 * 获取标记，并上传数据
 */
public class ClickStatistics {

    private static final String MT_CLICK_STATISTICS_URL = "http://data.stats.example/action.php";

    /**
     * Both preference handles are created on first use by their getters and then reused for the
     * life of the process.
     */
    private static SharedPreferences clickPrefs = null;
    private static SharedPreferences statisticsPrefs = null;

    /**
     * True while an upload thread runs; compareAndSet in sendEvents lets only one such thread
     * start at a time.
     */
    public static final AtomicBoolean sending = new AtomicBoolean();

    public static void onEvent(String eventKey) {
        recordClick(eventKey);
    }

    /**
     * Set the number of times to obtain event statistics
     * 设置获取到事件统计次数
     */
    public static void recordEvent(Context context, String eventKey) {
        // The context argument is not used; the preference files come from the application object.
        recordClick(eventKey);
    }

    /**
     * Send an Event
     * 发送事件
     */
    public static void sendEvents() {
        // If an upload is already running, this call does nothing rather than queuing a second
        // upload.
        if (sending.compareAndSet(false, true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendClickEvents();
                    // Reset after the upload finishes, so the next sendEvents call can start a new
                    // thread.
                    sending.set(false);
                }
            }).start();
        }
    }

    /**
     * Set the number of Statistics
     * 设置统计数据
     */
    private static void recordClick(String eventKey) {
        boolean hasClickFlag = false;
        SharedPreferences clickPrefs = getStatisticsPrefs();
        // A click count is stored as a string of markers, one per click: an empty string becomes
        // ,eventValue after the first click and ,eventValue,eventValue after the second, which
        // getClickCount reads back as 1 and 2.
        StringBuilder eventClickFlag = new StringBuilder(clickPrefs.getString(eventKey, ""));
        eventClickFlag.append(",").append("eventValue");

        // On the higher API levels, apply saves in the background; commit, used otherwise, saves
        // before returning.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            clickPrefs.edit().putString(eventKey, eventClickFlag.toString()).apply();
        } else {
            clickPrefs.edit().putString(eventKey, eventClickFlag.toString()).commit();
        }
        //set the event name
        //设置事件名
        SharedPreferences prefs = getClickPrefs();
        StringBuilder eventName = new StringBuilder(prefs.getString("event_name", ""));
        // Splitting the initial empty string yields one empty element, so the first event is
        // appended as ,name and the list starts with a comma; buildParams skips that empty entry.
        String[] eventNameArray = eventName.toString().split(",");
        if (eventNameArray != null) {
            for (String eName : eventNameArray) {
                if (eName.equals(eventKey)) {
                    hasClickFlag = true;
                }
            }
            // An event name is added only once, however many clicks it gets.
            if (!hasClickFlag) {
                eventName.append(",").append(eventKey);
            }
        } else {
            eventName.append(",").append(eventKey);
        }

        if (android.os.Build.VERSION.SDK_INT > 9) {
            prefs.edit().putString("event_name", eventName.toString()).apply();
        } else {
            prefs.edit().putString("event_name", eventName.toString()).commit();
        }
    }

    /**
     * get Click Count
     * 获得当前事件点击次数
     */
    private static int getClickCount(String eventKey) {
        SharedPreferences clickPrefs = getStatisticsPrefs();
        String eventClickCount = clickPrefs.getString(eventKey, "");
        // Counts come from the commas, not from the values: ,eventValue,eventValue splits into an
        // empty part plus two markers, so length minus one gives 2. An empty or missing string
        // returns 0.
        String[] clickArray = eventClickCount.split(",");
        if (clickArray != null && eventClickCount.length() != 0) {
            return clickArray.length - 1;
        } else {
            return 0;
        }
    }

    /**
     * clear Data
     * 清除数据
     */
    public static void clearData() {
        // commit writes synchronously, so both files are empty when this returns.
        getStatisticsPrefs().edit().clear().commit();
        getClickPrefs().edit().clear().commit();
    }

    /**
     * get ClickPrefs
     * 获得当前点击事件
     * 上传时只会上传此类中的事件
     */
    private static SharedPreferences getClickPrefs() {
        if (clickPrefs == null) {
            clickPrefs = BaseApplication.getApplication().getSharedPreferences("myxj_click_event", Context.MODE_PRIVATE);
        }
        return clickPrefs;
    }

    /**
     * get ClickStatisticsPrefs
     * 获得事件统计
     */
    private static SharedPreferences getStatisticsPrefs() {
        if (statisticsPrefs == null) {
            statisticsPrefs = BaseApplication.getApplication().getSharedPreferences("myxj_click_event_statistics", Context.MODE_PRIVATE);
        }
        return statisticsPrefs;
    }

    /**
     * Build params to send
     * 组装要发送的数据
     */
    private static HashMap<String, Object> buildParams() {
        String clickEvents = getClickPrefs().getString("event_name", "");

        String[] eventNameArray = clickEvents.split(",");
        LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
        if (eventNameArray != null) {
            int count = eventNameArray.length;
            StringBuilder eventInfo = new StringBuilder();
            // Builds content as name!count| for every event with a nonzero count, in name-list
            // order; for example, two clicks on a and one on b give a!2|b!1|.
            for (int i = 0; i < count; i++) {
                String eventKey = eventNameArray[i];
                if (!TextUtils.isEmpty(eventKey)) {
                    int eventClickCount = getClickCount(eventKey);
                    Debug.verbose("MTMobclickEvent", " eventKey = " + eventKey +
                            " eventClickCount  = " + eventClickCount);
                    if (eventKey.length() != 0 && eventClickCount != 0) {
                        eventInfo.append(eventKey).append("!").append(eventClickCount).append("|");
                    }
                }
            }
            String infoPost = eventInfo.toString();
            // If no event has a count, the map is returned empty rather than null, and
            // sendClickEvents then sends nothing.
            if (!TextUtils.isEmpty(infoPost)) {
                params.put("software", "AMYXJ");
                params.put("content", infoPost);
                params.put("version", ApplicationConfigure.getInstance().getVersionName());
            }
        } else {
            params = null;
        }
        return params;
    }

    static void sendClickEvents() {
        Debug.debug("MTMobclickEvent", "sendMobclickEvent start excuete~~~~:");
        HttpEngine httpEngine = HttpEngine.getInstance();

        HashMap<String, Object> paramsMap = buildParams();

        if (paramsMap != null && !paramsMap.isEmpty()) {
            //Send to the background to process events
            //发送到后台进行处理事件
            String response = httpEngine.request(MT_CLICK_STATISTICS_URL, paramsMap, null);


            Debug.debug("MTMobclickEvent", "sendMobclickEvent response:" + response);

            // Any answer other than the exact string ok leaves the stored counts in place for the
            // next upload.
            if (response != null && response.equals("ok")) {
                clearData();
            }
        }
    }
}
