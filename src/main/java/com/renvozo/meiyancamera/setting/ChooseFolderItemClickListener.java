/*
 * Keeps a single folder row selected in ChooseFolderActivity by updating checkedFlags and
 * selectedName together, then redraws the list.
 */
package com.renvozo.meiyancamera.setting;

import android.view.View;
import android.widget.AdapterView;

import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

import java.io.File;

/**
 * 当选中的folder改变
 *
 */
class ChooseFolderItemClickListener implements AdapterView.OnItemClickListener {

    final ChooseFolderActivity activity;

    ChooseFolderItemClickListener(ChooseFolderActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position,
                            long id) {
        // Tapping a checked row unchecks it and clears selectedName, so a later
        // choose targets the current folder.
        if (activity.checkedFlags[position]) {
            activity.checkedFlags[position] = false;
            activity.selectedName = null;
        } else {
            // curPath is joined directly with the name, so it must already end with a separator.
            String folderName = activity.folderNames[position];
            String folderPath = activity.curPath + folderName;
            File f = new File(folderPath);
            // A folder is refused only when it is neither writable nor readable, so a folder that
            // can only be read can still be selected.
            if (!f.canWrite() && !f.canRead()) {
                ToastUtils.showToast(activity.getString(R.string.setting__can_not_save_to_file));
                return;
            }
            activity.selectedName = folderName;
            // All flags are cleared first so that at most one row is checked. The loop runs to
            // folderNames.length, so checkedFlags must be at least that long.
            for (int i = 0; i < activity.folderNames.length; i++) {
                activity.checkedFlags[i] = false;
            }
            activity.checkedFlags[position] = true;;
        }
        activity.adapter.notifyDataSetChanged();
    }

}
