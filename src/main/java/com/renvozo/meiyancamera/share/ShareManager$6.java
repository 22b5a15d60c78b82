/*
 * Routes the share results delivered to this listener back into ShareManager: it picks a branch by
 * the platform's simple class name, then by action and result code. Each outcome becomes
 * progress-dialog calls, toasts, uninstallPackage messages or callback notifications. Success
 * reaches callback.onShareSuccess with a channel key such as "facebook", "sina", "qq_friend",
 * "qqzone", "weixin" or "weixincircle", while Line and Instagram report -1001 through
 * onShareLaunched. When ShareManager's activity is null only an error is logged. PlatformFacebook
 * action 65537 with code 0 chains into shareToFacebookSso.
 */
package com.renvozo.meiyancamera.share;

import com.renvozo.libmtsns.Facebook.PlatformFacebook;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.Instagram.PlatformInstagram;
import com.renvozo.libmtsns.Line.PlatformLine;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

class ShareManager$6 extends PlatformListener {
    final ShareManager shareManager;

    ShareManager$6(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    /**
     * Logged as a user cancel; the only effect is dismissing the progress dialog.
     */
    @Override
    public void onStatus(BasePlatform platform, int action) {
        Debug.debug(ShareManager.TAG, "platform:" + platform.getClass().getSimpleName() + " action:" + action + " user cancel");
        shareManager.dismissProgress();
    }

    /**
     * Progress updates are ignored; the dialog changes only in onStatus and onFinished.
     */
    @Override
    public void onResult(BasePlatform platform, int action, int progress) {
    }

    // Result codes: 0 ok, -1001 started, -1006 app not installed, -1008 user cancel, -1011 failed
    @Override
    public void onFinished(BasePlatform platform, int action, ShareResult result, Object... params) {
        // Every result is logged with platform, action, code and message before any dispatch.
        Debug.debug(ShareManager.TAG, "platform:" + platform.getClass().getSimpleName() + " action:" + action + " resultCode:" + result.getCode()
                + " resultMsg:" + result.getMessage());
        String platformClass = platform.getClass().getSimpleName();
        // Checked first so no branch below calls getString or toasts through a null activity; with
        // a null activity no result is handled.
        if (shareManager.activity == null) {
            Debug.error(ShareManager.TAG, "The Activity is Finished!!!");
        } else if (platformClass.equals(PlatformFacebookSSOShare.class.getSimpleName())) {
            switch (action) {
                case 6010:
                    switch (result.getCode()) {
                        case 0:
                            Debug.debug(ShareManager.TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_IMAGE RESULT_OK");
                            if (shareManager.callback != null) {
                                shareManager.callback.onShareSuccess("facebook");
                            }
                            shareManager.dismissProgress();
                            break;

                        case -1011:
                            Debug.debug(ShareManager.TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_IMAGE RESULT_FIALED");
                            shareManager.dismissProgress();
                            break;

                        case -1008:
                            Debug.debug(ShareManager.TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_IMAGE result RESULT_USER_CANCEL");
                            shareManager.dismissProgress();
                            break;

                        case -1001:
                            Debug.debug(ShareManager.TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_IMAGE RESULT_START");
                            shareManager.showProgress();
                            break;

                        case -1006:
                            shareManager.uninstallPackage(shareManager.activity.getString(R.string.common_not_install_facebook));
                            shareManager.dismissProgress();
                            break;

                        default:
                            shareManager.dismissProgress();
                            break;
                    }
                    break;
                // Same table as 6010; here the dialog is dismissed before the success callback
                // runs.
                case 6011:
                    switch (result.getCode()) {
                        case 0:
                            shareManager.dismissProgress();
                            if (shareManager.callback != null) {
                                shareManager.callback.onShareSuccess("facebook");
                            }
                            Debug.debug(ShareManager.TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_LINK RESULT_OK");
                            break;

                        case -1011:
                            Debug.debug(ShareManager.TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_LINK RESULT_FIALED");
                            shareManager.dismissProgress();
                            break;

                        case -1008:
                            Debug.debug(ShareManager.TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_LINK RESULT_USER_CANCEL");
                            shareManager.dismissProgress();
                            break;

                        case -1001:
                            shareManager.showProgress();
                            Debug.debug(ShareManager.TAG, "PlatformFacebookSSOShare.ACTION_SSO_SHARE_LINK RESULT_START");
                            break;

                        case -1006:
                            shareManager.uninstallPackage(shareManager.activity.getString(R.string.common_not_install_facebook));
                            shareManager.dismissProgress();
                            break;

                        default:
                            shareManager.dismissProgress();
                            break;
                    }
                    break;
                default:
                    // Facebook share actions other than 6010 and 6011 dismiss the dialog and log
                    // the action value.
                    shareManager.dismissProgress();
                    Debug.debug(ShareManager.TAG, "action======" + action);
                    break;
            }
        } else if (platformClass.equals(PlatformFacebook.class.getSimpleName())) {
            // The dialog is dismissed for every PlatformFacebook result before the action is
            // checked; only action 65537 with code 0 goes on to shareToFacebookSso.
            shareManager.dismissProgress();
            switch (action) {
                case 65537:
                    switch (result.getCode()) {
                        case 0:
                            Debug.debug(ShareManager.TAG, "PlatformFacebook Facebook 授权成功！");
                            shareManager.shareToFacebookSso();
                            break;

                        case -1006:
                            shareManager.dismissProgress();
                            break;
                    }
                    break;
            }
        } else if (platformClass.equals(PlatformWeiboSSOShare.class.getSimpleName())) {
            // No path here touches the progress dialog. For actions 2010 and 2011, code 0 reports
            // "sina" when a callback exists, -1008 and -1011 both show the centered retry toast,
            // -1001 only logs, and -1006 sends the not-installed Weibo text to uninstallPackage;
            // other codes and actions do nothing.
            switch (action) {
                case 2010:
                    switch (result.getCode()) {
                        case 0:
                            Debug.debug(ShareManager.TAG, "PlatformWeiboSSOShare.ACTION_SHARE_TEXT_IMAGE RESULT_OK");
                            if (shareManager.callback != null) {
                                shareManager.callback.onShareSuccess("sina");
                                break;
                            }
                            break;

                        case -1008:
                            Debug.debug(ShareManager.TAG, "PlatformWeiboSSOShare.ACTION_SHARE_TEXT_USER_CANCEL");
                            // a cancel is reported as a failure as well
                        case -1011:
                            Debug.debug(ShareManager.TAG, "PlatformWeiboSSOShare.ACTION_SHARE_TEXT_IMAGE RESULT_FIALED");
                            ToastUtils.showCenteredToast(shareManager.activity.getString(R.string.common_fail_and_retry));
                            break;

                        case -1001:
                            Debug.debug(ShareManager.TAG, "PlatformWeiboSSOShare.ACTION_SHARE_TEXT_IMAGE RESULT_START");
                            break;

                        case -1006:
                            shareManager.uninstallPackage(shareManager.activity.getString(R.string.common_not_install_weibo));
                            break;
                    }
                    break;
                case 2011:
                    switch (result.getCode()) {
                        case 0:
                            Debug.debug(ShareManager.TAG, "PlatformWeiboSSOShare.ACTION_SHARE_WEBPAGE RESULT_OK");
                            if (shareManager.callback != null) {
                                shareManager.callback.onShareSuccess("sina");
                                break;
                            }
                            break;

                        case -1008:
                            Debug.debug(ShareManager.TAG, "PlatformWeiboSSOShare.ACTION_SHARE_USER_CANCEL");
                            // a cancel is reported as a failure as well
                        case -1011:
                            Debug.debug(ShareManager.TAG, "PlatformWeiboSSOShare.ACTION_SHARE_WEBPAGE RESULT_FIALED");
                            ToastUtils.showCenteredToast(shareManager.activity.getString(R.string.common_fail_and_retry));
                            break;

                        case -1001:
                            Debug.debug(ShareManager.TAG, "PlatformWeiboSSOShare.ACTION_SHARE_WEBPAGE RESULT_START");
                            break;

                        case -1006:
                            shareManager.uninstallPackage(shareManager.activity.getString(R.string.common_not_install_weibo));
                            break;
                    }
                    break;
            }
        } else if (platformClass.equals(PlatformTencent.class.getSimpleName())) {
            // Actions 1009 and 1010 share one block; shareType stays 1 when no extra params
            // arrive, and params[0] must be an Integer or the cast throws. Example: code 0 with
            // params {2} reports "qqzone", with no params "qq_friend", and with {3} no callback is
            // made. Every code dismisses the dialog before returning.
            switch (action) {
                case 1009:
                case 1010:
                    // params[0]: 1 = QQ friend, 2 = QZone
                    int shareType = 1;
                    if (params.length > 0) {
                        shareType = ((Integer) params[0]).intValue();
                    }
                    switch (result.getCode()) {
                        case 0:
                            shareManager.dismissProgress();
                            if (shareManager.callback != null) {
                                if (shareType == 1) {
                                    shareManager.callback.onShareSuccess("qq_friend");
                                    Debug.error("hsl", "分享QQ好友成功");
                                    return;
                                } else if (shareType == 2) {
                                    shareManager.callback.onShareSuccess("qqzone");
                                    Debug.error("hsl", "分享QZONE成功");
                                    return;
                                } else {
                                    return;
                                }
                            }
                            return;

                        case -1001:
                            shareManager.dismissProgress();
                            return;

                        case -1006:
                            shareManager.uninstallPackage(shareManager.activity.getString(R.string.common_not_install_qq));
                            shareManager.dismissProgress();
                            return;

                        default:
                            shareManager.dismissProgress();
                            return;
                    }

                // Other Tencent actions only dismiss the dialog.
                default:
                    shareManager.dismissProgress();
                    break;
            }

        } else if (platformClass.equals(PlatformLine.class.getSimpleName())) {
            // A -1001 here is passed to onShareLaunched rather than onShareSuccess; codes other
            // than -1006 and -1001 leave the dialog as it is.
            if (result.getCode() == -1006) {
                shareManager.dismissProgress();
                shareManager.uninstallPackage(shareManager.activity.getString(R.string.common_not_install_line));
            } else if (result.getCode() == -1001) {
                shareManager.dismissProgress();
                Debug.debug(ShareManager.TAG, "成功调起Line");
                if (shareManager.callback != null) {
                    shareManager.callback.onShareLaunched("line");
                }
            }
        } else if (platformClass.equals(PlatformInstagram.class.getSimpleName())) {
            // Same handling as Line, with the not-installed Instagram text and the "instagram"
            // key.
            if (result.getCode() == -1006) {
                shareManager.dismissProgress();
                shareManager.uninstallPackage(shareManager.activity.getString(R.string.common_not_install_instagram));
            } else if (result.getCode() == -1001) {
                shareManager.dismissProgress();
                Debug.debug(ShareManager.TAG, "成功调起Instagram");
                if (shareManager.callback != null) {
                    shareManager.callback.onShareLaunched("instagram");
                }
            }
        } else if (platformClass.equals(PlatformWeixin.class.getSimpleName()))
            switch (result.getCode()) {
                case 0:
                    if (params.length > 0) {
                        Boolean isShareCircle = (Boolean) params[0];
                        if (isShareCircle != null) {
                            if (isShareCircle) {
                                Debug.debug(ShareManager.TAG, ">>>share weixin circle success");
                                if (shareManager.callback != null) {
                                    shareManager.callback.onShareSuccess("weixincircle");
                                    return;
                                }
                            } else {
                                Debug.debug(ShareManager.TAG, ">>>share weixin friend success");
                                if (shareManager.callback != null) {
                                    shareManager.callback.onShareSuccess("weixin");
                                    return;
                                }
                            }
                        }
                    }
                    // Reached when there is no usable Boolean or no callback; control falls to the
                    // final return.
                    break;
                case -1006:
                    shareManager.dismissProgress();
                    Debug.debug(ShareManager.TAG, ">>>>uninstall weixin");
                    ToastUtils.showCenteredToast(shareManager.activity.getString(R.string.common_not_install_weixin));
                    return;
                default:
                    return;
            }
        return;
    }
}
