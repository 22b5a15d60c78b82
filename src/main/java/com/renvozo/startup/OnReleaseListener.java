/*
 * Notified when MediaPlayerView releases its player because its surface was destroyed.
 */
package com.renvozo.startup;

public interface OnReleaseListener {
    public void onRelease();
}
