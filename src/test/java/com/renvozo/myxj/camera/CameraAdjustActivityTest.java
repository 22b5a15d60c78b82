/*
 * Checks that the adjust screen's rotation survives a restart. The first start shows a 40 by 30
 * photo, and a rotate followed by complete stores a step; a second start then shows the same photo
 * a quarter turn further. shownWidth reads the width of the shown bitmap, and click waits out the
 * screen's click debounce before each tap.
 */
package com.renvozo.myxj.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.myetueutu.meiamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The orientation correction chosen on the adjust screen is stored and read back by the next start. */
@RunWith(RobolectricTestRunner.class)
public class CameraAdjustActivityTest {

    @Before
    public void addFrontCamera() {
        // Every test needs the front camera and the GL configuration in place before any activity
        // is built.
        FrontCameraDevice.install();
    }

    @Test
    public void rotationSavedOnCompleteTurnsThePhotoOfTheNextStart() throws Exception {
        ActivityController<CameraAdjustActivity> first = Robolectric.buildActivity(CameraAdjustActivity.class).setup();
        CameraAdjustActivity activity = first.get();
        // What the fragment hands over once a shot is decoded: a landscape photo.
        activity.onPhotoReady(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        int before = shownWidth(activity);

        click(activity, R.id.btn_rotate);
        click(activity, R.id.btn_complete);
        // The first instance goes through pause, stop and destroy, so it is gone before the second
        // one starts.
        first.pause().stop().destroy();

        CameraAdjustActivity next = Robolectric.buildActivity(CameraAdjustActivity.class).setup().get();
        next.onPhotoReady(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // One more quarter turn than the first start showed: the stored step was read back.
        assertEquals(before == 40 ? 30 : 40, shownWidth(next));
    }

    private static int shownWidth(CameraAdjustActivity activity) {
        ImageView view = (ImageView) activity.findViewById(R.id.img_current_picture);
        // The width tells the turn: 40 when the photo is unrotated or half-turned, 30 after a
        // quarter or three-quarter turn.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    private static void click(CameraAdjustActivity activity, int id) throws InterruptedException {
        // Clicks within 300 ms of the last one are dropped by the screen.
        Thread.sleep(350);
        activity.findViewById(id).performClick();
    }
}
