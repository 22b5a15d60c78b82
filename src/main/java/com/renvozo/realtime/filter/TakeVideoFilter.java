package com.renvozo.realtime.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.realtime.param.FilterParamater;

/**
 * <b>功能：</b>视频美颜<br>
 * The lighter skin smoothing used while recording video: like TakePhotoFilter, the blurred input
 * replaces the unblurred extra texture in flat areas, but without the skin-colour test and the
 * brightening, and at most 80%.
 */
public class TakeVideoFilter extends GpuImageFilter {

    private int originalLocation;
    private int strengthLocation;

    public TakeVideoFilter(Context context) {
        super(DEFAULT_VERTEX_SHADER,
                "varying vec2 mt_CameraIndex;\n" +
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

    @Override
    public void createProgram(int type) {
        super.createProgram(type);
        originalLocation = GLES20.glGetUniformLocation(getProgram(), "originalTexture");
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    /**
     * Binds the unblurred picture to unit 1 and sets the strength; without a parameter the level
     * is 3.
     */
    @Override
    protected void applyParameter(FilterParamater parameter) {
        super.applyParameter(parameter);
        int level = parameter != null ? parameter.type : 3;
        level = Math.max(0, Math.min(5, level));
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getExtra());
        GLES20.glUniform1i(originalLocation, 1);
        GLES20.glUniform1f(strengthLocation, (level + 1) / 6.0f);
    }
}
