/*
 * Static helpers that start the home screen's destinations from a caller's Activity: the camera,
 * the beauty editor for a picked image, the album picker and the video recorder. The album and
 * video methods first check that external storage is mounted. The video method also checks the
 * device model and API level 14 or higher. If a check fails, it shows a toast and stops.
 * canOpenBeauty reports the video conditions plus free space without starting anything. Shared
 * state lives outside the class: the SettingPreferences singleton, CameraVideoPrefs and the static
 * AppConfig.appKey.
 */
package com.renvozo.meiyancamera;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.renvozo.AppConfig;
import com.renvozo.album.AlbumActivity;
import com.renvozo.library.analytics.AnalyticsAgent;
import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.activity.CameraActivity;
import com.renvozo.myxj.media.editor.CameraVideoActivity;
import com.renvozo.myxj.media.editor.adapter.AdapterManager;
import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.mtxx.beauty.BeautyMainActivity;
import com.mt.mtxx.engine.StorageUtils;
import com.mt.stats.ClickStatistics;

public class HomeNavigator
{
  public static void startCameraWithWelcome(Activity activity)
  {
    // Delegates with showWelcome true, so the camera screen receives CAMERA_SHOW_WELCOME set.
    startCamera(activity, true);
  }
  
  public static void handlePickedImage(Activity activity, int requestCode, int resultCode, Intent data)
  {
    // Only the presence of a result Intent decides; requestCode and resultCode are not checked.
    if (data != null)
    {
      Debug.log("cpy", "imagePath:" + data.getStringExtra("SelectedImagePath"));
      // The picked path reaches the editor through the static AppConfig.appKey, not the Intent; if
      // the extra is absent getStringExtra returns null and the editor still starts.
      AppConfig.appKey = data.getStringExtra("SelectedImagePath");
      Intent intent = new Intent(activity, BeautyMainActivity.class);
      Bundle bundle = new Bundle();
      bundle.putInt("FROM_STYPE", 1);
      intent.putExtras(bundle);
      activity.startActivity(intent);
    }
  }
  
  public static void startCamera(Activity activity, boolean showWelcome)
  {
    // Fill light is stored as false before every camera launch from here, so each launch starts
    // from that value.
    SettingPreferences.getInstance().setFillLight(false);
    Intent intent = new Intent(activity, CameraActivity.class);
    intent.putExtra("CAMERA_SHOW_WELCOME", showWelcome);
    activity.startActivity(intent);
  }
  
  public static boolean canOpenBeauty()
  {
    // All four conditions must hold, and && stops at the first false one, so the storage queries
    // run first; 50 is passed as the free-space threshold for the video save path.
    return StorageUtils.hasEnoughSpace(SettingPreferences.getInstance().getVideoSavePath(), 50)
        && StorageUtils.isSdCardMounted()
        && AdapterManager.isSupportedModel()
        && Build.VERSION.SDK_INT >= 14;
  }
  
  public static void openAlbum(Activity activity)
  {
    // Without mounted storage only the storage-error toast appears and no statistics are recorded.
    if (!StorageUtils.isSdCardMounted()) {
      ToastUtils.showToast(BaseApplication.getApplication().getString(com.myetueutu.meiamera.R.string.common__storage_error));
    } else {
      ClickStatistics.recordEvent(activity, "02");
      AnalyticsAgent.logEvent("home_beautify");
      Intent intent = new Intent(activity, AlbumActivity.class);
      intent.putExtra("KEY_ARG_FROM_TO", 1);
      // The album opens on the picture save folder and is sent KEY_ARG_FROM_TO set to 1.
      intent.putExtra("KEY_DEFAULT_BUCKET_PATH", SettingPreferences.getInstance().getPicSavePath());
      activity.startActivity(intent);
    }
  }
  
  public static void openVideoEditor(Activity activity)
  {
    if (!StorageUtils.isSdCardMounted()) {
      ToastUtils.showToast(BaseApplication.getApplication().getString(com.myetueutu.meiamera.R.string.common__storage_error));
    } else if (!AdapterManager.isSupportedModel()) {
      ToastUtils.showToast(BaseApplication.getApplication().getString(com.myetueutu.meiamera.R.string.video__donot_support_video));
    } else {if (Build.VERSION.SDK_INT < 14) {
      ToastUtils.showToast(BaseApplication.getApplication().getString(com.myetueutu.meiamera.R.string.video__donot_support_video));
      return;}
      ClickStatistics.recordEvent(activity, "06");
      AnalyticsAgent.logEvent("home_video");
      // The flash mode is written as "off" before each launch from here.
      CameraVideoPrefs.setFlashMode("off");
      Intent intent = new Intent(activity, CameraVideoActivity.class);
      intent.putExtra("from_home", true);
      activity.startActivity(intent);
    }
  }
}
