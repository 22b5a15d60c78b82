/*
 * Sets up, in Robolectric's shadows, a single front camera with id 0 and a device configuration
 * reporting OpenGL ES 2.0. install must run before a camera activity is built.
 */
package com.renvozo.myxj.camera;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.hardware.Camera;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

/** The device the camera screens want: a front camera, and OpenGL ES 2.0 for the GL preview. */
public final class FrontCameraDevice {

    private FrontCameraDevice() {
    }

    public static void install() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        ShadowCamera.addCameraInfo(0, info);
        ConfigurationInfo gl = new ConfigurationInfo();
        // 0x20000 is how ConfigurationInfo encodes 2.0: the major version in the upper 16 bits and
        // the minor version in the lower 16.
        gl.reqGlEsVersion = 0x20000;
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gl);
    }
}
