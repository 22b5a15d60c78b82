/*
 * Callbacks from the bucket list to its host: picked bucket, exit, home.
 */
package com.renvozo.album;

import com.renvozo.album.bean.ImageBucketInfo;

public interface BucketInteractionListener {

    void onBucketSelected(ImageBucketInfo bucket);

    void onExitAlbum();

    void onHome();
}
