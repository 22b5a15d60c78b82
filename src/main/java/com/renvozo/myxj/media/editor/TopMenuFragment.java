/*
 * Shows the top bar of the video recorder, with back, switch-camera and flash buttons, and sends
 * their clicks to the host activity, which onAttach requires to implement TopMenuListener. The
 * flash mode lives in CameraVideoPrefs, so the flash button's selected state is read from and
 * written to that preference. The flags flashShown and switchCameraShown record what the owner
 * allowed, so showMenu brings back only those buttons after hideMenu. updateFlashVisibility and
 * updateFlashSelected use flashButton without a null check, so they must run after onCreateView.
 */
package com.renvozo.myxj.media.editor;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.base.FlurryFragment;
import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;
import com.myetueutu.meiamera.R;

public class TopMenuFragment extends FlurryFragment implements View.OnClickListener {
    public static final String TAG = TopMenuFragment.class.getSimpleName();
    private TopMenuListener listener;

    public static TopMenuFragment newInstance() {
        TopMenuFragment f = new TopMenuFragment();
        return f;
    }

    private Button switchCameraButton;
    private Button backButton;
    private Button flashButton;
    /**
     * Set only by updateFlashVisibility; showMenu makes the flash button visible only while this
     * is true.
     */
    private boolean flashShown;
    /**
     * Starts true, so hideMenu and showMenu act on the switch button until
     * setSwitchCameraVisible(false) is called.
     */
    boolean switchCameraShown = true;

    /**
     * A stored "off" becomes torch, and any other stored value becomes off, so the button works as
     * a two-state toggle.
     */
    private void toggleFlash() {
        // The literal matches Camera.Parameters.FLASH_MODE_OFF, which getFlashMode returns when
        // nothing is stored, so a fresh install starts in this branch.
        if ("off".equals(CameraVideoPrefs.getFlashMode())) {
            if (listener != null) {
                CameraVideoPrefs.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                listener.onFlashModeChanged(Camera.Parameters.FLASH_MODE_TORCH);
            }

            flashButton.setSelected(true);
        } else {
            if (listener != null) {
                CameraVideoPrefs.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                listener.onFlashModeChanged(Camera.Parameters.FLASH_MODE_OFF);
            }
            flashButton.setSelected(false);
        }
    }

    /**
     * The flag is kept even before the view exists so later showMenu calls honour it; hiding uses
     * INVISIBLE, which keeps the button's space in the layout.
     */
    public void setSwitchCameraVisible(boolean visible) {
        switchCameraShown = visible;
        if (switchCameraButton != null) {
            if (visible)
                switchCameraButton.setVisibility(View.VISIBLE);
            else
                switchCameraButton.setVisibility(View.INVISIBLE);
        }
    }

    public void updateFlashVisibility(boolean mustShow, boolean isFront) {

        // The flash shows only when both flags are true and the model is not the one excluded
        // here; the selected state is refreshed before the button becomes visible, and GONE frees
        // its layout space, unlike hideMenu.
        if (mustShow && isFront && !"Lenovo A789".equals(DeviceUtil.getDeviceModel())) {
            updateFlashSelected();

            flashButton.setVisibility(View.VISIBLE);
            flashShown = true;
        } else {
            flashButton.setVisibility(View.GONE);
            flashShown = false;
        }
    }

    /**
     * Picks square or full-screen drawables from the current SettingPreferences value; each button
     * is null-checked, so a call before onCreateView changes nothing.
     */
    public void updateLayoutForSquare() {
        boolean isSquare = SettingPreferences.isVideoSquare();
        if (backButton != null) {
            backButton.setBackgroundResource(isSquare ? R.drawable.video__drawable_btn_media_square_back_selector : R.drawable.video__drawable_btn_media_full_back_selector);
        }
        if (switchCameraButton != null) {
            switchCameraButton.setBackgroundResource(isSquare ? R.drawable.video__drawable_btn_media_square_switch_camera_selector :
                    R.drawable.video__drawable_btn_media_full_switch_camera_selector);
        }
        if (flashButton != null) {
            flashButton.setBackgroundResource(isSquare ? R.drawable.video__drawable_ic_media_flash_square_selector : R.drawable.video__drawable_ic_media_flash_full_selector);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_video_top_menu, container, false);
        switchCameraButton = (Button) v.findViewById(R.id.btn_switch_camera);
        switchCameraButton.setOnClickListener(this);

        backButton = (Button) v.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);

        flashButton = (Button) v.findViewById(R.id.btn_flash);
        flashButton.setOnClickListener(this);

        // Applies the square or full backgrounds as soon as the buttons exist.
        updateLayoutForSquare();

        return v;
    }

    /**
     * Any stored mode other than "off", such as torch, shows the button as selected.
     */
    public void updateFlashSelected() {
        if ("off".equals(CameraVideoPrefs.getFlashMode())) {
            flashButton.setSelected(false);
        } else {
            flashButton.setSelected(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * INVISIBLE keeps the layout from shifting; the switch button is touched only when
     * switchCameraShown, so one hidden by setSwitchCameraVisible stays hidden.
     */
    public void hideMenu() {
        if (flashButton != null) {
            flashButton.setVisibility(View.INVISIBLE);
        }

        if (switchCameraShown && switchCameraButton != null) {
            switchCameraButton.setVisibility(View.INVISIBLE);
        }

        if (backButton != null) {
            backButton.setVisibility(View.INVISIBLE);
        }
    }

    public void showMenu() {
        // The flash comes back only if updateFlashVisibility last allowed it.
        if (flashButton != null && flashShown) {
            flashButton.setVisibility(View.VISIBLE);
        }

        if (switchCameraShown && switchCameraButton != null) {
            switchCameraButton.setVisibility(View.VISIBLE);
        }

        if (backButton != null) {
            backButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement TopMenuListener fails here with a message naming the
            // activity.
            listener = (TopMenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnTopMenuInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that later clicks skip every listener call.
        listener = null;
    }

    @Override
    public void onClick(View v) {
        // Clicks for which BaseActivity.isRepeatedWithin(500) reports true are dropped before any
        // button is handled.
        if (BaseActivity.isRepeatedWithin(500))
            return;
        switch (v.getId()) {
            case R.id.btn_back:
                if (listener != null) {
                    listener.onBack();
                }
                break;
            case R.id.btn_switch_camera:
                if (listener != null && listener.canSwitchCamera()) {
                    listener.onSwitchCamera();
                }
                break;
            case R.id.btn_flash:
                // The flash toggle is gated by canSwitchCamera as well, so it is blocked whenever
                // switching is.
                if (listener != null && listener.canSwitchCamera()) {
                    toggleFlash();
                }
                break;
        }
    }
}
