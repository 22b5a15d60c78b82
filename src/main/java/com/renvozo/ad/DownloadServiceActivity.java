/*
 * Handles taps on download notifications. With a url extra it opens that local file in a viewer
 * and clears the notification; with the failure flag it opens AdWebviewActivity and clears the
 * notification. onCreate closes the activity at once when none of the three expected extras is
 * present, and onResume does the actual dispatch.
 */
package com.renvozo.ad;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.renvozo.library.util.Debug.Debug;

import java.io.File;

public class DownloadServiceActivity extends Activity {

	public static String EXTRA_URL = "url";

	public static String EXTRA_NOTIFICATION_ID = "notificationId";

	public static String EXTRA_DOWNLOADING = "downloading";

	public static String EXTRA_DOWNLOAD_FAILED = "downloadFailed";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(!getIntent().getBooleanExtra(EXTRA_DOWNLOADING, false) && !getIntent().getBooleanExtra(EXTRA_DOWNLOAD_FAILED, false) && getIntent().getStringExtra(EXTRA_URL) == null) {
			this.finish();
			return;
		}
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		Debug.a(DownloadService.TAG, "DownloadServiceActivity onResume");
		String url = getIntent().getStringExtra(EXTRA_URL);
		Debug.a(DownloadService.TAG, "url=" + url);
		// The url extra is treated as a local file path; its MIME type comes from the file
		// extension and stays empty when there is none.
		if (url != null && !url.equals("")) {
			try {
				String mimeType = "";
				String extension = com.renvozo.library.util.file.FileUtils.getFileExtension(url);
				if(!TextUtils.isEmpty(extension)) {
					mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
				}
				// Uri.fromFile turns the path into a file URI for ACTION_VIEW; any failure to
				// start a viewer is caught, so the notification is still cleared afterwards.
				Uri uri = Uri.fromFile(new File(url));
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(uri, mimeType);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
			int notificationId = getIntent().getIntExtra(EXTRA_NOTIFICATION_ID, -1);
			Debug.a(DownloadService.TAG, "notificationId=" + notificationId);
			// -1 means no id was passed, and nothing is cancelled.
			if (notificationId != -1) {
				notificationManager.cancel(notificationId);
			}
			finish();
		} else {
			// When only the downloading flag is set, neither branch acts and the activity is left
			// open.
			boolean downloadFailed = getIntent().getBooleanExtra(EXTRA_DOWNLOAD_FAILED, false);
			if (downloadFailed) {
				int notificationId = getIntent().getIntExtra(EXTRA_NOTIFICATION_ID, -1);
				Debug.a(DownloadService.TAG, "notificationId=" + notificationId);
				startActivity(new Intent(this, AdWebviewActivity.class));
				NotificationManager notificationManager = (NotificationManager) getSystemService(Activity.NOTIFICATION_SERVICE);
				if (notificationId != -1) {
					notificationManager.cancel(notificationId);
				}
				finish();
			}
		}
	}

}
