package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;

/**
 * Base of the activities that the share apps call back into (WeiboBaseActivity,
 * WXBaseEntryActivity).
 */
public class SnsBaseActivity extends Activity {
}
