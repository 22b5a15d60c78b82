/*
 * Called once with the parsed ad data after a successful request.
 */
package com.renvozo.ad;

public interface AdListener {
    void onAdLoaded(AdData adData);
}
