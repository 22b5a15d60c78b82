/*
 * Builds the menu of share platforms, whose keys match the strings ShareManager dispatches on.
 * Both lists hold the same eight entries, each a key, a name string and an icon; only the order
 * differs. WeChat, QQ and Weibo come first when getAppLanguage returns 1, and Instagram, Facebook
 * and Line come first otherwise. Each call returns a new list.
 */
package com.renvozo.meiyancamera.share.sharemenu;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.util.app.ApplicationConfigure;
import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.List;

public class ShareItemFactory {
    public static List<ShareItem> getShareItems(boolean needInstagram) {
        // An app language value of 1 picks the domestic ordering; every other value falls through
        // to the overseas one.
        if (1 == ApplicationConfigure.getInstance().getAppLanguage(BaseApplication.getApplication(), true)) {
            return getChineseShareItems(needInstagram);
        }

        return getOverseasShareItems(needInstagram);
    }

    public static List<ShareItem> getChineseShareItems(boolean needInstagram) {

        List<ShareItem> list = new ArrayList<>();

        list.add(new ShareItem("weixincircle", R.string.common_platform_wechat_moment, R.drawable.btn_shareicon_wechat_friend));
        list.add(new ShareItem("qqzone", R.string.common_platform_qzone, R.drawable.common__drawable_btn_shareicon_qzone));
        list.add(new ShareItem("weixin", R.string.common_platform_wechat, R.drawable.btn_shareicon_wechat));
        list.add(new ShareItem("qq_friend", R.string.common_platform_qq, R.drawable.btn_shareicon_qq));
        list.add(new ShareItem("sina", R.string.common_platform_sina, R.drawable.btn_shareicon_sina));
        list.add(new ShareItem("instagram", R.string.common_platform_instagram, R.drawable.video__drawable_btn_shareicon_instagram));
        list.add(new ShareItem("facebook", R.string.common_platform_facebook, R.drawable.btn_shareicon_facebook));
        list.add(new ShareItem("line", R.string.common_platform_line, R.drawable.btn_shareicon_line));

        return list;
    }

    public static List<ShareItem> getOverseasShareItems(boolean needInstagram) {
        List<ShareItem> list = new ArrayList<>();

        // Overseas order: Instagram, Facebook and Line lead, followed by the other five entries in
        // the same order as the domestic list.
        list.add(new ShareItem("instagram", R.string.common_platform_instagram, R.drawable.video__drawable_btn_shareicon_instagram));
        list.add(new ShareItem("facebook", R.string.common_platform_facebook, R.drawable.btn_shareicon_facebook));
        list.add(new ShareItem("line", R.string.common_platform_line, R.drawable.btn_shareicon_line));

        list.add(new ShareItem("weixincircle", R.string.common_platform_wechat_moment, R.drawable.btn_shareicon_wechat_friend));
        list.add(new ShareItem("qqzone", R.string.common_platform_qzone, R.drawable.common__drawable_btn_shareicon_qzone));
        list.add(new ShareItem("weixin", R.string.common_platform_wechat, R.drawable.btn_shareicon_wechat));
        list.add(new ShareItem("qq_friend", R.string.common_platform_qq, R.drawable.btn_shareicon_qq));
        list.add(new ShareItem("sina", R.string.common_platform_sina, R.drawable.btn_shareicon_sina));

        return list;
    }

}
