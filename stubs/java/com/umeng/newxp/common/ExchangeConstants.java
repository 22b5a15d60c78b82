// Stand-in for the settings of the Umeng exchange (newxp) SDK (com.umeng.newxp.common.ExchangeConstants), which can't be had here.
package com.umeng.newxp.common;

public class ExchangeConstants {
    public static boolean DEBUG_MODE = false;
    /** Whether only Chinese-language promotions are requested. */
    public static boolean ONLY_CHINESE = false;
}
