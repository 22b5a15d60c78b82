/*
 * Drives HomeActivity through Robolectric to check what the launcher shows when it starts. On a
 * first run the R.id.fl_start_guide container holds a GuideFragment, and it empties once the
 * guide's home button is tapped. After AppUtils.upgradeIfNeeded has run, the guide is skipped.
 * Other cases cover the splash without an ad, the offer to resume a recording whose state sits in
 * the "SP_TAKEVIDEO_RESTORE" preferences, and the EXTRA_NEED_EXIT extra. Each test builds its own
 * activity and idles the main looper, so posted splash and guide steps have run before it asserts.
 */
package com.renvozo.meiyancamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.myetueutu.meiamera.R;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.media.editor.VideoPlayerActivity;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.media.editor.CameraVideoActivity;
import com.renvozo.util.app.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

/** The launcher: splash, the welcome guide on the first run only, then the two-page home pager. */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Returns whatever fragment sits in the start container, so null means neither the splash nor
     * the guide is attached any more.
     */
    private static Fragment startFragment(HomeActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_start_guide);
    }

    @Test
    public void firstStartShowsTheGuideThenTheHomePager() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Moving the main looper clock ten seconds ahead runs the splash's delayed steps, so by
        // the assertion the container has moved on to the guide.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertTrue(startFragment(activity) instanceof GuideFragment);

        // The guide's last page has a way home, with its word.
        ViewPager guide = (ViewPager) activity.findViewById(R.id.viewpager_start_guide);
        // Jumps to the last page (index getCount() - 1) without animation, since only that page
        // carries the home button.
        guide.setCurrentItem(guide.getAdapter().getCount() - 1, false);
        // Idling attaches the new page's views before the button is looked up by id.
        ShadowLooper.idleMainLooper();
        View home = activity.findViewById(R.id.imgBtn_text_home);
        assertEquals("Go to home", home.getContentDescription());
        home.performClick();
        ShadowLooper.idleMainLooper();
        // Tapping home removes the guide fragment and leaves the container empty.
        assertNull(startFragment(activity));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager_home);
        // The home pager behind the guide has exactly two pages.
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void splashWithoutAnAdHidesSkipAndCoversTheHomePager() {
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // No looper idle happens before this check, so the splash fragment is still attached; with
        // no ad loaded, its skip control is GONE.
        assertEquals(View.GONE, HomeAdsTest.splash(activity).findViewById(R.id.fl_start_ad_skip).getVisibility());

        // The tap goes through the window rather than performClick, so the splash lying over the
        // pager receives it; nothing starts and no toast appears.
        HomeAdsTest.tap(activity, activity.findViewById(R.id.rl_selfie));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void laterStartGoesStraightToTheHomePager() {
        // Runs the upgrade step on the application, which clears the first-run flag; the next
        // assertion makes sure that precondition holds before the activity is built.
        AppUtils.upgradeIfNeeded(RuntimeEnvironment.getApplication(), true);
        assertTrue(!SettingPreferences.getInstance().isFirstRun());

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(startFragment(activity));
    }

    @Test
    public void anUnfinishedRecordingIsOfferedOnTheNextStart() throws Exception {
        // The recorder's pause left its segments and the joined video; the player was on screen.
        File segment = File.createTempFile("segment", ".mp4");
        File joined = File.createTempFile("output", ".mp4");
        // These four entries in the "SP_TAKEVIDEO_RESTORE" file are the flag, segment stack path,
        // joined video path and break points that the resume offer reads back.
        PreferenceUtils.putBoolean("SP_TAKEVIDEO_RESTORE", "EXTRA_CAMERA_FOR_RESTONRE", true);
        PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_FILE_STACK", segment.getPath());
        PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_VIDEO_PATH", joined.getPath());
        PreferenceUtils.putString("SP_TAKEVIDEO_RESTORE", "SAVE_INSTANCE_BREAK_POINTS", "1600");
        Intent play = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", joined.getPath());
        // Setting up the player with the joined path makes it the screen that was on display when
        // recording stopped.
        Robolectric.buildActivity(VideoPlayerActivity.class, play).setup();

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The offer is raised during setup, so the most recent dialog is that offer.
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(offer.isShowing());
        offer.findViewById(R.id.btn_positive).performClick();
        // The player opens over the recorder (the latest start comes first).
        Intent player = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(joined.getPath(), player.getStringExtra("path"));
        // The recorder is the second start in the queue, after the player.
        assertEquals(CameraVideoActivity.class.getName(),
                Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exitExtraFinishesTheHomeScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)
                .putExtra(HomeActivity.EXTRA_NEED_EXIT, true);
        // Only create() runs, because the exit extra makes onCreate finish the activity;
        // isFinishing is checked rather than a full destroy.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, intent).create().get();
        assertTrue(activity.isFinishing());
    }
}
