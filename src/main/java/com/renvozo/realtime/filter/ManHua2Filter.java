/*
 * Comic pass: reads the eight neighbours of each pixel through the texelSize uniform that
 * TexelSizeFilter supplies, turns their luminance into a Sobel edge strength and darkens
 * posterized colour by it.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>漫画<br>
 * Comic look: colours reduced to a few flat levels, with black outlines where a Sobel filter finds
 * strong edges.
 */
public class ManHua2Filter extends TexelSizeFilter {

    public ManHua2Filter(Context context) {
        // lum uses the Rec. 601 luma weights. Posterizing rounds each channel to the nearest
        // quarter, giving five levels: 0.6 becomes floor(2.9) / 4 = 0.5. Edge strength below 0.2
        // keeps the colour, above 0.4 turns it black, with a smooth ramp between.
        super("varying vec2 mt_CameraIndex;\n" +
                "uniform vec2 texelSize;\n" +
                "float lum(vec2 offset)\n" +
                "{\n" +
                "    return dot(texture2D(inputTexture, mt_CameraIndex + offset * texelSize).rgb, vec3(0.299, 0.587, 0.114));\n" +
                "}\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    float tl = lum(vec2(-1.0, -1.0));\n" +
                "    float t = lum(vec2(0.0, -1.0));\n" +
                "    float tr = lum(vec2(1.0, -1.0));\n" +
                "    float l = lum(vec2(-1.0, 0.0));\n" +
                "    float r = lum(vec2(1.0, 0.0));\n" +
                "    float bl = lum(vec2(-1.0, 1.0));\n" +
                "    float b = lum(vec2(0.0, 1.0));\n" +
                "    float br = lum(vec2(1.0, 1.0));\n" +
                "    float gx = -tl - 2.0 * l - bl + tr + 2.0 * r + br;\n" +
                "    float gy = -tl - 2.0 * t - tr + bl + 2.0 * b + br;\n" +
                "    float edge = length(vec2(gx, gy));\n" +
                "    vec3 posterized = floor(color.rgb * 4.0 + 0.5) / 4.0;\n" +
                "    gl_FragColor = vec4(posterized * (1.0 - smoothstep(0.2, 0.4, edge)), color.a);\n" +
                "}");
    }
}
