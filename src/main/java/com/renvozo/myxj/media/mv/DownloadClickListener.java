/*
 * Starts a download for the music video shown in a grid cell when its download button is clicked,
 * or shows a downloaded toast if it is already there.
 */
package com.renvozo.myxj.media.mv;

import android.view.View;

import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.myxj.util.download.MusicVideoDownloadHelper;
import com.renvozo.widget.dialog.ToastUtils;

class DownloadClickListener implements View.OnClickListener {
    final MusicVideoCenterActivity activity;
    private View itemView;

    public DownloadClickListener(MusicVideoCenterActivity activity, View itemView) {
        this.activity = activity;
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        // The position is looked up at click time from itemView, so one listener per holder stays
        // correct after the cell is recycled for another item.
        int position = activity.recyclerView.getChildPosition(itemView);
        MusicVideoBean bean = activity.musicVideos.get(position);
        MusicVideoDownloadHelper helper = new MusicVideoDownloadHelper(activity, bean);
        if (!helper.isDownloaded()) {
            helper.startDownload();
        } else {
            ToastUtils.showToast("已下载");
        }
    }
}
