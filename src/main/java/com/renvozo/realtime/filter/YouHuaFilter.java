/*
 * Renders a shader effect with two extra asset images, style/YouHua.jpg and
 * style/MTVividLight50.png, loaded through BitmapAssets. createProgram finds aTextCoord and the
 * samplers mt_mask_0 and mt_mask_1, then queues loadTextures through runOnDraw. onDrawPrepare
 * binds the images to units 1 and 2 and points aTextCoord at the buffer from updateTextureCoords.
 * onDestroy deletes both textures and resets their ids.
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

public class YouHuaFilter extends ShaderFilter{

    private Context context;

    private int textCoordLocation;
    private ByteBuffer textCoordBuffer;

    private int maskLocations[] = new int[2];
    /**
     * Two slots, one per sampler; -1 means the slot has not been uploaded.
     */
    private int textureIds[] = new int[]{-1, -1}; //maxTextureNum

    public YouHuaFilter(Context context) {
        super("assets/real_filter/shader/Shader_YouHua.mtsl2");
        this.context = context;
        updateTextureCoords(Rotation.NORMAL,false,false);
    }

    /**
     * YouHua.jpg goes to unit 1 and MTVividLight50.png to unit 2, the same units bindTextures
     * uses. Each is read only while its id is -1.
     */
    final void loadTextures() {
        if (textureIds[0] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context,"style/YouHua.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textureIds[1] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/MTVividLight50.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textureIds[1] = TextureUtils.loadTexture(bitmap,-1,false);
            bitmap.recycle();
        }
    }


    /**
     * Unit 1 feeds mt_mask_0 with value 1; unit 2 feeds mt_mask_1 with value 2.
     */
    private void bindTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D,textureIds[1]);
        GLES20.glUniform1i(maskLocations[1], 2);
    }

    public void updateTextureCoords(Rotation rotation, boolean mFlipHorizontal, boolean mFlipVertical){
        final float[] coords = TextureCoordUtil.getTextureCoords(rotation, mFlipHorizontal, mFlipVertical);

        // 8 floats × 4 bytes = 32 bytes, which is four u,v pairs in native byte order.
        textCoordBuffer =  ByteBuffer.allocateDirect(8 * 4)
                .order(ByteOrder.nativeOrder());

        final FloatBuffer floatBuffer = textCoordBuffer.asFloatBuffer();
        floatBuffer.put(coords);
        floatBuffer.flip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The id resets after the delete let loadTextures upload both images again.
        GLES20.glDeleteTextures(2, textureIds, 0);
        textureIds[0] = -1;
        textureIds[1] = -1;
    }

    @Override
    public void createProgram(int type) {
        super.createProgram(type);

        //vertex attrib
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        //texture uniform
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        // The sampler names use the slot index directly: mt_mask_0 is slot 0 and mt_mask_1 is slot
        // 1.
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");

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
        // The textures are bound, then the buffer is rewound to 0 so GL reads the coordinates from
        // their start.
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
