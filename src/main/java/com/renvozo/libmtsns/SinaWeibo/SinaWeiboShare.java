/*
 * Plain data holder that adds a message field to ImageShare.
 */
package com.renvozo.libmtsns.SinaWeibo;

/**
 * Picture share through the Weibo app (PlatformSinaWeiboSSOShare), with the picture given as a
 * file path in title, as StatusUpload does, and the text in message.
 */
public class SinaWeiboShare extends ImageShare {
    public String message;
}
