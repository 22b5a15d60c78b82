// Stand-in for one promoted entry of the Umeng exchange (newxp) SDK (com.umeng.newxp.Promoter), which can't be had here.
// It carries what the stand-in's list shows and does on a tap.
package com.umeng.newxp;

import org.json.JSONObject;

public class Promoter {
    /** Landing type of an entry that opens the shopping e-wall. */
    public static final int LANDING_EWALL = 6;

    public String title;
    /** The page a tap opens (an app's store page); empty for an e-wall entry. */
    public String url;
    public int landing_type;

    public Promoter(JSONObject json) {
        title = json.optString("title");
        url = json.optString("url");
        landing_type = json.optInt("landing_type");
    }

    @Override
    public String toString() {
        return title;
    }
}
