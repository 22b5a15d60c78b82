/*
 * Test helper that turns generated images into JPEG bytes and pushes them into the selfie fragment
 * the way the picture callback does. The shoot method finds the fragment by tag, calls
 * processFrame, and idles the main looper. It then polls the default EventBus in real time for a
 * sticky IntBoolState, posted by the save thread, and finally returns whatever activity the camera
 * has started.
 */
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
        // A newly created bitmap is encoded at quality 90, so the bytes decode back to the
        // requested width and height.
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        return jpeg.toByteArray();
    }

    /**
     * A drawn face as the camera's JPEG bytes: a skin-coloured oval with dark eyes on a striped
     * blue background (decodes to real pixels under the NATIVE graphics mode).
     */
    public static byte[] face(int width, int height) {
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // dx and dy divide the distance from the centre by the oval's half-axes, 30% of
                // the width and 35% of the height, so dx² + dy² < 1 means the pixel is inside the
                // oval. For a 300 x 400 image the oval spans x 60 to 240 and y 60 to 340.
                float dx = (x - width / 2f) / (width * 0.3f);
                float dy = (y - height / 2f) / (height * 0.35f);
                // The eyes are two patches centred at 42% of the height and at 12% of the width
                // either side of the middle. For 300 x 400 they cover y 157 to 179 and x 103 to
                // 125 and 175 to 197.
                boolean eye = Math.abs(y - height * 0.42f) < height * 0.03f
                        && Math.abs(Math.abs(x - width / 2f) - width * 0.12f) < width * 0.04f;
                // Eye pixels take precedence over the oval. Outside the oval the background
                // changes colour every 8 columns, chosen by the parity of x / 8.
                pixels[y * width + x] = eye ? 0xff202020 : dx * dx + dy * dy < 1 ? 0xffe0a080
                        : (x / 8) % 2 == 0 ? 0xff3060c0 : 0xff80a0e0;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        return jpeg.toByteArray();
    }

    /** Returns the intent the camera starts for the editor, once the decoded photo's sticky event is posted. */
    public static Intent shoot(CameraActivity activity, byte[] jpeg) throws InterruptedException {
        SelfieCameraFragment fragment = (SelfieCameraFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(SelfieCameraFragment.TAG);
        // What the picture callback hands on after the shutter.
        fragment.processFrame(jpeg, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The sticky event is posted from another thread, so the loop sleeps in real time instead
        // of idling the looper. After ten seconds it stops waiting and returns whatever intent was
        // started, which can be null.
        long end = System.currentTimeMillis() + 10000;
        while (EventBus.getDefault().getStickyEvent(IntBoolState.class) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return shadowOf(activity).getNextStartedActivity();
    }
}
