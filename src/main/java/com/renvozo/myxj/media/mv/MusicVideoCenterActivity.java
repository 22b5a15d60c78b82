/*
 * Shows the music video list in a two-column grid and keeps the cells in step with download
 * progress. onCreate builds the loading dialog, image options and adapter, then fills musicVideos
 * from MusicDbManager; loadMusicVideoList replaces that list from the server and refreshes the
 * adapter. Download progress arrives through EventBus as MusicVideoBean events and is routed to
 * cells through viewHolderBeans, which the adapter fills on bind, and to the open preview dialog.
 */
package com.renvozo.myxj.media.mv;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvozo.meiyancamera.api.APIException;
import com.renvozo.meiyancamera.api.ApiCallback;
import com.renvozo.meiyancamera.api.MusicVideoApi;
import com.renvozo.meiyancamera.bean.ErrorBean;
import com.renvozo.meiyancamera.bean.MusicDbManager;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.meiyancamera.bean.MusicVideoCenterBean;
import com.renvozo.myxj.base.BaseActivity;
import com.renvozo.myxj.util.NullSafeUtil;
import com.renvozo.widget.BottomBarView;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.renvozo.widget.dialog.GifPreviewDialog;
import com.renvozo.widget.dialog.ProgressDialog2;
import com.myetueutu.meiamera.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MusicVideoCenterActivity extends BaseActivity implements View.OnClickListener {
    RecyclerView recyclerView;
    /**
     * Package-private so the adapter, view holder and click listeners read the list and grid
     * directly; musicVideos is null until onCreate fills it.
     */
    List<MusicVideoBean> musicVideos;
    MusicVideoAdapter adapter;
    DisplayImageOptions displayOptions = null;
    ProgressDialog2 loadingDialog = null;
    /**
     * Set by PreviewClickListener to the latest preview dialog, so download events can push
     * progress to it.
     */
    GifPreviewDialog downloadDialog;
    /**
     * Maps each bound holder to the bean last bound to it; a rebound holder keeps its key and put
     * replaces its bean.
     */
    Map<MusicVideoViewHolder, MusicVideoBean> viewHolderBeans = new HashMap<>();

    final void loadMusicVideoList() {
        // loadingDialog is built in onCreate, so this must not run before it; each callback below
        // ends by hiding the dialog.
        loadingDialog.show();
        MusicVideoApi api = new MusicVideoApi();
        api.requestMusicVideoList(this, new ApiCallback<MusicVideoCenterBean>(this, true) {

            @Override
            public void onResult(int code, MusicVideoCenterBean o) {
                super.onResult(code, o);
                // A missing or empty result leaves the current musicVideos and grid as they were.
                if (o != null && o.getGeneral() != null && !o.getGeneral().isEmpty()) {
                    musicVideos = o.getGeneral();
                    adapter.notifyDataSetChanged();
                }
                hideLoading();
            }

            @Override
            public void onListResult(int code, ArrayList<MusicVideoCenterBean> list) {
                super.onListResult(code, list);
                hideLoading();
            }

            @Override
            public void onApiError(APIException o) {
                super.onApiError(o);
                // Both failure callbacks hide the loading dialog first and then offer the retry
                // dialog again.
                hideLoading();
                showReloadDialog();
            }

            @Override
            public void onServerError(ErrorBean o) {
                super.onServerError(o);
                hideLoading();
                showReloadDialog();
            }
        });
    }

    final void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The dialog may already be closed or the activity finishing, so dismiss runs only
                // while it is still showing on a live activity.
                if (loadingDialog != null && loadingDialog.isShowing() && !isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Offers to load the list from the server, when the stored list is empty or a request failed.
     */
    final void showReloadDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                // The listener's activity field is set before the dialog is shown, so a click can
                // reach loadMusicVideoList; the cancel button just closes.
                ReloadDialogClickListener reload = new ReloadDialogClickListener();
                reload.activity = MusicVideoCenterActivity.this;
                new AlertDialogBuilder(MusicVideoCenterActivity.this).setMessage(R.string.common_fail_and_retry)
                        .setPositiveButton(R.string.video__button_sure, reload)
                        .setNegativeButton(R.string.video__button_cancel, null).create().show();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The top bar's right label is the only handled view and closes the screen.
            case R.id.bottom_bar_right_label:
                finish();
                break;
        }
    }

    private BottomBarView topBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_video_center_activity);
        // Paired with unregister in onDestroy, so onEventMainThread gets events only while the
        // activity exists.
        EventBus.getDefault().register(this);
        this.loadingDialog = new ProgressDialog2(this);
        // The same drawable stands in while loading, on failure and for an empty URI; images are
        // cached in memory and on disk.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageOnFail(R.drawable.home__logo)
                .showImageOnLoading(R.drawable.home__logo)
                .showImageForEmptyUri(R.drawable.home__logo)
                .build();
        topBar = (BottomBarView) findViewById(R.id.top_bar);
        topBar.setOnRightClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview_music_video);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new MusicVideoAdapter(this);
        recyclerView.setAdapter(adapter);
        musicVideos = MusicDbManager.getVisibleMusicVideos();
        adapter.notifyDataSetChanged();
        // The stored list is shown first; when it is empty the user is asked before any server
        // request is made.
        if (musicVideos.isEmpty()) {
            showReloadDialog();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Every tracked holder whose musicVideoId equals the event's id is updated: download states 1
     * and 2 swap the button for the progress bar, which follows the event's progress and hides at
     * 100, when the bean bound to that holder is set to state 1; states 0 and 3 swap back to the
     * button and open a network alert, once per matching holder.
     */
    public void onEventMainThread(MusicVideoBean videoBean) {
        if (videoBean != null) {
            Set<MusicVideoViewHolder> viewHolders = viewHolderBeans.keySet();
            for (MusicVideoViewHolder viewHolder : viewHolders) {
                if (viewHolder != null && NullSafeUtil.equalLongs(viewHolder.musicVideoId, videoBean.getId())) {
                    if (videoBean.getDownloadState().intValue() == 2 || videoBean.getDownloadState().intValue() == 1) {
                        if (viewHolder.progressBar.getVisibility() != View.VISIBLE) {
                            viewHolder.downloadButton.setVisibility(View.GONE);
                            viewHolder.progressBar.setVisibility(View.VISIBLE);
                        }
                        viewHolder.progressBar.setProgress(videoBean.getDownloadProgress());
                        // For example, state 2 with progress 40 shows the bar at 40; a later event
                        // with progress 100 hides it and sets the bound bean to 1.
                        if (videoBean.getDownloadProgress() == 100) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolderBeans.get(viewHolder).setDownloadState(1);
                        }
                    } else if (videoBean.getDownloadState().intValue() == 3 || videoBean.getDownloadState().intValue() == 0) {
                        if (viewHolder.progressBar.getVisibility() == View.VISIBLE) {
                            viewHolder.progressBar.setVisibility(View.GONE);
                            viewHolder.downloadButton.setVisibility(View.VISIBLE);
                        }
                        AlertDialogBuilder builder = new AlertDialogBuilder(this);
                        builder.setMessage(R.string.network__confirm_network)
                                .setPositiveButton(R.string.setting__alert_know, null)
                                .create().show();
                    }
                }
                // This check sits inside the loop, so it runs once for each tracked holder,
                // matched or not, and not at all while the map is empty.
                if (downloadDialog != null && downloadDialog.isShowing() && downloadDialog.getMusicId() == videoBean.getId().longValue()) {
                    downloadDialog.setProgress(videoBean.getDownloadProgress());
                }
            }
        }
    }

}
