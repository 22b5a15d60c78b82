/*
 * A GPU image filter that keeps the default vertex shader and swaps in a fragment shader which
 * samples the input texture at a reflected horizontal coordinate.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>镜像<br>
 * Mirrors the left half of the picture onto the right half.
 */
public class MirrorFilter extends GpuImageFilter {

    public MirrorFilter(Context context) {
        // Texture x above 0.5 is reflected to 1 - x, so x 0.8 reads the texel at 0.2; x at or
        // below 0.5 is sampled unchanged.
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
                "void main()\n" +
                "{\n" +
                "    vec2 coord = mt_CameraIndex;\n" +
                "    if (coord.x > 0.5) {\n" +
                "        coord.x = 1.0 - coord.x;\n" +
                "    }\n" +
                "    gl_FragColor = texture2D(inputTexture, coord);\n" +
                "}");
    }
}
