/*
 * Single-pass light leak: two radial glows are computed from texture coordinates alone and
 * screen-blended over the input colour.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>漏光<br>
 * Light leak: warm orange and pink glows from two corners, added with a screen blend.
 */
public class LouGuangFilter extends GpuImageFilter {

    public LouGuangFilter(Context context) {
        // The orange glow peaks at 0.8 strength at coordinate (0, 0) and fades to nothing 0.9
        // away; the pink one peaks at 0.5 at (1, 0.9) and fades over 0.8. The screen blend can
        // only lighten, and alpha passes through.
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    float orange = 1.0 - smoothstep(0.0, 0.9, distance(mt_CameraIndex, vec2(0.0, 0.0)));\n" +
                "    float pink = 1.0 - smoothstep(0.0, 0.8, distance(mt_CameraIndex, vec2(1.0, 0.9)));\n" +
                "    vec3 light = clamp(vec3(1.0, 0.55, 0.2) * orange * 0.8 + vec3(1.0, 0.3, 0.4) * pink * 0.5, 0.0, 1.0);\n" +
                "    gl_FragColor = vec4(1.0 - (1.0 - color.rgb) * (1.0 - light), color.a);\n" +
                "}");
    }
}
