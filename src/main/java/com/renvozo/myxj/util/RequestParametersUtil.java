/*
 * Signs a UrlParams request that carries a non-empty token. buildKey derives a key from a hash of
 * the token plus the hour of the timestamp. MtSecret.encode uses that key to encode the token into
 * "secret", and the same timestamp is sent in seconds. addDeviceInfo does the same, then encodes a
 * JSON object of device identifiers with the same key into "info". Without a token, neither method
 * changes the params.
 */
package com.renvozo.myxj.util;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.renvozo.ad.AdUtils;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.api.UrlParams;
import com.renvozo.secret.MtSecret;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.json.JSONObject;

public class RequestParametersUtil {
    public static String buildKey(String token, long timestamp) {
        if (token != null && !token.isEmpty()) {
            // Six characters are taken at fixed positions of the hash string, so it must be at
            // least 23 characters long or charAt throws.
            String md5Token = com.renvozo.library.util.HashUtil.hash(token);
            StringBuffer sb = new StringBuffer();
            sb.append(md5Token.charAt(2))
                    .append(md5Token.charAt(4))
                    .append(md5Token.charAt(7))
                    .append(md5Token.charAt(9))
                    .append(md5Token.charAt(12))
                    .append(md5Token.charAt(22));
            Debug.a("RequestParametersUtil", "timestamp值：" + timestamp / 1000);
            // The key ends with the two-digit hour in GMT+08, giving six hash characters plus two
            // digits. For example, a timestamp at 15:30 UTC gives the suffix "23".
            SimpleDateFormat dateFormatter = new SimpleDateFormat("HH");
            dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT+08"));
            String timeString = dateFormatter.format(new Date(timestamp));
            String key = sb.toString() + timeString;
            return key;
        }
        // A null or empty token gives an empty key.
        return "";
    }

    public static void addSecret(UrlParams urlParams) {
        String token = urlParams.getValueByKey("token");
        if (!TextUtils.isEmpty(token)) {
            // One millisecond value feeds both the key and the sent timestamp, so the key's hour
            // always matches the seconds value in the request.
            long timestamp = System.currentTimeMillis();
            String key = RequestParametersUtil.buildKey(token, timestamp);
            String s = MtSecret.encode(token, key);
            urlParams.putString("secret", s);
            // The timestamp is sent in seconds, while buildKey works from the millisecond value.
            urlParams.putLong("timestamp", timestamp / 1000);
        }
    }

    public static void addDeviceInfo(UrlParams urlParams) {
        String token = urlParams.getValueByKey("token");
        if (!TextUtils.isEmpty(token)) {
            long timestamp = System.currentTimeMillis();
            String key = RequestParametersUtil.buildKey(token, timestamp);
            String s = MtSecret.encode(token, key);
            urlParams.putString("secret", s);
            urlParams.putLong("timestamp", timestamp / 1000);

            JSONObject jsonObject = new JSONObject();
            try {
                final TelephonyManager telephonyManager = (TelephonyManager) MyxjApplication.getApplication().getSystemService(Context.TELEPHONY_SERVICE);

                // Each identifier is read in its own try block, so one failing lookup leaves ""
                // for that field while the others are still filled.
                String imei = "";
                try {
                    imei = AdUtils.getDeviceId2(MyxjApplication.getApplication());
                } catch (Exception e) {
                    Debug.f("RequestParametersUtil", "imei error = " + e.getMessage());
                }
                Debug.a("RequestParametersUtil", "imei = " + imei);
                // Null is replaced with "" so the field is always present in the JSON.
                jsonObject.put("imei", imei != null ? imei : "");

                String simSerialNumber = "";
                try {
                    simSerialNumber = telephonyManager.getSimSerialNumber();
                } catch (Exception e) {
                    Debug.f("RequestParametersUtil", "iccid error = " + e.getMessage());
                }
                Debug.a("RequestParametersUtil", "iccid = " + simSerialNumber);
                jsonObject.put("iccid", simSerialNumber != null ? simSerialNumber : "");

                String mac = "";
                try {
                    mac = AdUtils.getMacAddress(MyxjApplication.getApplication());
                } catch (Exception e) {
                    Debug.f("RequestParametersUtil", "mac error = " + e.getMessage());
                }
                Debug.a("RequestParametersUtil", "mac = " + mac);
                jsonObject.put("mac", mac != null ? mac : "");
            } catch (Exception e) {
                // This catch covers getting the TelephonyManager and the JSON puts. Whatever was
                // added before the failure is still encoded and sent.
                Debug.c("RequestParametersUtil", e);
            }
            String jsonStr = jsonObject.toString();
            Debug.a("RequestParametersUtil", "jsonStr = " + jsonStr);
            // The device info uses the same key as the secret, so both depend on the same token
            // and hour.
            String info = MtSecret.encode(jsonStr, key);
            Debug.a("RequestParametersUtil", "infoDes = " + info);
            urlParams.putString("info", info);
        }
    }
}
