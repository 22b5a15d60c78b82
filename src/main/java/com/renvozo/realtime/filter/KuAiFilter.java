/*
 * Renders a shader effect that samples five image overlays alongside the input. The constructor
 * fixes the shader asset and builds an unrotated texture-coordinate buffer. createProgram looks up
 * the coordinate attribute and the five sampler uniforms, then queues loading of the five bitmaps
 * through runOnDraw. Each onDrawPrepare then binds those textures to units 1 to 5 and points the
 * coordinate attribute at the buffer. A texture handle of -1 marks a slot as not loaded; onDestroy
 * puts -1 back so a later createProgram loads the images again.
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
 * <b>功能：</b>酷爱<br>
 */

public class KuAiFilter extends ShaderFilter {
    /**
     * Uniform locations of the five mask samplers, filled in createProgram in the same order as
     * textures.
     */
    private int[] maskLocations = new int[5];
    private int textCoordLocation;
    private ByteBuffer textureCoordBuffer;
    /**
     * GL texture names, where index i is bound to texture unit i + 1; -1 means that bitmap has not
     * been uploaded yet.
     */
    private int[] textures = {-1, -1, -1, -1, -1};
    private Context context;

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

    public KuAiFilter(Context context) {
        super("assets/real_filter/shader/Shader_KuAi.mtsl2");
        this.context = context;
        setRotation(Rotation.NORMAL, false,false);
    }

    /**
     * Each slot is uploaded only while it still holds -1, so calls after a successful load do
     * nothing. Each bitmap is recycled as soon as TextureUtils has built its texture, since the
     * Java bitmap is not used again.
     */
    final void loadTextures() {
        if (textures[0] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/kujiu1.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textures[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }

        if (textures[1] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/kujiu2.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textures[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }

        if (textures[2] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/kujiu3.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textures[2] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }

        if (textures[3] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/kujiu4.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            textures[3] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }

        if (textures[4] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/kujiu5.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            textures[4] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    /**
     * Rebinds all five textures on every draw and sets each sampler to its unit number, so
     * mt_mask_0 reads unit 1 and mt_mask_4 reads unit 5. The value passed to glUniform1i must
     * match the unit made active just before it.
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
        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[3]);
        GLES20.glUniform1i(maskLocations[3], 4);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[4]);
        GLES20.glUniform1i(maskLocations[4], 5);
    }

    /**
     * Builds 8 floats, the s,t pairs of 4 vertices, in a direct native-order buffer, as GL vertex
     * pointers require. 4 * 8 is the byte size at 4 bytes per float. Only the ByteBuffer is kept,
     * so onDrawPrepare rewinds it before use.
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
        // All five names are deleted at once. The slots are then reset to -1 so loadTextures
        // uploads them again after the program is recreated.
        GLES20.glDeleteTextures(textures.length, textures, 0);
        textures[0] = -1;
        textures[1] = -1;
        textures[2] = -1;
        textures[3] = -1;
        textures[4] = -1;
    }

    @Override
    public void createProgram(int program) {
        super.createProgram(program);
        // aTextCoord takes the per-vertex texture coordinate; this location is reused in every
        // onDrawPrepare.
        textCoordLocation = GLES20.glGetAttribLocation(this.getProgram(), "aTextCoord");
        maskLocations[0] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_0");
        maskLocations[1] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_1");
        maskLocations[2] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_2");
        maskLocations[3] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_3");
        maskLocations[4] = GLES20.glGetUniformLocation(this.getProgram(), "mt_mask_4");

        GLES20.glEnableVertexAttribArray(textCoordLocation);

        // Loading is queued through runOnDraw instead of running here. The -1 checks keep a second
        // queued load from creating duplicate textures.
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
        // The rewind above is needed because glVertexAttribPointer reads from the buffer's current
        // position. A size of 2 with stride 0 matches the tightly packed s,t pairs.
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textureCoordBuffer);
    }
}
