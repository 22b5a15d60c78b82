/*
 * Refreshes a ThumbFragment's default and current buckets from the media store and loads the
 * current bucket's images off the main thread, behind a progress dialog that can't be cancelled.
 * Each bucket is looked up by id, then by directory. The default bucket changes only to a found
 * one, while the current bucket takes whatever the directory lookup returns, even null. On the
 * main thread, a null bucket or a bucket id of 0 sends a shown, attached fragment back up a level.
 * Otherwise the grid gets the images and the title gets the bucket name.
 */
package com.renvozo.album;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.renvozo.album.bean.ImageBucketInfo;
import com.renvozo.album.bean.ImageInfo;
import com.renvozo.album.util.MediaStoreQuery;
import com.renvozo.widget.dialog.ProgressDialog2;

import java.util.ArrayList;

class ThumbLoadTask extends AsyncTask<Void, Void, ArrayList<ImageInfo>> {
  private ProgressDialog2 progressDialog;
  final ThumbFragment owner;

  ThumbLoadTask(ThumbFragment owner) {
    super();
    this.owner = owner;
  }

  protected ArrayList<ImageInfo> loadInBackground(Void... params) {
    if (owner.defaultBucket != null) {
      ImageBucketInfo bucketInfo = MediaStoreQuery.queryBucketById(owner.getActivity(), owner.defaultBucket.getBucketId());
      // If both lookups fail the old default is kept, so reloadDefaultBucket still has a bucket to
      // use.
      if (bucketInfo == null) {
        bucketInfo = MediaStoreQuery.findBucketByDirectoryCopy(owner.getActivity(), owner.defaultBucket.getDirectory());
        if (bucketInfo != null) {
          owner.defaultBucket = bucketInfo;
        }
      } else {
        owner.defaultBucket = bucketInfo;
      }
    }

    if (owner.bucket != null) {
      ImageBucketInfo bucketInfo = MediaStoreQuery.queryBucketById(owner.getActivity(), owner.bucket.getBucketId());
      if (bucketInfo == null) {
        // May set the bucket to null, which applyResult turns into going back up a level.
        owner.bucket = MediaStoreQuery.findBucketByDirectoryCopy(owner.getActivity(), owner.bucket.getDirectory());
      } else {
        owner.bucket = bucketInfo;
      }
    }

    FragmentActivity activity = owner.getActivity();
    // Returns null when there is no bucket or the fragment has no activity.
    if (owner.bucket != null && activity != null) {
      return MediaStoreQuery.queryImagesInBucket(activity, owner.bucket.getBucketId());
    } else {
      return null;
    }
  }

  protected void applyResult(ArrayList<ImageInfo> result) {
    if (progressDialog != null && progressDialog.isShowing()) {
      progressDialog.dismiss();
      progressDialog = null;
    }

    // Unlike the gallery task, a null result alone does not navigate; the adapter just keeps its
    // previous items.
    if (!owner.isHidden()
        && owner.listener != null
        && (owner.bucket == null || owner.bucket.getBucketId() == 0)) {
      owner.listener.onBackToUpLevel();
    } else {
      if (owner.adapter != null && result != null) {
        owner.adapter.setItems(result);
      }

      if (owner.title != null && owner.bucket != null) {
        owner.title.setText(owner.bucket.getBucketName());
      }
    }
  }

  @Override
  protected ArrayList<ImageInfo> doInBackground(Void... params) {
    return loadInBackground(params);
  }

  @Override
  protected void onPostExecute(ArrayList<ImageInfo> result) {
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
