/*
 * Gives fragments their host activity as a PanelListener, captured in onAttach.
 */
package com.renvozo.myxj.camera.selfie;

import android.app.Activity;
import android.support.v4.app.Fragment;

public class EventListenerFragment extends Fragment{
    protected PanelListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // An activity that does not implement PanelListener leaves listener null, which is why
        // subclasses null-check it.
        if(activity instanceof PanelListener){
            try {
                listener = (PanelListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + "must implement IOnSubmoduleGlobalEventListener");
            }
        }
    }
}
