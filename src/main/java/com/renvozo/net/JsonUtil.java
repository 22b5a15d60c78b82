/*
 * Tells whether a string parses as a JSON object; null, malformed text and top-level arrays such
 * as "[1]" all give false.
 */
package com.renvozo.net;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Check that a String can be parsed as a JSON object
     */
    public static boolean isValidJson(String jsonStr) {
        boolean valid = false;
        if (jsonStr != null) {
            try {
                new JSONObject(jsonStr);
                valid = true;
            } catch (JSONException e) {
            }
        }
        return valid;
    }
}
