/*
 * Turns a finished HTTP response string into typed results and delivers them on the main thread,
 * while showing and dismissing an optional loading dialog. The constructor reads T from the
 * subclass's generic superclass and picks Gson adapters for it. onError(int, String) then produces
 * either a server error bean, a single T, a list of T, or an APIException. Each outcome first
 * calls its matching *Done hook on the thread that delivered the response, then posts a message to
 * uiHandler for the matching main-thread callback. The dialog is shown and dismissed through posts
 * to the same handler, so these steps run in posting order.
 */
package com.renvozo.meiyancamera.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.meiyancamera.api.deserializer.MusicVideoCenterDeserializer;
import com.renvozo.meiyancamera.api.deserializer.OauthBeanDeserializer;
import com.renvozo.meiyancamera.bean.ErrorBean;
import com.renvozo.meiyancamera.bean.MusicVideoCenterBean;
import com.renvozo.meiyancamera.oauth.OauthBean;
import com.renvozo.net.callback.DownloadCallback;
import com.renvozo.widget.dialog.ProgressDialog2;

import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 数据请求回执实现
 */
public abstract class ApiCallback<T> extends DownloadCallback<String> {

	/**
	 * Message what codes passed from onError to uiHandler; each selects one of the four
	 * main-thread callbacks.
	 */
	private final int msgError = 0;
	private final int msgResult  = 1;
	private final int msgList = 2;
	private final int msgException = 3;

	private String requestTag = "";
	
	private String url = "";
	
	String logTag = BaseApi.logTag;
	
	private Activity activity;
	private ProgressDialog2 loadingDialog;
	
	private boolean cancelable = true;
	private boolean cancelOnTouchOutside = true;
	/**
	 * Set once the dialog has been dismissed while an activity is present, so a show still waiting
	 * in the queue does nothing after the response is handled.
	 */
	private boolean dismissed;
	
	private Class dataClass;

	/**
	 * Kept as a builder so the constructor can register a type adapter before onError creates the
	 * Gson.
	 */
	GsonBuilder gson = new GsonBuilder();
	
	Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message inputMessage) {
            super.handleMessage(inputMessage);
            switch (inputMessage.what) {
                case msgResult:
                    onResult(inputMessage.arg1, (T) inputMessage.obj);
                    break;
                case msgList:
                    onListResult(inputMessage.arg1, (ArrayList<T>) inputMessage.obj);
                    break;
                case msgException:
                    onApiError((APIException) inputMessage.obj);
                    break;
                case msgError:
                    onServerError((ErrorBean) inputMessage.obj);
                    break;
                default:
            }
        }
    };
	
	@SuppressWarnings("unchecked")
	public ApiCallback() {
		super();
		// Needs a subclass that names T concretely, such as an anonymous new ApiCallback<Chat>()
		// {}. Without a type argument on the direct superclass, the cast to ParameterizedType
		// throws ClassCastException. For a PagedCallback<Chat> subclass, argument 0 is Chat.
		dataClass = (Class)((ParameterizedType)getClass().getGenericSuperclass()).getActualTypeArguments()[0];

		if (dataClass.equals(OauthBean.class)) {
			gson.registerTypeAdapter(dataClass, new OauthBeanDeserializer());
		}
		else if (dataClass.equals(MusicVideoCenterBean.class)) {
			gson.registerTypeAdapter(dataClass, new MusicVideoCenterDeserializer());
		}
	}
	
	public ApiCallback(Activity activity) {
		this();
		this.activity = activity;
		init();
	}
	
	public ApiCallback(Activity activity, boolean cancelable) {
		this();
		this.activity = activity;
		this.cancelable = cancelable;
		this.cancelOnTouchOutside = cancelable;
		init();
	}
	
	public ApiCallback(String url, Activity activity, boolean cancelable, boolean cancelOnTouchOutside) {
		this();
		this.url = url;
		this.activity = activity;
		this.cancelable = cancelable;
		this.cancelOnTouchOutside = cancelOnTouchOutside;
		init();
	}
	
	/**
	 * onInit runs before the show is posted. The no-argument constructor never calls init, so it
	 * never shows a dialog or calls onInit.
	 */
	private void init() {
		onInit();
		scheduleShowDialog();
	}
	
	/**
     * Post to UI queue and show loading dialog
     */
    private void scheduleShowDialog() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                showLoadingDialog();
            }
        });
    }
    	
	/**
     * Show dialog immediately! Do not call this method directly!
     */
	final void showLoadingDialog() {
		// Skips the show when the response was already handled or no activity was given; the
		// dialog is created once and reused.
		if (!dismissed && activity != null) {
            if (loadingDialog == null) {
                loadingDialog = new ProgressDialog2(activity);
                loadingDialog.setCancelable(cancelable);
                loadingDialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
            }
            loadingDialog.show();
        }
	}
	
	/**
     * Post to UI queue and dismiss loading dialog
     */
    private void scheduleDismissDialog() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                dismissLoadingDialog();
            }
        });
    }
    
    /**
     * Dismiss dialog immediately! Do not call this method directly!
     */
    final void dismissLoadingDialog() {
        if (activity != null) {
            if (loadingDialog != null)
                loadingDialog.dismiss();
            dismissed = true;
        }
    }
	
	public void onInit() {}
	
	@SuppressWarnings("unchecked")
	@Override
	public void onError(int statusCode, String response) {
		// Status 401 to 999 counts as a network failure and skips parsing. Any other status,
		// including 400, goes on to the body checks: 404 gives ERROR_NET, while 200 is parsed.
		if (statusCode > 400 && statusCode < 1000) { //HTTP错误状态码
            onError(statusCode, response, APIException.ERROR_NET);
        } else {
            Gson g = gson.create();
            
            try {
                // A body is treated as a server error bean only when it is non-empty and contains
                // both the quoted keys "error" and "error_code" as text, wherever they appear.
                if (!TextUtils.isEmpty(response) && response.contains("\"error\"")
                        && response.contains("\"error_code\"")) {
                    ErrorBean error;
                    try {
                        error = g.fromJson(response, ErrorBean.class);
                    } catch (JsonParseException e) {
                        Debug.logException(e);
                        onError(statusCode, response, APIException.ERROR_DATA_ANALYSIS);
                        return;
                    }
                    // The bean is stamped with the HTTP status, and onServerErrorDone runs on this
                    // thread before onServerError is posted to the main thread.
                    error.setStatusCode(statusCode);
                    Debug.logDebug(logTag, "[" + requestTag + "] onAPIError - error:\r\n" + error);
                    onServerErrorDone(error);
                    uiHandler.obtainMessage(msgError, error).sendToTarget();
                }
                else {
                    try {
                        // A null result, as Gson returns for an empty body, is routed to
                        // ERROR_DATA_ANALYSIS rather than delivered.
                        T data = (T) g.fromJson(response, dataClass);
                        if (data != null && data.getClass() != null) {
                            Debug.logDebug(logTag, "[" + requestTag + "] onCompelete[" + statusCode + "] - " + data.getClass().getName() + ":\r\n"
                                    + data.toString() + " statusCode=" + statusCode);

                            onResultDone(statusCode, data);
                            Message message = uiHandler.obtainMessage(msgResult, data);
                            message.arg1 = statusCode;
                            message.sendToTarget();
                        } else {
                            onError(statusCode, response, APIException.ERROR_DATA_ANALYSIS);
                        }
                    } catch (JsonSyntaxException e) {
                        // JsonSyntaxException is a subclass of JsonParseException, so its catch
                        // must stay before the JsonParseException one. A top-level array such as
                        // "[{..},{..}]" for an object T lands here, and the body is retried as a
                        // list.
                        try {
                            JSONArray array = new JSONArray(response);
                            // An empty array "[]" still reaches onListDone and onListResult, with
                            // an empty list.
                            ArrayList<T> results = new ArrayList<T>();
                            if (array.length() == 0) {
                                Debug.logDebug(logTag, "[" + requestTag + "] onCompelete[" + statusCode + "] ArrayList - empty");
                            } else {
                                for (int i = 0; i < array.length(); i++) {
                                    // Each element is re-serialized by getString and parsed on its
                                    // own. Elements that parse to null are dropped, so the list
                                    // can be shorter than the array.
                                    T data = (T) g.fromJson(array.getString(i), dataClass);
                                    if (data != null && data.getClass() != null) {
                                        Debug.logDebug(logTag, "[" + requestTag + "] onCompelete[" + statusCode + "] - " + data.getClass().getName() + ":\r\n"
                                                + data.toString() + " statusCode=" + statusCode);

                                        results.add(data);
                                    }
                                }
                                Debug.logDebug(logTag, "[" + requestTag + "] onCompelete[" + statusCode + "] ArrayList - " + results.getClass() + ": list.size()="
                                        + results.size());
                            }

                            onListDone(statusCode, results);
                            Message message = uiHandler.obtainMessage(msgList, results);
                            message.arg1 = statusCode;
                            message.sendToTarget();
                        } catch (JSONException e1) {
                            Debug.logException(e1);
                            onError(statusCode, response, APIException.ERROR_DATA_ANALYSIS);
                        } catch (JsonParseException e1) {
                            Debug.logException(e1);
                            onError(statusCode, response, APIException.ERROR_DATA_ANALYSIS);
                        } catch (Exception e1) {
                            Debug.logException(e1);
                            onError(statusCode, response, APIException.ERROR_DATA_ANALYSIS);
                        }
                    } catch (JsonParseException e) {
                        Debug.logException(e);
                        onError(statusCode, response, APIException.ERROR_SERVER_EXCEPTION);
                    } catch (Exception e) {
                        Debug.logException(e);
                        onError(statusCode, response, APIException.ERROR_SERVER_EXCEPTION);
                    }
                }
            } finally {
                // Posts a dismiss on every path, including the early return after an unparseable
                // error bean.
                scheduleDismissDialog();

            }
        }
    }

	/**
	 * Builds the APIException and calls onApiErrorDone on this thread. It then posts the exception
	 * for onApiError on the main thread and posts its own dismiss.
	 */
	@Override
	public void onError(int statusCode, String response, String errorContent) {
		Debug.logError(logTag, "["+requestTag+"] onException - errorType="+errorContent+" statusCode="+statusCode+" text="+response);
		APIException exception = new APIException(statusCode, response, errorContent);
		onApiErrorDone(exception);
		uiHandler.obtainMessage(msgException, exception).sendToTarget();
        scheduleDismissDialog();
	}

	public void onResult(int statusCode, T result) {}
	
	public void onListResult(int statusCode, ArrayList<T> results) {}
	
	public void onApiError(APIException error) {}
	
	public void onServerError(ErrorBean error) {}
	
	public void onStartRequest(String requestTag) {
		this.requestTag = requestTag;
		Debug.logInfo(logTag, "["+this.requestTag+"] onStartRequest - ");
	}
	
	/**
	 * The *Done hooks run on the thread that delivered the response, before the matching
	 * main-thread callback is posted; they do nothing unless overridden.
	 */
	public void onResultDone(int statusCode, T result) {}
	
	public void onListDone(int statusCode, ArrayList<T> results) {}
	
	public void onApiErrorDone(APIException error) {}
	
	public void onServerErrorDone(ErrorBean error) {}
}
