/*
 * Pool job that runs executeDownload for its item and verifier, but only if the item's key is
 * still in the manager's downloadingItems map when the job starts.
 */
package com.renvozo.myxj.util.download;

class DownloadTask<T extends Downloadable> implements Runnable {
		
		final T item;
		final DownloadManager2 owner;
		final DownloadVerifier<T> verifier;

		DownloadTask(DownloadManager2 owner, T item, DownloadVerifier<T> verifier) {
			super();
			this.owner = owner;
			this.item = item;
			this.verifier = verifier;
		}

		@Override
		public void run() {
			if (owner.downloadingItems.containsKey(item.getUniqueKey())) {
				owner.executeDownload(item, verifier);
			}
		}
}
