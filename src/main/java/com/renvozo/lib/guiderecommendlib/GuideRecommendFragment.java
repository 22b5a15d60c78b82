/*
 * Shows the saved recommendation as a guide page with a title, text, an install checkbox and an
 * icon. Creating the view calls stopPull, so a pull response that arrives later is ignored by
 * PullCallback and cannot replace the entity on screen. The icon is either a bundled drawable
 * chosen by locale or a file fetched by LoadPreviewTask. That task's callback writes the download
 * id into downloadId. onDestroy cancels the task and hands a positive id to CancelDownloadThread.
 */
package com.renvozo.lib.guiderecommendlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.net.NetworkUtils;

import java.util.Locale;

public class GuideRecommendFragment extends Fragment {

    private TextView titleView;
    private TextView contentView;
    private CheckBox checkBox;
    /**
     * iconView is package-private because LoadPreviewTask sets the bitmap on it.
     */
    ImageView iconView;
    /**
     * Written by LoadPreviewTask and PreviewProgressCallback, and reset by CancelDownloadThread;
     * -1 means no connected download.
     */
    int downloadId = -1;
    /**
     * Created eagerly. An AsyncTask can execute only once, so loadPreview swaps in a fresh task
     * after a finished, uncancelled one.
     */
    AsyncTask<String, Integer, Bitmap> loadTask = new LoadPreviewTask(this);

    public GuideRecommendFragment() {
    }

    private void cancelDownload() {
        Debug.log("gwtest", "cancel Download Id:" + this.downloadId);
        // Only positive ids start the cancel thread, so both -1 and 0 skip it; the preview task is
        // cancelled either way.
        if (this.downloadId > 0) {
            (new CancelDownloadThread(this)).start();
        }
        if (this.loadTask != null && !this.loadTask.isCancelled()) {
            this.loadTask.cancel(true);
        }
    }

    /**
     * Executes only a pending, uncancelled task. A running task is left alone, and a cancelled
     * task is never replaced, so calls after cancelDownload do nothing.
     */
    public void loadPreview(Context context, String apkUrl) {
        if (this.loadTask.getStatus() == AsyncTask.Status.FINISHED && !this.loadTask.isCancelled()) {
            this.loadTask = new LoadPreviewTask(this);
        }
        if (!this.loadTask.isCancelled() && this.loadTask.getStatus() == AsyncTask.Status.PENDING) {
            this.loadTask.execute(apkUrl);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.guide_recommend_page, container, false);
        titleView = (TextView) layout.findViewById(R.id.guide_page_title);
        contentView = (TextView) layout.findViewById(R.id.guide_page_content);
        iconView = (ImageView) layout.findViewById(R.id.guide_page_icon);

        GuideRecommendManager.stopPull();

        GuideRecommendEntity recommendEntity = GuideRecommendManager.getSavedEntity(getActivity());
        if (recommendEntity != null) {
            titleView.setText(recommendEntity.getApptitle());
            contentView.setText(recommendEntity.getApp_text());

            checkBox = (CheckBox) layout.findViewById(R.id.guide_page_checkbox);
            // The box starts checked only on Wi-Fi. That initial state is stored right away, so
            // downloadRecommend sees it even if the user never touches the box.
            if (NetworkUtils.isWifi(getActivity())) {
                checkBox.setChecked(true);
            }
            GuideRecommendManager.setNeedInstall(getActivity(), checkBox.isChecked());
            checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));

            // Local entities use a bundled icon: the Chinese drawable only when language is ZH and
            // country is CN. For example, language zh with country TW gets the English drawable.
            if (recommendEntity.isLocalGuideRecommend()) {
                Locale locale = getActivity().getResources().getConfiguration().locale;
                String country = locale.getCountry().toUpperCase(locale);
                String lanuage = locale.getLanguage().toUpperCase(locale);
                if ("CN".equals(country) && "ZH".equals(lanuage)) {
                    iconView.setImageResource(R.drawable.guide_recommend_default_app_cn);
                } else {
                    iconView.setImageResource(R.drawable.guide_recommend_default_app_en);
                }
            } else {
                loadPreview(getActivity(), recommendEntity.getAppicon());
            }
        }

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelDownload();
    }
}
