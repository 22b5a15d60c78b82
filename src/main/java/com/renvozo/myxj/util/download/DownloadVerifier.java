/*
 * Post-download check; returning false makes executeDownload set state 4 and progress 0.
 */
package com.renvozo.myxj.util.download;

public interface DownloadVerifier<T extends Downloadable> {
	boolean verify(T downloadable);
}
