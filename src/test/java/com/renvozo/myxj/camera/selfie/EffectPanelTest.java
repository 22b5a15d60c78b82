/*
 * Opens the camera in effect mode and opens its effect panel. It then clicks the list row whose
 * name reads Lomo and checks two results: the live preview's filter group now holds a
 * JingDianLomoFilter, and the stored effect index is 101. Both results live in shared state, the
 * fragment's GPUImage filter and SettingPreferences. For that reason the click is followed by
 * idling the main looper before either is read.
 */
package com.renvozo.myxj.camera.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.activity.CameraActivity;
import com.renvozo.realtime.filter.JingDianLomoFilter;
import com.renvozo.realtime.util.FilterGroup;
import com.renvozo.myxj.camera.FrontCameraDevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Picking a filter in the camera's effect panel puts that filter on the live preview. */
@RunWith(RobolectricTestRunner.class)
public class EffectPanelTest {

    @Test
    public void choosingFilterSetsItOnPreview() throws Exception {
        FrontCameraDevice.install();
        SettingPreferences.getInstance().setSelfModeType(1); // the filter (effect) mode

        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ibtn_selfie_filter_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The "Lomo" item of selfie/selfie_filter_effects.plist has GL filter index 101.
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.foldview_recyclerview);
        View lomo = null;
        // Only rows the RecyclerView has laid out are scanned, so Lomo has to be among the rows
        // shown first. If no row matches, lomo stays null. If several match, the last one is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_selfie_effect_name);
            if (name != null && "Lomo".contentEquals(name.getText())) {
                lomo = list.getChildAt(i);
            }
        }
        Thread.sleep(600); // the list drops clicks within its 500 ms animation
        lomo.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment is found by the same tag it was added under, which gives the test the
        // instance that owns the live preview.
        SelfieCameraFragment fragment = (SelfieCameraFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelfieCameraFragment.TAG);
        // The preview's GPUImage now draws a filter group built for id 101 (LocalFilterFactory: JingDianLomo).
        FilterGroup preview = (FilterGroup) fragment.initOrientationListener().getFilter();
        assertTrue(preview.getTargetFilters().stream().anyMatch(f -> f instanceof JingDianLomoFilter));
        assertEquals(101, SettingPreferences.getEffectResIndex());
    }
}
