package com.renvozo.myxj.media.music;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.myetueutu.meiamera.R;
import com.renvozo.stubserver.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The music centre asks the server for its style list and shows one page per style. */
@RunWith(RobolectricTestRunner.class)
public class MusicCenterActivityTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void listsTheStylesTheServerServes() throws Exception {
        MusicCenterActivity activity = Robolectric.buildActivity(MusicCenterActivity.class).setup().get();
        PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.vp_music_styles)).getAdapter();
        long end = System.currentTimeMillis() + 20000;
        while (adapter.getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, adapter.getCount());
        assertEquals("Pop", adapter.getPageTitle(0).toString());
        assertEquals("Easy listening", adapter.getPageTitle(1).toString());
    }
}
