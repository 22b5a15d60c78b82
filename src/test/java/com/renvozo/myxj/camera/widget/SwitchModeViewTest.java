/*
 * Constructs the mode strip directly with a null attribute set and checks the texts and item width
 * it inflated from resources. The second test attaches the strip to a plain activity and records
 * every next mode its listener receives. It taps effect and then dream without any host having set
 * a current mode, and after each tap it idles a second of looper time. Both taps must reach the
 * listener, with DREAM as the second.
 */
package com.renvozo.myxj.camera.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.myetueutu.meiamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The mode strip inflates its layout and reads its texts from the resources that aapt built. */
@RunWith(RobolectricTestRunner.class)
public class SwitchModeViewTest {

    @Test
    public void inflatesModeItemsWithTheirTexts() {
        Context context = RuntimeEnvironment.getApplication();
        SwitchModeView view = new SwitchModeView(context, null);

        TextView beauty = (TextView) view.findViewById(R.id.txt_beauty_mode);
        assertEquals("Beauty", beauty.getText().toString());
        assertEquals("Makeup", ((TextView) view.findViewById(R.id.txt_makeup_mode)).getText().toString());
        // The width is compared in pixels through getDimensionPixelSize, so the check holds at any
        // test screen density.
        assertEquals(context.getResources().getDimensionPixelSize(R.dimen.selfie_switch_mode_view_item_width),
                beauty.getLayoutParams().width);
    }

    @Test
    public void aTapBeforeTheHostSetsTheModeLeavesLaterTapsWorking() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SwitchModeView view = new SwitchModeView(activity, null);
        activity.setContentView(view);
        final List<SwitchModeView.Mode> reached = new ArrayList<SwitchModeView.Mode>();
        view.setOnCameraModeListener(new OnCameraModeListener() {
            public void onModeChanged(SwitchModeView.Mode currentMode, SwitchModeView.Mode nextMode, int scrollType) {
                reached.add(nextMode);
            }

            // Always reports the switch as unlocked, so the lock never holds a tap back.
            public boolean isModeSwitchLocked() {
                return false;
            }
        });

        view.onModeSelected(view.findViewById(R.id.txt_effect_mode), SwitchModeView.Mode.EFFECT);
        // idleFor advances the looper's clock by one second and runs delayed messages that come
        // due within it, not only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        view.onModeSelected(view.findViewById(R.id.txt_dream_mode), SwitchModeView.Mode.DREAM);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // Exactly two calls are expected, so the first tap must not be swallowed and must not be
        // repeated.
        assertEquals(2, reached.size());
        assertEquals(SwitchModeView.Mode.DREAM, reached.get(1));
    }
}
