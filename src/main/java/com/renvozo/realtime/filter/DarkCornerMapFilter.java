/*
 * Renders a shader effect using three extra textures. One is an image read through
 * NativeLibrary.loadCryptImage from the constructor's path; the other two are the fixed assets
 * style/PSMultiple.png and style/BeautyDarkCorner.png. createProgram looks up aTextCoord, three
 * sampler uniforms and alpha, then queues loadTextures through runOnDraw. onDrawPrepare binds the
 * textures to units 1–3, sets alpha and points aTextCoord at the buffer built by
 * updateTextureCoords. onDestroy deletes all three textures and sets their ids back to -1.
 */
package com.renvozo.realtime.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.renvozo.core.NativeLibrary;
import com.renvozo.realtime.util.BitmapAssets;
import com.renvozo.realtime.util.Rotation;
import com.renvozo.realtime.util.TextureCoordUtil;
import com.renvozo.realtime.util.TextureUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class DarkCornerMapFilter extends ShaderFilter {

    private String imagePath = null;
    private Context context;
    private int textCoordLocation;
    private ByteBuffer textCoordBuffer;
    private int maskLocations[] = new int[3];
    /**
     * All three slots are used; -1 marks one not yet uploaded.
     */
    private int textureIds[] = new int[]{-1, -1, -1}; //maxTextureNum
    /**
     * bindTextures overwrites this with 1.0 on every draw.
     */
    private float alphaValue;
    private int alphaLocation;

    public DarkCornerMapFilter(Context context, String imagePath) {
        super("assets/real_filter/shader/Shader_DackcornerMapy.mtsl2");
        this.context = context;
        this.imagePath = imagePath;
        updateTextureCoords(Rotation.NORMAL, false, false);
    }

    /**
     * Slot index, texture unit and sampler line up: slot 0 on unit 1, slot 1 on unit 2, slot 2 on
     * unit 3. Each slot is uploaded only while its id is -1, so each file is read once until
     * onDestroy resets the ids.
     */
    final void loadTextures() {
        if (textureIds[0] == -1) {
            Bitmap bitmap = NativeLibrary.loadCryptImage(imagePath);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            textureIds[0] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textureIds[1] == -1) {
            // This slot and the next are read from assets with the stored Context; slot 0 comes
            // through NativeLibrary instead.
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/PSMultiple.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            textureIds[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
        if (textureIds[2] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/BeautyDarkCorner.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            textureIds[2] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    private void bindTextures() {
        // Alpha is fixed at 1.0 here, whatever the field held before.
        alphaValue = 1.0f;
        GLES20.glUniform1f(alphaLocation, alphaValue);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[1]);
        GLES20.glUniform1i(maskLocations[1], 2);

        // Example: slot 2 is bound on GL_TEXTURE3, and mt_tempData3 receives 3, so the shader
        // samples that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIds[2]);
        GLES20.glUniform1i(maskLocations[2], 3);
    }

    public void updateTextureCoords(Rotation rotation, boolean mFlipHorizontal, boolean mFlipVertical) {
        final float[] coords = TextureCoordUtil.getTextureCoords(rotation, mFlipHorizontal, mFlipVertical);

        // 32 bytes hold 8 floats, which are four u,v pairs in native order for
        // glVertexAttribPointer.
        textCoordBuffer = ByteBuffer.allocateDirect(8 * 4)
                .order(ByteOrder.nativeOrder());
        final FloatBuffer floatBuffer = textCoordBuffer.asFloatBuffer();
        floatBuffer.put(coords);
        floatBuffer.flip();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A count of 3 deletes the whole array in one call.
        GLES20.glDeleteTextures(3, textureIds, 0);
        textureIds[0] = -1;
        textureIds[1] = -1;
        textureIds[2] = -1;
    }

    @Override
    public void createProgram(int type) {
        super.createProgram(type);

        //vertex attrib
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");

        //texture uniform
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData1");
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData2");
        // Each sampler name matches a slot: mt_tempData1 to slot 0 through mt_tempData3 to slot 2.
        maskLocations[2] = GLES20.glGetUniformLocation(getProgram(), "mt_tempData3");

        alphaLocation = GLES20.glGetUniformLocation(getProgram(), "alpha");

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
        // The attribute is enabled and the textures are bound before the pointer is set. The
        // buffer is rewound to 0 so GL starts at the first u,v pair.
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
