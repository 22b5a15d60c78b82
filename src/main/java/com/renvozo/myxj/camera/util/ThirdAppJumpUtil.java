/*
 * Sends the user to another camera app for capture or editing, and provides two MediaStore
 * helpers. jumpToThirdApp is the entry point. If the package is installed, it asks
 * isThirdAppAvailable whether an activity matches the request and then calls launchThirdApp, or
 * else opens the app market. If the package is not installed, it shows a dialog whose confirm
 * button runs MoreAppClickListener, which reuses the same two methods. launchThirdApp starts
 * capture directly, or runs ThirdAppEditDialog to write the picture first. insertImageToGallery
 * registers a file in MediaStore, and saveBitmapToUri writes a re-encoded JPEG copy of a file to a
 * content Uri.
 */
package com.renvozo.myxj.camera.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.renvozo.MyxjApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.widget.dialog.SafeDismissDialog;
import com.renvozo.widget.dialog.SelfieCityDialogBuilder;
import com.mt.stats.ClickStatistics;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * 跳转到第三方APP的工具类
 */
public class ThirdAppJumpUtil {


    /**
     * 插入到媒体库
     */
    public static Uri insertImageToGallery(String filename, String filePath) {
        // One timestamp feeds all three date columns. DATE_TAKEN is in milliseconds, while
        // DATE_MODIFIED and DATE_ADDED are in seconds, hence the division by 1000.
        final long dateTaken = System.currentTimeMillis();
        String title = filename;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, title);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, filename);
        values.put(MediaStore.Images.Media.DATE_TAKEN, dateTaken);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, dateTaken / 1000);
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, dateTaken / 1000);
        values.put(MediaStore.Images.Media.DATA, filePath);
        // Returns the Uri of the new row; ContentResolver.insert returns null when the insert
        // fails.
        return MyxjApplication.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }


    /**
     * 把图片保存到uri
     */
    public static void saveBitmapToUri(String filepath,final Uri mSaveUri){
        // Does nothing when no file exists at filepath.
        if(FileUtils.isFileExist(filepath)) {
            BitmapStreamProvider bitmapStreamProvider = new BitmapStreamProvider(filepath);
            Bitmap bitmap = BitmapUtil.decodeFromProvider(MyxjApplication.getApplication(), bitmapStreamProvider, 1024, 1024);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // The whole JPEG is encoded in memory at quality 100 before the target stream is
            // opened.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            try {
                OutputStream outputStream = MyxjApplication.getApplication().getContentResolver().openOutputStream(mSaveUri);
                outputStream.write(baos.toByteArray());
                outputStream.close();
                baos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached after the write attempt whether it succeeded or an IO exception was caught
            // and printed.
            BitmapUtil.recycle(bitmap);
        }
    }

    /**
     * 跳转到第三方的APP
     */
    public static void jumpToThirdApp(Activity activity, boolean isFromImageCapture) {
        // A null or finishing activity ends the call before anything is shown, launched or
        // counted.
        if( activity == null || activity.isFinishing()){
            return;
        }
        try {
            // 检查应用是否可用
            boolean isAvailable =  AppUtil.isAppInstalled("com.renvozo.wheecam");
            if( isAvailable) {
                boolean result = isThirdAppAvailable(activity, isFromImageCapture);
                if ( result ) {//安装了不能跳转就跳转到应用市场
                    launchThirdApp(activity, isFromImageCapture);
                } else{
                    AppUtil.openAppMarket(activity, "com.renvozo.wheecam");
                }
            }else{
                // The dialog is shown only if the builder returned one that is not already
                // showing.
                SafeDismissDialog dialog = new SelfieCityDialogBuilder(activity).setConfirmListener(new MoreAppClickListener(activity, isFromImageCapture)).create();
                if(dialog != null && !dialog.isShowing()){
                    dialog.show();
                }
            }
            // The click is counted on every path that gets here without an exception; any
            // exception skips the count and is swallowed.
            ClickStatistics.onEvent("011412");
            Debug.logDebug("ThirdAppJumpUtil",">>>click more effect id=011412");
        } catch (Exception e) {

        }

    }

    /**
     * 判断第三方的APP是否可用，用于跳转
     */
    public static boolean isThirdAppAvailable(Activity activity, boolean isFromImageCapture) {
        // Returns false for a null activity.
        boolean isValid = false;
        if (activity != null) {
            final PackageManager packageManager = activity.getPackageManager();
            final Intent intent = new Intent();
            intent.setPackage("com.renvozo.wheecam");
            // Capture mode matches on the image-capture action alone. Edit mode also needs the
            // image MIME type, matching the intent ThirdAppEditDialog sends.
            if (isFromImageCapture) {
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            } else {
                intent.setAction("com.renvozo.selfiecity.intent.action.EDIT");
                intent.setType("image/*");
            }
            // MATCH_DEFAULT_ONLY limits the results to activities that accept the default
            // category, which are the ones startActivity resolves an implicit intent to.
            List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            isValid = list.size() > 0;
        }
        return isValid;
    }

    //启动第三方APP
    static void launchThirdApp(Activity activity, boolean isFromImageCapture) {
        // Exceptions, such as no matching activity, are logged and not passed to the caller.
        try {
            if ( isFromImageCapture ) {
                final Intent intent = new Intent();
                intent.setPackage("com.renvozo.wheecam");
                intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
                activity.startActivity(intent);
            } else {
                //把图片保存到原地址
                new ThirdAppEditDialog(activity, activity).execute();
            }
        } catch (Exception e) {
            Debug.logException(e);
        }
    }
}
