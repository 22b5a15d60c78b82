/*
 * Callbacks reporting ad load results, slide timing, errors and clicks.
 */
package com.renvozo.ad;

/*
 * 广告接收监听
 */
public interface AdReceiveListener {
    void onSlideAd(int seconds);

    void onNoNewAd();

    void onError(Exception e);

    void onFailed();

    void onAdReceived(Ad ad);

    void onAdClicked(Ad ad); //点击了广告

}
