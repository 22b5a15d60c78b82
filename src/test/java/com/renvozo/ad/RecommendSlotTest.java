/*
 * Puts an AdView as the only content of a bare activity, with an ad for the RECOMMEND space with
 * action 6. It then sends a down and an up at (10, 10), 50 ms apart, and checks that the tap
 * starts Ewall2Activity with slot_id "49857".
 */
package com.renvozo.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.taobao.munion.ewall2.Ewall2Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The recommend slot of the home ads: a tap on an exchange ad (action 6) opens the e-wall of the exchange slot. */
@RunWith(RobolectricTestRunner.class)
public class RecommendSlotTest {

    @Test
    public void tapOnTheExchangeAdOpensTheEwall() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        AdView adView = new AdView(host);
        // Setting it as the content view attaches and lays it out, so touches at (10, 10) land
        // inside it.
        host.setContentView(adView);
        Ad ad = new Ad();
        ad.adSpace = Ad.AdSpace.RECOMMEND;
        ad.action = 6;
        adView.addInitAdView(ad, true);

        long now = SystemClock.uptimeMillis();
        // Down and up at the same point, 50 ms apart and with meta state 0, make a plain tap
        // rather than a drag.
        adView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        adView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));

        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(Ewall2Activity.class.getName(), started.getComponent().getClassName());
        // The slot id is compared exactly as the started intent carries it.
        assertEquals("49857", started.getStringExtra("slot_id"));
    }
}
