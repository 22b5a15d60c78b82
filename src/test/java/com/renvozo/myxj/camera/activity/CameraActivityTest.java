package com.renvozo.myxj.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;
import android.os.Looper;

import com.renvozo.camera.CameraHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The selfie camera screen opens the front camera when it starts. */
@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    @Before
    public void addFrontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        // The GL preview needs a device reporting OpenGL ES 2.0.
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }

    @Test
    public void opensTheFrontCameraOnStart() throws Exception {
        Robolectric.buildActivity(CameraActivity.class).setup();

        // The camera is opened by the fragment's worker thread.
        long end = System.currentTimeMillis() + 5000;
        while (CameraHolder.getInstance().getCamera() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(CameraHolder.getInstance().getCamera());
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
