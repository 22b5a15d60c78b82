/*
 * Carries a failed request's HTTP status, raw response body and an error text; ApiCallback builds
 * one for network, parse and server-exception failures and passes it to its error hooks. The three
 * ERROR_ constants are localized strings. They are read from the application's resources when the
 * class loads, so the application object must exist by then.
 */
package com.renvozo.meiyancamera.api;

import com.renvozo.MyxjApplication;
import com.renvozo.meiyancamera.bean.BaseBean;
import com.myetueutu.meiamera.R;

import java.util.HashMap;

/**
 * 网络请求异常
 */
public class APIException extends BaseBean {
	
	public static final String ERROR_NET = MyxjApplication.getApplication().getString(R.string.network__error_network);
	
	public static final String ERROR_DATA_ANALYSIS = MyxjApplication.getApplication().getString(R.string.network__error_data_illegal);
	
	public static final String ERROR_SERVER_EXCEPTION = MyxjApplication.getApplication().getString(R.string.network__error_server_exception);
	
	private static HashMap<String, String> mErrorTextMap = new HashMap<String, String>();
	
	public int statusCode; // 错误码
	public String errorType;
	public String response; // 异常返回的内容
	
	public APIException() {}

	public APIException(int statusCode, String response, String errorType) {
		this.statusCode = statusCode;
		this.response = response;
		// errorType is replaced by its entry in mErrorTextMap when that map holds the key;
		// otherwise the given text is kept as is.
		this.errorType = mErrorTextMap.containsKey(errorType) ? mErrorTextMap.get(errorType) : errorType;
	}
	
	public String getErrorType() {
		return errorType;
	}

	public String getResponse() { 
		return response; 
	}

	public int getStatusCode() {
		return statusCode; 
	}
	
	public void setErrorType(String errorType) { 
		this.errorType = errorType; 
	}

	public void setResponse(String response) { 
		this.response = response;
	}

	public void setStatusCode(int code) { 
		statusCode = code; 
	}
}
