package com.mt.mtxx.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.myetueutu.meiamera.R;
import com.renvozo.widget.EditCutView;
import com.renvozo.testing.Waits;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The adjust tools of the beauty hub: each one changes the picture as the user asks, and its OK
 * hands the change to the hub's engine.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyAdjustToolsTest {

    private BeautyHub hub;

    @Before
    public void openPhoto() throws Exception {
        hub = new BeautyHub();
    }

    @Test
    public void cutDragCropsToTheFrame() {
        EditActivity tool = openEditor();
        Waits.until(() -> tool.cutFragment != null && tool.cutFragment.cutView != null
                && tool.cutFragment.cutView.getWidth() > 0);
        // The frame starts round the whole picture, fitted in the view; its bottom right corner
        // is dragged to the middle.
        EditCutView frame = tool.cutFragment.cutView;
        Bitmap picture = tool.cutFragment.currentBitmap;
        float scale = Math.min((float) frame.getWidth() / picture.getWidth(),
                (float) frame.getHeight() / picture.getHeight());
        float right = (frame.getWidth() + picture.getWidth() * scale) / 2;
        float bottom = (frame.getHeight() + picture.getHeight() * scale) / 2;
        drag(frame, right, bottom, frame.getWidth() / 2f, frame.getHeight() / 2f);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        Bitmap shown = BeautyHub.shown();
        assertEquals(hub.original.getWidth() / 2f, shown.getWidth(), 1);
        assertEquals(hub.original.getHeight() / 2f, shown.getHeight(), 1);
        assertTrue(BeautyHub.engine().isCanUndo());
    }

    @Test
    public void rotateRightTurnsThePicture() throws Exception {
        // A photo with a red top left corner, to see which way it turns.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(150, 110, 90));
        new Canvas(photo).drawRect(0, 0, 16, 16, solid(Color.rgb(220, 20, 20)));
        hub = new BeautyHub(photo);
        EditActivity tool = openEditor();
        tool.findViewById(R.id.edit_rotate).performClick();
        Waits.until(() -> tool.rotateFragment != null && tool.rotateFragment.getView() != null);
        tool.rotateFragment.getView().findViewById(R.id.btn_rotate_right).performClick();
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        Bitmap shown = BeautyHub.shown();
        assertEquals(48, shown.getWidth());
        assertEquals(64, shown.getHeight());
        // Turned clockwise: the red corner is now at the top right.
        assertTrue(isRed(shown.getPixel(47 - 4, 4)));
        assertFalse(isRed(shown.getPixel(4, 4)));
    }

    @Test
    public void chosenFilterIsKeptOnOk() {
        IMGFilterActivity tool = hub.openTool(R.id.btn_menu_effect, IMGFilterActivity.class);
        Waits.until(() -> tool.toolEffect.isProcessed() && !tool.processing);
        Bitmap firstFilter = BeautyHub.shown();
        tool.recyclerView.getChildAt(1).performClick();
        assertEquals(1, tool.selectedIndex);
        Waits.until(() -> !tool.processing);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertFalse(BeautyHub.sameImage(firstFilter, BeautyHub.shown()));
        assertFalse(BeautyHub.sameImage(hub.original, BeautyHub.shown()));
    }

    @Test
    public void originalFilterTileShowsThePictureBeforeTheFirstEffect() {
        IMGFilterActivity tool = hub.openTool(R.id.btn_menu_effect, IMGFilterActivity.class);
        Waits.until(() -> tool.toolEffect.isProcessed() && !tool.processing);
        // The screen opens on the vivid filter (index 4), which takes colour out of the photo;
        // the list's "original" tile is drawn from the thumbnail written as it opens.
        int before = averageColour(hub.original);
        int filtered = averageColour(BeautyHub.shown());
        int tile = averageColour(tool.thumbDrawable.getBitmap());
        assertTrue(colourDistance(before, filtered) > 10);
        assertTrue("original tile " + Integer.toHexString(tile) + ", picture " + Integer.toHexString(before)
                + ", filtered " + Integer.toHexString(filtered),
                colourDistance(tile, before) < colourDistance(tile, filtered));
    }

    @Test
    public void oneKeyBeautyKeepsTheChosenEffect() {
        // With a card mounted, as on a phone, the screen plays its reveal animation first.
        mountCard();
        SmartBeautyActivity tool = hub.openTool(R.id.btn_menu_smart_beautify, SmartBeautyActivity.class);
        settle(() -> !tool.processing && !tool.animating);
        BeautyHub.assertShown(tool, R.id.btn_cancel, R.id.btn_ok, R.id.effect_preview, R.id.imgv_level,
                R.id.pic_contrast, R.id.recycleview_effect);
        Bitmap firstEffect = BeautyHub.shown();
        tool.recyclerView.getChildAt(2).performClick();
        settle(() -> !tool.processing && !tool.animating);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertFalse(BeautyHub.sameImage(firstEffect, BeautyHub.shown()));
        assertFalse(BeautyHub.sameImage(hub.original, BeautyHub.shown()));
    }

    @Test
    public void heightenSeekBarStretchesThePicture() {
        ActivityHeighten tool = hub.openTool(R.id.btn_menu_heighten, ActivityHeighten.class);
        Waits.until(() -> tool.stretch != null);
        BeautyHub.assertShown(tool, R.id.btn_cancel, R.id.tv_title, R.id.button_help, R.id.btn_ok,
                R.id.button_pic_contrast, R.id.button_reset, R.id.heighten_seekbar);
        SeekBar bar = tool.thumbSeekBar;
        float y = bar.getHeight() / 2f;
        drag(bar, bar.getPaddingLeft(), y, bar.getWidth(), y);
        settle(() -> bar.getProgress() > 0);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        Bitmap shown = BeautyHub.shown();
        assertEquals(hub.original.getWidth(), shown.getWidth());
        assertTrue(shown.getHeight() > hub.original.getHeight());
    }

    @Test
    public void stereoscopicOnAFaceRaisesTheFeatures() throws Exception {
        // A skin-coloured oval on a blue background: the engine finds one face.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(70, 100, 160));
        new Canvas(photo).drawOval(16, 8, 48, 40, solid(Color.rgb(210, 160, 130)));
        hub = new BeautyHub(photo);
        StereoscopicFeaturesActivity tool = hub.openTool(R.id.btn_menu_stereoscopic,
                StereoscopicFeaturesActivity.class);
        // The screen runs its default level as it starts.
        Waits.until(() -> tool.tool.isProcessed() && !tool.taskStarted);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertFalse(BeautyHub.sameImage(hub.original, BeautyHub.shown()));
        assertTrue(BeautyHub.engine().isCanUndo());
    }

    @Test
    public void stereoscopicWithoutFaceWarnsAndKeepsPicture() {
        // No face in the flat test photo: the screen says so and does nothing.
        StereoscopicFeaturesActivity tool = hub.openTool(R.id.btn_menu_stereoscopic,
                StereoscopicFeaturesActivity.class);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        SeekBar level = tool.levelSeekBar;
        level.setProgress(100);
        shadowOf(level).getOnSeekBarChangeListener().onStopTrackingTouch(level);
        assertFalse(tool.taskStarted);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        assertTrue(BeautyHub.sameImage(hub.original, BeautyHub.shown()));
        assertFalse(BeautyHub.engine().isCanUndo());
    }

    /** The editor refuses to start without 10 MB free on the card. */
    private EditActivity openEditor() {
        mountCard();
        return hub.openTool(R.id.btn_menu_edit, EditActivity.class);
    }

    private static void mountCard() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
    }

    /** Runs the main looper, its clock included, until the condition holds (screens animate in steps). */
    private static void settle(BooleanSupplier condition) {
        Waits.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
        // The screens drop a second tap within 500 ms of the last one.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    private static Paint solid(int color) {
        Paint paint = new Paint();
        paint.setColor(color);
        return paint;
    }

    /** Mean colour of all the pixels. */
    private static int averageColour(Bitmap bitmap) {
        long r = 0, g = 0, b = 0;
        int count = bitmap.getWidth() * bitmap.getHeight();
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                int pixel = bitmap.getPixel(x, y);
                r += Color.red(pixel);
                g += Color.green(pixel);
                b += Color.blue(pixel);
            }
        }
        return Color.rgb((int) (r / count), (int) (g / count), (int) (b / count));
    }

    /** Sum of the channel differences of two colours. */
    private static int colourDistance(int a, int b) {
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b));
    }

    private static boolean isRed(int pixel) {
        return Color.red(pixel) > 180 && Color.green(pixel) < 80;
    }

    /** One finger down at (x0, y0), moved to (x1, y1) in steps and lifted. */
    private static void drag(View view, float x0, float y0, float x1, float y1) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 4; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / 4, y0 + (y1 - y0) * i / 4, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
