/*
 * Shoots a 300 by 400 JPEG from the camera, opens the photo editor with the resulting intent, taps
 * share, and waits until the editor starts the share screen. The saved path in its extras must lie
 * in a folder named Camera, decode to the shot's width, and match the DATA column of the media row
 * SaveFolder recorded.
 */
package com.renvozo.myxj.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.provider.MediaStore;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.share.SaveAndShareActivity;
import com.renvozo.testing.SaveFolder;
import com.renvozo.myxj.camera.selfie.Shots;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.testing.Waits;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** Saving a shot in the photo editor writes a JPEG to the save folder and opens the share screen. */
@RunWith(RobolectricTestRunner.class)
public class PictureBeautyActivityTest {

    @Test
    public void shareButtonSavesJpegAndOpensShare() throws Exception {
        FrontCameraDevice.install();
        // SaveFolder.mount returns the array its media provider fills on insert; the first element
        // is read once the save is done.
        ContentValues[] mediaRow = SaveFolder.mount();

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = Shots.shoot(camera, Shots.jpeg(300, 400));
        PictureBeautyActivity editor = Robolectric.buildActivity(PictureBeautyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(editor);
        editor.findViewById(R.id.ibtn_selfie_share).performClick();
        // The save runs on a worker thread and reports back on the main looper.
        Waits.until(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("ARG_SAVE_RESULT", false));
        File saved = new File(share.getStringExtra("ARG_SAVE_IMAGE_PATH"));
        assertEquals("Camera", saved.getParentFile().getName());
        // A width of 300 shows the JPEG holds the whole shot at its original size.
        assertEquals(300, BitmapFactory.decodeFile(saved.getPath()).getWidth());
        // The media row must carry the same path, so the gallery entry and the file agree.
        assertEquals(saved.getPath(), mediaRow[0].getAsString(MediaStore.Images.Media.DATA));
    }
}
