/*
 * Robolectric tests of the beauty hub screen itself: its layout, how a tool's OK or cancel changes
 * the engine's picture and undo history, saving, and walking states with undo and redo. Each test
 * starts from a fresh hub on the flat test photo, and some reuse skinColourOkKeepsItsWork as a
 * first edit. Pictures are compared pixel by pixel with the hub's original or with earlier
 * results.
 */
package com.mt.mtxx.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.share.SaveAndShareActivity;
import com.renvozo.testing.SaveFolder;
import com.renvozo.testing.Waits;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/** The beauty hub: a photo goes into the engine, a tool's OK keeps its work, cancel drops it, save writes a JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyMainActivityTest {

    /**
     * Fresh for each test, set by openPhoto.
     */
    private BeautyHub hub;

    @Before
    public void openPhoto() throws Exception {
        hub = new BeautyHub();
    }

    @Test
    public void everyControlShowsInTheWindow() {
        BeautyHub.assertShown(hub.main, R.id.btn_return, R.id.btn_last, R.id.btn_next, R.id.pic_contrast,
                R.id.btn_save, R.id.ImageViewMain, R.id.btn_menu_smart_beautify, R.id.btn_menu_edit,
                R.id.btn_menu_effect, R.id.btn_menu_white, R.id.btn_menu_qudou, R.id.btn_menu_shoulian,
                R.id.btn_menu_enlargeeyes, R.id.btn_menu_removeblackeye, R.id.btn_menu_brighteyes,
                R.id.btn_menu_heighten, R.id.btn_menu_skin, R.id.btn_menu_stereoscopic, R.id.btn_menu_teeth,
                R.id.btn_menu_masaike);
        // The picture is fitted to its view, not drawn at its pixel size in a corner.
        ImageView picture = (ImageView) hub.main.findViewById(R.id.ImageViewMain);
        // Drawable bounds give its own pixel size; the image matrix maps them to where they are
        // drawn.
        RectF drawn = new RectF(picture.getDrawable().getBounds());
        picture.getImageMatrix().mapRect(drawn);
        // Fit-centre fills one pair of sides: a 64 by 48 picture in a 320 by 480 view is drawn 320
        // by 240, matching the width only.
        assertTrue(Math.abs(drawn.width() - picture.getWidth()) < 1 || Math.abs(drawn.height() - picture.getHeight()) < 1);
        // It must also sit in the middle, at (160, 240) in that example.
        assertEquals(picture.getWidth() / 2f, drawn.centerX(), 1);
        assertEquals(picture.getHeight() / 2f, drawn.centerY(), 1);
    }

    @Test
    public void skinColourOkKeepsItsWork() {
        ColorOfSkinActivity tool = hub.openTool(R.id.btn_menu_white, ColorOfSkinActivity.class);
        SeekBar whitening = (SeekBar) tool.findViewById(R.id.sb_whitening_level);
        // setProgress does not call onStopTrackingTouch, so the listener is called by hand, as at
        // the end of a real drag.
        whitening.setProgress(100);
        shadowOf(whitening).getOnSeekBarChangeListener().onStopTrackingTouch(whitening);
        // Waits until the whitening run has ended before OK.
        Waits.until(() -> !tool.started);
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);

        // The hub keeps the whitened picture as a state that can be undone.
        assertFalse(BeautyHub.sameImage(hub.original, BeautyHub.shown()));
        assertTrue(BeautyHub.engine().isCanUndo());
    }

    @Test
    public void filterCancelDropsItsWork() {
        IMGFilterActivity tool = hub.openTool(R.id.btn_menu_effect, IMGFilterActivity.class);
        // toolEffect can still be null while the screen starts, hence the null check before
        // reading it.
        Waits.until(() -> tool.toolEffect != null && tool.toolEffect.isProcessed() && !tool.processing);
        tool.findViewById(R.id.btn_cancel).performClick();
        hub.returnTo(tool);

        // Cancel leaves the original and no undo step, even though the filter was shown in the
        // tool.
        assertTrue(BeautyHub.sameImage(hub.original, BeautyHub.shown()));
        assertFalse(BeautyHub.engine().isCanUndo());
    }

    @Test
    public void saveWritesJpegAndOpensShare() {
        // Mounts storage for the save; the array is read after the save, so the save must fill its
        // first row.
        ContentValues[] mediaRow = SaveFolder.mount();
        // An edit first, so the save really writes the engine's picture.
        skinColourOkKeepsItsWork();

        ShadowActivity shadow = shadowOf(hub.main);
        // Clears the activities started by the tool run, including the whitening edit done just
        // before, so the next one started is the share screen.
        shadow.clearNextStartedActivities();
        hub.main.findViewById(R.id.btn_save).performClick();
        // Waits until some activity has been started after the save click.
        Waits.until(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        // The path handed to the share screen must name a non-empty file that decodes as an image.
        File saved = new File(share.getStringExtra("ARG_SAVE_IMAGE_PATH"));
        assertTrue(saved.length() > 0);
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        // The media store row records that same path.
        assertEquals(saved.getPath(), mediaRow[0].getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void undoRedoWalksStates() {
        // First state kept: the photo whitened by the skin tool.
        skinColourOkKeepsItsWork();
        Bitmap whitened = BeautyHub.shown();
        // Pauses and resumes the hub as after a real tool closes; hubImage reads the hub's own
        // view, not the engine.
        backToHub();
        IMGFilterActivity tool = hub.openTool(R.id.btn_menu_effect, IMGFilterActivity.class);
        Waits.until(() -> tool.toolEffect.isProcessed() && !tool.processing);
        // OK right after the first filter has run keeps it as the second state.
        tool.findViewById(R.id.btn_ok).performClick();
        hub.returnTo(tool);
        backToHub();
        // Three states now, original, whitened and filtered, with the newest shown.
        Bitmap filtered = hubImage();
        assertFalse(BeautyHub.sameImage(whitened, filtered));

        View undo = hub.main.findViewById(R.id.btn_last);
        View redo = hub.main.findViewById(R.id.btn_next);
        // At the newest state undo is on and redo is off.
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
        undo.performClick();
        assertTrue(BeautyHub.sameImage(whitened, hubImage()));
        assertTrue(undo.isEnabled());
        assertTrue(redo.isEnabled());
        undo.performClick();
        // At the oldest state undo turns off.
        assertTrue(BeautyHub.sameImage(hub.original, hubImage()));
        assertFalse(undo.isEnabled());
        assertTrue(redo.isEnabled());
        // Redo walks forward in the same order to the newest state, where redo turns off again.
        redo.performClick();
        assertTrue(BeautyHub.sameImage(whitened, hubImage()));
        redo.performClick();
        assertTrue(BeautyHub.sameImage(filtered, hubImage()));
        assertTrue(undo.isEnabled());
        assertFalse(redo.isEnabled());
    }

    /** The hub comes to the front again after a tool: paused while the tool ran, resumed now. */
    private void backToHub() {
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Pause first, then resume, so onResume runs as it would after a real return.
        instrumentation.callActivityOnPause(hub.main);
        instrumentation.callActivityOnResume(hub.main);
    }

    /** The picture the hub's image view shows. */
    private Bitmap hubImage() {
        ImageView view = (ImageView) hub.main.findViewById(R.id.ImageViewMain);
        // Expects the view to hold a BitmapDrawable; any other drawable type would fail the cast.
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
