/*
 * Background task that copies the finished video into the configured save folder and updates the
 * save screen. onPreExecute shows a non-cancellable progress dialog. doInBackground checks the
 * source file, reads its duration and size, copies it and registers it as media. onPostExecute
 * closes the dialog and switches the tip views for success or failure. The task reads and writes
 * fields of the owning VideoSaveActivity directly, such as videoPath, videoDuration, videoSize and
 * hasChangeFilter, and it posts runnables to the UI thread to show error toasts from the worker
 * thread.
 */
package com.renvozo.media.editor;

import android.app.Dialog;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.util.storage.PreferenceUtils;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.recommend.RecommendUtil;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.player.jni.PlayerJNI;

import java.io.File;
import java.io.IOException;

class SaveVideoTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * Created in onPreExecute and dismissed in onPostExecute.
         */
        private Dialog progressDialog;
        final VideoSaveActivity activity;

        SaveVideoTask(VideoSaveActivity activity){
            this.activity = activity;
        }


        @Override
        protected Boolean doInBackground(Void... unused) {

            // An empty path or a missing file fails at once; the toast is posted to the UI thread
            // because this method runs on a worker thread.
            if (TextUtils.isEmpty(activity.videoPath) || !new File(activity.videoPath).exists()) {
                activity.runOnUiThread(new ShowReadErrorRunnable(this));
                return false;
            } else {
                final long currentTime = System.currentTimeMillis();
                Debug.logDebug("SaveAndShareActivity","SaveVideoTask mVideoPath="+activity.videoPath);
                activity.videoDuration = VideoSaveActivity.readVideoDuration(activity.videoPath);
                // A duration of -1 is treated as a read failure; the read is retried once after
                // 200 ms, and a second -1 fails the task without a toast.
                if(activity.videoDuration == -1){
                    Debug.logMessage("first try get video duraction error~");

                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    activity.videoDuration = VideoSaveActivity.readVideoDuration(activity.videoPath);
                    if(activity.videoDuration == -1){
                        Debug.logMessage("second try get video duraction error~ finish");
                        return false;
                    }
                }

                activity.videoSize= PlayerJNI.getVideoSize(activity.videoPath);
                // The target name is built from the time captured at the start of the run and
                // appended to the configured save folder.
                final String savePath = SettingPreferences.getInstance().getVideoSavePath()
                    + activity.buildVideoFileName(currentTime);

                // If a file already exists at that target, nothing is copied or registered and the
                // task still returns true.
                if (!new File(savePath).exists()) {
                    try {
                        FileUtils.copyFile(activity.videoPath, savePath);
                        // Runs only after the copy returns; an IOException from either call skips
                        // storing the real path and shows the save-failed toast.
                        VideoSaveActivity.insertVideoMedia(savePath, activity.videoDuration, activity.getApplicationContext());

                        SettingPreferences.getInstance().setMediaRealSavePath(savePath);

                    } catch (IOException e) {
                        Debug.logException(e);
                        activity.runOnUiThread(new ShowSaveFailedRunnable(this));

                        return false;
                    }
                }

                return true;
            }
        }

        @Override
        protected void onPostExecute(final Boolean succeed) {
            super.onPostExecute(succeed);
            // Dismissal is wrapped in try because the dialog's window may already be gone, and it
            // is skipped while the activity is finishing.
            try {
                if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.dismiss();
                }
            } catch (final Exception e) {
                Debug.logError("SaveAndShareActivity", ">>>progressDialog dismiss error");
            }
            // On success, the changed-filter flag is cleared, the saved tip and the stored save
            // path (if any) are shown, and the save-to-album area is hidden; the save is then
            // logged and reported and the restore flag is reset.
            if (succeed) {
                activity.hasChangeFilter = false;
                activity.savingTipView.setVisibility(View.GONE);
                activity.savedTipView.setVisibility(View.VISIBLE);

                final String sdcardFilePath = SettingPreferences.getInstance().getMediaRealSavePath();
                if (!TextUtils.isEmpty(sdcardFilePath)) {
                    activity.savePathView.setVisibility(View.VISIBLE);
                    activity.savePathView.setText(sdcardFilePath);
                }
                activity.saveToAlbumLayout.setVisibility(View.GONE);

                activity.logVideoParams();
                activity.reportSaveParams(activity.videoDuration,activity.videoSize);

                activity.reportBeautyEvent();

                SelfieSwitches.increaseSaveCount();

                PreferenceUtils.putBoolean("SP_TAKEVIDEO_RESTORE","EXTRA_CAMERA_FOR_RESTONRE",false);

                activity.reportSaveStatistics();

            } else {
                // On failure, all three tip views are hidden and the save-to-album layout is shown
                // again.
                activity.savingTipView.setVisibility(View.GONE);
                activity.savedTipView.setVisibility(View.GONE);
                activity.savePathView.setVisibility(View.GONE);
                activity.saveToAlbumLayout.setVisibility(View.VISIBLE);
            }

            //保存失败或成功以后都需要检测是否应该显示推荐弹层
            if(RecommendUtil.isStartRecommend()) {
              RecommendUtil.maybeShowRecommend(activity);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Dialog errors are logged and ignored, so the save still runs.
            try {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog2(activity);
                    progressDialog.setCancelable(false);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                if (!progressDialog.isShowing() && !activity.isFinishing()) {
                    progressDialog.show();
                }
            } catch (final Exception e) {
                Debug.logError("SaveAndShareActivity", ">>>show media saving progressDialog error");
            }
        }

    }
