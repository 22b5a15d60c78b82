package com.renvozo.startup;

/**
 * Implementers begin their animation when startAnimation is invoked.
 */
public interface CopyFinishedCallback {
    void startAnimation();
}
