package com.renvozo.libmtsns.framwork.i;

import com.renvozo.libmtsns.framwork.a.ShareResult;

/**
 * Receives what a platform reports for an action (the request's type code, 65537 for login, 65538
 * for logout). Results arrive on the thread the platform reports from.
 */
public abstract class PlatformListener {
    /**
     * The action was cancelled.
     */
    public void onStatus(BasePlatform platform, int action) {
    }

    /**
     * Progress of the action, 0 to 100.
     */
    public void onResult(BasePlatform platform, int action, int progress) {
    }

    /**
     * A result of the action: code 0 is success, -1001 marks the start, other codes are errors.
     */
    public void onFinished(BasePlatform platform, int action, ShareResult result, Object... args) {
    }
}
