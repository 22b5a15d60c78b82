/*
 * Matches the device's manufacturer string against a fixed maker list. On the first match, it
 * builds one CameraPermission with that maker's localized title.
 */
package com.renvozo.meiyancamera.permission;

import android.app.Activity;
import android.os.Build;

import com.myetueutu.meiamera.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the places on this device where the camera permission can be granted.
 */
public class PermissionLoader {

    /**
     * MAKERS and MAKER_TITLES are parallel arrays, so entry i of one must pair with entry i of the
     * other. Add or reorder both together.
     */
    private static final String[] MAKERS = {"xiaomi", "huawei", "meizu", "samsung", "htc"};
    private static final int[] MAKER_TITLES = {
            R.string.selfie__permission_system_xiaomi,
            R.string.selfie__permission_system_huawei,
            R.string.selfie__permission_system_meizu,
            R.string.selfie__permission_system_samsung,
            R.string.selfie__permission_system_htc};

    /**
     * Returns the system permission manager of this phone's maker when a guide exists for it;
     * otherwise an empty list.
     */
    public static ArrayList<CameraPermission> loadPermissions(Activity activity) {
        ArrayList<CameraPermission> permissions = new ArrayList<CameraPermission>();
        // Lowercased with Locale.US, so the match works the same under any device locale. A null
        // manufacturer becomes "" and matches nothing, which leaves the list empty.
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (int i = 0; i < MAKERS.length; i++) {
            // A substring match, so a manufacturer string that merely contains a key still counts.
            // The break keeps at most one entry.
            if (maker.contains(MAKERS[i])) {
                permissions.add(new CameraPermission("system", MAKERS[i], activity.getString(MAKER_TITLES[i]), -1));
                break;
            }
        }
        return permissions;
    }
}
