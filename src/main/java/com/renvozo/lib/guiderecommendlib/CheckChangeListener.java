/*
 * Copies the checkbox state into GuideRecommendManager's stored install flag each time the user
 * toggles it, using the fragment's activity as the context.
 */
package com.renvozo.lib.guiderecommendlib;

import android.widget.CompoundButton;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    final GuideRecommendFragment owner;

    CheckChangeListener(GuideRecommendFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        GuideRecommendManager.setNeedInstall(owner.getActivity(), checked);
    }
}
