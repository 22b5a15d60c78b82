// Stand-in for one answer of the Umeng exchange (newxp) server (com.umeng.newxp.net.ResponseEntity), which can't be had here.
package com.umeng.newxp.net;

import org.json.JSONObject;

public class ResponseEntity {
    /** The answer's JSON; null while nothing was received. */
    public JSONObject json;
}
