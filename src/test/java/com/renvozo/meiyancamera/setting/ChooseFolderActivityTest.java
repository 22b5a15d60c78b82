/*
 * Stores a current picture save path and opens PictureSettingSavePathActivity. It follows the
 * intent that screen starts into ChooseFolderActivity, picks the "picked" folder, and checks both
 * the stored preference and the result intent. The two folders are created under external
 * storage's Pictures so the chooser lists them.
 */
package com.renvozo.meiyancamera.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;

import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.myetueutu.meiamera.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Arrays;

/** The folder picked in the chooser, opened from the save-path screen, becomes the picture save path. */
@RunWith(RobolectricTestRunner.class)
public class ChooseFolderActivityTest {

    @Test
    public void chosenFolderBecomesPictureSavePath() {
        // base ends in "/", matching the trailing slash getPicSavePath returns.
        String base = Environment.getExternalStorageDirectory().getPath() + "/Pictures/";
        new File(base + "current").mkdirs();
        new File(base + "picked").mkdirs();
        SettingPreferences.getInstance().getPicSavePath(); // the first read stores the default path
        // This is set after the first read, so the default stored by that read does not overwrite
        // it.
        SettingPreferences.getInstance().setPicSavePath(base + "current/");

        PictureSettingSavePathActivity savePathScreen =
                Robolectric.buildActivity(PictureSettingSavePathActivity.class).setup().get();
        savePathScreen.findViewById(R.id.btn_set_save_path).performClick();
        Intent chooserIntent = shadowOf(savePathScreen).getNextStartedActivity();
        assertEquals(ChooseFolderActivity.class.getName(), chooserIntent.getComponent().getClassName());

        ChooseFolderActivity chooser =
                Robolectric.buildActivity(ChooseFolderActivity.class, chooserIntent).setup().get();
        ListView list = (ListView) chooser.findViewById(R.id.listfolder);
        // The position is found by name in folderNames because the list order is not fixed by the
        // test; a missing folder gives -1.
        int picked = Arrays.asList(chooser.folderNames).indexOf("picked");
        // The item click selects the row; the choose button is then taken from that row's view and
        // clicked.
        list.performItemClick(null, picked, picked);
        list.getAdapter().getView(picked, null, list).findViewById(R.id.btn_choosefolder_choose).performClick();

        assertTrue(chooser.isFinishing());
        assertEquals(base + "picked/", SettingPreferences.getInstance().getPicSavePath());
        // The chooser's result carries the same path in the "PIC_SAVE_PATH" extra.
        assertEquals(base + "picked/", shadowOf(chooser).getResultIntent().getStringExtra("PIC_SAVE_PATH"));
    }
}
