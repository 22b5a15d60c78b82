/*
 * Video skin-smoothing pass built on OriginalBlendFilter, which supplies the originalTexture and
 * strength uniforms.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>视频美颜<br>
 * The lighter skin smoothing used while recording video: like TakePhotoFilter, the blurred input
 * replaces the unblurred extra texture in flat areas, but without the skin-colour test and the
 * brightening, and at most 80%.
 */
public class TakeVideoFilter extends OriginalBlendFilter {

    public TakeVideoFilter(Context context) {
        // At strength 1 a flat area takes 80% of the blurred colour, and an area where the two
        // pictures differ by 0.2 or more keeps the original. At strength 1/6 the flat-area share
        // falls to about 13%.
        super("varying vec2 mt_CameraIndex;\n" +
                "uniform sampler2D originalTexture;\n" +
                "uniform float strength;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 blurred = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    vec4 original = texture2D(originalTexture, mt_CameraIndex);\n" +
                "    float edge = smoothstep(0.04, 0.2, length(original.rgb - blurred.rgb));\n" +
                "    gl_FragColor = vec4(mix(original.rgb, blurred.rgb, strength * 0.8 * (1.0 - edge)), original.a);\n" +
                "}");
    }
}
