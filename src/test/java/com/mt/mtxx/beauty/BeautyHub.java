/*
 * Starts the beauty hub under Robolectric on a photo written to disk, then stands in for the
 * activity manager between the hub and its tool screens. openTool clicks a hub button, checks
 * which screen was asked for and builds it from that same intent. returnTo waits for that screen
 * to finish and sends its result code back to the hub. engine and shown reach the engine through
 * its static holder, so checks see the state that the hub and tools share. Calls must pair:
 * openTool stores the intent that returnTo replays.
 */
package com.mt.mtxx.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;

import com.mt.core.CosmesisControl;
import com.mt.mtxx.engine.CosmesisControlHolder;
import com.renvozo.AppConfig;
import com.renvozo.testing.Waits;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** Opens the beauty hub on a photo the test makes and runs its tool screens as the hub starts them. */
class BeautyHub {

    final BeautyMainActivity main;
    final Bitmap original;
    /**
     * Set by openTool and replayed by returnTo, so only one tool is open at a time.
     */
    private Intent toolIntent;

    BeautyHub() throws Exception {
        this(flatPhoto());
    }

    /** Opens the hub on the given photo (saved as a JPEG first). */
    BeautyHub(Bitmap photo) throws Exception {
        // The app's private files directory; every hub overwrites the same photo.jpg.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 95, so pixels read back may differ slightly from the bitmap given.
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // As HomeNavigator.handlePickedImage starts the hub.
        AppConfig.appKey = file.getPath();
        // The path goes into that static field before building, since this intent carries no path;
        // setup takes the activity through create, start, resume and visible.
        main = Robolectric.buildActivity(BeautyMainActivity.class,
                new Intent().putExtra("FROM_STYPE", 1)).setup().get();
        // original is read only after the engine reports the picture loaded.
        Waits.until(() -> engine().m_bIsLoadPic);
        // original is the engine's copy after the JPEG round trip, the baseline that the tests
        // compare against.
        original = shown();
        assertNotNull(original);
    }

    private static Bitmap flatPhoto() {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(150, 110, 90));
        return photo;
    }

    static CosmesisControl engine() {
        return CosmesisControlHolder.getCosmesisControl();
    }

    /** The picture the engine shows now. */
    static Bitmap shown() {
        return engine().getCurrentShowImage();
    }

    /** Clicks the hub's tool button and builds the screen it asked for, as startActivityForResult would. */
    <T extends Activity> T openTool(int buttonId, Class<T> type) {
        main.findViewById(buttonId).performClick();
        // Takes the started-for-result intent off the shadow's queue, so a later openTool sees
        // only newer requests.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // Fails at once if the button led to another screen.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        toolIntent = started.intent;
        // Built from the hub's own intent, so the tool sees the extras the hub sent.
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Waits for the tool to close and hands its result back to the hub. */
    void returnTo(Activity tool) {
        // isFinishing turns true once the tool calls finish, for example on OK or cancel.
        Waits.until(tool::isFinishing);
        // The stored intent identifies the request, so the hub gets its own request code back with
        // the tool's result code and no data.
        shadowOf(main).receiveResult(toolIntent, shadowOf(tool).getResultCode(), null);
    }

    /** Each view is laid out whole inside the screen's window, with a size, so a user can see and tap it. */
    static void assertShown(Activity screen, int... ids) {
        // The next frame lays out what has just been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        View root = screen.getWindow().getDecorView();
        for (int id : ids) {
            View view = screen.findViewById(id);
            Rect shown = new Rect();
            String name = screen.getResources().getResourceEntryName(id);
            // isShown needs the view and all its parents visible; getGlobalVisibleRect returns
            // false when no part shows.
            assertTrue(name, view.isShown() && view.getGlobalVisibleRect(shown));
            // The visible rect must equal the full size, so a clipped control fails: a 100 by 40
            // button showing only 100 by 30 does not pass.
            assertTrue(name, view.getWidth() > 0 && view.getHeight() > 0
                    && shown.width() == view.getWidth() && shown.height() == view.getHeight()
                    && shown.bottom <= root.getHeight() && shown.right <= root.getWidth());
        }
    }

    static boolean sameImage(Bitmap a, Bitmap b) {
        // Different sizes are never the same; otherwise every pixel must match exactly, with no
        // tolerance.
        if (a.getWidth() != b.getWidth() || a.getHeight() != b.getHeight()) {
            return false;
        }
        for (int y = 0; y < a.getHeight(); y++) {
            for (int x = 0; x < a.getWidth(); x++) {
                if (a.getPixel(x, y) != b.getPixel(x, y)) {
                    return false;
                }
            }
        }
        return true;
    }

}
