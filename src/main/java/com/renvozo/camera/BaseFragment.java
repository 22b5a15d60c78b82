/*
 * Exposes the pause state as a public field, so callbacks that arrive after onPause, such as
 * AutoFocusCallback, can check it and drop their work.
 */
package com.renvozo.camera;

import android.support.v4.app.Fragment;

/**
 * Fragment that remembers whether it is paused.
 */
public class BaseFragment extends Fragment {
    /**
     * Set in onPause and cleared in onResume.
     */
    public boolean paused;

    @Override
    public void onPause() {
        super.onPause();
        paused = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        paused = false;
    }
}
