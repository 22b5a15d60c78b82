/*
 * Background task, run behind a progress dialog, that gets the current picture ready for editing
 * in another app. It creates the hidden thumbnail directory if it is missing. If no file exists
 * yet at the fixed shared path, it writes the picture there, either by copying the album file or
 * by saving CameraController's in-memory source bitmap. It then starts that app's edit activity on
 * the file, but only if that write succeeded.
 */
package com.renvozo.myxj.camera.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renvozo.core.util.CacheUtil;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.myxj.camera.activity.PictureBeautyActivity;
import com.renvozo.myxj.camera.nativecontroller.CameraController;
import com.renvozo.myxj.camera.nativecontroller.CameraDataBean;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.widget.dialog.TaskWithProgress;

import java.io.File;

/**
 * 弹出编辑进度框
 */
final class ThirdAppEditDialog extends TaskWithProgress {
    final Activity activity;

    /**
     * The first activity backs the progress dialog and the second starts the edit activity;
     * ThirdAppJumpUtil passes the same activity for both.
     */
    ThirdAppEditDialog(final Activity context, final Activity activity) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void runTask() {
        //写操作
        boolean isSuccess = true;
        final CameraDataBean cameraDataBean = CameraController.getInstance().getCameraData();
        boolean isFromAlbum = cameraDataBean.isFromAlbum();
        if (!FileUtils.isFileExist(StorageUtil.hiddenThumbDir)) {
            FileUtils.createDir(StorageUtil.hiddenThumbDir);
        }
        // A file already at this path is reused as it is and is not overwritten with the current
        // picture.
        if (!FileUtils.isFileExist(PictureBeautyActivity.SELFIE_CITY_PATH)) {
            if (isFromAlbum) {
                try {
                    FileUtils.copyFile(cameraDataBean.getPicturePath(), PictureBeautyActivity.SELFIE_CITY_PATH);
                } catch (Exception e) {
                    Debug.logException(e);
                    isSuccess = false;
                }
            } else {
                // Saved at quality 100; a false result skips launching the editor.
                isSuccess = CacheUtil.saveImageSD(CameraController.getInstance().getSourceBitmap(), PictureBeautyActivity.SELFIE_CITY_PATH, 100);
            }
        }
        // 去调用第三方的APP进行编辑
        if (isSuccess) {
            final Intent intent = new Intent();
            intent.setPackage("com.renvozo.wheecam");
            intent.setAction("com.renvozo.selfiecity.intent.action.EDIT");
            // The image MIME type matches the edit intent that
            // ThirdAppJumpUtil.isThirdAppAvailable queries for.
            intent.setDataAndType(Uri.fromFile(new File(PictureBeautyActivity.SELFIE_CITY_PATH)), "image/*");
            activity.startActivity(intent);
        }
    }
}
