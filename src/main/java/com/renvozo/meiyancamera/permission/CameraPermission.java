/*
 * Immutable value, since all four fields are final and set once in the constructor.
 * PermissionLoader builds it with type "system", the matched maker key as id, and anchor -1.
 */
package com.renvozo.meiyancamera.permission;

/**
 * One place where the camera permission can be switched on, with the guide page that explains it:
 * the page lives under type/id on the guide site, anchor -1 meaning the page top.
 */
public class CameraPermission {
    public final String type;
    public final String id;
    public final String title;
    public final int anchor;

    public CameraPermission(String type, String id, String title, int anchor) {
        this.type = type;
        this.id = id;
        this.title = title;
        this.anchor = anchor;
    }
}
