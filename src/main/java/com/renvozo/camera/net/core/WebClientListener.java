/*
 * Callback contract between a web client and its owner: page lifecycle notifications, plus a query
 * that lets the owner turn offline reporting on or off.
 */
package com.renvozo.camera.net.core;

/**
 * Page events a BaseWebClient reports to its owner.
 */
public interface WebClientListener {

    void onPageStarted( );

    void onPageLoaded( );

    void onPageError( );

    /**
     * A link is about to load in the page.
     */
    void onUrlLoading( );

    void onNetworkUnavailable( );

    /**
     * Whether a page that is not in the history may report onNetworkUnavailable when offline.
     */
    boolean isNetworkCheckEnabled( );
}
