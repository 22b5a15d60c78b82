/*
 * Accepts files whose name ends in mp4; ConcatVideosTask lists recorded clips with it through
 * fragment.fileFilter.
 */
package com.renvozo.myxj.media.editor;

import java.io.File;
import java.io.FileFilter;

class VideoBottomMenuFragment$2
  implements FileFilter
{
  final VideoBottomMenuFragment fragment;
  
  VideoBottomMenuFragment$2(VideoBottomMenuFragment owner)
  {
    fragment = owner;
  }
  
  public boolean accept(File file)
  {
    return file.getName().endsWith("mp4");
  }
}
