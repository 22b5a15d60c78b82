/*
 * Copies material.zip from the app assets into the local storage directory, unzips it there and
 * keeps the outcome in the MATERIAL preference file. Two values are kept: a copy state under
 * COPY_KEY, and the directory's last-modified time under MATERIAL_LAST_TIME, which is recorded
 * after a successful copy. copyMaterialsAsync reads both to decide whether to start a background
 * thread running copyMaterials. copyMaterials marks the state as copying, then copies the asset to
 * a file, unzips it, deletes the archive and records the directory time. It finally posts a
 * MaterialCopiedEvent with the result on every path, whether the copy worked or failed.
 */
package com.renvozo.makeup.material;

import android.os.Environment;
import android.util.Log;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.makeup.core.Debug;
import com.renvozo.myxj.event.MaterialCopiedEvent;
import com.renvozo.myxj.util.StorageUtil;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 素材拷贝工具类
 */
public class MaterialCopier {
    /**
     * Only STATE_COPIED stops copyMaterialsAsync from starting a copy, so a leftover STATE_COPYING
     * counts the same as uncopied.
     */
    private static final int STATE_UNCOPIED = 0, STATE_COPYING = 1, STATE_COPIED = 2;
    private static final String LAST_TIME = "MATERIAL_LAST_TIME", COPY_KEY = "COPY_KEY";
    private static final String PREFERENCE_MATERIAL = "MATERIAL";
    private static final String MATERIAL_ARCHIVE_NAME = "material.zip";

    /**
     * @return 0：未拷贝, 1:正在拷贝, 2:已经拷贝
     */
    public static int getCopyKey() {
        // Returns STATE_UNCOPIED when nothing has been stored yet, so a first run always triggers
        // a copy.
        return PreferenceUtils.getInt(PREFERENCE_MATERIAL, COPY_KEY,
                STATE_UNCOPIED);
    }

    public static void setCopyKey(int state) {
        PreferenceUtils.putInt(PREFERENCE_MATERIAL, COPY_KEY, state);
    }

    public static void setLastCopyTime(long date) {
        PreferenceUtils.putLong(PREFERENCE_MATERIAL, LAST_TIME, date);
    }

    public static boolean isTimeChanged(long old, long now) {
        // Compares exact millisecond values, so any difference, even a later time, counts as
        // changed.
        return old != now;
    }

    /**
     * 判断目标目录的修改时间与上次拷贝时记录的时间是否相等
     *
     * @return 不相等或目录不存在则返回true
     */
    public static boolean isArchiveStale(String targetDirectory) {
        // Starts as true so that a missing directory forces a copy; if the directory exists but
        // the stored time is still the default 0L, any real lastModified value also differs and
        // the result is true.
        boolean stale = true;

        if (FileUtils.isFileExist(targetDirectory)) {
            File targetFile = new File(targetDirectory);
            long targetDate = targetFile.lastModified();
            stale = isTimeChanged(getLastCopyTime(), targetDate);
        }

        return stale;
    }

    /**
     * assets目录下的文件拷贝到指定的目录下
     *
     * @param assetsFile      assets下的路径
     * @param destinationFile 目标文件
     */
    public static boolean copyAssetToFile(String assetsFile,
                                          String destinationFile) {
        boolean success = false;
        InputStream is = null;
        FileOutputStream fs = null;
        File target = new File(destinationFile);
        try {
            is = MyxjApplication.getApplication().getAssets().open(assetsFile);
            if (target.exists()) {
                // Deleting is enough here because the FileOutputStream below creates the file
                // again; parent directories are only made when the target did not exist.
                target.delete();
            } else {
                File parent = target.getParentFile();
                parent.mkdirs();
                target.createNewFile();
            }
            fs = new FileOutputStream(destinationFile);
            FileUtils.copyStream(is, fs);
            success = true;
        } catch (Throwable e) {
            Debug.d(e);
            success = false;
            try {
                // Removes any partly written file so that a truncated archive is not left for
                // unzipArchive.
                target.delete();
            } catch (Exception e2) {
                Debug.d(e2);
            }
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (Exception e) {
                    Debug.d(e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    Debug.d(e);
                }
            }
        }
        return success;
    }

    public static long getLastCopyTime() {
        return PreferenceUtils.getLong(PREFERENCE_MATERIAL, LAST_TIME, 0L);
    }

    /**
     * 解压缩
     *
     * @param zipPath       要解压的目标文件
     * @param descDir       指定解压目录
     * @return 解压是否成功（至少解压出一个文件才算成功）
     */
    public static boolean unzipArchive(String zipPath, String descDir) {
        boolean isSuccess = false;
        BufferedOutputStream dest = null;
        java.util.zip.ZipInputStream zin = null;
        // Entry names are added straight onto descDir, so it needs a trailing slash to join them
        // as paths.
        if (!descDir.endsWith("/")) {
            descDir = descDir + "/";
        }
        int BUFFER = 4096;
        byte[] data = new byte[BUFFER];
        long start = System.currentTimeMillis();
        Debug.w("unzip start=" + System.currentTimeMillis());
        try {
            zin = new ZipInputStream(new BufferedInputStream(
                    new FileInputStream(zipPath)));
            ZipEntry entry;
            while ((entry = zin.getNextEntry()) != null) {

                // The entry name is used exactly as stored in the archive to build the output
                // path.
                File file = new File(descDir + entry.getName());
                if (!entry.isDirectory()) {
                    File parent = file.getParentFile();
                    if (!parent.exists()) {
                        parent.mkdirs();
                    }
                    dest = new BufferedOutputStream(new FileOutputStream(file),
                            BUFFER);
                    int count;
                    // At the end of the current entry read returns -1, and getNextEntry then moves
                    // on to the next one.
                    while ((count = zin.read(data, 0, BUFFER)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                    dest.close();
                } else {
                    file.mkdirs();
                }
                zin.closeEntry();
            }
            // dest is set only after at least one file entry has been written, so an archive that
            // is empty or holds only directories returns false.
            if (dest != null) {
                Log.d("lz log", "dest!= null");
                Debug.w("unzip time=" + String.valueOf(System.currentTimeMillis() - start));
                isSuccess = true;
            }
        } catch (Throwable e) {
            Log.d("lz log", "unzip throwable: " + e.toString());
            Debug.w(e);
            isSuccess = false;
        } finally {
            // Closes a stream that was left open when an exception stopped the loop partway
            // through an entry.
            if (dest != null) {
                try {
                    dest.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zin != null) {
                try {
                    zin.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return isSuccess;
    }

    /**
     * 开始后台异步拷贝素材
     */
    public static void copyMaterialsAsync() {
        // A copy runs only when external storage is mounted, and the state is not STATE_COPIED or
        // the directory's modification time differs from the recorded one.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)
                && (getCopyKey() != STATE_COPIED // 如果当前状态不为已拷贝，则拷贝
                || isArchiveStale(StorageUtil.getLocalDir()))) { // 否则判断本地目录是否被修改过；
            // 修改过则需要重新拷贝
            new Thread(new Runnable() {
                @Override
                public void run() {
                    copyMaterials();
                }
            }).start();
        }
    }

    /**
     * 实际拷贝，跟主流程剥离
     */
    public static void copyMaterials() {
        Debug.w("unzip doCopyMaterials");
        // The state is set to copying first, so a run that never finishes still leaves a state
        // that is not STATE_COPIED.
        setCopyKey(STATE_COPYING);
        boolean success;
        String local = StorageUtil.getLocalDir();
        String localArchive = local + "/" + MATERIAL_ARCHIVE_NAME;
        // The directory is created before copyAssetToFile writes the archive inside it.
        if (!FileUtils.isFileExist(local)) {
            FileUtils.createDir(local);
        }
        success = copyAssetToFile(MATERIAL_ARCHIVE_NAME, localArchive);
        if (success) {
            success = unzipArchive(localArchive, local);
            if (success) {
                setCopyKey(STATE_COPIED);
                FileUtils.deleteFile(localArchive);
                if (FileUtils.isFileExist(local)) {
                    // The time is recorded after unzipping and deleting the archive, because both
                    // change the directory's modification time. A later isArchiveStale check
                    // compares against this value.
                    setLastCopyTime(new File(local).lastModified());
                }
            } else {
                // On failure the archive is left in place; the next copy deletes and overwrites
                // it.
                setCopyKey(STATE_UNCOPIED);
            }
        } else {
            setCopyKey(STATE_UNCOPIED);
        }
        // Posted whatever the outcome; when started through copyMaterialsAsync it is posted from
        // the background thread.
        EventBus.getDefault().post(new MaterialCopiedEvent(success));
    }
}
