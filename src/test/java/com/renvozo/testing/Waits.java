/*
 * Polls a condition from the test thread and idles the Robolectric main looper before each check,
 * so that results posted by worker threads are handled first.
 */
package com.renvozo.testing;

import static org.junit.Assert.assertTrue;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Waiting for the app's worker threads: the main looper runs until what they report back shows. */
public final class Waits {

    private Waits() {
    }

    /** Runs the main looper until the condition holds; fails after 20 seconds. */
    public static void until(BooleanSupplier condition) {
        // The deadline is checked only after a failed check, so a condition that already holds
        // returns on the first pass.
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                // A short sleep gives worker threads time to post before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
