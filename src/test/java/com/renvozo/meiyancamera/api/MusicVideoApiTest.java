/*
 * Calls MusicVideoApi.requestMusicVideoList against the stub server and blocks the test thread on
 * a latch until either callback fires. The parsed bean comes out through a one-element array,
 * because the anonymous callback can only capture effectively final locals.
 */
package com.renvozo.meiyancamera.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.bean.MusicVideoCenterBean;
import com.renvozo.stubserver.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The MV list request goes through HttpEngine to the app's host (the server stand-in) and comes back parsed. */
@RunWith(RobolectricTestRunner.class)
public class MusicVideoApiTest {

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void musicVideoListIsParsedIntoBeans() throws Exception {
        // Both callbacks count the latch down, so an error also ends the wait. await returns false
        // after 20 seconds if neither fires.
        final CountDownLatch done = new CountDownLatch(1);
        final MusicVideoCenterBean[] result = new MusicVideoCenterBean[1];
        new MusicVideoApi().requestMusicVideoList(null, new ApiCallback<MusicVideoCenterBean>() {
            @Override
            public void onResultDone(int statusCode, MusicVideoCenterBean bean) {
                result[0] = bean;
                done.countDown();
            }

            @Override
            public void onApiErrorDone(APIException error) {
                // An error leaves result[0] null, and the next assertion reports it as "no parsed
                // answer".
                done.countDown();
            }
        });
        assertTrue(done.await(20, TimeUnit.SECONDS));
        assertNotNull("no parsed answer", result[0]);
        List<MusicVideoBean> general = result[0].getGeneral();
        // The general list must be non-empty before element 0 is read.
        assertTrue(general.size() > 0);
        // getId returns a Long, so the expected value is boxed to keep assertEquals on objects.
        assertEquals(Long.valueOf(1), general.get(0).getId());
    }
}
