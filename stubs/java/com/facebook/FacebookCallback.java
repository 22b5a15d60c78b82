/* Stand-in for the Facebook Android SDK (not available here): no session exists and a login ends in an error. */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
