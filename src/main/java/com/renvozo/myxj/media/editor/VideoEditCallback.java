/*
 * Callbacks a host gives the video editor. In the shown code, getVideoDirPath supplies
 * ConcatVideosTask's fallback clip directory and onPositionSelected receives the chosen beauty
 * level.
 */
package com.renvozo.myxj.media.editor;

public abstract interface VideoEditCallback
{
  public abstract void onPositionSelected(int position);
  
  public abstract void onClipsReady(String path, long[] breakPoints, int value);
  
  public abstract boolean shouldIntercept(boolean flag);
  
  public abstract void onReset();
  
  public abstract void setPlaying(boolean playing);
  
  public abstract void onUpdate();
  
  public abstract void onPause2();
  
  public abstract String getVideoDirPath();
  
  public abstract void onFinish();
  
  public abstract void onRecordButtonPressed();
  
  public abstract boolean isRecording();
}
