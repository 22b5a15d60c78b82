/*
 * Opens the effect mode's photo editor on a shot and taps, in turn, the "Lomo" filter item, the
 * blur button and the dark-corner button. After each tap it waits for the threads the tap started.
 * It then compares CameraController's preview bitmap with the one shown before, and each step must
 * change the pixels.
 */
package com.renvozo.myxj.camera.activity;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.selfie.Shots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashSet;
import java.util.Set;

/** In the effect mode's photo editor, a filter, the blur and the dark corner each change the shot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureBeautyEffectsTest {

    @Test
    public void filterBlurAndDarkCornerChangeTheShot() throws Exception {
        FrontCameraDevice.install();
        SettingPreferences.getInstance().setSelfModeType(1); // the filter (effect) mode
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shots.shoot(camera, Shots.face(300, 400));
        PictureBeautyActivity editor = Robolectric.buildActivity(PictureBeautyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The preview before any effect is the first baseline.
        Bitmap shown = preview();

        RecyclerView list = (RecyclerView) editor.findViewById(R.id.foldview_recyclerview);
        View lomo = null;
        // Only children already laid out are searched, and the last child named "Lomo" is kept.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_selfie_effect_name);
            if (name != null && "Lomo".contentEquals(name.getText())) {
                lomo = list.getChildAt(i);
            }
        }
        for (View control : new View[] {lomo, editor.findViewById(R.id.ibtn_selfie_effect_blur),
                editor.findViewById(R.id.ibtn_selfie_effect_dark)}) {
            Thread.sleep(600); // taps within 500 ms of the last are dropped
            // A snapshot of the live threads before the click lets the loop below wait only on
            // threads that appear after it, up to ten seconds each.
            Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
            control.performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The editor applies the effects on a worker thread of its own.
            for (Thread worker : Thread.getAllStackTraces().keySet()) {
                if (!before.contains(worker)) {
                    // join returns after ten seconds even if the thread is still running, so a
                    // stuck worker ends in the sameAs assertion rather than in a hang.
                    worker.join(10000);
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Bitmap changed = preview();
            assertFalse(changed.sameAs(shown));
            // Each control is compared with the picture after the previous one, so each effect
            // must add a change of its own.
            shown = changed;
        }
    }

    private static Bitmap preview() {
        return CameraController.getInstance().getPreviewBitmap().getImage();
    }
}
