/*
 * Runs the skin-color adjustment off the main thread behind a blocking progress dialog. The
 * background step feeds activity levels 1 to 3 to the native adjuster and fetches its shown image;
 * the main-thread step closes the dialog, swaps that image into the activity's ImageView in place
 * of the old bitmap, and clears the activity's started flag.
 */
package com.mt.mtxx.beauty;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.widget.dialog.ProgressDialog2;

/**
 * @ClassName: ProcessImageTask
 */
class ProcessImageTask extends AsyncTask<Void, Void, Bitmap>
{
    final ColorOfSkinActivity activity;
    private ProgressDialog2 progressDialog;

    ProcessImageTask(ColorOfSkinActivity activity)
    {
        this.activity = activity;
    }

    protected Bitmap processImage(Void... arg0)
    {
        // Runs on the background thread and reads levels 1 to 3 as they are at that moment.
        activity.colorAdjust.procImage(
                activity.levels[1], activity.levels[2], activity.levels[3], true);
        return activity.colorAdjust.getShowProcImage();
    }

    protected void showResult(Bitmap result)
    {
        // The dialog may already be gone, so it is dismissed only if it still exists and is
        // showing.
        if (null != progressDialog && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
        
        // The view lets go of the old bitmap before it is recycled, so it never draws a recycled
        // bitmap.
        activity.imageView.setImageBitmap(null);
        
        BitmapUtil.recycle(activity.originalBitmap);
        activity.originalBitmap = result;
        activity.imageView.setImageBitmap(activity.originalBitmap);
     
        // Cleared only after the new image is shown.
        activity.started = false;
    }

    @Override
    protected Bitmap doInBackground(Void... arg0)
    {
        return processImage(arg0);
    }

    @Override
    protected void onPostExecute(Bitmap result)
    {
        showResult(result);
    }
    
    @Override
    protected void onPreExecute()
    {
        // Neither back nor an outside tap closes the dialog, so it stays until onPostExecute
        // dismisses it.
        progressDialog = new ProgressDialog2(activity);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
