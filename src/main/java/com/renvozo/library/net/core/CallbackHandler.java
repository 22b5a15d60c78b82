/*
 * Turns messages from the worker tasks into listener callbacks on the thread that owns this
 * handler's Looper. Each message's what field selects the event: -2 cancel, -1 error, 0 connect, 1
 * resume, 2 percent progress, 3 complete, 4 byte progress, 5 response text. arg1 always carries
 * the task id. arg2 or obj carries the payload, depending on the case. A message for an unset
 * listener, or with an unknown what, is ignored.
 */
package com.renvozo.library.net.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.net.HttpURLConnection;

public class CallbackHandler extends Handler {

    /**
     * Any listener may be null, and each case checks before calling. The last three are also
     * public, so they can be assigned directly without their setters.
     */
    private ConnectListener connectListener;
    private ResumeListener resumeListener;
    private CancelListener cancelListener;
    private CompleteListener completeListener;
    private ErrorListener errorListener;
    public ProgressListener progressListener;
    public ResponseListener responseListener;
    public ByteProgressListener byteProgressListener;

    /**
     * Callbacks run on this looper's thread; passing the main looper lets listeners update the UI.
     */
    public CallbackHandler(Looper looper) {
        super(looper);
    }

    /**
     * Binds to the calling thread's Looper, so the thread must already have one or construction
     * throws.
     */
    public  CallbackHandler() {
        super();
    }


    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    public void setResumeListener(ResumeListener resumeListener) {
        this.resumeListener = resumeListener;
    }

    public void setCancelListener(CancelListener cancelListener1) {
        this.cancelListener = cancelListener1;
    }

    public void setCompleteListener(CompleteListener completeListener) {
        this.completeListener = completeListener;
    }

    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    public void setResponseListener(ResponseListener responseListener) {
        this.responseListener = responseListener;
    }

    public void setByteProgressListener(ByteProgressListener listener) {
        this.byteProgressListener = listener;
    }


    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case ((-2)):
                if (cancelListener != null) {
                    cancelListener.onCancel(msg.arg1);
                }
                break;

            case ((-1)):
                if (errorListener != null) {
                    errorListener.onError(msg.arg1, msg.arg2, (Exception) msg.obj);
                }
                break;

            case ((0)):
                if (connectListener != null) {
                    connectListener.onStart(msg.arg1, msg.arg2);
                }
                break;

            case ((1)):
                if (resumeListener != null) {
                    resumeListener.onResume(msg.arg1, msg.arg2);
                }
                break;

            case ((2)):
                if (progressListener != null) {
                    // Percent progress is passed on only while NetClient still holds a connection
                    // for the task, so updates that arrive after none is registered are dropped.
                    HttpURLConnection connection = NetClient.getInstance().getConnection(msg.arg1);
                    if (connection != null) {
                        Log.d("netlib", "====== handlerprogress: " + msg.arg2);
                        progressListener.onProgress(msg.arg1, msg.arg2);
                    }
                }
                break;

            // Completion first reports 100 percent, so a progress listener ends at full even when
            // the last update was lower.
            case ((3)):
                if (progressListener != null) {
                    progressListener.onProgress(msg.arg1, 100);
                }
                if (completeListener != null) {
                    completeListener.onComplete(msg.arg1, msg.arg2);
                }
                break;

            case ((4)):
                if (byteProgressListener != null) {
                    // obj must be a Long array of at least two elements, bytes so far then the
                    // total; for example, {512L, 2048L} gives onByteProgress(id, 512, 2048).
                    Long[] sizes = (Long[]) msg.obj;
                    byteProgressListener.onByteProgress(msg.arg1, sizes[0], sizes[1]);
                }
                break;

            case ((5)):
                if (responseListener != null) {
                    String response = (String) msg.obj;
                    responseListener.onResponse(msg.arg1, response);
                }
                break;
            default:
                break;
        }
    }
}
