/*
 * Builds two camera-permission dialogs. The first is a notice that cannot be dismissed and whose
 * OK button records an analytics event. The second is a list whose items open a settings help web
 * page for the matching CameraPermission and report the permission id. Items and permissions are
 * paired by index, so items[i] must describe permissions.get(i).
 */
package com.renvozo.myxj.camera.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.permission.CameraPermission;
import com.renvozo.myxj.permission.PermissionEventKeys;
import com.renvozo.push.CommonWebviewActivity;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.ItemClickListener;
import com.renvozo.widget.dialog.PermissionDialogBuilder;
import com.renvozo.widget.dialog.SafePermissionDialog;
import com.renvozo.widget.dialog.SafeUpdateDialog;
import com.myetueutu.meiamera.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class CameraPermissionDialogs {
    /**
     * 摄像头权限开启提示框
     * @param activity
     * @return
     */
    public static SafeUpdateDialog createSetPermissionDialog(final Activity activity) {
        // Not cancelable by the back key or by an outside touch, so the user has to press the
        // button.
        return new AlertDialogBuilder(activity)
                .setTitle(R.string.selfie__set_permission)
                .setMessage(R.string.selfie__set_permission_tip1_2)
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setNegativeButton(R.string.common__ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        MobclickAgent.onEvent(activity, PermissionEventKeys.permissionClickOne);
                    }
                }).create();
    }

    /**
     * 相机权限列表对话框
     * @param activity
     * @param items
     * @param permissions
     * @return
     */
    public static SafePermissionDialog createPermissionListDialog(final Activity activity, String[] items, final ArrayList<CameraPermission> permissions) {
        return new PermissionDialogBuilder(activity)
                .setMessage(R.string.selfie__set_permission_tip1_1)
                .setItems(items)
                .setItemClickListener(new ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // Clicks past the end of the permissions list, or any click when the list
                        // is null, do nothing.
                        if (permissions != null && position < permissions.size()) {
                            try {
                                CameraPermission permission = permissions.get(position);
                                // The page address ends with the permission's type and id, plus an
                                // anchor fragment unless anchor is -1; e.g. type 2, id x and
                                // anchor 3 end it with /2/x#3.
                                String url = "http://api.vendor.example/app/setting/" + permission.type + "/" + permission.id;
                                if (permission.anchor != -1) {
                                    url += "#" + permission.anchor;
                                }

                                Debug.printMessage(">>>permission url = " + url);

                                //跳转H5页
                                Intent intent = new Intent(activity, CommonWebviewActivity.class);
                                intent.putExtra(CommonWebviewActivity.EXTRA_URL, url);
                                activity.startActivity(intent);

                                //上报人数
                                if (!TextUtils.isEmpty(permission.id)) {
                                    String eventId = PermissionEventKeys.permissionClick;
                                    String key = PermissionEventKeys.cameraPermissionDialogClick;
                                    String value = permission.id;

                                    HashMap<String, String> map = new HashMap<String, String>();
                                    map.put(key, value);
                                    MobclickAgent.onEvent(activity, eventId, map);

                                    Debug.print("dev", "umeng===event:" + eventId + "==key:" + key + "===value="+value);
                                }
                            } catch (Exception e) {
                                Debug.printError(e);
                            }
                        }
                    }
                })
                .create();
    }
}
