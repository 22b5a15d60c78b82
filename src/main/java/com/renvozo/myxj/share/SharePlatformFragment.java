/*
 * Adds a set of platform buttons to the save-and-share page and sends each tap to an
 * ImageShareManager created in onCreate. A tap acts only when the saved file exists and the save
 * succeeded. The chosen private method then asks the manager to share the file, and five of the
 * nine buttons show a progress dialog first. The manager reports back through the
 * ImageShareCallback methods; most of these dismiss the dialog, log the result and show a toast on
 * NOT_INSTALLED. The dialog is also dismissed in onStop, and in onActivityResult after the result
 * has been passed to PlatformManager.
 */
package com.renvozo.myxj.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;

import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;

public abstract class SharePlatformFragment extends BaseSaveShareFragment implements ImageShareCallback
{
    /**
     * Created on first use in cancelAnimations and reused afterwards; initAnimations dismisses it.
     */
    Dialog progressDialog;
    private static final String TAG = SharePlatformFragment.class.getSimpleName();
    /**
     * Set in onCreate with this fragment as its callback. Every share method checks it for null
     * before use.
     */
    private ImageShareManager shareManager;

    /**
     * Returns false for a null path as well as for a path with no file behind it.
     */
    private boolean fileExists(String filePath)
    {
        return null != filePath && new File(filePath).exists();
    }

    /**
     * Shows the progress dialog, creating it the first time. Does nothing if the activity is gone
     * or finishing. Because it is private, it does not replace the base class's cancelAnimations;
     * the base onDestroy still calls its own.
     */
    private void cancelAnimations()
    {
        final Activity activity = getActivity();
        if (null != activity && !activity.isFinishing())
        {
            if (progressDialog == null)
            {
                progressDialog = new ProgressDialog2(activity);
                progressDialog.setTitle(R.string.common_progressing);
            }
            // show() is posted to the UI thread, and the isShowing check keeps a dialog that is
            // already up from being shown again.
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (!progressDialog.isShowing())
                    {
                        progressDialog.show();
                    }
                }
            });
        }
    }

    /**
     * Dismisses the progress dialog on the UI thread if it exists and is showing. A repeated call,
     * or one made before the dialog exists, does nothing. Being private, it does not replace the
     * base class's initAnimations, so the base onCreate still loads its animations.
     */
    private void initAnimations()
    {
        final Activity activity = getActivity();
        if (null != activity && !activity.isFinishing())
        {
            activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if (progressDialog != null && progressDialog.isShowing())
                    {
                        progressDialog.dismiss();
                    }
                }
            });
        }
    }

    /**
     * Called from onClick for the Facebook button and passes the saved path to the manager with no
     * progress dialog. It is private, so the base onViewCreated still runs its own
     * startShowAnimation and never shares from here.
     */
    private void startShowAnimation()
    {
        if (null != shareManager)
        {
            shareManager.shareToFacebook(getActivity(), getSaveFilePath(), 800);
        }
    }

    /**
     * Called from onClick for the Line button, with no progress dialog. The base class's hide()
     * still uses its own private startHideAnimation.
     */
    private void startHideAnimation()
    {
        if (null != shareManager)
        {
            shareManager.shareToLine(getActivity(), getSaveFilePath());
        }
    }

    /**
     * Shows the progress dialog before the request; a callback, onStop or onActivityResult
     * dismisses it later.
     */
    private void shareToWechatMoments()
    {
        if (null != shareManager)
        {
            cancelAnimations();
            shareManager.shareToWeixinTimeline(getActivity(), getSaveFilePath());
        }
    }

    /**
     * Shows the progress dialog, then shares the saved path.
     */
    private void shareToSinaWeibo()
    {
        if (null != shareManager)
        {
            cancelAnimations();
            shareManager.shareToSinaWeibo(getActivity(), getSaveFilePath(), 800);
        }
    }

    /**
     * Shows the progress dialog, then shares the saved path.
     */
    private void shareToQzone()
    {
        if (null != shareManager)
        {
            cancelAnimations();
            shareManager.shareToQZone(getActivity(), getSaveFilePath());
        }
    }

    /**
     * Shows the progress dialog, then shares the saved path.
     */
    private void shareToWechat()
    {
        if (null != shareManager)
        {
            cancelAnimations();
            shareManager.shareToWeixinFriends(getActivity(), getSaveFilePath());
        }
    }

    /**
     * Shows the progress dialog, then shares the saved path.
     */
    private void shareToQq()
    {
        if (null != shareManager)
        {
            cancelAnimations();
            shareManager.shareToQQ(getActivity(), getSaveFilePath());
        }
    }

    /**
     * Shares straight away and shows no progress dialog.
     */
    private void shareToInstagram()
    {
        if (null != shareManager)
        {
            shareManager.shareToInstagram(getActivity(), getSaveFilePath());
        }
    }

    /**
     * Hands the saved path to the system chooser, with no progress dialog.
     */
    private void shareToMore()
    {
        if (null != shareManager)
        {
            shareManager.shareViaSystemChooser(getActivity(), getSaveFilePath());
        }
    }

    @Override
    protected void initPlatforms(ViewStub stub)
    {
        // The stub is replaced by the platforms layout. Every button routes to this fragment's
        // onClick, which picks the share by view id.
        stub.setLayoutResource(R.layout.image_share_platforms);
        View view = stub.inflate();
        Button instagramBtn = (Button) view.findViewById(R.id.btn_share_image_to_instagram);
        Button facebookBtn = (Button) view.findViewById(R.id.btn_share_image_to_facebook);
        Button lineBtn = (Button) view.findViewById(R.id.btn_share_image_to_line);
        Button weixinBtn = (Button) view.findViewById(R.id.btn_share_image_to_wechat_moments);
        Button weiboBtn = (Button) view.findViewById(R.id.btn_share_image_to_sina_weibo);
        Button qzoneBtn = (Button) view.findViewById(R.id.btn_share_image_to_qzone);
        Button wechatBtn = (Button) view.findViewById(R.id.btn_share_image_to_wechat);
        Button qqBtn = (Button) view.findViewById(R.id.btn_share_image_to_qq);
        Button moreBtn = (Button) view.findViewById(R.id.btn_share_image_to_more);

        instagramBtn.setOnClickListener(this);
        facebookBtn.setOnClickListener(this);
        lineBtn.setOnClickListener(this);
        weixinBtn.setOnClickListener(this);
        weiboBtn.setOnClickListener(this);
        qzoneBtn.setOnClickListener(this);
        wechatBtn.setOnClickListener(this);
        qqBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
    }

    /**
     * Like each handler down to onSaveFailed, this one first dismisses the progress dialog
     * whatever the result, then logs it. Only NOT_INSTALLED shows a toast here.
     */
    @Override
    public void onShareStart(ImageShareManager.ShareResult result)
    {
        initAnimations();
        switch (result)
        {
            case SHARE_START:
                Debug.d(TAG, "onShareToFacebookResponse: Start share to Facebook.");
                break;

            case SHARE_SUCCESS:
                Debug.d(TAG, "onShareToFacebookResponse: Share to Facebook success.");
                break;

            case SHARE_CANCEL:
                Debug.d(TAG, "onShareToFacebookResponse: Cancel share to Facebook.");
                break;

            case SHARE_FAIL:
                Debug.w(TAG, "onShareToFacebookResponse: Share to Facebook fail.");
                break;

            case NOT_INSTALLED:
                Debug.w(TAG, "onShareToFacebookResponse: Facebook isn't installed.");
                ToastUtils.showToast(R.string.common_not_install_facebook);
                break;
        }
    }

    /**
     * Has no SHARE_CANCEL case, so a cancel result only dismisses the dialog.
     */
    @Override
    public void onShareSuccess(ImageShareManager.ShareResult result)
    {
        initAnimations();
        switch (result)
        {
            case SHARE_START:
                Debug.d(TAG, "onShareToLineResponse: Start share to Line");
                break;

            case SHARE_SUCCESS:
                Debug.d(TAG, "onShareToLineResponse: Share to Line success.");
                break;

            case SHARE_FAIL:
                Debug.d(TAG, "onShareToLineResponse: Share to Line fail.");
                break;

            case NOT_INSTALLED:
                Debug.w(TAG, "onShareToLineResponse: Line isn't Installed.");
                ToastUtils.showToast(R.string.common_not_install_line);
                break;
        }
    }

    /**
     * Also has no SHARE_CANCEL case; NOT_INSTALLED uses the same toast string as onSaveSuccess.
     */
    @Override
    public void onShareCancel(ImageShareManager.ShareResult result)
    {
        initAnimations();
        switch (result)
        {
            case SHARE_START:
                Debug.d(TAG, "onShareToWechatMomentsResponse: Start share to Wechat.");
                break;

            case SHARE_SUCCESS:
                Debug.d(TAG, "onShareToWechatMomentsResponse: Share to Wechat moments success.");
                break;

            case SHARE_FAIL:
                Debug.d(TAG, "onShareToWechatMomentsResponse: Share to Wechat moments fail.");
                break;

            case NOT_INSTALLED:
                Debug.w(TAG, "onShareToWechatMomentsResponse: Wechat isn't installed.");
                ToastUtils.showToast(R.string.common_not_install_weixin);
                break;
        }
    }

    /**
     * SHARE_SUCCESS also sets the share-success flag in SettingPreferences. This is the only
     * handler that shows a toast on SHARE_FAIL.
     */
    @Override
    public void onShareFailed(ImageShareManager.ShareResult result)
    {
        initAnimations();
        switch (result)
        {
            case SHARE_START:
                Debug.d(TAG, "onShareToSinaWeiboResponse: Start share to Sina Weibo.");
                break;

            case SHARE_SUCCESS:
                Debug.d(TAG, "onShareToSinaWeiboResponse: Share to Sina Weibo success.");
                SettingPreferences.getInstance().setIsShareSnsSuccess(true);
                break;

            case SHARE_FAIL:
                Debug.w(TAG, "onShareToSinaWeiboResponse: Share to Sina Weibo fail.");
                ToastUtils.showToast(R.string.common_fail_and_retry);
                break;

            case NOT_INSTALLED:
                Debug.w(TAG, "onShareToSinaWeiboResponse: Sina Weibo isn't installed.");
                ToastUtils.showToast(R.string.common_not_install_weibo);
                break;
        }
    }

    /**
     * SHARE_SUCCESS sets the same success flag as onShareFailed; NOT_INSTALLED uses the same toast
     * string as onSaveFailed.
     */
    @Override
    public void onSaveStart(ImageShareManager.ShareResult result)
    {
        initAnimations();
        switch (result)
        {
            case SHARE_START:
                Debug.d(TAG, "onShareToQzoneResponse: Start share to Qzone.");
                break;

            case SHARE_SUCCESS:
                Debug.d(TAG, "onShareToQzoneResponse: Share to Qzone success.");
                SettingPreferences.getInstance().setIsShareSnsSuccess(true);
                break;

            case SHARE_FAIL:
                Debug.d(TAG, "onShareToQzoneResponse: Share to Qzone fail.");
                break;

            case NOT_INSTALLED:
                Debug.w(TAG, "onShareToQzoneResponse: Qzone isn't installed.");
                ToastUtils.showToast(R.string.common_not_install_qq);
                break;
        }
    }

    /**
     * Only logs, apart from the NOT_INSTALLED toast.
     */
    @Override
    public void onSaveSuccess(ImageShareManager.ShareResult result)
    {
        initAnimations();
        switch (result)
        {
            case SHARE_START:
                Debug.d(TAG, "onShareToWechatResponse: Start share to Wechat.");
                break;

            case SHARE_SUCCESS:
                Debug.d(TAG, "onShareToWechatResponse: Share to Wechat success.");
                break;

            case SHARE_FAIL:
                Debug.d(TAG, "onShareToWechatResponse: Share to Wechat fail.");
                break;

            case NOT_INSTALLED:
                Debug.w(TAG, "onShareToWechatResponse: Wechat isn't installed.");
                ToastUtils.showToast(R.string.common_not_install_weixin);
                break;
        }
    }

    /**
     * SHARE_SUCCESS sets the same success flag as onShareFailed and onSaveStart.
     */
    @Override
    public void onSaveFailed(ImageShareManager.ShareResult result)
    {
        initAnimations();
        switch (result)
        {
            case SHARE_START:
                Debug.d(TAG, "onShareToQQResponse: Start share to QQ.");
                break;

            case SHARE_SUCCESS:
                Debug.d(TAG, "onShareToQQResponse: Share to QQ success.");
                SettingPreferences.getInstance().setIsShareSnsSuccess(true);
                break;

            case SHARE_FAIL:
                Debug.d(TAG, "onShareToQQResponse: Share to QQ fail.");
                break;

            case NOT_INSTALLED:
                Debug.w(TAG, "onShareToQQResponse: QQ isn't installed.");
                ToastUtils.showToast(R.string.common_not_install_qq);
                break;
        }
    }

    /**
     * Unlike the handlers above, leaves the progress dialog alone. SHARE_FAIL and SHARE_CANCEL
     * match no case and do nothing.
     */
    @Override
    public void onPublishStart(ImageShareManager.ShareResult result)
    {
        switch (result)
        {
            case SHARE_START:
                Debug.d(TAG, "onShareToInstagramResponse: Start share to Instagram.");
                break;

            case SHARE_SUCCESS:
                Debug.d(TAG, "onShareToInstagramResponse: Share to Instagram success.");
                break;

            case NOT_INSTALLED:
                Debug.w(TAG, "onShareToInstagramResponse: Instagram isn't installed.");
                ToastUtils.showToast(R.string.common_not_install_instagram);
                break;
        }
    }

    /**
     * Also leaves the dialog alone and only logs. NOT_INSTALLED and SHARE_CANCEL match no case, so
     * this handler never shows a toast.
     */
    @Override
    public void onPublishFinish(ImageShareManager.ShareResult result)
    {
        switch (result)
        {
            case SHARE_START:
                Debug.d(TAG, "onShareToMoreResponse: Start share to more platform.");
                break;

            case SHARE_SUCCESS:
                Debug.d(TAG, "onShareToMoreResponse: Share to more platform success.");
                break;

            case SHARE_FAIL:
                Debug.w(TAG, "onShareToMoreResponse: Share to more platform fail.");
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to PlatformManager as well, and then the dialog is dismissed whatever
        // came back.
        PlatformManager.onActivityResult(requestCode, resultCode, data);
        initAnimations();
    }

    @Override
    public void onClick(View v)
    {
        // super handles the background tap, which hides the page; the share buttons are matched
        // below.
        super.onClick(v);
        switch (v.getId())
        {
            case R.id.btn_share_image_to_instagram:
                // Every share button needs an existing file and a successful save; otherwise the
                // tap is dropped without any message.
                if (fileExists(getSaveFilePath()) && isSaveSucceeded())
                {
                    shareToInstagram();
                }
                break;

            case R.id.btn_share_image_to_facebook:
                if (fileExists(getSaveFilePath()) && isSaveSucceeded())
                {
                    // This is this class's own startShowAnimation, which shares to Facebook.
                    startShowAnimation();
                }
                break;

            case R.id.btn_share_image_to_line:
                if (fileExists(getSaveFilePath()) && isSaveSucceeded())
                {
                   // This is this class's own startHideAnimation, which shares to Line.
                   startHideAnimation();
                }
                break;

            case R.id.btn_share_image_to_wechat_moments:
                if (fileExists(getSaveFilePath()) && isSaveSucceeded())
                {
                    shareToWechatMoments();
                }
                break;

            case R.id.btn_share_image_to_sina_weibo:
                if (fileExists(getSaveFilePath()) && isSaveSucceeded())
                {
                    shareToSinaWeibo();
                }
                break;

            case R.id.btn_share_image_to_qzone:
                if (fileExists(getSaveFilePath()) && isSaveSucceeded())
                {
                    shareToQzone();
                }
                break;

            case R.id.btn_share_image_to_wechat:
                if (fileExists(getSaveFilePath()) && isSaveSucceeded())
                {
                    shareToWechat();
                }
                break;

            case R.id.btn_share_image_to_qq:
                if (fileExists(getSaveFilePath()) && isSaveSucceeded())
                {
                    shareToQq();
                }
                break;

            case R.id.btn_share_image_to_more:
                if (fileExists(getSaveFilePath()) && isSaveSucceeded())
                {
                    shareToMore();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The fragment itself receives the manager's results through the ImageShareCallback
        // methods.
        shareManager = new ImageShareManager(this);
    }


    /**
     * Releases what every platform holds for this activity when the fragment is destroyed, so
     * nothing of the share screen outlives it.
     */
    @Override
    public void onDestroy()
    {
        // super.onDestroy runs first, so the base class cancels its animations and removes the
        // pending hide message before the manager is released.
        super.onDestroy();
        if (null != shareManager)
        {
            shareManager.releaseAll(getActivity());
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Dismisses the progress dialog when the fragment stops, such as when another activity
        // covers this one.
        initAnimations();
    }
}
