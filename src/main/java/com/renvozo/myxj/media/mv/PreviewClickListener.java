/*
 * Opens a GIF preview dialog for the clicked cell's music video, whose button starts a download or
 * reports that it is already downloaded. The dialog is stored on the activity so download events
 * for the same music id can update its progress.
 */
package com.renvozo.myxj.media.mv;

import android.content.DialogInterface;
import android.view.View;

import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.myxj.util.download.MusicVideoDownloadHelper;
import com.renvozo.widget.dialog.GifPreviewDialogBuilder;
import com.renvozo.widget.dialog.ToastUtils;

class PreviewClickListener implements View.OnClickListener {
    final MusicVideoCenterActivity activity;
    private View itemView;

    public PreviewClickListener(MusicVideoCenterActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        int position = activity.recyclerView.getChildPosition(itemView);
        // bean is final so the dialog listener below acts on the item that was clicked, even if
        // the grid changes before the button is pressed.
        final MusicVideoBean bean = activity.musicVideos.get(position);
        activity.downloadDialog = new GifPreviewDialogBuilder(activity)
                .setMusicId(bean.getId().longValue())
                .setGifPath(bean.getMv_preview())
                .setUseOrDownloadListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        MusicVideoDownloadHelper helper = new MusicVideoDownloadHelper(activity, bean);
                        if (!helper.isDownloaded()) {
                            helper.startDownload();
                        } else {
                            ToastUtils.showToast("已下载");
                        }
                    }
                })
                .create();
        activity.downloadDialog.show();
    }


}
