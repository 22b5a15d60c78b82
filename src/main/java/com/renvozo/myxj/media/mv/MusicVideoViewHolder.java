/*
 * Holds one grid cell's views and the id of the music video bound to it, and wires the cell's
 * preview and download buttons to listeners when the holder is built.
 */
package com.renvozo.myxj.media.mv;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.myetueutu.meiamera.R;

public class MusicVideoViewHolder extends RecyclerView.ViewHolder {
    public Button downloadButton;
    public Button previewButton;
    public ImageView background;
    public TextView infoView;
    public TextView nameView;
    public ProgressBar progressBar;
    /**
     * Set by the adapter on each bind and compared with event ids in onEventMainThread; null until
     * the first bind.
     */
    public Long musicVideoId;
    final MusicVideoCenterActivity activity;

    public MusicVideoViewHolder(MusicVideoCenterActivity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        bindViews(itemView);
    }

    private void bindViews(View rootView) {
        this.background = (ImageView) rootView.findViewById(R.id.img_mv_background);
        this.nameView = (TextView) rootView.findViewById(R.id.tv_mv_name);
        this.infoView = (TextView) rootView.findViewById(R.id.tv_mv_info);
        this.progressBar = (ProgressBar) rootView.findViewById(R.id.pb_download_progress);
        this.previewButton = (Button) rootView.findViewById(R.id.btn_preview_gif);
        this.downloadButton = (Button) rootView.findViewById(R.id.btn_download);
        // Both listeners are made once per holder with rootView and find the cell's position only
        // when clicked, so they follow the holder through recycling.
        this.previewButton.setOnClickListener(new PreviewClickListener(activity, rootView));
        this.downloadButton.setOnClickListener(new DownloadClickListener(activity, rootView));
    }
}
