/*
 * Provides one shared HTTP client for the app. Every request goes through execute, which records
 * it under its URL in runningRequests, and then through finish in a finally block, which removes
 * it. This shared map is what lets cancel(url) abort all in-flight requests for a URL from another
 * thread. Downloads stream the body into a RandomAccessFile, so a ranged response lands at its
 * byte offset. Download progress is reported to DownloadStateManager as START, TRANSFERRING and
 * SUCCESS, or else FAILURE or INTERRUPT.
 */
package com.renvozo.net;

import android.content.Context;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.net.callback.DownloadCallback;
import com.renvozo.net.callback.NetRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络请求引擎：GET / POST（含文件上传）/ 文件下载，同步调用或在线程池中异步执行。
 * 没有参数和文件时发 GET，否则发 POST；有文件时以 multipart 上传。
 * 异步请求的结果：收到 http 响应时回调 onError(状态码, 响应内容)，请求失败时回调
 * onError(-1, 异常信息, {@link ErrorType})。
 */
public class HttpEngine implements NetRequest {
    private static final String TAG = "httpclient";
    /**
     * Both values are in milliseconds: 30 seconds to connect and 30 seconds of socket inactivity
     * while reading.
     */
    private static final int CONNECT_TIMEOUT = 30 * 1000;
    private static final int READ_TIMEOUT = 30 * 1000;
    private static final String CHARSET = "UTF-8";

    /**
     * volatile is needed by the double-checked locking in getInstance, so another thread never
     * sees a partly built engine.
     */
    private static volatile HttpEngine instance;

    private final DefaultHttpClient httpClient;
    /**
     * Running requests by url, for cancel(url).
     */
    private final HashMap<String, List<HttpUriRequest>> runningRequests = new HashMap<String, List<HttpUriRequest>>();

    private HttpEngine() {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, CONNECT_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, READ_TIMEOUT);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, CHARSET);
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", createSslSocketFactory(), 443));
        // The thread-safe connection manager lets the one client serve pool threads and
        // synchronous callers at the same time.
        httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    }

    /**
     * Builds the https factory over an empty key store loaded with null. If any step throws, the
     * library's default factory is returned so the engine can still be built.
     */
    private SSLSocketFactory createSslSocketFactory() {
        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            trustStore.load(null, null);
            SSLSocketFactory factory = new TrustAllSocketFactory(this, trustStore);
            factory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            return factory;
        } catch (Exception e) {
            Debug.logException(e);
            return SSLSocketFactory.getSocketFactory();
        }
    }

    public static HttpEngine getInstance() {
        // The first check keeps the common path free of locking. The second check inside the lock
        // stops two threads from each building an engine.
        if (instance == null) {
            synchronized (HttpEngine.class) {
                if (instance == null) {
                    instance = new HttpEngine();
                }
            }
        }
        return instance;
    }

    /**
     * The engine keeps no context; the argument is accepted for callers that have one at hand.
     */
    public static HttpEngine getInstance(Context context) {
        return getInstance();
    }

    /**
     * 异步请求，结果回调到 callback（可为 null）。
     */
    public void request(String url, HashMap<String, ?> params, HashMap<String, File> files, DownloadCallback<String> callback) {
        threadPool.execute(new PostTask(this, url, params, files, callback));
    }

    /**
     * 同步请求，返回响应内容；失败时为 null。
     */
    public String request(String url, HashMap<String, ?> params, HashMap<String, File> files) {
        HttpUriRequest request = null;
        try {
            request = buildRequest(url, params, files);
            HttpResponse response = execute(url, request);
            int statusCode = response.getStatusLine().getStatusCode();
            // The status code is only logged, so an error page's body is returned just like a
            // success. Null comes only from an exception.
            String result = readEntity(response.getEntity());
            Debug.log(TAG, "[" + statusCode + "] " + url);
            return result;
        } catch (Exception e) {
            Debug.logError(TAG, url + " " + e);
            return null;
        } finally {
            // This runs on every path, including when buildRequest threw and request is still
            // null, which finish ignores.
            finish(url, request);
        }
    }

    @Override
    public String post(String url, HashMap<String, Object> params, HashMap<String, File> files) {
        return request(url, params, files);
    }

    /**
     * Runs a request on the calling thread and reports the outcome to the callback; PostTask runs
     * it on the pool. A cancelled request reports nothing.
     */
    void doPost(String url, HashMap<String, ?> params, HashMap<String, File> files, DownloadCallback<String> callback) {
        HttpUriRequest request = null;
        try {
            request = buildRequest(url, params, files);
            HttpResponse response = execute(url, request);
            int statusCode = response.getStatusLine().getStatusCode();
            String result = readEntity(response.getEntity());
            Debug.log(TAG, "[" + statusCode + "] " + url);
            if (callback != null) {
                // Callers tell success from failure only by this code, for example 200 versus 404.
                callback.onError(statusCode, result);
            }
        } catch (Exception e) {
            Debug.logError(TAG, url + " " + e);
            if (callback != null && (request == null || !request.isAborted())) {
                // String.valueOf turns a missing exception message into the text "null" rather
                // than passing null on.
                callback.onError(-1, String.valueOf(e.getMessage()), errorType(e));
            }
        } finally {
            finish(url, request);
        }
    }

    /**
     * 下载到文件 path，start/end 非空时只取该字节范围（写到文件对应位置）。
     * 进度以 url + path 为键报给 {@link DownloadStateManager}。
     *
     * @return 成功时为 "success"，否则为 {@link ErrorType} 中的错误类型
     */
    @Override
    public String download(String url, String path, Long start, Long end) {
        // Anyone watching this download must build the same url + path concatenation to match this
        // key.
        String observerId = url + path;
        HttpGet request = new HttpGet(url);
        if (start != null) {
            // When end is null the range is open: start 1000 gives "bytes=1000-", meaning from
            // byte 1000 to the end of the file.
            request.setHeader("Range", "bytes=" + start + "-" + (end != null ? String.valueOf(end) : ""));
        }
        DownloadStateManager stateManager = DownloadStateManager.getInstance();
        try {
            HttpResponse response = execute(url, request);
            int statusCode = response.getStatusLine().getStatusCode();
            HttpEntity entity = response.getEntity();
            // Any non-2xx status, or a response with no body, counts as failure. The entity is
            // consumed so its connection goes back to the manager.
            if (statusCode / 100 != 2 || entity == null) {
                Debug.logError(TAG, "download [" + statusCode + "] " + url);
                if (entity != null) {
                    EntityUtils.consume(entity);
                }
                stateManager.setState(ProgressData.DownloadState.FAILURE, observerId);
                return ErrorType.errorServer;
            }
            // Only a 206 response honours the Range, so only then does writing resume at start; a
            // 200 resends the whole file from 0. For example, start 1000 with a 206 and a content
            // length of 500 gives offset 1000 and size 1500.
            long offset = statusCode == 206 && start != null ? start : 0;
            // An unknown content length keeps size at -1, and writeFile then reports 0 percent
            // throughout.
            long size = entity.getContentLength() >= 0 ? offset + entity.getContentLength() : -1;
            stateManager.setProgressData(new ProgressData(size, offset, ProgressData.DownloadState.START), observerId);
            long written = writeFile(entity, path, offset, size, observerId);
            // The final report uses the written count as both total and done, so it shows
            // completion even when the length was unknown.
            stateManager.setProgressData(new ProgressData(written, written, ProgressData.DownloadState.SUCCESS), observerId);
            return "success";
        } catch (Exception e) {
            Debug.logError(TAG, "download " + url + " " + e);
            // isAborted tells a cancel(url) apart from a real error, giving INTERRUPT instead of
            // FAILURE.
            stateManager.setState(request.isAborted() ? ProgressData.DownloadState.INTERRUPT : ProgressData.DownloadState.FAILURE, observerId);
            // FileWriteException is itself an IOException, so it must be tested first or errorType
            // would report it as errorNet.
            return e instanceof FileWriteException ? ErrorType.errorUnwriteable : errorType(e);
        } finally {
            finish(url, request);
        }
    }

    /**
     * 取消该 url 上正在进行的请求和下载。
     */
    public void cancel(String url) {
        List<HttpUriRequest> requests;
        // The whole list is taken out under the lock and aborted outside it. finish later finds no
        // list for this URL and does nothing.
        synchronized (runningRequests) {
            requests = runningRequests.remove(url);
        }
        if (requests != null) {
            for (HttpUriRequest request : requests) {
                request.abort();
            }
        }
    }

    private HttpUriRequest buildRequest(String url, HashMap<String, ?> params, HashMap<String, File> files) throws IOException {
        // A GET is sent only when both maps are null or empty, so no query string is ever built.
        if ((params == null || params.isEmpty()) && (files == null || files.isEmpty())) {
            return new HttpGet(url);
        }
        HttpPost post = new HttpPost(url);
        // Even a single file forces multipart, and the params then go as UTF-8 text parts beside
        // the files.
        if (files != null && !files.isEmpty()) {
            ProgressMultipartEntity entity = new ProgressMultipartEntity(new UploadProgressListener(this));
            Charset charset = Charset.forName(CHARSET);
            if (params != null) {
                for (Map.Entry<String, ?> param : params.entrySet()) {
                    // Entries with null values are skipped. Any other value is sent as its
                    // String.valueOf text.
                    if (param.getValue() != null) {
                        entity.addPart(param.getKey(), new StringBody(String.valueOf(param.getValue()), charset));
                    }
                }
            }
            for (Map.Entry<String, File> file : files.entrySet()) {
                if (file.getValue() != null) {
                    entity.addPart(file.getKey(), new FileBody(file.getValue()));
                }
            }
            post.setEntity(entity);
        } else {
            // params is non-null and non-empty here, because the GET check above has already
            // returned otherwise.
            List<NameValuePair> pairs = new ArrayList<NameValuePair>();
            for (Map.Entry<String, ?> param : params.entrySet()) {
                if (param.getValue() != null) {
                    pairs.add(new BasicNameValuePair(param.getKey(), String.valueOf(param.getValue())));
                }
            }
            post.setEntity(new UrlEncodedFormEntity(pairs, CHARSET));
        }
        return post;
    }

    private HttpResponse execute(String url, HttpUriRequest request) throws IOException {
        // The request is registered before it runs, so a cancel(url) that arrives while the
        // connection is still opening can abort it.
        synchronized (runningRequests) {
            List<HttpUriRequest> requests = runningRequests.get(url);
            if (requests == null) {
                requests = new ArrayList<HttpUriRequest>();
                runningRequests.put(url, requests);
            }
            requests.add(request);
        }
        return httpClient.execute(request);
    }

    private void finish(String url, HttpUriRequest request) {
        if (request == null) {
            return;
        }
        synchronized (runningRequests) {
            List<HttpUriRequest> requests = runningRequests.get(url);
            if (requests != null) {
                requests.remove(request);
                // Empty lists are dropped, so the map holds only URLs that still have something
                // running.
                if (requests.isEmpty()) {
                    runningRequests.remove(url);
                }
            }
        }
    }

    private static String readEntity(HttpEntity entity) throws IOException {
        return entity == null ? null : EntityUtils.toString(entity, CHARSET);
    }

    private static String errorType(Exception e) {
        // Both timeout types are IOException subclasses, so they must be tested before the general
        // IOException check.
        if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
            return ErrorType.errorTimeout;
        }
        if (e instanceof IOException) {
            return ErrorType.errorNet;
        }
        return ErrorType.errorUnknown;
    }

    /**
     * Writes the body to path from offset (truncating a file written from the start) and reports
     * progress whenever the percentage of size changes; returns the bytes the file then holds.
     */
    private static long writeFile(HttpEntity entity, String path, long offset, long size, String observerId) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        // If the parent directory cannot be created, the body is consumed to free the connection
        // before the failure is thrown.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            EntityUtils.consume(entity);
            throw new FileWriteException(path);
        }
        RandomAccessFile out;
        try {
            out = new RandomAccessFile(file, "rw");
        } catch (IOException e) {
            EntityUtils.consume(entity);
            throw new FileWriteException(path);
        }
        InputStream in = entity.getContent();
        try {
            // A fresh download truncates any older, longer file. A resumed one keeps the earlier
            // bytes and seeks past them.
            if (offset == 0) {
                out.setLength(0);
            }
            out.seek(offset);
            long done = offset;
            int lastPercent = -1;
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                done += read;
                // A report is sent only when the whole percentage changes. For example, size 1500
                // with done 1000 gives 66.
                int percent = size > 0 ? (int) (done * 100 / size) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    DownloadStateManager.getInstance().setProgressData(
                            new ProgressData(size, done, ProgressData.DownloadState.TRANSFERRING), observerId);
                }
            }
            return done;
        } finally {
            // Both streams are closed even when a read fails, for instance after an abort.
            in.close();
            out.close();
        }
    }

    /**
     * The download target could not be created or opened.
     */
    private static class FileWriteException extends IOException {
        FileWriteException(String path) {
            super("cannot write " + path);
        }
    }
}
