/*
 * Reports face-detection call counts to a remote log service. The counters and a need-send flag
 * are read from one named preference table, which this class only reads, or wipes through clear.
 * sendStatistics builds a signed parameter map whose log field is a nested JSON document with app,
 * device and per-method count data. It posts the map on the calling thread and returns true only
 * for the exact reply success; it does not clear the counters itself.
 */
package com.mt.stats;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.HashUtil;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.myxj.util.JsonObjectBuilder;
import com.renvozo.net.HttpEngine;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;

/**
 * 人脸检测（ 人脸++）的统计量
 */

public class FaceStatistics {

    private static final String TAG = FaceStatistics.class.getSimpleName();

    private static final String FACE_STATISTICS_URL = "http://offlinelog.faceplusplus.com/log/newlog";

    private static final String FACE_PARTNER_ID = "YOUR_PARTNER_ID";
    private static final String FACE_PARTNER_SECRET = "YOUR_PARTNER_SECRET";

    private static final String FACE_TABLE_NAME = "FACE_STATISTICS_TABLE_NAME";

    private static final String KEY_NEED_SENDSATISTICS = "KEY_NEED_SENDSATISTICS";

    private static final String FACE_DETECT_STATIC_COUNT = "FACE_DETECT_STATIC_COUNT"; //facepp_detect[_static] 总数
    private static final String FACE_DETECT_DYNAMIC_COUNT = "FACE_DETECT_DYNAMIC_COUNT"; //facepp_detect[_dynamic] 总数

    private static boolean enabled = true;

    /**
     * 用完清空
     */
    public static void clear() {
        PreferenceUtils.clear(FACE_TABLE_NAME);
    }

    /**
     * 校验是否需要发送
     */
    public static boolean isNeedSend(){
        // Defaults to false when the flag has never been stored.
        return PreferenceUtils.getBoolean(FACE_TABLE_NAME, KEY_NEED_SENDSATISTICS, false);
    }

    /**
     * 用来获取静态检测的次数
     */
    public static int getStaticCount(){
        return PreferenceUtils.getInt(FACE_TABLE_NAME, FACE_DETECT_STATIC_COUNT, 0);
    }

    /**
     * 用来获取静态检测的成功次数
     */
    public static int getStaticSuccess(){
        return PreferenceUtils.getInt(FACE_TABLE_NAME, FACE_DETECT_STATIC_COUNT, 0);
    }

    /**
     * 用来获取动态检测的次数
     */
    public static int getDynamicCount(){
        return PreferenceUtils.getInt(FACE_TABLE_NAME, FACE_DETECT_DYNAMIC_COUNT, 0);
    }

    /**
     * 发送统计数据
     *
     * @return 发送是否成功
     */
    public static boolean sendStatistics() {
        boolean b =  false;
        HttpEngine httpEngine = HttpEngine.getInstance();
        HashMap<String, Object> paramsMap = buildParams();

        // The request is made on the calling thread, and this method waits for the reply.
        String response = httpEngine.request(FACE_STATISTICS_URL, paramsMap, null);
        String suc = "success";
        // Comparing from the literal side means a null response counts as failure instead of
        // throwing.
        if (suc.equals(response)) {
            Debug.verbose(TAG, "sendFaceStatistics SUCCESS");
            b = true;
        } else {
            b = false;
            Debug.verbose(TAG, "sendFaceStatistics FAIL");
        }

        return  b;
    }


    /**
     * 创建上传的数据
     */
    private static HashMap<String, Object> buildParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("partner_id", FACE_PARTNER_ID);
        long l = System.currentTimeMillis();
        // The serial hashes the partner id, the secret and the time l joined as one string; the
        // same l is sent as timestamp, so the hashed value and the sent timestamp match.
        String serial = HashUtil.hash(FACE_PARTNER_ID + FACE_PARTNER_SECRET + l);
        map.put("serial", serial);
        map.put("timestamp", l);
        map.put("log", buildLogJson());
        return map;
    }

    /**
     * 构造上传日志的 JSON
     */
    private static String buildLogJson() {
        JsonObjectBuilder jsonObject = new JsonObjectBuilder();
        String macAddr = "";
        try {
            // A failed MAC lookup is logged and leaves the address empty; a null result is also
            // sent as empty below.
            macAddr = DeviceUtil.getMacAddress();
        } catch (Exception e) {
            Debug.printException(e);
        }
        jsonObject.put("app_name", "MYXJ");
        jsonObject.put("sdk_name", "MGFaceAPI(Detection) v1.0");
        jsonObject.put("device_id", DeviceUtil.getDeviceId());
        jsonObject.put("mac_addr", macAddr == null ? "" : macAddr);
        jsonObject.put("ip_addr", "");
        // This is a second clock read, separate from the request timestamp, so the two values can
        // differ by a few milliseconds.
        jsonObject.put("timestamp", String.valueOf(System.currentTimeMillis()));

        String cpu = readCpuInfo();
        JsonObjectBuilder deviceJson = new JsonObjectBuilder();
        deviceJson.put("cpu", cpu == null ? "" : cpu);
        deviceJson.put("os", DeviceUtil.getOsVersion());
        jsonObject.put("device_info", deviceJson);

        // call_info holds method, which maps the static key to count and success, and the dynamic
        // key to count only.
        JsonObjectBuilder callInfoObj =  new JsonObjectBuilder();

        JsonObjectBuilder staticObj =  new JsonObjectBuilder();

        JsonObjectBuilder detectObj = new JsonObjectBuilder();
        // Integer.valueOf(...).intValue() boxes and unboxes, so the stored int is put unchanged.
        detectObj.put("count", Integer.valueOf(getStaticCount()).intValue());
        detectObj.put("success", Integer.valueOf(getStaticSuccess()).intValue());
        staticObj.put("facepp_detect[_static]", detectObj);

        JsonObjectBuilder dynamicObj = new JsonObjectBuilder();
        dynamicObj.put("count", Integer.valueOf(getDynamicCount()).intValue());
        staticObj.put("facepp_detect[_dynamic]", dynamicObj);

        callInfoObj.put("method", staticObj);
        jsonObject.put("call_info", callInfoObj);

        return jsonObject.toString();
    }

    /**
     * 读取 /proc/cpuinfo 第一行冒号后的内容
     */
    private static String readCpuInfo() {
        String result = null;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();


            if (!TextUtils.isEmpty(text)) {
                // Splits on the first colon followed by whitespace, with limit 2, and keeps the
                // part after it: a line such as Processor : ARMv7 gives ARMv7.
                String[] array = text.split(":\\s+", 2);
                result = array[1];
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns null when the file cannot be opened or read or its first line is empty; the
        // caller then sends an empty string.
        return result;
    }
}
