/*
 * Runs the makeup mode end to end with native graphics, so pixel colours are real. The first test
 * chooses "Party" in the camera's makeup list, shoots a face, and compares the green in the middle
 * of the shown and saved pictures with the shot's. The second loads a face straight into
 * MtImageControl, opens the editor, and checks that hand locating followed by OK redraws the
 * picture with the makeup kept to the face. waitForPicture and Waits.until poll for work done off
 * the main thread.
 */
package com.renvozo.myxj.camera.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.myetueutu.meiamera.R;
import com.renvozo.makeup.MakeupAdjustActivity;
import com.renvozo.makeup.core.MtImageControl;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.meiyancamera.share.SaveAndShareActivity;
import com.renvozo.myxj.camera.FrontCameraDevice;
import com.renvozo.myxj.camera.selfie.Shots;
import com.renvozo.myxj.state.IntBoolState;
import com.renvozo.testing.SaveFolder;
import com.renvozo.testing.Waits;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

/**
 * The makeup chosen in the camera's makeup panel is put on the shot, shown, and saved as a JPEG;
 * locating the face by hand puts it on again.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MakeupPictureBeautyActivityTest {

    @Test
    public void chosenMakeupChangesTheShotAndSaveWritesIt() throws Exception {
        FrontCameraDevice.install();
        SaveFolder.mount();
        // Set before the camera is built, so the activity starts in this mode.
        SettingPreferences.getInstance().setSelfModeType(3); // the makeup mode
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Opening the panel fills its RecyclerView, which item() then searches by the shown name.
        camera.findViewById(R.id.ibtn_selfie_filter_show).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(600); // the list drops clicks within its 500 ms animation
        item(camera, "Party").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap is checked through the stored index rather than through the view.
        assertEquals(2, SettingPreferences.getMakeupResIndex()); // MakingUp.plist's "Party"

        byte[] face = Shots.face(300, 400);
        Intent next = Shots.shoot(camera, face);
        // In this mode the shot leads to MakeupPictureBeautyActivity, not to the plain editor.
        assertEquals(MakeupPictureBeautyActivity.class.getName(), next.getComponent().getClassName());
        MakeupPictureBeautyActivity editor = Robolectric.buildActivity(MakeupPictureBeautyActivity.class, next)
                .setup().get();
        ImageView view = (ImageView) editor.findViewById(R.id.rliv_filter_show);
        // A null second argument makes any picture count, so this waits for the first one to
        // appear.
        waitForPicture(view, null);
        Bitmap shot = BitmapFactory.decodeByteArray(face, 0, face.length);
        // Party's colour (180, 40, 90) is blended over the picture: the skin-coloured face loses green.
        assertTrue(greenInMiddle(((BitmapDrawable) view.getDrawable()).getBitmap()) < greenInMiddle(shot) - 20);

        editor.findViewById(R.id.ibtn_selfie_share).performClick();
        ShadowActivity shadow = shadowOf(editor);
        // Saving runs off the main thread; the intent for the share screen marks it as done.
        Waits.until(() -> shadow.peekNextStartedActivity() != null);
        Intent share = shadow.getNextStartedActivity();
        assertEquals(SaveAndShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getBooleanExtra("ARG_SAVE_RESULT", false));
        // The saved file keeps the shot's 300 pixel width and shows the same loss of green as the
        // preview.
        Bitmap saved = BitmapFactory.decodeFile(new File(share.getStringExtra("ARG_SAVE_IMAGE_PATH")).getPath());
        assertEquals(300, saved.getWidth());
        assertTrue(greenInMiddle(saved) < greenInMiddle(shot) - 20);
    }

    @Test
    public void handLocateOpensTheAdjustingAndItsOkPutsTheMakeupOnAgain() throws Exception {
        // A face picture loaded into the makeup engine as the camera's capture task does, "Party" chosen.
        File picture = File.createTempFile("face", ".jpg");
        java.nio.file.Files.write(picture.toPath(), Shots.face(300, 400));
        // loadFromImageFile must report success, or the editor has no picture to show.
        assertTrue(MtImageControl.instance().loadFromImageFile(picture.getPath(), 1024));
        SettingPreferences.setMakeupResIndex(2);
        SettingPreferences.setFirstRunLocate(false);
        // A sticky event stays in EventBus after it is posted and is delivered to a subscriber
        // that registers later, such as one registering during the editor's setup.
        EventBus.getDefault().postSticky(new IntBoolState(2, true));
        MakeupPictureBeautyActivity editor = Robolectric.buildActivity(MakeupPictureBeautyActivity.class).setup().get();
        ImageView view = (ImageView) editor.findViewById(R.id.rliv_filter_show);
        waitForPicture(view, null);
        Bitmap before = ((BitmapDrawable) view.getDrawable()).getBitmap();

        Button handLocate = (Button) editor.findViewById(R.id.btn_makeup_hand_locate);
        assertEquals(editor.getString(R.string.selfie__hand_locate), handLocate.getText().toString());
        handLocate.performClick();
        // The click must have started the adjust screen, and that intent is then used to build it,
        // because Robolectric does not start it itself.
        Intent adjust = shadowOf(editor).getNextStartedActivity();
        assertEquals(MakeupAdjustActivity.class.getName(), adjust.getComponent().getClassName());
        MakeupAdjustActivity adjusting = Robolectric.buildActivity(MakeupAdjustActivity.class, adjust).setup().get();
        assertEquals(editor.getString(R.string.selfie__hand_locate), ((TextView) adjusting.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.VISIBLE, adjusting.findViewById(R.id.tv_locate_tips).getVisibility());

        // OK with the points where they start: the makeup goes on again, now only in the face
        // box the eyes and mouth mark, so the picture's top corner is back to the shot's colour.
        adjusting.findViewById(R.id.btn_ok).performClick();
        // Passing the earlier bitmap makes the wait end only when the view holds a different
        // instance, the one drawn after OK.
        waitForPicture(view, before);
        Bitmap after = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertTrue(adjusting.isFinishing());
        // (2, 2) lies in the top corner and the middle pixel lies inside the face. The corner must
        // gain more than 20 green, while the middle stays within 2 of its earlier value.
        assertTrue(Color.green(after.getPixel(2, 2)) > Color.green(before.getPixel(2, 2)) + 20);
        assertEquals(Color.green(before.getPixel(after.getWidth() / 2, after.getHeight() / 2)),
                Color.green(after.getPixel(after.getWidth() / 2, after.getHeight() / 2)), 2);
    }

    /** Waits until the view shows a picture other than the given one. */
    private static void waitForPicture(ImageView view, Bitmap other) {
        // Compares bitmaps by reference, so any new bitmap counts, even one with identical pixels.
        Waits.until(() -> view.getDrawable() != null && ((BitmapDrawable) view.getDrawable()).getBitmap() != other);
    }

    private static int greenInMiddle(Bitmap picture) {
        // Samples the middle column two thirds of the way down; for the 300 by 400 shot that is
        // pixel (150, 266).
        return Color.green(picture.getPixel(picture.getWidth() / 2, picture.getHeight() * 2 / 3));
    }

    private static View item(CameraActivity camera, String text) {
        RecyclerView list = (RecyclerView) camera.findViewById(R.id.foldview_recyclerview);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = (TextView) list.getChildAt(i).findViewById(R.id.tv_selfie_effect_name);
            // Only children already laid out are searched, so the item must be on screen.
            // contentEquals compares the name's CharSequence directly.
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no item " + text);
    }
}
