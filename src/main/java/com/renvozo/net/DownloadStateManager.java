/*
 * Keeps one process-wide table of download progress and one of listeners, both keyed by an
 * arbitrary observer id, and pushes the stored progress to the registered listener when it
 * changes. Callers write through setState or setProgressData, which store the data and then call
 * notifyProgress, which looks up the listener and hands it the current entry.
 */
package com.renvozo.net;

import com.renvozo.library.util.Debug.Debug;
import com.renvozo.net.callback.ProgressListener;

import java.util.HashMap;

public class DownloadStateManager {

	private HashMap<Object, ProgressListener> listeners = new HashMap<Object, ProgressListener>();
	private HashMap<Object, ProgressData> progressDataMap = new HashMap<Object, ProgressData>();
	/**
	 * volatile so the double-checked lock in getInstance publishes a fully built instance.
	 */
	private volatile static DownloadStateManager instance;
	private DownloadStateManager() {
	}

	public static DownloadStateManager getInstance() {
		if (instance == null) {
			synchronized (DownloadStateManager.class) {
				if (instance == null) {
					instance = new DownloadStateManager();
				}
			}
		}
		return instance;
	}

	private void putProgressData(ProgressData data, Object observerId) {
		progressDataMap.put(observerId, data);
	}

	public void setState(ProgressData.DownloadState dState, Object observerId) {
		Debug.log("DownloadManager", "[setState] observerId = " + observerId + " state="
				+ dState);
		ProgressData data = progressDataMap.get(observerId);
		// An id with no stored data is recorded as FAILURE whatever state was passed, and its
		// listener is told.
		if (data == null) {
			// 尚无进度数据时记为失败
			putProgressData(new ProgressData(ProgressData.DownloadState.FAILURE), observerId);
			notifyProgress(observerId);
		} else {
			// An equal state is dropped, so repeating the same state never triggers a second
			// callback.
			if (data.state != dState) {
				data.state = dState;
				putProgressData(data, observerId);
				notifyProgress(observerId);
			}
		}
	}

	public void setProgressData(ProgressData data, Object observerId) {
		putProgressData(data, observerId);
		notifyProgress(observerId);
	}

	public void addListener(ProgressListener listener, Object observerId) {
		// One listener per id; registering a different one replaces the previous one.
		if (listeners.get(observerId) != listener) {
			listeners.put(observerId, listener);
		}
	}

	public void notifyListener(Object observerId) {
		ProgressListener listener = listeners.get(observerId);
		// The listener can receive null when no progress data exists for its id yet.
		if (listener != null) {
			listener.onProgress(getProgressData(observerId));
		}
	}

	public ProgressListener getListener(Object observerId) {
		return listeners.get(observerId);
	}

	public ProgressData getProgressData(Object observerId) {
		return progressDataMap.get(observerId);
	}

	public void notifyProgress(Object observerId) {
		notifyListener(observerId);
	}

}
