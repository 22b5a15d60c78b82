/*
 * Both tests run against StubServerRule, which serves files from stubs/server/data by host and
 * path. The first starts DownloadService directly with url, savePath and notificationId extras. It
 * polls notification 7 until its content intent targets DownloadServiceActivity with EXTRA_URL,
 * then compares the saved bytes with the served file. The second follows the whole chain: an ad
 * click opens the page, the page's download listener asks for a service start, that start intent
 * is replayed into a built service, and the test waits for the ACTION_VIEW install start. Both
 * poll because the download runs off the main thread, and idleMainLooper runs whatever the
 * download posts back.
 */
package com.renvozo.ad;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.myetueutu.meiamera.R;
import com.renvozo.stubserver.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** An ad's APK download saves the served file and leaves a notification that opens DownloadServiceActivity. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    /**
     * A class rule, so one server serves both tests.
     */
    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void downloadSavesTheFileAndNotifiesItsScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The saved file is expected under this directory, named after the URL's last path
        // segment, demo.apk.
        String savePath = app.getCacheDir() + "/adload/";
        Intent intent = new Intent(app, DownloadService.class)
                .putExtra("url", "http://ads.example/ad/app/demo.apk")
                .putExtra("savePath", savePath)
                .putExtra("notificationId", 7);
        // startCommand(0, 1) passes flags 0 and start id 1 to onStartCommand.
        Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1);

        File saved = new File(savePath, "demo.apk");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent target = null;
        // Up to 100 rounds of 100 ms, about 10 seconds. A notification under id 7 whose content
        // intent lacks EXTRA_URL does not end the wait.
        for (int i = 0; i < 100 && target == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            Notification n = shadowOf(manager).getNotification(7);
            // getSavedIntent gives the Intent wrapped by the notification's PendingIntent.
            Intent saved0 = n == null ? null : shadowOf(n.contentIntent).getSavedIntent();
            if (saved0 != null && saved0.hasExtra(DownloadServiceActivity.EXTRA_URL)) {
                target = saved0;
            }
        }
        assertEquals(DownloadServiceActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(saved.getPath(), target.getStringExtra(DownloadServiceActivity.EXTRA_URL));
        assertTrue(saved.exists());
        // Byte-for-byte equal to the served file, whose path mirrors the URL's host and path under
        // stubs/server/data.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/ads.example/ad/app/demo.apk")),
                Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void adPageDownloadEndsInTheInstallHandOff() throws Exception {
        Activity host = Robolectric.setupActivity(Activity.class);
        // The page is built from the intent that the click recorded, as a tap on the ad would.
        StartupAdManager.handleAdClick(host, 2, "http://ads.example/ad/page.html");
        Activity page = Robolectric.buildActivity(AdWebviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        AdWebView web = (AdWebView) page.findViewById(R.id.web);
        // Calls the page's listener directly with an empty user agent and content disposition, the
        // APK mime type and a length of 0.
        shadowOf(web).getDownloadListener().onDownloadStart("http://ads.example/ad/app/demo.apk", "", "",
                "application/vnd.android.package-archive", 0);

        // Robolectric records service starts without running them, so the command is read back and
        // fed into a service built here.
        Intent command = shadowOf(page).getNextStartedService();
        DownloadService service = Robolectric.buildService(DownloadService.class, command).create()
                .startCommand(0, 1).get();
        Intent install = null;
        for (int i = 0; i < 100 && install == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
            // The install start is looked for on the application, not on the page, because it
            // comes from the service.
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertTrue(install.getData().getPath(), install.getData().getPath().endsWith("demo.apk"));
        // After handing the file to the installer, the service has stopped itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
