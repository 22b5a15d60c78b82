/*
 * Sends WeChat SDK requests chosen by type in handleRequest: following an official account,
 * sharing a local image or sharing a web page. Each path validates its input and checks that
 * WeChat is installed. It then builds an SDK request for send, which records the action and
 * whether the scene is the moments before calling sendReq. WeChat's answer arrives at a broadcast
 * receiver registered in setActivity, which maps its errCode and reports it under the recorded
 * action. Without that receiver, answers go unreported.
 */
package com.renvozo.libmtsns.Weixin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;

import com.renvozo.libmtsns.R;
import com.renvozo.libmtsns.framwork.a.ShareResult;
import com.renvozo.libmtsns.framwork.i.BasePlatform;
import com.renvozo.libmtsns.framwork.i.PlatformListener;
import com.renvozo.libmtsns.framwork.i.ShareRequest;
import com.renvozo.libmtsns.framwork.util.SNSLog;
import com.renvozo.libmtsns.framwork.util.SnsUtil;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelbiz.JumpToBizProfile;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.File;

/**
 * Shares to WeChat through its SDK. WeChat answers through WXBaseEntryActivity, which broadcasts
 * "com.renvozo.libmtsns.Weixin.MessageFilter"; the answer is reported for the last request sent,
 * with whether it went to the moments.
 */
public class PlatformWeixin extends BasePlatform {
    /**
     * Longest side of a message thumbnail; WeChat refuses thumbnails over 32 KB.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * Created lazily by getApi and reset to null whenever the activity changes.
     */
    private IWXAPI api;
    /**
     * A single receiver, moved to the new activity in setActivity; authorize sets it to null.
     */
    private BroadcastReceiver receiver;
    /**
     * Action code of the last request sent; a second request before the first answer replaces it,
     * so that answer is reported under the newer action.
     */
    int currentAction;
    /**
     * Whether the last request went to the moments (timeline); reported with its answer.
     */
    boolean currentCircle;

    public PlatformWeixin(Activity activity) {
        super(activity);
    }

    private IWXAPI getApi() {
        if (api == null) {
            // The config's app key serves as the WeChat app id and is registered once per api
            // instance.
            String appId = getConfig().getAppKey();
            api = WXAPIFactory.createWXAPI(getActivity(), appId);
            api.registerApp(appId);
        }
        return api;
    }

    /**
     * Reports -1006 when WeChat is missing.
     */
    private boolean checkInstalled(int action, PlatformListener listener) {
        // No toast option here: a missing WeChat is always reported to the listener.
        if (!getApi().isWXAppInstalled()) {
            dispatchError(action, new ShareResult(-1006, getActivity().getString(R.string.share_uninstalled_weixin)), listener);
            return false;
        }
        return true;
    }

    private void send(int action, PlatformListener listener, BaseReq req) {
        // Recorded before sendReq because the answer arrives later through the receiver, which
        // reads these fields.
        currentAction = action;
        currentCircle = req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).scene == SendMessageToWX.Req.WXSceneTimeline;
        // The listener gets -1001 before the request is sent; the outcome follows from the
        // receiver, or as -1011 below when sendReq fails.
        dispatchError(action, new ShareResult(-1001, ""), listener);
        req.transaction = String.valueOf(System.currentTimeMillis());
        boolean sent = getApi().sendReq(req);
        SNSLog.debug("Weixin sendReq:" + sent + " currentAction:" + currentAction);
        if (!sent) {
            // -1 matches neither ERR_OK nor ERR_USER_CANCEL, so createResult maps it to -1011.
            dispatchError(action, createResult(-1), listener);
        }
    }

    private void followAccount(WeixinShareTextRequest request) {
        // description holds the account's user name here; empty is -1004.
        if (TextUtils.isEmpty(request.description)) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
            return;
        }
        if (!checkInstalled(request.getType(), request.listener)) {
            return;
        }
        JumpToBizProfile.Req req = new JumpToBizProfile.Req();
        req.toUserName = request.description;
        req.profileType = JumpToBizProfile.JUMP_TO_NORMAL_BIZ_PROFILE;
        send(request.getType(), request.listener, req);
    }

    private void shareImage(WeixinLoginRequest request) {
        if (TextUtils.isEmpty(request.imagePath)) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
            return;
        }
        if (!checkInstalled(request.getType(), request.listener)) {
            return;
        }
        // A path that is set but names no file is also -1004, checked only after WeChat is found.
        if (!new File(request.imagePath).exists()) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
            return;
        }
        WXImageObject imageObject = new WXImageObject();
        imageObject.imagePath = request.imagePath;
        WXMediaMessage message = new WXMediaMessage(imageObject);
        if (request.withTitle) {
            message.title = request.url;
        }
        message.description = request.description;
        Bitmap thumb = loadThumbnail(request.imagePath);
        if (thumb != null) {
            message.setThumbImage(thumb);
            thumb.recycle();
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // forceText sends to the moments (timeline), otherwise to a chat session; send records
        // which as currentCircle.
        req.scene = request.forceText ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send(request.getType(), request.listener, req);
    }

    private void shareWebpage(WeixinShareImageRequest request) {
        if (TextUtils.isEmpty(request.webpageUrl)) {
            dispatchError(request.getType(), ShareResult.fromCode(getActivity(), -1004), request.listener);
            return;
        }
        if (!checkInstalled(request.getType(), request.listener)) {
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(request.webpageUrl));
        message.title = request.title;
        message.description = request.description;
        // When isBitmapAlive rejects the thumbnail, the message goes without one.
        if (SnsUtil.isBitmapAlive(request.thumbnail)) {
            Bitmap thumb = scaleThumbnail(request.thumbnail);
            message.setThumbImage(thumb);
            // Only a scaled copy is recycled; when the thumbnail already fits, scaleThumbnail
            // returns it as is and the caller's bitmap is left alone.
            if (thumb != request.thumbnail) {
                thumb.recycle();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = message;
        // compressed picks the moments scene, otherwise a chat session.
        req.scene = request.compressed ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        send(request.getType(), request.listener, req);
    }

    private static Bitmap loadThumbnail(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Takes the largest power-of-two sample size that keeps both sides at least 150: for a
        // 4000x3000 photo it doubles to 16 and decodes about 250x187, which scaleThumbnail shrinks
        // to about 150x112.
        while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        // An unreadable file gives no thumbnail, and the image is shared without one.
        if (bitmap == null) {
            return null;
        }
        Bitmap thumb = scaleThumbnail(bitmap);
        if (thumb != bitmap) {
            bitmap.recycle();
        }
        return thumb;
    }

    private static Bitmap scaleThumbnail(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Returns the same object when it already fits, so callers compare before recycling.
        if (width <= THUMB_SIZE && height <= THUMB_SIZE) {
            return bitmap;
        }
        // Scales the longer side to 150 and keeps the ratio: 600x300 gives 150x75. Math.max(1, …)
        // keeps a thin 3000x5 image from getting a zero height.
        float scale = (float) THUMB_SIZE / Math.max(width, height);
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(width * scale)), Math.max(1, Math.round(height * scale)), true);
    }

    @Override
    public void setActivity(Activity activity) {
        Activity previous = getActivity();
        // Unregistering can throw when the receiver was not registered with that activity; the
        // exception is printed and ignored.
        if (previous != null && receiver != null) {
            try {
                previous.unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.setActivity(activity);
        // Dropped so that getApi builds a new api for the new activity.
        api = null;
        if (receiver == null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Broadcasts for another package, or arriving after the activity is gone, are
                    // ignored.
                    if (isActivityAlive() && SnsUtil.getAppPackageName(context).equals(intent.getStringExtra("package"))) {
                        // A missing errCode defaults to -1 and so becomes -1011.
                        int errCode = intent.getIntExtra("errCode", -1);
                        SNSLog.info("Weixin Receiver errCode:" + errCode + " errMsg:" + intent.getStringExtra("errMsg"));
                        notifyError(currentAction, createResult(errCode), currentCircle);
                    }
                }
            };
        }
        IntentFilter filter = new IntentFilter("com.renvozo.libmtsns.Weixin.MessageFilter");
        if (Build.VERSION.SDK_INT >= 33) {
            // The broadcast comes from this app's WXBaseEntryActivity only.
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Unregisters the result receiver and drops the listener.
     */
    @Override
    public void authorize() {
        Activity activity = getActivity();
        if (activity != null && receiver != null) {
            try {
                activity.unregisterReceiver(receiver);
                // Cleared only when unregistering worked; the next setActivity then builds and
                // registers a new receiver.
                receiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        super.authorize();
    }

    /**
     * Maps a WeChat errCode: 0 success, user cancel -1008, anything else -1011.
     */
    @Override
    protected ShareResult createResult(int code) {
        switch (code) {
            case BaseResp.ErrCode.ERR_OK:
                return ShareResult.fromCode(getActivity(), 0);
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                return new ShareResult(-1008, "");
            default:
                return ShareResult.fromCode(getActivity(), -1011);
        }
    }

    @Override
    protected void handleRequest(ShareRequest request) {
        if (isActivityAlive()) {
            // Other request types, and every request while the activity is gone, are dropped
            // without a report.
            if (request instanceof WeixinShareTextRequest) {
                followAccount((WeixinShareTextRequest) request);
            } else if (request instanceof WeixinLoginRequest) {
                shareImage((WeixinLoginRequest) request);
            } else if (request instanceof WeixinShareImageRequest) {
                shareWebpage((WeixinShareImageRequest) request);
            }
        }
    }

    /**
     * Always true; WeChat shares need no login of this app.
     */
    @Override
    public boolean isLoggedIn() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
