/*
 * Renders a shader effect that samples five extra asset images, loaded through BitmapAssets with
 * the Context passed to the constructor. createProgram finds aTextCoord and the samplers
 * mt_tempData1 to mt_tempData5, then queues loadTextures through runOnDraw. onDrawPrepare binds
 * slot i to texture unit i+1 and to the matching sampler, then points aTextCoord at the coordinate
 * buffer. onDestroy deletes all five textures and resets each id to -1.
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

public class YouGeFilter extends ShaderFilter {

    private Context context;

    private int textCoordLocation;
    private ByteBuffer textCoordBuffer;

    private int maskLocations[] = new int[5];
    /**
     * Five slots, one per sampler; -1 means the slot has not been uploaded yet.
     */
    private int textureIds[] = new int[]{-1, -1, -1, -1, -1}; //maxTextureNum

    public YouGeFilter(Context context) {
        super("assets/real_filter/shader/Shader_YouGe.mtsl2");
        this.context = context;
        updateTextureCoords(Rotation.NORMAL,false,false);
    }

    /**
     * Slot i is uploaded on GL_TEXTURE(i+1) in this order: hefeng1, hefeng2, sucai4, hefeng3,
     * sucai5. The order must match bindTextures and the sampler names, or the shader reads the
     * wrong image. Each slot is loaded only while its id is -1.
     */
    final void loadTextures() {   //优格滤镜特殊，需要在代码中加载附加资源
        if (textureIds[0] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,"style/hefeng1.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textureIds[1] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,"style/hefeng2.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textureIds[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textureIds[2] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,"style/sucai4.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textureIds[2] = TextureUtils.loadTexture(bitmap,-1,false);
            bitmap.recycle();
        }
        if (textureIds[3] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,"style/hefeng3.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
            textureIds[3] = TextureUtils.loadTexture(bitmap,-1,false);
            bitmap.recycle();
        }
        if (textureIds[4] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,"style/sucai5.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
            textureIds[4] = TextureUtils.loadTexture(bitmap,-1,false);
            bitmap.recycle();
        }
    }

    /**
     * Units 1 through 5 are used, and unit 0 is left alone. Example: slot 3 is bound on
     * GL_TEXTURE4, and mt_tempData4 receives 4.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[1]);
        GLES20.glUniform1i(maskLocations[1], 2);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[2]);
        GLES20.glUniform1i(maskLocations[2], 3);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[3]);
        GLES20.glUniform1i(maskLocations[3], 4);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE5);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[4]);
        GLES20.glUniform1i(maskLocations[4], 5);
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
        // A count of 5 covers every slot; the resets below let loadTextures upload all five again.
        GLES20.glDeleteTextures(5, textureIds, 0);
        textureIds[0] = -1;
        textureIds[1] = -1;
        textureIds[2] = -1;
        textureIds[3] = -1;
        textureIds[4] = -1;
    }

    @Override
    public void createProgram(int type) {
        // The parent must build the program first, because every location lookup below reads it.
        super.createProgram(type);

        //vertex attrib
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        //texture uniform
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
        // Sampler names run one ahead of the slot index: mt_tempData1 is slot 0, and so on to
        // mt_tempData5 as slot 4.
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");
        maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData3");
        maskLocations[3] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData4");
        maskLocations[4] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData5");

        GLES20.glEnableVertexAttribArray(textCoordLocation);
        // The five images are uploaded later through runOnDraw, not inside createProgram.
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadTextures();
            }
        });
    }

    @Override
    protected void onDrawPrepare() {
        // The textures are bound, then the buffer is rewound to 0 so the attribute reads from the
        // first u,v pair with size 2 and stride 0.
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
