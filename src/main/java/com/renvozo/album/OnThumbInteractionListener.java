/*
 * Callbacks a ThumbFragment host must implement; ThumbFragment.onAttach throws ClassCastException
 * if it doesn't.
 */
package com.renvozo.album;

import com.renvozo.album.bean.ImageBucketInfo;
import com.renvozo.album.bean.ImageInfo;

public interface OnThumbInteractionListener {
  public void onImageItemClick(ImageBucketInfo bucketInfo, ImageInfo image, int position);

  public void onBackToUpLevel();

  public void onHome();

  public void onExitAlbum();
}
