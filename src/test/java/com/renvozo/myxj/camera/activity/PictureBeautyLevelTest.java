package com.renvozo.myxj.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.selfie.Shots;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** In the beauty mode's photo editor the beauty bar lists its levels and a tap sets one on the shot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureBeautyLevelTest {

    @Test
    public void beautyBarShowsLevelsAndATapSetsOne() throws Exception {
        FrontCameraDevice.install();
        SettingPreferences.getInstance().setSelfModeType(0); // the beauty mode
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] face = Shots.face(300, 400);
        Intent next = Shots.shoot(camera, face);
        PictureBeautyActivity editor = Robolectric.buildActivity(PictureBeautyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout bar = (LinearLayout) editor.findViewById(R.id.ll_selfie_beauty_level_item_container);
        assertEquals(7, bar.getChildCount());
        TextView sixth = (TextView) ((LinearLayout) bar.getChildAt(5)).getChildAt(0);
        assertEquals("6", sixth.getText().toString());
        assertFalse(sixth.isSelected());

        Thread.sleep(600);
        Object before = CameraController.getInstance().getPreviewBitmap();
        sixth.performClick();
        // The editor blends the beauty level in on a worker thread, then shows a new preview.
        long end = System.currentTimeMillis() + 10000;
        while (CameraController.getInstance().getPreviewBitmap() == before && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sixth.isSelected());
        assertEquals(5, SelfieSwitches.getBeautyLevel());
        assertEquals(0.2f + 5 * 0.8f / 6, editor.filterData.mBeautyLevel, 0.001f);
        // The shown picture is the beautified one: the face (the middle) is lighter than in the shot.
        Bitmap shot = BitmapFactory.decodeByteArray(face, 0, face.length);
        Bitmap shown = CameraController.getInstance().getPreviewBitmap().getImage();
        int lighter = Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 2 / 3))
                - Color.blue(shot.getPixel(shot.getWidth() / 2, shot.getHeight() * 2 / 3));
        assertTrue(lighter > 10);
    }
}
