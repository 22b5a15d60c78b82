// Stand-in for the settings of the Umeng exchange (newxp) SDK (com.umeng.newxp.common.ExchangeConstants), which can't be had here.
package com.umeng.newxp.common;

public class ExchangeConstants {
    public static boolean DEBUG_MODE = false;
    /** Whether only Chinese-language promotions are requested. */
    public static boolean ONLY_CHINESE = false;
    /** Whether promotion requests ask for the pictures of a detail page. */
    public static boolean DETAIL_PAGE = false;
    public static final String LOG_TAG = "ExchangeSDK";
    /** Versions the requests report; the stand-in's own. */
    public static final String sdk_version = "1.0";
    public static final String protocol_version = "1.0";
}
