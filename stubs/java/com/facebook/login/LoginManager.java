/* Stand-in for the Facebook Android SDK (not available here): no session exists and a login ends in an error. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    private static LoginManager instance;
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // callbackManager is ignored; the SDK registers through it.
        this.callback = callback;
    }

    /** Needs the Facebook app or its login page; the registered callback gets an error. */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        if (callback != null) {
            callback.onError(new FacebookException("Facebook app is not installed"));
        }
    }

    /**
     * Empty; the SDK clears the current access token.
     */
    public void logOut() {
    }
}
