package com.renvozo.meiyancamera.share;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.renvozo.libmtsns.Facebook.FacebookLinkShareParams;
import com.renvozo.libmtsns.Facebook.FacebookPhotosShareParams;
import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.Instagram.InstagramImageParams;
import com.renvozo.libmtsns.Instagram.PlatformInstagram;
import com.renvozo.libmtsns.Line.LineImageParams;
import com.renvozo.libmtsns.Line.PlatformLine;
import com.renvozo.libmtsns.SinaWeibo.PlatformSinaWeiboSSOShare;
import com.renvozo.libmtsns.SinaWeibo.SinaWeiboShare;
import com.renvozo.libmtsns.SinaWeibo.SinaWeiboShareFactory;
import com.renvozo.libmtsns.Tencent.MusicShareRequest;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Tencent.TextImageRequest;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.Weixin.WeixinLoginRequest;
import com.renvozo.libmtsns.Weixin.WeixinShareImageRequest;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.library.util.net.NetworkUtils;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

/**
 * Shares one image, with optional text and link, to a platform chosen by a key string. Every share
 * call overwrites the stored fields, so one instance carries one share at a time.
 */
public class ShareManager {

    public static final String TAG = ShareManager.class.getSimpleName();
    /** 分享的图片路径 */
    String imagePath = "";
    /** 分享文案 */
    String text = "";
    String extra = "";
    String url = "";
    private String platform = "";
    private final String cachePath = StorageUtil.hiddenTempDir + "/bmForShare.share";
    /** 分享完成的监听 */
    ShareCallback callback;
    /**
     * One listener serves every platform, and each outcome ends by dismissing the progress dialog.
     * A cancel reaches the callback as onError(null), while an error passes an empty string, so
     * callers can tell the two apart.
     */
    PlatformListener listener = new PlatformListener() {
        public void onError(int action, int code, Throwable throwable, Object data) {
            if (callback != null) {
                callback.onError("");
            }

            ShareManager.this.dismissProgress();
        }

        public void onComplete(int action, Object data) {
            if (callback != null) {
                callback.onSuccess("");
            }
            Debug.debug("share", "share success");
            dismissProgress();
        }

        public void onCancel(int action, Object data) {
            if (callback != null) {
                callback.onError(null);
            }

            dismissProgress();
        }
    };

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    Activity activity;

    ProgressDialog2 progressDialog;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享图片前期解析图片，对大图片进行压缩，然后将产物进行分享
     */
    public void share(String imagePath, String text, String platform, String url) {
        shareWithExtra(imagePath, text, platform, url, "");
    }
    /**
     * All arguments are stored before the image is prepared, because every platform method reads
     * these fields rather than parameters.
     */
    public void shareWithExtra(String imagePath, String text, String platform, String url, String extra) {
        this.imagePath = imagePath;
        this.text = text;
        // 分享。
        this.platform = platform;
        this.url = url;
        this.extra = extra;
        prepareImage(imagePath);
    }

    /**
     * Images wider or taller than 2000 px are reloaded to fit within 1500x1500, written as JPEG to
     * the cache file, and imagePath is switched to that file. For example, a 4000x3000 photo is
     * shared from the cache path, while a 1800x1200 one is shared from its own path. This work
     * runs on the calling thread.
     */
    private void prepareImage(String path) {
        int[] size = BitmapUtil.getImageSize(path);
        if (size[0] > 2000 || size[1] > 2000) {
            Bitmap scaledBitmap = BitmapUtil.decodeExisting(path, 1500, 1500);
            BitmapUtil.saveToFile(scaledBitmap, this.cachePath, Bitmap.CompressFormat.JPEG);
            // The bitmap is recycled only after saving, since saving still reads its pixels.
            scaledBitmap.recycle();
            this.imagePath = this.cachePath;
        }

        dispatchShare();
    }

    /**
     * Routes on the platform key; the keys match those built in ShareItemFactory. An unknown or
     * empty key does nothing, so no callback fires.
     */
    private void dispatchShare() {

        if ("sina".equals(platform)) {
            // 微博
            Debug.debug(TAG, ">>>share to sina");
            shareToSina();
        } else if ("qq_friend".equals(platform)) {
            // QQ好友
            Debug.debug(TAG, ">>>share to qq");
            shareToTencent(1);


        } else if ("qqzone".equals(platform)) {
            // QQ空间
            Debug.debug(TAG, ">>>share to qzone");
            shareToTencent(2);

        } else if ("line".equals(platform)) {
            Debug.debug(TAG, ">>>share to line");
            shareToLine();
        } else if ("instagram".equals(platform)) {
            Debug.debug(TAG, ">>>share to instagram");
            shareToInstagram();

        } else if ("weixincircle".equals(platform)) {
            // 微信朋友圈
            Debug.debug(TAG, ">>>share to weixin circle");
            shareToWeixin(true);

        } else if ("weixin".equals(platform)) {
            // 微信朋友
            Debug.debug(TAG, ">>>share to weixin friend");
            shareToWeixin(false);

        } else if ("facebook".equals(platform)) {
            // facebook

            if (!NetworkUtils.isConnected(activity)) {
                showNetworkError();
            } else {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        shareToFacebook();
                    }
                }).start();
            }
        }
    }

    /** 分享到QQ或QQ空间 */
    private void shareToTencent(int type) {
        BasePlatform platform = PlatformManager.getPlatform(activity, PlatformTencent.class);
        platform.setListener(listener);

        // A non-empty url sends a link request whose summary falls back to the default share text.
        // Without a url a text-image request is sent.
        if (!TextUtils.isEmpty(url)) {

            MusicShareRequest musicShareRequest = new MusicShareRequest();
            musicShareRequest.imagePath = imagePath;
            musicShareRequest.targetUrl = url;
            if (!TextUtils.isEmpty(text)) {
                musicShareRequest.summary = text;
            } else {
                musicShareRequest.summary = activity.getString(R.string.common_default_share_text);
            }
            musicShareRequest.scene = type; //qq 1/qq空间 2表示
            musicShareRequest.withImage = false;

            platform.submit(musicShareRequest);
        } else {
            TextImageRequest imageShareParams = new TextImageRequest();
            imageShareParams.imagePath = imagePath;
            imageShareParams.scene = type;

            imageShareParams.withImage = false;
            platform.submit(imageShareParams);
        }
    }

    /** 分享到微信 */
    private void shareToWeixin(boolean isCircle) {
        BasePlatform platform = PlatformManager.getPlatform(activity, PlatformWeixin.class);
        platform.setListener(listener);

        // With a url a webpage share is sent. Its thumbnail falls back to the launcher icon when
        // no path is set, when the file cannot be decoded, or when decoding throws.
        if (!TextUtils.isEmpty(url)) {
            WeixinShareImageRequest weixinShareImage = new WeixinShareImageRequest();


            if (TextUtils.isEmpty(imagePath)) {
                weixinShareImage.thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
            } else {
                try {
                    weixinShareImage.thumbnail = BitmapFactory.decodeFile(imagePath);
                    if (weixinShareImage.thumbnail == null) {
                        weixinShareImage.thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                    }
                } catch (Exception e) {
                    Debug.printStackTrace(e);
                    weixinShareImage.thumbnail = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ic_launcher);
                }
            }

            weixinShareImage.sendEnabled = false;
            if (!TextUtils.isEmpty(text)) {
                weixinShareImage.description = text;
            }
            // Only the moments variant asks for a compressed image.
            if (isCircle) {
                weixinShareImage.compressed = true;
            }

            weixinShareImage.webpageUrl = url;

            platform.submit(weixinShareImage);
        } else {
            // Without a url the image path is sent through a WeixinLoginRequest. Text, when
            // present, fills both description and url.
            WeixinLoginRequest weixinLogin = new WeixinLoginRequest();
            weixinLogin.imagePath = imagePath;
            if (!TextUtils.isEmpty(text)) {
                weixinLogin.description = text;   // 分享文案
                weixinLogin.url = text;
            }
            weixinLogin.withTitle = false;

            if (isCircle) {
                weixinLogin.forceText = true;
            }

            platform.submit(weixinLogin);
        }
    }

    /** 分享到新浪微博 */
    private void shareToSina() {

        // Runs off the UI thread; the prompt dialog is posted back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {

                PackageInfo packageInfo = null;
                try {
                    // A missing Weibo app throws NameNotFoundException, which shows an install
                    // prompt and ends the share. No listener callback fires on this path.
                    packageInfo = activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Debug.printStackTrace(e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialogBuilder(activity).setTitle(R.string.setting__prompt).setMessage(R.string.not_installed_sina_sso_tips)
                                    .setNegativeButton(R.string.common__cancel, null)
                                    .setPositiveButton(R.string.common__install, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            uninstallPackage("com.sina.weibo");
                                        }
                                    })
                                    .setCanceledOnTouchOutside(false)
                                    .create().show();
                        }
                    });
                    return;
                }
                // A null package info also ends the share, with a toast.
                if ((packageInfo == null)) {
                    ToastUtils.showToast(activity.getString(R.string.sina_uninstalled));
                    return;
                }
                // 获取的本地的新浪微博的sso版本号
                int verCode = packageInfo.versionCode;
                Debug.debug(TAG, "新浪微博版本: " + verCode);
                PlatformSinaWeiboSSOShare platform = (PlatformSinaWeiboSSOShare) PlatformManager.getPlatform(activity, PlatformSinaWeiboSSOShare.class);
                platform.setListener(listener);

                // Without a url the image path is shared with an optional message. With a url the
                // builder gets the image when present, and text that defaults to the shared
                // default text.
                if (TextUtils.isEmpty(url)) {
                    SinaWeiboShare sharePhoto = new SinaWeiboShare();
                    sharePhoto.title = imagePath;
                    if (!TextUtils.isEmpty(text)) {
                        sharePhoto.message = text;
                    }
                    sharePhoto.showToast = false;
                    platform.submit(sharePhoto);
                } else {
                    SinaWeiboShareFactory.Builder builder = new SinaWeiboShareFactory.Builder();
                    if (!TextUtils.isEmpty(imagePath)) {
                        builder.imgPath = imagePath;
                    }
                    if (TextUtils.isEmpty(text)) {
                        builder.description = activity.getString(R.string.common_default_share_text);
                        builder.text = activity.getString(R.string.common_default_share_text);
                    } else {
                        builder.description = text;
                        builder.text = text;
                    }

                    SinaWeiboShare weiboShare = SinaWeiboShareFactory.createSinaWeiboShare(builder);
                    platform.submit(weiboShare);
                }
            }
        }).start();
    }

    /**
     * Runs on the thread started by dispatchShare. When the Facebook app is not installed, or
     * reports the one listed versionCode, sharing goes straight to shareToFacebookSso on the UI
     * thread. Otherwise a login check decides between authorizing and sharing.
     */
    final void shareToFacebook() {
        PackageManager packageManager = activity.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo("com.facebook.katana", 0);
            if (packageInfo != null) {
                int versionCode = packageInfo.versionCode;
                // 该版本的facebook直接分享
                if (versionCode == 7482707) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            shareToFacebookSso();
                        }
                    });
                    return;
                }
            } else {
                // After this toast the method continues to the login check below.
                ToastUtils.showToast(activity.getString(R.string.common_not_install_facebook));
                dismissProgress();
            }

        } catch (PackageManager.NameNotFoundException e) {
            // Not be installed
            Debug.printStackTrace(e);

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    shareToFacebookSso();
                }
            });
            return;
        }

        PlatformFacebook platformFacebook = (PlatformFacebook) PlatformManager.getPlatform(activity, PlatformFacebook.class);
        PlatformFacebookSSOShare platform = (PlatformFacebookSSOShare) PlatformManager.getPlatform(activity, PlatformFacebookSSOShare.class);
        // The listener goes on the base platform so authorization results reach the same callback.
        // The SSO platform gets its listener in shareToFacebookSso.
        platformFacebook.setListener(listener);
        if (!platform.isLoggedIn()) {
            // 暂未授权。
            Debug.debug(TAG, "\u6682\u672a\u6388\u6743,\u91cd\u65b0\u6388\u6743");
            platformFacebook.authorize();
        } else {
            shareToFacebookSso();
        }

    }

    /**
     * With a url a link post is sent, with optional picture and text; the text fills both
     * description and name. Without a url the photo is loaded from imagePath to fit within
     * 800x800.
     */
    final void shareToFacebookSso() {
        PlatformFacebookSSOShare platform = (PlatformFacebookSSOShare) PlatformManager.getPlatform(activity, PlatformFacebookSSOShare.class);
        platform.setListener(listener);
        if (!TextUtils.isEmpty(url)) {
            // 分享URL到facebook
            FacebookLinkShareParams facebookShareLink = new FacebookLinkShareParams();
            if (!TextUtils.isEmpty(imagePath)) {
                facebookShareLink.picture = imagePath;
            }
            if (!TextUtils.isEmpty(text)) {
                facebookShareLink.description = text;
                facebookShareLink.name = text;
            }
            facebookShareLink.link = url;

            facebookShareLink.showToast = false;

            platform.submit(facebookShareLink);

        } else {
            // 分享图片到facebook
            FacebookPhotosShareParams paramsToFacebook = new FacebookPhotosShareParams();
            if (!TextUtils.isEmpty(text)) {
                paramsToFacebook.description = text;
            }

            Bitmap photo = BitmapUtil.decodeExisting(imagePath, 800, 800);
            paramsToFacebook.photo = photo;
            paramsToFacebook.showToast = false;
            platform.submit(paramsToFacebook);
        }

    }

    private void shareToLine() {
        BasePlatform platform = PlatformManager.getPlatform(activity, PlatformLine.class);
        platform.setListener(listener);

        LineImageParams imageShareParams = new LineImageParams();
        imageShareParams.imagePath = imagePath;
        if (!TextUtils.isEmpty(text)) {
            imageShareParams.description = text;
        }
        imageShareParams.showToast = false;
        platform.submit(imageShareParams);
    }

    private void shareToInstagram() {
        BasePlatform platform = PlatformManager.getPlatform(activity, PlatformInstagram.class);
        platform.setListener(listener);

        InstagramImageParams imageShareParams = new InstagramImageParams();
        imageShareParams.imagePath = imagePath;
        if (!TextUtils.isEmpty(text)) {
            imageShareParams.description = text;
        }

        imageShareParams.showToast = false;
        platform.submit(imageShareParams);
    }

    /**
     * Returns early when the activity is absent or finishing. The dialog is created once and
     * reused, and show is posted to the UI thread.
     */
    final void showProgress() {

        if (activity == null || activity.isFinishing())
            return;

        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(activity);
        }

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressDialog.show();
            }
        });

    }


    /**
     * Uses the same finishing guard, so the dialog is left alone once the activity is finishing.
     */
    public void dismissProgress() {
        if (activity == null || activity.isFinishing())
            return;
        if (progressDialog != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Builds and shows the dialog on the calling thread.
     */
    public void showNetworkError() {
        if (activity == null) {
            return;
        }
        new AlertDialogBuilder(activity).setTitle(R.string.setting__prompt).setMessage(R.string.network__network_connect_fail)
                .setNegativeButton(R.string.common__cancel, null)
                .setPositiveButton(R.string.setting__setting, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent("android.settings.SETTINGS");
                        // 当手机不存在可以设置网络的页面时，避免出现ActivityNotFoundException。
                        try {
                            activity.startActivity(intent);
                        } catch (Exception e) {
                            Debug.printStackTrace(e);
                        }
                    }
                })
                .setCanceledOnTouchOutside(false)
                .create().show();
    }

    /**
     * Only logs and shows the package name in a toast; it is wired to the install button of the
     * Weibo prompt.
     */
    final void uninstallPackage(String packageName) {
        Debug.debug(TAG, ">>>uninstall " + packageName);

        ToastUtils.showCenteredToast(packageName);

    }
}
