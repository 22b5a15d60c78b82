/*
 * Runs the shader loaded from the asset path passed to the superclass with two image textures from
 * assets, on units 1 and 2, plus a texture-coordinate attribute. createProgram resolves mt_mask_0,
 * mt_mask_1 and aTextCoord, then queues loadMaskTextures, and onDrawPrepare binds both images
 * before every draw. Each slot in maskTextures holds -1 until its image is uploaded.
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

public class YeJingFilter extends ShaderFilter
{
    // mask
    private int[] maskLocations = new int[2];
    /**
     * Slot 0 is the texture on unit 1 and slot 1 the texture on unit 2; -1 marks a slot not yet
     * loaded.
     */
    private int[] maskTextures = {-1, -1};

    private int textCoordLocation;
    private ByteBuffer textCoordBuffer;

    private Context context;

    public YeJingFilter(Context context) {
        super("assets/real_filter/shader/Shader_YeJing.mtsl2");
        this.context = context;
        setRotation(Rotation.NORMAL, false, false);
    }

    /**
     * Checks each slot on its own, so one that is already loaded is kept while the other is
     * loaded.
     */
    final void loadMaskTextures() {
        if (maskTextures[0] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/YeJing.jpg");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
            maskTextures[0] = TextureUtils.loadTexture(bitmap, -1, false);
            // Recycled right after the upload; the bitmap must not be used again.
            bitmap.recycle();
        }

        if (maskTextures[1] == -1) {
            Bitmap bitmap = BitmapAssets.loadAssetBitmap(context, "style/PSScreen.png");
            GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
            maskTextures[1] = TextureUtils.loadTexture(bitmap, -1, false);
            bitmap.recycle();
        }
    }

    /**
     * The unit selected, the texture bound there and the value given to each sampler must stay
     * paired: mt_mask_0 gets 1 and mt_mask_1 gets 2.
     */
    private void bindMaskTextures() {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[0]);
        GLES20.glUniform1i(maskLocations[0], 1);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE2);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, maskTextures[1]);
        GLES20.glUniform1i(maskLocations[1], 2);
    }

    public void setRotation(final Rotation rotation, final boolean flipHorizontal, final boolean flipVertical) {
        float[] textCoords = TextureCoordUtil.getTextureCoords(rotation, flipHorizontal, flipVertical);
        final ByteBuffer byteBuffer = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder());
        FloatBuffer floatBuffer = byteBuffer.asFloatBuffer();
        floatBuffer.put(textCoords);
        ((Buffer) floatBuffer).flip();
        textCoordBuffer = byteBuffer;
    }


    @Override
    protected void onDrawPrepare() {
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        bindMaskTextures();
        ((Buffer) textCoordBuffer).position(0);
        GLES20.glVertexAttribPointer(textCoordLocation, 2, GLES20.GL_FLOAT, false, 0, textCoordBuffer);
    }

    @Override
    public void createProgram(int aPosLocation) {
        super.createProgram(aPosLocation);
        textCoordLocation = GLES20.glGetAttribLocation(getProgram(), "aTextCoord");
        maskLocations[0] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_0");
        maskLocations[1] = GLES20.glGetUniformLocation(getProgram(), "mt_mask_1");
        GLES20.glEnableVertexAttribArray(textCoordLocation);
        runOnDraw(new Runnable() {
            @Override
            public void run() {
                loadMaskTextures();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes both names in one call, and then both slots are reset so the next createProgram
        // reloads the two images.
        GLES20.glDeleteTextures(2, maskTextures, 0);
        maskTextures[0] = -1;
        maskTextures[1] = -1;
    }

    @Override
    public boolean isInitialized() {
        return super.isInitialized();
    }
}
