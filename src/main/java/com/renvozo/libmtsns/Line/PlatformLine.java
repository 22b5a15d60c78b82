/*
 * Hands an image file to the LINE app through an ACTION_SEND intent addressed to the package
 * jp.naver.line.android. handleRequest acts only while the activity is alive and only for
 * LineImageParams. shareImage checks, in order, the path, whether the app is installed, and
 * whether the file exists. An empty path or missing file reports -1004. A missing app shows a
 * toast or reports -1006. Otherwise -1001 is reported before the intent starts. No login is
 * involved, and isLoggedIn returns true.
 */
package com.renvozo.libmtsns.Line;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.Callback;
import com.renvozo.libmtsns.framwork.i.ShareRequest;
import com.renvozo.libmtsns.framwork.util.SnsUtil;

import java.io.File;

public class PlatformLine extends BasePlatform {

    public PlatformLine(Activity activity) {
        super(activity);
    }

    @Override
    protected ShareResult createResult(int code) {
        return null;
    }

    private void shareImage(LineImageParams params) {
        if (TextUtils.isEmpty(params.imagePath)) {
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004),
                    params.listener, new Object[0]);
            return;
        }
        int packageVersion = SnsUtil.isPackageInstalled(getActivity(), "jp.naver.line.android");
        // Any value other than 1 from isPackageInstalled is treated as not installed.
        if (packageVersion != 1) {
            if (TextUtils.isEmpty(params.hintText)) {
                params.hintText = getActivity().getString(R.string.share_uninstalled_line);
            }

            // With showToast true, only the toast appears and the listener receives nothing.
            if (params.showToast) {
                Toast.makeText(getActivity(), params.hintText, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(params.getType(), new ShareResult(-1006, params.hintText), params.listener, new Object[0]);
            }
            return;
        }

        File file = new File(params.imagePath);
        if (!file.exists()) {
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004),
                    params.listener, new Object[0]);
            return;
        }

        // Sent once all checks pass and before the intent is built.
        dispatchError(params.getType(), new ShareResult(-1001, ""), params.listener, new Object[0]);

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setPackage("jp.naver.line.android");
            // Only the image stream is attached; the request's description is not sent to LINE.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // A launch failure is reported as -1006 after the -1001 already sent.
            getActivity().startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1006), params.listener, new Object[0]);
        }
    }



    @Override
    public void authorize() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void handleCallback(Callback callback) {
    }

    @Override
    protected void handleRequest(ShareRequest params) {
        // Other request types, and any request arriving after the activity is gone, are dropped
        // silently.
        if (this.isActivityAlive()) {
            if (params instanceof LineImageParams) {
                shareImage((LineImageParams) params);
            }
        }
    }

    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public void onError(int code) {

    }
}
