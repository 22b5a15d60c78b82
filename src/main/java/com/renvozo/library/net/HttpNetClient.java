/*
 * Wraps NetClient requests so each caller gets one ResponseCallback per request. startDownload and
 * getResponse each build a CallbackHandler whose listeners turn NetClient events into callback
 * methods. These events are connect status, HTTP status, text chunks, progress, completion, error
 * and cancel. Each then copies the inherited limit, timeouts and headers into the NetClient
 * singleton and starts the request. The download methods feed startDownload, and the string
 * methods feed getResponse and decode the returned bytes. The Sync variants block on a
 * ResultMessage until a callback moves it off -90.
 */
package com.renvozo.library.net;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvozo.library.net.core.ByteProgressListener;
import com.renvozo.library.net.core.CallbackHandler;
import com.renvozo.library.net.core.CancelListener;
import com.renvozo.library.net.core.CompleteListener;
import com.renvozo.library.net.core.ConnectListener;
import com.renvozo.library.net.core.ErrorListener;
import com.renvozo.library.net.core.NetClient;
import com.renvozo.library.net.core.ProgressListener;
import com.renvozo.library.net.core.RequestConfig;
import com.renvozo.library.net.core.ResponseListener;
import com.renvozo.library.net.core.ResultMessage;
import com.renvozo.library.net.core.ResumeListener;

import java.io.File;

/**
 * 基于 NetClient 的封装，
 * <p/>
 * 客户端提供了网络请求发起并回调的封装，并进行了限速、超时的配置操作，简化了简单网络请求时的操作，
 * <p/>
 * 目前只提供了 String 文件下载 请求 操作。
 */
public final class HttpNetClient extends BaseHttpClient {
    /**
     * Protected constructor on a final class, so instances can be created only from this package.
     */
    protected HttpNetClient() {
    }

    /**
     * http 请求文件下载
     *
     * @param context  context
     * @param url      请求的url
     * @param filePath 文件存放路径（包括文件名）
     * @param resume   是否采用断点续传
     * @param callback
     */
    private void startDownload(Context context, String url, String filePath, final boolean resume, final ResponseCallback<Integer> callback) {
        // Collects every text chunk the response listener receives; its contents become the desc
        // argument of onSuccess when the download completes with status 0.
        final StringBuilder builder = new StringBuilder();
        // A null or empty URL is rejected with NullPointerException before any handler is built or
        // NetClient is touched.
        if (TextUtils.isEmpty(url))
            throw new NullPointerException("URL is null");

        // Creates the missing parent directories of the target path before the download is
        // started.
        File file = new File(filePath);
        if (file != null && !file.exists()) {
            file.getParentFile().mkdirs();
        }

        Log.i("", "url: " + url);
        Log.i("", "FilePath: " + filePath);

        // Each call gets its own handler and listeners, so the builder and callback they capture
        // belong to this one request only.
        CallbackHandler handler = new CallbackHandler(getLooper());
        handler.setConnectListener(new ConnectListener() {
            @Override
            public void onStart(int sessionId, int status) {
                // Connect status 0 means the connection was made; any other status is passed to
                // onError as the error code, with no exception.
                if (status == 0) {
                    if (callback != null)
                        callback.onConnected(sessionId);
                } else {
                    Log.d("", "sessionId = " + sessionId + ", connectStatus = " + status);
                    if (callback != null)
                        callback.onError(sessionId, status, null);
                }
            }
        });

        handler.setResumeListener(new ResumeListener() {
            @Override
            public void onResume(int sessionId, int status) {
                Log.d("", "sessionId=" + sessionId + ",httpStatus=" + status);
                // HTTP status mapping. For example, 200 gives onHttpSuccess and 304 (304 / 100 =
                // 3) is only logged. 404 or 503 (first digit 4 or 5) gives onError with code -9.
                // With a null callback, a 2xx status fails the first test and falls into the
                // logging branch.
                if (status >= 200 && status < 300 && callback != null) {
                    callback.onHttpSuccess(status);
                } else if (status / 100 != 4 && status / 100 != 5) {
                    Log.d("", "sessionId = " + sessionId + ", httpStatus = " + status);
                } else if (callback != null) {
                    callback.onError(sessionId, -9, null);
                }

                // onHttpStatus always follows the branch above with the raw status, so a 404
                // reaches the callback as onError first and onHttpStatus second.
                if (callback != null) {
                    callback.onHttpStatus(sessionId, status);
                }
            }
        });

        handler.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int sessionId, String data) {
                builder.append(data);
            }
        });

        handler.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(int sessionId, int progress) {
                if (callback != null)
                    callback.onStateChanged(sessionId, progress);
            }
        });

        handler.setCompleteListener(new CompleteListener() {
            @Override
            public void onComplete(int sessionId, int status) {
                if (callback != null) {
                    // Completion status 0 is reported as success with result 0 and the collected
                    // text; any other status goes to onError with that status as the code.
                    if (status == 0) {
                        callback.onSuccess(sessionId, 0, builder.toString());
                    } else {
                        callback.onError(sessionId, status, null);
                    }
                    // Here resetState runs only inside the callback check, so it is skipped for a
                    // download started with a null callback.
                    resetState();
                }
            }
        });

        handler.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int sessionId, int error, Exception exception) {
                // An error event with code 0 is not reported to the callback, though the reset
                // below still runs.
                if (error != 0) {
                    if (callback != null)
                        callback.onError(sessionId, error, exception);
                    Log.d("", "sessionId = " + sessionId + ", errorCode = " + error);
                    if (exception != null)
                        exception.printStackTrace();
                }
                // resetState runs for every error event, whatever its code, clearing the limit on
                // the shared NetClient.
                resetState();
            }
        });

        // Cancellation maps to onAborted and, unlike completion and error, does not reset the byte
        // limit.
        handler.setCancelListener(new CancelListener() {
            @Override
            public void onCancel(int sessionId) {
                if (callback != null) {
                    callback.onAborted(sessionId);
                }
            }
        });

        handler.setByteProgressListener(new ByteProgressListener() {
            @Override
            public void onByteProgress(int sessionId, long completed, long total) {
                if (callback != null)
                    callback.onDownloadProgress(sessionId, completed, total);
            }
        });
        // Each start writes these values into the shared NetClient singleton, overwriting whatever
        // an earlier client set there.
        NetClient.getInstance().setSpeedLimit(getBytesLimit());
        NetClient.getInstance().setConnectTimeout(getConnectTimeout());
        NetClient.getInstance().setReadTimeout(getReadTimeout());
        // resume is passed through unchanged: false from downloadFile and downloadFileSync, true
        // from resumeDownload and resumeDownloadSync.
        NetClient.getInstance().startDownload(url, filePath, resume, getHeaders(), handler, context);
    }

    /**
     * string 请求获取
     *
     * @param context  context
     * @param url      url
     * @param callback 回调接口
     */
    public void getString(Context context, String url, final ResponseCallback<String> callback) {
        // Same as getStringWithCharset with UTF-8 as the charset.
        getStringWithCharset(context, url, "UTF-8", callback);
    }

    /**
     * http get 请求文件下载
     *
     * @param context  context
     * @param url      请求的url
     * @param filePath 文件存放路径（包括文件名）
     * @param callback
     */
    public void downloadFile(Context context, String url, String filePath, final ResponseCallback<Integer> callback) {
        startDownload(context, url, filePath, false, callback);
    }

    /**
     * http 断点续传，请求文件下载
     *
     * @param context  context
     * @param url      请求的url
     * @param filePath 文件存放路径（包括文件名）
     * @param callback
     */
    public void resumeDownload(Context context, String url, String filePath, final ResponseCallback<Integer> callback) {
        // Same path as downloadFile, differing only in resume being true.
        startDownload(context, url, filePath, true, callback);
    }

    /**
     * 使用 http 请求同步下载文件
     *
     * @param context  context
     * @param url      请求的url
     * @param filePath 文件存放路径（包括文件名）
     * @param callback
     */
    public ResultMessage downloadFileSync(Context context, String url, String filePath, final ResponseCallback<Void> callback) {
        // -90 marks the result as pending; waitForResult below polls until a callback replaces it.
        // The replacement is the success result (0 from the complete listener) or -9 on error or
        // abort.
        final ResultMessage message = new ResultMessage(-90);

        // Clears the byte limit before starting, so this download runs with limit 0 whatever
        // setBytesLimit set earlier.
        setBytesLimit(0);
        startDownload(context, url, filePath, false, new ResponseCallback<Integer>() {
            @Override
            public void onConnected(int sessionId) {
                if (callback != null)
                    callback.onConnected(sessionId);
            }

            @Override
            public void onStateChanged(int sessionId, int step) {
                if (callback != null) {
                    callback.onStateChanged(sessionId, step);
                }
            }

            @Override
            public void onError(int sessionId, int error, Exception exception) {
                // Any reported error sets -9 and releases waitForResult. This includes a 4xx or
                // 5xx status from the resume listener, e.g. a 404, which can arrive before
                // NetClient reports completion.
                message.setState(-9);
                if (callback != null)
                    callback.onError(sessionId, error, exception);
            }

            @Override
            public void onDownloadProgress(int sessionId, long completed, long total) {
                if (callback != null)
                    callback.onDownloadProgress(sessionId, completed, total);
            }

            @Override
            public void onSuccess(int sessionId, Integer result, String desc) {
                // Success is not forwarded to the caller's callback here; the state (0) and the
                // collected text reach the caller only through the returned message.
                message.setState(result);
                message.setResult(desc);
            }

            @Override
            public void onAborted(int sessionId) {
                message.setState(-9);
                if (callback != null)
                    callback.onAborted(sessionId);
            }

            @Override
            public void onHttpStatus(int sessionId, int httpStatus) {
                if (callback != null)
                    callback.onHttpStatus(sessionId, httpStatus);
            }

            @Override
            public void onHttpSuccess(int sessionId) {
                if (callback != null)
                    callback.onHttpSuccess(sessionId);
            }
        });

        // Polls until a callback moves the state off -90.
        waitForResult(message, -90);
        // Clears this client's byte limit again after the wait has ended.
        setBytesLimit(0);

        return message;
    }

    /**
     * 使用 http 请求断点同步下载文件
     *
     * @param context  content
     * @param url      请求的url
     * @param filePath 文件存放路径（包括文件名）
     * @param callback
     */
    public ResultMessage resumeDownloadSync(Context context, String url, String filePath, final ResponseCallback<Void> callback) {
        // Same pending state -90 as downloadFileSync; this variant differs in passing resume as
        // true and in forwarding success.
        final ResultMessage message = new ResultMessage(-90);

        setBytesLimit(0);
        startDownload(context, url, filePath, true, new ResponseCallback<Integer>() {
            @Override
            public void onConnected(int sessionId) {
                if (callback != null)
                    callback.onConnected(sessionId);
            }

            @Override
            public void onStateChanged(int sessionId, int step) {
                if (callback != null) {
                    callback.onStateChanged(sessionId, step);
                }
            }

            @Override
            public void onError(int sessionId, int error, Exception exception) {
                message.setState(-9);
                if (callback != null)
                    callback.onError(sessionId, error, exception);
            }

            @Override
            public void onDownloadProgress(int sessionId, long completed, long total) {
                if (callback != null)
                    callback.onDownloadProgress(sessionId, completed, total);
            }

            @Override
            public void onSuccess(int sessionId, Integer result, String desc) {
                // result is the completion status, so on success the returned message holds state
                // 0 and the collected text.
                message.setState(result);
                message.setResult(desc);
                // Unlike downloadFileSync, success also reaches the caller's callback, with null
                // as the result since its type is Void.
                if (callback != null)
                    callback.onSuccess(sessionId, null, desc);
            }

            @Override
            public void onAborted(int sessionId) {
                message.setState(-9);
                if (callback != null)
                    callback.onAborted(sessionId);
            }

            @Override
            public void onHttpStatus(int sessionId, int httpStatus) {
                if (callback != null)
                    callback.onHttpStatus(sessionId, httpStatus);
            }

            @Override
            public void onHttpSuccess(int sessionId) {
                if (callback != null)
                    callback.onHttpSuccess(sessionId);
            }
        });

        // Blocks until a callback changes the state from -90, then the limit is cleared below.
        waitForResult(message, -90);
        setBytesLimit(0);

        return message;
    }

    /**
     * http get 请求，指定编码格式
     *
     * @param context  content
     * @param url      请求的url
     * @param charset  返回编码数据
     * @param callback 结果返回
     * @see ResponseCallback
     */
    public void getStringWithCharset(Context context, String url, final String charset, final ResponseCallback<String> callback) {
        // Delegates to getResponse and turns its RequestConfig result into a String. onHttpSuccess
        // is not overridden here, so that event never reaches the caller's callback.
        getResponse(context, url, new ResponseCallback<RequestConfig>() {
            @Override
            public void onConnected(int sessionId) {
                super.onConnected(sessionId);
                if (callback != null) {
                    callback.onConnected(sessionId);
                }
            }

            @Override
            public void onStateChanged(int sessionId, int step) {
                super.onStateChanged(sessionId, step);
                if (callback != null) {
                    callback.onStateChanged(sessionId, step);
                }
            }

            // Errors are forwarded without calling super; the other overrides call the empty super
            // method before forwarding.
            @Override
            public void onError(int sessionId, int error, Exception exception) {
                if (callback != null) {
                    callback.onError(sessionId, error, exception);
                }
            }

            @Override
            public void onDownloadProgress(int sessionId, long completed, long total) {
                super.onDownloadProgress(sessionId, completed, total);
                if (callback != null)
                    callback.onDownloadProgress(sessionId, completed, total);
            }

            @Override
            public void onSuccess(int sessionId, RequestConfig data, String desc) {
                // The text comes from the bytes in the RequestConfig that getResponse gave
                // NetClient, not from desc; null bytes leave result null.
                byte[] bytes = data.getBytes();
                String result = null;
                if (bytes != null) {
                    try {
                        // A null or empty charset falls back to UTF-8. An unknown charset name
                        // throws UnsupportedEncodingException, which is printed and leaves result
                        // null. The caller then still gets onSuccess, with a null string.
                        result = new String(bytes, TextUtils.isEmpty(charset) ? "UTF-8" : charset);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (callback != null) {
                    callback.onSuccess(sessionId, result, desc);
                }
            }

            @Override
            public void onAborted(int sessionId) {
                super.onAborted(sessionId);
                if (callback != null) {
                    callback.onAborted(sessionId);
                }
            }

            @Override
            public void onHttpStatus(int sessionId, int httpStatus) {
                super.onHttpStatus(sessionId, httpStatus);
                if (callback != null)
                    callback.onHttpStatus(sessionId, httpStatus);
            }
        });

    }

    /**
     * http 请求，返回原始响应数据
     *
     * @param context
     * @param url
     * @param callback
     */
    public void getResponse(Context context, String url, final ResponseCallback<RequestConfig> callback) {
        // Same URL rule as startDownload: a null or empty URL throws before any request is
        // started.
        if (TextUtils.isEmpty(url))
            throw new NullPointerException("URL is null");

        Log.i("", "url: " + url);
        // This config is passed to startRequest and later handed unchanged to onSuccess, so what
        // the request stored in it reaches the caller.
        final RequestConfig config = new RequestConfig();

        // Text chunks from the response listener accumulate here and become desc on successful
        // completion.
        final StringBuilder builder = new StringBuilder();

        CallbackHandler handler = new CallbackHandler(getLooper());
        handler.setConnectListener(new ConnectListener() {
            @Override
            public void onStart(int sessionId, int status) {
                if (status == 0) {
                    if (callback != null)
                        callback.onConnected(sessionId);
                } else {
                    Log.d("", "sessionId = " + sessionId + ", connectStatus = " + status);
                    if (callback != null)
                        callback.onError(sessionId, status, null);
                }
            }
        });

        handler.setResumeListener(new ResumeListener() {
            @Override
            public void onResume(int sessionId, int status) {
                // Same status mapping as in startDownload: 2xx goes to onHttpSuccess, 4xx and 5xx
                // go to onError with -9, others are only logged. The raw status then goes to
                // onHttpStatus.
                if (status >= 200 && status < 300 && callback != null) {
                    callback.onHttpSuccess(status);
                } else if (status / 100 != 4 && status / 100 != 5) {
                    Log.d("", "sessionId = " + sessionId + ", httpStatus = " + status);
                } else if (callback != null) {
                    callback.onError(sessionId, -9, null);
                }

                if (callback != null) {
                    callback.onHttpStatus(sessionId, status);
                }
            }
        });

        handler.setResponseListener(new ResponseListener() {
            @Override
            public void onResponse(int sessionId, String data) {
                builder.append(data);
            }
        });

        handler.setCompleteListener(new CompleteListener() {
            @Override
            public void onComplete(int sessionId, int status) {
                if (callback != null) {
                    if (status == 0) {
                        // Status 0 hands the caller the shared config together with the collected
                        // text; any other status becomes an error code.
                        callback.onSuccess(sessionId, config, builder.toString());
                    } else {
                        callback.onError(sessionId, status, null);
                    }
                }
                // Unlike startDownload, resetState here runs on every completion, with or without
                // a callback.
                resetState();
            }
        });

        handler.setErrorListener(new ErrorListener() {
            @Override
            public void onError(int sessionId, int error, Exception exception) {
                // An error code of 0 is not reported, but the byte limit is still reset below.
                if (error != 0) {
                    if (callback != null)
                        callback.onError(sessionId, error, exception);
                    Log.d("", "sessionId = " + sessionId + ", errorCode = " + error);
                    if (exception != null)
                        exception.printStackTrace();
                }
                resetState();
            }
        });

        handler.setProgressListener(new ProgressListener() {
            @Override
            public void onProgress(int sessionId, int progress) {
                if (callback != null)
                    callback.onStateChanged(sessionId, progress);
            }
        });

        handler.setCancelListener(new CancelListener() {
            @Override
            public void onCancel(int sessionId) {
                if (callback != null) {
                    callback.onAborted(sessionId);
                }
            }
        });

        handler.setByteProgressListener(new ByteProgressListener() {
            @Override
            public void onByteProgress(int sessionId, long completed, long total) {
                if (callback != null)
                    callback.onDownloadProgress(sessionId, completed, total);
            }
        });

        // As in startDownload, the shared NetClient takes this client's limit, timeouts and
        // headers just before the request starts.
        NetClient.getInstance().setSpeedLimit(getBytesLimit());
        NetClient.getInstance().setConnectTimeout(getConnectTimeout());
        NetClient.getInstance().setReadTimeout(getReadTimeout());
        NetClient.getInstance().startRequest(url, config, getHeaders(), handler, context);
    }
}
