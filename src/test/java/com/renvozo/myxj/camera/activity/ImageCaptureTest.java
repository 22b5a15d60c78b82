/*
 * Follows a capture request from intent to result. The camera activity starts with
 * ACTION_IMAGE_CAPTURE, Shots.shoot yields the intent the editor is built with, and the editor's
 * next button saves and finishes. The editor's result is then fed back to the camera through
 * receiveResult, and the camera must pass it on as its own result, with the saved picture's Uri
 * and a JPEG type.
 */
package com.renvozo.myxj.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import com.myetueutu.meiamera.R;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.myxj.camera.selfie.Shots;
import com.renvozo.testing.SaveFolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Another app's IMAGE_CAPTURE request without EXTRA_OUTPUT gets the saved picture's Uri back. */
@RunWith(RobolectricTestRunner.class)
public class ImageCaptureTest {

    @Test
    public void imageCaptureWithoutOutputHandsThePictureBack() throws Exception {
        FrontCameraDevice.install();
        SaveFolder.mount();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class,
                new Intent(MediaStore.ACTION_IMAGE_CAPTURE)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The editor below is built from the intent Shots.shoot returns for this 300 by 400 JPEG.
        Intent next = Shots.shoot(camera, Shots.jpeg(300, 400));
        PictureBeautyActivity editor = Robolectric.buildActivity(PictureBeautyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        editor.findViewById(R.id.ibtn_selfie_next).performClick();
        // The save runs on a worker thread and reports back on the main looper.
        long end = System.currentTimeMillis() + 10000;
        // Polls until the editor finishes, for up to ten seconds, idling the main looper each
        // round.
        while (!editor.isFinishing() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity answer = shadowOf(editor);
        // Robolectric does not route results between activities, so the editor's result code and
        // data are delivered to the camera by hand.
        shadowOf(camera).receiveResult(next, answer.getResultCode(), answer.getResultIntent());

        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        Intent result = shadowOf(camera).getResultIntent();
        // SaveFolder's media provider answers an insert with the table's Uri.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, result.getData());
        assertEquals("image/jpeg", result.getType());
    }
}
