/*
 * Wraps several social platforms and the system share sheet behind one set of share methods. Each
 * method checks for a non-null activity and a non-empty path, builds a platform request, registers
 * a listener that turns the platform's integer result code into a ShareResult, and then submits.
 * Results reach one ImageShareCallback that is held weakly, so results are dropped once that
 * callback has been collected. Weibo and Facebook results are posted through a Handler to the
 * thread that built this object and are dispatched in handleMessage; the other platforms call the
 * callback directly from onFinished. Each platform reports through a different callback method,
 * and the ShareResult value tells the outcomes apart.
 */
package com.renvozo.myxj.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.renvozo.libmtsns.Facebook.FacebookPhotosShareParams;
import com.renvozo.libmtsns.Facebook.PlatformFacebookSSOShare;
import com.renvozo.libmtsns.Line.LineImageParams;
import com.renvozo.libmtsns.Line.PlatformLine;
import com.renvozo.libmtsns.SinaWeibo.ImageShare;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.libmtsns.Tencent.PlatformTencent;
import com.renvozo.libmtsns.Tencent.TextImageRequest;
import com.renvozo.libmtsns.Weixin.PlatformWeixin;
import com.renvozo.libmtsns.Weixin.WeixinLoginRequest;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.meiyancamera.share.ShareInstagramActivity;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Implements Handler.Callback so that handleMessage below receives the messages that the Weibo and
 * Facebook listeners post.
 */
public class ImageShareManager implements Handler.Callback {

    /**
     * Held weakly, so this manager does not keep its callback reachable; every delivery path
     * re-reads it with get() and skips the call when that returns null.
     */
    WeakReference<ImageShareCallback> listenerRef;

    public ImageShareManager(ImageShareCallback listener) {
        listenerRef = new WeakReference<ImageShareCallback>(listener);
    }

    // what 0 carries Weibo results, what 1 carries Facebook results
    Handler handler = new Handler(this);

    /**
     * Fetches each of the five platforms for the activity and calls authorize() on it, in the
     * order Weibo, Facebook, QQ, Weixin, Line; a null activity does nothing.
     */
    public void releaseAll(Activity activity) {
        if (activity != null) {
            //微博
            BasePlatform weiboSSOShare = PlatformManager.getPlatform(activity, PlatformWeiboSSOShare.class);
            weiboSSOShare.authorize();
            //Facebook
            BasePlatform facebookSSOShare = PlatformManager.getPlatform(activity, PlatformFacebookSSOShare.class);
            facebookSSOShare.authorize();
            //QQ
            BasePlatform platformTencent = PlatformManager.getPlatform(activity, PlatformTencent.class);
            platformTencent.authorize();
            //WEIXIN
            BasePlatform platformWeixin = PlatformManager.getPlatform(activity, PlatformWeixin.class);
            platformWeixin.authorize();
            //LINE
            BasePlatform lineSSOShare = PlatformManager.getPlatform(activity, PlatformLine.class);
            lineSSOShare.authorize();
        }
    }

    /**
     * Hands the picture path to ShareInstagramActivity as an extra; both outcomes, not-installed
     * and launched, are reported through onPublishStart.
     */
    public void shareToInstagram(Activity activity, String picPath) {
        if (activity != null && !TextUtils.isEmpty(picPath)) {
            final String PACKAGE_INSTAGRAM = "com.instagram.android";
            // a result of 0 means the package is not installed
            boolean isInsInstall = SnsUtil.isPackageInstalled(activity, PACKAGE_INSTAGRAM) != 0;
            if (!isInsInstall) {
                ImageShareCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onPublishStart(ShareResult.NOT_INSTALLED);
                }
            } else {
                Intent intent = new Intent(activity, ShareInstagramActivity.class);
                intent.putExtra("EXTRA_SHARE_PIC_PATH", picPath);
                activity.startActivity(intent);
                // SHARE_START and then SHARE_SUCCESS are reported back to back as soon as the
                // activity is started, without waiting for any outcome from that activity.
                ImageShareCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onPublishStart(ShareResult.SHARE_START);
                    listener.onPublishStart(ShareResult.SHARE_SUCCESS);
                }
            }
        }
    }

    /**
     * Shares a downscaled copy of the image to Sina Weibo; submission runs on a background thread,
     * and results are posted to the handler with what 0.
     */
    public void shareToSinaWeibo(Activity activity, final String filePath, int shareMaxSize) {
        if (activity != null && !TextUtils.isEmpty(filePath)) {
            SharedPreferences shares = activity.getSharedPreferences("share", Context.MODE_PRIVATE);
            String defaultDesc = activity.getString(R.string.common_default_share_text) + activity.getString(R.string.common_share_picture);
            String currentWeibo = shares.getString("spkey_sina_default_text", "");
            // Stored text wins over the resource default, and two spaces are prepended either way.
            // For example, a stored "nice" becomes "  nice", while an empty stored value gives two
            // spaces plus the default text followed by the share-picture text.
            defaultDesc = "  " + (TextUtils.isEmpty(currentWeibo) ? defaultDesc : currentWeibo);
            final ImageShare shareParam = new ImageShare();
            shareParam.description = defaultDesc;
            // The file is decoded with shareMaxSize as both the width and height bound, so this
            // bitmap, not the original file, is what gets submitted.
            shareParam.thumbnail = BitmapUtil.decodeFileByArea(filePath, shareMaxSize, shareMaxSize);
            shareParam.needAuth = false;
            final PlatformWeiboSSOShare share = PlatformManager.getPlatform(activity, PlatformWeiboSSOShare.class);
            share.setListener(new PlatformListener() {
                @Override
                public void onFinished(BasePlatform basePlatform, int op, com.renvozo.libmtsns.framwork.a.ShareResult shareResult, Object... objects) {
                    // Only callbacks with op 2010 are forwarded; any other op from this platform
                    // is dropped.
                    if (op == 2010) {
                        // obtainMessage returns a Message already targeted at this handler; what 0
                        // routes it to the Weibo branch of handleMessage.
                        Message msg = handler.obtainMessage();
                        msg.what = 0;
                        // Codes -1006, -1001, 0 and -1011 map to NOT_INSTALLED, SHARE_START,
                        // SHARE_SUCCESS and SHARE_FAIL; any other code becomes UNKNOWN.
                        switch (shareResult.getCode()) {
                            case -1006:
                                msg.obj = ShareResult.NOT_INSTALLED;
                                handler.sendMessage(msg);
                                break;
                            case -1001:
                                msg.obj = ShareResult.SHARE_START;
                                handler.sendMessage(msg);
                                break;
                            case 0:
                                msg.obj = ShareResult.SHARE_SUCCESS;
                                handler.sendMessage(msg);
                                break;
                            case -1011:
                                msg.obj = ShareResult.SHARE_FAIL;
                                handler.sendMessage(msg);
                                break;
                            default:
                                msg.obj = ShareResult.UNKNOWN;
                                handler.sendMessage(msg);
                                break;
                        }
                    }
                }
            });
            // submit runs off the calling thread, and the handler messages carry the results back
            // to the handler's thread whichever thread the listener fires on.
            new Thread() {
                public void run() {
                    share.submit(shareParam);
                }
            }.start();
        }
    }

    /**
     * Passes the file path straight to Line with no decoding, and reports every result through
     * onShareSuccess, with the ShareResult telling the cases apart.
     */
    public void shareToLine(Activity activity, String filePath) {
        if (activity != null && !TextUtils.isEmpty(filePath)) {
            BasePlatform lineSSOShare = PlatformManager.getPlatform(activity, PlatformLine.class);
            LineImageParams lineImageParams = new LineImageParams();
            lineImageParams.imagePath = filePath;
            lineImageParams.showToast = false;
            lineSSOShare.setListener(new PlatformListener() {
                @Override
                public void onFinished(BasePlatform basePlatform, int op, com.renvozo.libmtsns.framwork.a.ShareResult shareResult, Object... objects) {
                    // Unlike the Weibo and Facebook listeners, op is not checked, so every
                    // onFinished from Line is reported.
                    ImageShareCallback listener = listenerRef.get();
                    if (listener != null) {
                        int code = shareResult.getCode();
                        // Same code mapping as the Weibo listener; unlisted codes give UNKNOWN.
                        switch (code) {
                            case -1006:
                                listener.onShareSuccess(ShareResult.NOT_INSTALLED);
                                break;
                            case -1001:
                                listener.onShareSuccess(ShareResult.SHARE_START);
                                break;
                            case 0:
                                listener.onShareSuccess(ShareResult.SHARE_SUCCESS);
                                break;
                            case -1011:
                                listener.onShareSuccess(ShareResult.SHARE_FAIL);
                                break;
                            default:
                                listener.onShareSuccess(ShareResult.UNKNOWN);
                                break;
                        }
                    }
                }
            });
            // submit runs on the calling thread, and the listener calls the callback directly
            // rather than going through the handler.
            lineSSOShare.submit(lineImageParams);
        }
    }

    /**
     * Facebook receives the decoded bitmap as the photo, bounded by shareMaxSize in both
     * dimensions. Submission happens on the calling thread, yet results still go through the
     * handler with what 1, so they reach the callback later, on the handler's thread.
     */
    public void shareToFacebook(Activity activity, final String filePath, int shareMaxSize) {
        if (activity != null && !TextUtils.isEmpty(filePath)) {
            final FacebookPhotosShareParams param = new FacebookPhotosShareParams();
            param.photo = BitmapUtil.decodeFileByArea(filePath, shareMaxSize, shareMaxSize);
            param.needAuth = false;
            final PlatformFacebookSSOShare share = PlatformManager.getPlatform(activity, PlatformFacebookSSOShare.class);
            share.setListener(new PlatformListener() {
                @Override
                public void onFinished(BasePlatform basePlatform, int op, com.renvozo.libmtsns.framwork.a.ShareResult shareResult, Object... objects) {
                    // Only callbacks with op 6010 are forwarded.
                    if (op == 6010) {
                        Message msg = handler.obtainMessage();
                        msg.what = 1;
                        // Both 0 and -1012 become SHARE_SUCCESS, and -1008 becomes SHARE_CANCEL;
                        // -1011 is not listed here, so it falls through to UNKNOWN.
                        switch (shareResult.getCode()) {
                            case -1006:
                                msg.obj = ShareResult.NOT_INSTALLED;
                                handler.sendMessage(msg);
                                break;
                            case -1001:
                                msg.obj = ShareResult.SHARE_START;
                                handler.sendMessage(msg);
                                break;
                            case 0:
                                msg.obj = ShareResult.SHARE_SUCCESS;
                                handler.sendMessage(msg);
                                break;
                            case -1008:
                                msg.obj = ShareResult.SHARE_CANCEL;
                                handler.sendMessage(msg);
                                break;
                            case -1012:
                                msg.obj = ShareResult.SHARE_SUCCESS;
                                handler.sendMessage(msg);
                                break;
                            default:
                                msg.obj = ShareResult.UNKNOWN;
                                handler.sendMessage(msg);
                                break;
                        }
                    }
                }
            });
            share.submit(param);
        }
    }

    /**
     * scene 1 is used for QQ. All results are delivered through onSaveFailed, with the
     * ShareResult telling them apart.
     */
    public void shareToQQ(Activity activity, final String filePath) {
        if (activity != null && !TextUtils.isEmpty(filePath)) {
            BasePlatform mPlatformTencent = PlatformManager.getPlatform(activity, PlatformTencent.class);
            final TextImageRequest timeRequest = new TextImageRequest();
            timeRequest.imagePath = filePath;
            timeRequest.scene = 1;
            timeRequest.withImage = false;
            mPlatformTencent.setListener(new PlatformListener() {
                @Override
                public void onFinished(BasePlatform basePlatform, int op, com.renvozo.libmtsns.framwork.a.ShareResult result, Object... objects) {
                    ImageShareCallback listener = listenerRef.get();
                    if (listener != null) {
                        int code = result.getCode();
                        // Same mapping as the Line listener, and op is not checked.
                        switch (code) {
                            case -1006:
                                listener.onSaveFailed(ShareResult.NOT_INSTALLED);
                                break;
                            case -1001:
                                listener.onSaveFailed(ShareResult.SHARE_START);
                                break;
                            case 0:
                                listener.onSaveFailed(ShareResult.SHARE_SUCCESS);
                                break;
                            case -1011:
                                listener.onSaveFailed(ShareResult.SHARE_FAIL);
                                break;
                            default:
                                listener.onSaveFailed(ShareResult.UNKNOWN);
                                break;
                        }
                    }
                }
            });
            // The listener calls the callback directly from onFinished, on whatever thread the
            // platform uses, not through the handler.
            mPlatformTencent.submit(timeRequest);
        }
    }

    /**
     * scene 2 is used for QZone, with the summary taken from stored text or the resource default,
     * prefixed by two spaces. Results are delivered through onSaveStart.
     */
    public void shareToQZone(Activity activity, final String filePath) {
        if (activity != null && !TextUtils.isEmpty(filePath)) {
            BasePlatform mPlatformTencent = PlatformManager.getPlatform(activity, PlatformTencent.class);
            final TextImageRequest timeRequest = new TextImageRequest();
            timeRequest.imagePath = filePath;
            timeRequest.scene = 2;
            timeRequest.withImage = false;
            String defaultDesc = activity.getString(R.string.common_default_share_text_ex);
            SharedPreferences shares = activity.getSharedPreferences("share", Context.MODE_PRIVATE);
            String temp = shares.getString("spkey_qzone_default_text", "");
            timeRequest.summary = "  " + (TextUtils.isEmpty(temp) ? defaultDesc : temp);
            mPlatformTencent.setListener(new PlatformListener() {
                @Override
                public void onFinished(BasePlatform basePlatform, int op, com.renvozo.libmtsns.framwork.a.ShareResult result, Object... objects) {
                    ImageShareCallback listener = listenerRef.get();
                    if (listener != null) {
                        int code = result.getCode();
                        // Same code mapping as the QQ listener.
                        switch (code) {
                            case -1006:
                                listener.onSaveStart(ShareResult.NOT_INSTALLED);
                                break;
                            case -1001:
                                listener.onSaveStart(ShareResult.SHARE_START);
                                break;
                            case 0:
                                listener.onSaveStart(ShareResult.SHARE_SUCCESS);
                                break;
                            case -1011:
                                listener.onSaveStart(ShareResult.SHARE_FAIL);
                                break;
                            default:
                                listener.onSaveStart(ShareResult.UNKNOWN);
                                break;
                        }
                    }
                }
            });
            mPlatformTencent.submit(timeRequest);
        }
    }

    /**
     * The timeline and friends methods build the same Weixin request except for forceText, which
     * is true here; results go through onShareCancel.
     */
    public void shareToWeixinTimeline(Activity activity, String filePath) {
        if (activity != null && !TextUtils.isEmpty(filePath)) {
            BasePlatform mPlatformWeixin = PlatformManager.getPlatform(activity, PlatformWeixin.class);
            WeixinLoginRequest weixinRequest = new WeixinLoginRequest();
            weixinRequest.imagePath = filePath;
            String defaultTitle = "  " + activity.getString(R.string.common_default_share_text);
            // description and url both receive the same two-space-prefixed default text; for
            // example, a default of "abc" gives "  abc" for both fields.
            weixinRequest.description = weixinRequest.url = defaultTitle;
            weixinRequest.withTitle = false;
            weixinRequest.forceText = true;
            mPlatformWeixin.setListener(new PlatformListener() {
                @Override
                public void onFinished(BasePlatform basePlatform, int op, com.renvozo.libmtsns.framwork.a.ShareResult result, Object... objects) {
                    ImageShareCallback listener = listenerRef.get();
                    if (listener != null) {
                        int code = result.getCode();
                        // -1008, which the friends variant maps to SHARE_CANCEL, is not listed
                        // here and so becomes UNKNOWN.
                        switch (code) {
                            case -1006:
                                listener.onShareCancel(ShareResult.NOT_INSTALLED);
                                break;
                            case -1001:
                                listener.onShareCancel(ShareResult.SHARE_START);
                                break;
                            case 0:
                                listener.onShareCancel(ShareResult.SHARE_SUCCESS);
                                break;
                            case -1011:
                                listener.onShareCancel(ShareResult.SHARE_FAIL);
                                break;
                            default:
                                listener.onShareCancel(ShareResult.UNKNOWN);
                                break;
                        }
                    }
                }
            });
            mPlatformWeixin.submit(weixinRequest);
        }
    }

    public void shareToWeixinFriends(Activity activity, String filePath) {
        if (activity != null && !TextUtils.isEmpty(filePath)) {
            BasePlatform mPlatformWeixin = PlatformManager.getPlatform(activity, PlatformWeixin.class);
            WeixinLoginRequest weixinRequest = new WeixinLoginRequest();
            weixinRequest.imagePath = filePath;
            String defaultTitle = "  " + activity.getString(R.string.common_default_share_text);
            weixinRequest.description = weixinRequest.url = defaultTitle;
            weixinRequest.withTitle = false;
            // forceText false is the only request difference from shareToWeixinTimeline.
            weixinRequest.forceText = false;
            mPlatformWeixin.setListener(new PlatformListener() {
                @Override
                public void onFinished(BasePlatform basePlatform, int op, com.renvozo.libmtsns.framwork.a.ShareResult result, Object... objects) {
                    ImageShareCallback listener = listenerRef.get();
                    if (listener != null) {
                        int code = result.getCode();
                        // Only this Weixin listener maps -1008 to SHARE_CANCEL; all results go
                        // through onSaveSuccess.
                        switch (code) {
                            case -1008:
                                listener.onSaveSuccess(ShareResult.SHARE_CANCEL);
                                break;
                            case -1006:
                                listener.onSaveSuccess(ShareResult.NOT_INSTALLED);
                                break;
                            case -1001:
                                listener.onSaveSuccess(ShareResult.SHARE_START);
                                break;
                            case 0:
                                listener.onSaveSuccess(ShareResult.SHARE_SUCCESS);
                                break;
                            case -1011:
                                listener.onSaveSuccess(ShareResult.SHARE_FAIL);
                                break;
                            default:
                                listener.onSaveSuccess(ShareResult.UNKNOWN);
                                break;
                        }
                    }
                }
            });
            mPlatformWeixin.submit(weixinRequest);
        }
    }

    public void shareViaSystemChooser(Activity activity, String filePath) {
        if (activity != null && !TextUtils.isEmpty(filePath)) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(filePath)));
                activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.common_default_share_text)));
                ImageShareCallback listener = listenerRef.get();
                if (listener != null) {
                    // SHARE_START and SHARE_SUCCESS are reported as soon as the chooser is
                    // launched, not when a chosen target finishes.
                    listener.onPublishFinish(ShareResult.SHARE_START);
                    listener.onPublishFinish(ShareResult.SHARE_SUCCESS);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ImageShareCallback listener = listenerRef.get();
                if (listener != null) {
                    listener.onPublishFinish(ShareResult.SHARE_FAIL);
                }
            }
        }
    }

    /**
     * Runs on the handler's thread. what 0 (Weibo) reaches onShareFailed and what 1 (Facebook)
     * reaches onShareStart, each with the ShareResult taken from msg.obj; other what values, or a
     * collected callback, are ignored.
     */
    @Override
    public boolean handleMessage(Message msg) {
        ImageShareCallback listener = listenerRef.get();
        if (listener != null) {
            switch (msg.what) {
                case 0:
                    listener.onShareFailed((ShareResult) msg.obj);
                    break;
                case 1:
                    listener.onShareStart((ShareResult) msg.obj);
                    break;
            }
        }
        // Returning true marks the message as handled, so the Handler's own handleMessage is not
        // called.
        return true;
    }

    /**
     * Outcomes reported to ImageShareCallback; which callback method carries a value depends on
     * the platform, not on the value itself.
     */
    public enum ShareResult {
        NOT_INSTALLED,
        SHARE_SUCCESS,
        SHARE_FAIL,
        SHARE_START,
        SHARE_CANCEL,
        UNKNOWN
    }
}
