/*
 * Opens the beauty mode's photo editor on a face shot through editorOf, then taps level items in
 * the beauty bar through tap, which waits until CameraController holds a new preview. The first
 * test checks the bar's seven items, the selection, the stored level and its blend factor, and
 * that the face got lighter. The second compares roughness, the summed squared green steps across
 * the middle of the picture, between levels one and seven.
 */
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
import com.renvozo.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * In the beauty mode's photo editor the beauty bar lists its levels and a tap sets one on the shot; a higher level
 * shows a smoother face.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PictureBeautyLevelTest {

    @Test
    public void beautyBarShowsLevelsAndATapSetsOne() throws Exception {
        byte[] face = Shots.face(300, 400);
        PictureBeautyActivity editor = editorOf(face);

        LinearLayout bar = (LinearLayout) editor.findViewById(R.id.ll_selfie_beauty_level_item_container);
        // Seven items, each a LinearLayout whose first child is the TextView showing the level
        // number.
        assertEquals(7, bar.getChildCount());
        TextView sixth = (TextView) ((LinearLayout) bar.getChildAt(5)).getChildAt(0);
        assertEquals("6", sixth.getText().toString());
        assertFalse(sixth.isSelected());

        tap(sixth);

        assertTrue(sixth.isSelected());
        // The sixth item, "6", is stored as level 5, because levels count from 0.
        assertEquals(5, SelfieSwitches.getBeautyLevel());
        // The factor starts at 0.2 and rises in steps of 0.8/6: level 5 gives 0.2 + 5 × 0.1333 =
        // 0.8667, and level 6 would reach 1.0.
        assertEquals(0.2f + 5 * 0.8f / 6, editor.filterData.mBeautyLevel, 0.001f);
        // The shown picture is the beautified one: the face (the middle) is lighter than in the shot.
        Bitmap shot = BitmapFactory.decodeByteArray(face, 0, face.length);
        Bitmap shown = CameraController.getInstance().getPreviewBitmap().getImage();
        // Blue in the middle column, two thirds down, must rise by more than 10 over the shot's
        // value at the same point.
        int lighter = Color.blue(shown.getPixel(shown.getWidth() / 2, shown.getHeight() * 2 / 3))
                - Color.blue(shot.getPixel(shot.getWidth() / 2, shot.getHeight() * 2 / 3));
        assertTrue(lighter > 10);
    }

    @Test
    public void levelSevenShowsASmootherFaceThanLevelOne() throws Exception {
        PictureBeautyActivity editor = editorOf(Shots.face(300, 400));
        LinearLayout bar = (LinearLayout) editor.findViewById(R.id.ll_selfie_beauty_level_item_container);

        tap((TextView) ((LinearLayout) bar.getChildAt(0)).getChildAt(0));
        long levelOne = roughness(CameraController.getInstance().getPreviewBitmap().getImage());
        tap((TextView) ((LinearLayout) bar.getChildAt(6)).getChildAt(0));
        long levelSeven = roughness(CameraController.getInstance().getPreviewBitmap().getImage());

        // The message shows both sums if the check fails.
        assertTrue(levelSeven + " vs " + levelOne, levelSeven < levelOne);
    }

    private static PictureBeautyActivity editorOf(byte[] face) throws Exception {
        FrontCameraDevice.install();
        SettingPreferences.getInstance().setSelfModeType(0); // the beauty mode
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shots.shoot(camera, face);
        PictureBeautyActivity editor = Robolectric.buildActivity(PictureBeautyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** Taps a level; the editor blends it in on a worker thread, then shows a new preview. */
    private static void tap(TextView level) throws Exception {
        // 600 ms clears the 500 ms window in which repeated taps are dropped.
        Thread.sleep(600);
        Object before = CameraController.getInstance().getPreviewBitmap();
        level.performClick();
        // The preview object is compared by reference, so any new one ends the wait.
        Waits.until(() -> CameraController.getInstance().getPreviewBitmap() != before);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sum of squared green steps between neighbours across the face's middle (its eyes' edges). */
    private static long roughness(Bitmap picture) {
        long sum = 0;
        int w = picture.getWidth();
        int h = picture.getHeight();
        // Rows from 30% to 70% of the height and columns from a quarter to three quarters of the
        // width: for 300 by 400 that is y 120 to 279 and x 75 to 224, so x + 1 stays inside the
        // picture.
        for (int y = h * 3 / 10; y < h * 7 / 10; y++) {
            for (int x = w / 4; x < w * 3 / 4; x++) {
                // Squaring lets sharp edges dominate the sum, so a smoothed face gives a smaller
                // total.
                int step = Color.green(picture.getPixel(x + 1, y)) - Color.green(picture.getPixel(x, y));
                sum += step * step;
            }
        }
        return sum;
    }
}
