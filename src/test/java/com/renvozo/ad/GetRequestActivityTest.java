/*
 * Sends myxj links as VIEW intents, first checking that the manifest resolves each one to
 * GetRequestActivity, then builds that activity on the intent and checks what it does. zipai
 * starts a class whose name contains "Camera" and finishes; meirong starts AlbumActivity once
 * external storage reads as mounted; a weixin follow with no matching app installed shows a
 * dialog.
 */
package com.renvozo.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.renvozo.album.AlbumActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The myxj:// links of an ad page open the camera, the album, or the WeChat follow. */
@RunWith(RobolectricTestRunner.class)
public class GetRequestActivityTest {

    /**
     * Limiting the intent to this app's package keeps resolution to its own manifest. The explicit
     * class is set only after that check, so the check really tests the scheme filter. An empty Ad
     * goes under "mtAd", as the ad page passes one.
     */
    private static GetRequestActivity open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The link resolves to this activity through the manifest's myxj scheme.
        assertEquals(GetRequestActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.name);
        intent.setClass(RuntimeEnvironment.getApplication(), GetRequestActivity.class);
        intent.putExtra("mtAd", new Ad());
        GetRequestActivity activity = Robolectric.buildActivity(GetRequestActivity.class, intent).setup().get();
        // Runs whatever the activity posted while starting, before the caller looks at its started
        // intents or dialogs.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void zipaiOpensTheCameraAndMeirongTheAlbum() {
        GetRequestActivity camera = open("myxj://zipai?adid=1");
        Intent next = shadowOf(camera).getNextStartedActivity();
        assertNotNull(next);
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().contains("Camera"));
        // After handing off to the camera, the link activity finishes itself.
        assertTrue(camera.isFinishing());

        // Storage is marked mounted before the meirong link, which is the one that opens the
        // album.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        GetRequestActivity album = open("myxj://meirong?adid=1");
        assertEquals(AlbumActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void weixinFollowWithoutWeChatShowsThePrompt() {
        // The Robolectric package manager has no app installed for the follow, so the prompt is
        // what comes up.
        open("myxj://weixin?followid=meiyan");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }
}
