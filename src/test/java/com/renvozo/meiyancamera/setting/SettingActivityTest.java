/*
 * Drives the settings screen's update check against a stub server. A click on the update row must
 * open a ProgressDialog2, and the test then pumps the main looper until that dialog closes.
 */
package com.renvozo.meiyancamera.setting;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.myetueutu.meiamera.R;
import com.renvozo.stubserver.StubServerRule;
import com.renvozo.widget.dialog.ProgressDialog2;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The update check of the settings screen asks the update server and closes its loading dialog when told "no update". */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

    /**
     * As a JUnit class rule it wraps every test of the class, so one stub server serves them all.
     */
    @ClassRule public static final StubServerRule SERVER = new StubServerRule();

    @Test
    public void updateCheckDialogClosesWhenThereIsNoUpdate() throws Exception {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        activity.findViewById(R.id.setting_update).performClick();
        Dialog checking = ShadowDialog.getLatestDialog();
        assertTrue(checking instanceof ProgressDialog2);
        assertTrue(checking.isShowing());

        // The server's update is version 0, older than the app: the check ends with "no update".
        for (int i = 0; i < 100 && checking.isShowing(); i++) {
            // Polls at most 100 rounds of 100 ms, about ten seconds. The sleep leaves time for
            // work outside the main looper, and the idle runs whatever that work posted back, such
            // as the dismissal.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(checking.isShowing());
    }
}
