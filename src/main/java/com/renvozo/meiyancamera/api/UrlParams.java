/*
 * Stores URL parameters as two parallel lists, keys and values, kept in the order they were added,
 * with duplicate keys allowed. The put methods append to both lists, getKey, getValue and
 * getValueByKey read them back, toMap copies them into a HashMap, and toUrlString joins the pairs
 * into an encoded query string.
 */
package com.renvozo.meiyancamera.api;

import android.text.TextUtils;
import android.util.Log;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 按添加顺序保存的 URL 参数，可编码为查询字符串
 */
public class UrlParams {
    /**
     * Entry i of keys pairs with entry i of values; every put adds to both lists, so the two lists
     * always have the same size.
     */
    private ArrayList<String> keys = new ArrayList();
    private ArrayList<String> values = new ArrayList();

    /**
     * Returns the first position of the key, so with duplicate keys the later entries can't be
     * reached by key.
     */
    private int indexOfKey(String key) {
        return this.keys.contains(key) ? this.keys.indexOf(key) : -1;
    }

    public String getKey(int index) {
        return (index >= 0 && index < this.keys.size()) ? this.keys.get(index) : "";
    }

    public String getValueByKey(String key) {
        int keyIndex = indexOfKey(key);
        if (keyIndex < 0 || keyIndex >= this.keys.size()) {
            return null;
        }
        return this.values.get(keyIndex);
    }

    /**
     * With duplicate keys, each later put replaces the earlier one, so the map holds the last
     * value, while getValueByKey returns the first.
     */
    public HashMap<String, Object> toMap() {
        HashMap<String, Object> map = new HashMap(this.keys.size());
        for (int i = 0; i < this.keys.size() && i < this.values.size(); i++) {
            map.put(this.keys.get(i), this.values.get(i));
        }
        return map;
    }

    public void putDouble(String key, double value) {
        this.keys.add(key);
        this.values.add(String.valueOf(value));
    }

    public void putInt(String key, int value) {
        this.keys.add(key);
        this.values.add(String.valueOf(value));
    }

    public void putLong(String key, long value) {
        this.keys.add(key);
        this.values.add(String.valueOf(value));
    }

    /**
     * Pairs with a null or empty key are dropped, but a null value is kept; the numeric puts check
     * neither.
     */
    public void putString(String key, String value) {
        if (!TextUtils.isEmpty(key)) {
            this.keys.add(key);
            this.values.add(value);
        }
    }

    /**
     * Example: putInt("a", 1) then putString("b", "x y") gives "a=1&b=x+y".
     */
    public String toUrlString() {
        StringBuilder url = new StringBuilder();
        boolean bFirstParam = true;
        for (int i = 0; i < count(); i++) {
            if (bFirstParam) {
                bFirstParam = false;
            } else {
                url.append("&");
            }
            String key = getKey(i);
            // The "&" is written before this check, so a pair with a null value is logged and
            // skipped but still leaves its separator.
            if (getValueByKey(key) == null) {
                Log.e("encodeUrl", "key:" + key + " 's value is null");
            } else {
                url.append(URLEncoder.encode(getKey(i)) + "=" + URLEncoder.encode(getValue(i)));
            }
        }
        return url.toString();
    }

    public String getValue(int index) {
        if (index < 0 || index >= this.keys.size()) {
            return null;
        }
        return this.values.get(index);
    }

    public int count() {
        return this.keys.size();
    }
}
