/*
 * Drives StartupAdManager.handleAdClick with type 2 from a bare activity, checks that the recorded
 * start targets AdWebviewActivity with the link carried in an Ad under "mtAd", then builds that
 * activity from the same intent and checks that its AdWebView loaded the link.
 */
package com.renvozo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.myetueutu.meiamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** A clicked ad opens AdWebviewActivity, whose page fragment loads the ad's link. */
@RunWith(RobolectricTestRunner.class)
public class AdClickTest {

    @Test
    public void adClickOpensTheAdPageOnItsUrl() {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The host is a plain Activity, so the only start recorded on it is the one handleAdClick
        // makes.
        StartupAdManager.handleAdClick(host, 2, "http://ads.example/ad/page.html");

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(AdWebviewActivity.class.getName(), started.getComponent().getClassName());
        Ad ad = (Ad) started.getSerializableExtra("mtAd");
        assertEquals("http://ads.example/ad/page.html", ad.linkUrl);

        Activity activity = Robolectric.buildActivity(AdWebviewActivity.class, started).setup().get();
        // Runs the main-looper work posted during setup, which is when the page fragment gets to
        // load its URL.
        ShadowLooper.idleMainLooper();
        AdWebView web = (AdWebView) activity.findViewById(R.id.web);
        assertNotNull(web);
        String loaded = shadowOf(web).getLastLoadedUrl();
        // startsWith lets the check pass if anything is appended to the link. The first argument
        // prints the loaded URL when the check fails.
        assertTrue(loaded, loaded.startsWith("http://ads.example/ad/page.html"));
    }
}
