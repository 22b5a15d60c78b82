/*
 * Renders a shader effect that combines the input with two extra textures, an image and a mask,
 * both read through NativeLibrary.loadCryptImage, plus an alpha value supplied by the caller. The
 * constructor builds the texture-coordinate buffer. createProgram looks up the attribute and
 * uniform locations and queues loadTextures through runOnDraw. applyParameter then enables
 * aTextCoord, binds both textures, sets alpha and points the attribute at the buffer. onDestroy
 * deletes the textures and sets their ids back to -1, so a later loadTextures call uploads them
 * again.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.param.FilterParamater;
import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Function: 暗角滤镜
 */
public class DarkCornerFilter extends ShaderFilter {

    private String maskPath = null;
    private String imagePath = null;
    private Context context;

    private int textCoordLocation;
    private ByteBuffer textCoordBuffer;

    private int maskLocations[] = new int[2];
    /**
     * -1 marks a slot with no uploaded texture; loadTextures fills slots 0 and 1, and onDestroy
     * resets the same two.
     */
    private int textureIds[] = new int[]{-1, -1, -1}; //maxTextureNum
    private float alphaValue;
    private int  alphaLocation;

    public DarkCornerFilter(Context context, String maskPath, String imagePath, float alphaValue) {
        super("assets/real_filter/shader/Shader_Dackcorner.mtsl2");
        this.context = context;
        this.imagePath = imagePath;
        this.maskPath = maskPath;
        this.alphaValue = alphaValue;
        // Starts with unrotated, unflipped coordinates so the buffer exists before the first draw;
        // updateTextureCoords can replace it later.
        updateTextureCoords(Rotation.NORMAL,false,false);
    }

    /**
     * Each texture is uploaded only while its slot still holds -1, so repeated calls do no work.
     * The image goes to unit 1 and the mask to unit 2, the same units bindTextures uses. Each
     * bitmap is recycled once loadTexture has returned its id.
     */
    final void loadTextures() {
        if(textureIds[0] == -1){
            Bitmap bitmap = NativeLibrary.loadCryptImage(imagePath);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if(textureIds[1] == -1){
            Bitmap bitmap = NativeLibrary.loadCryptImage(maskPath);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textureIds[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    /**
     * glUniform calls act on the program currently in use, so this needs the filter's program
     * active. Image on unit 1 feeds mt_tempData1 (value 1); mask on unit 2 feeds mt_tempData2
     * (value 2).
     */
    private void bindTextures(){
        GLES20.glUniform1f(alphaLocation, alphaValue);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[1]);
        GLES20.glUniform1i(maskLocations[1], 2);
    }

    public void updateTextureCoords(Rotation rotation, boolean mFlipHorizontal, boolean mFlipVertical){
        final float[] coords = TextureCoordUtil.getTextureCoords(rotation, mFlipHorizontal, mFlipVertical);

        // 8 floats × 4 bytes = 32 bytes, which is four vertices with one u,v pair each. The buffer
        // is direct and in native order so GL can read it.
        textCoordBuffer =  ByteBuffer.allocateDirect(8 * 4)
                .order(ByteOrder.nativeOrder());

        final FloatBuffer floatBuffer = textCoordBuffer.asFloatBuffer();
        floatBuffer.put(coords);
        // The float view is filled through its own position. The byte buffer's position is set to
        // 0 separately before GL reads it.
        floatBuffer.flip();
    }

    @Override
    protected void applyParameter(FilterParamater paramater) {
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindTextures();

        textCoordBuffer.position(0);
        // Size 2 with stride 0 reads the 32 bytes as tightly packed u,v pairs starting at position
        // 0.
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textCoordBuffer);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting the ids after the delete lets loadTextures upload fresh textures if the
        // program is created again.
        GLES20.glDeleteTextures(2, textureIds, 0);
        textureIds[0] = -1;
        textureIds[1] = -1;
    }

    @Override
    public void createProgram(int type) {
        // The parent loads and links the program first; every location lookup below depends on it.
        super.createProgram(type);

        //vertex attrib
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        //texture uniform
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");

        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");

        GLES20.glEnableVertexAttribArray(textCoordLocation);
        // The texture upload is deferred through runOnDraw rather than done inside createProgram.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTextures();
            }
        });
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
