/*
 * Photo skin-smoothing pass built on OriginalBlendFilter, which supplies the originalTexture and
 * strength uniforms.
 */
package com.renvozo.realtime.filter;

import android.content.Context;

/**
 * <b>功能：</b>拍照美颜<br>
 * Skin smoothing for photos. The input is the blurred picture from the Gauss passes; the extra
 * texture (see setExtra) is the unblurred picture. Flat skin-coloured areas take the blurred
 * colour, edges and other colours keep the original; the beauty type of the parameter (0 to 5)
 * sets the strength.
 */
public class TakePhotoFilter extends OriginalBlendFilter {

    public TakePhotoFilter(Context context) {
        // A colour gap under 0.04 between original and blurred counts as flat, and one over 0.2
        // counts as an edge. skin is 1 only where r >= g >= b and r - b reaches 0.15; elsewhere
        // smoothing drops to 30%. The last step screens the result with itself, by up to 15% at
        // strength 1, so 0.5 becomes 0.5375.
        super("varying vec2 mt_CameraIndex;\n" +
                "uniform sampler2D originalTexture;\n" +
                "uniform float strength;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 blurred = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    vec4 original = texture2D(originalTexture, mt_CameraIndex);\n" +
                "    float edge = smoothstep(0.04, 0.2, length(original.rgb - blurred.rgb));\n" +
                "    float skin = step(original.b, original.g) * step(original.g, original.r)\n" +
                "               * smoothstep(0.05, 0.15, original.r - original.b);\n" +
                "    float amount = strength * (1.0 - edge) * mix(0.3, 1.0, skin);\n" +
                "    vec3 smoothed = mix(original.rgb, blurred.rgb, amount);\n" +
                "    vec3 brighter = 1.0 - (1.0 - smoothed) * (1.0 - smoothed);\n" +
                "    gl_FragColor = vec4(mix(smoothed, brighter, strength * 0.15), original.a);\n" +
                "}");
    }
}
