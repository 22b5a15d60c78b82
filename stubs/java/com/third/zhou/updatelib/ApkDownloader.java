// Stand-in for com.third.zhou.updatelib.ApkDownloader of the outside app-store update library, which
// can't be had here. It downloads the file with HttpURLConnection on a background thread and reports
// to the listener on the main thread.
package com.third.zhou.updatelib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ApkDownloader {

    public static void download(Context context, final String url, final String path, final DownloadListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    long total = connection.getContentLength();
                    File file = new File(path);
                    File parent = file.getParentFile();
                    if (parent != null) {
                        parent.mkdirs();
                    }
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int lastPercent = -1;
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
                            if (percent != lastPercent) {
                                lastPercent = percent;
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listener.onProgress(percent);
                                    }
                                });
                            }
                        }
                        success = true;
                    } finally {
                        out.close();
                        in.close();
                        connection.disconnect();
                    }
                } catch (Exception e) {
                    success = false;
                }
                final boolean result = success;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onFinish(result);
                    }
                });
            }
        }).start();
    }
}
