/*
 * Dream (particle) effects panel on BaseEffectsFragment. It loads the particle effect list in
 * filter mode with no folding and ties its blur and vignette buttons to the dream switches in
 * SelfieSwitches. It reads those switches again on every resume.
 */
package com.renvozo.myxj.camera.selfie;

import android.os.Bundle;
import android.view.View;

import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.util.FilterRandomizer;

public class SelfieParticleFragment extends BaseEffectsFragment {
    public static final String TAG = SelfieParticleFragment.class.getSimpleName();

    public static SelfieParticleFragment newInstance() {
        return new SelfieParticleFragment();
    }

    @Override
    public void onEffectReset() {
        if (blurButton != null) {
            blurButton.setSelected(SelfieSwitches.isDreamBlurOn());
        }
        if (darkButton != null) {
            darkButton.setSelected(SelfieSwitches.isDreamDarkOn());
        }
    }

    @Override
    public void onBlurChanged(boolean isSelected) {
        SelfieSwitches.setDreamBlurSwitch(isSelected);
    }

    @Override
    public void onDarkChanged(boolean isSelected) {
        SelfieSwitches.setDreamDarkSwitch(isSelected);
    }

    @Override
    protected String getGroupName() {
        // Each call replaces effectSelector with a new FilterRandomizer as a side effect of
        // returning the list path.
        effectSelector = new FilterRandomizer();
        return "selfie/selfie_particle_effects.plist";
    }

    @Override
    protected int getDefaultNodeType() {
        return SettingPreferences.getDreamResIndex();
    }

    @Override
    protected boolean isHeadFoldEnabled() {
        return false;
    }

    @Override
    protected boolean isSubFoldEnabled() {
        return false;
    }

    @Override
    protected EffectAdapter createAdapter() {
        return new EffectAdapter(this, getActivity());
    }

    @Override
    protected boolean isFilterMode() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the base resume, brings the buttons back in line with the stored dream switches,
        // picking up values written while the fragment was paused.
        onEffectReset();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }
}
