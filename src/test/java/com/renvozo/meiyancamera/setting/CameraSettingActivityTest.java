package com.renvozo.meiyancamera.setting;

import static org.junit.Assert.assertEquals;

import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.myetueutu.meiamera.R;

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
        boolean before = SettingPreferences.getInstance().isAutoBeauty();
        ActivityController<CameraSettingActivity> controller =
                Robolectric.buildActivity(CameraSettingActivity.class).setup();
        CameraSettingActivity activity = controller.get();

        activity.findViewById(R.id.togbtn_beauty).performClick();
        activity.findViewById(R.id.btn_cancel).performClick();
        controller.pause().stop().destroy();

        assertEquals(!before, SettingPreferences.getInstance().isAutoBeauty());
    }
}
