/*
 * Builds and shows a dialog for one PushData: title, optional subtitle, scrollable content and one
 * or two buttons chosen by how many button texts the data holds. The confirm button routes the
 * data's url by openType, to a download service, an in-app web activity or a view intent, and may
 * first show a network prompt. Context, listener and data are kept in static fields, so create()
 * must run before show(), and the newest create() replaces the listener for every earlier dialog.
 * show() records the push as seen through PushManager2.recordPush.
 */
package com.renvozo.push;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.TextView;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.net.NetworkUtils;
import com.renvozo.util.app.ApplicationConfigure;
import com.renvozo.widget.dialog.ToastUtils;
import com.myetueutu.meiamera.R;

public class PushDialog {
	private Dialog dialog = null;
	/**
	 * Static and shared by all instances: dismissDialog nulls sContext, and show() reads it to
	 * record the push, so show() has to run before any dismissal.
	 */
	private static Context sContext;
	static PushDialogListener sListener;
	private static PushData sPushData;
	static String TAG = "push";

	public static PushDialog create(final Context context, final PushData data,
			final PushDialogListener onClickListener) {
		final PushDialog pushDialog;
		// Assigned before the null check, so even a failed create replaces the listener earlier
		// dialogs will call.
		sListener = onClickListener;

		if (data == null) {
			Debug.logError("when create PushDialog, pushData is empty!");
			return null;
		}
		sContext = context;
		sPushData = data;
		pushDialog = new PushDialog();
		// 处理text
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.dialog_push, null);
		// Clears the inflated root's background, leaving only the dialog style's window look.
		view.getBackground().setAlpha(0);

		// 创建dialog
		pushDialog.dialog = new Dialog(context, R.style.push_dialog);
		pushDialog.dialog.setContentView(view);
		pushDialog.dialog.setCanceledOnTouchOutside(false);
		pushDialog.dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Fires for every dismissal, including those from the button handlers, so
				// onDismiss follows onConfirm, onCancel or onSingle.
				if (sListener != null) {
					sListener.onDismiss();
				}
			}
		});
		// 设置 title ,subtitle
		TextView title = (TextView) view.findViewById(R.id.title);
		title.setText(data.title);
		TextView subTitle = (TextView) view.findViewById(R.id.subtitle);
		// 需要处理可能为null的情况
		if (null == data.subtitle) {
			subTitle.setVisibility(View.GONE);
		} else {
			subTitle.setText(data.subtitle);
		}

		// 设置主内容
		TextView mContent = (TextView) view.findViewById(R.id.context);
		mContent.setText(TextUtils.isEmpty(data.content)?"":data.content);

		mContent.setMovementMethod(ScrollingMovementMethod.getInstance());

		Button btnYes = (Button) view.findViewById(R.id.btn_ok);
		Button btnNo = (Button) view.findViewById(R.id.btn_cancel);
		Button btnSingle = (Button) view.findViewById(R.id.btn_single);
		// With no texts the layout's default buttons stay; one text hides ok and cancel and shows
		// only the single button; two texts put the first on the ok button; three or more change
		// nothing.
		if (data.buttonTexts == null || data.buttonTexts.size() <= 0) {
			// 没有按钮文字
			Debug.logDebug(TAG, "no btnText info~!");

		} else if (data.buttonTexts.size() == 1) {
			btnSingle.setVisibility(View.VISIBLE);
			btnSingle.setText(data.buttonTexts.get(0));
			btnYes.setVisibility(View.GONE);
			btnNo.setVisibility(View.GONE);
		} else if (data.buttonTexts.size() == 2) {
			btnYes.setText(data.buttonTexts.get(0));
		}

		btnYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Debug.logDebug(TAG, "onclick ok");
				if (sListener != null) {
					// The listener is told before the url is handled, so it runs even when the
					// dialog stays open for a network prompt.
					sListener.onConfirm();
				}

				if (TextUtils.isEmpty(data.url)) {
					dismissDialog(pushDialog);
					return;
				}
				// openType 3 hands the url to the download service with auto-open set.
				if (data.openType == 3) {
					int networkType = NetworkUtils.getNetworkType(context);
					// When the network type is neither 1 nor -5 and the url is a network url, a
					// network prompt is shown instead and this dialog is left open, so the user
					// can press ok again.
					if (networkType != 1 && networkType != -5 && URLUtil.isNetworkUrl(data.url)) {
						try {
							// The cast needs an Activity context; a ClassCastException or any
							// failure in the prompt is only logged.
							NetworkUtils.showNetworkDialog((Activity) context, networkType);
						} catch (Exception e) {
							Debug.logException(e);
						}
					} else {
						// 自动下载并安装
						if (!ApplicationConfigure.isGoogleChannel()) {
							Intent mIntent = new Intent("com.renvozo.meiyancamera.DownloadService");
							mIntent.setPackage(context.getPackageName());
							mIntent.putExtra("url", data.url);
							mIntent.putExtra("autoOpenDownloadedFile", true);
							context.startService(mIntent);
						}
						dismissDialog(pushDialog);
					}

				} else if (data.openType == 1) {
					int networkType = NetworkUtils.getNetworkType(context);
					if (networkType != 1 && networkType != -5 && URLUtil.isNetworkUrl(data.url)) {
						try {
							NetworkUtils.showNetworkDialog((Activity) context, networkType);
						} catch (Exception e) {
							Debug.logException(e);
						}
					} else {
						Intent intent = new Intent(context, CommonWebviewActivity.class);
						intent.putExtra(CommonWebviewActivity.EXTRA_URL, data.url);
						context.startActivity(intent);
						dismissDialog(pushDialog);
					}
				} else if (data.openType == 2) {
					if (!ApplicationConfigure.isGoogleChannel()) {
						try {
							Uri uri = Uri.parse(data.url);
							Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(mIntent);
						} catch (Exception e) {
							ToastUtils.showToast(R.string.common__push_data_error);
						}
					}
					dismissDialog(pushDialog);
				} else {
					// Any other openType, including -1 when the key was missing, behaves like 2;
					// the finally block makes sure the dialog closes even after a failed start.
					if (!ApplicationConfigure.isGoogleChannel()) {
						try {
							Uri uri = Uri.parse(data.url);
							Intent mIntent = new Intent(Intent.ACTION_VIEW, uri);
							context.startActivity(mIntent);
						} catch (Exception e) {
							ToastUtils.showToast(R.string.common__push_data_error);
						} finally {
							dismissDialog(pushDialog);
						}
					} else {
						dismissDialog(pushDialog);
					}
				}
			}

		});
		btnNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Debug.logDebug(TAG, "onclick cancel");
				if (sListener != null) {
					sListener.onCancel();
				}
				dismissDialog(pushDialog);
			}

		});
		btnSingle.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				Debug.logDebug(TAG, "onclick single");
				if (sListener != null) {
					sListener.onSingle();
				}
				dismissDialog(pushDialog);
			}

		});

		return pushDialog;
	}

	/**
	 * Dismiss errors are only logged, and sContext is cleared only when a Dialog exists, so a
	 * later show() on any PushDialog records nothing.
	 */
	public static void dismissDialog(PushDialog pushDialog) {
		if (pushDialog.dialog != null) {
			try {
				pushDialog.dialog.dismiss();
			} catch (Exception e) {
				Debug.warnException(e);
			}
			sContext = null;
		}

	}

	/**
	 * The push is recorded once show() has been attempted, even if show() threw, so a push is
	 * counted as seen when it was offered.
	 */
	public void show() {
		if (dialog != null) {
			try {
				dialog.show();
			} catch (Exception e) {
				Debug.logException(e);
			}
			PushManager2.recordPush(sContext, sPushData);
		}
	}

}
