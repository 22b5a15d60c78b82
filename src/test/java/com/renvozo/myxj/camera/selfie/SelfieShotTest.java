package com.renvozo.myxj.camera.selfie;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.widget.ImageView;
import android.widget.TextView;

import com.myetueutu.meiamera.R;

import com.renvozo.camera.CameraManager;
import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.activity.CameraActivity;
import com.renvozo.myxj.camera.activity.PictureBeautyActivity;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.FrontCameraDevice;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

/**
 * The JPEG the camera's picture callback delivers goes on to the photo editor; a dark preview
 * brings the fill-light hint and marks it shown for the camera side in use.
 */
@RunWith(RobolectricTestRunner.class)
public class SelfieShotTest {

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
        assertArrayEquals(data, CameraController.getInstance().getCameraData().getCameraData());

        // The editor waits for the decoded photo (a sticky event from the save thread) and keeps
        // it; without one it reports the data lost and closes.
        PictureBeautyActivity editor = Robolectric.buildActivity(PictureBeautyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(editor.isFinishing());
        ImageView shown = (ImageView) editor.findViewById(R.id.rliv_filter_show);
        assertEquals(300, ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth());
    }

    @Test
    public void aDarkFrontCameraPreviewHintsFillLightAndUsesUpTheFrontHint() throws Exception {
        CameraActivity activity = cameraWithPreviewRunning();
        Camera camera = CameraManager.getInstance().getCameraFacing();
        Camera.Size size = camera.getParameters().getPreviewSize();

        byte[] dark = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(dark, (byte) 0x20); // brightness 32, under the dark-scene limit of 70
        shadowOf(camera).invokePreviewCallback(dark);
        // Detection runs on its own thread; the hint follows 700 ms after it finds the scene dark.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getLatestToast() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(50);
        }
        assertNotNull("no fill-light hint shown", ShadowToast.getLatestToast());
        assertEquals(activity.getString(R.string.common__unlock_the_function_of_fill_light),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString());
        // Told on the front camera: the front hint is used up, the back one is still to come.
        assertFalse(SettingPreferences.getInstance().isShowFillLightTipFront());
        assertTrue(SettingPreferences.getInstance().isShowFillLightTipBack());
    }

    @Test
    public void aFrontCameraShotReachesTheEditorAsAFrontCameraShot() throws Exception {
        CameraActivity activity = cameraWithPreviewRunning();
        Intent next = Shots.shoot(activity, Shots.jpeg(300, 400));
        PictureBeautyActivity editor = Robolectric.buildActivity(PictureBeautyActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The share page, the camera to go back to and the statistics all go by this side.
        assertTrue("the editor takes the front-camera shot as a rear-camera one", editor.cameraData.isFrontCamera());
    }

    /** The camera as it opens (front camera) with its preview surface up and the preview reported started. */
    private static CameraActivity cameraWithPreviewRunning() {
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SelfieCameraFragment fragment = (SelfieCameraFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelfieCameraFragment.TAG);
        // The preview surface comes up, as the window would bring it.
        PreviewFrameLayout preview = (PreviewFrameLayout) activity.findViewById(R.id.previewFrameLayout);
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(0));
            }
        };
        for (SurfaceHolder.Callback callback : shadowOf(preview.getSurfaceView()).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        }
        idle(300);
        // The GL renderer reports its preview running, as camera.preview.PreviewCallback does.
        fragment.cancelPreview();
        idle(2000); // face detection runs 1.5 s after the preview starts
        return activity;
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
