/*
 * Handles the open and choose buttons of one folder row, taking the row index and the owning
 * activity from its FolderItemViewHolder. Open loads the row's folder when it can be read. Choose
 * builds the target from curPath plus the selected name, or curPath alone when nothing is
 * selected, and checks that it can be written. It then stores the target as the picture or video
 * save path depending on pathType, and finishes the activity with that path as the result.
 */
package com.renvozo.meiyancamera.setting;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.meiyancamera.settings.SettingPreferences;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;

public class FolderItemClickListener implements View.OnClickListener {

    final FolderItemViewHolder holder;

    public FolderItemClickListener(FolderItemViewHolder holder){
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        try {
            String path;
            String savePath;
            File file;
            switch (v.getId()) {
                case R.id.btn_choosefolder_open:
                    // Uses holder.position, so bind must have run for this row before a click
                    // arrives; the path ends with a slash before it goes to loadFolder.
                    path = holder.activity.curPath + holder.activity.folderNames[holder.position] + "/";
                    file = new File(path);
                    if (!file.canRead()) {
                        ToastUtils.showToast(holder.activity.getString(R.string.setting__unable_to_enter_to_this_path_please_choose_other_path));
                    } else {
                        holder.activity.loadFolder(path);
                    }
                    break;
                case R.id.btn_choosefolder_choose:
                    // Example: curPath /sdcard/DCIM/ with selectedName Camera gives
                    // /sdcard/DCIM/Camera/; with no selection it gives /sdcard/DCIM/.
                    savePath = "";
                    if (holder.activity.selectedName != null) {
                        savePath += holder.activity.selectedName + "/";
                    }
                    String realSavePath =  holder.activity.curPath + savePath;
                    File f = new File(realSavePath);
                    if (!f.canWrite()) {
                        ToastUtils.showToast(holder.activity.getString(R.string.setting__can_not_save_to_file));
                    } else {
                        if (Build.VERSION.SDK_INT >= 19) {
                            // Probe whether the folder is really writable (external SD card on 4.4+)
                            try {
                                // A leftover probe is deleted first, so mkdirs has to create a
                                // fresh directory. If creation fails, the method returns without
                                // saving anything; otherwise the probe is removed again.
                                File probeDir = new File(realSavePath + "/.file_temp_mtxx_test_root");
                                if (probeDir.exists()) {
                                    FileUtils.deleteDirectory(probeDir, true);
                                }
                                if (probeDir.exists() == false) {
                                    if (probeDir.mkdirs() == false) {
                                        ToastUtils.showToast(holder.activity.getString(R.string.setting__can_not_save_to_file));
                                        return;
                                    }
                                }
                                FileUtils.deleteDirectory(probeDir, true);
                            } catch (Exception e) {
                                Debug.print("choosefolder", ">>4.4 system extSdCard can use error ");
                            }
                        }

                        ToastUtils.showToast(holder.activity.getString(R.string.setting__set_savePath) + "：" + realSavePath);
                        // Any pathType other than path_pic_type, including null, sets the video
                        // save path.
                        if ("path_pic_type".equals(holder.activity.pathType)) {
                            SettingPreferences.getInstance().setPicSavePath(realSavePath);
                        }else {
                            SettingPreferences.getInstance().setVideoSavePath(realSavePath);
                        }

                        // Both path types return the chosen path under PIC_SAVE_PATH with result
                        // code 4096.
                        Intent data = new Intent();
                        data.putExtra("PIC_SAVE_PATH", realSavePath);
                        holder.activity.setResult(4096, data);
                        holder.activity.finish();
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            Debug.printException(e);
        }
    }

}
