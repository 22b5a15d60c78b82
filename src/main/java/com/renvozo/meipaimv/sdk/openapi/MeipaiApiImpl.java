/*
 * Implements the send and receive flow for sharing into the package com.renvozo.meipaimv.
 * sendRequest validates the request and runs checkValid (installed, API level, signature). It then
 * adds the caller's identity to the request's Bundle and starts an explicit Intent. handleIntent
 * checks identity fields in the returned extras, reruns checkValid and passes a
 * MeipaiSendMessageResponse to the handler. Nothing is cached, and failures are logged and
 * forwarded to the optional error callback.
 */
package com.renvozo.meipaimv.sdk.openapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.renvozo.meipaimv.sdk.util.SdkLog;
import com.renvozo.meipaimv.sdk.util.SignatureUtils;
import com.renvozo.meipaimv.sdk.modelbase.BaseRequest;
import com.renvozo.meipaimv.sdk.modelmsg.MeipaiSendMessageResponse;

/**
 * IMeipaiAPI 的具体实现类。
 */
public class MeipaiApiImpl implements IMeipaiAPI {
	/**
	 * The minimum is exclusive: isMeipaiAppSupportAPI requires the provider's reported value to be
	 * strictly greater than this constant.
	 */
	private static final int MP_SUPPORT_API = 0x0069;

	private static final String ERROR_SUPPORT_INFO_1 = "support info is null";

	private static final String ERROR_SUPPORT_INFO_2 = "support api is not fit";

	/**
	 * Column names read from the provider cursor in getSupportApi.
	 */
	private static final String CONSTNT_SUPPORT_API = "support_api";
	private static final String CONSTNT_SUPPORT_PAK = "package_name";

	private Context context;

	private String appId;

	/**
	 * Passed to SignatureUtils.isSignatureValid. When false, the installed package's signatures
	 * are not compared, so being installed is enough.
	 */
	private boolean checkSignature = false;

	private IErrrorCallback errorCallback;

	public MeipaiApiImpl(Context context, String appId, boolean checkSign) {
		// Keeping the application context means this instance never holds on to an Activity passed
		// in.
		this.context = context.getApplicationContext();
		this.appId = appId;
		this.checkSignature = checkSign;
	}

	/**
	 * Does nothing when no callback was registered through setIErrorCallbackInterface.
	 */
	private void callErrorBack(String msg) {
		if (errorCallback != null) {
			errorCallback.errorCall(msg);
		}
	}

	/**
	 * Runs three checks in order and throws on the first failure, so the exception message names
	 * the earliest failing step. Callers turn the exception into a false return. The last two
	 * checks each query the provider separately.
	 */
	private boolean checkValid() {
		if (!isMeipaiAppInstalled()) {
			throw new MeipaiSdkException("meipai application is not installed");
		}
		if (!isMeipaiAppSupportAPI()) {
			throw new MeipaiSdkException("meipai current version do not support share api");
		}
		if (!isMeipaiSignatureFit()) {// 签名失败
			throw new MeipaiSdkException("meipai signature is incorrect");
		}
		return true;
	}

	/**
	 * Reads the caller's own label from its ApplicationInfo; it is used only to fill the
	 * 3trd_app_name extra.
	 */
	private static final String getAppName(Context context) {
		// 获得包管理器
		PackageManager mPackageManager = context.getApplicationContext().getPackageManager();
		// 获得应用信息
		ApplicationInfo mApplicationInfo = null;
		try {
			mApplicationInfo = mPackageManager.getApplicationInfo(context.getPackageName(), 0);

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// 获得应用名称
		return (String) mPackageManager.getApplicationLabel(mApplicationInfo);

	}

	/**
	 * Checks the package name reported by the provider rather than a fixed one: its concatenated
	 * signature digests must equal the expected key. A missing provider row fails the check.
	 */
	private boolean isMeipaiSignatureFit() {
		Pair<Integer, String> supportApi = getSupportApi(context);
		if (supportApi != null) {
			boolean matchSign = SignatureUtils.isPackageSignatureMatch(context, supportApi.second,
					"8ea66443a80e857399044b1ea0531556");
			if (!matchSign) {
				return false;
			}
			return true;
		} else {
			SdkLog.logMessage("isMeipaiSignatureFit -> " + ERROR_SUPPORT_INFO_1);
			return false;
		}
	}

	/**
	 * 获取手机未安装app的下载地址。 <font color="red">注意：暂不开放</font>
	 */
	@Override
	public String getMeipaiAppInstallUrl() {
		return null;
	}

	/**
	 * Reads only the first row of the provider's support query. Returns null when there is no
	 * cursor, the cursor is empty, the API value is not positive or the package name is empty. The
	 * cursor is closed on every path once opened.
	 */
	public final synchronized Pair<Integer, String> getSupportApi(Context context) {
		Cursor cursor = context.getContentResolver().query(
				Uri.parse("content://com.meipai.sdkProvider/query/support"), null, null,
				null, null);
		if (cursor != null) {
			try {
				int columnIndex_api = cursor.getColumnIndex(CONSTNT_SUPPORT_API);
				int columnIndex_pak = cursor.getColumnIndex(CONSTNT_SUPPORT_PAK);
				if (cursor.moveToFirst()) {
					int support_api = cursor.getInt(columnIndex_api);
					String packageName = cursor.getString(columnIndex_pak);
					if (support_api > 0 && !TextUtils.isEmpty(packageName)) {
						return new Pair<Integer, String>(support_api, packageName);
					}
				}
			} finally {
				cursor.close();
			}

		}
		return null;
	}

	@Override
	public boolean handleIntent(Intent intent, IMeipaiAPIEventHandler eventHandler) {
		if (intent == null) {
			return false;
		}
		Bundle bundle = intent.getExtras();
		if (bundle == null) {
			return false;
		}

		// A missing key gives 0, which falls to the default branch and returns false.
		int commandType = bundle.getInt("mp_command_type");
		String transaction = bundle.getString("mp_transaction");
		String packageName = bundle.getString("mp_package_name");
		String sign = bundle.getString("mp_signature");
		// The extras must carry a non-empty transaction, this exact package name and this exact
		// signature string before any environment check runs.
		if (TextUtils.isEmpty(transaction) || !"com.renvozo.meipaimv".equals(packageName)
				|| !"8ea66443a80e857399044b1ea0531556".equals(sign)) {
			return false;
		}
		try {
			// The same checks as in sendRequest run again, so the response is dropped if any of
			// them now fails.
			checkValid();
		} catch (MeipaiSdkException sdkException) {
			SdkLog.logMessage(sdkException.getMessage());
			callErrorBack(sdkException.getMessage());
			return false;
		}
		boolean isCallBack = false;
		switch (commandType) {
		// Command 1 is the only handled type. The response is built from the full extras, and the
		// call returns true even when eventHandler is null.
		case 1:
			MeipaiSendMessageResponse message = new MeipaiSendMessageResponse();
			message.fromBundle(intent.getExtras());
			if (eventHandler != null) {
				eventHandler.onResponse(message);
			}
			isCallBack = true;
			break;

		default:
			break;
		}

		return isCallBack;
	}

	@Override
	public boolean isMeipaiAppInstalled() {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			// NameNotFoundException leaves installed false. A package that is found still counts
			// as installed only if isSignatureValid accepts it.
			PackageInfo packageInfo = pm.getPackageInfo("com.renvozo.meipaimv", PackageManager.GET_SIGNATURES);
			if (packageInfo != null) {
				installed = SignatureUtils.isSignatureValid(context, packageInfo.signatures, checkSignature);
			}
		} catch (PackageManager.NameNotFoundException e) {
		}
		return installed;
	}

	@Override
	public boolean isMeipaiAppSupportAPI() {
		Pair<Integer, String> supportApi = getSupportApi(context);
		if (supportApi != null) {
			// Example: a reported value equal to MP_SUPPORT_API fails, while MP_SUPPORT_API + 1
			// passes.
			if (supportApi.first > MP_SUPPORT_API) {
				return true;
			} else {
				SdkLog.logMessage(String.format("isMeipaiAppSupportAPI -> support api is not fit curSupportApi %s MP_SupportApi:%s",
						MP_SUPPORT_API, supportApi.first));
				return false;
			}
		} else {
			SdkLog.logMessage("isMeipaiAppSupportAPI -> " + ERROR_SUPPORT_INFO_1);
			return false;
		}

	}

	/**
	 * 发送请求的内容给美拍。如果美拍未安装则直接返回false,
	 * 
	 * @return false则表示发送请求失败。
	 */
	@Override
	public boolean sendRequest(Activity context, BaseRequest request) {
		// Bad arguments return false without logging or the error callback; only checkValid
		// failures reach the callback.
		if (context == null || request == null || !request.checkArgs()) {
			return false;
		}

		try {
			checkValid();
		} catch (MeipaiSdkException sdkException) {
			SdkLog.logMessage(sdkException.getMessage());
			callErrorBack(sdkException.getMessage());
			return false;
		}

		Bundle bundle = new Bundle();
		// The request writes its own keys first, and the caller-identity keys below go into the
		// same bundle afterwards. A request key with one of these names would therefore be
		// overwritten.
		request.toBundle(bundle);

		Intent intent = new Intent();

		bundle.putString("3trd_package_name", context.getApplicationContext().getPackageName());
		bundle.putString("3trd_app_name", getAppName(context));
		bundle.putString("3trd_app_key", appId);
		bundle.putString("meipai_sdk_version_name", "1.0.2");
		bundle.putInt("meipai_sdk_version_code", 102);
		// This is null when the caller's signatures cannot be read, and it is still put into the
		// bundle.
		bundle.putString("3trd_keystore_signature", SignatureUtils.getAppSignature(context));

		intent.setAction("com.renvozo.mp.sdk.action.ACTION_SHARE");

		// Setting the package makes the Intent explicit, so only that app's handler for the share
		// action can receive it.
		intent.setPackage("com.renvozo.meipaimv");
		intent.putExtras(bundle);

		try {
			// A missing activity for the action is logged and returned as false but is not sent to
			// the error callback.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			SdkLog.logMessage(e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public void setIErrorCallbackInterface(IErrrorCallback errorCallbackInterface) {
		this.errorCallback = errorCallbackInterface;
	}

}
