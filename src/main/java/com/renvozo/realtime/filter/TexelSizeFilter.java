/*
 * Base for passes that sample neighbours: it finds the texelSize uniform once the program exists
 * and refreshes it before every draw.
 */
package com.renvozo.realtime.filter;

import android.opengl.GLES20;

/** The neighbour-sampling passes: their shader's texelSize uniform comes from the output size on every draw. */
public abstract class TexelSizeFilter extends GpuImageFilter {

    private int texelSizeLocation;

    protected TexelSizeFilter(String fragmentShader) {
        super(DEFAULT_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void createProgram(int type) {
        super.createProgram(type);
        texelSizeLocation = GLES20.glGetUniformLocation(getProgram(), "texelSize");
    }

    @Override
    protected void onDrawPrepare() {
        // A 720-wide output gives 1/720. The max with 1 keeps a zero size from producing infinity.
        GLES20.glUniform2f(texelSizeLocation, 1.0f / Math.max(outputWidth, 1), 1.0f / Math.max(outputHeight, 1));
        super.onDrawPrepare();
    }
}
