/*
 * Drives the shader from Shader_gauss9VValue with one float uniform, fsize, and the aTextCoord
 * attribute, in the same way as GaussHorizontalFilter. On each call, applyParameter turns the
 * parameter's level into a step from a fixed table, sends it divided by 480, and sets the
 * coordinate pointer. No extra textures are involved.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.opengl.GLES20;

import com.renvozo.realtime.param.FilterParamater;
import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GaussVerticalFilter extends ShaderFilter {
    public GaussVerticalFilter(Context context) {
        super("assets/real_filter/shader/Shader_gauss9VValue.mtsl2");
        this.context = context;
        this.updateTextureCoords(Rotation.NORMAL, false, false);
    }

    /**
     * fsize uniform location, set once the program is linked.
     */
    private int fsizeLocation;
    /**
     * Overwritten on every applyParameter call; the 3.0 from createProgram is only a starting
     * value.
     */
    private float blurSize;
    /**
     * Holds the location of the aTextCoord attribute, whatever its name suggests.
     */
    private int positionLocation;
    private ByteBuffer textureCoordBuffer;
    private int[] texIds = new int[1];
    private Context context;
    private int[] tempTextureIds = new int[]{-1};

    private void prepareTexture() {
        // No extra textures to bind for this filter.
    }

    final void runPending() {
        // Nothing to load for this filter.
    }

    /**
     * Builds a new direct buffer of 8 native-order floats for the rotation and flips. Only the
     * float view is advanced, so the stored ByteBuffer stays at position 0.
     */
    public void updateTextureCoords(Rotation rotation, boolean flipHorizontal, boolean flipVertical) {
        float[] textureCords = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        ByteBuffer texCoreBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer texCoreArray = texCoreBuffer.asFloatBuffer();
        texCoreArray.put(textureCords);
        texCoreArray.flip();
        this.textureCoordBuffer = texCoreBuffer;
    }

    @Override
    protected void applyParameter(FilterParamater param) {

        int blurRadius = 3;

        // Index equals the level, from 0 to 6. Everything from 3 up shares the value 3.0.
        float[] blurSizes = { 1.0F, 2.0F, 2.0F, 3.0F, 3.0F, 3.0F, 3.0F };

        // Enabled again on every call, not only in createProgram.
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        prepareTexture();
        this.textureCoordBuffer.position(0);

        // null keeps index 3. Levels above 6 are capped at 6, and other levels index the table
        // directly.
        if (param != null && param.level <= 6) {
            blurRadius = param.level;
        } else if (param != null) {
            blurRadius = 6;
        }

        blurSize = blurSizes[blurRadius];

        // Level 0 gives 1.0/480 ≈ 0.00208. Level 10 is capped to 6 and gives 3.0/480 = 0.00625,
        // matching a null parameter.
        GLES20.glUniform1f(this.fsizeLocation, this.blurSize / 480.0F);
        // Two floats per vertex with stride 0. The buffer was rewound to 0 earlier in this method
        // because the pointer reads from the current position.
        GLES20.glVertexAttribPointer(this.positionLocation, 2, GLES20.GL_FLOAT, false, 0, this.textureCoordBuffer);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void createProgram(int hwoff) {
        // Attribute and uniform lookups must follow super.createProgram because they use
        // getProgram(). A name the shader lacks gives -1.
        super.createProgram(hwoff);
        this.positionLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        GLES20.glEnableVertexAttribArray(this.positionLocation);
        this.blurSize = 3.0F;
        this.fsizeLocation = GLES20.glGetUniformLocation(getProgram(), "fsize");
        runOnDraw(new Runnable() {
            public void run() {
                GaussVerticalFilter.this.runPending();
            }
        });
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}
