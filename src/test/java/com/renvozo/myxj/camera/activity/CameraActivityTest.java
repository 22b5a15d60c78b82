/*
 * Starts the camera activity on a device with one front camera and waits up to five seconds for
 * CameraHolder's singleton to hold an opened camera. It then checks that camera id 0 was the one
 * opened.
 */
package com.renvozo.myxj.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.renvozo.camera.CameraHolder;
import com.renvozo.myxj.camera.FrontCameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;

/** The selfie camera screen opens the front camera when it starts. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void addFrontCamera() {
        FrontCameraDevice.install();
    }

    @Test
    public void opensTheFrontCameraOnStart() throws Exception {
        Robolectric.buildActivity(CameraActivity.class).setup();

        // The camera is opened by the fragment's worker thread.
        long end = System.currentTimeMillis() + 5000;
        while (CameraHolder.getInstance().getCamera() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // Idling afterwards runs whatever the worker posted to the main thread once the camera
        // opened.
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(CameraHolder.getInstance().getCamera());
        // Id 0 is the only camera FrontCameraDevice adds, so this confirms the front camera was
        // the one opened.
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
