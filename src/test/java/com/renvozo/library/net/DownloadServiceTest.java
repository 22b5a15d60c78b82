/*
 * Runs one download through DownloadService with reads capped by the getter. It pauses the
 * download with the notification action sent to onStartCommand, then checks that the file stops
 * growing while DownloadDatabase still lists the URL. The same action is then sent again, and the
 * test waits until the URL's entry is gone and the file equals the served bytes. Task state is
 * read from the static downloadTasks map, keyed by the id that startDownload returns.
 */
package com.renvozo.library.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.renvozo.stubserver.StubServerRule;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

/** A background download paused and continued from its notification's button still ends with the whole file. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    private static final String URL = "http://mobile.vendor.example/ad/demo_camera.apk";

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void pausedDownloadContinuesToTheWholeFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        byte[] served = Files.readAllBytes(Paths.get("stubs/server/data/mobile.vendor.example/ad/demo_camera.apk"));
        File target = new File(app.getCacheDir(), "netlib/demo_camera.apk");
        HttpFactory.getGetter().setBytesLimit(16 * 1024); // a slow line, so the pause comes mid-download

        // The returned id keys downloadTasks. The start intent that startDownload sends is then
        // delivered to a service built here.
        int id = DownloadService.startDownload(app, URL, target.getPath(), false, null, null);
        ServiceController<DownloadService> controller = Robolectric
                .buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        DownloadTask task = DownloadService.downloadTasks.get(id);
        // Waits up to 100 rounds of 50 ms for the first bytes, so the pause hits a running
        // download and not one that has not started.
        for (int i = 0; i < 100 && task.downloadedBytes == 0; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }

        // The notification's continue/pause button.
        Intent toggle = shadowOf(task.buildActionIntent(app, task.buildAction(id, "continue"))).getSavedIntent();
        controller.get().onStartCommand(toggle, 0, 2);
        // Two lengths taken half a second apart must be equal, which shows the writes stopped. The
        // length must also be shorter than the whole file, which shows the pause came partway
        // through.
        Thread.sleep(500);
        long pausedLength = target.length();
        Thread.sleep(500);
        assertEquals(pausedLength, target.length());
        assertTrue(pausedLength < served.length);
        assertTrue(new DownloadDatabase().contains(app, URL));

        controller.get().onStartCommand(toggle, 0, 3);
        // Polls up to 200 rounds of 50 ms until the URL leaves the database. The download is
        // expected to remove that entry when it completes.
        for (int i = 0; i < 200 && new DownloadDatabase().contains(app, URL); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(new DownloadDatabase().contains(app, URL));
        assertArrayEquals(served, Files.readAllBytes(target.toPath()));
    }
}
