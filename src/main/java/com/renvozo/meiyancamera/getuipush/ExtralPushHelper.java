/*
 * Turns a compact JSON push message into an ExtralPushBean and keeps one bean per push id as Gson
 * JSON in the "push_table" preferences. It can later rebuild a PushData from a stored bean, and it
 * reports receive and click events for a push id. Parsing and storage are separate steps: a caller
 * parses a message, saves the bean under its id, and later reads it back by the same id through
 * loadPushBean or toPushMessage. After clearPushBean blanks an entry, a load returns null. The
 * reporting methods only send events and, for clicks, a GET request; they touch no stored bean.
 */
package com.renvozo.meiyancamera.getuipush;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.renvozo.MyxjApplication;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.net.HttpFactory;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.push.PushData;
import com.renvozo.push.PushUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class ExtralPushHelper {
    /**
     * Returns null for a null message, and also for text that is not a JSON object, because the
     * JSONObject constructor throws and the catch returns null. Absent keys get defaults: id 1001,
     * strings "", the type fields -1, uid 0 and a null button list. For example {"id":7,"t":"Hi"}
     * gives id 7, title "Hi", content "" and openType -1.
     */
    public static ExtralPushBean parseExtralPush(String msg) {
        if (null == msg) {
            return null;
        }
        ExtralPushBean bean = new ExtralPushBean();

        try {

            JSONObject jsonObj = new JSONObject(msg);

            if (jsonObj != null) {
                bean.setId(jsonObj.has("id") ? jsonObj.optInt("id") : 1001);
                bean.setTitle(jsonObj.has("t") ? jsonObj.optString("t") : "");
                bean.setContent(jsonObj.has("c") ? jsonObj.optString("c") : "");

                bean.setIsPop(jsonObj.has("ib") ? jsonObj.optInt("ib", -1) : -1);
                bean.setOpenType(jsonObj.has("ot") ? jsonObj.optInt("ot", -1) : -1);

                bean.setVertype(jsonObj.has("vt") ? jsonObj.optInt("vt", -1) : -1);
                bean.setVersion(jsonObj.has("vs") ? jsonObj.optString("vs") : "");

                bean.setOsType(jsonObj.has("st") ? jsonObj.optInt("st", -1) : -1);
                bean.setOsversion(jsonObj.has("sv") ? jsonObj.optString("sv") : "");

                bean.setDeviceType(jsonObj.has("dt") ? jsonObj.optInt("dt", -1) : -1);
                bean.setDevice(jsonObj.has("ds") ? jsonObj.optString("ds") : "");

                bean.setBtnTextList(jsonObj.has("b") ? PushUtils.parseStringArray(jsonObj.optJSONArray("b")) : null);
                bean.setUrl(jsonObj.has("u") ? jsonObj.optString("u") : "");
                bean.setPushTitle(jsonObj.has("pt") ? jsonObj.optString("pt") : "") ;
                bean.setPushContent(jsonObj.has("pc") ? jsonObj.optString("pc") : "");
                // Only the presence of "flag" counts and its value is ignored, so "flag":false
                // still sets the test flag.
                bean.setHasTestPush(jsonObj.has("flag"));

                bean.setUid(jsonObj.has("uid") ? jsonObj.optInt("uid") : 0);
                bean.setToken(jsonObj.has("token") ? jsonObj.optString("token") : "");
                //大图推送
                bean.setBigImageUrl(jsonObj.has("pm") ? jsonObj.optString("pm") : "");

            }
        } catch (Exception e) {
            Debug.logException("ExtralPushControl", e);
            return null;
        }
        return bean;
    }


    /**
     * Writes an empty string instead of removing the key; loadPushBean treats "" as no entry and
     * returns null.
     */
    public static void clearPushBean(int pushId) {
        PreferenceUtils.putString("push_table", "push_bean" + pushId, "");
    }

    /**
     * A null bean is ignored, so any earlier entry stored for this id stays in place.
     */
    public static void savePushBean(ExtralPushBean bean, int pushId) {
        if (bean == null) {
            return;
        }
        PreferenceUtils.putString("push_table", "push_bean" + pushId, new Gson().toJson(bean));
    }

    /**
     * Returns null when nothing was stored or the entry was cleared; a non-empty value that Gson
     * cannot read is not caught here.
     */
    public static ExtralPushBean loadPushBean(int pushId) {
        String json = PreferenceUtils.getString("push_table", "push_bean" + pushId, "");
        if (!TextUtils.isEmpty(json)) {
            return new Gson().fromJson(json, ExtralPushBean.class);
        }
        return null;
    }

    /**
     * Copies only id, buttons, content, title and url, and sets openType to 1 whatever the bean
     * held. pushData.pushId comes from the bean's parsed id, which is not checked against the key
     * pushId. Returns null when nothing is stored under pushId.
     */
    public static PushData toPushMessage(int pushId) {
        ExtralPushBean extralPushBean;

        PushData pushData = null;
        extralPushBean = ExtralPushHelper.loadPushBean(pushId);
        if (extralPushBean != null) {
            pushData = new PushData();
            pushData.pushId = extralPushBean.getId();
            pushData.buttonTexts = extralPushBean.getBtnTextList();
            pushData.content = extralPushBean.getContent();
            pushData.title = extralPushBean.getTitle();
            pushData.url = extralPushBean.getUrl();
            pushData.openType = 1;
        }
        return pushData;
    }


    /**
     * Sends the push id to two analytics calls under receive event names; nothing is persisted.
     */
    public static void reportPushReceived(int pushId) {
        Debug.log(">>>>onReceiveNoticePush pushId = " + pushId);
        MobclickAgent.onEvent(MyxjApplication.getAppContext(), "pushrecieve", String.valueOf(pushId));
        Map<String, String> map = new HashMap<>();
        map.put("机外push展示", String.valueOf(pushId));
        AnalyticsAgent.logEvent("outpushappr", map);
    }

    public static void reportPushClicked(int pushId) {
        Debug.log(">>>>onClickNoticePush pushId = " + pushId);
        MobclickAgent.onEvent(MyxjApplication.getAppContext(), "pushclick", String.valueOf(pushId));
        String url = "http://push.stats.example/push.php?id=" + pushId;
        Debug.log(">>>>onClickNoticePush url = " + url);
        // Passes null as the third argument, and nothing here reads the response.
        HttpFactory.getGetter().getString(MyxjApplication.getAppContext(), url, null);
        Map<String, String> map = new HashMap<>();
        map.put("机外push进入", String.valueOf(pushId));
        AnalyticsAgent.logEvent("outpushclick", map);
    }

}
