/*
 * A base class for the app's fragment activities that adds a toast helper callable from background
 * threads.
 */
package com.renvozo.library.util.ui.activity;

import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * 基类FragmentActivity，供各工程的Activity继承
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    /**
     * Shows a short toast; may be called from any thread.
     */
    public void toastOnUIThread(final String text) {
        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise. The text is final so the Runnable can capture it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseFragmentActivity.this, text, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
