/*
 * Robolectric tests of the hub's retouch tools on a detailed face-like photo: acne, slim face,
 * bigger eyes, dark circles, bright eyes, skin and teeth. Most tests wait for the tool to settle
 * in its automatic mode and switch to manual with tapManual, which also copies the picture. They
 * then stroke or tap the tool's view from its centre and wait for the tool's task to clear. The
 * picture must then differ from the copy, and after OK the hub must keep a changed picture with
 * undo available. One test instead checks the magnifier popup that a resting finger brings up.
 */
package com.mt.mtxx.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.myetueutu.meiamera.R;
import com.renvozo.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The brush and touch retouch tools of the beauty hub on a face photo: the engine finds the face,
 * so each tool offers its automatic mode; the tool's Manual button turns to the brush, a stroke or
 * tap on the picture changes it, and OK hands the change to the hub, which can undo it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyRetouchToolsTest {

    /**
     * Built in openPhoto from the photo below and used by every test of this class.
     */
    private BeautyHub hub;

    @Before
    public void openPhoto() throws Exception {
        // Blurring and pushing pixels only shows on a picture with detail, and a pen of a few
        // dp only covers pixels enough to move them on a picture shown at about its own size:
        // a textured skin oval on a textured blue ground, with eyes, dark circles, spots, teeth.
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 240; y++) {
            for (int x = 0; x < 320; x++) {
                // Inside an ellipse centred at (160, 120) with half-axes 90 and 105: (220, 120)
                // gives (60 / 90)² = 0.44, so skin, while (260, 120) gives 1.23, so ground.
                boolean skin = Math.pow((x - 160) / 90.0, 2) + Math.pow((y - 120) / 105.0, 2) <= 1;
                // x % 8 and y % 6 make repeating stripes, so blurs and warps change pixels: skin
                // red runs 150 to 220 and green 110 to 140; ground green runs 80 to 130 and blue
                // 140 to 224.
                photo.setPixel(x, y, skin ? Color.rgb(150 + (x % 8) * 10, 110 + (y % 6) * 6, 90)
                        : Color.rgb(50, 80 + (y % 6) * 10, 140 + (x % 8) * 12));
            }
        }
        Canvas canvas = new Canvas(photo);
        // Darker ovals at rows 92 to 102, just under the eyes, as dark circles.
        canvas.drawOval(118, 92, 146, 102, solid(Color.rgb(120, 90, 90)));
        canvas.drawOval(174, 92, 202, 102, solid(Color.rgb(120, 90, 90)));
        // Black discs of radius 6 at (132, 84) and (188, 84), covering rows 78 to 90, as eyes.
        canvas.drawCircle(132, 84, 6, solid(Color.BLACK));
        canvas.drawCircle(188, 84, 6, solid(Color.BLACK));
        // Red spots of radius 3 on the face for the acne tool.
        canvas.drawCircle(128, 140, 3, solid(Color.rgb(200, 40, 40)));
        canvas.drawCircle(196, 150, 3, solid(Color.rgb(200, 40, 40)));
        // A pale 40 by 10 bar in the oval's lower part as teeth.
        canvas.drawRect(140, 172, 180, 182, solid(Color.rgb(230, 220, 170)));
        hub = new BeautyHub(photo);
    }

    @Test
    public void acneTapRemovesSpot() {
        RemoveBeverageActivity tool = hub.openTool(R.id.btn_menu_qudou, RemoveBeverageActivity.class);
        // The acne screen opens on its brush; Auto removes the spots of the face it found.
        RadioGroup modes = (RadioGroup) tool.findViewById(R.id.radiogroup);
        // The acne screen opens in manual; it must get there before Auto is tapped.
        Waits.until(() -> modes.getCheckedRadioButtonId() == R.id.rbtn_manual);
        // Auto is chosen first, so tapManual, which waits for Auto, works as it does for the other
        // tools.
        tool.findViewById(R.id.rbtn_auto).performClick();
        assertEquals(R.id.rbtn_auto, modes.getCheckedRadioButtonId());
        // Here idle means that no asyncTask is running.
        Bitmap before = tapManual(tool, () -> tool.asyncTask == null);
        // A stroke of length zero: down, moves and up all at the centre, a tap.
        stroke(tool.magnifierView, 0, 0);
        Waits.until(() -> tool.asyncTask == null);
        // The tap must have changed the picture from the copy taken before it.
        assertFalse(BeautyHub.sameImage(before, BeautyHub.shown()));
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        // Checks the hub side as well: a changed picture that can be undone.
        assertHubKeepsEdit();
    }

    @Test
    public void slimFaceDragPushesPixels() {
        SlimFaceActivity tool = hub.openTool(R.id.btn_menu_shoulian, SlimFaceActivity.class);
        // For this tool, idle means no currentTask.
        Bitmap before = tapManual(tool, () -> tool.currentTask == null);
        // A 30-pixel rightward drag from the centre, along which pixels are pushed.
        stroke(tool.faceView, 30, 0);
        Waits.until(() -> tool.currentTask == null);
        assertFalse(BeautyHub.sameImage(before, BeautyHub.shown()));
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void biggerEyesTapMagnifies() {
        ZoomEyesActivity tool = hub.openTool(R.id.btn_menu_enlargeeyes, ZoomEyesActivity.class);
        // processingDialog serves as this tool's busy sign: null means idle.
        Bitmap before = tapManual(tool, () -> tool.processingDialog == null);
        // A tap at the centre, as for acne.
        stroke(tool.magnifier, 0, 0);
        Waits.until(() -> tool.processingDialog == null);
        assertFalse(BeautyHub.sameImage(before, BeautyHub.shown()));
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void darkCirclesBrushLightens() {
        RemoveBlackEyesActivity tool = hub.openTool(R.id.btn_menu_removeblackeye, RemoveBlackEyesActivity.class);
        Bitmap before = tapManual(tool, () -> tool.currentTask == null);
        // A short diagonal stroke of 20 by 10 pixels from the view's middle.
        stroke(tool.removeBlackEyesView, 20, 10);
        Waits.until(() -> tool.currentTask == null);
        assertFalse(BeautyHub.sameImage(before, BeautyHub.shown()));
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void brightEyesBrushBrightens() {
        BrightEyesActivity tool = hub.openTool(R.id.btn_menu_brighteyes, BrightEyesActivity.class);
        // This tool's busy sign is pendingTask.
        Bitmap before = tapManual(tool, () -> tool.pendingTask == null);
        stroke(tool.brightEyesView, 20, 10);
        Waits.until(() -> tool.pendingTask == null);
        assertFalse(BeautyHub.sameImage(before, BeautyHub.shown()));
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void brightEyesHeldFingerShowsMagnifier() {
        BrightEyesActivity tool = hub.openTool(R.id.btn_menu_brighteyes, BrightEyesActivity.class);
        // The copy is not needed here; only manual mode is.
        tapManual(tool, () -> tool.pendingTask == null);
        View view = tool.brightEyesView;
        // A frame is drawn as on a device; drawing hands the picture's place to the magnifier.
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
        long down = SystemClock.uptimeMillis();
        // Down at the centre with no up yet, so the finger rests.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN,
                view.getWidth() / 2f, view.getHeight() / 2f, 0));
        // The magnifier pops up once the finger has rested a moment.
        shadowOf(Looper.getMainLooper()).idleFor(300, TimeUnit.MILLISECONDS);
        // The latest popup the app showed is taken as the magnifier.
        PopupWindow magnifier = shadowOf(tool.getApplication()).getLatestPopupWindow();
        assertTrue(magnifier.isShowing());
        View content = magnifier.getContentView();
        Bitmap shot = Bitmap.createBitmap(magnifier.getWidth(), magnifier.getHeight(), Bitmap.Config.ARGB_8888);
        // Laid out at the popup's size and drawn by hand into shot.
        content.layout(0, 0, shot.getWidth(), shot.getHeight());
        content.draw(new Canvas(shot));
        // Alpha 255 at (2, 2) means something opaque was drawn in the corner of the magnifier.
        assertEquals(255, Color.alpha(shot.getPixel(2, 2)));
        // Up at 400 ms ends the gesture, so the view is not left mid-touch.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 400, MotionEvent.ACTION_UP,
                view.getWidth() / 2f, view.getHeight() / 2f, 0));
    }

    @Test
    public void skinBrushSmoothsOverAutoPass() {
        BeautySkinActivity tool = hub.openTool(R.id.btn_menu_skin, BeautySkinActivity.class);
        // The skin screen opens on its automatic pass; the brush is in the manual mode.
        Bitmap auto = tapManual(tool, () -> tool.clickEnabled && tool.task == null);
        stroke(tool.maskView, 20, 10);
        Waits.until(() -> tool.task == null);
        // The brush must change the picture beyond the automatic pass.
        assertFalse(BeautyHub.sameImage(auto, BeautyHub.shown()));
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    @Test
    public void teethBrushWhitens() {
        BeautyTeethActivity tool = hub.openTool(R.id.btn_menu_teeth, BeautyTeethActivity.class);
        // Same pattern with this tool's own flags, clickReady and currentTask.
        Bitmap before = tapManual(tool, () -> tool.clickReady && tool.currentTask == null);
        stroke(tool.maskView, 20, 10);
        Waits.until(() -> tool.currentTask == null);
        assertFalse(BeautyHub.sameImage(before, BeautyHub.shown()));
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertHubKeepsEdit();
    }

    private void assertHubKeepsEdit() {
        // The hub keeps a picture that differs from the photo and can be undone.
        assertFalse(BeautyHub.sameImage(hub.original, BeautyHub.shown()));
        assertTrue(BeautyHub.engine().isCanUndo());
    }

    /**
     * Waits for the tool to settle in the automatic mode it chose for the face, taps its Manual
     * button and returns (a copy of) the picture as it is before the first stroke.
     */
    private static Bitmap tapManual(Activity tool, BooleanSupplier idle) {
        RadioGroup modes = (RadioGroup) tool.findViewById(R.id.radiogroup);
        // Needs both the auto mode and an idle tool, so the automatic pass has ended before the
        // switch.
        Waits.until(() -> modes.getCheckedRadioButtonId() == R.id.rbtn_auto && idle.getAsBoolean());
        tool.findViewById(R.id.rbtn_manual).performClick();
        assertEquals(R.id.rbtn_manual, modes.getCheckedRadioButtonId());
        // Manual shows its own panel and hides the auto panel.
        assertEquals(View.VISIBLE, tool.findViewById(R.id.layout_manual).getVisibility());
        assertEquals(View.GONE, tool.findViewById(R.id.layout_auto).getVisibility());
        // The manual controls must lie whole in the window, where a user can tap them.
        BeautyHub.assertShown(tool, R.id.btn_cancel, R.id.btn_help, R.id.btn_ok, R.id.btn_undo,
                R.id.pic_contrast, R.id.rbtn_auto, R.id.rbtn_manual, R.id.layout_manual);
        // Waits for idle again after the switch, so the copy is the picture the first stroke will
        // start from.
        Waits.until(idle);
        // An immutable copy, so the comparison holds the picture of this moment whatever the
        // engine later does with its own bitmap.
        return BeautyHub.shown().copy(Bitmap.Config.ARGB_8888, false);
    }

    private static Paint solid(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** One finger down at the middle of the view, moved by (dx, dy) and lifted. */
    private static void stroke(View view, float dx, float dy) {
        // The stroke starts at the view's centre, in view coordinates.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Four moves at quarter steps, 10 ms apart: a stroke of (20, 10) passes (5, 2.5), (10, 5),
        // (15, 7.5) and (20, 10) from the centre.
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x + dx * i / 4, y + dy * i / 4, 0));
        }
        // With dx and dy both zero every event lands on the centre, which the tap tools rely on.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }
}
