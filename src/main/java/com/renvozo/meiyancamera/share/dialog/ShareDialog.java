/*
 * Dialog that shows a music video's animated preview in a GifView and can be shown and dismissed.
 * On show it either loads a locally cached GIF through a generated HTML wrapper or loads the
 * remote preview URL while downloading the GIF into the cache. It then toggles a cover image and a
 * text container as the GifView reports start and finish. Its view fields and bean are filled in
 * by ShareDialogBuilder before show is called.
 */
package com.renvozo.meiyancamera.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvozo.library.net.HttpFactory;
import com.renvozo.library.net.ResponseCallback;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.library.util.file.FileUtils;
import com.renvozo.meiyancamera.bean.MusicVideoBean;
import com.renvozo.myxj.util.StorageUtil;
import com.renvozo.widget.ActionCallback;
import com.renvozo.widget.GifView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShareDialog extends Dialog implements ActionCallback {

    private static final String TAG = ShareDialog.class.getSimpleName();

    /**
     * Package-private so the builder can assign them; any of them may be null, and every use here
     * checks for that.
     */
    GifView gifView;
    LinearLayout textContainer;
    ImageView coverView;
    MusicVideoBean musicVideoBean;

    public ShareDialog(Context context, int theme) {
        super(context, theme);
    }

    // 判断是否相隔默认的快速点击间隔
    private static long lastClickTime;

    /**
     * @param timeInterval 快速点击间隔
     * */
    public static synchronized boolean isFastClick(int timeInterval) {
        // lastClickTime is static, so every caller shares one throttle. With interval 500, a click
        // at t=1000 after one at t=700 gives 300 < 500 and returns true.
        boolean flag = false;
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime < timeInterval) {
            flag = true; //点击过快
        }

        // The timestamp is updated even for rejected clicks, so steady taps under the interval
        // keep being rejected.
        lastClickTime = System.currentTimeMillis();
        return flag;
    }

    private void loadPreview() {
        // Without a bean or GifView set by the builder, no preview is loaded.
        if (musicVideoBean == null || gifView == null) {
            return;
        }
        // Registered before the URL check so onStart/onFinish can still toggle the cover and text.
        gifView.setOnGifviewStatusListener(this);
        String url = musicVideoBean.getMv_preview_html();
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // The cached GIF and its HTML wrapper share the video id as their base name in
        // StorageUtil.gifDir.
        String fileName = musicVideoBean.getId() + ".gif";
        String tmpFileAbsolutePath = StorageUtil.gifDir + File.separator + fileName;
        FileUtils.createDir(StorageUtil.gifDir);
        File destFile = new File(tmpFileAbsolutePath);
        File htmlFile = new File(StorageUtil.gifDir + File.separator + musicVideoBean.getId() + ".html");
        // The wrapper refers to the GIF by bare file name, so it only works while both files sit
        // in the same directory; it is written once, after the GIF has been downloaded.
        if (destFile.exists() && !htmlFile.exists()) {
            try {
                String htmlString = "<HTML><body leftmargin=0 topmargin=0><IMG src=\"" + fileName
                        + "\" width=\"100%\" height=\"100%\" /></body></html>";
                FileOutputStream fos = new FileOutputStream(htmlFile);
                fos.write(htmlString.getBytes());
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (destFile.exists() && htmlFile.exists()) {
            gifView.loadUrl("file://" + htmlFile.getAbsolutePath());
        } else {
            // Shows the remote preview page right away and in parallel downloads the mv_preview
            // file to a .tmp path, so a half-written file never appears under the .gif name that
            // the cache check looks for.
            gifView.loadUrl(url);
            String filePath = StorageUtil.gifDir + File.separator + musicVideoBean.getId() + ".tmp";
            HttpFactory.getGetter().downloadFile(getContext(), musicVideoBean.getMv_preview(), filePath, new ResponseCallback<Integer>() {

                // Set by onError so that a later onSuccess on the same callback skips the copy.
                private boolean failed = false;

                @Override
                public void onError(int requestId, int statusCode, Exception e) {
                    failed = true;
                    super.onError(requestId, statusCode, e);
                }

                @Override
                public void onSuccess(int requestId, Integer statusCode, String data) {
                    super.onSuccess(requestId, statusCode, data);
                    if(!failed){
                        File tmpFile = new File(filePath);
                        File destFile = new File(tmpFileAbsolutePath);
                        try {
                            // The HTML wrapper is not created here; it is made on a later show,
                            // once the GIF exists.
                            FileUtils.copyFile(tmpFile, destFile);
                            FileUtils.deleteFile(tmpFile);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onStart() {
        // Keeps the cover visible while the GIF is loading.
        if (coverView != null)
            coverView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFinish() {
        // Once the GIF finishes, the text is revealed and the cover removed.
        if (textContainer != null)
            textContainer.setVisibility(View.VISIBLE);
        if (coverView != null)
            coverView.setVisibility(View.GONE);
    }

    @Override public void dismiss() {
        try {
            // Exceptions from the framework dismiss are logged instead of thrown.
            super.dismiss();
        } catch (Exception e) {
            Debug.logException(e);
        }
    }

    @Override public void show() {
        super.show();
        // The preview starts only after the window is shown, each time show is called.
        loadPreview();
    }
}
