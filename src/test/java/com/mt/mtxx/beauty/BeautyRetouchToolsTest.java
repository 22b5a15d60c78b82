package com.mt.mtxx.beauty;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.myetueutu.meiamera.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The brush and touch retouch tools of the beauty hub: a stroke or tap on the picture changes it,
 * OK hands the change to the hub, which can undo it. The engine finds no face, so each tool runs
 * in the manual mode a user without a detected face gets.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyRetouchToolsTest {

    private BeautyHub hub;

    @Before
    public void openPhoto() throws Exception {
        // Blurring and pushing pixels only shows on a picture with detail, and a pen of a few
        // dp only covers pixels enough to move them on a picture shown at about its own size.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                photo.setPixel(x, y, Color.rgb(120 + (x % 8) * 12, 90 + (y % 6) * 15, 80));
            }
        }
        hub = new BeautyHub(photo);
    }

    @Test
    public void acneTapRemovesSpot() {
        RemoveBeverageActivity tool = hub.openTool(R.id.btn_menu_qudou, RemoveBeverageActivity.class);
        stroke(tool.magnifierView, 0, 0);
        BeautyHub.waitFor(() -> tool.asyncTask == null);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void slimFaceDragPushesPixels() {
        SlimFaceActivity tool = hub.openTool(R.id.btn_menu_shoulian, SlimFaceActivity.class);
        stroke(tool.faceView, 30, 0);
        BeautyHub.waitFor(() -> tool.currentTask == null);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void biggerEyesTapMagnifies() {
        ZoomEyesActivity tool = hub.openTool(R.id.btn_menu_enlargeeyes, ZoomEyesActivity.class);
        stroke(tool.magnifier, 0, 0);
        BeautyHub.waitFor(() -> tool.processingDialog == null);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void darkCirclesBrushLightens() {
        RemoveBlackEyesActivity tool = hub.openTool(R.id.btn_menu_removeblackeye, RemoveBlackEyesActivity.class);
        stroke(tool.removeBlackEyesView, 20, 10);
        BeautyHub.waitFor(() -> tool.currentTask == null);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void brightEyesBrushBrightens() {
        BrightEyesActivity tool = hub.openTool(R.id.btn_menu_brighteyes, BrightEyesActivity.class);
        stroke(tool.brightEyesView, 20, 10);
        BeautyHub.waitFor(() -> tool.pendingTask == null);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void skinBrushSmoothsOverAutoPass() {
        BeautySkinActivity tool = hub.openTool(R.id.btn_menu_skin, BeautySkinActivity.class);
        // The skin screen opens on its automatic pass; the brush is in the manual mode.
        BeautyHub.waitFor(() -> tool.clickEnabled && tool.task == null);
        Bitmap auto = BeautyHub.shown();
        tool.skinModeGroup.check(R.id.rbtn_manual);
        stroke(tool.maskView, 20, 10);
        BeautyHub.waitFor(() -> tool.task == null);
        assertFalse(BeautyHub.sameImage(auto, BeautyHub.shown()));
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void teethBrushWhitens() {
        BeautyTeethActivity tool = hub.openTool(R.id.btn_menu_teeth, BeautyTeethActivity.class);
        BeautyHub.waitFor(() -> tool.clickReady);
        stroke(tool.maskView, 20, 10);
        BeautyHub.waitFor(() -> tool.currentTask == null);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    private void assertHubKeepsEdit() {
        assertFalse(BeautyHub.sameImage(hub.original, BeautyHub.shown()));
        assertTrue(BeautyHub.engine().isCanUndo());
    }

    /** One finger down at the middle of the view, moved by (dx, dy) and lifted. */
    private static void stroke(View view, float dx, float dy) {
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x + dx * i / 4, y + dy * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
