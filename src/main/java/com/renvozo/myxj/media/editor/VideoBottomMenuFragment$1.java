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
      if (position != fragment.selectedPosition)
      {
        fragment.selectedPosition = position;
        fragment.selectedView.setSelected(false);
        view.setSelected(true);
        fragment.selectedView = view;
        CameraVideoPrefs.setBeautyLevel(fragment.selectedPosition);
        if (fragment.listener != null) {
          fragment.listener.onPositionSelected(fragment.selectedPosition);
        }
      }
      // A repeated tap on the selected item changes nothing; a new one deselects the old view
      // first, saves the level, then tells the listener.
      return;
    }
    // views without a usable tag are ignored
    catch (Exception e) {}
  }
}
