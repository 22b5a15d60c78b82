/*
 * Checks the face point editor. Setup writes a blank 300×400 PNG, loads it into the shared
 * MtImageControl, and registers the test on the default EventBus so that BoolState posts land in
 * posted. The test drags the left-eye point by 20 and 10 pixels. It expects the normalised
 * position to move by exactly those distances divided by the display scale and the shown size. It
 * then presses OK and expects one enabled BoolState and a finishing activity.
 */
package com.renvozo.makeup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.myetueutu.meiamera.R;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.makeup.widget.PhotoPointView;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.state.BoolState;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MakeupAdjustActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * Filled by onEvent, which EventBus finds by its method name once this instance is registered.
     * The test polls this list after OK.
     */
    private final List<BoolState> posted = new ArrayList<>();

    public void onEvent(BoolState state) {
        posted.add(state);
    }

    @Before
    public void setUp() throws Exception {
        File picture = temp.newFile("face.png");
        ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", picture);
        // MtImageControl is a single shared instance, so it is released before loading to drop any
        // image left by an earlier test. The load must succeed or setUp fails.
        MtImageControl.instance().release();
        assertTrue(MtImageControl.instance().loadFromImageFile(picture.getAbsolutePath(), 1500));
        SettingPreferences.setFirstRunLocate(false);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // The bus is shared, so unregistering stops this test instance from receiving events after
        // its test ends.
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void okPostsTrueWithTheLeftEyeWhereTheUserDraggedIt() throws Exception {
        MakeupAdjustActivity activity = Robolectric.buildActivity(MakeupAdjustActivity.class).setup().get();
        PhotoPointView pointView = activity.findViewById(R.id.ppview);
        // A frame is drawn as on a device; drawing takes the fitted scale for the drag.
        pointView.draw(new Canvas(Bitmap.createBitmap(pointView.getWidth(), pointView.getHeight(), Bitmap.Config.ARGB_8888)));
        // Positions are fractions of the shown image. Indices 0 and 1 are the dragged point's x
        // and y, and index 4 must stay put, which shows that no other point moved.
        float[] before = pointView.getFaceLocatePosition();

        // The shown picture is fitted and centred in the view.
        int w = MtImageControl.instance().getShowWidth();
        int h = MtImageControl.instance().getShowHeight();
        // Example: a 600×800 view showing a 300×400 image gives scale min(2, 2) = 2, so a point at
        // x fraction 0.5 lands at 0 + 0.5 × 300 × 2 = 300. A 20-pixel move then changes the
        // fraction by 20 / 2 / 300 ≈ 0.033.
        float scale = Math.min(pointView.getWidth() / (float) w, pointView.getHeight() / (float) h);
        float x = (pointView.getWidth() - w * scale) / 2 + before[0] * w * scale;
        float y = (pointView.getHeight() - h * scale) / 2 + before[1] * h * scale;

        touch(pointView, MotionEvent.ACTION_DOWN, x, y);
        // The looper runs 300 ms between the down and the move, as a finger held on the point
        // would.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        touch(pointView, MotionEvent.ACTION_MOVE, x + 20, y + 10);
        touch(pointView, MotionEvent.ACTION_UP, x + 20, y + 10);

        float[] after = pointView.getFaceLocatePosition();
        assertEquals(before[0] + 20 / scale / w, after[0], 1e-3);
        assertEquals(before[1] + 10 / scale / h, after[1], 1e-3);
        assertEquals(before[4], after[4], 1e-6);

        activity.findViewById(R.id.btn_ok).performClick();
        // The post can follow background work, so the looper is idled every 20 ms for up to 100
        // rounds until an event arrives.
        for (int i = 0; i < 100 && posted.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, posted.size());
        assertTrue(posted.get(0).getEnabled());
        assertTrue(activity.isFinishing());
    }

    /**
     * The down time and event time are the same uptime. The event is recycled after dispatch
     * because obtain takes it from a shared pool.
     */
    private static void touch(PhotoPointView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
