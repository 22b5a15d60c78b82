// Stand-in for the resource lookup of the Umeng SDK (com.umeng.common.ufp.ResourceHelper), which can't be had here.
// It finds the app's resources by name, as the SDK does for the layouts and pictures it ships.
package com.umeng.common.ufp;

import android.content.Context;

public class ResourceHelper {
    private static ResourceHelper instance;
    private final Context context;

    private ResourceHelper(Context context) {
        this.context = context;
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (instance == null) {
            instance = new ResourceHelper(context.getApplicationContext());
        }
        return instance;
    }

    public int layout(String name) {
        return find(name, "layout");
    }

    public int id(String name) {
        return find(name, "id");
    }

    public int drawable(String name) {
        return find(name, "drawable");
    }

    private int find(String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
