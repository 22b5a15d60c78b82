/*
 * Loads the bucket list for a BucketFragment off the main thread. It first refreshes the
 * fragment's defaultBucket from MediaStore, then queries all buckets and passes them to
 * showBuckets, which puts the default first and fills the adapter. A non-cancelable progress
 * dialog covers the load. An activity lifecycle callback registered in onPreExecute dismisses that
 * dialog if the fragment's activity is destroyed first. Both showBuckets and that callback
 * unregister it, and the null check makes the second call do nothing.
 */
package com.renvozo.album;

import android.app.Activity;
import android.app.Application;
import android.os.AsyncTask;
import android.os.Bundle;

import com.renvozo.album.bean.ImageBucketInfo;
import com.renvozo.album.util.MediaStoreQuery;
import com.renvozo.widget.dialog.ProgressDialog2;

import java.util.List;

class BucketLoadTask extends AsyncTask<Void, Void, List<ImageBucketInfo>> {


    private BucketFragment fragment;
    private ProgressDialog2 progressDialog;
    private Application application;
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks;

    BucketLoadTask(BucketFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected List<ImageBucketInfo> doInBackground(Void... params) {
        // Looks the default bucket up by id and, failing that, by its directory; the field is
        // replaced only when a lookup finds a bucket, so a vanished bucket keeps its old value.
        if (fragment.defaultBucket != null) {
            ImageBucketInfo bucket = MediaStoreQuery.queryBucketById(fragment.getActivity(), fragment.defaultBucket.getBucketId());
            if (bucket == null) {
                bucket = MediaStoreQuery.findBucketByDirectoryCopy(fragment.getActivity(), fragment.defaultBucket.getDirectory());
                if (bucket != null) {
                    fragment.defaultBucket = bucket;
                }
            } else {
                fragment.defaultBucket = bucket;
            }
        }
        // Null when the fragment is no longer attached; showBuckets then leaves the adapter
        // unchanged.
        return (fragment.getActivity() != null) ? MediaStoreQuery.queryAllBuckets(fragment.getActivity()) : null;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the main thread before doInBackground and needs the fragment attached, since
        // getActivity() supplies both the dialog's context and the Application.
        progressDialog = new ProgressDialog2(fragment.getActivity());
        // Not cancelable, so the dialog only closes in showBuckets when the task finishes, or when
        // its activity is destroyed.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        final Activity activity = fragment.getActivity();
        // Kept so the callback can be unregistered from the same Application even after the
        // activity is gone.
        application = activity.getApplication();
        lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity a, Bundle b) {}
            @Override
            public void onActivityStarted(Activity a) {}
            @Override
            public void onActivityResumed(Activity a) {}
            @Override
            public void onActivityPaused(Activity a) {}
            @Override
            public void onActivityStopped(Activity a) {}
            @Override
            public void onActivitySaveInstanceState(Activity a, Bundle b) {}
            @Override
            public void onActivityDestroyed(Activity a) {
                // Only the activity captured above counts; other activities being destroyed are
                // ignored.
                if (a == activity) {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    progressDialog = null;
                    unregisterLifecycleCallbacks();
                }
            }
        };
        application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    @Override
    protected void onPostExecute(List<ImageBucketInfo> buckets) {
        showBuckets(buckets);
    }

    protected void showBuckets(List<ImageBucketInfo> buckets) {
        if (this.fragment.bucketAdapter != null && buckets != null) {
            buckets = fragment.moveDefaultBucketFirst(buckets, this.fragment.defaultBucket);
            this.fragment.bucketAdapter.setItems(buckets);
        }
        // Dismissed whether or not buckets arrived, so a null result also closes the dialog.
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        unregisterLifecycleCallbacks();
    }

    private void unregisterLifecycleCallbacks() {
        // Setting the field to null makes a second call a no-op.
        if (lifecycleCallbacks != null) {
            application.unregisterActivityLifecycleCallbacks(lifecycleCallbacks);
            lifecycleCallbacks = null;
        }
    }
}
