/*
 * Relays one download's HTTP events onto its Downloadable. Connecting sets state 2, and each
 * changed progress value below 100 is stored and posted to the default EventBus until an error
 * arrives.
 */
package com.renvozo.myxj.util.download;

import com.renvozo.library.net.ResponseCallback;

import de.greenrobot.event.EventBus;

class DownloadProgressCallback extends ResponseCallback<Void> {
		final Downloadable item;
		final DownloadManager2 owner;
		private boolean failed = false;

		DownloadProgressCallback(DownloadManager2 owner, Downloadable item) {
			super();
			this.owner = owner;
			this.item = item;
		}

		@Override
		public void onConnected(int requestId) {
			super.onConnected(requestId);
			item.setDownloadState(2);
			failed = false;
		}

		@Override
		public void onStateChanged(int httpCode, int progress) {
			super.onStateChanged(httpCode, progress);
			// Skipping 100 leaves the final value to executeDownload, which sets it only after
			// verification; the equality check avoids reposting the same percentage.
			if (!failed && progress < 100 && item.getDownloadProgress() != progress) {
				item.setDownloadProgress(progress);
				EventBus.getDefault().post(item);
			}
		}

		@Override
		public void onError(int requestId, int statusCode, Exception e) {
			super.onError(requestId, statusCode, e);
			failed = true;
		}

		@Override
		public void onHttpStatus(int requestId, int statusCode) { 
			super.onHttpStatus(requestId, statusCode);
		}

	}
