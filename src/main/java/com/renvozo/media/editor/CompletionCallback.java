/*
 * Callback interface with one no-argument method, onComplete, that signals completion.
 */
package com.renvozo.media.editor;

public interface CompletionCallback {

    void onComplete();

}
