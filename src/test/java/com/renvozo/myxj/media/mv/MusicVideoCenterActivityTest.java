package com.renvozo.myxj.media.mv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.media.editor.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The MV centre ("more MV") of the video player. */
@RunWith(RobolectricTestRunner.class)
public class MusicVideoCenterActivityTest {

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
        assertEquals("Close", close.getText().toString());
        close.performClick();
        assertTrue(centre.isFinishing());
    }
}
