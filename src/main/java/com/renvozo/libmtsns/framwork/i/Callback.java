/*
 * Single-method hook that BasePlatform.submit uses to resume a request after login.
 */
package com.renvozo.libmtsns.framwork.i;

/**
 * Called when a login started for a pending request has completed.
 */
public interface Callback {
    void onComplete();
}
