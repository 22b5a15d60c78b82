// Stand-in for the promotion data source of the Umeng exchange (newxp) SDK
// (com.umeng.newxp.controller.ExchangeDataService), which can't be had here.
// A request asks the exchange API (the same one the e-wall asks; here the server stand-in) for the slot's
// promotions and answers on the main thread: status 1 and the answer's "promoters", or status 0 and none.
package com.umeng.newxp.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.newxp.Promoter;
import com.umeng.newxp.net.ResponseEntity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class ExchangeDataService {
    private static final String API_URL = "http://fav.simba.taobao.com/api.htm?resource_type=promoters&slot_id=";

    public String slot_id;
    /** Style of the promotions asked for (17: the shopping e-wall). */
    public int layoutType;
    /** The last answer; its JSON stays null until a request got one. */
    public ResponseEntity ewall2Data = new ResponseEntity();
    private int landingType;

    public ExchangeDataService(String slotId) {
        slot_id = slotId;
    }

    public void setLandingType(int landingType) {
        this.landingType = landingType;
    }

    public int getLandingType() {
        return landingType;
    }

    public void requestDataAsyn(Context context, final XpListenersCenter.ExchangeDataRequestListener listener) {
        if (listener == null) {
            return;
        }
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final List<Promoter> promoters = new ArrayList<Promoter>();
                int status = 0;
                try {
                    JSONObject json = new JSONObject(fetch(API_URL + URLEncoder.encode(String.valueOf(slot_id), "UTF-8")));
                    JSONArray list = json.optJSONArray("promoters");
                    for (int i = 0; list != null && i < list.length(); i++) {
                        promoters.add(new Promoter(list.getJSONObject(i)));
                    }
                    ewall2Data.json = json;
                    status = 1;
                } catch (Exception e) {
                    promoters.clear();
                }
                final int result = status;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.dataReceived(result, promoters);
                    }
                });
            }
        }.start();
    }

    private static String fetch(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
