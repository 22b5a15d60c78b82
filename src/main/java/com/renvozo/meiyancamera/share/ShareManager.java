/*
 * Shares an image, with optional text and link, to one of several social platforms chosen by a
 * string key. shareWithExtra stores its arguments in fields, and prepareImage swaps in a smaller
 * cached copy of large images. dispatchShare then picks a per-platform method that builds a
 * request and submits it with the single shared listener. That listener reads each platform's
 * result code, shows or dismisses the progress dialog, shows not-installed or retry toasts and
 * reports to the ShareCallback. Sina and Facebook look up the installed app on a worker thread and
 * post UI work back through runOnUiThread.
 */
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
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.SinaWeibo.SinaWeiboShare;
import com.renvozo.libmtsns.SinaWeibo.SinaWeiboShareFactory;
import com.renvozo.libmtsns.Tencent.MusicShareRequest;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Tencent.TextImageRequest;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.Weixin.WeixinLoginRequest;
import com.renvozo.libmtsns.Weixin.WeixinShareImageRequest;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.a.ShareResult;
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

public class ShareManager {

    public static final String TAG = ShareManager.class.getSimpleName();
    /** 分享的图片路径 */
    String imagePath = "";
    /** 分享文案 */
    String text = "";
    String extra = "";
    String url = "";
    /**
     * Platform key set by shareWithExtra. dispatchShare compares it against fixed strings such as
     * "sina" or "weixin", and any other value sends nothing and reports nothing.
     */
    private String platform = "";
    /**
     * Fixed file under the hidden temp directory that prepareImage writes downsized images to;
     * every large share overwrites this same file.
     */
    private final String cachePath = StorageUtil.hiddenTempDir + "/bmForShare.share";
    /** 分享完成的监听 */
    ShareCallback callback;
    /**
     * One listener serves every platform. It routes each result by the platform's simple class
     * name, then by action and result code. A cancel reaches the callback as onError(null), while
     * an error passes an empty string, so callers can tell the two apart.
     */
    PlatformListener listener = new PlatformListener() {
        @Override
        public void onStatus(BasePlatform platform, int action) {
            // Every status event is treated as a user cancel, whatever the action value is.
            Debug.debug(TAG, "platform:" + platform.getClass().getSimpleName() + " action:" + action + " user cancel");
            if (callback != null) {
                callback.onError(null);
            }
            dismissProgress();
        }

        @Override
        public void onResult(BasePlatform platform, int action, int progress) {
        }

        // Result codes: 0 ok, -1001 started, -1006 app not installed, -1008 user cancel, -1011 failed
        @Override
        public void onFinished(BasePlatform platform, int action, ShareResult result, Object... params) {
            Debug.debug(TAG, "platform:" + platform.getClass().getSimpleName() + " action:" + action + " resultCode:" + result.getCode()
                    + " resultMsg:" + result.getMessage());
            String platformClass = platform.getClass().getSimpleName();
            // Runs before the per-platform routing, so any code other than 0 and -1001 reports
            // onError("") first, even when a branch below also shows a toast. For example, a Weibo
            // -1011 gives both onError("") and the retry toast.
            if (callback != null && result.getCode() != 0 && result.getCode() != -1001) {
                callback.onError("");
            }
            // Without an activity no toast or string lookup is possible, so routing stops after
            // the error callback.
            if (activity == null) {
                Debug.error(TAG, "The Activity is Finished!!!");
            } else if (platformClass.equals(PlatformFacebookSSOShare.class.getSimpleName())) {
                switch (action) {
                    case 6010:
                        switch (result.getCode()) {
                            case 0:
                                Debug.debug(TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_IMAGE RESULT_OK");
                                if (callback != null) {
                                    callback.onSuccess("facebook");
                                }
                                dismissProgress();
                                break;

                            case -1011:
                                Debug.debug(TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_IMAGE RESULT_FIALED");
                                dismissProgress();
                                break;

                            case -1008:
                                Debug.debug(TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_IMAGE result RESULT_USER_CANCEL");
                                dismissProgress();
                                break;

                            case -1001:
                                Debug.debug(TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_IMAGE RESULT_START");
                                showProgress();
                                break;

                            case -1006:
                                // uninstallPackage only logs and shows the given text as a
                                // centered toast; here that text is the localized Facebook
                                // not-installed message.
                                uninstallPackage(activity.getString(R.string.common_not_install_facebook));
                                dismissProgress();
                                break;

                            default:
                                dismissProgress();
                                break;
                        }
                        break;
                    case 6011:
                        switch (result.getCode()) {
                            case 0:
                                dismissProgress();
                                if (callback != null) {
                                    callback.onSuccess("facebook");
                                }
                                Debug.debug(TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_LINK RESULT_OK");
                                break;

                            case -1011:
                                Debug.debug(TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_LINK RESULT_FIALED");
                                dismissProgress();
                                break;

                            case -1008:
                                Debug.debug(TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_LINK RESULT_USER_CANCEL");
                                dismissProgress();
                                break;

                            case -1001:
                                showProgress();
                                Debug.debug(TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_LINK RESULT_START");
                                break;

                            case -1006:
                                uninstallPackage(activity.getString(R.string.common_not_install_facebook));
                                dismissProgress();
                                break;

                            default:
                                dismissProgress();
                                break;
                        }
                        break;
                    default:
                        dismissProgress();
                        Debug.debug(TAG, "action======" + action);
                        break;
                }
            } else if (platformClass.equals(PlatformFacebook.class.getSimpleName())) {
                // Handles the authorization started by shareToFacebook, and the dialog is
                // dismissed whatever the result.
                dismissProgress();
                switch (action) {
                    case 65537:
                        switch (result.getCode()) {
                            case 0:
                                Debug.debug(TAG, "PlatformFacebook Facebook 授权成功！");
                                // Authorization succeeded, so the pending share resumes with the
                                // image, text and url still stored in the fields.
                                shareToFacebookSso();
                                break;

                            case -1006:
                                dismissProgress();
                                break;
                        }
                        break;
                }
            } else if (platform instanceof PlatformWeiboSSOShare) {
                // PlatformSinaWeiboSSOShare, which shareToSina uses, is a PlatformWeiboSSOShare.
                // Per the log text, 2010 is the text-and-image share and 2011 is the webpage share.
                // This branch never touches the progress dialog.
                switch (action) {
                    case 2010:
                        switch (result.getCode()) {
                            case 0:
                                Debug.debug(TAG, "PlatformWeiboSSOShare.ACTION_SHARE_TEXT_IMAGE RESULT_OK");
                                if (callback != null) {
                                    callback.onSuccess("sina");
                                    break;
                                }
                                break;

                            case -1008:
                                Debug.debug(TAG, "PlatformWeiboSSOShare.ACTION_SHARE_TEXT_USER_CANCEL");
                                // a cancel is reported as a failure as well
                            case -1011:
                                Debug.debug(TAG, "PlatformWeiboSSOShare.ACTION_SHARE_TEXT_IMAGE RESULT_FIALED");
                                ToastUtils.showCenteredToast(activity.getString(R.string.common_fail_and_retry));
                                break;

                            case -1001:
                                Debug.debug(TAG, "PlatformWeiboSSOShare.ACTION_SHARE_TEXT_IMAGE RESULT_START");
                                break;

                            case -1006:
                                uninstallPackage(activity.getString(R.string.common_not_install_weibo));
                                break;
                        }
                        break;
                    case 2011:
                        switch (result.getCode()) {
                            case 0:
                                Debug.debug(TAG, "PlatformWeiboSSOShare.ACTION_SHARE_WEBPAGE RESULT_OK");
                                if (callback != null) {
                                    callback.onSuccess("sina");
                                    break;
                                }
                                break;

                            case -1008:
                                Debug.debug(TAG, "PlatformWeiboSSOShare.ACTION_SHARE_USER_CANCEL");
                                // a cancel is reported as a failure as well
                            case -1011:
                                Debug.debug(TAG, "PlatformWeiboSSOShare.ACTION_SHARE_WEBPAGE RESULT_FIALED");
                                ToastUtils.showCenteredToast(activity.getString(R.string.common_fail_and_retry));
                                break;

                            case -1001:
                                Debug.debug(TAG, "PlatformWeiboSSOShare.ACTION_SHARE_WEBPAGE RESULT_START");
                                break;

                            case -1006:
                                uninstallPackage(activity.getString(R.string.common_not_install_weibo));
                                break;
                        }
                        break;
                }
            } else if (platformClass.equals(PlatformTencent.class.getSimpleName())) {
                switch (action) {
                    case 1009:
                    case 1010:
                        // params[0]: 1 = QQ friend, 2 = QZone
                        int shareType = 1;
                        if (params.length > 0) {
                            // For example, params of {2} gives shareType 2 and a "qqzone" success.
                            // A value other than 1 or 2 dismisses the dialog but calls no
                            // callback.
                            shareType = ((Integer) params[0]).intValue();
                        }
                        switch (result.getCode()) {
                            case 0:
                                dismissProgress();
                                if (callback != null) {
                                    if (shareType == 1) {
                                        callback.onSuccess("qq_friend");
                                        Debug.error("hsl", "分享QQ好友成功");
                                        return;
                                    } else if (shareType == 2) {
                                        callback.onSuccess("qqzone");
                                        Debug.error("hsl", "分享QZONE成功");
                                        return;
                                    } else {
                                        return;
                                    }
                                }
                                return;

                            case -1001:
                                dismissProgress();
                                return;

                            case -1006:
                                uninstallPackage(activity.getString(R.string.common_not_install_qq));
                                dismissProgress();
                                return;

                            default:
                                dismissProgress();
                                return;
                        }

                    // Actions other than 1009 and 1010 only close the dialog.
                    default:
                        dismissProgress();
                        break;
                }

            } else if (platformClass.equals(PlatformLine.class.getSimpleName())) {
                // Line and Instagram handle only -1006 (not installed) and -1001 (started); any
                // other code leaves the dialog as it is.
                if (result.getCode() == -1006) {
                    dismissProgress();
                    uninstallPackage(activity.getString(R.string.common_not_install_line));
                } else if (result.getCode() == -1001) {
                    dismissProgress();
                    Debug.debug(TAG, "成功调起Line");
                    if (callback != null) {
                        // A launch is all that can be known of an intent share, so it counts as success.
                        callback.onSuccess("line");
                    }
                }
            } else if (platformClass.equals(PlatformInstagram.class.getSimpleName())) {
                if (result.getCode() == -1006) {
                    dismissProgress();
                    uninstallPackage(activity.getString(R.string.common_not_install_instagram));
                } else if (result.getCode() == -1001) {
                    dismissProgress();
                    Debug.debug(TAG, "成功调起Instagram");
                    if (callback != null) {
                        callback.onSuccess("instagram");
                    }
                }
            } else if (platformClass.equals(PlatformWeixin.class.getSimpleName()))
                switch (result.getCode()) {
                    case 0:
                        // Success is reported only when params[0] is a non-null Boolean: true
                        // gives "weixincircle", false gives "weixin". With no params nothing
                        // reaches the callback.
                        if (params.length > 0) {
                            Boolean isShareCircle = (Boolean) params[0];
                            if (isShareCircle != null) {
                                if (isShareCircle) {
                                    Debug.debug(TAG, ">>>share weixin circle success");
                                    if (callback != null) {
                                        callback.onSuccess("weixincircle");
                                        return;
                                    }
                                } else {
                                    Debug.debug(TAG, ">>>share weixin friend success");
                                    if (callback != null) {
                                        callback.onSuccess("weixin");
                                        return;
                                    }
                                }
                            }
                        }
                        break;
                    case -1006:
                        dismissProgress();
                        Debug.debug(TAG, ">>>>uninstall weixin");
                        ToastUtils.showCenteredToast(activity.getString(R.string.common_not_install_weixin));
                        return;
                    default:
                        return;
                }
            return;
        }
    };

    /**
     * Set this before calling share; the listener checks for null and skips the callback when none
     * is set.
     */
    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    /**
     * Used for platform lookups, strings and posting to the UI thread. The listener and the dialog
     * helpers return early when it is null.
     */
    Activity activity;

    /**
     * Created lazily by showProgress and then reused for all later shows and dismissals.
     */
    ProgressDialog2 progressDialog;

    public ShareManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 分享图片前期解析图片，对大图片进行压缩，然后将产物进行分享
     */
    public void share(String imagePath, String text, String platform, String url) {
        // Passes an empty extra, so share and shareWithExtra take the same path.
        shareWithExtra(imagePath, text, platform, url, "");
    }
    /**
     * Every argument is stored in a field first, because the per-platform methods and worker
     * threads read the fields rather than parameters.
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

    private void prepareImage(String path) {
        // Width and height are checked against the same 2000 limit, so orientation does not
        // matter.
        int[] size = BitmapUtil.getImageSize(path);
        // For example, a 3000x1000 image is re-encoded because its width exceeds 2000, while an
        // 1800x1800 image is shared from its own path.
        if (size[0] > 2000 || size[1] > 2000) {
            // Decoded with a 1500 by 1500 bound and saved as JPEG to cachePath. imagePath then
            // points at that file, so every later step uses the smaller copy.
            Bitmap scaledBitmap = BitmapUtil.decodeExisting(path, 1500, 1500);
            BitmapUtil.saveToFile(scaledBitmap, this.cachePath, Bitmap.CompressFormat.JPEG);
            // The bitmap is recycled once it has been written, since only the file is shared from
            // here on.
            scaledBitmap.recycle();
            this.imagePath = this.cachePath;
        }

        // Runs on the caller's thread; only the Sina and Facebook paths move their work onto a
        // worker thread.
        dispatchShare();
    }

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
                // shareToFacebook does a package lookup, so it runs on a new thread and posts its
                // UI work back with runOnUiThread.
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

        // A non-empty url selects a link share whose summary falls back to the default share text;
        // otherwise a plain image request is sent.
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

        if (!TextUtils.isEmpty(url)) {
            WeixinShareImageRequest weixinShareImage = new WeixinShareImageRequest();


            // The thumbnail falls back to the launcher icon when the path is empty, when decoding
            // returns null, or when decoding throws.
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
            if (isCircle) {
                // Only moments shares set compressed; friend shares keep the request's default.
                weixinShareImage.compressed = true;
            }

            weixinShareImage.webpageUrl = url;

            platform.submit(weixinShareImage);
        } else {
            // Without a url the image file itself is sent. When a caption is present, it goes into
            // both description and url.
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

        // The installed-app check runs off the UI thread, and the not-installed dialog is posted
        // back with runOnUiThread.
        new Thread(new Runnable() {
            public void run() {

                PackageInfo packageInfo = null;
                try {
                    packageInfo = activity.getPackageManager().getPackageInfo("com.sina.weibo", 0);
                } catch (PackageManager.NameNotFoundException e) {
                    Debug.printStackTrace(e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Shown when Weibo is missing; the worker thread returns right after
                            // posting it, so no share request is made.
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
                if ((packageInfo == null)) {
                    ToastUtils.showToast(activity.getString(R.string.sina_uninstalled));
                    return;
                }
                // 获取的本地的新浪微博的sso版本号
                int verCode = packageInfo.versionCode;
                Debug.debug(TAG, "新浪微博版本: " + verCode);
                PlatformSinaWeiboSSOShare platform = PlatformManager.getPlatform(activity, PlatformSinaWeiboSSOShare.class);
                platform.setListener(listener);

                // Without a url, the image path goes into title and the text into message. With a
                // url, the factory builds the share and uses the default share text for both
                // description and text when text is empty.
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
     * Called on the worker thread started by dispatchShare. If Facebook is not installed, or is
     * installed at one specific version code, the share goes straight to shareToFacebookSso on the
     * UI thread. Any other installed version goes through the login check below.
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

        PlatformFacebook platformFacebook = PlatformManager.getPlatform(activity, PlatformFacebook.class);
        PlatformFacebookSSOShare platform = PlatformManager.getPlatform(activity, PlatformFacebookSSOShare.class);
        // The listener is set on PlatformFacebook because its authorize result (action 65537) is
        // what resumes the share in onFinished.
        platformFacebook.setListener(listener);
        // Login state is read from the SSO share platform, while authorize runs on
        // PlatformFacebook.
        if (!platform.isLoggedIn()) {
            // 暂未授权。
            Debug.debug(TAG, "\u6682\u672a\u6388\u6743,\u91cd\u65b0\u6388\u6743");
            platformFacebook.authorize();
        } else {
            shareToFacebookSso();
        }

    }

    final void shareToFacebookSso() {
        PlatformFacebookSSOShare platform = PlatformManager.getPlatform(activity, PlatformFacebookSSOShare.class);
        platform.setListener(listener);
        // A url makes a link share with an optional picture, using the text as both name and
        // description. Otherwise the image is decoded with an 800 by 800 bound and sent as a
        // photo.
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

    /**
     * Sends the stored image path with an optional caption and showToast off. The listener's Line
     * branch reports success on launch (-1001).
     */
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

    /**
     * Same request shape as shareToLine, routed to the Instagram branch of the listener.
     */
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
     * Does nothing once the activity is finishing. Otherwise the dialog is created at most once
     * and its show call is posted to the UI thread.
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
     * Does nothing when showProgress never created the dialog or the activity is finishing;
     * otherwise the dismissal is posted to the UI thread.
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
     * Offers to open the system settings screen. If starting it fails, the exception is caught and
     * logged.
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
     * Logs and shows the given text as a centered toast. Callers pass either a localized
     * not-installed message or a package name.
     */
    final void uninstallPackage(String packageName) {
        Debug.debug(TAG, ">>>uninstall " + packageName);

        ToastUtils.showCenteredToast(packageName);

    }
}
