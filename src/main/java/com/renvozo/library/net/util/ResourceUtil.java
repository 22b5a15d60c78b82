/*
 * Thin wrappers over Resources.getIdentifier, each fixing the resource type (id, layout, string or
 * drawable) and taking the package name from the Context.
 */
package com.renvozo.library.net.util;

import android.content.Context;

/**
 * Looks resources up by name in the application's package, so the library works without the
 * app's R class. Returns 0 for a name that does not exist.
 */
public class ResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    /**
     * Searches by name on every call; for example, getLayoutId(context, "main") looks for layout
     * main in context.getPackageName(), and 0 means no such resource.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
