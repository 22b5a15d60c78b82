/*
 * Runs the selfie screen's top menu: home, camera switch, fill light, flash and camera-settings
 * buttons, plus three popup windows for fill light, camera settings and flash. Each popup's
 * content view is inflated in onCreateView, but the window itself is created on first use and kept
 * in popupWindows, so showing one closes the others and dismissPopupWindows can close them all.
 * Choices are read from and saved to SettingPreferences and logged through ClickStatistics.
 * Actions that leave the menu go to the hosting activity, which onAttach requires to implement
 * TopMenuListener, while FlashSettingClickListener handles the flash window's buttons.
 */
package com.renvozo.myxj.camera.selfie;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvozo.camera.orientation.DeviceUtils;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.device.DeviceUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.base.FlurryFragment;
import com.renvozo.myxj.camera.util.CameraSettingUtil;
import com.renvozo.myxj.camera.util.CameraStatistics;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.List;

/**
 * <p/>
 * 自拍-顶部菜单ui管理类<br>
 * 1. 给用户操作自拍菜单
 */
public class TopMenuFragment extends FlurryFragment implements View.OnClickListener {
    public static final String TAG = TopMenuFragment.class.getSimpleName();

    /**
     * 顶部菜单 主布局
     */
    private View rootView;

    /**
     * 相机设置PopupWindow 弹出显示的View <br>
     * 美脸，触摸拍照，延时拍照
     */
    private View cameraSettingView;
    /**
     * 相机设置 PopupWindow
     */
    private PopupWindow cameraSettingWindow;

    /**
     * 切换摄像头按钮
     */
    private ImageButton cameraFaceButton;

    /**
     * 相机设置按钮（触摸拍照，美脸，定时拍照）<br>
     */
    private ImageButton cameraSettingsButton;

    /**
     * 闪光灯 PopupWindow 弹出显示的View <br>
     * 自动，开启，关闭，常亮
     */
    private View flashSettingView;
    /**
     * 闪光灯设置 PopupWindow
     */
    private PopupWindow flashWindow;
    /**
     * 闪光灯设置按钮
     */
    ImageButton flashButton;

    /**
     * "补光"按钮
     */
    private TextView fillLightText;

    /**
     * "补光"弹窗
     */
    private View fillLightView;

    /**
     * 补光 设置 PopupWindow
     */
    private PopupWindow fillLightWindow;

    /**
     * 遥控拍照
     */
    private ImageButton recStateButton;

    /**
     * 美脸按钮
     */
    private Button faceLiftButton;
    /**
     * 触摸拍照按钮
     */
    private Button touchButton;

    /**
     * The three delay states match the values kept by setSelfPhotoType: 0 off, 1 three, 2 six.
     */
    private final int DELAY_OFF = 0;
    private final int DELAY_THREE = DELAY_OFF + 1;
    private final int DELAY_SIX = DELAY_THREE + 1;
    private Button delayButton;

    /**
     * 已创建的 PopupWindow，同时只显示一个
     */
    private List<PopupWindow> popupWindows = new ArrayList<>();

    /**
     * 弹出 PopupWindow 用于设置控件，管理用回调监听
     */
    TopMenuListener menuListener;

    public static TopMenuFragment newInstance() {
        TopMenuFragment fragment = new TopMenuFragment();
        return fragment;
    }

    /**
     * Value 0 shows the off state and clears the selection, 1 shows the three state, and any other
     * value shows six. Bounds are set before setCompoundDrawables because that method draws with
     * the bounds a drawable already has.
     */
    private void setDelayState(int delayState) {
        if (delayState == DELAY_OFF) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.selfie_timing_off_ibtn_ic);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                delayButton.setCompoundDrawables(null, drawable, null, null);
            }
            delayButton.setSelected(false);
            delayButton.setText(R.string.selfie_timming_off);
        } else {
            if (1 == delayState) {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.selfie_timing_three_ibtn_ic);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    delayButton.setCompoundDrawables(null, drawable, null, null);
                }
                delayButton.setSelected(true);
                delayButton.setText(R.string.selfie_timming_three);
            } else {
                Drawable drawable = getResources().getDrawable(
                        R.drawable.selfie_timing_six_ibtn_ic);
                if (drawable != null) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                            drawable.getIntrinsicHeight());
                    delayButton.setCompoundDrawables(null, drawable, null, null);
                }
                delayButton.setSelected(true);
                delayButton.setText(R.string.selfie_timming_six);
            }
        }
    }

    /**
     * 主要开启 其他PopupWindow 的同时,需要关闭其它 PopupWindow 同时只能显示一个
     */
    private void dismissOthers(PopupWindow window) {
        // A null window closes nothing; the given window itself, null entries and hidden windows
        // are skipped, and a dismiss that throws is only logged.
        if (window != null) {
            for (PopupWindow popupWindow : popupWindows) {
                if (window != popupWindow && popupWindow != null && popupWindow.isShowing()) {
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        Debug.logException(e);
                    }
                }

            }
        }
    }

    /**
     * 创建 PopupWindow <br>
     * 0. 补光 PopupWindow <br>
     * 1. 相机设置 PopupWindow <br>
     * 2. 闪光灯 PopupWindow
     */
    private PopupWindow createPopupWindow(int type) {
        // Returns null while detached, so each caller checks the result before use; the content
        // views come from onCreateView, which must have run first.
        if (getActivity() == null) {
            return null;
        }
        PopupWindow popupWindow = new PopupWindow(getActivity());
        popupWindow.setAnimationStyle(R.style.flash_pop_anim);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.translate));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Type 0 is fill light, 1 camera settings, 2 flash; any other type returns a window with
        // no content view or width set.
        switch (type) {
            case 0:
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(fillLightView);
                break;

            case 1:
                //设置的窗口比较大
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setContentView(cameraSettingView);
                break;
            case 2:
                popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setContentView(flashSettingView);
                break;
            default:
                break;
        }
        return popupWindow;
    }

    /**
     * Text and selected state both follow touchTake; a null button is ignored.
     */
    private void updateTouchButton(boolean touchTake) {
        if (touchButton != null) {
            if (touchTake) {
                touchButton.setText(R.string.selfie_setting_touchphoto_open);
            } else {
                touchButton.setText(R.string.selfie_setting_touchphoto_close);
            }
            touchButton.setSelected(touchTake);
        }
    }

    /**
     * Puts the on or off icon to the left of the fill-light text; fillLightText must already be
     * assigned.
     */
    private void updateFillLight(boolean fillLight) {
        if (fillLight) {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.selfie_fill_light_on_ibtn_ic_sel);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                fillLightText.setCompoundDrawables(drawable, null, null, null);
            }
            fillLightText.setText(R.string.selfie_fill_light_on);
        } else {
            Drawable drawable = getResources().getDrawable(
                    R.drawable.selfie_fill_light_off_ibtn_ic_sel);
            if (drawable != null) {
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                        drawable.getIntrinsicHeight());
                fillLightText.setCompoundDrawables(drawable, null, null, null);
            }
            fillLightText.setText(R.string.selfie_fill_light_off);
        }
    }

    /**
     * 取消顶部菜单按钮的选中状态
     */
    private void clearButtonSelection() {
        // Clears only the selected highlight on the three top buttons. It is called before each
        // window is shown or hidden, so at most one button stays highlighted.
        cameraSettingsButton.setSelected(false);
        fillLightText.setSelected(false);
        flashButton.setSelected(false);
    }

    /**
     * Reached from the two buttons in the fill-light window: it shows a toast, clears highlights,
     * closes that window, updates the fill-light text and icon, saves the choice, then logs one of
     * four events chosen by mode type and on or off.
     */
    private void toggleFillLight(boolean isOn) {
        if (isOn) {
            ToastUtils.showCenteredToast(getString(R.string.selfie_fill_light_on_toast));
        } else {
            ToastUtils.showCenteredToast(getString(R.string.selfie_fill_light_off_toast));
        }
        //开关补光时关闭补光弹窗
        clearButtonSelection();
        if (fillLightWindow != null && fillLightWindow.isShowing()) {
            try {
                fillLightWindow.dismiss();
            } catch (Exception e) {
                Debug.logException(e);
            }
        }
        updateFillLight(isOn);
        SettingPreferences.getInstance().setFillLight(isOn);
        // Mode type 0 logs the first pair of events; every other mode type logs the second pair.
        if (SettingPreferences.getInstance().getSelfModeType() == 0) {
            if (isOn) {
                ClickStatistics.onEvent("0111");
            } else {
                ClickStatistics.onEvent("0112");
            }
        } else {
            if (isOn) {
                ClickStatistics.onEvent("011409");
            } else {
                ClickStatistics.onEvent("011410");
            }
        }
    }

    /**
     * 设置 切换摄像头 入口 显示状态
     */
    public void setCameraFaceVisible(boolean visible) {
        if (cameraFaceButton != null) {
            if (visible) {
                cameraFaceButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the button's space in the layout, so neighbouring buttons do not
                // shift.
                cameraFaceButton.setVisibility(View.INVISIBLE);

                //统计 0106
                ClickStatistics.onEvent("0106");
            }


        }
    }

    /**
     * connect picks the icon and the remote-control value recorded in CameraStatistics, "1" when
     * connected and "2" when not; show is passed straight to setVisibility, so it must be a View
     * visibility constant.
     */
    public void setRemoteControlState(boolean connect, int show) {
        if (recStateButton != null) {
            if (connect) {
                CameraStatistics.statsData.mRemoteControlValue="1";
                recStateButton.setImageResource(R.drawable.selfie_mt_rc_connected_ibtn_bg);
            } else {
                CameraStatistics.statsData.mRemoteControlValue = "2";
                recStateButton.setImageResource(R.drawable.selfie_mt_rc_dis_connected_ibtn_bg);
            }
            recStateButton.setVisibility(show);
        }

    }

    /**
     * 设置闪光灯显隐<br>
     * 隐藏闪光灯按钮
     */
    public void setFlashButtonVisible(boolean show, boolean selfieFlashable) {
        // The button shows only when both flags are true; flashButton must already exist from
        // onCreateView.
        if (show && selfieFlashable) {
            this.flashButton.setVisibility(View.VISIBLE);

        } else {
            this.flashButton.setVisibility(View.GONE);
        }

        // The event is logged only when show is false, not when just selfieFlashable is false.
        if (!show) {
            //统计 0105
            ClickStatistics.onEvent("0105");
        }

    }

    /**
     * 关闭所有 PopupWindow<br>
     * 返回是否有 PopupWindow 正在显示
     */
    public boolean dismissPopupWindows() {
        // Returns true when at least one window was showing; the top button highlights are cleared
        // even when none was.
        clearButtonSelection();
        boolean isShowing = false;
        for (PopupWindow window : popupWindows) {
            if (window != null && window.isShowing()) {
                isShowing = true;
                try {
                    window.dismiss();
                } catch (Exception e) {
                    Debug.logException(e);
                }
            }

        }
        return isShowing;
    }

    /**
     * Fails at once with a ClassCastException when the activity does not implement
     * TopMenuListener; onDetach clears the reference again.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            menuListener = (TopMenuListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnTopMenuInteractionListener");
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that BaseActivity.isRepeatedWithin(500) reports as repeated are dropped before
        // any case runs.
        if (BaseActivity.isRepeatedWithin(500)) {
            return;
        }
        switch (v.getId()) {
            // canRunAction is asked with false here and with true for the camera options below; a
            // false answer stops the action.
            case R.id.ibtn_gohome:
                if (menuListener != null) {
                    if (!menuListener.canRunAction(false)) {
                        return;
                    }
                    menuListener.onGoHome();
                }

                break;
            //调节延迟效果
            case R.id.btn_delay:
                if (menuListener != null && delayButton != null) {
                    int delayType = SettingPreferences.getInstance().getSelfPhotoType();
                    // Cycles 0 to 1 to 2 and back to 0, and a stored value other than 0 or 1 also
                    // returns to 0. For example a stored 1 becomes 2, which shows the six state
                    // and is saved.
                    if (delayType == DELAY_OFF) {
                        delayType = DELAY_THREE;
                    } else if (DELAY_THREE == delayType) {
                        delayType += 1;
                    } else {
                        delayType = DELAY_OFF;
                    }
                    setDelayState(delayType);
                    SettingPreferences.getInstance().setSelfPhotoType(delayType);
                }
                break;
            case R.id.btn_touch:

                // Flips the stored touch-photo flag, shows it on the button, saves it and logs an
                // event for the new state.
                if (menuListener != null && faceLiftButton != null) {
                    boolean isTouchTheCameraButton = SettingPreferences.getInstance().isSelfTouchPhoto();
                    isTouchTheCameraButton = !isTouchTheCameraButton;
                    updateTouchButton(isTouchTheCameraButton);
                    SettingPreferences.getInstance().setSelfTouchPhoto(isTouchTheCameraButton);
                    Debug.logMessage(TAG, ">>>change touchTakePic = " + isTouchTheCameraButton);
                    if (isTouchTheCameraButton) {
                        ClickStatistics.onEvent("010203");
                    } else {
                        ClickStatistics.onEvent("010204");
                    }

                }

                break;
            case R.id.btn_face_lift: {
                // Flips the stored auto-beauty flag; only the button's selected state shows it.
                if (menuListener != null && faceLiftButton != null) {
                    boolean faceLift = SettingPreferences.getInstance().isAutoBeauty();
                    faceLift = !faceLift;
                    faceLiftButton.setSelected(faceLift);
                    SettingPreferences.getInstance().setAutoBeauty(faceLift);
                    Debug.logMessage(TAG, ">>>change faceLift = " + faceLift);
                }
                break;
            }
            case R.id.ll_fill_light_on: {
                toggleFillLight(true);
                break;
            }

            case R.id.ll_fill_light_off: {
                toggleFillLight(false);
                break;
            }

            case R.id.ll_fill_light:
                // Tapping the fill-light entry toggles its window: a tap while it shows closes it,
                // otherwise the other windows close first and the entry is highlighted.
                if (menuListener.canRunAction(true)) {
                    if (fillLightWindow == null) {
                        // Each window is created lazily once and registered in popupWindows, so
                        // dismissOthers and dismissPopupWindows can reach it.
                        fillLightWindow = createPopupWindow(0);
                        popupWindows.add(fillLightWindow);
                    }
                    if (fillLightWindow != null) {
                        clearButtonSelection();
                        if (fillLightWindow.isShowing()) {
                            try {
                                fillLightWindow.dismiss();
                            } catch (Exception e) {
                                Debug.logException(e);
                            }
                        } else {
                            dismissOthers(fillLightWindow);
                            fillLightText.setSelected(true);
                            // Offsets are in pixels: x is -6 dp, and y is 3 dp plus the gap
                            // between the stored camera top height and selfie_top_height. At
                            // density 3 with a top height 20 px above that dimension, the window
                            // sits 18 px to the left and 29 px below the text.
                            fillLightWindow.showAsDropDown(fillLightText,
                                    (int) (-6 * DeviceUtil.getDensity()),
                                    (int) (3 * DeviceUtil.getDensity()) + SettingPreferences.getInstance().getCameraTopHeight() - getResources().getDimensionPixelOffset(
                                            R.dimen.selfie_top_height));
                        }
                    }
                }
                break;
            case R.id.ibtn_camera_settings:
                // The click is logged before canRunAction is asked, so blocked attempts are
                // counted too.
                if (SettingPreferences.getInstance().getSelfModeType() == 0) {
                    ClickStatistics.onEvent("0102");
                } else {
                    ClickStatistics.onEvent("011402");
                }
                if (menuListener != null && cameraSettingsButton != null) {
                    if (!menuListener.canRunAction(true)) {
                        return;
                    }
                    if (cameraSettingWindow == null) {
                        cameraSettingWindow = createPopupWindow(1);
                        popupWindows.add(cameraSettingWindow);
                    }
                    if (cameraSettingWindow != null) {
                        clearButtonSelection();
                        if (cameraSettingWindow.isShowing()) {
                            try {
                                cameraSettingWindow.dismiss();
                            } catch (Exception e) {
                                Debug.logException(e);
                            }
                        } else {
                            dismissOthers(cameraSettingWindow);
                            cameraSettingsButton.setSelected(true);
                            // Anchored to the whole menu with no x offset, matching the full-width
                            // window set up in createPopupWindow.
                            cameraSettingWindow.showAsDropDown(rootView, 0,
                                    SettingPreferences.getInstance().getCameraTopHeight() - getResources().getDimensionPixelOffset(
                                            R.dimen.selfie_top_height));
                        }
                    }
                }
                break;
            case R.id.ibtn_camera_face:
                if (menuListener != null) {
                    if (!menuListener.canRunAction(true)) {
                        return;
                    }
                    // All popups are closed before the camera switch is requested.
                    dismissPopupWindows();
                    menuListener.onSwitchCamera();
                }
                break;
            case R.id.ibtn_flash:

                // Same toggle as the fill-light entry, but here the event is logged only after
                // canRunAction allows the action.
                if (menuListener.canRunAction(true)) {
                    if (SettingPreferences.getInstance().getSelfModeType() == 0) {
                        ClickStatistics.onEvent("0103");
                    } else {
                        ClickStatistics.onEvent("011403");
                    }
                    if (flashWindow == null) {
                        flashWindow = createPopupWindow(2);
                        popupWindows.add(flashWindow);
                    }
                    if (flashWindow != null) {
                        clearButtonSelection();
                        if (flashWindow.isShowing()) {
                            try {
                                flashWindow.dismiss();
                            } catch (Exception e) {
                                Debug.logException(e);
                            }
                        } else {
                            dismissOthers(flashWindow);
                            flashButton.setSelected(true);
                            // Uses -3 dp for x and the same y rule as the fill-light window, so at
                            // density 3 x is -9 px.
                            flashWindow.showAsDropDown(flashButton,
                                    (int) (-3 * DeviceUtil.getDensity()),
                                    (int) (3 * DeviceUtil.getDensity()) + SettingPreferences.getInstance().getCameraTopHeight() - getResources().getDimensionPixelOffset(
                                            R.dimen.selfie_top_height));
                        }
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.selfie_top_menu_fragment, container, false);

        //相机设置按钮
        cameraSettingsButton = (ImageButton) rootView
                .findViewById(R.id.ibtn_camera_settings);
        cameraSettingsButton.setOnClickListener(this);

        // - 拍摄设置 窗体部分 start
        cameraSettingView = inflater.inflate(R.layout.camera_setting_window, container, false);

        //美脸按钮
        faceLiftButton = (Button) cameraSettingView.findViewById(R.id.btn_face_lift);
        // cameraSettingView, like fillLightView and flashSettingView, is inflated with
        // attachToRoot false and never added to rootView; it only becomes popup content in
        // createPopupWindow.
        faceLiftButton.setOnClickListener(this);
        //取 美脸 设置 默认选中
        faceLiftButton.setSelected(SettingPreferences.getInstance().isAutoBeauty());

        //触摸拍照按钮
        touchButton = (Button) cameraSettingView.findViewById(R.id.btn_touch);
        touchButton.setOnClickListener(this);
        //更新触摸拍照按钮
        updateTouchButton(SettingPreferences.getInstance().isSelfTouchPhoto());

        //延迟拍照按钮
        delayButton = (Button) cameraSettingView.findViewById(R.id.btn_delay);
        delayButton.setOnClickListener(this);

        /**切换摄像头按钮*/
        cameraFaceButton = (ImageButton) rootView.findViewById(R.id.ibtn_camera_face);
        // The camera-switch button lives in rootView, not in the settings window.
        cameraFaceButton.setOnClickListener(this);

        // - 拍摄设置 窗体部分 end

        setDelayState(SettingPreferences.getInstance().getSelfPhotoType());

        // 补光 窗体部分 start
        fillLightView = inflater.inflate(R.layout.fill_light_setting_window, container, false);
        fillLightView.findViewById(R.id.ll_fill_light_on).setOnClickListener(this);
        fillLightView.findViewById(R.id.ll_fill_light_off).setOnClickListener(this);

        rootView.findViewById(R.id.ll_fill_light).setOnClickListener(this);
        // fillLightText must be assigned before updateFillLight runs just below.
        fillLightText = (TextView) rootView.findViewById(R.id.tv_fill_light);
        // 补光 窗体部分 end
        updateFillLight(SettingPreferences.getInstance().isFillLight());

        flashButton = (ImageButton) rootView
                .findViewById(R.id.ibtn_flash);
        flashButton.setOnClickListener(this);

        // A stored flash mode outside FLASH_ICON_RES throws here; the exception is logged and the
        // button keeps its layout icon.
        try {

	        flashButton.setImageResource(CameraSettingUtil.FLASH_ICON_RES[SettingPreferences
			        .getInstance().getSelfFlashMode()]);
        } catch (Exception e) {
            Debug.logException(e);
        }

        // 返回首页按钮
        rootView.findViewById(R.id.ibtn_gohome).setOnClickListener(this);


        // - 闪光灯设置  主布局 start

        flashSettingView = inflater.inflate(R.layout.flash_setting_window,
                container, false);
        // Each flash option gets its own FlashSettingClickListener, which maps the clicked id to a
        // mode.
        flashSettingView.findViewById(R.id.ibtn_flash_auto).setOnClickListener(
                new FlashSettingClickListener(this));

        flashSettingView.findViewById(R.id.ibtn_flash_on).setOnClickListener(
                new FlashSettingClickListener(this));
        flashSettingView.findViewById(R.id.ibtn_flash_off).setOnClickListener(
                new FlashSettingClickListener(this));

        //支持的机型中开启 常亮
        if (DeviceUtils.isNotBlockedDevice()) {
            // The always-on option is wired only when DeviceUtils.isNotBlockedDevice() is true and
            // is hidden otherwise.
            flashSettingView.findViewById(R.id.ibtn_flash_light)
                    .setOnClickListener(
                            new FlashSettingClickListener(this));
        } else {
            flashSettingView.findViewById(R.id.ibtn_flash_light)
                    .setVisibility(View.GONE);
        }
        //设置遥控
        recStateButton = (ImageButton) rootView.findViewById(R.id.ibtn_rec_state);

        // recStateButton keeps its layout state until setRemoteControlState is called.
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        menuListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Popups are closed on pause so none stays over the screen while the fragment is not
        // active.
        dismissPopupWindows();
        clearButtonSelection();
    }
}
