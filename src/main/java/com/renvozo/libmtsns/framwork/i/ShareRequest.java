/*
 * Base of every request type: callers set the public fields, then pass the object to
 * BasePlatform.submit, which may first log in.
 */
package com.renvozo.libmtsns.framwork.i;

/**
 * One piece of work handed to {@link BasePlatform#submit}. Each platform reads the fields it needs;
 * getType() is the action code its results are reported with.
 */
public abstract class ShareRequest {
    /**
     * Receives the results of this request; submit fills in the platform's listener when unset.
     */
    public PlatformListener listener;

    /**
     * Content fields shared by all request types; which of them are read depends on the platform
     * handling the request.
     */
    public String imagePath;
    public String title;
    public String description;
    public String summary;

    /**
     * When set and the platform is not logged in, submit logs in first and runs the request once
     * the login completes.
     */
    public boolean needLogin = true;

    protected abstract int getType();
}
