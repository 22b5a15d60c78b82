/*
 * Queries the platform connectivity service to classify the current network as an integer code,
 * turns such codes into a prompt dialog that opens a settings screen, and offers path helpers that
 * create a file and its parent directories. getNetworkType produces the codes that
 * isNetworkAvailable reduces to a boolean and that showNetworkDialog maps to a message and a
 * settings action. The connectivity manager and network info from the latest query are kept in
 * static fields shared by all callers.
 */
package com.renvozo.net;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import com.renvozo.library.application.BaseApplication;
import com.renvozo.library.util.Debug.Debug;
import com.renvozo.widget.dialog.AlertDialogBuilder;
import com.myetueutu.meiamera.R;

import java.io.File;
import java.io.IOException;

public class NetworkUtils {
	private static ConnectivityManager connectivityManager = null;
	private static NetworkInfo networkInfo = null;

	/**
	 * 获取网络类型，总共分为三种，不可连接（或网络不可用）, wap（不支持wap）, net（提示用户进行网络设置）
	 * 
	 * @param context
	 * @return -1:"net not connect", -5:"does not support wap", -3:"net does not open"
	 *         -4:"get net error", 1:"connect right"
	 */
	public static int getNetworkType(Context context) {
		int netType = 0;
		try {
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkInfo = connectivityManager.getActiveNetworkInfo();
			if (networkInfo == null) {
				netType = -3;// Net does not open
			} else {
				if (!networkInfo.isConnected()) {
					netType = -1;// Net not connect
				} else {
					// A connected network whose extra info contains "wap" after its first
					// character is reported as -5; any other connected network is 1.
					if (!TextUtils.isEmpty(networkInfo.getExtraInfo())
							&& networkInfo.getExtraInfo().toLowerCase().indexOf("wap") > 0) {
						netType = -5;// does not support wap
					} else {
						netType = 1;// connect right
					}
				}
			}
		} catch (Exception e) {
			Debug.printException(e);
			netType = -4;// Get net error
		}
		return netType;

	}

	/**
	 * Keeps everything up to and including the last slash, e.g. "/a/b/c.txt" gives "/a/b/"; a path
	 * without a slash gives "" because lastIndexOf returns -1.
	 */
	public static String getParentPath(String path) {
		String parentPath = null;
		if (!TextUtils.isEmpty(path)) {
			parentPath = path.substring(0, path.lastIndexOf("/") + 1);
		}
		return parentPath;
	}

	/***
	 * 显示更改网络提示 -1:"net not connect", -2:"net connect fail", -5:"does not support
	 * wap",-3:"net does not open" -4:"get net error"
	 * 
	 * @param activity
	 */
	public static void showNetworkDialog(Activity activity, int errorCode) {
		showNetworkDialog(activity, errorCode, false);
	}

	/***
	 * 显示更改网络提示 -1:"net not connect", -2:"net connect fail", -5:"does not support
	 * wap",-3:"net does not open" -4:"get net error"
	 * 
	 * @param activity
	 */
	public static void showNetworkDialog(final Activity activity, final int errorCode,
			final boolean finishActivity) {
		try {
			// The generic no-network text is the default, used for -1 and for any code not matched
			// below.
			String tip = BaseApplication.getApplication().getString(R.string.network__not_network);
			if (errorCode == -5) {
				tip = BaseApplication.getApplication().getString(R.string.network__does_not_support_wap);
			} else if (errorCode == -2) {
				tip = BaseApplication.getApplication().getString(R.string.network__network_connect_fail);
			} else if (errorCode == -3) {
				tip = BaseApplication.getApplication().getString(R.string.network__network_does_open);
			} else if (errorCode == -4) {
				tip = BaseApplication.getApplication().getString(R.string.network__network_check_error);
			}
			AlertDialogBuilder builder = new AlertDialogBuilder(activity);
			// The reason text is joined with a shared settings hint into one message.
			builder.setMessage(tip + BaseApplication.getApplication().getString(R.string.network__net_work_setting))
					.setPositiveButton(BaseApplication.getApplication().getString(R.string.setting__setting),
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog, int which) {
									// When finishActivity is set the activity is finished before
									// the settings screen is launched from it.
									if (finishActivity == true) {
										activity.finish();
									}
									// -5 opens APN settings; other codes open wireless settings on
									// SDK 10 and older and the general settings screen on newer
									// releases.
									if (errorCode == -5) {
										activity.startActivityForResult(new Intent("android.settings.APN_SETTINGS"), 0);
									} else {
										if (Build.VERSION.SDK_INT <= 10) {
											activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
										} else {
											activity.startActivityForResult(new Intent("android.settings.SETTINGS"), 0);
										}
									}
								}
							});
			builder.setNegativeButton(BaseApplication.getApplication().getString(R.string.common__cancel), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					if (finishActivity == true) {
						activity.finish();
					}
				}
			});

			builder.setTitle(BaseApplication.getApplication().getString(R.string.setting__prompt));
			builder.create().show();
		} catch (Exception e) {
			// A failure to build or show the dialog is only logged, so callers get no signal.
			Debug.printException(e);
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		// -5 counts as available together with 1; every other code, including -4 from a failed
		// query, is unavailable.
		switch (getNetworkType(context)) {
		case 1:
		case -5:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Returns true when the path already exists or was created here; an empty path, a failed
	 * mkdirs or an IOException gives false.
	 */
	public static boolean ensureFileExists(String path) {
		if (!TextUtils.isEmpty(path)) {
			File file = new File(path);
			if (file.exists()) {
				return true;
			} else {
				if (file.isDirectory()) {
					return file.mkdirs();
				} else {
					// For a file path the parent directory from getParentPath is created first if
					// missing, then an empty file is created.
					String parentPath = NetworkUtils.getParentPath(path);
					if (new File(parentPath).exists()) {
						try {
							return file.createNewFile();
						} catch (IOException e) {
							Debug.printException(e);
						}
					} else {
						if (new File(parentPath).mkdirs()) {
							try {
								return file.createNewFile();
							} catch (IOException e) {
								Debug.printException(e);
							}
						}
					}
				}
			}
		}
		return false;
	}
}
