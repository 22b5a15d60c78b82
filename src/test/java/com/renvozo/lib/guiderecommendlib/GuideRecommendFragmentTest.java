/*
 * Runs the first-launch flow against the class rule's server. The home activity fetches the
 * recommendation while the splash shows, and the guide pager then gains a recommendation page.
 * Ticking that page's box and leaving the guide starts DownloadService. The downloaded file is
 * then handed on through an ACTION_VIEW intent. The final check compares that file byte for byte
 * with the one read from the server's data folder.
 */
package com.renvozo.lib.guiderecommendlib;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvozo.library.net.DownloadService;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.stubserver.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

/** First run: the guide offers the app the server recommends; ticked, it is downloaded and handed to the installer. */
@RunWith(RobolectricTestRunner.class)
public class GuideRecommendFragmentTest {

    /**
     * A ClassRule wraps all tests of the class once, so a single server serves the whole class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void tickedRecommendationIsDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The recommendation list is pulled while the splash shows.
        for (int i = 0; i < 100 && GuideRecommendManager.getSavedEntity(app) == null; i++) {
            Thread.sleep(100);
        }
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_start_guide);
        // Four pages means the recommendation page was added at index 2. The home button is looked
        // up after moving to index 3.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(2, false);
        ShadowLooper.idleMainLooper();
        assertEquals("Try Demo Camera", ((TextView) activity.findViewById(R.id.guide_page_title)).getText().toString());
        CheckBox install = (CheckBox) activity.findViewById(R.id.guide_page_checkbox);
        assertFalse(install.isChecked()); // not ticked beforehand on mobile data
        assertEquals("Install this app too", install.getText().toString());
        assertNotNull(((View) install.getParent()).getBackground()); // the page hides the home pager
        // Ticking the box is what makes leaving the guide start the download that is checked
        // below.
        install.performClick();

        pager.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.imgBtn_home).performClick();
        ShadowLooper.idleMainLooper();

        // The started service intent is only recorded, so it is fed to a DownloadService built
        // here and started with start id 1.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);

        Intent view = null;
        // Polls up to 150 rounds of 100 ms real time plus 100 ms of looper time. Each round drains
        // every started activity and keeps the first ACTION_VIEW, since other activities may be
        // started before it.
        for (int i = 0; i < 150 && view == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            for (Intent started = shadowOf(app).getNextStartedActivity(); started != null && view == null;
                    started = shadowOf(app).getNextStartedActivity()) {
                if (Intent.ACTION_VIEW.equals(started.getAction())) {
                    view = started;
                }
            }
        }
        assertNotNull(view);
        // The view intent must carry the package-archive MIME type and point at a file whose bytes
        // equal the served file.
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/mobile.vendor.example/ad/demo_camera.apk")),
                Files.readAllBytes(new File(view.getData().getPath()).toPath()));
    }
}
