/*
 * Dialog button handler that finishes the activity hosting the given fragment. The permission
 * dialog uses it for its only button.
 */
package com.renvozo.myxj.camera;

import android.content.DialogInterface;

class FinishActivityListener implements DialogInterface.OnClickListener {

    final CameraAdjustFragment fragment;

    FinishActivityListener(CameraAdjustFragment frag) {
        fragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.getActivity().finish();
    }

}
