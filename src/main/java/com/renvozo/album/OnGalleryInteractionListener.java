/*
 * Callbacks a GalleryFragment host must implement; GalleryFragment.onAttach throws
 * ClassCastException if it doesn't.
 */
package com.renvozo.album;

import com.renvozo.album.bean.ImageInfo;

public interface OnGalleryInteractionListener {
  public void onAdvanceBeautifyClick(ImageInfo image);

  public void onBackToUpLevel2();

  public void onHome();

  public void onNoImages();

  public void onSelfieMenuClick(ImageInfo image);

  public void onExitAlbum();
}
