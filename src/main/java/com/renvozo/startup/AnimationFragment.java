/*
 * Base class for the guide pages. It keeps animationEnabled across recreation by saving it under
 * "animation_key" and reading it back in onCreate, and it requires each page to provide
 * restartAnimation.
 */
package com.renvozo.startup;

import android.os.Bundle;
import android.os.Handler;

import com.renvozo.myxj.base.FlurryFragment;

public abstract class AnimationFragment extends FlurryFragment {
    protected boolean animationEnabled = false;
    protected Handler handler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // On first creation there is no saved bundle, so the flag stays false.
            animationEnabled = savedInstanceState.getBoolean("animation_key", false);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("animation_key", animationEnabled);
    }

    public abstract void restartAnimation();

}
