/*
 * Makeup effects panel built on BaseEffectsFragment. It loads the makeup effect list, saves its
 * blur and vignette buttons to the makeup switches in SelfieSwitches, and uses
 * MoreMaterialsAdapter for a "more materials" bottom entry. Folding a sub node either hands off to
 * the companion makeup app or, when that app is missing, shows a dialog. The dialog's confirm
 * button downloads the app or opens its store page, depending on the distribution channel.
 */
package com.renvozo.myxj.camera.selfie;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.platform.AppUtil;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.myxj.camera.data.SelfieSwitches;
import com.renvozo.myxj.camera.util.FilterRandomizer;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.util.app.AppUtils;
import com.renvozo.widget.dialog.MakeupDialogBuilder;
import com.renvozo.widget.dialog.SafeDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SelfieMakeupFragment extends BaseEffectsFragment {
    public static final String TAG = SelfieMakeupFragment.class.getSimpleName();

    private SafeDialog moreAppDialog;
    private MakeupJumpListener makeupListener;

    public static SelfieMakeupFragment newInstance() {
        return new SelfieMakeupFragment();
    }


    /**
     * When package info exists with versionCode 130 or higher, control goes only to the listener
     * and nothing is launched here, so with no listener set nothing happens. Older versions or
     * missing package info launch the app directly. For example, versionCode 129 launches the app,
     * while 130 calls onJumpToMakeup.
     */
    final void openMakeupApp() {
        PackageInfo pkg = AppUtil.getPackageInfo6("com.renvozo.makeup");
        if (pkg != null && pkg.versionCode >= 130) {
            if (makeupListener != null) {
                makeupListener.onJumpToMakeup();
            }
        } else {
            AppUtil.launchApp(getActivity(), "com.renvozo.makeup");
        }
    }

    public void setOnMakeupListener(MakeupJumpListener makeupListener) {
        this.makeupListener = makeupListener;
    }

    @Override
    public void onBlurChanged(boolean isSelected) {
        SelfieSwitches.setMakeupBlurSwitch(isSelected);
    }

    @Override
    public void onDarkChanged(boolean isSelected) {
        SelfieSwitches.setMakeupDarkSwitch(isSelected);
    }

    @Override
    protected String getGroupName() {
        // Each call replaces effectSelector with a new FilterRandomizer as a side effect of
        // returning the list path.
        effectSelector = new FilterRandomizer();
        return "selfie/selfie_makeup_effects.plist";
    }

    @Override
    protected int getDefaultNodeType() {
        return SettingPreferences.getMakeupResIndex();
    }

    @Override
    protected boolean isHeadFoldEnabled() {
        return false;
    }

    @Override
    protected boolean isSubFoldEnabled() {
        return true;
    }

    @Override
    protected EffectAdapter createAdapter() {
        return new MoreMaterialsAdapter(this, getActivity());
    }

    @Override
    protected boolean isFilterMode() {
        return false;
    }

    /**
     * Runs the base behaviour first. The dialog is created once and reused, and show is skipped
     * while it is already visible. Any exception in this block is swallowed, so a failed launch or
     * dialog leaves the panel unchanged.
     */
    @Override
    protected void onSubNodeFolded() {
        super.onSubNodeFolded();
        try {
            if (AppUtil.isAppInstalled("com.renvozo.makeup")) {
                openMakeupApp();
            } else {
                if (moreAppDialog == null) {
                    moreAppDialog = new MakeupDialogBuilder(getActivity()).setConfirmListener(moreAppOnClick).create();
                }

                if (moreAppDialog != null && !moreAppDialog.isShowing()) {
                    moreAppDialog.show();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Logs a confirm event, then checks again whether the app is installed and logs a second event
     * when it opens it.
     */
    private DialogInterface.OnClickListener moreAppOnClick = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {

            HashMap<String, String> map1 = new HashMap<>();
            map1.put("更多素材下载APP_确定", "美妆相机");
            MobclickAgent.onEvent(getActivity(), "moreapp_yes", map1);

            if (AppUtil.isAppInstalled("com.renvozo.makeup")) {
                openMakeupApp();
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("更多素材调起其他APP", "美妆相机");
                MobclickAgent.onEvent(getActivity(), "moreapp_start", map2);
            } else {
                // Builds other than the Google channel download the package file into the download
                // directory. The Google channel opens the store page with a view intent instead
                // and prints any exception that occurs.
                if (!ApplicationConfigure.getInstance().isGoogleChannel()) {
                    AppUtils.startDownload(getActivity(), "https://downloads.example/companion_home.apk",
                            StorageUtil.downloadDir + "/");
                } else {

                    String gp_address = "https://play.google.com/store/apps/details?id=com.renvozo.makeup";
                    try {
                        Uri uri = Uri.parse(gp_address);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(it);
                    } catch (Exception exception) {
                        Debug.printStackTrace(exception);
                    }
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the buttons from the stored makeup switches so they match what onBlurChanged and
        // onDarkChanged last wrote.
        blurButton.setSelected(SelfieSwitches.isMakeupBlurOn());
        darkButton.setSelected(SelfieSwitches.isMakeupDarkOn());
    }
}
