package com.renvozo.myxj.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.widget.ImageView;

import com.myetueutu.meiamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;

/** The orientation correction chosen on the adjust screen is stored and read back by the next start. */
@RunWith(RobolectricTestRunner.class)
public class CameraAdjustActivityTest {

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
    public void rotationSavedOnCompleteTurnsThePhotoOfTheNextStart() throws Exception {
        ActivityController<CameraAdjustActivity> first = Robolectric.buildActivity(CameraAdjustActivity.class).setup();
        CameraAdjustActivity activity = first.get();
        // What the fragment hands over once a shot is decoded: a landscape photo.
        activity.onPhotoReady(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        int before = shownWidth(activity);

        click(activity, R.id.btn_rotate);
        click(activity, R.id.btn_complete);
        first.pause().stop().destroy();

        CameraAdjustActivity next = Robolectric.buildActivity(CameraAdjustActivity.class).setup().get();
        next.onPhotoReady(Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888));
        // One more quarter turn than the first start showed: the stored step was read back.
        assertEquals(before == 40 ? 30 : 40, shownWidth(next));
    }

    private static int shownWidth(CameraAdjustActivity activity) {
        ImageView view = (ImageView) activity.findViewById(R.id.img_current_picture);
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    private static void click(CameraAdjustActivity activity, int id) throws InterruptedException {
        // Clicks within 300 ms of the last one are dropped by the screen.
        Thread.sleep(350);
        activity.findViewById(id).performClick();
    }
}
