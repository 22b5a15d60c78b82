/*
 * Builds the camera activity with a front camera installed and hands it a blank 300 x 400 JPEG
 * through Shots.shoot. It checks that the started intent names the editor and that
 * CameraController's shared camera data holds exactly those bytes. The editor is then built from
 * that intent, and a shown bitmap 300 pixels wide confirms the decoded photo reached it.
 */
package com.renvozo.myxj.camera.selfie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.myetueutu.meiamera.R;

import com.renvozo.myxj.camera.activity.CameraActivity;
import com.renvozo.myxj.camera.activity.PictureBeautyActivity;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.FrontCameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The JPEG the camera's picture callback delivers goes on to the photo editor. */
@RunWith(RobolectricTestRunner.class)
public class SelfieShotTest {

    /**
     * Runs before each test so the camera activity finds a front camera when it opens.
     */
    @Before
    public void addFrontCamera() {
        FrontCameraDevice.install();
    }

    @Test
    public void shotBytesReachPictureBeautyActivity() throws Exception {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] data = Shots.jpeg(300, 400);
        Intent next = Shots.shoot(activity, data);
        assertEquals(PictureBeautyActivity.class.getName(), next.getComponent().getClassName());
        // assertArrayEquals compares contents, so the stored data must match byte for byte whether
        // or not it is the same array object.
        assertArrayEquals(data, CameraController.getInstance().getCameraData().getCameraData());

        // The editor waits for the decoded photo (a sticky event from the save thread) and keeps
        // it; without one it reports the data lost and closes.
        PictureBeautyActivity editor = Robolectric.buildActivity(PictureBeautyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Because the editor is not finishing, it did not take the data-lost path.
        assertFalse(editor.isFinishing());
        ImageView shown = (ImageView) editor.findViewById(R.id.rliv_filter_show);
        assertEquals(300, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }
}
