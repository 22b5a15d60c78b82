/*
 * Tilt-shift pass: averages a 5x5 grid of samples whose spacing grows with vertical distance from
 * the middle.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>移轴<br>
 * Tilt-shift: a sharp horizontal band through the middle, blurring more the farther a pixel is
 * from it.
 */
public class TiltShiftFilter extends TexelSizeFilter {

    public TiltShiftFilter(Context context) {
        // Within 0.1 of y = 0.5 the spacing is 0, so all 25 samples hit the same pixel and it
        // stays sharp. From 0.35 away the spacing is 2.5 texels, so the grid spans 5 texels each
        // way.
        super("varying vec2 mt_CameraIndex;\n" +
                "uniform vec2 texelSize;\n" +
                "void main()\n" +
                "{\n" +
                "    float amount = smoothstep(0.1, 0.35, abs(mt_CameraIndex.y - 0.5));\n" +
                "    vec2 stepSize = texelSize * amount * 2.5;\n" +
                "    vec4 sum = vec4(0.0);\n" +
                "    for (int i = -2; i <= 2; i++) {\n" +
                "        for (int j = -2; j <= 2; j++) {\n" +
                "            sum += texture2D(inputTexture, mt_CameraIndex + vec2(float(i), float(j)) * stepSize);\n" +
                "        }\n" +
                "    }\n" +
                "    gl_FragColor = sum / 25.0;\n" +
                "}");
    }
}
