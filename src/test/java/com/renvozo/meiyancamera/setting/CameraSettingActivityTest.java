/*
 * Checks two things on the settings screens. First, flipping togbtn_beauty on
 * CameraSettingActivity and closing the screen stores the opposite of the value read beforehand.
 * Second, every SwitchButton in a screen's view tree has a visible, non-empty TextView just before
 * it in its row, and the number of such switches per screen is fixed.
 */
package com.renvozo.meiyancamera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.myetueutu.meiamera.R;
import com.renvozo.widget.SwitchButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A switch flipped on the camera settings screen is stored and read back once the screen is gone. */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingActivityTest {

    @Test
    public void toggledBeautySwitchIsReadBackAfterClose() {
        // The value is read first, so the test holds whatever the stored starting value is.
        boolean before = SettingPreferences.getInstance().isAutoBeauty();
        ActivityController<CameraSettingActivity> controller =
                Robolectric.buildActivity(CameraSettingActivity.class).setup();
        CameraSettingActivity activity = controller.get();

        activity.findViewById(R.id.togbtn_beauty).performClick();
        activity.findViewById(R.id.btn_cancel).performClick();
        // Cancel and then the full lifecycle run before the read, so any saving done while the
        // screen closes has already happened.
        controller.pause().stop().destroy();

        assertEquals(!before, SettingPreferences.getInstance().isAutoBeauty());
    }

    /** The switch draws only its track: each switch has its word beside it in its row. */
    @Test
    public void everySwitchHasItsWord() {
        // The expected counts are 8 on the camera screen and 1 each on the picture and video
        // screens; adding or removing a switch changes them.
        assertEquals(8, switchesWithWords(CameraSettingActivity.class));
        assertEquals(1, switchesWithWords(PictureSettingActivity.class));
        assertEquals(1, switchesWithWords(VideoSettingActivity.class));
    }

    private static int switchesWithWords(Class<? extends Activity> screen) {
        return switchesWithWords(Robolectric.buildActivity(screen).setup().get().getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first. A switch counts as one and its children are not visited.
     */
    private static int switchesWithWords(View view) {
        if (view instanceof SwitchButton) {
            ViewGroup row = (ViewGroup) view.getParent();
            // The word must be the sibling just before the switch. If the switch is the first
            // child, getChildAt(-1) gives null and the check fails.
            TextView word = (TextView) row.getChildAt(row.indexOfChild(view) - 1);
            assertTrue(word.getVisibility() == View.VISIBLE && word.getText().length() > 0);
            return 1;
        }
        int count = 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                count += switchesWithWords(((ViewGroup) view).getChildAt(i));
            }
        }
        return count;
    }
}
