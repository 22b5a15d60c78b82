/*
 * Fisheye-style pass: each fragment samples the input at a point scaled from the centre by its
 * squared distance, and paints opaque black where that point leaves the texture.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>鱼眼镜头<br>
 * Barrel distortion: the centre is magnified, and what falls outside the frame turns black.
 */
public class LensFilter extends GpuImageFilter {

    public LensFilter(Context context) {
        // The scale is 0.8 at the centre, so a smaller area fills the frame. At an edge midpoint,
        // offset (0.5, 0), it is exactly 1.0. At a corner, offset (0.5, 0.5), it is 1.2, which
        // gives coord 1.1 and therefore black.
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
                "void main()\n" +
                "{\n" +
                "    vec2 offset = mt_CameraIndex - vec2(0.5);\n" +
                "    vec2 coord = vec2(0.5) + offset * (0.8 + 0.8 * dot(offset, offset));\n" +
                "    if (coord.x < 0.0 || coord.x > 1.0 || coord.y < 0.0 || coord.y > 1.0) {\n" +
                "        gl_FragColor = vec4(0.0, 0.0, 0.0, 1.0);\n" +
                "    } else {\n" +
                "        gl_FragColor = texture2D(inputTexture, coord);\n" +
                "    }\n" +
                "}");
    }
}
