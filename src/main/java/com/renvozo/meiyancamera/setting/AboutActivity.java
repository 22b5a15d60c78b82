/*
 * Shows an about screen with a version label, a button that opens the official site in a browser
 * and a button that replays the start guide as a fragment in the fl_start_guide container.
 * onCreate sets the layout, then runs initViews before bindListeners and showVersionInfo, because
 * both use the view fields initViews fills. The guide fragment is removed when it reports that it
 * finished or that an ad was dismissed, or when the back key is pressed while it is showing.
 */
package com.renvozo.meiyancamera.setting;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.meiyancamera.GuideFragment;
import com.renvozo.meiyancamera.StartupAdCallback;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.util.app.AppUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.dialog.ToastUtils;
import com.mt.stats.ClickStatistics;
import com.myetueutu.meiamera.R;

public class AboutActivity extends BaseActivity implements View.OnClickListener, StartupAdCallback {
    private Button cancelButton;
    private TextView versionText;
    private Button officialButton;
    private Button welcomePageButton;

    private void openOfficialSite() {
        try {
            // If no installed app handles the VIEW intent, startActivity throws; the catch turns
            // that into a toast instead of a crash.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://www.app-homepage.example/android/")));
        } catch (Exception exception) {
            exception.printStackTrace();
            ToastUtils.showToast(getString(R.string.setting__browser_isn_ormal));
        }
    }

    private void showStartGuide() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        GuideFragment newFragment = GuideFragment.newInstance(false);
        // An exit animation of 0 means the fragment being replaced leaves without animation.
        transaction.setCustomAnimations(R.anim.fade_in, 0);
        transaction.setTransition(4097);
        // commitAllowingStateLoss lets the transaction run even after the activity state was
        // saved, at the cost that the change may be lost on restore.
        transaction.replace(R.id.fl_start_guide, newFragment).commitAllowingStateLoss();
    }

    private void hideStartGuide() {
        FragmentManager manager = getSupportFragmentManager();
        Fragment removeFragment = manager.findFragmentById(R.id.fl_start_guide);
        // With no guide showing, the lookup gives null and nothing happens, so a repeated callback
        // after removal does nothing.
        if (removeFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setCustomAnimations(R.anim.fade_out, 0);
            transaction.setTransition(8192);
            // Plain commit throws IllegalStateException if called after the activity state was
            // saved.
            transaction.remove(removeFragment).commit();
        }
    }

    /**
     * Both this and onAdDismissed end in the same fade-out removal of the guide.
     */
    @Override
    public void onGuideFinished() {
        hideStartGuide();
    }

    @Override
    public void onAdDismissed() {
        hideStartGuide();
    }

    protected void initViews() {
        this.cancelButton = (Button) findViewById(R.id.btn_cancel);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.common__about);
        this.versionText = (TextView) findViewById(R.id.app_version);
        this.officialButton = (Button) findViewById(R.id.about_official);
        this.welcomePageButton = (Button) findViewById(R.id.about_welcomepage);
        // On this channel the site button and its divider are set to View.GONE (8), so they take
        // no layout space and cannot be clicked.
        if (ApplicationConfigure.isGoogleChannel()) {
            this.officialButton.setVisibility(8);
            findViewById(R.id.setting_division).setVisibility(8);
        }
    }

    protected void bindListeners() {
        this.cancelButton.setOnClickListener(this);
        this.officialButton.setOnClickListener(this);
        this.welcomePageButton.setOnClickListener(this);
    }

    protected void showVersionInfo() {
        // True selects the test-build label, false the release label; the beta check below then
        // overrides either one.
        Boolean synthesis_address = AppUtils.checkResources(getResources());
        PackageManager packageManager = getPackageManager();
        String versionName = null;
        try {
            versionName = packageManager.getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        String appVersionType = synthesis_address.booleanValue() ? getResources().getString(R.string.common__ceshiban) : getResources().getString(R.string.common__zhengshiban);
        if (ApplicationConfigure.isBeta()) {
            appVersionType = getResources().getString(R.string.common__gongceban);
        }
        // For example, versionName "5.2" on a beta build gives "V 5.2 " followed by the gongceban
        // string.
        this.versionText.setText("V " + versionName + " " + appVersionType);
    }

    /**
     * Removes the guide like hideStartGuide but with no fade animation, and returns whether a
     * fragment was actually removed so onKeyDown can decide whether to consume the key.
     */
    public boolean dismissStartGuide() {
        FragmentManager manager = getSupportFragmentManager();
        boolean result = true;
        Fragment removeFragment = manager.findFragmentById(R.id.fl_start_guide);
        if (removeFragment != null) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.setTransition(8192);
            transaction.remove(removeFragment).commit();
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.about_official:
                // The statistics event is sent before the action, so it is recorded even if the
                // browser cannot be opened.
                ClickStatistics.onEvent("511101");
                openOfficialSite();
                break;
            case R.id.about_welcomepage:
                ClickStatistics.onEvent("511102");
                showStartGuide();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ids looked up in initViews must exist in this layout or the casts and listener calls
        // there fail.
        setContentView(R.layout.app_update);
        initViews();
        bindListeners();
        showVersionInfo();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first closes the start guide if it is showing
        if (keyCode != 4 || !dismissStartGuide()) {
            // Key code 4 is KEYCODE_BACK; any other key, or back with no guide to remove, goes to
            // the superclass handling.
            return super.onKeyDown(keyCode, event);
        }
        // Returning true consumes the back press, so it only closes the guide and goes no further.
        return true;
    }
}
