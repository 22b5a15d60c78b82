/*
 * Exercises the save-and-share screen, with a small JPEG written to a temporary folder before each
 * test. start() builds the activity with the extras the screen reads. tapShare() finds a share
 * item by its id in the grid's ShareAdapter and clicks it, and told() polls for the toast or
 * dialog the user would see. The tests cover sharing through an installed package, the message for
 * each missing platform, ShareManager's callback and progress dialog, and leaving through the exit
 * menu.
 */
package com.renvozo.meiyancamera.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The save-and-share screen as the beauty screen opens it after saving a photo. */
@RunWith(RobolectricTestRunner.class)
public class SaveAndShareActivityTest {

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so each test gets its
     * own photo file.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File photo;

    @Before
    public void savePhoto() throws Exception {
        photo = folder.newFile("saved.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A blank 40 by 30 bitmap compressed as JPEG at quality 90 gives a small file that
            // decodes as a real picture.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }

    private SaveAndShareActivity start() {
        // The extras follow a successful save: EXTRA_SHARE_PIC_FROM set to 1, a true save result,
        // and the same path as both the saved and the shared image.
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
        // Matches by adapter position rather than by child view, then clicks with a null view and
        // the position passed as both position and id. A share id the adapter does not hold fails
        // the test with an AssertionError.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (shareId.equals(((ShareAdapter) grid.getAdapter()).getShareItem(i).getShareId())) {
                grid.performItemClick(null, i, i);
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no share item " + shareId);
    }

    /**
     * Registers a package with Robolectric's package manager so the share code finds it installed.
     * An ApplicationInfo with the same package name is attached as well. The method is
     * package-private so other tests in this package can reuse it.
     */
    static void installLine() {
        PackageInfo line = new PackageInfo();
        line.packageName = "jp.naver.line.android";
        line.applicationInfo = new ApplicationInfo();
        line.applicationInfo.packageName = line.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(line);
    }

    @Test
    public void lineSharesTheSavedPhotoThroughActionSend() {
        installLine();
        SaveAndShareActivity activity = start();

        tapShare(activity, "line");

        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("jp.naver.line.android", sent.getPackage());
        assertEquals(Uri.fromFile(photo), sent.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /** What the user is told after a tap: the latest toast, or the message of a dialog. */
    private static String told() throws InterruptedException {
        // Weibo and Facebook check for their app on a thread of their own.
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            Toast toast = ShadowToast.getLatestToast();
            if (toast != null) {
                // A toast with a custom view keeps its text in toast_text; a plain toast is read
                // through ShadowToast.
                return toast.getView() == null ? ShadowToast.getTextOfLatestToast()
                        : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                // Dismissing the dialog before returning leaves the screen free for the next tap
                // of the loop.
                dialog.dismiss();
                return ((TextView) dialog.findViewById(R.id.message)).getText().toString();
            }
            // 100 rounds of 20 ms bound the wait to about two seconds. A null result then means
            // nothing was told, and the assertion reports the platform id.
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void eachPlatformNotInstalledSaysSo() throws Exception {
        SaveAndShareActivity activity = start();
        // Each row pairs a share id with the text expected for it; both weixin items share one
        // message, as do the two qq items.
        String[][] told = {
                {"weixincircle", activity.getString(R.string.common_not_install_weixin)},
                {"weixin", activity.getString(R.string.common_not_install_weixin)},
                {"qqzone", activity.getString(com.renvozo.libmtsns.R.string.share_uninstalled_qq)},
                {"qq_friend", activity.getString(com.renvozo.libmtsns.R.string.share_uninstalled_qq)},
                {"sina", activity.getString(R.string.not_installed_sina_sso_tips)},
                {"instagram", activity.getString(R.string.common_not_install_instagram)},
                {"facebook", activity.getString(R.string.common_not_install_facebook)},
                {"line", activity.getString(R.string.common_not_install_line)}};
        for (String[] platform : told) {
            ShadowToast.reset();
            ShadowDialog.reset();
            // Taps closer than half a second apart are dropped.
            Thread.sleep(510);
            tapShare(activity, platform[0]);
            assertEquals(platform[0], platform[1], told());
        }
    }

    @Test
    public void aCompletedShareReachesTheCallbackAndClosesTheProgress() {
        installLine();
        // A plain Activity hosts the ShareManager, so the manager is tested apart from the share
        // screen.
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShareManager manager = new ShareManager(activity);
        List<String> heard = new ArrayList<>();
        manager.setCallback(new ShareCallback() {
            public void onSuccess(String info) {
                heard.add("success " + info);
            }

            public void onError(String error) {
                heard.add("error " + error);
            }
        });

        // showProgress, then a share: the dialog must be open before the share and closed after
        // it, whether the share fails or succeeds.
        manager.showProgress();
        ShadowLooper.idleMainLooper();
        assertTrue(manager.progressDialog.isShowing());
        // Only the line package is installed here. The expected list holds "error " for this
        // weixin share, an error with empty text, followed by "success line" for the next share.
        manager.share(photo.getPath(), "", "weixin", "");
        ShadowLooper.idleMainLooper();
        assertFalse(manager.progressDialog.isShowing());

        manager.showProgress();
        ShadowLooper.idleMainLooper();
        manager.share(photo.getPath(), "", "line", "");
        ShadowLooper.idleMainLooper();
        assertFalse(manager.progressDialog.isShowing());
        assertEquals(Arrays.asList("error ", "success line"), heard);
        assertEquals("jp.naver.line.android", shadowOf(activity).getNextStartedActivity().getPackage());
    }

    @Test
    public void exitFromTheMenuGoesHomeToExit() {
        SaveAndShareActivity activity = start();

        // A RoboMenuItem carrying exitMenuId is passed straight to onOptionsItemSelected, and the
        // positive button of the dialog this opens confirms the exit.
        activity.onOptionsItemSelected(new RoboMenuItem(activity.exitMenuId));
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive).performClick();
        ShadowLooper.idleMainLooper();

        // Exiting goes through HomeActivity with EXTRA_NEED_EXIT true, while the share screen
        // finishes itself.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra(HomeActivity.EXTRA_NEED_EXIT, false));
        assertTrue(activity.isFinishing());
    }
}
