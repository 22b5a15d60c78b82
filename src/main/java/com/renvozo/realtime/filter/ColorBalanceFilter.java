/*
 * Tints each pixel by a blend of three fixed colour shifts, chosen by its luminance, in a shader
 * with no uniforms.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>色彩平衡<br>
 * Shifts shadows towards blue and mid-tones and highlights towards warm, each weighted by the
 * pixel's luminance.
 */
public class ColorBalanceFilter extends GpuImageFilter {

    public ColorBalanceFilter(Context context) {
        // The weights always add up to 1, and shadows and highlights never overlap. At luminance
        // 0.25, shadows = 0.5, highlights = 0 and midtones = 0.5, giving half of each of those two
        // shifts.
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    float luminance = dot(color.rgb, vec3(0.299, 0.587, 0.114));\n" +
                "    float shadows = 1.0 - smoothstep(0.0, 0.5, luminance);\n" +
                "    float highlights = smoothstep(0.5, 1.0, luminance);\n" +
                "    float midtones = 1.0 - shadows - highlights;\n" +
                "    vec3 shift = shadows * vec3(-0.02, 0.0, 0.05)\n" +
                "               + midtones * vec3(0.04, 0.01, -0.03)\n" +
                "               + highlights * vec3(0.03, 0.02, -0.02);\n" +
                "    gl_FragColor = vec4(clamp(color.rgb + shift, 0.0, 1.0), color.a);\n" +
                "}");
    }
}
