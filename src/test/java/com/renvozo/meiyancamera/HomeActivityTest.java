package com.renvozo.meiyancamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.util.app.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

/** The launcher: splash, the welcome guide on the first run only, then the two-page home pager. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private static Fragment startFragment(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_start_guide);
    }

    @Test
    public void firstStartShowsTheGuideThenTheHomePager() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(startFragment(activity) instanceof GuideFragment);

        // The guide's last page has a way home, with its word.
        ViewPager guide = (ViewPager) activity.findViewById(R.id.viewpager_start_guide);
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        ShadowLooper.idleMainLooper();
        View home = activity.findViewById(R.id.imgBtn_text_home);
        assertEquals("Go to home", home.getContentDescription());
        home.performClick();
        ShadowLooper.idleMainLooper();
        assertNull(startFragment(activity));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_home);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void splashWithoutAnAdHidesSkipAndCoversTheHomePager() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        assertEquals(View.GONE, HomeAdsTest.splash(activity).findViewById(R.id.fl_start_ad_skip).getVisibility());

        HomeAdsTest.tap(activity, activity.findViewById(R.id.rl_selfie));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void laterStartGoesStraightToTheHomePager() {
        AppUtils.upgradeIfNeeded(RuntimeEnvironment.getApplication(), true);
        assertTrue(!SettingPreferences.getInstance().isFirstRun());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(startFragment(activity));
    }

    @Test
    public void exitExtraFinishesTheHomeScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.EXTRA_NEED_EXIT, true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
