/*
 * Runs downloads of Downloadable items on a fixed pool of five threads and reports each state
 * change by posting the item to the default EventBus. enqueue records the item in downloadingItems
 * and submits a DownloadTask. That task calls executeDownload on a pool thread, which downloads
 * synchronously, applies the optional verifier, posts the result and frees the key.
 */
package com.renvozo.myxj.util.download;

import android.text.TextUtils;

import com.renvozo.MyxjApplication;
import com.renvozo.library.net.HttpFactory;
import com.renvozo.library.util.file.FileUtils;

import de.greenrobot.event.EventBus;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class DownloadManager2 {
	private static DownloadManager2 instance;
	private Executor executor;
	
	/**
	 * Items queued or running, by unique key; a key present here blocks a second enqueue and lets
	 * DownloadTask go ahead.
	 */
	ConcurrentHashMap<String, Downloadable> downloadingItems = new ConcurrentHashMap<String, Downloadable>();
	
	private DownloadManager2(){
		executor = Executors.newFixedThreadPool(5);
	}
	
	public synchronized static DownloadManager2 getInstance() {
		if (instance == null) {
			instance = new DownloadManager2();
		}
		return instance;
	}
	
	final <T extends Downloadable> void executeDownload(T downloadItem, DownloadVerifier<T> verifier){
		if (downloadItem == null) {
			return;
		}
		
		// Code 0 means success; progress is reported meanwhile through DownloadProgressCallback.
		if (HttpFactory.getGetter().downloadFileSync(MyxjApplication.getApplication(), downloadItem.getDownloadUrl(), downloadItem.getAbsoluteSavePath(), 
				new DownloadProgressCallback(this, downloadItem)).getCode() == 0) {
			//success
			if (verifier != null) {
				if (!verifier.verify(downloadItem)) {
					downloadItem.setDownloadProgress(0);
					downloadItem.setDownloadState(4);   // download failed
				} else {
					downloadItem.setDownloadProgress(100);
					downloadItem.setDownloadState(1);   // downloaded
				}
			} else {  
				downloadItem.setDownloadProgress(100);
				downloadItem.setDownloadState(1);   // downloaded
			}
			EventBus.getDefault().post(downloadItem);
		} else {
			downloadItem.setDownloadState(3);
			// With no progress recorded, the partial file is deleted and state 3 becomes 4;
			// otherwise the file stays and the item remains at state 3.
			if (downloadItem.getDownloadProgress() == 0) {
				//下载错误，删除素材包
				FileUtils.deleteFile(downloadItem.getAbsoluteSavePath());
				downloadItem.setDownloadState(4);  // download failed
			} 
			EventBus.getDefault().post(downloadItem);
		}
		// Freed on both paths so the same key can be enqueued again.
		downloadingItems.remove(downloadItem.getUniqueKey());
	}
	
	public <T extends Downloadable> void enqueue(T item, DownloadVerifier<T> verifier){
		if (item == null || TextUtils.isEmpty(item.getUniqueKey())
				|| TextUtils.isEmpty(item.getDownloadUrl())
				|| TextUtils.isEmpty(item.getAbsoluteSavePath())) {
			return;
		}
		//don't repeat download an identical item
		if (!downloadingItems.containsKey(item.getUniqueKey())) {
			item.setDownloadState(5);
			item.setDownloadProgress(0);
			downloadingItems.put(item.getUniqueKey(), item);
			EventBus.getDefault().post(item);
			executor.execute(new DownloadTask<T>(this, item, verifier));
		}
	}
	
	
 
}
