/*
 * Runnable that shows a centered toast with the video__del_failed_and_retry string from the
 * fragment's resources.
 */
package com.renvozo.myxj.media.editor;

import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class VideoBottomMenuFragment$3
  implements Runnable
{
  final VideoBottomMenuFragment fragment;
  
  VideoBottomMenuFragment$3(VideoBottomMenuFragment owner)
  {
    fragment = owner;
  }
  
  public void run()
  {
    ToastUtils.showCenteredToast(fragment.getString(R.string.video__del_failed_and_retry));
  }
}
