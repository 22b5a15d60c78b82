/*
 * Asks the activity to load the list again from the server; activity must be set before a click.
 */
package com.renvozo.myxj.media.mv;

import android.content.DialogInterface;

class ReloadDialogClickListener implements
        DialogInterface.OnClickListener {
    MusicVideoCenterActivity activity;

    @Override
    public void onClick(DialogInterface dialog, int position) {
        activity.loadMusicVideoList();
    }
}
