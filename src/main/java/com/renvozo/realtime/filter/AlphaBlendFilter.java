/*
 * Compiles a blur-blend fragment shader and, on every draw, sets its smoothSharp uniform from a
 * Java-side flag. The other uniforms are applied by super.applyParameter before that. The flag
 * takes effect from the next applyParameter, with no need to rebuild the program.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.realtime.param.FilterParamater;

/**
 * <b>功能：</b>虚化<br>
 * Background blur: blends the blurred input over the unblurred extra texture (see setExtra)
 * through a round alpha mask, sharp in the middle and blurred towards the edges.
 */
public class AlphaBlendFilter extends OriginalBlendFilter {

    private int smoothLocation;
    private boolean horizontalFlip = false;

    public AlphaBlendFilter(Context context) {
        // edge nears 1 where original and blurred differ by more than 0.2 in RGB length, so
        // detailed edges keep their original colour. alpha is 0 within 0.25 of the texture centre
        // and 1 beyond 0.5, so a corner at about 0.71 is fully blurred.
        super("varying vec2 mt_CameraIndex;\n" +
                "uniform sampler2D originalTexture;\n" +
                "uniform float strength;\n" +
                "uniform float smoothSharp;\n" +
                "void main()\n" +
                "{\n" +
                "    vec4 blurred = texture2D(inputTexture, mt_CameraIndex);\n" +
                "    vec4 original = texture2D(originalTexture, mt_CameraIndex);\n" +
                "    float edge = smoothstep(0.04, 0.2, length(original.rgb - blurred.rgb));\n" +
                "    vec3 sharp = mix(original.rgb, blurred.rgb, smoothSharp * strength * (1.0 - edge));\n" +
                "    float alpha = smoothstep(0.25, 0.5, distance(mt_CameraIndex, vec2(0.5)));\n" +
                "    gl_FragColor = vec4(mix(sharp, blurred.rgb, alpha), original.a);\n" +
                "}");
    }

    /**
     * FilterGroup passes its config's horizontal-flip flag here, which is the real-time beauty
     * switch (the first argument of ExtendedFlagConfig). When set, the sharp middle is
     * skin-smoothed too, since TakePhotoFilter is off while this filter is on.
     */
    public void setHorizontalFlip(boolean horizontalFlip) {
        this.horizontalFlip = horizontalFlip;
    }

    @Override
    public void createProgram(int type) {
        super.createProgram(type);
        // The location is looked up right after super.createProgram, so it belongs to the newly
        // built program.
        smoothLocation = GLES20.glGetUniformLocation(getProgram(), "smoothSharp");
    }

    @Override
    protected void applyParameter(FilterParamater parameter) {
        super.applyParameter(parameter);
        // At 1.0 the middle is mixed towards the blurred colour by strength. At 0.0, sharp equals
        // the original colour.
        GLES20.glUniform1f(smoothLocation, horizontalFlip ? 1.0f : 0.0f);
    }
}
