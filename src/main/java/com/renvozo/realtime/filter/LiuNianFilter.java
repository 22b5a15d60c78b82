/*
 * Renders the LiuNian shader with three image textures sampled alongside the input. createProgram
 * looks up the coordinate attribute and the samplers mt_tempData1 to mt_tempData3, then queues the
 * bitmap uploads through runOnDraw. onDrawPrepare binds the three textures to units 1 to 3 and
 * feeds in the coordinate buffer. A handle of -1 means not loaded; onDestroy restores it so the
 * images load again with a new program.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.realtime.util.BitmapAssets;
import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * <b>功能：</b>流年<br>
 */

public class LiuNianFilter extends ShaderFilter {
    private int[] maskLocations = new int[5];
    private int textCoordLocation;
    private ByteBuffer textureCoordBuffer;
    /**
     * Texture names for units 1, 2 and 3, in that order.
     */
    private int[] textures = {-1, -1, -1};
    private Context context;

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    public LiuNianFilter(Context context) {
        super("assets/real_filter/shader/Shader_LiuNian.mtsl2");
        this.context = context;
        setRotation(Rotation.NORMAL, false,false);
    }

    /**
     * Each image is uploaded only while its slot holds -1, and each bitmap is recycled once its
     * texture is made.
     */
    final void loadTextures() {
        if (textures[0] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/sucai3.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }

        if (textures[1] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/qingse1.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textures[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }

        if (textures[2] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/overlayMap.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textures[2] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    /**
     * Rebinds the three textures on every draw: mt_tempData1 reads unit 1, mt_tempData2 unit 2 and
     * mt_tempData3 unit 3. Each glUniform1i value must equal the unit made active just above it.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[1]);
        GLES20.glUniform1i(maskLocations[1], 2);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[2]);
        GLES20.glUniform1i(maskLocations[2], 3);
    }

    /**
     * 32 bytes hold the 8 floats of four s,t pairs in direct native-order memory. Only the
     * ByteBuffer is kept, and onDrawPrepare rewinds it before use.
     */
    public void setRotation(Rotation rotation,
                            final boolean flipHorizontal, final boolean flipVertical) {
        float[] rotatedTex = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 8).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(rotatedTex);
        ((Buffer)floatBuffer).flip();
        textureCoordBuffer = byteBuffer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All three names are deleted together, then reset to -1 so they are loaded again.
        GLES20.glDeleteTextures(textures.length, textures, 0);
        textures[0] = -1;
        textures[1] = -1;
        textures[2] = -1;
    }

    @Override
    public void createProgram(int program) {
        super.createProgram(program);
        textCoordLocation = GLES20.glGetAttribLocation(this.getProgram(), "aTextCoord");
        // The order of these locations fixes which texture each sampler receives in bindTextures.
        maskLocations[0] = GLES20.glGetUniformLocation(this.getProgram(), "mt_tempData1");
        maskLocations[1] = GLES20.glGetUniformLocation(this.getProgram(), "mt_tempData2");
        maskLocations[2] = GLES20.glGetUniformLocation(this.getProgram(), "mt_tempData3");


        GLES20.glEnableVertexAttribArray(textCoordLocation);

        // The uploads are queued through runOnDraw rather than run during program creation.
        runOnDraw(new Runnable() {
            public void run() {
                loadTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindTextures();

        ((Buffer)textureCoordBuffer).position(0);
        // The buffer is rewound to 0 above because the pointer reads from the current position.
        // Two floats per vertex with stride 0 match the packed pairs.
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
    }
}
