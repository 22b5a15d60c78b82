/*
 * Prepares, in one static call, the shadow environment a save screen needs: external storage
 * reported as mounted, a DCIM/Camera folder with registered free space, and a minimal media
 * provider. The returned one-slot array is shared with that provider. After a save, a test reads
 * the values of the latest insert from slot 0, which stays null until an insert arrives.
 */
package com.renvozo.testing;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;

/** The photo save folder the save screens want: a mounted card, DCIM/Camera with room, a media provider that keeps the row. */
public final class SaveFolder {

    private SaveFolder() {
    }

    /** Returns the holder of the last row inserted into the media provider. */
    public static ContentValues[] mount() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // SettingPreferences.getPicSavePath: DCIM/Camera, 25 MB free wanted.
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
        // The result of mkdirs is not checked; it is also false when the folder already exists.
        dir.mkdirs();
        // Equal total, free and available block counts make the folder look empty and roomy.
        ShadowStatFs.registerStats(dir, 100000, 100000, 100000);
        // Robolectric's own media provider refuses the _data column the app writes; this one keeps the row.
        ContentValues[] mediaRow = new ContentValues[1];
        // Registered under the MediaStore authority. Each insert overwrites slot 0 and returns the
        // request URI unchanged, queries return null, and delete and update change nothing.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            @Override public boolean onCreate() { return true; }
            @Override public Uri insert(Uri uri, ContentValues values) { mediaRow[0] = values; return uri; }
            @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
            @Override public String getType(Uri uri) { return null; }
            @Override public int delete(Uri uri, String s, String[] a) { return 0; }
            @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
        });
        return mediaRow;
    }
}
