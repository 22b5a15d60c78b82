/*
 * Clicks through the demo's two screens. On the makeup screen, each next-filter click shows the
 * following effect name: Natural, Party, and then Natural again. On the main screen, an album
 * click brings up the illegal-engine toast and starts no activity.
 */
package com.renvozo.makeup.demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.renvozo.makeupeffect.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MakeupDemoTest {

    @Test
    public void makeupActivityStepsThroughThePlistEffectsAndWraps() {
        MakeupActivity activity = Robolectric.buildActivity(MakeupActivity.class).setup().get();
        TextView name = activity.findViewById(R.id.tvw_effect_name);

        // With two effects listed, the third click wraps past the end and returns to the first
        // effect.
        activity.findViewById(R.id.btn_nextfilter).performClick();
        assertEquals("Natural", name.getText().toString());
        activity.findViewById(R.id.btn_nextfilter).performClick();
        assertEquals("Party", name.getText().toString());
        activity.findViewById(R.id.btn_nextfilter).performClick();
        assertEquals("Natural", name.getText().toString());
    }

    @Test
    public void mainActivityRefusesAClickWhileTheEngineIsIllegal() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clears toasts shown during setup, so the latest toast checked below comes from the
        // click.
        ShadowToast.reset();

        activity.findViewById(R.id.btn_openalbum).performClick();

        assertEquals(activity.getString(R.string.app_illegal), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
