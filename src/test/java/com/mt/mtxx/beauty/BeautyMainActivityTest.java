package com.mt.mtxx.beauty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.SeekBar;

import com.mt.mtxx.engine.CosmesisControlHolder;
import com.renvozo.AppConfig;
import com.myetueutu.meiamera.R;
import com.renvozo.meiyancamera.share.SaveAndShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

/** The beauty hub: a photo goes into the engine, a tool's OK keeps its work, cancel drops it, save writes a JPEG. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyMainActivityTest {

    private BeautyMainActivity main;
    private Bitmap original;

    @Before
    public void openPhoto() throws Exception {
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(150, 110, 90));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // As HomeNavigator.handlePickedImage starts the hub.
        AppConfig.appKey = file.getPath();
        main = Robolectric.buildActivity(BeautyMainActivity.class,
                new Intent().putExtra("FROM_STYPE", 1)).setup().get();
        waitFor(() -> CosmesisControlHolder.getCosmesisControl().m_bIsLoadPic);
        original = CosmesisControlHolder.getCosmesisControl().getCurrentShowImage();
        assertNotNull(original);
    }

    @Test
    public void skinColourOkKeepsItsWork() {
        ColorOfSkinActivity tool = openTool(R.id.btn_menu_white, ColorOfSkinActivity.class);
        SeekBar whitening = (SeekBar) tool.findViewById(R.id.sb_whitening_level);
        whitening.setProgress(100);
        shadowOf(whitening).getOnSeekBarChangeListener().onStopTrackingTouch(whitening);
        waitFor(() -> !tool.started);
        tool.findViewById(R.id.btn_ok).performClick();
        returnTo(tool);

        assertFalse(sameImage(original, CosmesisControlHolder.getCosmesisControl().getCurrentShowImage()));
        assertTrue(CosmesisControlHolder.getCosmesisControl().isCanUndo());
    }

    @Test
    public void filterCancelDropsItsWork() {
        IMGFilterActivity tool = openTool(R.id.btn_menu_effect, IMGFilterActivity.class);
        waitFor(() -> tool.toolEffect != null && tool.toolEffect.isProcessed() && !tool.processing);
        tool.findViewById(R.id.btn_cancel).performClick();
        returnTo(tool);

        assertTrue(sameImage(original, CosmesisControlHolder.getCosmesisControl().getCurrentShowImage()));
        assertFalse(CosmesisControlHolder.getCosmesisControl().isCanUndo());
    }

    @Test
    public void saveWritesJpegAndOpensShare() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // SettingPreferences.getPicSavePath: DCIM/Camera, 25 MB free wanted.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        dir.mkdirs();
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        // Robolectric's own media provider refuses the _data column the app writes; this one keeps the rows.
        ContentValues[] mediaRow = new ContentValues[1];
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Uri insert(Uri uri, ContentValues values) { mediaRow[0] = values; return uri; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        // An edit first, so the save really writes the engine's picture.
        skinColourOkKeepsItsWork();

        ShadowActivity shadow = shadowOf(main);
        shadow.clearNextStartedActivities();
        main.findViewById(R.id.btn_save).performClick();
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ARG_SAVE_IMAGE_PATH"));
        assertTrue(saved.length() > 0);
        assertNotNull(BitmapFactory.decodeFile(saved.getPath()));
        assertEquals(saved.getPath(), mediaRow[0].getAsString(MediaStore.Images.Media.DATA));
    }

    /** Clicks the hub's tool button and builds the screen it asked for, as startActivityForResult would. */
    private <T extends Activity> T openTool(int buttonId, Class<T> type) {
        main.findViewById(buttonId).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        toolIntent = started.intent;
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    private Intent toolIntent;

    private void returnTo(Activity tool) {
        waitFor(tool::isFinishing);
        shadowOf(main).receiveResult(toolIntent, shadowOf(tool).getResultCode(), null);
    }

    private static boolean sameImage(Bitmap a, Bitmap b) {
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

    /** Runs the main looper until the work on the app's worker threads has shown its result. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
