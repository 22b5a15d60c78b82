/*
 * Runs one pass of the stereoscopic tool. onPreExecute blocks the screen with a dialog that cannot
 * be cancelled. doInBackground applies activity.level and fetches the shown result. onPostExecute
 * swaps that bitmap in and opens the way for the next pass through taskStarted.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.widget.dialog.ProgressDialog2;

/**
 * Applies the stereoscopic effect at the activity's level off the UI thread and shows the result.
 */
class ProcessImageTask2 extends AsyncTask<Void, Void, Bitmap>
{
    final StereoscopicFeaturesActivity activity;
    private ProgressDialog2 progressDialog;

    ProcessImageTask2(StereoscopicFeaturesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    protected Bitmap doInBackground(Void... arg0)
    {
        // The tool and its engine are used from the worker thread; the UI sees only the result, in
        // onPostExecute.
        activity.tool.procImage(activity.level);
        return activity.tool.getShowProcImage();
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        if (null != progressDialog && progressDialog.isShowing())
        {
            // Dismissed once and dropped, so a repeat call does nothing.
            progressDialog.dismiss();
            progressDialog = null;
        }

        // The view lets go of the old bitmap before it is recycled.
        activity.contentImage.setImageBitmap(null);
        BitmapUtil.recycle(activity.sourceBitmap);
        activity.sourceBitmap = result;
        activity.contentImage.setImageBitmap(activity.sourceBitmap);
        activity.updateContrastButton();

        // Lets a later level change start a new pass.
        activity.taskStarted = false;
    }

    @Override
    protected void onPreExecute()
    {
        progressDialog = new ProgressDialog2(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
