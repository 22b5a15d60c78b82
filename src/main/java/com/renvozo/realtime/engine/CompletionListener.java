/*
 * Callback GPUImage invokes after the first frame drawn with a newly swapped filter.
 */
package com.renvozo.realtime.engine;

public interface CompletionListener {
	public void onComplete();
}
