/*
 * Runs the subclass's runTask() on a new background thread while a non-cancelable progress dialog
 * is shown, and closes the dialog when the task ends. The dialog is created and shown in the
 * constructor. dismissProgress posts the close to the handler made during construction, so the
 * constructor must run on a thread with a Looper, normally the main thread. execute() returns
 * before runTask() finishes.
 */
package com.renvozo.widget.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.renvozo.library.util.Debug.Debug;

public abstract class TaskWithProgress {

    /**
     * Stays null when the activity was null or finishing; dismissProgress checks for that case.
     */
    ProgressDialog2 progressDialog;
    /**
     * Bound to the Looper of the constructing thread, which is the thread where the dismissal
     * runs.
     */
    private final Handler handler = new Handler();

    public TaskWithProgress(Activity activity) {
        this(activity, "");
    }

    public TaskWithProgress(final Activity activity, String message) {
        // An offset of -1 leaves the dialog at its default position, since only positive offsets
        // are applied.
        this(activity, message, -1);
    }

    /**
     * @param activity
     * @param message
     * @param progressOffset vertical offset
     */
    public TaskWithProgress(final Activity activity, String message, int progressOffset) {
        // 上层方法传递过来的activity可能为空
        if (activity != null && !activity.isFinishing()) {
            progressDialog = new ProgressDialog2(activity);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);

            if (!TextUtils.isEmpty(message)) {
                progressDialog.updateMessage(message);
            }

            if (progressOffset > 0) {
                WindowManager.LayoutParams lp = progressDialog.getWindow().getAttributes();
                // A positive offset anchors the dialog to the bottom center, lp.y pixels above the
                // bottom edge. For example, 200 places it 200 px up.
                lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                lp.y = progressOffset;
            }
            // Consuming every key, Back included, together with the non-cancelable flags above,
            // leaves dismissProgress as the only way the dialog closes.
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                    return true;
                }
            });
            progressDialog.show();
        }

    }

    public abstract void runTask();

    public void execute() {
        //在新线程中执行任务，结束后关闭进度框
        new Thread() {
            public void run() {
                try {
                    runTask();
                } catch (Exception e) {
                    Debug.b(e);
                } finally {
                    dismissProgress();
                }
            }
        }.start();
    }

    public void dismissProgress() {
        // Posting moves the dismissal off the worker thread and onto the handler's thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
