/*
 * Counts views, downloads and uses of MV and music items by id, and uploads the totals. Each
 * recorded event appends a marker to a per-id, per-kind string in the MV or music preference
 * table, and adds the id, once, to that table's comma list of ids. sendStatistics runs
 * sendCountsToServer on a background thread, guarded by sending. That method walks both id lists,
 * turns each id's marker strings into counts, writes them into a hand-built JSON string and posts
 * it. Both tables are wiped only when the reply is JSON whose result is 1.
 */
package com.mt.stats;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.myxj.util.AppVersionUtil;
import com.renvozo.net.HttpEngine;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MV和音乐素材统计量
 */

public class MvMusicStatistics {

    private static final String TAG = MvMusicStatistics.class.getSimpleName();

    private static final String MT_STATISTICS_URL = "https://api.data.stats.example/sucaiCount";

    /**
     * Kind codes passed to recordByType and countEntries; each one selects one preference key
     * prefix and one marker token.
     */
    private static final int MV_VIEW = 1;
    private static final int MV_DOWNLOAD = 2;
    private static final int MV_USAGE = 3;
    private static final int MUSIC_VIEW = 4;
    private static final int MUSIC_DOWNLOAD = 5;
    private static final int MUSIC_USAGE = 6;

    /**
     * Marker tokens appended once per event; only the number of them matters, never their text.
     */
    private static final String DATA_MV = "MVView";
    private static final String DATA_DOWN = "MVDownloaded";
    private static final String DATA_USAGE = "MVUsage";
    private static final String DATA_MUSIC_VIEW = "MusicView";
    private static final String DATA_MUSIC_DOWN = "MusicDownloaded";
    private static final String DATA_MUSIC_USAGE = "MusicUsage";

    private static final String TABLE_MV = "TABLE_MV"; // MV统计字段
    private static final String TABLE_MUSIC = "TABLE_MUSIC"; // 音乐统计字段

    private static final String KEY_MV_IDS = "KEY_MV_IDS"; // MV的Id集合
    /**
     * These prefixes are completed with the id, so the views of MV 12 are stored under
     * KEY_MV_VIEW_12.
     */
    private static final String KEY_MV_VIEW = "KEY_MV_VIEW_"; // MV点击量集合
    private static final String KEY_MV_DOWNLOADED = "KEY_MV_DOWNLOADED_"; // MV下载量集合
    private static final String KEY_MV_USAGE = "KEY_MV_USAGE_"; // MV使用量集合

    private static final String KEY_MUSIC_IDS = "KEY_MUSIC_IDS"; // 音乐的Id集合
    private static final String KEY_MUSIC_VIEW = "KEY_MUSIC_VIEW_"; // 音乐点击量集合
    private static final String KEY_MUSIC_DOWNLOADED = "KEY_MUSIC_DOWNLOADED_"; // 音乐下载量集合
    private static final String KEY_MUSIC_USAGE = "KEY_MUSIC_USAGE_"; // 音乐使用量集合

    /**
     * True while an upload thread runs; compareAndSet lets only one start at a time, and later
     * calls are dropped, not queued.
     */
    static final AtomicBoolean sending = new AtomicBoolean();


    /**
     * 发送统计事件
     */
    public static void sendStatistics() {
        // If an upload is already running, this call returns without doing anything.
        if (sending.compareAndSet(false, true)) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    sendCountsToServer();
                    // Cleared after the upload so the next sendStatistics call can start another
                    // thread.
                    sending.set(false);
                }
            }).start();
        }
    }

    /**
     * 设置掉用服务器的参数
     *
     * @return 没有统计数据时返回 null
     */
    private static HashMap<String, Object> buildParams() {
        HashMap<String, Object> map = new HashMap<>();
        StringBuffer jsonBuff = new StringBuffer();

        // The body is built without outer braces; each field ends with a comma, and the last comma
        // is cut off before the braces are added.
        jsonBuff.append("\"softid\":" + 8).append(",");//软件ID
        jsonBuff.append("\"version\":" + AppVersionUtil.getVersionCode()).append(",");
        String MvJson = buildMvJson();
        String musicJson = buildMusicJson();
        // count only records whether at least one of the MV and music sections is present.
        int count = 0;  //是否带上JSON头尾

        if (!TextUtils.isEmpty(MvJson)) {
            jsonBuff.append(MvJson).append(",");
            count = 1;
        }
        if (!TextUtils.isEmpty(musicJson)) {
            jsonBuff.append(musicJson).append(",");
            count++;
        }

        // With both sections the value is {"softid":8,"version":V,"mv":{...},"music":{...}}. With
        // neither section, null is returned even though softid and version were built, and no
        // request is made.
        if (count > 0) {
            StringBuffer tempBuff = new StringBuffer();
            tempBuff.append("{").append(jsonBuff.substring(0, jsonBuff.length() - 1)).append("}");
            map.put("download", tempBuff.toString());
            Debug.info(TAG, "===getParamsMap===" + tempBuff.toString());
        } else {
            map = null;
        }
        return map;
    }

    /**
     * 在统计的Key中添加ID
     *
     * @param id MV 的 id
     */
    private static void addMvId(String id) {
        String key = PreferenceUtils.getString(TABLE_MV, KEY_MV_IDS, "");
        // Splitting the empty initial value yields one empty element, so the first id is stored as
        // ,12 and a second as ,12,34; the JSON builders skip the empty leading entry.
        String[] keyArr = key.split(",");

        // The id is appended only if no exact match is already in the list, so each id appears
        // once.
        if (!containsId(keyArr, id)) {
            StringBuilder ids = new StringBuilder(key);
            ids.append(",");
            ids.append(id);

            PreferenceUtils.putString(TABLE_MV, KEY_MV_IDS, ids.toString());
            Debug.info(TAG,"setMVKey===" + ids.toString());
        }
    }

    /**
     * 在统计的Key中添加音乐ID
     *
     * @param id 音乐的 id
     */
    private static void addMusicId(String id) {
        String key = PreferenceUtils.getString(TABLE_MUSIC, KEY_MUSIC_IDS, "");
        String[] keyArr = key.split(",");

        if (!containsId(keyArr, id)) {
            StringBuilder ids = new StringBuilder(key);
            ids.append(",");
            ids.append(id);

            PreferenceUtils.putString(TABLE_MUSIC, KEY_MUSIC_IDS, ids.toString());
            Debug.info(TAG,"setMusicKey===" + ids.toString());

        }
    }

    /**
     * 判断Key是否已经保存了该ID
     *
     * @return true表示存在
     */
    private static boolean containsId(String[] keyArr, String id) {
        // Exact, case-sensitive string comparison over the split list.
        return Arrays.asList(keyArr).contains(id);
    }

    /**
     * 构造所有MV的统计JSON片段
     *
     * @return 没有MV的ID时返回空字符串
     */
    private static String buildMvJson() {
        StringBuilder jsonBuff = null;
        String idsKey = PreferenceUtils.getString(TABLE_MV, KEY_MV_IDS, "");

        // With no stored ids, the MV section is left out entirely and an empty string is returned.
        if (!TextUtils.isEmpty(idsKey)) {
            jsonBuff = new StringBuilder();
            jsonBuff.append("\"mv\": {");
            jsonBuff.append("\"counts\": [");

            String[] ids = idsKey.split(",");
            for (int j = 0; j < ids.length; j++) {
                String id = ids[j];

                if (!TextUtils.isEmpty(id)) {
                    jsonBuff.append("{");
                    // The id is written without quotes, so the output is valid JSON only for
                    // numeric ids.
                    jsonBuff.append("\"id\":" + id).append(",");
                    // For an id viewed once and used twice, this entry reads
                    // {"id":12,"view":1,"down":0,"usage":2}.
                    jsonBuff.append("\"view\":" + countEntries(id, MV_VIEW)).append(",");
                    jsonBuff.append("\"down\":" + countEntries(id, MV_DOWNLOAD)).append(",");
                    jsonBuff.append("\"usage\":" + countEntries(id, MV_USAGE));
                    jsonBuff.append("}");
                    // A comma follows every entry whose index is not the last, which separates the
                    // entries inside the array.
                    if (j < ids.length - 1) {
                        jsonBuff.append(",");
                    }
                }
            }
            jsonBuff.append("]");
            jsonBuff.append("}");
        }

        // The returned fragment has no trailing comma; buildParams adds the separators between
        // sections.
        return jsonBuff != null ? jsonBuff.toString() : "";
    }

    /**
     * 构造所有音乐的统计JSON片段
     *
     * @return 没有音乐的ID时返回空字符串
     */
    private static String buildMusicJson() {
        StringBuilder jsonBuff = null;
        String idsKey = PreferenceUtils.getString(TABLE_MUSIC, KEY_MUSIC_IDS, "");

        // Same layout as buildMvJson, under music and with the music counters.
        if (!TextUtils.isEmpty(idsKey)) {
            jsonBuff = new StringBuilder();
            jsonBuff.append("\"music\": {");
            jsonBuff.append("\"counts\": [");

            String[] ids = idsKey.split(",");
            for (int j = 0; j < ids.length; j++) {
                String id = ids[j];

                if (!TextUtils.isEmpty(id)) {
                    jsonBuff.append("{");
                    jsonBuff.append("\"id\":" + id).append(",");
                    jsonBuff.append("\"view\":" + countEntries(id, MUSIC_VIEW)).append(",");
                    jsonBuff.append("\"down\":" + countEntries(id, MUSIC_DOWNLOAD)).append(",");
                    jsonBuff.append("\"usage\":" + countEntries(id, MUSIC_USAGE));
                    jsonBuff.append("}");
                    if (j < ids.length - 1) {
                        jsonBuff.append(",");
                    }
                }
            }
            jsonBuff.append("]");
            jsonBuff.append("}");
        }

        return jsonBuff != null ? jsonBuff.toString() : "";
    }

    /**
     * 计算条目的次数
     */
    private static int countEntries(String id, int i) {
        String content = "";

        // An unknown kind code leaves content empty and gives 0.
        switch (i) {
            case MV_VIEW:
                content = getMvView(id);
                break;
            case MV_DOWNLOAD:
                content = getMvDownloaded(id);
                break;
            case MV_USAGE:
                content = getMvUsage(id);
                break;
            case MUSIC_VIEW:
                content = getMusicView(id);
                break;
            case MUSIC_DOWNLOAD:
                content = getMusicDownloaded(id);
                break;
            case MUSIC_USAGE:
                content = getMusicUsage(id);
                break;
        }
        if (!TextUtils.isEmpty(content)) {
            String[] clickArray = content.split(",");
            if (clickArray != null && content.length() != 0) {
                // Markers are counted through their commas: ,MVView,MVView splits into an empty
                // part and two tokens, so length minus one gives 2.
                return clickArray.length - 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    /**
     * 通知更新类型，更新统计的内容
     *
     * @param id   MV 或音乐的 id
     * @param type 操作类型
     */
    private static void recordByType(String id, int type) {
        // A null or empty id is ignored, so nothing is stored and the id list is unchanged.
        if (!TextUtils.isEmpty(id)) {

            switch (type) {
                case MV_VIEW:
                    // Each case reads the current marker string, appends one comma and token, and
                    // saves it, so an empty string becomes ,MVView on the first view.
                    StringBuilder temp = new StringBuilder(getMvView(id));
                    temp.append(",");
                    temp.append(DATA_MV);
                    saveMvView(id, temp.toString());
                    break;
                case MV_DOWNLOAD:
                    StringBuilder temp2 = new StringBuilder(getMvDownloaded(id));
                    temp2.append(",");
                    temp2.append(DATA_DOWN);
                    saveMvDownloaded(id, temp2.toString());
                    break;
                case MV_USAGE:
                    StringBuilder temp3 = new StringBuilder(getMvUsage(id));
                    temp3.append(",");
                    temp3.append(DATA_USAGE);
                    saveMvUsage(id, temp3.toString());
                    break;
                case MUSIC_VIEW:
                    StringBuilder temp4 = new StringBuilder(getMusicView(id));
                    temp4.append(",");
                    temp4.append(DATA_MUSIC_VIEW);
                    saveMusicView(id, temp4.toString());
                    break;
                case MUSIC_DOWNLOAD:
                    StringBuilder temp5 = new StringBuilder(getMusicDownloaded(id));
                    temp5.append(",");
                    temp5.append(DATA_MUSIC_DOWN);
                    saveMusicDownloaded(id, temp5.toString());
                    break;
                case MUSIC_USAGE:
                    StringBuilder temp6 = new StringBuilder(getMusicUsage(id));
                    temp6.append(",");
                    temp6.append(DATA_MUSIC_USAGE);
                    saveMusicUsage(id, temp6.toString());
                    break;
            }
        }
    }

    /**
     * These getters return an empty string for an id with no events of that kind.
     */
    private static String getMvUsage(String id) {
        return PreferenceUtils.getString(TABLE_MV, KEY_MV_USAGE + id, "");
    }

    private static String getMvDownloaded(String id) {
        return PreferenceUtils.getString(TABLE_MV, KEY_MV_DOWNLOADED + id, "");
    }

    private static String getMvView(String id) {
        return PreferenceUtils.getString(TABLE_MV, KEY_MV_VIEW + id, "");
    }

    private static void saveMvView(String id, String content) {
        // Saving also registers the id, so every id with stored markers is in the list that the
        // JSON builders walk.
        PreferenceUtils.putString(TABLE_MV, KEY_MV_VIEW + id, content);
        addMvId(id);
    }

    private static void saveMvUsage(String id, String content) {
        PreferenceUtils.putString(TABLE_MV, KEY_MV_USAGE + id, content);
        addMvId(id);
    }

    private static void saveMvDownloaded(String id, String content) {
        PreferenceUtils.putString(TABLE_MV, KEY_MV_DOWNLOADED + id, content);
        addMvId(id);
    }

    private static void saveMusicView(String id, String content) {
        PreferenceUtils.putString(TABLE_MUSIC, KEY_MUSIC_VIEW + id, content);
        addMusicId(id);
    }

    private static void saveMusicUsage(String id, String content) {
        PreferenceUtils.putString(TABLE_MUSIC, KEY_MUSIC_USAGE + id, content);
        addMusicId(id);
    }

    private static void saveMusicDownloaded(String id, String content) {
        PreferenceUtils.putString(TABLE_MUSIC, KEY_MUSIC_DOWNLOADED + id, content);
        addMusicId(id);
    }

    private static String getMusicUsage(String id) {
        return PreferenceUtils.getString(TABLE_MUSIC, KEY_MUSIC_USAGE + id, "");
    }

    /**
     * 某个音乐的下载量
     */
    private static String getMusicDownloaded(String id) {
        return PreferenceUtils.getString(TABLE_MUSIC, KEY_MUSIC_DOWNLOADED + id, "");
    }

    /**
     * 某个音乐的点击量
     */
    private static String getMusicView(String id) {
        return PreferenceUtils.getString(TABLE_MUSIC, KEY_MUSIC_VIEW + id, "");
    }

    private static void clearData() {
        Debug.debug(TAG, "clearStatisticData");
        // Wipes every key in both tables, including the id lists and all marker strings.
        PreferenceUtils.clear(TABLE_MV);
        PreferenceUtils.clear(TABLE_MUSIC);
    }

    /**
     * 发送mv点击量，下载量，使用量给服务器
     */
    static void sendCountsToServer() {
        // Runs on the calling thread; sendStatistics is the background path.
        HttpEngine httpEngine = HttpEngine.getInstance();
        HashMap<String, Object> paramsMap = buildParams();
        // A null map means no ids are stored in either table, so no request is made.
        if (paramsMap != null && !paramsMap.isEmpty()) {
            String response = httpEngine.request(MT_STATISTICS_URL, paramsMap, null);
            Debug.debug(TAG, ">>>sendStatisticEvent result = " + response);

            // An empty or null reply keeps the data for the next upload.
            if (!TextUtils.isEmpty(response)) {
                try {
                    JSONObject json = new JSONObject(response);
                    // Data is kept unless result is present and equals 1. A reply that is not
                    // JSON, or whose result is not a number, raises JSONException, which is caught
                    // and also keeps the data.
                    if (json != null && json.has("result") && json.getInt("result") == 1) {
                        clearData();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 标识该MV的下载量+1
     */
    public static void markMvDownloaded(String id) {
        // Each mark method records exactly one event of its kind for the given id.
        recordByType(id, MV_DOWNLOAD);
    }

    /**
     * 标识该mv的使用量+1
     */
    public static void markMvUsed(String id) {
        recordByType(id, MV_USAGE);
    }

    /**
     * id的音乐下载量+1
     */
    public static void markMusicDownloaded(String id) {
        recordByType(id, MUSIC_DOWNLOAD);
    }

    /**
     * 标识使用音乐的使用量+1
     */
    public static void markMusicUsed(String id) {
        recordByType(id, MUSIC_USAGE);
    }

    /**
     * 标识该音乐已经被点击
     */
    public static void markMusicViewed(String id) {
        recordByType(id, MUSIC_VIEW);
    }
}
