/*
 * Base activity that wires up shared lifecycle behaviour. onCreate registers a HomeKeyReceiver and
 * creates a SoundUtil, and onDestroy unregisters and releases them, so the two callbacks must stay
 * paired. Pause and resume report to Umeng analytics and toggle the paused flag. Start and stop
 * open and close a Flurry session when a subclass enables it or supplies an event name, and only
 * if a Flurry key exists. The class also provides a static repeat-call throttle and window helpers
 * for brightness and keep-screen-on.
 */
package com.renvozo.myxj.base;

import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import com.flurry.android.FlurryAgent;
import com.renvozo.flurry.FlurryHelper;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.ui.activity.BaseFragmentActivity;
import com.renvozo.myxj.util.DisplayUtil;
import com.renvozo.myxj.util.SoundUtil;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends BaseFragmentActivity {
    static final String TAG = BaseActivity.class.getName();
    /**
     * Time of the most recent isRepeatedWithin call. It is shared by every activity, so the
     * throttle is global across screens.
     */
    private static long lastTime = 0;
    protected Resources resources;
    public boolean paused;
    private HomeKeyReceiver homeKeyReceiver;

    /**
     * Returns true if the previous call came less than millis ago. lastTime is updated on every
     * call, dropped or not. With millis 500, calls at 1000, 1300 and 1700 return false, true and
     * true, because each gap is measured from the call just before it.
     */
    public static synchronized boolean isRepeatedWithin(final long millis) {
        final boolean shouldDrop = (System.currentTimeMillis() - lastTime) < millis;
        lastTime = System.currentTimeMillis();
        return shouldDrop;
    }

    protected SoundUtil helper = null;

    private void registerHomeKeyReceiver() {
        homeKeyReceiver = new HomeKeyReceiver(this);
        // Listening for CLOSE_SYSTEM_DIALOGS is how HomeKeyReceiver sees Home and recent-apps
        // presses, through the intent's "reason" extra.
        final IntentFilter homeFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
        registerReceiver(homeKeyReceiver, homeFilter);
    }

    protected String getFlurryEvent() {
        return null;
    }

    protected void setDimBrightness() {
        try {
            final WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Window brightness runs from 0 to 1, so this sets the window to three quarters of
            // full brightness whatever the system setting is.
            lp.screenBrightness = 0.75f;
            getWindow().setAttributes(lp);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    protected void keepScreenOn() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerHomeKeyReceiver();
        helper = new SoundUtil();
        DisplayUtil.refresh(this);
        // Taken from the application, not the activity, so these are application-level resources.
        resources = BaseApplication.getApplication().getResources();
        DisplayUtil.refresh(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Needs the receiver registered in onCreate; unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(homeKeyReceiver);
        helper.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        paused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        paused = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A session opens if tracking is enabled or the subclass names an event. Both conditions
        // are checked again in onStop so that start and end stay matched.
        if (isFlurrySessionEnabled() || !TextUtils.isEmpty(getFlurryEvent())) {
            if (FlurryHelper.getFlurryKey((Context) this) != null) {
                FlurryAgent.onStartSession(this, FlurryHelper.getFlurryKey((Context) this));
                if (!TextUtils.isEmpty(getFlurryEvent())) {
                    Debug.d("gwtest", "getFlurryEvent:" + this.getClass().getSimpleName() + "key:" + FlurryHelper.getFlurryKey((Context) this) + ",event:" + getFlurryEvent());
                    // The event is logged once per onStart, so it counts each time the activity
                    // becomes visible.
                    FlurryAgent.logEvent(getFlurryEvent());
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isFlurrySessionEnabled() || !TextUtils.isEmpty(getFlurryEvent())) {
            if (FlurryHelper.getFlurryKey((Context) this) != null) {
                FlurryAgent.onEndSession(this);
                Debug.d("gwtest", "onEndSession:" + this.getClass().getSimpleName() + "key:" + FlurryHelper.getFlurryKey((Context) this) + ",event:" + getFlurryEvent());
            }
        }
    }

    /**
     * Subclasses return true to get a Flurry session without logging an event.
     */
    protected boolean isFlurrySessionEnabled() {
        return false;
    }
}
