/*
 * Hands an image or video file to the Instagram app through an ACTION_SEND intent addressed to the
 * package com.instagram.android. handleRequest acts only while the activity is alive and routes by
 * request class; any other request type is ignored. Each share checks, in order, the path, whether
 * the app is installed, and whether the file exists. An empty path or missing file reports -1004.
 * A missing app either shows a toast or reports -1006. Otherwise -1001 is reported before the
 * intent starts. There is no login step: isLoggedIn returns true and the other lifecycle hooks are
 * empty.
 */
package com.renvozo.libmtsns.Instagram;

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

public class PlatformInstagram extends BasePlatform {

    public PlatformInstagram(Activity activity) {
        super(activity);
    }

    @Override
    protected ShareResult createResult(int code) {
        // Returns null; this class builds results through ShareResult directly.
        return null;
    }

    private void shareImage(InstagramImageParams params) {
        if (TextUtils.isEmpty(params.imagePath)) {
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004),
                    params.listener, new Object[0]);
            return;
        }

        int packageVersion = SnsUtil.isPackageInstalled(getActivity(), "com.instagram.android");
        // Only a return value of 0 counts as not installed here; any other value goes on to the
        // share.
        if (packageVersion == 0) {
            if (TextUtils.isEmpty(params.hintText)) {
                params.hintText = getActivity().getString(R.string.share_uninstalled_instagram);
            }
            // With showToast true, only a toast appears and the listener receives nothing for this
            // case.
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

        // Reached only after every check passes, so -1001 is sent once per attempted launch.
        dispatchError(params.getType(), new ShareResult(-1001, ""), params.listener, new Object[0]);

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            shareIntent.setPackage("com.instagram.android");
            // The file is passed as a file-scheme Uri built from the path.
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            // The description is attached as EXTRA_TEXT only when it is non-empty.
            if (!TextUtils.isEmpty(params.description)) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, params.description);
            }
            // A failure to start the activity is reported as -1006 after the -1001 already sent.
            getActivity().startActivity(shareIntent);
        } catch (Exception e) {
            e.printStackTrace();
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1006), params.listener, new Object[0]);
        }
    }


    private void execute(InstagramVideoParams params) {
        if (TextUtils.isEmpty(params.videoPath)) { //视频params.videoPath为视频路径
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004),
                    params.listener, new Object[0]);
            return;
        }

        int packageVersion = SnsUtil.isPackageInstalled(getActivity(), "com.instagram.android");
        // Unlike the image path, any value other than 1 is treated as not installed.
        if (packageVersion != 1) {
            if (TextUtils.isEmpty(params.hintText)) {
                params.hintText = getActivity().getString(R.string.share_uninstalled_instagram);
            }
            // With showToast true, the listener is not called and only the toast appears.
            if (params.showToast) {
                Toast.makeText(getActivity(), params.hintText, Toast.LENGTH_SHORT).show();
            } else {
                dispatchError(params.getType(), new ShareResult(-1006, params.hintText), params.listener, new Object[0]);
            }
            return;
        }

        File file = new File(params.videoPath);
        if (!file.exists()) {
            dispatchError(params.getType(), ShareResult.fromCode(getActivity(), -1004),
                    params.listener, new Object[0]);
            return;
        }

        // Reported before the intent is built; a launch failure then adds -1006 after it.
        dispatchError(params.getType(), new ShareResult(-1001, ""), params.listener, new Object[0]);

        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            shareIntent.setPackage("com.instagram.android");
            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
            if (!TextUtils.isEmpty(params.description)) {
                shareIntent.putExtra(Intent.EXTRA_TEXT, params.description);
            }
            // The description is attached above as EXTRA_TEXT only when it is non-empty.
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
        // If the activity is gone, the request is dropped without calling its listener.
        if (this.isActivityAlive()) {
            if (params instanceof InstagramImageParams) {
                shareImage((InstagramImageParams) params);
            } else if (params instanceof InstagramVideoParams) {
                //Video
                execute((InstagramVideoParams) params);
            }
        }
    }

    @Override
    public boolean isLoggedIn() {
        // Always true, since sharing goes through the installed app and needs no session.
        return true;
    }

    @Override
    public void onError(int code) {
    }
}
