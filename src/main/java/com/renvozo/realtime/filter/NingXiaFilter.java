/*
 * Filter stage that feeds two extra asset images to its shader. Each image is uploaded as a 2D
 * texture, on units 1 and 2, and bound to mt_mask_0 and mt_mask_1, while fixed texture coordinates
 * feed aTextCoord. createProgram gets the handles and queues the loads, so they run on the GL
 * thread inside the next draw, after the program is bound and before onDrawPrepare binds the
 * textures. onDestroy deletes both textures and resets their ids to -1. loadStyleTextures uses
 * that -1 to tell that a texture still has to be created.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.realtime.util.BitmapAssets;
import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class NingXiaFilter extends ShaderFilter {
    private int                coordHandle;
    /**
     * Sampler uniform locations, matched by index with maskTextures.
     */
    private int[]              maskHandles        = new int[2];
    /*
     * 用於保存 OpenGL 紋理ID，每個實例必須獨立。
     */
    private int[]              maskTextures       = new int[] { -1, -1 };
    private Context            context;
    /*
     * 使用 old 的方式傳入紋理坐標。
     */
    private ByteBuffer         textureCoordBuffer;

    public NingXiaFilter(Context context) {
        super("assets/real_filter/shader/Shader_NingXia.mtsl2");
        this.context = context;
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * 重要:在使用前要調用此方法
     */
    final void loadStyleTextures() {
        // -1 means not yet created; each texture is checked on its own, so later calls upload
        // nothing.
        if (maskTextures[0] == -1) {
            final Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,
                    "style/NingXia.png");

            // 選取一個不和別人衝突的紋理緩衝區。
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            // Unit 1 keeps unit 0 for the input texture bound by drawInternal.
            maskTextures[0] = TextureUtils.createTexture(bitmap, -1, false);

            // bitmap 最好能釋放。
            bitmap.recycle();
        }
        if (maskTextures[1] == -1) {
            final Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,
                    "style/VignetteMap.png");
            // Unit 2 matches the value given to mt_mask_1 in bindStyleTextures.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            maskTextures[1] = TextureUtils.createTexture(bitmap, -1, false);
            bitmap.recycle();
        }

    }

    /**
     * The number passed to glUniform1i is the texture unit, not the texture id: mask 0 samples
     * unit 1 and mask 1 samples unit 2.
     */
    private void bindStyleTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskHandles[0], 1);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
        GLES20.glUniform1i(maskHandles[1], 2);

    }

    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] buffer = TextureCoordUtil
                .getTextureCoords(rotation, flipHorizontal, flipVertical);

        // 32 bytes are 8 floats: a u,v pair for each of the four strip vertices, in native order
        // as GL expects.
        final ByteBuffer bb = ByteBuffer.allocateDirect(32).order(
                ByteOrder.nativeOrder());
        final FloatBuffer fb = bb.asFloatBuffer();
        fb.put(buffer);
        fb.flip();

        textureCoordBuffer = bb;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Frees both GL textures; resetting the ids to -1 lets a later load create them again.
        GLES20.glDeleteTextures(2, maskTextures, 0);
        maskTextures[0] = -1;
        maskTextures[1] = -1;
    }

    @Override
    public void createProgram(int isExternalTarget) {
        /*
         * 此 createProgram 方法是在 OpenGL 線程裏執行的，因此可以調用 Gl 方法。
         */
        super.createProgram(isExternalTarget);
        // 8.必須保證 shader 內的字段與 java 保持一致
        // 3.New location
        coordHandle = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        // Each is -1 if the shader has no such active uniform.
        maskHandles[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        maskHandles[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        GLES20.glEnableVertexAttribArray(coordHandle);
        // Queued rather than run now, so the bitmaps are loaded on the next draw between
        // glUseProgram and onDrawPrepare.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadStyleTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(coordHandle);
        /*
         * 綁定所有紋理
         */
        bindStyleTextures();
        // Rewound since glVertexAttribPointer reads from the buffer's position.
        textureCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(coordHandle, 2, GLES20.GL_FLOAT, false,
                0, textureCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }

}
