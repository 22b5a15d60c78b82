/*
 * Base fragment that copies the hosting activity's open type onto the intents it starts. This way,
 * activities launched from a fragment join the same type chain as those launched by the activity
 * itself. On the first onStart, it passes its root view once to ViewGroupHelper.initViews.
 */
package com.renvozo.library.util.ui.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;

import com.renvozo.library.util.ui.ViewGroupHelper;
import com.renvozo.library.util.ui.activity.TypeOpenActivity;
import com.renvozo.library.util.ui.activity.TypeOpenFragmentActivity;

/**
 * 子类如果不需要首次启动时对视图的处理，则设置{@link #viewInitialized}为{@code true}
 */

public class OpenTypeFragment extends Fragment {

    protected boolean viewInitialized = false;

    @Override
    public void startActivity(Intent intent) {
        FragmentActivity activity = getActivity();
        // With no host activity, the intent goes out without the extra. A host of neither
        // type-aware class gets -1, the same value onCreate falls back to when the extra is
        // absent.
        if (activity != null) {
            if (activity instanceof TypeOpenFragmentActivity) {
                intent.putExtra("default_open_type",
                        ((TypeOpenFragmentActivity) activity).getOpenType());
            } else if ((Object) activity instanceof TypeOpenActivity) {
                // The detour through Object lets this instanceof check and cast compile, whatever
                // the relation between TypeOpenActivity and FragmentActivity.
                intent.putExtra("default_open_type",
                        ((TypeOpenActivity) (Object) activity).getOpenType());
            } else {
                intent.putExtra("default_open_type", -1);
            }
        }
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Same host-type lookup as in startActivity, so results-based launches carry the type
            // too.
            if (activity instanceof TypeOpenFragmentActivity) {
                intent.putExtra("default_open_type",
                        ((TypeOpenFragmentActivity) activity).getOpenType());
            } else if ((Object) activity instanceof TypeOpenActivity) {
                intent.putExtra("default_open_type",
                        ((TypeOpenActivity) (Object) activity).getOpenType());
            } else {
                intent.putExtra("default_open_type", -1);
            }
        }
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set before initViews runs, so later onStart calls, such as returning to the
        // foreground, skip the initialisation.
        if (!viewInitialized) {
            viewInitialized = true;
            ViewGroupHelper.initViews((ViewGroup) getView(),false);
        }
    }
}
