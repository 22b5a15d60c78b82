/*
 * Drives the MV centre and the video player through Robolectric, with one stub server for the
 * whole class and the music database reopened before each test. The first test loads the list from
 * the server and downloads the first MV after agreeing to the mobile-data prompt. It then waits
 * until the database marks MV 1 downloaded, picks that MV in the player's effect strip, saves, and
 * checks that id 1 reaches the next activity in the VideoRuleRecord. The second test closes and
 * reshows the GIF preview dialog and checks that it holds one new web view loaded with the first
 * MV's preview URL. The third opens the centre from the player's "more MV" button and closes it
 * from its bottom bar.
 */
package com.renvozo.myxj.media.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.VideoView;

import com.myetueutu.meiamera.R;
import com.renvozo.media.editor.MusicVideoListFragment;
import com.renvozo.media.editor.VideoPlayerActivity;
import com.renvozo.media.editor.rule.VideoRuleRecord;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.stubserver.StubServerRule;
import com.renvozo.testing.MusicDatabase;
import com.renvozo.testing.Waits;
import com.renvozo.widget.GifView;
import com.renvozo.widget.TransparentWebView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

/** The MV centre ("more MV") of the video player. */
@RunWith(RobolectricTestRunner.class)
public class MusicVideoCenterActivityTest {

    /**
     * A class rule, so the same server serves the MV list and downloads to every test in the
     * class.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Before
    public void openDatabase() throws Exception {
        // Resets the static database held by MusicDbManager, so an MV downloaded in one test does
        // not show as stored in the next.
        MusicDatabase.reopen();
    }

    @Test
    public void anMvListedAndDownloadedInTheCentreIsAppliedInThePlayer() throws Exception {
        MusicVideoCenterActivity centre = Robolectric.buildActivity(MusicVideoCenterActivity.class).setup().get();
        // Nothing stored yet: the centre offers to load the list.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        RecyclerView grid = (RecyclerView) centre.findViewById(R.id.recycleview_music_video);
        // The list arrives only after the click returns, so the test waits until two rows are
        // bound before reading the adapter.
        Waits.until(() -> grid.getChildCount() >= 2);
        assertEquals(2, grid.getAdapter().getItemCount()); // the server stand-in lists two MVs
        // The dialog shown while the list loads has to be dismissed once the rows are in.
        assertFalse("loading dialog left open", centre.loadingDialog.isShowing());

        grid.getChildAt(0).findViewById(R.id.btn_download).performClick();
        // On mobile data the centre asks first; the user agrees.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.btn_positive).performClick();
        // The download counts as done only when the database row with id 1 has download state 1.
        // Until then the condition keeps returning false.
        Waits.until(() -> {
            for (MusicVideoBean bean : MusicDbManager.getAllMusicVideos()) {
                if (bean.getId() == 1L && NullSafeUtil.unboxInt(bean.getDownloadState()) == 1) {
                    return true;
                }
            }
            return false;
        });

        // The player is started with a "path" extra naming a new temporary .mp4 file.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", File.createTempFile("joined", ".mp4").getPath());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        // Calls the VideoView's prepared listener directly, with a null player, as if the video
        // were ready. The effect strip is then awaited.
        shadowOf((VideoView) player.findViewById(R.id.video_player_view)).getOnPreparedListener().onPrepared(null);
        RecyclerView strip = (RecyclerView) player.findViewById(R.id.recycleview_effect);
        Waits.until(() -> strip.getChildCount() >= 3);
        // The strip is clicked by adapter position, so MV 1's position is looked up in
        // MusicVideoListFragment.musicVideos. If the id occurred twice, the last index would be
        // used.
        int index = -1;
        for (int i = 0; i < MusicVideoListFragment.musicVideos.size(); i++) {
            if (MusicVideoListFragment.musicVideos.get(i).getId() == 1L) {
                index = i;
            }
        }
        assertTrue("MV 1 not offered in the player", index >= 0);
        strip.findViewHolderForAdapterPosition(index).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.btn_video_save).performClick();
        // Saving starts the next activity. Its serializable VideoRuleRecord must carry the chosen
        // MV's id in mCurFilterId.
        VideoRuleRecord record = (VideoRuleRecord) shadowOf(player).getNextStartedActivity()
                .getSerializableExtra("VideoRuleRecord");
        assertEquals(1L, record.mCurFilterId);
    }

    @Test
    public void aPreviewShownAgainAfterItsDismissLoadsInANewWebView() throws Exception {
        MusicVideoCenterActivity centre = Robolectric.buildActivity(MusicVideoCenterActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        RecyclerView grid = (RecyclerView) centre.findViewById(R.id.recycleview_music_video);
        Waits.until(() -> grid.getChildCount() >= 2);
        grid.getChildAt(0).findViewById(R.id.btn_preview_gif).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // In this test downloadDialog is the GIF preview opened by the row's preview button.
        Dialog preview = centre.downloadDialog;
        assertTrue(preview.isShowing());
        preview.findViewById(R.id.btn_close).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the window detaches and the GifView drops its WebView
        assertFalse(preview.isShowing());

        centre.downloadDialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        GifView gifView = (GifView) preview.findViewById(R.id.gifview_preview);
        TransparentWebView webView = gifView.getGifWebview();
        assertNotNull("no web view after showing the preview again", webView);
        // Exactly one child, and it is the current web view, so no earlier view remains beside it.
        assertEquals(1, gifView.getChildCount());
        assertEquals(webView, gifView.getChildAt(0));
        // The reloaded view's base URL must be the first MV's preview address.
        assertEquals(centre.musicVideos.get(0).getMv_preview(),
                shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void theCentreOpensFromThePlayerAndItsBarCloses() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", File.createTempFile("joined", ".mp4").getPath());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        player.findViewById(R.id.btn_video_more_mv).performClick();
        Intent more = shadowOf(player).getNextStartedActivity();
        assertEquals(MusicVideoCenterActivity.class.getName(), more.getComponent().getClassName());

        MusicVideoCenterActivity centre = Robolectric.buildActivity(MusicVideoCenterActivity.class, more).setup().get();
        TextView close = (TextView) centre.findViewById(R.id.bottom_bar_right_label);
        // The bar's right label reads "Close" when the centre is opened this way, and clicking it
        // finishes the activity.
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertTrue(centre.isFinishing());
    }
}
