/*
 * Handles the folder chooser's back and new-folder buttons for ChooseFolderActivity. Back defers
 * to goToParentFolder. New-folder checks free space and write access on curPath before the
 * activity shows its create-folder dialog.
 */
package com.renvozo.meiyancamera.setting;

import android.view.View;

import com.renvozo.widget.dialog.ToastUtils;
import com.mt.mtxx.engine.StorageUtils;
import com.myetueutu.meiamera.R;

import java.io.File;

class ChooseFolderButtonListener implements View.OnClickListener {

    final ChooseFolderActivity activity;

    ChooseFolderButtonListener(ChooseFolderActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Click ids other than these two are ignored.
        switch(v.getId()){
            case R.id.btn_choosefolder_back:
                // Back steps up one folder, and closes the activity only when it is already at
                // the root.
                if(!activity.goToParentFolder()){
                    activity.finish();
                }
                break;

            case R.id.btn_choosefolder_newfolder:
                // The space check on curPath, called with 25, runs first. A full card is therefore
                // reported even when the folder is also unwritable.
                if(!StorageUtils.hasEnoughSpace(activity.curPath, 25)){
                    ToastUtils.showToast(activity.getString(R.string.setting__sd_card_full));
                }else if(!new File(activity.curPath).canWrite()){
                    ToastUtils.showToast(activity.getString(R.string.setting__can_not_create_folder));
                }else{
                    activity.showCreateFolderDialog(activity, activity.curPath);
                }
                break;
        }
    }

}
