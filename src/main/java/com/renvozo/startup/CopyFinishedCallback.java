package com.renvozo.startup;

/**
 * Called once the assets copy has ended, whether it succeeded or not.
 */
public interface CopyFinishedCallback {
    void onFinished();
}
