/*
 * Sends face statistics off the calling thread and clears them only when sending reports success.
 */
package com.renvozo.meiyancamera;

import com.mt.stats.FaceStatistics;

final class WarmupThread extends Thread {
    @Override
    public void run() {
        if (FaceStatistics.sendStatistics()) {
            FaceStatistics.clear();
        }
    }
}
