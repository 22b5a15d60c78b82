/*
 * Configures the shared effects panel for the beauty menu: it loads the selfie filter effect list,
 * uses a random effect selector, keeps only sub-level nodes foldable and builds a
 * SelfieEffectAdapter. The selfie-mode flag travels through the fragment arguments from
 * newInstance to onCreate. It decides both filter mode and whether blur and fill-light changes
 * reach the listener. Blur and dark switch states are saved in SelfieSwitches and pushed back onto
 * the buttons on each resume.
 */
package com.renvozo.myxj.camera.selfie;

import android.os.Bundle;
import android.view.View;

import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.util.FilterRandomizer;
import com.renvozo.myxj.camera.util.ThirdAppJumpUtil;

public class BeautyMenuFragment extends BaseEffectsFragment {

    public static final String TAG              = BeautyMenuFragment.class.getSimpleName();
    private             boolean isSelfieMode    = false;
    public static BeautyMenuFragment newInstance(boolean isSelfMode) {
        BeautyMenuFragment fragment = new BeautyMenuFragment();
        Bundle args = new Bundle();
        args.putBoolean("KEY_SELFIE_MODE", isSelfMode);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isFilterMode() {
        return isSelfieMode;
    }

    /**
     * Brings the blur and dark buttons in line with SelfieSwitches; the listener is told only when
     * a button actually changed and only in selfie mode, always with false as the second argument.
     */
    @Override
    public void onEffectReset() {
        if(blurButton != null){
            if (blurButton.isSelected() != SelfieSwitches.isEffectBlurOn()){
                blurButton.setSelected(SelfieSwitches.isEffectBlurOn());
                if (listener != null && isSelfieMode) {
                    listener.setTouchPhotoState(blurButton.isSelected(), false);
                }
            }
        }

        if(darkButton != null){
            if (darkButton.isSelected() != SelfieSwitches.isEffectDarkOn()){
                darkButton.setSelected(SelfieSwitches.isEffectDarkOn());
                if (listener != null && isSelfieMode) {
                    listener.setFillLightState(darkButton.isSelected(), false);
                }
            }
        }

    }

    @Override
    public void onBlurChanged(boolean isBlur) {
        SelfieSwitches.setEffectBlurSwitch(isBlur);
    }

    @Override
    public void onDarkChanged(boolean isDark) {
        SelfieSwitches.setEffectDarkSwitch(isDark);
    }

    /**
     * Besides returning the effect list path, this assigns a new FilterRandomizer to
     * effectSelector every time it is called.
     */
    @Override
    protected String getGroupName() {
        effectSelector = new FilterRandomizer();
        return "selfie/selfie_filter_effects.plist";
    }

    @Override
    protected int getDefaultNodeType() {
        return SettingPreferences.getEffectResIndex();
    }

    @Override
    protected boolean isHeadFoldEnabled() {
        return false;
    }

    /**
     * 二级节点可收缩
     */
    @Override
    protected boolean isSubFoldEnabled() {
        return true;
    }

    @Override
    protected EffectAdapter createAdapter() {
        return new SelfieEffectAdapter(this, getActivity());
    }

    /**
     * Folding a sub-node also opens a third-party app through ThirdAppJumpUtil, skipped when the
     * fragment has no activity.
     */
    @Override
    protected void onSubNodeFolded() {
        super.onSubNodeFolded();
        if(getActivity() != null) {
            ThirdAppJumpUtil.jumpToThirdApp(getActivity(), isSelfieMode);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if(arguments!=null){
            isSelfieMode = arguments.getBoolean("KEY_SELFIE_MODE",false);
        }
    }

    /**
     * Re-syncing here picks up switch changes made while the fragment was not resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        onEffectReset();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
