/*
 * Callback for download progress; its three constants also serve as message codes in
 * MediaPlayerView's handler.
 */
package com.renvozo.startup;

public interface DownloadProgressListener {
	public static final int DOWNLOAD_ERROR = 0;

	public static final int DOWNLOAD_PROGRESS = 1;

	public static final int DOWNLOAD_FINISHED = 2;

	public abstract void onProgress(int which, float progress);
}
