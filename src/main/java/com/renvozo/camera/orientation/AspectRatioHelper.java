/*
 * Holds the single tolerance used for aspect comparisons; CameraSizeUtil.isSameRatio delegates
 * here.
 */
package com.renvozo.camera.orientation;

/**
 * Compares aspect ratios with a tolerance, since camera sizes rarely match a ratio exactly.
 */
public class AspectRatioHelper {
    private static final float ASPECT_TOLERANCE = 0.05f;

    /**
     * True when the two ratios differ by less than 0.05, so 1280/720 matches 16:9.
     */
    public static boolean isSameAspect(float ratio1, float ratio2) {
        // The comparison is strict, so a difference of exactly 0.05 counts as different; 4:3
        // (1.333) against 16:9 (1.778) differs by 0.444 and fails.
        return Math.abs(ratio1 - ratio2) < ASPECT_TOLERANCE;
    }
}
