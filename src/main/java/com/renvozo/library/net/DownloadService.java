/*
 * Android service that runs file downloads. On the caller side, startDownload checks connectivity
 * and packs the download settings into an intent. onStartCommand handles three kinds of intent.
 * "id:action" control strings cancel or continue a task already in downloadTasks. An empty-URL
 * intent clears a failed notification. A start intent builds a DownloadTask keyed by its
 * notification id and starts it. Bound clients talk through the Messenger, and broadcastMessage
 * drops clients whose send fails. The remaining static helpers cover network state, toasts, file
 * names and whether the service is running.
 */
package com.renvozo.library.net;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;
import android.widget.Toast;

import com.renvozo.library.util.file.FileUtils;
import com.renvozo.library.net.util.ResourceUtil;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DownloadService extends Service {
    public static int initialId = 1;
    /**
     * 通知id 需要累加
     */
    private static int nextId = 6000;
    /**
     * 启动后台下载的intent参数
     */
    public static String URL_KEY = "url";
    /**
     * Intent extra keys shared by startDownload, onStartCommand and the failure intent that
     * carries DOWNLOAD_FAILED_KEY.
     */
    public static String NOTIFICATION_ID_KEY = "notificationId";
    public static String DOWNLOAD_PATH_KEY = "downloadPath";

    public static String DOWNLOADING_KEY = "downloading";
    public static String DOWNLOAD_FAILED_KEY = "downloadFailed";
    public static String LOG_TAG = "NetLib_DownloadService";

    /**
     * 下载任务
     */
    static SparseArray<DownloadTask> downloadTasks = new SparseArray<DownloadTask>();
    /**
     * 通知栏管理器
     */
    NotificationManager notificationManager;
    /**
     * 下载启动的intent
     */
    static Intent serviceIntent;
    /**
     * 下载的保存路径
     */
    String savePath;

    /**
     * 下载的默认文件名称
     */
    private String defaultFileName = "示例应用下载文件.file";
    protected final int MSG_STARTED = 2;
    protected final int MSG_PROGRESS = 3;
    protected final int MSG_PAUSED = 4;
    protected final int MSG_SUCCESS = 5;
    protected final int MSG_FAILED = 6;

    /**
     * The Messengers that broadcastMessage sends to. An entry is removed when sending to it throws
     * RemoteException.
     */
    final ArrayList<Messenger> clients = new ArrayList<Messenger>();
    /**
     * Its binder is what onBind returns, so bound clients' messages arrive at
     * ClientMessageHandler.
     */
    final Messenger messenger = new Messenger(new ClientMessageHandler(this));

    void broadcastMessage(Message msg) {
        // Walking backwards lets a failing entry be removed without skipping the next one. For
        // example, with size 3 and a failure at index 1, removal leaves indices 0 and 1, and the
        // loop still visits 0.
        for (int i = clients.size() - 1; i >= 0; i--) {
            try {
                Messenger client = clients.get(i);
                client.send(msg);
            } catch (RemoteException e) {
                clients.remove(i);
            }
        }
    }

    /**
     * @param context    上下文
     * @param url        下载的地址
     * @param path       下载的路径（可以是文件夹地址 也可以是文件地址）
     * @param overWrite  文件重名是否覆盖已经存在的文件
     * @param messageListener        下载监听接口
     * @param processListenerClass   进度监听接口
     */
    public static int startDownload(Context context, String url, String path, boolean overWrite, final MessengerHolder messageListener,
                                    Class<? extends DownloadListener2> processListenerClass) {

        // Without a network, the user is shown a toast and -1 is returned without starting the
        // service. The toast is the custom right-side one in landscape and a standard one
        // otherwise.
        if (!isNetworkAvailable(context)) {
            if (isLandscape(context)) {
                showToast(
                        context,
                        context.getResources().getString(
                                ResourceUtil.getStringId(context.getApplicationContext(),
                                        "meitu_netlib_network_disabled")));
            } else {
                Toast.makeText(
                        context.getApplicationContext(),
                        context.getResources().getString(
                                ResourceUtil.getStringId(context.getApplicationContext(),
                                        "meitu_netlib_network_disabled")),
                        Toast.LENGTH_SHORT).show();
            }
            return -1;
        } else {
            // The static serviceIntent is replaced on every call, so it only reflects the most
            // recent request.
            serviceIntent = new Intent(context, DownloadService.class);
            serviceIntent.putExtra(URL_KEY, url);
            serviceIntent.putExtra(NOTIFICATION_ID_KEY, nextId);
            serviceIntent.putExtra(DOWNLOAD_PATH_KEY, path);
            serviceIntent.putExtra("extra_overwrite", overWrite);

            if (messageListener != null) {
                serviceIntent.putExtra("extra_messager", messageListener.getMessenger());
            }

            if (processListenerClass != null) {
                // Only the class name crosses the intent, and createListener later instantiates it
                // with a no-arg constructor. An interface is therefore rejected here with
                // IllegalArgumentException.
                if (processListenerClass.isInterface()) {
                    throw new IllegalArgumentException("OnDownloadProcessListener参数不能被实例化，请检查是否实现接口方法");
                } else {
                    String className = processListenerClass.getName();
                    serviceIntent.putExtra("processListenerClassName", className);
                }
            }

            context.startService(serviceIntent);

            // The id is taken before the increment. With nextId at 6000, the call returns 6000 and
            // leaves nextId at 6001. The same number is both the notification id and the
            // downloadTasks key.
            int mId = nextId;
            nextId++;
            return mId;
        }

    }

    /**
     * 获取网络文件名
     */
    public static String fetchRemoteFileName(String url) {
        // A null or empty URL gives null. A network or parse failure below gives "" instead.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String filename = "";
        HttpURLConnection conn = null;
        try {
            URL u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            conn.connect();
            // Reading the response code forces the request to complete. getURL then reflects any
            // redirect that was followed, and that URL is used for the fallback guess.
            conn.getResponseCode();

            URL finalURL = conn.getURL();

            String fname = conn.getHeaderField("Content-Disposition");
            if (!TextUtils.isEmpty(fname)) {
                // Example: the header attachment; filename="dir/app.apk" captures dir/app.apk,
                // which lastPathSegment reduces to app.apk.
                String regex = ".*filename=\"?([^\"]*)\"?";
                Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
                // The header is matched case-insensitively, so the returned name keeps its case;
                // surrounding quotes are dropped from a quoted value.
                Matcher matcher = pattern.matcher(fname);
                if (matcher.find()) {
                    filename = lastPathSegment(matcher.group(1));
                }

            } else if (u != null) {
                // With no Content-Disposition header, the name is guessed from the final URL after
                // redirects.
                filename = URLUtil.guessFileName(finalURL.toString(), null, null);
            }
        } catch (Throwable th) {
            th.printStackTrace();
            filename = "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return filename;

    }

    /**
     * Backslashes become slashes, so File.getName keeps only the last segment. For example,
     * ..\x\app.apk becomes app.apk. A last segment of "." or ".." becomes "", which pushes callers
     * onto their fallbacks.
     */
    private static String lastPathSegment(String name) {
        String segment = new File(name.replace('\\', '/')).getName();
        if (".".equals(segment) || "..".equals(segment)) {
            return "";
        }
        return segment;
    }

    /**
     * 解析下载的文件名
     */
    String resolveFileName(String path, String url) {

        // When the path is empty or looks like a directory, the name comes from the server first,
        // then a guess from the URL, then defaultFileName. Otherwise the last segment of path is
        // used. The server lookup performs a blocking network request.
        String resolveFileName;
        boolean isFileNameDir = TextUtils.isEmpty(path) || isDirectoryPath(path);
        if (isFileNameDir) {
            String defFileName = defaultFileName;
            String remoteFileName = fetchRemoteFileName(url);
            if (TextUtils.isEmpty(remoteFileName)) {
                remoteFileName = URLUtil.guessFileName(url, null, null);
            }

            if (TextUtils.isEmpty(remoteFileName)) {
                remoteFileName = defFileName;
            }

            resolveFileName = FileUtils.resolveFileName(path, remoteFileName);
        } else {
            // The path was judged to be a file, so its own name wins over anything the server
            // reports.
            File savePath = new File(path);
            resolveFileName = savePath.getName();
        }

        return resolveFileName;

    }

    @Override
    public IBinder onBind(Intent intent) {
        return messenger.getBinder();
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        new DownloadDatabase().clearAll(this);
    }

    @Override
    public void onDestroy() {
        Log.d(LOG_TAG, "onDestroy ");
    }

    /**
     * 继续下载任务
     *
     * @param id 通知的id
     */

    private void resumeTask(int id) {
        // No null check here. onStartCommand calls this only after indexOfKey has confirmed the id
        // is in downloadTasks.
        DownloadTask task = downloadTasks.get(Integer.valueOf(id));
        task.togglePause();

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d("", "====== onStartCommand");
        if (intent != null) {
            Bundle bundle = intent.getExtras();

            if (bundle != null) {
                // The client's Messenger gets message 60001 as soon as a command arrives. A
                // RemoteException is swallowed so that a dead client does not stop the command.
                Messenger messenger = (Messenger) bundle.get("extra_messager");
                if (messenger != null) {
                    // 通知客户端下载服务已连接
                    Message msg = Message.obtain(null, 60001, 0, 0);
                    try {
                        messenger.send(msg);
                    } catch (RemoteException e) {
                    }
                }

                // The control format is "id:action". For example, "6000:cancel" gives task id 6000
                // and action "cancel".
                String msg = bundle.getString("com.renvozo.netlib.download.msg");
                if (!TextUtils.isEmpty(msg)) {
                    String[] action = msg.split(":");
                    int downloadTaskId = Integer.parseInt(action[0]);
                    String mAction = action[1].trim();
                    // A blank action, or an id missing from the static map (for example after the
                    // process restarted), resets everything. The database is cleared, a restart
                    // notice is shown and all notifications are cancelled.
                    if (TextUtils.isEmpty(mAction) || (downloadTasks.indexOfKey(downloadTaskId) < 0)) {
                        new DownloadDatabase().clearAll(this);
                        if (isLandscape(getApplicationContext())) {
                            showToast(getApplicationContext(), getApplicationContext().getResources().getString(
                                    ResourceUtil.getStringId(getApplicationContext(), "meitu_netlib_service_need_restart")));
                        } else {
                            Toast.makeText(getApplicationContext(), getApplicationContext().getResources().getString(
                                    ResourceUtil.getStringId(getApplicationContext(), "meitu_netlib_service_need_restart")),
                                    Toast.LENGTH_SHORT).show();
                        }
                        notificationManager.cancelAll();
                    } else {
                        // Only "cancel" and "continue" act on the task. Any other action is
                        // ignored.
                        if ("cancel".equals(mAction)) {
                            DownloadTask task = downloadTasks.get(Integer.valueOf(downloadTaskId));
                            task.cancel(true);
                        } else if ("continue".equals(mAction)) {
                            resumeTask(downloadTaskId);
                        }
                    }
                } else {
                    String url = intent.getStringExtra(URL_KEY);

                    Log.d(LOG_TAG, "url=" + url);
                    // An empty URL marks a cleanup intent. The failed download's notification is
                    // cancelled only when DOWNLOAD_FAILED_KEY is true and an id was given.
                    if ((url == null) || url.equals("")) {
                        boolean isFailed = intent.getBooleanExtra(DOWNLOAD_FAILED_KEY, false);
                        if (isFailed) {
                            int failedNofityId = intent.getIntExtra(NOTIFICATION_ID_KEY, -1);
                            Log.d(LOG_TAG, "notificationId=" + failedNofityId);
                            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            if (failedNofityId != -1) {
                                manager.cancel(failedNofityId);
                            }
                        }

                    } else {

                        // savePath is an instance field, so each start request replaces the value
                        // the previous one left.
                        savePath = intent.getStringExtra(DOWNLOAD_PATH_KEY);
                        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(savePath)) {

                            int notificationId = intent.getIntExtra(NOTIFICATION_ID_KEY, 0);
                            String processListenerClassName = intent.getStringExtra("processListenerClassName");

                            // The listener is null when no class name was sent, because
                            // Class.forName throws on null and the exception is caught. It is also
                            // null when instantiation fails.
                            DownloadListener2 listener = createListener(getApplicationContext(),
                                    processListenerClassName);

                            boolean overWrite = bundle.getBoolean("extra_overwrite");
                            // startDownload never sets extra_file_type, so requests made through
                            // it pass null here.
                            String fileType = bundle.getString("extra_file_type");

                            final DownloadTask task = new DownloadTask(this, notificationId, null, url, savePath,
                                    defaultFileName, fileType, overWrite, listener);
                            // put replaces any earlier task stored under the same notification id.
                            downloadTasks.put(notificationId, task);

                            task.start();
                        }
                    }
                }
            }
        }

        // The start mode is whatever Service's default onStartCommand returns.
        return super.onStartCommand(intent, flags, startId);
    }

    public static boolean isNetworkAvailable(Context context) {
        // True only when getNetworkType returns 1, meaning an active network that is connected.
        return getNetworkType(context) == 1;
    }

    /**
     * 检查文件是否可以下载
     */
    public static boolean checkDownloadable(Context mContext, String downLoadUrl) {

        // True only when the service is running and the database already contains the URL. Any
        // Throwable gives false.
        boolean result = false;
        try {
            if (mContext != null) {
                if (isServiceRunning(mContext)) {
                    result = new DownloadDatabase().contains(mContext, downLoadUrl);
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 获取网络状态。返回 -1 网络断开状态，1 网络连接
     */
    public static int getNetworkType(Context context) {
        // Starts at -1 and stays there if there is no active network, it is not connected, or any
        // exception is thrown. Both connected branches yield 1, so any connected network reports
        // 1.
        int status = -1;

        try {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mConnectivityManager.getActiveNetworkInfo();
            if (info == null) {
                status = -1;
            } else {
                if (!info.isConnected()) {
                    status = -1;
                } else if (!TextUtils.isEmpty(info.getExtraInfo())
                        && (info.getExtraInfo().toLowerCase().indexOf("wap") > 0)) {
                    status = 1;
                } else {
                    status = 1;
                }
            }

        } catch (Exception e) {
        }
        return status;
    }

    /**
     * The layout and text view are looked up by resource name at runtime. The toast sits
     * right-centre, offset 90 dp converted to pixels. For example, density 2.0 gives 180 px.
     */
    public static void showToast(final Context context, final String msg) {
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(ResourceUtil.getLayoutId(context, "meitu_netlib_toast_view"), null);
        Toast toast = new Toast(context);
        final float density = getDensity(context);
        toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, (int) (90 * density), 0);
        toast.setView(v);
        TextView tv = (TextView) v.findViewById(ResourceUtil.getId(context, "toast_text"));
        tv.setText(msg);
        toast.show();
    }

    boolean isDirectoryPath(String path) {
        File file = new File(path);
        // An existing path is checked on disk. For a path that does not exist, a last segment with
        // no '.' counts as a directory: /sdcard/dl is a directory, but /sdcard/app.apk and
        // /sdcard/v1.2 are not.
        return file.exists() ? file.isDirectory() : (-1 == file.getName().lastIndexOf('.'));
    }

    private static DownloadListener2 createListener(Context context, String className) {
        DownloadListener2 processListener = null;

        try {
            // The class is loaded by name and built with its no-arg constructor. Any failure,
            // including a wrong type in the cast, is printed and null is returned.
            Class<?> clazz = Class.forName(className);
            if (clazz != null) {
                Object instance = clazz.newInstance();
                processListener = (DownloadListener2) instance;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return processListener;
    }

    /**
     * 判断服务是否开启
     */
    public static boolean isServiceRunning(Context context) {
        if (context == null) {
            return false;
        } else {
            try {
                boolean isRunning = false;
                ActivityManager manager = (ActivityManager) context
                        .getSystemService(ACTIVITY_SERVICE);
                for (ActivityManager.RunningServiceInfo service : manager
                        .getRunningServices(Integer.MAX_VALUE)) {
                    // The service counts as running only when an entry with this exact class name
                    // has a non-zero pid. Any Throwable from the lookup gives false.
                    if ("com.renvozo.library.net.DownloadService"
                            .equals(service.service.getClassName())) {
                        if (service.pid != 0) {
                            isRunning = true;
                            break;// 跳出循环
                        }
                    }

                }
                return isRunning;
            } catch (Throwable e) {
                e.printStackTrace();
                return false;
            }
        }

    }

    public static boolean isLandscape(Context context) {
        boolean isLanscape = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
        return isLanscape;
    }

    public static float getDensity(Context context) {
        // The density comes from the application context's resources, and showToast uses it to
        // turn dp offsets into pixels.
        return context.getApplicationContext().getResources().getDisplayMetrics().density;
    }

    public enum DownloadState {
        UNSTART,// 未开始下载
        FAILURE,// 下载失败
        SUCCESS,// 下载成功
        DOWNLOADING,// 下载中
        PAUSED// 暂停下载
    }

}
