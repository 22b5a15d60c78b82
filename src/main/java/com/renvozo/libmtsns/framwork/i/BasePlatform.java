/*
 * Base of each sharing platform: holds the bound activity and a default listener, gates requests
 * behind login in submit, and offers dispatch helpers that report to a listener only when one is
 * present. Subclasses supply handleRequest, isLoggedIn, onActivityResult and createResult, and
 * override handleCallback to do a real login. PlatformManager swaps the activity as different
 * activities fetch the same instance.
 */
package com.renvozo.libmtsns.framwork.i;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.libmtsns.framwork.PlatformManager;
import com.renvozo.libmtsns.framwork.a.ShareResult;

/**
 * One sharing platform bound to the activity it works for. Instances come from
 * PlatformManager.getPlatform; requests go in through submit and results go out to the
 * PlatformListener of the request (or of the platform).
 */
public abstract class BasePlatform {
    private Activity activity;
    /**
     * Default listener, used for requests that bring none and for notifyError and notifyStatus.
     */
    private PlatformListener listener;

    public BasePlatform(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Binds the platform to another activity; PlatformManager calls it when the platform is
     * created and whenever it is fetched for a new activity.
     */
    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public boolean isActivityAlive() {
        // False when unbound or finishing; PlatformManager skips such platforms when forwarding
        // activity results.
        return activity != null && !activity.isFinishing();
    }

    public PlatformConfig getConfig() {
        // The lookup goes by this object's runtime class, so a subclass in another package gets
        // that package's config.
        return PlatformManager.getConfig(activity, getClass());
    }

    public void setListener(PlatformListener listener) {
        this.listener = listener;
    }

    /**
     * Runs the request, after a login when it needs one and the platform is not logged in.
     */
    public void submit(final ShareRequest request) {
        // A null request is dropped silently; no listener hears about it.
        if (request == null) {
            return;
        }
        // A listener set on the request takes precedence; the platform's is copied in only when
        // the request has none.
        if (request.listener == null) {
            request.listener = listener;
        }
        if (request.needLogin && !isLoggedIn()) {
            // The request runs only if the login calls onComplete; with the default
            // handleCallback, which does nothing, a request needing login never runs.
            login(new Callback() {
                @Override
                public void onComplete() {
                    handleRequest(request);
                }
            });
        } else {
            handleRequest(request);
        }
    }

    /**
     * Releases what the platform holds for its activity; the default drops the listener.
     */
    public void authorize() {
        listener = null;
    }

    public void logout() {
    }

    /**
     * Starts a login with no completion callback.
     */
    public void clearCallback() {
        login(null);
    }

    /**
     * Stops the pending work of an action; 65536 stops all of it.
     */
    public void cancel(int action) {
        // Does nothing by default, since onError is empty until a subclass overrides it.
        onError(action);
    }

    protected void onError(int action) {
    }

    /**
     * Logs in, then calls callback (which may be null) on success.
     */
    protected void login(Callback callback) {
        handleCallback(callback);
    }

    /**
     * Logs in with options; the default ignores them.
     */
    protected void onExecute(DefaultFlagProvider flags, Callback callback) {
        // flags is ignored here, so the login runs the same as login(callback).
        login(callback);
    }

    /**
     * The platform's own login; the default has none.
     */
    protected void handleCallback(Callback callback) {
    }

    protected abstract void handleRequest(ShareRequest request);

    public abstract boolean isLoggedIn();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * Turns an error code of the platform's server into a result with a readable message.
     */
    protected abstract ShareResult createResult(int code);

    /**
     * Reports a result of the action (success, start or error) to l.
     */
    protected void dispatchError(int action, ShareResult result, PlatformListener l, Object... args) {
        // With no listener the result is dropped; the same holds for dispatchResult and
        // dispatchStatus.
        if (l != null) {
            l.onFinished(this, action, result, args);
        }
    }

    protected void dispatchResult(int action, int progress, PlatformListener l) {
        if (l != null) {
            l.onResult(this, action, progress);
        }
    }

    protected void dispatchStatus(int action, PlatformListener l) {
        if (l != null) {
            l.onStatus(this, action);
        }
    }

    /**
     * Reports a result to the platform's listener.
     */
    public void notifyError(int action, ShareResult result, Object... args) {
        dispatchError(action, result, listener, args);
    }

    /**
     * Reports a cancelled action to the platform's listener.
     */
    public void notifyStatus(int action) {
        dispatchStatus(action, listener);
    }
}
