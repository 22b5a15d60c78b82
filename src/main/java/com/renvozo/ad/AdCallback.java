/*
 * Receives an ad request's result; AdManager sends -1 offline, 0 failed, 1 succeeded.
 */
package com.renvozo.ad;

public interface AdCallback {
    void onAdResult(int status, AdData ad);
}
