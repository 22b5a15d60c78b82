/*
 * Joins recorded mp4 clips from a directory into one file on a background thread, then plays the
 * result on the main thread. concatVideos may switch to the listener's getVideoDirPath directory
 * when the given one is missing or empty. It measures each clip with PlayerJNI, stores clip
 * durations in fragment.breakPoints and the output path in fragment.videoPath, then calls
 * MediaEncoder.concatFile2. handleResult then either plays fragment.videoPath or marks the
 * fragment ready and closes its wait dialog.
 */
package com.renvozo.myxj.media.editor;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.video.lib.player.MediaEncoder;
import com.player.jni.PlayerJNI;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class ConcatVideosTask
  extends AsyncTask<String, String, Boolean>
{
  final VideoBottomMenuFragment fragment;
  /**
   * Sum of clip lengths in seconds; it is only added to, never reset, in this class.
   */
  private float totalDuration = 0.0F;
  
  ConcatVideosTask(VideoBottomMenuFragment owner)
  {
    fragment = owner;
  }
  
  protected Boolean concatVideos(String... paths)
  {
    if ((paths == null) || (paths.length == 0)) {
      return Boolean.valueOf(false);
    }
    String path = paths[0];
    File videoDir = new File(path);
    boolean usedFallbackDir = false;
    // A missing paths[0] directory is swapped for the listener's directory, and usedFallbackDir
    // stops the second fallback below from trying it again. If that path is empty, videoDir stays
    // missing and listFiles returns null.
    if ((!videoDir.exists()) && (fragment.listener != null))
    {
      String fallbackPath = fragment.listener.getVideoDirPath();
      if (!TextUtils.isEmpty(fallbackPath))
      {
        videoDir = new File(fallbackPath);
        usedFallbackDir = true;
        if (!videoDir.exists())
        {
          Debug.logWithTag(VideoBottomMenuFragment.TAG, "videoDirPath文件不存在");
          MobclickAgent.onEvent(fragment.getActivity(), "video_file_unexists");
          return Boolean.valueOf(false);
        }
      }
    }
    File[] videoFiles = videoDir.listFiles(fragment.fileFilter);
    // An existing but empty first directory gets one fallback try; an empty fallback path leaves
    // videoFiles empty for the check below.
    if (((videoFiles == null) || (videoFiles.length <= 0)) && (!usedFallbackDir) && (fragment.listener != null))
    {
      String fallbackPath = fragment.listener.getVideoDirPath();
      if (!TextUtils.isEmpty(fallbackPath))
      {
        videoDir = new File(fallbackPath);
        videoFiles = videoDir.listFiles(fragment.fileFilter);
        if ((videoFiles == null) || (videoFiles.length <= 0))
        {
          Debug.logWithTag(VideoBottomMenuFragment.TAG, "list_Files is null or empty ");
          MobclickAgent.onEvent(fragment.getActivity(), "video_file_empty");
          return Boolean.valueOf(false);
        }
      }
    }
    if ((videoFiles == null) || (videoFiles.length <= 0))
    {
      Debug.logWithTag(VideoBottomMenuFragment.TAG, "list_Files is null or empty ");
      MobclickAgent.onEvent(fragment.getActivity(), "video_file_empty");
      return Boolean.valueOf(false);
    }
    // Output goes to an output subfolder of whichever directory supplied the clips, and any
    // earlier output.mp4 is deleted first.
    File outputDir = new File(videoDir, "output");
    if (!outputDir.exists()) {
      outputDir.mkdirs();
    }
    fragment.videoPath = (outputDir.getAbsolutePath() + File.separator + "output.mp4");
    FileUtils.deleteFile(fragment.videoPath);
    // File sorts by path name, which sets the order the clips are joined in.
    Arrays.sort(videoFiles);
    List<String> clipPaths = new ArrayList<String>();
    int fileCount = videoFiles.length;
    if (fileCount > 0)
    {
      List<Long> breakPointList = new ArrayList<Long>();
      int index = 0;
      while (index < fileCount)
      {
        File videoFile = videoFiles[index];
        Debug.logWithTag(VideoBottomMenuFragment.TAG, "视频录制的mp4 文件 " + videoFile.getAbsolutePath() + " 实际大小= " + videoFile.length());
        // clips of 2 KB or less are skipped
        if (videoFile.length() > 2048L)
        {
          // The code treats this as milliseconds: 2500 gives a length of 2.5 seconds and a break
          // point of 2500000.
          long duration = PlayerJNI.getVideoDuration(videoFile.getAbsolutePath());
          float length = (float)duration / 1000.0F;
          long breakPoint = Long.valueOf(duration).longValue() * 1000L;
          Debug.logWithTag(VideoBottomMenuFragment.TAG, "视频录制的mp4 文件 " + videoFile.getAbsolutePath() + " 长度 = " + length);
          this.totalDuration += length;
          breakPointList.add(Long.valueOf(breakPoint));
          clipPaths.add(videoFile.getAbsolutePath());
        }
        index += 1;
      }
      int clipCount = breakPointList.size();
      if (clipCount > 0)
      {
        // Only the first clipCount-1 durations are kept, each per clip rather than running totals:
        // durations 2000, 3000, 1500 give {2000000, 3000000}. One clip gives an empty array.
        fragment.breakPoints = new long[clipCount - 1];
        index = 0;
        while (index < clipCount - 1)
        {
          fragment.breakPoints[index] = breakPointList.get(index).longValue();
          index += 1;
        }
      }
      Debug.log("视频总时长:" + this.totalDuration);
      // Zero means no clip passed the size check or every duration read as zero.
      if (this.totalDuration <= 0.0F) {
        return Boolean.valueOf(false);
      }
      String[] clips = clipPaths.toArray(new String[clipPaths.size()]);
      return Boolean.valueOf(MediaEncoder.concatFile2(clips, fragment.videoPath, outputDir.getAbsolutePath()));
    }
    Debug.logWithTag(VideoBottomMenuFragment.TAG, "录制的mp4文件列表为空");
    MobclickAgent.onEvent(fragment.getActivity(), "video_file_empty");
    return Boolean.valueOf(false);
  }
  
  protected void handleResult(Boolean result)
  {
    super.onPostExecute(result);
    // A null or false result sets isReady and closes the wait dialog; only success plays the
    // joined file.
    if ((result == null) || (!result.booleanValue()))
    {
      fragment.isReady = true;
      fragment.dismissWaitDialog();
      return;
    }
    fragment.playPreviewVideo(fragment.videoPath);
  }
  
  @Override
  protected Boolean doInBackground(String... paths)
  {
    return concatVideos(paths);
  }
  
  @Override
  protected void onPostExecute(Boolean result)
  {
    handleResult(result);
  }
}
