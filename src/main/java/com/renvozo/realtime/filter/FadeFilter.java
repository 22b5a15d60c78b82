/*
 * Applies a fixed fade in a fragment shader with no uniforms.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>褪色<br>
 * Lifts the blacks, dims the whites and takes out some saturation, like a faded print.
 */
public class FadeFilter extends GpuImageFilter {

    public FadeFilter(Context context) {
        // 0.82x + 0.1 maps black to 0.1 and white to 0.92. Keeping 80 percent of the colour
        // against 20 percent grey then lowers the saturation.
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    vec3 faded = color.rgb * 0.82 + 0.1;\n" +
                "    float luminance = dot(faded, vec3(0.299, 0.587, 0.114));\n" +
                "    gl_FragColor = vec4(mix(vec3(luminance), faded, 0.8), color.a);\n" +
                "}");
    }
}
