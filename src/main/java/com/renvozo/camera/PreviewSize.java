/*
 * Holds one camera size. The constructor derives pixels and ratio from width and height once, so
 * those fields no longer match if width or height is reassigned later.
 */
package com.renvozo.camera;

/**
 * A camera picture or preview size. pixels is the area in units of 10,000 pixels (4000x3000
 * gives 1200) and ratio the reduced aspect text, for example "4:3".
 */
public class PreviewSize {
    public int width;
    public int height;
    public int pixels;
    public String ratio;

    public PreviewSize(int width, int height) {
        this.width = width;
        this.height = height;
        // 1920x1080 gives 2073600 / 10000 = 207.36, rounded to 207; the float cast keeps a large
        // product from overflowing int.
        this.pixels = Math.round(width * (float) height / 10000);
        int divisor = gcd(width, height);
        // 1920 and 1080 have divisor 120, giving "16:9"; the divisor is 0 only when both sides are
        // 0, and the division is then skipped.
        this.ratio = divisor > 0 ? width / divisor + ":" + height / divisor : "";
    }

    private static int gcd(int a, int b) {
        while (b != 0) {
            int t = a % b;
            a = b;
            b = t;
        }
        // Euclid's algorithm; gcd(a, 0) is |a|, so 0 comes back only when both inputs are 0.
        return Math.abs(a);
    }
}
