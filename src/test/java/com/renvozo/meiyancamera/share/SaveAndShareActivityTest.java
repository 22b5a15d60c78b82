package com.renvozo.meiyancamera.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.share.sharemenu.ShareAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The save-and-share screen as the beauty screen opens it after saving a photo. */
@RunWith(RobolectricTestRunner.class)
public class SaveAndShareActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File photo;

    @Before
    public void savePhoto() throws Exception {
        photo = folder.newFile("saved.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private SaveAndShareActivity start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SaveAndShareActivity.class)
                .putExtra("EXTRA_SHARE_PIC_FROM", 1)
                .putExtra("ARG_SAVE_RESULT", true)
                .putExtra("ARG_SAVE_IMAGE_PATH", photo.getPath())
                .putExtra("ARG_SHARE_IMAGE_PATH", photo.getPath());
        SaveAndShareActivity activity = Robolectric.buildActivity(SaveAndShareActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void tapShare(SaveAndShareActivity activity, String shareId) {
        GridView grid = (GridView) activity.findViewById(R.id.gridView_share);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (shareId.equals(((ShareAdapter) grid.getAdapter()).getShareItem(i).getShareId())) {
                grid.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no share item " + shareId);
    }

    @Test
    public void lineSharesTheSavedPhotoThroughActionSend() {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        line.applicationInfo = new ApplicationInfo();
        line.applicationInfo.packageName = line.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
        SaveAndShareActivity activity = start();

        tapShare(activity, "line");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("jp.naver.line.android", sent.getPackage());
        assertEquals(Uri.fromFile(photo), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareToAnAppNotInstalledSaysSo() {
        SaveAndShareActivity activity = start();

        tapShare(activity, "qq_friend");

        assertEquals(activity.getString(com.renvozo.libmtsns.R.string.share_uninstalled_qq), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitFromTheMenuGoesHomeToExit() {
        SaveAndShareActivity activity = start();

        activity.onOptionsItemSelected(new RoboMenuItem(activity.exitMenuId));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();

        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(HomeActivity.EXTRA_NEED_EXIT, false));
        assertTrue(activity.isFinishing());
    }
}
