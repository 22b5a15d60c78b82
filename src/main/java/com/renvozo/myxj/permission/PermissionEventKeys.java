package com.renvozo.myxj.permission;

/**
 * Shared string keys and values: a permission show/click pair, a second pair with a _one suffix, a
 * camera-permission-dialog click label and two rating choices. The fields are public static and
 * not final.
 */
public class PermissionEventKeys {
    // 统计事件名与取值
    public static String permissionShow = "permisshow";
    public static String permissionClick = "permisclick";
    public static String cameraPermissionDialogClick = "相机权限设置框点击量";

    public static String permissionShowOne = "permisshow_one";
    public static String permissionClickOne = "permisclick_one";


    public static String rateGood = "去评价";
    public static String rateSkip = "不评价";

}
