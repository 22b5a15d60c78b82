/*
 * Initialising the analytics config and starting a session should, through background work and
 * main looper posts, leave the config activated. By then the class rule's server must also hold a
 * post to /analytics/upload whose JSON app_key equals the key given to init.
 */
package com.renvozo.library.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvozo.library.analytics.config.AnalyticsConfig2;
import com.renvozo.library.analytics.scheduler.ScheduledTaskManager;
import com.renvozo.stubserver.StubServer;
import com.renvozo.stubserver.StubServerRule;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The analytics upload, started with README's two lines, posts its report and the server accepts it. */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsUploadTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void startedSessionGetsItsUploadAccepted() throws Exception {
        AnalyticsConfig2.getInstance().init("YOUR_APP_KEY", "YOUR_APP_SECRET", 1, "YOUR_PUBLIC_KEY");
        ScheduledTaskManager.getInstance().startSession();

        long end = System.currentTimeMillis() + 20000;
        // Polls every 20 ms, idling the main looper each round, and fails once 20 seconds of real
        // time have passed.
        while (!AnalyticsConfig2.getInstance().isActivated()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Reads the first body posted to that host and path; its app_key shows the report was
        // built from this init.
        String report = StubServer.getPosted("api.data.renvozo.com", "/analytics/upload").get(0);
        assertEquals("YOUR_APP_KEY", new JSONObject(report).getString("app_key"));
    }
}
