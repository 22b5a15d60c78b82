/*
 * Drives VideoPlayerActivity under Robolectric with an intent whose "path" extra names a temporary
 * video file, and checks the MV strip's layout, choosing an MV template, a watermark order brought
 * back in the intent, repeat visits, choosing music and saving. Most tests first poll until the
 * activity's ruleList fills, sleeping 50 ms and idling the main looper each round for up to 20
 * seconds, because the list is not ready when setup() returns. startPreparedPlayer adds a prepared
 * callback from the VideoView on top of that wait. MusicVideoListFragment's static musicVideos and
 * waterMarkers outlive each activity, which the repeat-visit tests depend on and one test resets
 * first.
 */
package com.renvozo.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.VideoView;

import com.myetueutu.meiamera.R;
import com.renvozo.media.editor.rule.VideoRuleRecord;
import com.renvozo.meiyancamera.bean.Music;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.myxj.media.music.MusicCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

/** The player page of a joined video: choosing an MV template, and saving. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {

    /**
     * The layout is checked right after setup(), without waiting for ruleList.
     */
    @Test
    public void theMvStripShowsInsideTheWindow() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", File.createTempFile("joined", ".mp4").getPath());
        // The strip's bottom edge, its window y plus its height, must not pass the decor view's
        // height. A positive height keeps a collapsed strip from passing trivially.
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        View strip = activity.findViewById(R.id.fl_container_mv_list);
        int[] at = new int[2];
        strip.getLocationInWindow(at);
        assertTrue(strip.getHeight() > 0);
        assertTrue("strip at y=" + at[1], at[1] + strip.getHeight() <= activity.getWindow().getDecorView().getHeight());
    }

    @Test
    public void choosingAnMvTemplateSetsItOnThePlayer() throws Exception {
        File video = File.createTempFile("joined", ".mp4");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", video.getPath());
        // isReady is asserted only after the helper has waited for ruleList and fired the
        // VideoView's prepared callback.
        VideoPlayerActivity activity = startPreparedPlayer(intent);
        assertTrue(activity.isReady());

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview_effect);
        assertTrue("fewer than two MV templates listed", list.getChildCount() >= 2);
        // Row 1 is clicked rather than row 0, because row 0 already shows as selected when the
        // screen opens (see the repeat-visit test), so this is a real change of template.
        list.getChildAt(1).performClick();
        // Runs the work the click posted, so filterId, currentRule and musicVideoBean are updated
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Row 1 is expected to match entry 1 of the shared musicVideos list. ruleId may carry
        // commas and spaces, which are stripped before it is compared with the id.
        MusicVideoBean chosen = MusicVideoListFragment.musicVideos.get(1);
        assertEquals(chosen.getId().longValue(), activity.filterId);
        assertEquals(String.valueOf(chosen.getId()), activity.currentRule.ruleId.replace(",", "").trim());
        assertEquals(chosen, activity.musicVideoBean);
    }

    @Test
    public void aSavedWatermarkOrderStillPutsAWatermarkOnTheChosenMv() throws Exception {
        // Back from the save page in a new process: no watermarks loaded yet, and the intent
        // brings the saved order, one entry for each of the seven markers (more than the MVs).
        MusicVideoListFragment.waterMarkers = null;
        // The extra holds seven indexes, each of 0 to 6 once, in a shuffled order.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", File.createTempFile("joined", ".mp4").getPath())
                .putIntegerArrayListExtra("EXTRA_MV_WATER_MARKER",
                        new ArrayList<>(Arrays.asList(3, 1, 4, 0, 6, 2, 5)));
        VideoPlayerActivity activity = startPreparedPlayer(intent);

        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycleview_effect);
        assertTrue("fewer than two MV templates listed", list.getChildCount() >= 2);
        // Again row 1, the first row that is not preselected.
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(MusicVideoListFragment.musicVideos.get(1), activity.musicVideoBean);
        assertNotNull("the chosen MV has no watermark", activity.musicVideoBean.waterMarker);
        // isUsed is set once the watermark is put on the player's rule
        assertTrue(activity.musicVideoBean.waterMarker.isUsed);
        // The file name is compared as a fixed string, so any change to the saved order, or to how
        // it maps onto MVs, changes this expectation.
        assertEquals("wm_002_1.mp4", activity.musicVideoBean.waterMarker.wmFilesArray[0]);
    }

    @Test
    public void aSecondVisitListsTheMvsWithTheChosenOneMarked() throws Exception {
        // Two full visits, each run down by pause, stop and destroy, so the second visit starts
        // with whatever static list the first one left.
        for (int visit = 0; visit < 2; visit++) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                    .putExtra("path", File.createTempFile("joined", ".mp4").getPath());
            ActivityController<VideoPlayerActivity> controller =
                    Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
            VideoPlayerActivity player = controller.get();
            long end = System.currentTimeMillis() + 20000;
            while (player.ruleList.isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            RecyclerView list = (RecyclerView) player.findViewById(R.id.recycleview_effect);
            assertTrue(list.getChildCount() >= 2);
            // On both visits, row 0's llayout_selected view must be visible.
            assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.llayout_selected).getVisibility());
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void aSecondVisitKeepsTheShownMvListWhileItReloads() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", File.createTempFile("joined", ".mp4").getPath());
        ActivityController<VideoPlayerActivity> first =
                Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup();
        long end = System.currentTimeMillis() + 20000;
        while (first.get().ruleList.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Copied, because musicVideos is a shared static list that the second visit may refill.
        ArrayList<MusicVideoBean> shown = new ArrayList<>(MusicVideoListFragment.musicVideos);
        assertTrue(shown.size() >= 2);
        first.pause().stop().destroy();

        // The second visit's reload is held at the database while the picker shows the list.
        Field videoLock = MusicDbManager.class.getDeclaredField("videoLock");
        // videoLock is a private static field read by reflection. Holding its monitor blocks any
        // MusicDbManager code that synchronizes on the same object, so the second visit's reload
        // cannot finish inside this block.
        videoLock.setAccessible(true);
        VideoPlayerActivity second;
        synchronized (videoLock.get(null)) {
            second = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
            // The 300 ms sleep and the idle let the second activity build its picker. musicVideos
            // must then still equal the first visit's list in size and order, not be emptied.
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("MVs listed while reloading", shown.size(), MusicVideoListFragment.musicVideos.size());
            assertEquals(shown, MusicVideoListFragment.musicVideos);
        }
        // Once the lock is released the reload can finish, and the list size must end up the same
        // as on the first visit.
        end = System.currentTimeMillis() + 20000;
        while (second.ruleList.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(shown.size(), MusicVideoListFragment.musicVideos.size());
    }

    @Test
    public void musicChosenWithoutAnMvIsKeptOnSave() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", File.createTempFile("joined", ".mp4").getPath());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (player.ruleList.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        player.findViewById(R.id.btn_video_music).performClick();
        // The music button must start MusicCenterActivity. receiveResult then returns RESULT_OK
        // with a Music of id 101 under RESULT_SELECTED_MUSIC.
        Intent center = shadowOf(player).getNextStartedActivity();
        assertEquals(MusicCenterActivity.class.getName(), center.getComponent().getClassName());
        Music music = new Music();
        music.setId(101L);
        shadowOf(player).receiveResult(center, android.app.Activity.RESULT_OK,
                new Intent().putExtra("RESULT_SELECTED_MUSIC", music));

        player.findViewById(R.id.btn_video_save).performClick();
        // No MV was chosen. The next started activity's intent must still carry a VideoRuleRecord
        // whose mCurMusicId is the chosen music's 101.
        VideoRuleRecord record = (VideoRuleRecord) shadowOf(player).getNextStartedActivity()
                .getSerializableExtra("VideoRuleRecord");
        assertEquals(101L, record.mCurMusicId);
    }

    @Test
    public void savingCopiesTheVideoToTheSaveFolderAndOpensTheSharePage() throws Exception {
        File video = File.createTempFile("joined", ".mp4");
        // Known bytes are written so that the saved copy can be compared byte for byte.
        byte[] bytes = "joined video".getBytes();
        FileOutputStream out = new FileOutputStream(video);
        out.write(bytes);
        out.close();
        // The file is not real video, so the metadata shadow is told to report a 3000 ms duration
        // for its path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(video.getPath()),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", video.getPath());
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();

        player.findViewById(R.id.btn_video_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // After the click and an idle, the loading view must be showing and the next started
        // activity must be VideoSaveActivity. That intent is then used to build the save page.
        assertTrue("no saving view", player.isLoadingViewShowing());
        Intent share = shadowOf(player).getNextStartedActivity();
        assertEquals(VideoSaveActivity.class.getName(), share.getComponent().getClassName());

        VideoSaveActivity saver = Robolectric.buildActivity(VideoSaveActivity.class, share).setup().get();
        TextView savePath = (TextView) saver.findViewById(R.id.tv_save_path);
        // Polls up to 20 seconds for tv_has_save to become visible. tv_save_path then names the
        // copy, which must be a file in a folder ending in "Camera" and must hold the original
        // bytes.
        long end = System.currentTimeMillis() + 20000;
        while (saver.findViewById(R.id.tv_has_save).getVisibility() != View.VISIBLE
                && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        File saved = new File(savePath.getText().toString());
        assertTrue("not saved: " + saved, saved.isFile());
        assertTrue(saved.getParentFile().getPath().endsWith("Camera"));
        assertTrue(Arrays.equals(bytes, java.nio.file.Files.readAllBytes(saved.toPath())));
    }

    /** Starts the player, waits for its MV list to load and reports the video prepared. */
    private static VideoPlayerActivity startPreparedPlayer(Intent intent) throws InterruptedException {
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (activity.ruleList.isEmpty() && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        VideoView videoView = (VideoView) activity.findViewById(R.id.video_player_view);
        // onPrepared gets null instead of a MediaPlayer, then the looper is idled so whatever the
        // listener posts has run before the activity is returned.
        shadowOf(videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }
}
