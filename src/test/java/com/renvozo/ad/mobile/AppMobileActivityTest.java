/*
 * Writes a JPEG to stand as the saved photo, loads the ad list from the class's StubServerRule,
 * and opens SaveAndShareActivity as it appears after a successful save. Once the save-ad slot has
 * content, it taps the slot, builds the AppMobileActivity that the tap starts, and waits for its
 * webView. It then checks that the page loaded index.html from the directory that AppPathUtil
 * gives for app "26", that this file exists, and that the network-error layout is gone.
 */
package com.renvozo.ad.mobile;

import static com.renvozo.meiyancamera.HomeAdsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.myetueutu.meiamera.R;
import com.renvozo.ad.AdManager;
import com.renvozo.meiyancamera.share.SaveAndShareActivity;
import com.renvozo.stubserver.StubServerRule;
import com.renvozo.testing.Waits;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The H5 mini-app page, opened by an action-8 ad of the save page on the zip that the ad links. */
@RunWith(RobolectricTestRunner.class)
public class AppMobileActivityTest {

    /**
     * One server for the class; it serves the ad list and the ad's zip.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void saveAdOpensTheMiniAppFromItsZip() throws Exception {
        File photo = folder.newFile("saved.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The launcher has loaded the ad list.
        AdManager.getInstance().loadAds(RuntimeEnvironment.getApplication(), false, null);
        // Both the save and the share path point at the same photo, and ARG_SAVE_RESULT true marks
        // the save as having succeeded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAndShareActivity.class)
                .putExtra("EXTRA_SHARE_PIC_FROM", 1)
                .putExtra("ARG_SAVE_RESULT", true)
                .putExtra("ARG_SAVE_IMAGE_PATH", photo.getPath())
                .putExtra("ARG_SHARE_IMAGE_PATH", photo.getPath());
        SaveAndShareActivity save = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
        ViewGroup slot = (ViewGroup) save.findViewById(R.id.rlayout_save_ad);
        // The slot's first child only gets children once the ad has been placed; Waits.until polls
        // until then.
        Waits.until(() -> ((ViewGroup) slot.getChildAt(0)).getChildCount() > 0);

        // tap is the helper that HomeAdsTest exposes for this.
        tap(save, slot);
        Intent started = shadowOf(save).getNextStartedActivity();
        assertEquals(AppMobileActivity.class.getName(), started.getComponent().getClassName());
        AppMobileActivity page = Robolectric.buildActivity(AppMobileActivity.class, started).setup().get();
        // Waits for the page's webView before reading the URL it last loaded.
        Waits.until(() -> page.findViewById(R.id.webView) != null);
        String loaded = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
        // A file URL of index.html inside the app directory; the next line confirms the file was
        // really written there.
        assertEquals("file://" + AppPathUtil.getAppDir("26") + "/index.html", loaded);
        assertTrue(new File(AppPathUtil.getAppDir("26"), "index.html").isFile());
        // GONE shows that the page did not fall back to its network-error layout.
        assertEquals(View.GONE, page.findViewById(R.id.llayout_network_error).getVisibility());
    }
}
