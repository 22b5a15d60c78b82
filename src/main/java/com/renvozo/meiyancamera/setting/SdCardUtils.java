/*
 * Two static storage helpers: one runs chmod 755 on a directory as a separate process, the other
 * reports whether external storage is mounted.
 */
package com.renvozo.meiyancamera.setting;

import android.os.Environment;

class SdCardUtils {
    /**
     * 授权执行权限
     */
    public static void grantExecutePermission(String dir){
        try {
            String[] command = {"chmod", "755", dir};
            Runtime.getRuntime().exec(command);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**是否有SD卡*/
    public static boolean isSdCardMounted(){
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
}
