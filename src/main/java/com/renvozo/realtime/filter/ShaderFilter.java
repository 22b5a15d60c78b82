/*
 * Serves as the base for the filters here by storing a vertex and a fragment shader path. When
 * only a fragment path is given, Shader_Vertex.mtsl2 is used as the vertex shader. createProgram
 * loads both through ShaderProgramLoader, then looks up the position, input-texture,
 * camera-coordinate and texture-coordinate handles.
 */
package com.renvozo.realtime.filter;

import android.opengl.GLES20;

import com.renvozo.realtime.shader.ShaderProgramLoader;

public class ShaderFilter extends GpuImageFilter {

    protected int program;

    private String vertexShaderPath;
    private String fragmentShaderPath;

    public ShaderFilter(String fragmentShaderPath) {
        this("assets/real_filter/shader/Shader_Vertex.mtsl2", fragmentShaderPath);
    }

    public ShaderFilter(String vertexShaderPath,String fragmentShaderPath) {
        // No shader source is given to the parent; createProgram loads the shaders from the stored
        // paths instead.
        super(null, null);
        this.vertexShaderPath = vertexShaderPath;
        this.fragmentShaderPath = fragmentShaderPath;
    }

    @Override
    public void createProgram(int fileType) {
        programId = ShaderProgramLoader.loadProgram(vertexShaderPath, fragmentShaderPath, fileType, true);
        positionHandle = GLES20.glGetAttribLocation(programId, "aPosition");
        inputTextureHandle = GLES20.glGetUniformLocation(programId, "inputTexture");
        cameraCoordHandle = GLES20.glGetAttribLocation(programId, "aCameraVetexCoord");
        textCoordHandle = GLES20.glGetAttribLocation(programId, "aTextCoord");
    }


}
