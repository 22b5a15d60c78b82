/*
 * Carries the startup ad result from StartupAdFragment back to its activity.
 */
package com.renvozo.meiyancamera;

/**
 * StartupAdFragment展示完之后，从StartupAdFragment回调宿主Activity
 */
public interface StartupResultListener {
	public void onStartupResult(long timeoutMillis, int click_action, String click_url);
}
