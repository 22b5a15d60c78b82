/*
 * Handles push links. On resume it reads the intent's URI and reports a click when the "id" query
 * parameter is positive. It records in SettingPreferences that the app was opened by a push and
 * with which open type. It then routes by URI host to home, feedback, the video camera, the album,
 * the camera, a web page or the miji page, finishing itself after each launch. The notification
 * for the parsed type is cancelled in the finally block whatever happens. Album results come back
 * through onActivityResult.
 */
package com.renvozo.meiyancamera.getuipush;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.renvozo.ad.Ad;
import com.renvozo.ad.AdWebviewActivity;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.BeautiferMijiActivity;
import com.renvozo.meiyancamera.FirstPageFragment;
import com.renvozo.meiyancamera.HomeActivity;
import com.renvozo.meiyancamera.HomeNavigator;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.meiyancamera.setting.FeedbackActivityNew;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.media.editor.CameraVideoActivity;
import com.renvozo.myxj.media.editor.adapter.CameraVideoPrefs;
import com.renvozo.util.app.ApplicationConfigure;
import com.myetueutu.meiamera.R;

public class PushSchemeActivity extends BaseActivity {
    private final String typeKey = "type";
    private final String urlKey = "url";
    private final String idKey = "id";
    private final String openAppHost = "openapp";
    private final String webviewHost = "webview";
    private final String feedbackHost = "feedback";
    private final String pictureLinkHost = "picture_link";

    private final String className = PushSchemeActivity.class.getName();

    /**
     * A cancelled result falls back to the home screen. Only an OK result with data for request
     * code 3 is passed to HomeNavigator; other OK results leave this activity open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            Intent mIntent = new Intent(this, HomeActivity.class);
            startActivity(mIntent);
            finish();
        } else if (resultCode == RESULT_OK && null != data) {
            if (requestCode == 3) {
                HomeNavigator.handlePickedImage(this, requestCode, resultCode, data);
                finish();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onResume() {
        super.onResume();
        int type = -1;
        int pushId = -1;
        Uri uri = getIntent().getData();
        if (uri != null) {
            String urlString = uri.toString();
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // A missing or non-numeric "type" or "id" makes parseInt throw, so the value stays -1,
            // which skips the click report and stores open type -1.
            try {
                type = Integer.parseInt(uri.getQueryParameter(typeKey));
            } catch (Exception e) {

            }
            try {
                pushId = Integer.parseInt(uri.getQueryParameter(idKey));
            } catch (Exception e) {

            }
            String url = uri.getQueryParameter(urlKey);
            Debug.d(className, " urlString=" + urlString + " scheme=" + scheme + " host=" + host + " type=" + type + " pushId = " + pushId);

            if (pushId > 0) {
                ExtralPushHelper.reportPushClicked(pushId);
            }

            try {
                SettingPreferences.getInstance().setOpenAppByExtralPush(true);

                // Types that are not special are stored as -1, overwriting any open type left by
                // an earlier push.
                if (Notifier.getInstance().isSpecialOpenType(type)) {
                    SettingPreferences.getInstance().setExtralPushOpenType(type);
                } else {
                    SettingPreferences.getInstance().setExtralPushOpenType(-1);
                }

                // "openapp" and "picture_link" both start home as the root of a new task, clearing
                // the back stack, with no transition animation.
                if (openAppHost.equals(host) || pictureLinkHost.equals(host)) {
                    Intent app = new Intent(this, HomeActivity.class);
                    app.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    app.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    app.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(app);
                    overridePendingTransition(0, 0);
                    finish();
                } else if (feedbackHost.equals(host)) {
                    Intent app = new Intent(this, FeedbackActivityNew.class);
                    app.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(app);
                    finish();
                } else if ("video".equals(host)) {
                    // When canOpenBeauty is false, home opens instead of the video camera.
                    if (HomeNavigator.canOpenBeauty()) {
                        CameraVideoPrefs.setFlashMode("off");
                        Intent intent = new Intent(PushSchemeActivity.this, CameraVideoActivity.class);
                        intent.putExtra("isFromGuide", true);
                        PushSchemeActivity.this.startActivity(intent);
                        finish();
                    } else {
                        Intent app = new Intent(this, HomeActivity.class);
                        startActivity(app);
                        finish();
                    }
                } else if ("beautify".equals(host)) {
                    // If the storage check fails this activity is not finished and stays on
                    // screen; the camera branch below behaves the same way.
                    if (FirstPageFragment.checkStorageSpace(false)) {
                        SettingPreferences.getInstance().setFromFunctionInline(false);
                        HomeNavigator.openAlbum(this);
                        finish();
                    }
                } else if ("camera".equals(host)) {
                    if (FirstPageFragment.checkStorageSpace(true)) {
                        SettingPreferences.getInstance().setFromFunctionInline(false);
                        HomeNavigator.startCameraWithWelcome(this);
                        finish();
                    }
                } else if (webviewHost.equals(host)) {
                    // The web view gets the raw "url" query parameter, which is null when the link
                    // has none.
                    Ad ad = new Ad();
                    ad.linkUrl = url;
                    Intent intent = new Intent(PushSchemeActivity.this, AdWebviewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mtAd", ad);
                    bundle.putBoolean("extral_push", true);
                    intent.putExtras(bundle);
                    PushSchemeActivity.this.startActivity(intent);
                    finish();
                } else if ("miji".equals(host)) {
                    Ad ad = new Ad();
                    ad.linkUrl = "http://www.videos.example/bianmei/index";
                    // Test builds append the current time as a query, so each open requests a
                    // different URL.
                    if (ApplicationConfigure.isForTest(getResources())) {
                        ad.linkUrl = "http://www.videos.example/bianmei/index?" + System.currentTimeMillis();
                    }
                    ad.title = getString(R.string.common__miji_title);
                    ad.adSpace = Ad.AdSpace.MIJI;
                    Intent intent = new Intent(this, BeautiferMijiActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("mtAd", ad);
                    bundle.putBoolean("extral_push", true);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    finish();
                }
            } catch (Exception e) {
                // errors are swallowed; the notification is still cancelled below
            } finally {
                // Runs after routing and after a swallowed exception; with an unparsed type it
                // cancels with -1.
                Notifier.getInstance().cancelNotify(type);
            }
        }
    }
}
