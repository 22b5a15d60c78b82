/*
 * Runnable that shares ShareManager's current fields to Weibo through PlatformWeiboSSOShare, with
 * shareManager.listener receiving the result. A non-empty url selects a MusicShare carrying text
 * as title4, extra as text and the url itself; otherwise an ImageShare carrying text is sent.
 * Either way the thumbnail is decoded from imagePath, or taken from the launcher icon when
 * imagePath is empty, and showToast is turned off.
 */
package com.renvozo.meiyancamera.share;

import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.renvozo.libmtsns.SinaWeibo.ImageShare;
import com.renvozo.libmtsns.SinaWeibo.MusicShare;
import com.renvozo.libmtsns.SinaWeibo.PlatformWeiboSSOShare;
import com.renvozo.library.util.bitmap.BitmapUtil;
import com.renvozo.libmtsns.framwork.PlatformManager;
import com.myetueutu.meiamera.R;

class ShareManager$3 implements Runnable {
    final ShareManager shareManager;

    ShareManager$3(ShareManager shareManager) {
        this.shareManager = shareManager;
    }

    @Override
    public void run() {
        if (!TextUtils.isEmpty(shareManager.url)) {
            MusicShare music = new MusicShare();
            // Empty text or extra leaves the matching field unassigned.
            if (!TextUtils.isEmpty(shareManager.text)) {
                music.title4 = shareManager.text;
            }
            if (!TextUtils.isEmpty(shareManager.extra)) {
                music.text = shareManager.extra;
            }
            if (TextUtils.isEmpty(shareManager.imagePath)) {
                music.thumbnail = BitmapFactory.decodeResource(shareManager.activity.getResources(), R.drawable.ic_launcher);
            } else {
                // The link thumbnail is decoded with limits of 144 by 144, much smaller than the
                // 800 by 800 used for an image share below.
                music.thumbnail = BitmapUtil.decodeFileByArea(shareManager.imagePath, 144, 144);
            }
            music.url = shareManager.url;
            music.showToast = false;
            PlatformWeiboSSOShare platform = (PlatformWeiboSSOShare) PlatformManager.getPlatform(shareManager.activity, PlatformWeiboSSOShare.class);
            platform.setListener(shareManager.listener);
            platform.submit(music);
        } else {
            ImageShare image = new ImageShare();
            if (!TextUtils.isEmpty(shareManager.text)) {
                image.text = shareManager.text;
            }
            if (!TextUtils.isEmpty(shareManager.imagePath)) {
                image.thumbnail = BitmapUtil.decodeFileByArea(shareManager.imagePath, 800, 800);
            } else {
                image.thumbnail = BitmapFactory.decodeResource(shareManager.activity.getResources(), R.drawable.ic_launcher);
            }
            image.showToast = false;
            PlatformWeiboSSOShare platform = (PlatformWeiboSSOShare) PlatformManager.getPlatform(shareManager.activity, PlatformWeiboSSOShare.class);
            platform.setListener(shareManager.listener);
            platform.submit(image);
        }
    }
}
