/*
 * Renders a shader effect with three extra asset images, style/sucai3.jpg, style/chengguang.png
 * and style/overlayMap.png, loaded through BitmapAssets with the stored Context. createProgram
 * finds aTextCoord and the samplers mt_mask_0 to mt_mask_2, then queues loadTextures through
 * runOnDraw. onDrawPrepare binds the images to units 1–3 and points aTextCoord at the coordinate
 * buffer. onDestroy deletes all three textures and resets their ids to -1.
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

/**
 * Function: 云端滤镜特殊，需要在代码中添加附加资源
 */
public class YunDuanFilter extends ShaderFilter{
    private Context context;

    private int textCoordLocation;
    private ByteBuffer textCoordBuffer;

    private int maskLocations[] = new int[3];
    /**
     * Three slots, one per sampler; -1 means not uploaded.
     */
    private int textureIds[] = new int[]{-1, -1, -1};

    public YunDuanFilter(Context context) {
        super("assets/real_filter/shader/Shader_YunDuan.mtsl2");
        this.context = context;
        updateTextureCoords(Rotation.NORMAL,false,false);
    }

    /**
     * Slot 0 goes on unit 1, slot 1 on unit 2 and slot 2 on unit 3, matching bindTextures. A slot
     * is read from assets only while its id is -1.
     */
    final void loadTextures() {
        if (textureIds[0] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,"style/sucai3.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textureIds[1] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,"style/chengguang.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textureIds[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textureIds[2] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,"style/overlayMap.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textureIds[2] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    /**
     * Example: slot 2 is bound on GL_TEXTURE3, and mt_mask_2 receives 3. glUniform calls need this
     * filter's program in use.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[1]);
        GLES20.glUniform1i(maskLocations[1], 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[2]);
        GLES20.glUniform1i(maskLocations[2], 3);

    }

    public void updateTextureCoords(Rotation rotation, boolean mFlipHorizontal, boolean mFlipVertical){
        final float[] coords = TextureCoordUtil.getTextureCoords(rotation, mFlipHorizontal, mFlipVertical);

        // 32 bytes hold the 8 floats of four u,v pairs, direct and in native order for GL.
        textCoordBuffer =  ByteBuffer.allocateDirect(8 * 4)
                .order(ByteOrder.nativeOrder());

        final FloatBuffer floatBuffer = textCoordBuffer.asFloatBuffer();
        floatBuffer.put(coords);
        floatBuffer.flip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A count of 3 covers the whole array; the resets let the next loadTextures upload fresh
        // copies.
        GLES20.glDeleteTextures(3, textureIds, 0);
        textureIds[0] = -1;
        textureIds[1] = -1;
        textureIds[2] = -1;
    }

    @Override
    public void createProgram(int type) {
        // The parent loads the program first, since the lookups below need its id.
        super.createProgram(type);

        //vertex attrib
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        //texture uniform
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        // Sampler names match the slot index: mt_mask_0 through mt_mask_2.
        maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_2");

        GLES20.glEnableVertexAttribArray(textCoordLocation);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        // The textures are bound, then the buffer is rewound to 0 so GL reads u,v pairs with size
        // 2 and stride 0.
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindTextures();

        textCoordBuffer.position(0);
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textCoordBuffer);
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
