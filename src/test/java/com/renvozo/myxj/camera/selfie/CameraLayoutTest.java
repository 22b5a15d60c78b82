/*
 * Runs the camera activity in effect mode with native graphics, then reads on-screen positions to
 * check where the shutter, the effect panel and the top menu lie. It then feeds a drawn face shot
 * through the shutter path into the photo editor and checks that the editor's image matrix fits
 * the shot into its view. Every launch and click is followed by idling the main looper so that
 * posted layout work finishes before any bounds are read.
 */
package com.renvozo.myxj.camera.selfie;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.myxj.camera.activity.CameraActivity;
import com.renvozo.myxj.camera.activity.PictureBeautyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The camera's shutter sits at the bottom and its open effect panel leaves the top menu and the
 * picture free; the effect mode's editor fits the shot into its picture area.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraLayoutTest {

    @Test
    public void controlsSitWhereTheyCanBeSeen() throws Exception {
        FrontCameraDevice.install();
        SettingPreferences.getInstance().setSelfModeType(1); // the effect mode
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View window = camera.getWindow().getDecorView();
        // The check compares against three quarters of the decor view's height using integer
        // division. For example, a 1280-pixel window requires the shutter's bottom edge to lie
        // below 960.
        assertTrue(bounds(camera.findViewById(R.id.ibtn_take_photo)).bottom > window.getHeight() * 3 / 4);

        camera.findViewById(R.id.ibtn_selfie_filter_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The panel's top must be below the middle of the window and also below the settings
        // button, so the open panel leaves the top menu uncovered.
        RectF panel = bounds(camera.findViewById(R.id.rv_selfie_effect));
        assertTrue(panel.top > window.getHeight() / 2);
        assertTrue(panel.top > bounds(camera.findViewById(R.id.ibtn_camera_settings)).bottom);

        Intent next = Shots.shoot(camera, Shots.face(300, 400));
        PictureBeautyActivity editor = Robolectric.buildActivity(PictureBeautyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView picture = (ImageView) editor.findViewById(R.id.rliv_filter_show);
        RectF shown = new RectF(0, 0, 300, 400);
        // mapRect moves the shot's own 300 x 400 rectangle through the view's image matrix, which
        // gives the area where the bitmap is actually drawn inside the view.
        picture.getImageMatrix().mapRect(shown);
        // Fitted: as tall as the picture area (the 300 x 400 shot is narrower), and centred.
        assertTrue(Math.abs(shown.height() - picture.getHeight()) < 2);
        // For a 1080 x 1200 picture area the shot scales by 1200 / 400 = 3 to 900 x 1200, which
        // leaves 90 px on each side, so its centre falls at 540, half the view's width.
        assertTrue(Math.abs(shown.centerX() - picture.getWidth() / 2f) < 2);
    }

    /**
     * Builds the view's rectangle in window coordinates from its window location and its measured
     * size, so views in different parents can be compared with each other.
     */
    private static RectF bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new RectF(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }
}
