/*
 * Shares photos and links by starting the Facebook app with an ACTION_SEND intent. handleRequest
 * picks sharePhoto or shareLink by request type. Each validates its input, calls checkInstalled,
 * builds the intent and passes it to start. start reports -1006 when no activity could be started
 * and -1001 otherwise. Photos are first written as a JPEG to a cache file so the app receives a
 * file URI.
 */
package com.renvozo.libmtsns.Facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.AccessToken;
import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.libmtsns.framwork.i.ShareRequest;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shares photos and links by handing them to the Facebook app (ACTION_SEND). As with the other
 * intent shares, -1001 is the last result: the Facebook app reports nothing back.
 */
public class PlatformFacebookSSOShare extends BasePlatform {
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    public PlatformFacebookSSOShare(Activity activity) {
        super(activity);
    }

    /**
     * Reports -1006 (or shows a toast) when the Facebook app is missing.
     */
    private boolean checkInstalled(int action, PlatformListener listener, boolean showToast) {
        // Only a return value of 1 counts as installed.
        if (SnsUtil.isPackageInstalled(getActivity(), FACEBOOK_PACKAGE) == 1) {
            return true;
        }
        String hint = getActivity().getString(R.string.share_uninstalled_facebook);
        // With showToast the listener hears nothing about the missing app; the caller just stops.
        if (showToast) {
            Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
        } else {
            dispatchError(action, new ShareResult(-1006, hint), listener);
        }
        return false;
    }

    private void sharePhoto(FacebookPhotosShareParams params) {
        // Checks run in order: photo (-1004), app installed, then login when needAuth is set
        // (-1003); the first failure ends the share.
        if (!SnsUtil.isBitmapAlive(params.photo)) {
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004), params.listener);
            return;
        }
        if (!checkInstalled(params.getType(), params.listener, params.showToast)) {
            return;
        }
        if (params.needAuth && !isLoggedIn()) {
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1003), params.listener);
            return;
        }
        // The photo is written where the Facebook app can read it.
        File dir = getActivity().getExternalCacheDir();
        // Uses the internal cache dir when getExternalCacheDir returns null; the fixed name means
        // each photo share overwrites the previous file.
        File file = new File(dir != null ? dir : getActivity().getCacheDir(), "facebook_share.jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            params.photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            SNSLog.error("Facebook photo not saved: " + e);
            // A write failure is reported as -1006 and no intent is started.
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1006), params.listener);
            return;
        } finally {
            // The stream is closed on every path; a failure to close is ignored.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/jpeg");
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        // The text is attached only when description is non-empty.
        if (!TextUtils.isEmpty(params.description)) {
            intent.putExtra(Intent.EXTRA_TEXT, params.description);
        }
        start(intent, params.getType(), params.listener);
    }

    private void shareLink(FacebookLinkShareParams params) {
        if (TextUtils.isEmpty(params.link)) {
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004), params.listener);
            return;
        }
        if (!checkInstalled(params.getType(), params.listener, params.showToast)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(FACEBOOK_PACKAGE);
        // The picture is attached only when its file exists; otherwise the share is plain text,
        // e.g. a stale picture path sends type text/plain with just the link and name.
        if (!TextUtils.isEmpty(params.picture) && new File(params.picture).exists()) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(params.picture)));
        } else {
            intent.setType("text/plain");
        }
        // The link is always sent as the text, with or without a picture.
        intent.putExtra(Intent.EXTRA_TEXT, params.link);
        if (!TextUtils.isEmpty(params.name)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.name);
        }
        start(intent, params.getType(), params.listener);
    }

    private void start(Intent intent, int action, PlatformListener listener) {
        try {
            // Any exception, such as no activity handling the intent, becomes -1006 and ends here.
            getActivity().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            dispatchError(action, ShareResult.fromCode(getActivity(), -1006), listener);
            return;
        }
        // Sent right after the app starts, not when the user finishes posting.
        dispatchError(action, new ShareResult(-1001, ""), listener);
    }

    @Override
    protected void handleRequest(ShareRequest request) {
        // Requests of other types, and any request while the activity is gone, are ignored without
        // a report.
        if (isActivityAlive()) {
            if (request instanceof FacebookPhotosShareParams) {
                sharePhoto((FacebookPhotosShareParams) request);
            } else if (request instanceof FacebookLinkShareParams) {
                shareLink((FacebookLinkShareParams) request);
            }
        }
    }

    /**
     * Logged in when the Facebook SDK has a signed-in user (see PlatformFacebook).
     */
    @Override
    public boolean isLoggedIn() {
        return AccessToken.getCurrentAccessToken() != null;
    }

    /**
     * Empty: start uses startActivity, not startActivityForResult, so no result comes back here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected ShareResult createResult(int code) {
        // E.g. -1004 gives the share_error_unknow text plus "(-1004)".
        return new ShareResult(code, getActivity().getString(R.string.share_error_unknow) + "(" + code + ")");
    }
}
