/*
 * Drives the video recording activity end to end. Before the activity is built, the setup installs
 * a front camera that supports autofocus, mounts external storage and plugs in a fake microphone.
 * It then waits for the fragment to be ready, fires surfaceChanged on the preview's fake holder,
 * and sizes a preview frame from the camera's preview size. The record helper holds the record
 * button, feeds that frame to the preview callback in real time until the progress bar reaches a
 * given length, and then releases. The tests check the joined and deleted segment files, the
 * delete button, the focus state and the square label.
 */
package com.renvozo.myxj.media.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.myetueutu.meiamera.R;
import com.renvozo.camera.CameraManager;
import com.renvozo.camera.ui.PreviewFrameLayout;
import com.renvozo.media.editor.VideoPlayerActivity;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.myxj.media.editor.adapter.CachePaths;
import com.renvozo.myxj.media.editor.adapter.FocusStateHelper;
import com.renvozo.myxj.media.editor.widget.TakeVideoBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.Arrays;

/** Segments recorded from preview frames and mic audio, deleted from the bar, and joined for the player. */
@RunWith(RobolectricTestRunner.class)
public class CameraVideoActivityTest {

    /**
     * These fields are set in openCamera and shared by every test: the built activity, its
     * progress bar, the camera the manager holds once the preview runs, and the frame fed to the
     * preview callback.
     */
    private CameraVideoActivity activity;
    private TakeVideoBar bar;
    private Camera camera;
    private byte[] frame;

    @Before
    public void openCamera() throws Exception {
        FrontCameraDevice.install();
        // This camera is opened only to set auto as its supported focus mode before the activity
        // opens the camera. It is released afterwards so the activity can open it.
        Camera device = Camera.open(0); // a camera that focuses where it is tapped
        shadowOf(device.getParameters()).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
        device.release();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every AudioRecord created from here on reads its samples from the Microphone source
        // defined at the end of this class.
        ShadowAudioRecord.setSource(new Microphone());
        activity = Robolectric.buildActivity(CameraVideoActivity.class).setup().get();
        VideoRecordFragment cameraFragment = (VideoRecordFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(VideoRecordFragment.TAG);
        // The camera opens on a worker thread; the fragment then marks its preview ready.
        long end = System.currentTimeMillis() + 10000;
        // isRecording serves as the ready flag here. Each pass sleeps in real time so the worker
        // thread can run, then advances 20 ms of looper time so posted callbacks can run. The
        // assert fails the setup after ten seconds.
        while (!cameraFragment.isRecording()) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle(20);
        }
        camera = CameraManager.getInstance().getCameraFacing();
        // The preview surface comes up, as the window would bring it.
        View preview = activity.findViewById(R.id.previewFrameLayout);
        // A fake holder whose getSurface returns a real Surface over an unattached SurfaceTexture,
        // so code that asks the holder for its surface gets a non-null one.
        SurfaceHolder holder = new ShadowSurfaceView.FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return new Surface(new SurfaceTexture(0));
            }
        };
        // Every callback registered on the preview SurfaceView's fake holder is told the surface
        // is now 720 x 1280 RGBA.
        for (SurfaceHolder.Callback callback : shadowOf(((PreviewFrameLayout) preview).getSurfaceView())
                .getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceChanged(holder, PixelFormat.RGBA_8888, 720, 1280);
        }
        idle(300);
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A YUV 4:2:0 preview frame holds width x height luma bytes plus half as many chroma
        // bytes. For example, a 640 x 480 preview gives 307200 × 3 / 2 = 460800 bytes.
        frame = new byte[size.width * size.height * 3 / 2];
        // Every byte gets the same value, so every frame fed to the callback is identical.
        Arrays.fill(frame, (byte) 0x50);
        bar = (TakeVideoBar) activity.findViewById(R.id.take_video_bar);
    }

    @Test
    public void twoSegmentsAreJoinedForThePlayer() throws Exception {
        // The bar shows the total across segments. The first call therefore records about 1.6 s,
        // and the second adds a segment that brings the total to 3.2 s.
        record(1600);
        record(3200);
        View next = activity.findViewById(R.id.btn_next_step);
        assertEquals(View.VISIBLE, next.getVisibility());
        next.performClick();
        long end = System.currentTimeMillis() + 10000;
        // The join runs off the main thread. Each pass sleeps in real time and runs any due
        // main-looper work, until the player launch is recorded or ten seconds pass.
        while (shadowOf(activity).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            idle(0);
        }
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        File joined = new File(player.getStringExtra("path"));
        // The joined file lies one folder deeper than the segments, so the segments are listed
        // from its parent's parent.
        File[] segments = segments(joined.getParentFile().getParent());
        assertEquals(2, segments.length);
        // Two segments leave exactly one break point between them.
        assertEquals(1, player.getLongArrayExtra("breakPoints").length);
        assertTrue(joined.exists());
        // The joined file must be exactly the segments' bytes, with nothing added or dropped.
        assertEquals(segments[0].length() + segments[1].length(), joined.length());
    }

    @Test
    public void deleteBackDropsTheLastSegment() throws Exception {
        record(500);
        // Total shown after one segment. After the delete, the bar must be back at exactly this
        // value.
        long first = bar.getCurrentVideoDuration();
        record(1000);
        assertEquals(2, bar.getTakedTimeArrayLength());
        View delete = activity.findViewById(R.id.btn_del_back);
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick(); // marks the last segment
        assertEquals(2, bar.getTakedTimeArrayLength());
        delete.performClick(); // drops it
        assertEquals(1, bar.getTakedTimeArrayLength());
        assertEquals(first, bar.getCurrentVideoDuration());
        // One .mp4 remains in the save folder, which shows the dropped segment's file was removed
        // as well as its bar entry.
        assertEquals(1, segments(CachePaths.getVideoSavePath(false)).length);
    }

    @Test
    public void aTapToFocusWhileRecordingMovesTheFocusStateOn() throws Exception {
        // The GL renderer reports its preview running, as camera.preview.PreviewCallback does.
        ((VideoRecordFragment) activity.getSupportFragmentManager().findFragmentByTag(VideoRecordFragment.TAG))
                .cancelPreview();
        idle(2000); // face detection runs 1.5 s after the preview starts
        FocusStateHelper.setFocusState(2); // a face was found and is being focused on
        View touch = activity.findViewById(R.id.view_touch);
        long down = SystemClock.uptimeMillis();
        // A down event and an up event 50 ms later at the same point make a tap on the touch view.
        touch.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        touch.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        idle(100);
        // The shadow runs the autofocus callback that the tap registered and reports a successful
        // focus.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        idle(1000);
        // After the successful focus and a second of posted work, the focus state must have moved
        // from 2 to 4.
        assertEquals(4, FocusStateHelper.getFocusState());
    }

    @Test
    public void aTapOnTheSquareLabelSwitchesToSquareVideo() {
        idle(1000); // the labels take touches from 800 ms after they are made
        View square = activity.findViewById(R.id.camera_type_video_square);
        // The point is the label's centre in its parent's coordinates, which is what the parent's
        // dispatchTouchEvent expects.
        float x = square.getLeft() + square.getWidth() / 2f;
        float y = square.getTop() + square.getHeight() / 2f;
        ViewGroup labels = (ViewGroup) square.getParent();
        long down = SystemClock.uptimeMillis();
        labels.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        labels.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Enough looper time for the label group to handle the up event and select the label.
        idle(300);
        assertTrue(square.isSelected());
    }

    /** Holds the record button while preview frames arrive, until the bar shows the given length. */
    private void record(long untilMs) throws Exception {
        View button = activity.findViewById(R.id.rlayout_continue_recorder);
        long down = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Each pass sleeps 45 ms in real time and delivers one frame, about 22 frames a second.
        // The loop stops once the bar reaches untilMs or after 15 s, whichever comes first.
        long end = System.currentTimeMillis() + 15000;
        while (bar.getCurrentVideoDuration() < untilMs && System.currentTimeMillis() < end) {
            Thread.sleep(45);
            shadowOf(camera).invokePreviewCallback(frame);
        }
        // The up event keeps the original down time and takes the current uptime, so the gesture
        // spans the whole recording.
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets posted stop work run before the caller reads the bar or records again.
        idle(100);
    }

    private static File[] segments(String dir) {
        // Lists only .mp4 files. listFiles returns null if the folder does not exist.
        return new File(dir).listFiles((folder, name) -> name.endsWith(".mp4"));
    }

    private static void idle(long ms) {
        // Advances the main looper's clock by ms and runs messages that come due in that time. A
        // value of 0 runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A microphone picking up a steady tone, delivering samples at 44.1 kHz as a real one would. */
    private static final class Microphone implements ShadowAudioRecord.AudioRecordSource {
        @Override
        public int readInDirectBuffer(ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
            try {
                // Sleeps for as long as the requested samples would take to capture: sizeInBytes /
                // 2 16-bit samples at 44100 per second. For example, 4096 bytes is 2048 samples,
                // or 46 ms.
                Thread.sleep(sizeInBytes / 2 * 1000L / 44100);
            } catch (InterruptedException e) {
                // An interrupted read reports 0 bytes.
                return 0;
            }
            // Samples are written in native byte order, starting at the buffer's current position.
            ByteBuffer out = buffer.order(ByteOrder.nativeOrder());
            for (int i = 0; i < sizeInBytes / 2; i++) {
                // A 440 Hz sine at amplitude 8000. i restarts at 0 on every read, so each buffer
                // begins at phase zero.
                out.putShort((short) (8000 * Math.sin(i * 2 * Math.PI * 440 / 44100)));
            }
            // Reports every requested byte as read.
            return sizeInBytes;
        }
    }
}
