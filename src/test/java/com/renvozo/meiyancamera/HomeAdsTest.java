/*
 * Checks the ads HomeActivity loads from the stub server, which StubServerRule starts once for the
 * whole class. One test covers the startup ad: its picture is cached during one start and shown on
 * the next. The other covers the two ad slots on the home page. Both tests tap the ad through tap
 * and read the AdWebviewActivity intent, whose serializable "mtAd" extra carries the Ad.
 * HomeActivityTest also uses tap and splash.
 */
package com.renvozo.meiyancamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.renvozo.ad.Ad;
import com.renvozo.ad.AdData;
import com.renvozo.ad.AdView;
import com.renvozo.ad.AdWebviewActivity;
import com.renvozo.ad.FilletImageView;
import com.renvozo.ad.StartupAdManager;
import com.renvozo.stubserver.StubServerRule;
import com.renvozo.util.app.AppUtils;
import com.renvozo.testing.Waits;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The launcher loads the ad list from the server stand-in: the splash ad of a later start, the home ad slots. */
@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {

    /**
     * As a class rule, the server starts before the first test and stops after the last one.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    /** A finger's tap at the middle of the view, given to the window as the screen would. */
    public static void tap(Activity activity, View view) {
        // The window location plus half the size gives the centre. For example, a view at (100,
        // 200) that is 80 by 40 is tapped at (140, 220).
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // Sending the events to the decor view lets normal touch dispatch choose the receiver, so
        // whatever lies on top at that point gets the tap, not necessarily the given view.
        View window = activity.getWindow().getDecorView();
        // Down and up share one timestamp and meta state 0, which is read as a quick tap rather
        // than a long press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs any click handling the view posted, so a started activity is queued before
        // the caller checks.
        ShadowLooper.idleMainLooper();
    }

    static View splash(HomeActivity activity) {
        // Returns the root view of the fragment in the start container; this throws if no fragment
        // is attached there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_start_guide).getView();
    }

    @Test
    public void laterStartShowsTheSplashAdThatATapOpens() throws Exception {
        ActivityController<HomeActivity> first = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity activity = first.get();
        // The launcher's ad list names the splash ad; its picture is fetched for the next start.
        Waits.until(() -> {
            AdData.StartupInfo info = StartupAdManager.getStartupInfo(activity);
            return info != null && DiskCacheUtils.findInCache(info.showPic, ImageLoader.getInstance().getDiskCache()) != null;
        });
        // Taking the first activity through its whole lifecycle makes the next build a fresh
        // launch.
        first.pause().stop().destroy();

        HomeActivity second = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View page = splash(second);
        // The skip control becomes visible only once the cached ad is shown, unlike the no-ad case
        // where it stays GONE.
        Waits.until(() -> page.findViewById(R.id.fl_start_ad_skip).getVisibility() == View.VISIBLE);
        assertNotNull(((ImageView) page.findViewById(R.id.iv_start_ad)).getDrawable());

        tap(second, page.findViewById(R.id.iv_start_ad));
        Intent started = shadowOf(second).getNextStartedActivity();
        assertEquals(AdWebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://www.portal.example/bianmei/index", ((Ad) started.getSerializableExtra("mtAd")).linkUrl);
    }

    private static ImageView slotPicture(Activity activity, int slotId) {
        // The slot's first child is an AdView. Its current view is null until an ad arrives, and
        // returning null then lets Waits keep polling.
        AdView ads = (AdView) ((ViewGroup) activity.findViewById(slotId)).getChildAt(0);
        View shown = ads.getCurrentView();
        return shown == null ? null : (ImageView) shown.findViewById(R.id.flipper_child_view);
    }

    @Test
    public void homeSlotsShowTheirAdPicturesAndATapOpensTheAd() throws Exception {
        // Clearing first-run makes the home pager appear without the guide, so the ad slots are
        // reachable.
        AppUtils.upgradeIfNeeded(RuntimeEnvironment.getApplication(), true);
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        Waits.until(() -> slotPicture(activity, R.id.rl_ad) != null && slotPicture(activity, R.id.layout_second_ad) != null);
        // The first slot shows its picture in a FilletImageView.
        assertTrue(slotPicture(activity, R.id.rl_ad) instanceof FilletImageView);
        assertNotNull(slotPicture(activity, R.id.rl_ad).getDrawable());
        assertNotNull(slotPicture(activity, R.id.layout_second_ad).getDrawable());

        tap(activity, activity.findViewById(R.id.rl_ad));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AdWebviewActivity.class.getName(), started.getComponent().getClassName());
        Ad ad = (Ad) started.getSerializableExtra("mtAd");
        // The Ad handed over is the one the server's list gives for that slot, with id 21 and the
        // portal link.
        assertEquals(21, ad.id);
        assertEquals("http://www.portal.example/bianmei/index", ad.linkUrl);
    }
}
