/*
 * Runs the LaBi shader and gives it the output size in pixels through the int uniforms width and
 * height.
 */
package com.renvozo.realtime.filter;

import android.opengl.GLES20;

/**
 * <b>功能：</b>腊笔<br>
 */

public class LaBiFilter extends ShaderFilter {
    private int widthLocation;
    private int heightLocation;

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    public LaBiFilter() {
        super("assets/real_filter/shader/Shader_LaBi.mtsl2");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void createProgram(int program) {
        super.createProgram(program);
        widthLocation = GLES20.glGetUniformLocation(this.getProgram(), "width");
        heightLocation = GLES20.glGetUniformLocation(this.getProgram(), "height");
    }

    @Override
    protected void onDrawPrepare() {
        // The size is set on every draw, before the base preparation, so a change in outputWidth
        // or outputHeight reaches the shader on the next frame.
        setInt(widthLocation, outputWidth);
        setInt(heightLocation, outputHeight);
        super.onDrawPrepare();
    }
}
