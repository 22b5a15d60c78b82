/*
 * Opens RecommendActivity from the home menu and waits for its list to fill from the stub server.
 * It then compares the list with the promoters array read from the same JSON file the server
 * answers with, so the expected values follow that file. Taps check the app entry, the e-wall
 * entry and the cancel button.
 */
package com.renvozo.meiyancamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.myetueutu.meiamera.R;
import com.renvozo.stubserver.StubServerRule;
import com.taobao.munion.ewall2.Ewall2Activity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/** The app wall: home menu "Recommend" lists the exchange's promotions from the server stand-in; a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivityTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void recommendListsTheServersEntriesAndATapOpensOne() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Clicking the menu item on the shadow calls the activity's options-item handling without
        // showing a menu.
        shadowOf(home).clickMenuItem(R.id.menu_recommend);
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(RecommendActivity.class.getName(), started.getComponent().getClassName());

        // The recommend screen is built with the intent home started, so it gets the same extras.
        RecommendActivity activity = Robolectric.buildActivity(RecommendActivity.class, started).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.lvw_tuijian_list);
        // Polls for up to 20 seconds of wall time. Each round sleeps 20 ms and idles the main
        // looper so the adapter update posted from the network thread can run; past the deadline
        // it fails with "timed out".
        long end = System.currentTimeMillis() + 20000;
        while (list.getAdapter() == null || list.getAdapter().getCount() == 0) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The path is relative to the test's working directory, where the server's data files lie.
        JSONArray promoters = new JSONObject(new String(Files.readAllBytes(
                Paths.get("stubs/server/data/fav.simba.taobao.com/api.htm")), StandardCharsets.UTF_8))
                .getJSONArray("promoters");
        assertEquals(promoters.length(), list.getAdapter().getCount());
        // Row 1's item is compared through its toString with the second promoter's title.
        assertEquals(promoters.getJSONObject(1).getString("title"), list.getAdapter().getItem(1).toString());

        // An app's entry opens its page; the e-wall entry opens the e-wall of the app's exchange slot.
        list.performItemClick(null, 1, 1);
        // Row 1 is an app entry, so it opens a VIEW intent for that promoter's url.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(promoters.getJSONObject(1).getString("url"), page.getDataString());
        list.performItemClick(null, 0, 0);
        // Row 0 is the e-wall entry; it starts Ewall2Activity with the slot id as a string extra.
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(Ewall2Activity.class.getName(), wall.getComponent().getClassName());
        assertEquals("49857", wall.getStringExtra("slot_id"));

        activity.findViewById(R.id.btn_cancel).performClick();
        // Cancel finishes the screen.
        assertTrue(activity.isFinishing());
    }
}
