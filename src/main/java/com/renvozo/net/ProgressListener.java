/*
 * Receives the running total of bytes written so far, not the size of each chunk.
 */
package com.renvozo.net;

public interface ProgressListener {

	void onProgress(long bytes);

}
