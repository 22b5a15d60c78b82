package com.renvozo.myxj.camera.selfie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.myxj.camera.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The camera's makeup mode and dream mode panels list their effects. */
@RunWith(RobolectricTestRunner.class)
public class MakeupPanelTest {

    @Test
    public void makeupPanelListsMakeups() throws Exception {
        assertTrue(panelNames(3).containsAll(List.of("Natural", "Party")));
    }

    @Test
    public void dreamPanelListsEffects() throws Exception {
        assertTrue(panelNames(2).containsAll(List.of("Memory", "Cool")));
    }

    private static List<String> panelNames(int mode) {
        FrontCameraDevice.install();
        SettingPreferences.getInstance().setSelfModeType(mode);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ibtn_selfie_filter_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.foldview_recyclerview);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_selfie_effect_name);
            if (name != null) {
                names.add(name.getText().toString());
            }
        }
        return names;
    }
}
