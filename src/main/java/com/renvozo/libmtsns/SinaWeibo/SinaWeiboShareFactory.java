/*
 * Fills the two fields of a SinaWeiboShare from a Builder: the picture path and the text.
 */
package com.renvozo.libmtsns.SinaWeibo;

import android.text.TextUtils;

/**
 * Builds a SinaWeiboShare from a picture path and texts.
 */
public class SinaWeiboShareFactory {

    public static class Builder {
        public String imgPath;
        /**
         * Text of the post.
         */
        public String description;
        /**
         * Text used when description is empty.
         */
        public String text;
    }

    public static SinaWeiboShare createSinaWeiboShare(Builder builder) {
        SinaWeiboShare share = new SinaWeiboShare();
        share.title = builder.imgPath;
        // E.g. description "" and text "hi" give message "hi"; a null description also falls back
        // to text.
        share.message = TextUtils.isEmpty(builder.description) ? builder.text : builder.description;
        return share;
    }
}
