/*
 * Runs the cross-promotion flow end to end. It turns the recommend switch on, reports a mounted
 * card with free space, writes a small JPEG and opens the save screen, then asks RecommendUtil to
 * show the dialog. Accepting the dialog must start DownloadService, which the test builds and
 * starts itself. The test polls until the APK file appears and checks that nothing is launched
 * while the app's own activity is on top. It then sends the Home-key close-dialogs broadcast and
 * expects an install VIEW intent for that file, whose bytes must equal the server's file.
 */
package com.renvozo.myxj.recommend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.meiyancamera.share.SaveAndShareActivity;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.stubserver.StubServerRule;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

/** The cross-promotion dialog a save screen shows: accepted, the app is downloaded and offered for install on the Home key. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDialogTest {

    /**
     * A fresh folder for each test holds the saved photo and is deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @ClassRule
    public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void acceptedAppIsDownloadedAndInstalledOnHomeKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingPreferences.getInstance().setOpenRecommendBox(true); // the server's "tjbox" switch
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // an SD card with room
        // Registers total, free and available block counts for the hidden temp directory so that
        // free-space checks there pass.
        ShadowStatFs.registerStats(StorageUtil.hiddenTempDir, 100000, 50000, 50000);
        File photo = folder.newFile("saved.jpg");
        // A real 40×30 JPEG is written so the paths handed to the save screen point at a decodable
        // image.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Intent save = new Intent(app, SaveAndShareActivity.class)
                .putExtra("EXTRA_SHARE_PIC_FROM", 1)
                .putExtra("ARG_SAVE_RESULT", true)
                .putExtra("ARG_SAVE_IMAGE_PATH", photo.getPath())
                .putExtra("ARG_SHARE_IMAGE_PATH", photo.getPath());
        SaveAndShareActivity activity = Robolectric.buildActivity(SaveAndShareActivity.class, save).setup().get();
        // Idling runs the save screen's posted start-up work before the recommend call.
        ShadowLooper.idleMainLooper();
        RecommendUtil.maybeShowRecommend(activity); // as the save screens do once a picture or video is saved

        RecommendDialog dialog = (RecommendDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // Accepting must start a service; resolving the intent through the package manager shows
        // which class it targets.
        Intent download = shadowOf(app).getNextStartedService();
        ResolveInfo service = app.getPackageManager().resolveService(download, 0);
        assertEquals(com.renvozo.ad.DownloadService.class.getName(), service.serviceInfo.name);

        // The app is on screen while the download runs.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Making SaveAndShareActivity the top task puts the app in front, so the test expects no
        // activity to start when the download finishes; the null check below asserts this.
        task.topActivity = new ComponentName(app, SaveAndShareActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        // Robolectric does not run started services by itself, so the service is built and given
        // the captured intent by hand, with start id 1.
        Robolectric.buildService(com.renvozo.ad.DownloadService.class, download).create().startCommand(0, 1);
        // The folder comes from the savePath extra of the intent the dialog built.
        File apk = new File(download.getStringExtra("savePath"), "SelfieCity.apk");
        // Polls for up to about ten seconds, 100 rounds of 100 ms, and idles the main looper each
        // round so the service's callbacks run.
        for (int i = 0; i < 100 && !apk.exists(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // One more idle after the file appears lets any completion work posted to the main thread
        // run before the checks.
        ShadowLooper.idleMainLooper();
        assertTrue(apk.exists());
        assertNull(shadowOf(app).getNextStartedActivity());

        // The Home key as the system reports it: ACTION_CLOSE_SYSTEM_DIALOGS with reason homekey.
        // After this the installer intent must be started.
        app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        ShadowLooper.idleMainLooper();
        Intent view = shadowOf(app).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        assertEquals(apk.getPath(), view.getData().getPath());
        // The download must be byte-identical to the server's file, which is read relative to the
        // working directory.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/camera.downloads.example/myxj_push_home.apk")),
                Files.readAllBytes(apk.toPath()));
    }
}
