/*
 * Handles taps on beauty-level options. The tapped view's Integer tag becomes fragment.beautyLevel
 * and the selection moves from the old view to it. The level is also saved through
 * CameraVideoPrefs and reported to the listener.
 */
package com.renvozo.myxj.media.editor;

import android.view.View;

import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;

class VideoBottomMenuFragment$1
  implements View.OnClickListener
{
  final VideoBottomMenuFragment fragment;
  
  VideoBottomMenuFragment$1(VideoBottomMenuFragment owner)
  {
    fragment = owner;
  }
  
  public void onClick(View view)
  {
    try
    {
      int position = ((Integer)view.getTag()).intValue();
      // Tapping the level already selected changes nothing.
      if (position != fragment.beautyLevel)
      {
        fragment.beautyLevel = position;
        fragment.selectedBeautyView.setSelected(false);
        view.setSelected(true);
        fragment.selectedBeautyView = view;
        CameraVideoPrefs.setBeautyLevel(fragment.beautyLevel);
        if (fragment.listener != null) {
          fragment.listener.onPositionSelected(fragment.beautyLevel);
        }
      }
      return;
    }
    // views without a usable tag are ignored
    catch (Exception e) {}
  }
}
