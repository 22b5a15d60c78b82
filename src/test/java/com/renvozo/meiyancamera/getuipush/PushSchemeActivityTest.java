package com.renvozo.meiyancamera.getuipush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renvozo.ad.AdWebviewActivity;
import com.renvozo.meiyancamera.BeautiferMijiActivity;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.setting.FeedbackActivityNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** Each myxjpush:// link of the manifest opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushSchemeActivityTest {

    @Test
    public void eachDeepLinkOpensItsScreen() {
        // a mounted card with 1 GB free, so the storage checks of video, beautify and camera pass
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Stats are registered for the root path "/" with equal total, free and available block
        // counts.
        ShadowStatFs.registerStats("/", 262144, 262144, 262144);
        // Each row pairs a link with the class it must start. The webview link carries its target
        // as a URL-encoded url query parameter.
        Object[][] links = {
                {"myxjpush://openapp", HomeActivity.class},
                {"myxjpush://picture_link", HomeActivity.class},
                {"myxjpush://feedback", FeedbackActivityNew.class},
                {"myxjpush://video", com.renvozo.myxj.media.editor.CameraVideoActivity.class},
                {"myxjpush://beautify", com.renvozo.album.AlbumActivity.class},
                {"myxjpush://camera", com.renvozo.myxj.camera.activity.CameraActivity.class},
                {"myxjpush://webview?url=http%3A%2F%2Fwww.portal.example%2F", AdWebviewActivity.class},
                {"myxjpush://miji", BeautiferMijiActivity.class},
        };
        for (Object[] link : links) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) link[0]));
            // Each link gets a fresh activity, so its shadow's queue holds only that activity's
            // own starts.
            PushSchemeActivity activity = Robolectric.buildActivity(PushSchemeActivity.class, intent).setup().get();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertNotNull(link[0] + " opened nothing", started);
            // The link is the assertion message, so a failure names which link went to the wrong
            // screen.
            assertEquals((String) link[0], ((Class<?>) link[1]).getName(), started.getComponent().getClassName());
        }
    }
}
