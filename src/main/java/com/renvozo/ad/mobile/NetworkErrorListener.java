/*
 * Receives the fragment's failures: unparsable image specs, failed exports and offline navigation.
 */
package com.renvozo.ad.mobile;

public interface NetworkErrorListener {
    public void errorNetwor();
}
