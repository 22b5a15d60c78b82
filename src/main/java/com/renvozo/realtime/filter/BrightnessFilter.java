/*
 * Applies a fixed per-channel gamma in a fragment shader that has no uniforms of its own.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>亮白<br>
 * Brightens the mid-tones with a gamma below 1, so black and white stay in place and nothing
 * clips.
 */
public class BrightnessFilter extends GpuImageFilter {

    public BrightnessFilter(Context context) {
        // A gamma of 0.8 lifts 0.5 to about 0.57, while 0.0 and 1.0 map to themselves.
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    gl_FragColor = vec4(pow(color.rgb, vec3(0.8)), color.a);\n" +
                "}");
    }
}
