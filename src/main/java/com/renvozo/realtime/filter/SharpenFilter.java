/*
 * Sharpening pass: subtracts half of each of the four direct neighbours, sampled one texel away,
 * from three times the pixel.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>锐化<br>
 * Sharpens with a 4-neighbour Laplacian; the texel size comes from the output size on every draw.
 */
public class SharpenFilter extends TexelSizeFilter {

    public SharpenFilter(Context context) {
        // The weights sum to 3 - 4 * 0.5 = 1, so flat areas keep their colour. A 0.6 pixel among
        // 0.5 neighbours becomes 1.8 - 1.0 = 0.8. Results are clamped to 0 to 1, and alpha is
        // kept.
        super("varying vec2 mt_CameraIndex;\n" +
                "uniform vec2 texelSize;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 color = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    vec3 neighbours = texture2D(inputTexture, mt_CameraIndex + vec2(texelSize.x, 0.0)).rgb\n" +
                "                    + texture2D(inputTexture, mt_CameraIndex - vec2(texelSize.x, 0.0)).rgb\n" +
                "                    + texture2D(inputTexture, mt_CameraIndex + vec2(0.0, texelSize.y)).rgb\n" +
                "                    + texture2D(inputTexture, mt_CameraIndex - vec2(0.0, texelSize.y)).rgb;\n" +
                "    gl_FragColor = vec4(clamp(color.rgb * 3.0 - neighbours * 0.5, 0.0, 1.0), color.a);\n" +
                "}");
    }
}
