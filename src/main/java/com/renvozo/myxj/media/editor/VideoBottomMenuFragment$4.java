/*
 * Refreshes the fragment's delete buttons, next-step state and duration text when count is
 * positive; otherwise it does nothing.
 */
package com.renvozo.myxj.media.editor;

class VideoBottomMenuFragment$4
  implements Runnable
{
  final VideoBottomMenuFragment fragment;
  final int count;
  
  VideoBottomMenuFragment$4(VideoBottomMenuFragment owner, int count)
  {
    fragment = owner;
    this.count = count;
  }
  
  public void run()
  {
    if (count > 0)
    {
      fragment.updateDeleteButtons();
      // Enough duration per takeVideoBar gives next-step state 4 and sets isMediaRecorderSuccess;
      // otherwise state 1.
      if (fragment.takeVideoBar.hasEnoughDuration())
      {
        fragment.setNextStepVisible(4);
        fragment.isMediaRecorderSuccess = true;
      }
      else
      {
        fragment.setNextStepVisible(1);
      }
      fragment.updateDurationText();
    }
  }
}
