/*
 * Gson deserializer for OauthBean. It checks that the input is an object or array, maps it onto
 * the requested type, then parses the same text again with org.json and decodes any
 * "suggested_data" object into a SuggestionBean on the result.
 */
package com.renvozo.meiyancamera.api.deserializer;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.renvozo.meiyancamera.bean.SuggestionBean;
import com.renvozo.meiyancamera.oauth.OauthBean;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class OauthBeanDeserializer implements JsonDeserializer {

    @Override
    public Object deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parseOauthBean(json, typeOfT, context);
    }

    public OauthBean parseOauthBean(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        if (json == null || TextUtils.isEmpty(json.toString()) || (!json.isJsonObject() && !json.isJsonArray())) {
            throw new JsonParseException("can not parse a OauthBean object");
        }
        Gson gson = new Gson();
        // A plain Gson and typeOfT are used, so registered adapters are bypassed, and a null
        // result is turned into a parse exception.
        OauthBean oauthBean = gson.fromJson(json, typeOfT);
        if (oauthBean == null) {
            throw new JsonParseException("can not parse a OauthBean object");
        }

        try {
            // The suggested_data decoded here replaces whatever Gson set for that field; a
            // non-object value is ignored.
            JSONObject object = new JSONObject(json.toString());
            if (object.has("suggested_data")) {
                JSONObject bean = object.optJSONObject("suggested_data");
                if (bean != null) {
                    SuggestionBean suggestionBean = gson.fromJson(bean.toString(), SuggestionBean.class);
                    if (suggestionBean != null) {
                        oauthBean.setSuggested_data(suggestionBean);
                    }
                }
            }
        } catch (JSONException e) {
            // A JSONException is only logged, and the bean parsed by Gson is still returned.
            e.printStackTrace();
        }
        return oauthBean;
    }
}
