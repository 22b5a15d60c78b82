/*
 * Applies a fixed lomo look in a fragment shader with no uniforms.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>经典LOMO<br>
 * Strong contrast, extra saturation and dark corners.
 */
public class JingDianLomoFilter extends GpuImageFilter {

    public JingDianLomoFilter(Context context) {
        // x*x*(3 - 2x) is an S curve, taking 0.25 to about 0.16 and 0.75 to about 0.84. A mix
        // factor of 1.3 pushes colours away from grey. Pixels more than 0.75 from the centre are
        // scaled by 0.45.
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    vec3 c = color.rgb * color.rgb * (3.0 - 2.0 * color.rgb);\n" +
                "    float luminance = dot(c, vec3(0.299, 0.587, 0.114));\n" +
                "    c = clamp(mix(vec3(luminance), c, 1.3), 0.0, 1.0);\n" +
                "    float vignette = 1.0 - smoothstep(0.3, 0.75, distance(mt_CameraIndex, vec2(0.5)));\n" +
                "    gl_FragColor = vec4(c * mix(0.45, 1.0, vignette), color.a);\n" +
                "}");
    }
}
