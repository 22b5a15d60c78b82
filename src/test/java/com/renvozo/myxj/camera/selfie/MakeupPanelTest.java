/*
 * Opens the camera in a chosen self mode with its effect panel shown, then reads the names on the
 * rows the list has laid out. The makeup and dream tests only require that known names appear
 * among those rows. The third test first registers a package that has a launcher activity in the
 * shadow package manager. It then scrolls the makeup list to its final row, checks that the row
 * reads More materials, clicks it, and expects the next started intent to target that launcher
 * activity.
 */
package com.renvozo.myxj.camera.selfie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.myxj.camera.activity.CameraActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The camera's makeup mode and dream mode panels list their effects; the makeup panel's "More materials" opens
 * the makeup app.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeupPanelTest {

    @Test
    public void makeupPanelListsMakeups() throws Exception {
        // containsAll ignores order and any extra rows, so other makeups appearing in the panel do
        // not fail the check.
        assertTrue(panelNames(3).containsAll(List.of("Natural", "Party")));
    }

    @Test
    public void dreamPanelListsEffects() throws Exception {
        assertTrue(panelNames(2).containsAll(List.of("Memory", "Cool")));
    }

    @Test
    public void moreMaterialsOpensAnInstalledMakeupAppOfVersion130() throws Exception {
        // The test registers the package, its main activity and a MAIN/LAUNCHER filter. Together
        // these let a launch request for the package resolve to that activity. The version code
        // 130 is the one the test name calls for.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.renvozo.makeup";
        app.versionCode = 130;
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.installPackage(app);
        ComponentName main = new ComponentName(app.packageName, "com.renvozo.makeup.MainActivity");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);

        CameraActivity activity = openPanel(3);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.foldview_recyclerview);
        // Scrolling to the last adapter position and then idling lays out the final row, so the
        // last attached child is the list's final item.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // the list drops clicks within its 500 ms animation
        View more = list.getChildAt(list.getChildCount() - 1);
        assertEquals(activity.getString(R.string.selfie__more_materials),
                ((TextView) more.findViewById(R.id.tv_selfie_effect_name)).getText().toString());
        more.performClick();

        // The shadow only records the started intent, so the makeup app's activity never actually
        // runs.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(main, started.getComponent());
    }

    /**
     * Installs the front camera and stores the mode before the activity is built, so both are in
     * place when setup runs. It then opens the panel and idles after each step.
     */
    private static CameraActivity openPanel(int mode) {
        FrontCameraDevice.install();
        SettingPreferences.getInstance().setSelfModeType(mode);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ibtn_selfie_filter_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Names come only from rows currently attached to the RecyclerView. Rows without a name view
     * are skipped, and if nothing is attached the result is an empty list.
     */
    private static List<String> panelNames(int mode) {
        CameraActivity activity = openPanel(mode);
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
