/*
 * Keeps a preference string that records camera key codes, each wrapped in square brackets and
 * appended only once; saving 27, then 24, then 27 again yields "[27][24]".
 */
package com.renvozo.camera.orientation;

import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.storage.PreferenceUtils;

public class CameraKeyCode
{
    public static String getCameraKeyCode()
    {
        return PreferenceUtils.getString("setting", "CAMERA_KEY_CODE", "");
    }

    public static void saveCameraKeyCode(int cameraKey)
    {
        String prevKeys = getCameraKeyCode();
        // Searching for the bracketed form prevents partial matches, so 2 does not count as
        // present in "[27]".
        if(TextUtils.isEmpty(prevKeys) || !prevKeys.contains("[" + cameraKey + "]"))
        {
            String keys = prevKeys + "[" + cameraKey + "]";
            Debug.log(">>>camera key code = " + keys);
            PreferenceUtils.putString("setting", "CAMERA_KEY_CODE", keys);
        }
    }

    private static final String SECURITY_APP_PACKAGES[] = {
        "com.qihoo360.mobilesafe", "com.tencent.qqpimsecure", "com.lbe.security", "com.lenovo.safecenter",
    };
}
