/*
 * Runs the music centre against a stub server shared by the whole class and checks two paths. The
 * first test polls, idling the main looper, until the style pager has pages, then expects the two
 * styles the server serves, in order. The second test starts at the video player with a temporary
 * file as its path and follows the music button's intent into the centre. There it downloads and
 * previews track 101, finishes, hands the centre's result back to the player, and expects the
 * saved record to carry that music id.
 */
package com.renvozo.myxj.media.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.media.editor.VideoPlayerActivity;
import com.renvozo.media.editor.rule.VideoRuleRecord;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.stubserver.StubServerRule;
import com.renvozo.testing.Waits;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;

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
        // The style list arrives off the main thread. Each pass sleeps 100 ms and then runs posted
        // main-thread work, giving up after 20 s so the count assert reports the failure.
        while (adapter.getCount() == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(2, adapter.getCount());
        assertEquals("Pop", adapter.getPageTitle(0).toString());
        assertEquals("Easy listening", adapter.getPageTitle(1).toString());
    }

    @Test
    public void aTrackDownloadsPlaysItsPreviewAndComesBackToThePlayerAsItsMusic() throws Exception {
        // Every media source gets a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare both the video and the track preview.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", File.createTempFile("joined", ".mp4").getPath());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        RecyclerView strip = (RecyclerView) player.findViewById(R.id.recycleview_effect);
        // Waits until the player's effect strip has at least two rows before its buttons are used.
        Waits.until(() -> strip.getChildCount() >= 2);
        player.findViewById(R.id.btn_video_music).performClick();
        // The intent the music button started is used twice: once to build the centre, and later
        // as the request the returned result is matched to.
        Intent pick = shadowOf(player).getNextStartedActivity();

        MusicCenterActivity centre = Robolectric.buildActivity(MusicCenterActivity.class, pick).setup().get();
        Waits.until(() -> centre.findViewById(R.id.tv_music_1) != null
                && "Summer".equals(((TextView) centre.findViewById(R.id.tv_music_1)).getText().toString()));
        centre.findViewById(R.id.ibtn_download_music_1).performClick();
        // On mobile data the centre asks first; the user agrees.
        for (Dialog ask : ShadowDialog.getShownDialogs()) {
            if (ask.isShowing() && ask.findViewById(R.id.btn_positive) != null) {
                ask.findViewById(R.id.btn_positive).performClick();
            }
        }
        // The download counts as finished once track 101 is stored with a download state of 0.
        // unboxInt reads that state from the stored record.
        Waits.until(() -> {
            Music stored = MusicDbManager.findMusic(101);
            return stored != null && NullSafeUtil.unboxInt(stored.getDownload_state()) == 0;
        });
        // Clicking the downloaded track's row starts its preview, and the row's playing indicator
        // must then be visible.
        centre.findViewById(R.id.rl_music_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, centre.findViewById(R.id.pb_listening_test_playing_1).getVisibility());

        centre.findViewById(R.id.btn_finish).performClick();
        // receiveResult hands the centre's result intent to the player as if the started activity
        // had returned RESULT_OK for the pick request.
        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, shadowOf(centre).getResultIntent());
        player.findViewById(R.id.btn_video_save).performClick();
        // The save button's started intent carries the VideoRuleRecord, whose music id must be the
        // downloaded track's id.
        VideoRuleRecord record = (VideoRuleRecord) shadowOf(player).getNextStartedActivity()
                .getSerializableExtra("VideoRuleRecord");
        assertEquals(101L, record.mCurMusicId);
    }

}
