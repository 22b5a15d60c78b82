package com.renvozo.myxj.camera.selfie;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import com.renvozo.myxj.camera.activity.CameraActivity;
import com.renvozo.myxj.state.IntBoolState;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;

/** Test helper: hands a JPEG to the selfie fragment as the picture callback does (processFrame is protected). */
public final class Shots {

    /** A blank width x height photo as the camera's JPEG bytes. */
    public static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /** Returns the intent the camera starts for the editor, once the decoded photo's sticky event is posted. */
    public static Intent shoot(CameraActivity activity, byte[] jpeg) throws InterruptedException {
        SelfieCameraFragment fragment = (SelfieCameraFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelfieCameraFragment.TAG);
        // What the picture callback hands on after the shutter.
        fragment.processFrame(jpeg, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10000;
        while (EventBus.getDefault().getStickyEvent(IntBoolState.class) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
