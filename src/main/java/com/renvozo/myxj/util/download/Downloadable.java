/*
 * Key, source URL, save path, state and progress that DownloadManager2 reads and writes on an
 * item.
 */
package com.renvozo.myxj.util.download;

public interface Downloadable {
	String getUniqueKey();
	String getDownloadUrl();
	String getAbsoluteSavePath();
	void setDownloadState(int state);
	int getDownloadProgress();
	void setDownloadProgress(int progress);
}
