/*
 * Receives the ProgressData that DownloadStateManager sends for an observer id.
 */
package com.renvozo.net.callback;

import com.renvozo.net.ProgressData;

public interface ProgressListener {
	public void onProgress(ProgressData progressData);
}
