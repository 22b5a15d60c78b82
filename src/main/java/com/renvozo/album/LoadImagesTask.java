/*
 * Refreshes a GalleryFragment's bucket from the media store and loads its images off the main
 * thread, behind a progress dialog that can't be cancelled. The bucket is looked up by id, then by
 * directory, and whichever result comes back, even null, replaces owner.bucket. On the main
 * thread, a null result or bucket, or a bucket id of 0, is reported as no images when the fragment
 * is shown and attached. Otherwise the back button, the title and a new adapter are set and the
 * page is restored.
 */
package com.renvozo.album;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.renvozo.album.adapter.ImagePagerAdapter;
import com.renvozo.album.bean.ImageBucketInfo;
import com.renvozo.album.bean.ImageInfo;
import com.renvozo.album.util.MediaStoreQuery;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.myetueutu.meiamera.R;

import java.util.List;

class LoadImagesTask extends AsyncTask<Void, Void, List<ImageInfo>> {
  private ProgressDialog2 progressDialog;
  final GalleryFragment owner;

  LoadImagesTask(GalleryFragment owner) {
    super();
    this.owner = owner;
  }

  /**
   * Returns null when there is no bucket or the fragment has no activity, which applyResult treats
   * as no images.
   */
  protected List<ImageInfo> loadInBackground(Void... params) {
    if (owner.bucket != null) {
      ImageBucketInfo bucketInfo = MediaStoreQuery.queryBucketById(owner.getActivity(), owner.bucket.getBucketId());
      if (bucketInfo == null) {
        owner.bucket = MediaStoreQuery.findBucketByDirectoryCopy(owner.getActivity(), owner.bucket.getDirectory());
      } else {
        owner.bucket = bucketInfo;
      }
    }

    FragmentActivity activity = owner.getActivity();
    if (owner.bucket != null && activity != null) {
      return MediaStoreQuery.queryImagesInBucket(activity, owner.bucket.getBucketId());
    } else {
      return null;
    }
  }

  protected void applyResult(List<ImageInfo> result) {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }
    // A hidden or detached fragment falls through to the view updates; a null result then leaves
    // the adapter untouched.
    if (!owner.isHidden()
        && owner.listener != null
        && (result == null || owner.bucket == null || owner.bucket.getBucketId() == 0)) {
      owner.listener.onNoImages();
    } else {
      if (owner.bucket != null && owner.btn_back_to_up_level != null && owner.title != null) {
        // Clamped before the title is built so the index fits the refreshed count.
        owner.clampPage();
        owner.btn_back_to_up_level.setText(owner.bucket.getBucketName());
        String title = String.format(
            owner.getString(R.string.common_number_slash_number),
            owner.currentPage + 1,
            owner.bucket.getImageCount());
        owner.title.setText(title);
      }

      if (owner.vp_gallery != null && result != null) {
        // Each load builds a new adapter, and restoreCurrentPage then finds currentImage in it.
        owner.adapter = new ImagePagerAdapter();
        owner.adapter.setItems(result);
        owner.vp_gallery.setAdapter(owner.adapter);

        owner.restoreCurrentPage();
      }
    }
  }

  @Override
  protected List<ImageInfo> doInBackground(Void... params) {
    return loadInBackground(params);
  }

  @Override
  protected void onPostExecute(List<ImageInfo> result) {
    applyResult(result);
  }

  @Override
  protected void onPreExecute() {
    // Cannot be dismissed by the user, so input waits for the load.
    progressDialog = new ProgressDialog2(owner.getActivity());
    progressDialog.setCancelable(false);
    progressDialog.setCanceledOnTouchOutside(false);
    progressDialog.show();
  }
}
