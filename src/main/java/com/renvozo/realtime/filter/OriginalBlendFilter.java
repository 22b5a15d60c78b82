/*
 * Base for two-input blend passes. After the program is built it looks up the originalTexture and
 * strength uniforms. On each applyParameter it binds getExtra() to unit 1 and turns the beauty
 * type into a strength from 1/6 to 1.
 */
package com.renvozo.realtime.filter;

import android.opengl.GLES20;

import com.renvozo.realtime.param.FilterParamater;

/**
 * The skin-smoothing passes that mix the blurred input with the unblurred extra texture (see
 * setExtra): the shader reads it as originalTexture, and the beauty type of the parameter (0 to 5,
 * 3 without one) sets its strength uniform.
 */
public abstract class OriginalBlendFilter extends GpuImageFilter {

    private int originalLocation;
    private int strengthLocation;

    protected OriginalBlendFilter(String fragmentShader) {
        super(DEFAULT_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void createProgram(int type) {
        super.createProgram(type);
        originalLocation = GLES20.glGetUniformLocation(getProgram(), "originalTexture");
        strengthLocation = GLES20.glGetUniformLocation(getProgram(), "strength");
    }

    /** Binds the unblurred picture to unit 1 and sets the strength. */
    @Override
    protected void applyParameter(FilterParamater parameter) {
        super.applyParameter(parameter);
        int level = parameter != null ? parameter.type : 3;
        // Out-of-range types are clamped: 9 becomes 5 and -2 becomes 0.
        level = Math.max(0, Math.min(5, level));
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, getExtra());
        GLES20.glUniform1i(originalLocation, 1);
        // For example, level 0 gives 1/6, the default 3 gives 2/3 and 5 gives 1.0.
        GLES20.glUniform1f(strengthLocation, (level + 1) / 6.0f);
    }
}
