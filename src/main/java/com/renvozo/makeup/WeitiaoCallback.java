/*
 * Receives the fine-tune result and the start and end of each background commit.
 */
package com.renvozo.makeup;

public interface WeitiaoCallback {
    void onConfirm(boolean success);

    void onWorkStart();

    void onWorkDone();
}
