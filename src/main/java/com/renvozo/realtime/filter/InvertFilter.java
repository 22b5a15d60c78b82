/*
 * Produces a colour negative in a fragment shader with no uniforms.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>反色<br>
 * Inverts every colour channel and keeps alpha.
 */
public class InvertFilter extends GpuImageFilter {

    public InvertFilter(Context context) {
        // Because alpha is passed through, transparent areas stay transparent.
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    gl_FragColor = vec4(1.0 - color.rgb, color.a);\n" +
                "}");
    }
}
